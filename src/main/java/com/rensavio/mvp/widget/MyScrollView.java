/*
 * A ScrollView that never scrolls on its own to bring a newly focused child rectangle into view.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 解决焦点抢抢走问题
 *
 */
public class MyScrollView extends ScrollView {
    private final static String TAG = "MysScrollView";

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta means focus changes and child rectangle requests leave the scroll position
        // where it is. Scrolling by touch still works.
        return 0;
    }
}
