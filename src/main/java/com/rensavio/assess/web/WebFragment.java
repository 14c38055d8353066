/*
 * Adds an optional touch rule on top of WebNewFrag's page. The listener runs on every touch event
 * and returns false, so the WebView still handles the touch itself.
 */
package com.rensavio.assess.web;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Web page screen for agreements and evaluation pages. With sliding on, the page keeps its own
 * drags (sliders) instead of handing them to the views around it.
 */
public class WebFragment extends WebNewFrag {
    private boolean mSliding;

    public static WebFragment newInstance(String title, String url) {
        return init(new WebFragment(), title, url);
    }

    public void setSliding(boolean sliding) {
        mSliding = sliding;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asked on each event, so a change through setSliding takes effect with the next
                // touch; true stops parent views such as a pager from taking over the gesture.
                v.getParent().requestDisallowInterceptTouchEvent(mSliding);
                return false;
            }
        });
    }
}
