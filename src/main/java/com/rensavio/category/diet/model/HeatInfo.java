/*
 * Serializable food heat entry: name, category, picture, link, gi text, float weight and heat,
 * type and level text.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

public class HeatInfo implements Serializable{

    public String id;
    public String name;
    public String cate;
    public String picurl;
    public String gi;
    public float weight;
    public float heat;
    public String type;
    public String urlAddress;
    public String foodleveltext;

}
