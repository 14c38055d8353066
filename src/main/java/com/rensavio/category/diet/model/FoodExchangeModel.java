/*
 * Serializable record of one food swap, pairing an old and a new food by name, picture URL and
 * weight, with heat and insert date kept as strings.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

/**
 * 食物替换model
 */
public class FoodExchangeModel implements Serializable {

    public String id;
    public String text;
    public String oldname;
    public String oldPICURL;
    public String oldweight;
    public String newPICURL;
    public String newname;
    public String newweight;
    public String heat;
    public int isValid;
    public String INSDATE;
}
