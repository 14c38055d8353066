package com.rensavio.category.diet.model;

import java.io.Serializable;

/**
 * Has no fields; used only as the response type when saving the calorie budget.
 */
public class BudgetMode implements Serializable {
}
