/*
 * Calls TendencyInputMrg.getInstance with the application object and drops the result, so only
 * what that lookup sets up matters.
 */
package com.rensavio.record;

import com.privano.BaseApplication;
import com.tool.TendencyInputMrg;

/**
 * The inputs a trend is drawn from.
 */
public class RecordIntputModel {

    /** Makes the trend inputs ready before a trend screen reads them. */
    public static void initInputModel() {
        TendencyInputMrg.getInstance(BaseApplication.getInstance());
    }
}
