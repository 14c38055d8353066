package com.rensavio.mvp.ui.doctor.model;

/**
 * A city with internet hospitals.
 */
public class SelectCityModel {
    private String cityName;

    public String getCityName() {
        return cityName;
    }
}
