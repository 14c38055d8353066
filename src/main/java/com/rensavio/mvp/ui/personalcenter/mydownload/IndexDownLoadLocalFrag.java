/*
 * Lists the radio items stored for offline use and lets a long press delete one. show rebuilds
 * both the list and the adapter from the stored downloads each time, so the screen mirrors what is
 * stored.
 */
package com.rensavio.mvp.ui.personalcenter.mydownload;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privano.tnb.R;
import com.privano.util.CacheUtil;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.trj.radio.RadioItemAdapter;
import com.rensavio.trj.radio.model.RadioAlbumItem;
import com.rensavio.widget.TitleBarView;

import java.io.File;
import java.util.ArrayList;

/**
 * 离线下载: the radio programmes kept on the phone; they play without network, a long press
 * deletes one.
 */
public class IndexDownLoadLocalFrag extends BaseFragment implements AdapterView.OnItemLongClickListener {

    private ArrayList<RadioAlbumItem> mList;
    private ListView mListView;

    @Override
    public int getViewLayoutId() {
        return R.layout.radio_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("离线下载");
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setOnItemLongClickListener(this);
        show();
    }

    private void show() {
        mList = RadioItemAdapter.getDownloads();
        findViewById(R.id.nodata).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter gets an Object-typed copy while mList stays the list that deletions edit;
        // positions line up because both keep the same order.
        mListView.setAdapter(new RadioItemAdapter(this, new ArrayList<Object>(mList)));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the entry from mList first, then deletes its file and writes the shortened list
        // back under DOWNLOADS before show reads it again; the result of the file delete is not
        // checked.
        new File(mList.remove(position).localFileName).delete();
        CacheUtil.getInstance().putObjectById(RadioItemAdapter.DOWNLOADS, mList);
        showToast("已删除");
        show();
        // Returning true consumes the press, so no ordinary click follows.
        return true;
    }
}
