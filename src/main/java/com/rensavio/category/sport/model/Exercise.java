/*
 * Serializable so that a chosen exercise can travel in a Bundle; all fields, the calorie values
 * included, are kept as strings.
 */
package com.rensavio.category.sport.model;

import java.io.Serializable;

/**
 * An exercise type (NEW_SPORT_TYPE): level "1".."4" is its intensity group.
 */
public class Exercise implements Serializable {
    public String id;
    public String name;
    public String level;
    public String imgUrl;
    public String caloriesOneMinutes;
    public String caloriesThirtyMinutes;
}
