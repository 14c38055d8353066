/*
 * Maps times of day to eight blood-sugar slots and slot codes to their positions, and opens the
 * sugar history page. A time falls in the slot after the last start hour it has reached, so the
 * code and text arrays must keep eight entries for the seven start hours. sugarMapBean is shared
 * static state that goToSugarWeb reads; it does nothing until something has set it.
 */
package com.rensavio;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.ui.index.models.IndexMainModel;
import com.tool.UserMrg;

import java.util.Calendar;
import java.util.List;

/**
 * Time slots of a day for blood sugar readings and meals.
 */
public class SugarMrg {
    /** Slot codes as sent to the server; index-paired with SUGAR_RANGE_TEXT. */
    public static String[] SUGAR_RANGE_CODE = {"beforedawn", "beforeBreakfast", "afterBreakfast", "beforeLunch",
            "afterLunch", "beforeDinner", "afterDinner", "beforeSleep"};
    /**
     * Reordering either array breaks its pairing with the other and with the slot index from
     * getSugarIndex.
     */
    public static String[] SUGAR_RANGE_TEXT = {"凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};
    /** Meals; position + 1 is the timeQuantum sent to the server. */
    public static String[] HOT_RANGE_TEXT = {"早餐", "早餐加餐", "午餐", "午餐加餐", "晚餐", "晚餐加餐"};
    /** Hours at which the slots after the first begin. */
    private static final int[] SLOT_START_HOUR = {5, 9, 11, 13, 17, 19, 21};

    /** Trend pages of the home screen (from LOAD_MAIN). */
    public static IndexMainModel.SugarMapBean sugarMapBean;

    /** Index of a slot code; 0 for an unknown code. */
    public static int getSugarRangeIndexByCode(String code) {
        for (int i = 0; i < SUGAR_RANGE_CODE.length; i++) {
            if (SUGAR_RANGE_CODE[i].equals(code)) {
                return i;
            }
        }
        // An unknown or null code falls back to slot 0, the same as "beforedawn";
        // containsSugarRangeCode tells the two apart.
        return 0;
    }

    public static boolean containsSugarRangeCode(String code) {
        for (String c : SUGAR_RANGE_CODE) {
            // c is never null, so a null code compares false instead of throwing.
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** Slot of a time of day "HH:mm". */
    public static int getSugarIndex(String time) {
        // Only the hour counts; minutes are ignored.
        int hour = Integer.parseInt(time.substring(0, time.indexOf(':')));
        int index = 0;
        // Counts the start hours already reached: "10:30" passes 5 and 9 but not 11, giving 2
        // (afterBreakfast); "03:00" gives 0 and "22:15" gives 7 (beforeSleep).
        while (index < SLOT_START_HOUR.length && hour >= SLOT_START_HOUR[index]) {
            index++;
        }
        return index;
    }

    public static int getCurrentSugarIndex() {
        Calendar c = Calendar.getInstance();
        // The built text is unpadded, e.g. "7:5", which still parses because only the hour part is
        // read.
        return getSugarIndex(c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
    }

    public static String getCurrentSugarCode() {
        return SUGAR_RANGE_CODE[getCurrentSugarIndex()];
    }

    /** Opens the blood sugar history page of the home screen. */
    public static void goToSugarWeb(FragmentActivity act) {
        if (sugarMapBean == null) {
            return;
        }
        List<IndexMainModel.SugarMapBean.SugarBean> list = sugarMapBean.getSugar();
        // Only the first trend page's his_url is used; any missing piece makes the call a silent
        // no-op.
        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).getHis_url())) {
            return;
        }
        String url = list.get(0).getHis_url();
        // Session ids go after "&" when the address already has a query, else after "?": "h?a=1"
        // becomes "h?a=1&sessionID=...", and "h" becomes "h?sessionID=...".
        url += (url.contains("?") ? "&" : "?") + "sessionID=" + UserMrg.getSessionId(act)
                + "&sessionMemberID=" + UserMrg.getMemberSessionId(act);
        WebNewFrag.toFragment(act, "血糖", url);
    }
}
