/*
 * Builds a RelativeLayout subclass whose init() creates a ScrollView, a LinearLayout and a cursor
 * View from the view's context, and sizes the cursor in pixels from its dp width and height
 * fields.
 */
package com.rensavio.mvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 *
 *  自定义table视图
 */
public class CustomTableLayout extends RelativeLayout {

    private ScrollView scrollView;

    private LinearLayout linearLayout;

    private View cursorView;

    //文字大小
    private int txtSize = 17;

    //选中的文字颜色
    private String txtSelectColor = "30c29d";

    //默认的文字颜色,即不选中
    private String txtColor = "";

    //游标的宽度(dp)
    private int cursorViewWidth = 8;

    //游标的高度(dp)
    private int cursorViewHeight = 4;

    /**
     * This constructor builds no child views, so scrollView, linearLayout and cursorView stay null
     * until init() runs.
     */
    public CustomTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(){
        this.scrollView = new ScrollView(getContext());

        this.linearLayout = new LinearLayout(getContext());

        this.cursorView = new View(getContext());

        // applyDimension converts dp to px using the display density, e.g. 8dp x 4dp becomes 24 x
        // 12 px at density 3, and the int cast drops any fraction.
        LayoutParams cursorLayoutParams =new LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cursorViewWidth, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cursorViewHeight, getResources().getDisplayMetrics()));

        cursorView.setLayoutParams(cursorLayoutParams);
    }


}
