/*
 * Subclass of the jsbridge BridgeWebView that adds no behavior; its three constructors forward
 * unchanged to the parent, so it can be created in code or inflated from XML.
 */
package com.rensavio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class ComvWebView extends BridgeWebView {
    public ComvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComvWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComvWebView(Context context) {
        super(context);
    }
}
