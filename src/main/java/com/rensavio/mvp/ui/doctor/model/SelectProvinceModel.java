package com.rensavio.mvp.ui.doctor.model;

/**
 * A province with internet hospitals; province is the code sent for its cities.
 */
public class SelectProvinceModel {
    private String province;
    private String provinceName;
    private boolean select;

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
