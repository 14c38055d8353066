/*
 * Values are kept as the server's text, and nothing here parses or checks them. Each time slot
 * pairs a Low field with a Height field, which holds its upper bound.
 */
package com.rensavio.mvp.ui.settings;

/**
 * Blood-sugar target ranges in mmol/L, one low/high pair per time slot, named as the server
 * sends and receives them.
 */
public class SugarGoal {
    public String beforedawnLow;
    public String beforedawnHeight;
    public String beforebreakfastLow;
    public String beforebreakfastHeight;
    public String beforeMealLow;
    public String beforeMealHeight;
    public String afterMealLow;
    public String afterMealHeight;
    public String beforesleepLow;
    public String beforesleepHeight;
}
