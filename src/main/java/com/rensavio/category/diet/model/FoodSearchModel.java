/*
 * Holds the hot search words as one list of plain strings, without ids.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Hot search words of the food search.
 */
public class FoodSearchModel implements Serializable {

    private List<String> name;

    public List<String> getName() {
        return name;
    }
}
