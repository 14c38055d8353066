/*
 * Adds nothing to ViewPager; both constructors pass straight through, and the attribute
 * constructor is the one used when the class is inflated from a layout.
 */
package com.rensavio.category.knowledge;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager placed in layouts (R.id.viewpager) of the pages that swipe between cards.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
