/*
 * Holds the three fields that SportSearchFragment copies from the chosen Exercise into the record
 * object it was given.
 */
package com.rensavio.category.sport.model;

import java.io.Serializable;

/**
 * The exercise type of a sport record; the type screens fill it in with the chosen Exercise.
 */
public class SportRecord implements Serializable {
    public String sportCalorieId;
    public String sportName;
    public String caloriesOneMinutes;
}
