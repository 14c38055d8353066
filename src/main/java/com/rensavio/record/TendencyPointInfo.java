/*
 * Plain mutable fields of one trend point, with getTime as the only accessor.
 */
package com.rensavio.record;

/**
 * One blood-sugar point of a trend (TENDENCY_POINT_LIST), kept in the local database; id is the
 * record's paramLogId.
 */
public class TendencyPointInfo {
    public String id;
    public String code;
    public String time;
    public String picUrl;
    public String insertDt;
    /**
     * Held as a float here, whereas SugarBean keeps its value as text.
     */
    public float value;
    /** 1, 2 low; 3 normal; 4, 5 high */
    public int bloodGlucoseStatus;
    public int type;

    public String getTime() {
        return time;
    }
}
