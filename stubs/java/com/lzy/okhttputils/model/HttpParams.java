// Stand-in for lzy okhttputils (com.lzy.okhttputils.model.HttpParams): query parameters by name.
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
