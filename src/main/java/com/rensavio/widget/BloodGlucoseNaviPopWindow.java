/*
 * Popup menu with six numbered options and a cancel row, inflated from one layout in the
 * constructor. A click on an option maps its view id to a number from 1 to 6. It then moves the
 * check marker to that option through select, except for option 4, and reports the number to the
 * optional listener. Cancel only dismisses the popup and does not notify. select can also be
 * called from outside to set the marker directly.
 */
package com.rensavio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.privano.tnb.R;

public class BloodGlucoseNaviPopWindow extends PopupWindow implements View.OnClickListener {
    private onItemNaviOnClick onItemNaviOnClick;
    private View view;
    private Context context;

    public BloodGlucoseNaviPopWindow(Context context, int w, int h) {
        super(w, h);
        // context has to be assigned before init, because init inflates the layout with it.
        this.context = context;
        init();
    }

    public void init() {
        // Inflating with a null parent drops the root's layout params; the popup size comes from
        // the w and h given to the constructor.
        view = LayoutInflater.from(context).inflate(R.layout.bloodglucosenavi_popu, null);
        this.setContentView(view);
        initEvent();
    }

    public void initEvent() {
        view.findViewById(R.id.bloodglucosenavi_popu_1).setOnClickListener(this);
        view.findViewById(R.id.bloodglucosenavi_popu_2).setOnClickListener(this);
        view.findViewById(R.id.bloodglucosenavi_popu_3).setOnClickListener(this);
        view.findViewById(R.id.bloodglucosenavi_popu_4).setOnClickListener(this);
        view.findViewById(R.id.bloodglucosenavi_popu_5).setOnClickListener(this);
        view.findViewById(R.id.bloodglucosenavi_popu_6).setOnClickListener(this);
        view.findViewById(R.id.bloodglucosenavi_popu_cancel).setOnClickListener(this);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns notification off.
     */
    public void setOnItemNaviOnClick(onItemNaviOnClick onItemNaviOnClick) {
        this.onItemNaviOnClick = onItemNaviOnClick;
    }

    public interface onItemNaviOnClick {
        public void itemClick(BloodGlucoseNaviPopWindow bp, int item);
    }

    /**
     * All six markers are hidden first, so at most one is visible; a value outside 1 to 6 leaves
     * none showing.
     */
    public void select(int i) {
        view.findViewById(R.id.bloodglucosenavi_popu_select1).setVisibility(View.GONE);
        view.findViewById(R.id.bloodglucosenavi_popu_select2).setVisibility(View.GONE);
        view.findViewById(R.id.bloodglucosenavi_popu_select3).setVisibility(View.GONE);
        view.findViewById(R.id.bloodglucosenavi_popu_select4).setVisibility(View.GONE);
        view.findViewById(R.id.bloodglucosenavi_popu_select5).setVisibility(View.GONE);
        view.findViewById(R.id.bloodglucosenavi_popu_select6).setVisibility(View.GONE);
        switch (i) {
            case 1:
                view.findViewById(R.id.bloodglucosenavi_popu_select1).setVisibility(View.VISIBLE);
                break;
            case 2:
                view.findViewById(R.id.bloodglucosenavi_popu_select2).setVisibility(View.VISIBLE);
                break;
            case 3:
                view.findViewById(R.id.bloodglucosenavi_popu_select3).setVisibility(View.VISIBLE);
                break;
            case 4:
                view.findViewById(R.id.bloodglucosenavi_popu_select4).setVisibility(View.VISIBLE);
                break;
            case 5:
                view.findViewById(R.id.bloodglucosenavi_popu_select5).setVisibility(View.VISIBLE);
                break;
            case 6:
                view.findViewById(R.id.bloodglucosenavi_popu_select6).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means no option was hit; the cancel row and unknown ids keep it, so the listener is
        // not called for them.
        int position = -1;
        switch (v.getId()) {
            case R.id.bloodglucosenavi_popu_1:
                position = 1;
                break;
            case R.id.bloodglucosenavi_popu_2:
                position = 2;
                break;
            case R.id.bloodglucosenavi_popu_3:
                position = 3;
                break;
            case R.id.bloodglucosenavi_popu_4:
                position = 4;
                break;
            case R.id.bloodglucosenavi_popu_5:
                position = 5;
                break;
            case R.id.bloodglucosenavi_popu_6:
                position = 6;
                break;
            case R.id.bloodglucosenavi_popu_cancel:
                dismiss();
                break;
        }

        if (position != -1) {
            // Option 4 is still reported to the listener but does not move the marker, so the
            // previously selected marker stays visible.
            if (position != 4)
                select(position);
            if (onItemNaviOnClick != null)
                onItemNaviOnClick.itemClick(this, position);
        }

    }
}
