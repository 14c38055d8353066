/*
 * Serializable pair of public strings, timeCode and timeStr, with no behaviour.
 */
package com.rensavio.mvp.ui.bloodsugar;

import java.io.Serializable;

public class TheTimeModel implements Serializable {
    public String timeCode;
    public String timeStr;
}
