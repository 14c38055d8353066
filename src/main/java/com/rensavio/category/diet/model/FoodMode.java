/*
 * Plain food entry with id, name, pid and image source fields; it does not implement Serializable.
 */
package com.rensavio.category.diet.model;

public class FoodMode {

    public String id;
    public String name;
    public String pid;
    public String imageSrc;
}
