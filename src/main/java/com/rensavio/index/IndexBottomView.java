package com.rensavio.index;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorIndexFragment;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;

/**
 * The bottom tabs of the three main screens: home, doctor and me, with unread dots on the last two.
 */
public class IndexBottomView extends LinearLayout implements View.OnClickListener {
    private static final int SELECTED = Color.parseColor("#2BB7A4"), NORMAL = Color.parseColor("#999999");
    private final TextView[] tabs = new TextView[3];
    private BaseFragment fragment;

    public IndexBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.index_bottom_view, this, true);
        int[] ids = {R.id.tab_index, R.id.tab_doc, R.id.tab_my};
        for (int i = 0; i < ids.length; i++) {
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setOnClickListener(this);
        }
    }

    public void bindFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void selectIndex() {
        select(0);
    }

    public void selectDoc() {
        select(1);
    }

    public void selectMy() {
        select(2);
    }

    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? SELECTED : NORMAL);
        }
        update();
    }

    /** Shows the unread dots: doctor messages on the doctor tab, system messages on "me". */
    public void update() {
        findViewById(R.id.v_doc_red).setVisibility(ComvTimManage.getAllStudioMsgCount(getContext()) > 0 ? VISIBLE : GONE);
        findViewById(R.id.v_my_red).setVisibility(ConfigParams.getMsgSysCount(getContext()) > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.isSelected() || fragment == null) {
            return;
        }
        Class<? extends BaseFragment> target = v.getId() == R.id.tab_index ? IndexMainFrag.class
                : v.getId() == R.id.tab_doc ? NewDoctorIndexFragment.class : PersonalIndexFragment.class;
        FragmentMrg.popSingleFragment(fragment.getActivity(), target, null, false);
    }
}
