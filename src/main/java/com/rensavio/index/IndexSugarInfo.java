/*
 * Serializable record of six public string fields and one int, accessed directly without methods.
 */
package com.rensavio.index;

import java.io.Serializable;

public class IndexSugarInfo implements Serializable {
    public String title;
    public String maxValue;
    public String lastValue;
    public String downValue;
    public String highValue;

    public int bloodGlucoseStatus;
    public String value;
}
