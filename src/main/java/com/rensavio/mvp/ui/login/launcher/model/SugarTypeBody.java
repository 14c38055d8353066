package com.rensavio.mvp.ui.login.launcher.model;

import java.util.List;

/**
 * Body of LOAD_SUGARTYPER: the diabetes types, in server order.
 */
public class SugarTypeBody {
    private boolean success;
    private List<SugarTypeModel> obj;

    public boolean isSuccess() {
        return success;
    }

    public List<SugarTypeModel> getObj() {
        return obj;
    }
}
