/*
 * Serializable food description passed between screens; FoodHeatListFragment fills it with heat
 * scaled to a weight of 100, advice text, image and ids, while selectWeight and selectHeat default
 * to -1.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

public class FoodInfo implements Serializable{
    public String id;
    public String name;
    public float heat;
    public float weight;
    public String imgUrl;
    public String eatAdvice;
    public String foodId;

    public String gi;//食物升糖指数
    public String recommendWeight;
    public String recommendHeat;

    public float selectWeight = -1;
    public float selectHeat = -1;

}
