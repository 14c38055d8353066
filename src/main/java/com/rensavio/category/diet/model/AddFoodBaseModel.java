/*
 * Empty serializable type that AddFoodFragment's save request parses its response into.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;

public class AddFoodBaseModel implements Serializable {
}
