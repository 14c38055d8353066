/*
 * Diet extended with two label strings, beforeLabel and afterLabel.
 */
package com.rensavio.category.diet.model;

public class TodayDiet extends Diet {


    public String beforeLabel;
    public String afterLabel;

}
