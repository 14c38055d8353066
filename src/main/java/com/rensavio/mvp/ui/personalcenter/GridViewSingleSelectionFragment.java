/*
 * Shows the choices of an archive item as a single-selection grid and saves the item through
 * BaseFileSaveRequestUlit. The adapter's index is the selection: it starts at the choice already
 * marked "1" and moves on each tap.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item;
import com.rensavio.mvp.ui.personalcenter.adapter.GridViewSingleSelectedAdapter;
import com.rensavio.mvp.ulit.BaseFileSaveRequestUlit;
import com.rensavio.widget.TitleBarView;

/**
 * 档案单选（网格）: the choices of an item of type "1-2" as a grid; "保存" saves the chosen one.
 */
public class GridViewSingleSelectionFragment extends BaseFragment {
    private Item item;
    private int mPosition;
    private String mFollowId;
    private GridViewSingleSelectedAdapter mAdapter;

    @Override
    public int getViewLayoutId() {
        return R.layout.gridview_selection_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        item = (Item) BundleHelper.getSerializableByBundle(bundle);
        mPosition = bundle.getInt("position");
        mFollowId = bundle.getString("followId");
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle(item.getDictName());
        barView.setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the item as it stands; this screen writes no isValue flags itself, and
                // only the adapter's index changes here.
                BaseFileSaveRequestUlit.requestSave(GridViewSingleSelectionFragment.this, item, "", mPosition, 0, 0, 0, mFollowId);
            }
        });
        mAdapter = new GridViewSingleSelectedAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag under R.id.ll_main is read as the tapped position; redrawing moves the
                // highlight.
                mAdapter.index = (int) v.getTag(R.id.ll_main);
                mAdapter.notifyDataSetChanged();
            }
        });
        // When several choices are marked "1", the last one wins; when none is, index keeps the
        // adapter's own starting value.
        for (int i = 0; i < item.getItemList().size(); i++) {
            if ("1".equals(item.getItemList().get(i).getIsValue())) {
                mAdapter.index = i;
            }
        }
        mAdapter.setDatas(item.getItemList());
        ((GridView) findViewById(R.id.grid_view)).setAdapter(mAdapter);
    }
}
