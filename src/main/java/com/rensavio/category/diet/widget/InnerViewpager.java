/*
 * A ViewPager wired to an external row of tab views. setAdapterAndIndicator installs the adapter,
 * makes each tab child switch to the page with the same index, and keeps the tabs' look in step
 * with the selected page through a page-change listener. markTab expects each tab to be a
 * ViewGroup whose first child is a TextView and whose second child is the underline view.
 */
package com.rensavio.category.diet.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;

/**
 * A ViewPager driven by a row of tabs: tab i (a ViewGroup holding the title TextView and the
 * underline View) opens page i, and the current page's tab is marked.
 */
public class InnerViewpager extends ViewPager {

    public InnerViewpager(Context context) {
        super(context);
    }

    public InnerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tab listener is added beside any page listener set before, never replacing it.
     */
    public void setAdapterAndIndicator(PagerAdapter adapter, final ViewGroup indicator) {
        setAdapter(adapter);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A per-iteration copy of the loop index, so tab i always opens page i.
            final int page = i;
            indicator.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(page);
                }
            });
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether it came from a swipe or a tab click.
                markTab(indicator, position);
            }
        });
        // Marks the current page's tab right away, because setting an adapter does not fire
        // onPageSelected for the initial page.
        markTab(indicator, getCurrentItem());
    }

    private void markTab(ViewGroup indicator, int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) indicator.getChildAt(i);
            ((TextView) tab.getChildAt(0)).setTextColor(i == position
                    ? getResources().getColor(R.color.theme_color_green) : Color.parseColor("#333333"));
            // Unselected underlines are INVISIBLE rather than GONE, so they keep their space and
            // the tab layout does not shift when the selection moves.
            tab.getChildAt(1).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }
}
