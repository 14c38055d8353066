/*
 * Holds the server's reply after a custom exercise is added: a wrapper whose obj carries the new
 * exercise's id, name, level, picture address and calorie figures. All values stay strings as the
 * reply gives them. There are no setters; callers only read through the getters.
 */
package com.rensavio.record.response;

import java.io.Serializable;

/**
 * Reply of ADD_CUSTOM_EXERCISE_TYPE: the custom exercise the server created.
 */
public class AddExerciseResponse implements Serializable {
    /**
     * Null until a reply has been parsed into this object; getObj returns it as it is.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String id;
        private String name;
        private String level;
        private String imgUrl;
        /**
         * Calorie figures for one and for thirty minutes of the exercise, kept as strings rather
         * than numbers.
         */
        private String caloriesOneMinutes;
        private String caloriesThirtyMinutes;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCaloriesOneMinutes() {
            return caloriesOneMinutes;
        }

        public String getCaloriesThirtyMinutes() {
            return caloriesThirtyMinutes;
        }
    }
}
