/*
 * Holds the food bank's category list as read from a response; with no setters, its fields are
 * read-only once filled.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;
import java.util.List;

/**
 * The food bank's categories.
 */
public class FoodBankModel implements Serializable {

    private List<FoodBankBean> foodBank;

    public List<FoodBankBean> getFoodBank() {
        return foodBank;
    }

    /**
     * One category: id, display name and picture address, each kept as the text the server sent.
     */
    public static class FoodBankBean implements Serializable {
        private String id;
        private String name;
        private String pic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
