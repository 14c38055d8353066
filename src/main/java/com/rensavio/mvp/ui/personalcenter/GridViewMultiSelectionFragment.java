/*
 * Shows the sub-values of one choice of an archive item as a grid of toggles and saves the item
 * through BaseFileSaveRequestUlit. A tap flips isValue on the MemberName objects held in names,
 * and those objects sit inside item, so the item sent on save already carries the picks. Saving
 * also makes the choice at index the item's only selected choice.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive.Item.ItemChoose.RestrainList.MemberName;
import com.rensavio.mvp.ui.personalcenter.adapter.GridViewMultiAdapter;
import com.rensavio.mvp.ulit.BaseFileSaveRequestUlit;
import com.rensavio.widget.TitleBarView;

import java.util.List;

/**
 * 档案多选: the sub-values of the choice at "index" of an item as a grid, each toggled on tap.
 * "保存" marks that choice as the item's value and saves the item with the chosen sub-values.
 */
public class GridViewMultiSelectionFragment extends BaseFragment {
    private Item item;
    private int mPosition;
    private int mIndex;
    private String mFollowId;
    private GridViewMultiAdapter mAdapter;

    @Override
    public int getViewLayoutId() {
        return R.layout.gridview_selection_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        // Reads the bundle keys item, position, index and followId; index picks the choice whose
        // sub-values are listed and whose name titles the screen.
        item = (Item) bundle.getSerializable("item");
        mPosition = bundle.getInt("position");
        mIndex = bundle.getInt("index");
        mFollowId = bundle.getString("followId");
        final List<MemberName> names = item.getItemList().get(mIndex).getRestrainList().getItemList();
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle(item.getItemList().get(mIndex).getValueName());
        barView.setRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the choice at mIndex "1" and every other choice "0", so exactly one choice
                // counts as the item's value; position and followId pass through unchanged.
                for (int i = 0; i < item.getItemList().size(); i++) {
                    item.getItemList().get(i).setIsValue(i == mIndex ? "1" : "0");
                }
                BaseFileSaveRequestUlit.requestSave(GridViewMultiSelectionFragment.this, item, "", mPosition, 0, 0, 0, mFollowId);
            }
        });
        mAdapter = new GridViewMultiAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag under R.id.tv_name is read as the row's position in names; the value
                // flips between "1" and "0" and the grid redraws.
                MemberName name = names.get((int) v.getTag(R.id.tv_name));
                name.setIsValue("1".equals(name.getIsValue()) ? "0" : "1");
                mAdapter.notifyDataSetChanged();
            }
        });
        mAdapter.setDatas(names);
        ((GridView) findViewById(R.id.grid_view)).setAdapter(mAdapter);
    }
}
