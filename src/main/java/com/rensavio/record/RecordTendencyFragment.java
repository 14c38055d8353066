/*
 * Holds no state and only turns every code of SugarMrg.SUGAR_RANGE_CODE into a JSON array string.
 */
package com.rensavio.record;

import com.rensavio.SugarMrg;

import org.json.JSONArray;

/**
 * Blood-sugar trend: what a trend request (TENDENCY_POINT_LIST) asks for.
 */
public class RecordTendencyFragment {

    /** The paramKey of a trend request: the sugar codes of all slots, as a JSON array. */
    public static String createParamString() {
        // Codes keep their array order, and an empty SUGAR_RANGE_CODE gives "[]".
        JSONArray codes = new JSONArray();
        for (String code : SugarMrg.SUGAR_RANGE_CODE) {
            codes.put(code);
        }
        return codes.toString();
    }
}
