/*
 * Read-only response object for the diet home: calorie figures at the top level and meals nested
 * two levels deep. Each ListBeanX groups one meal's foods under its timeQuantum with a heat total,
 * and each ListBean is one food with its text values. There are no setters, so values arrive
 * through deserialization.
 */
package com.rensavio.category.diet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Today's diet: the meals (list, one ListBeanX per timeQuantum 1..6) and the calorie budget with
 * what is used and left of it. ListBeanX is also the shape of a stored day's recordJson.
 */
public class FoodIndexModel implements Serializable {

    private String sid;
    /**
     * The calorie counts are ints; a field that never gets set reads as 0.
     */
    private int use;
    private int budget;
    private int leave;
    private String budgetUrl;
    private String studioName;
    private int budgetType;
    private List<ListBeanX> list;

    public String getSid() {
        return sid;
    }

    public int getUse() {
        return use;
    }

    public int getBudget() {
        return budget;
    }

    public int getLeave() {
        return leave;
    }

    public String getBudgetUrl() {
        return budgetUrl;
    }

    public String getStudioName() {
        return studioName;
    }

    public int getBudgetType() {
        return budgetType;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX implements Serializable {
        /**
         * Position plus one in SugarMrg.HOT_RANGE_TEXT, so 3 is 午餐.
         */
        private int timeQuantum;
        /**
         * The meal total as delivered; nothing here adds it up from the foods.
         */
        private int heatSum;
        private List<ListBean> list;

        public int getTimeQuantum() {
            return timeQuantum;
        }

        public int getHeatSum() {
            return heatSum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String name;
            /**
             * Weight and calorie arrive as text, so callers must parse them before any arithmetic.
             */
            private String weight;
            private String calorie;
            private String picture;
            private String url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getWeight() {
                return weight;
            }

            public String getCalorie() {
                return calorie;
            }

            public String getPicture() {
                return picture;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
