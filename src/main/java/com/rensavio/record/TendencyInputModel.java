/*
 * A plain holder whose only content is one public label string.
 */
package com.rensavio.record;

/**
 * A trend that can be shown, by its label ("血糖", "空腹血糖"...).
 */
public class TendencyInputModel {
    public String label;
}
