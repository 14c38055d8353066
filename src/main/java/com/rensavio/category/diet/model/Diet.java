/*
 * Serializable meal entry: id and name, before and after blood sugar floats, time and period
 * strings, attached network pictures and an isCollect flag.
 */
package com.rensavio.category.diet.model;

import com.rensavio.record.common.NetPic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Diet implements Serializable {

    public String id;
    public String name;
    public float beforeSugarValue;
    public float afterSugarValue;

    public String time;
    public String period;

    /**
     * Starts as an empty list, so it is non-null unless a caller replaces it.
     */
    public List<NetPic> netpics = new ArrayList<>();
    public int isCollect;

}
