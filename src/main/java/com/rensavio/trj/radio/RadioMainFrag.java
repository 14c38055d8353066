/*
 * Radio home screen: sets up the title bar, shows a loading dialog and fetches RADIO_MAIN once
 * when launched. On success the groups are flattened into one row list and handed to
 * RadioItemAdapter, which tells titles and programmes apart by their type.
 */
package com.rensavio.trj.radio;

import android.os.Bundle;
import android.widget.ListView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.trj.radio.model.RadioGroup;
import com.rensavio.trj.radio.model.RadioMainInfo;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 糖友电台: the programme groups of the radio (RADIO_MAIN), each programme to play, keep as a
 * favourite or download.
 */
public class RadioMainFrag extends BaseFragment {

    @Override
    public int getViewLayoutId() {
        return R.layout.radio_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("糖友电台");
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<RadioMainInfo> loader = new ObjectLoader<RadioMainInfo>();
        loader.loadBodyObject(RadioMainInfo.class, ConfigUrlMrg.getUrlHead() + "api/RADIO_MAIN", loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, RadioMainInfo info) {
                cancelProgressDialog();
                List<Object> rows = new ArrayList<Object>();
                // Each title String must come before its items, because the adapter shows a String
                // row as a group header. For example, two groups of 3 programmes give 8 rows.
                for (RadioGroup group : info.newProgramList) {
                    rows.add(group.groupTitle);
                    rows.addAll(group.list);
                }
                ((ListView) findViewById(R.id.list_view)).setAdapter(new RadioItemAdapter(RadioMainFrag.this, rows));
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                // The dialog is closed on failure as well, and then the callback's default failure
                // handling runs.
                return super.onFail(code);
            }
        });
    }
}
