/*
 * Gives access to the page a ViewPager currently shows as its main page.
 */
package com.rensavio.category.diet.ui;

import android.view.View;

/**
 * 提供ViewPager当前主显示的页面
 */
public interface InnerViewpagerAdapterInter {
    View getPrimaryItem();
}
