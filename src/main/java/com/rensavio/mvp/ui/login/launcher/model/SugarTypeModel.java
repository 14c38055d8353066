package com.rensavio.mvp.ui.login.launcher.model;

import java.util.List;

/**
 * A diabetes type. isSugar "0" means no further steps; childList holds the sub-types (the
 * pregnancy stages of 妊娠糖尿病).
 */
public class SugarTypeModel {
    private String sugarName;
    private String sugarType;
    private String isSugar;
    private List<ChildListBean> childList;

    public String getSugarName() {
        return sugarName;
    }

    public String getSugarType() {
        return sugarType;
    }

    public String getIsSugar() {
        return isSugar;
    }

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean {
        private String sugarName;
        private String sugarType;

        public String getSugarName() {
            return sugarName;
        }

        public String getSugarType() {
            return sugarType;
        }
    }
}
