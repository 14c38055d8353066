/*
 * Opens a web page as its own fragment type, with everything else inherited from WebNewFrag.
 */
package com.rensavio.assess.web;

import android.support.v4.app.FragmentActivity;

import com.privano.frame.FragmentMrg;

/**
 * Web page of one monthly summary (月度总结).
 */
public class WebMouthlySummarizeFragment extends WebNewFrag {

    public static void toFragment(FragmentActivity activity, String url, String title) {
        // init takes title before url, the reverse of this method's parameter order.
        FragmentMrg.toFragment(activity, init(new WebMouthlySummarizeFragment(), title, url), true, true);
    }
}
