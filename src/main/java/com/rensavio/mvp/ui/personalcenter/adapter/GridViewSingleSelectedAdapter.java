package com.rensavio.mvp.ui.personalcenter.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive;

/**
 * Single-choice grid where the public index picks the selected cell, with -1 meaning none. The
 * clicked cell's position is tagged on its root layout for the caller's listener, which is
 * expected to set index and refresh.
 */
public class GridViewSingleSelectedAdapter extends PrivanoBaseAdapter<MemberArchive.Item.ItemChoose> {
    private View.OnClickListener mOnClickListener;
    public int index=-1;

    public GridViewSingleSelectedAdapter( View.OnClickListener listener) {
        super(BaseApplication.getInstance(), R.layout.layout_gridview_single_selected_basefile);
        mOnClickListener = listener;
    }

    @Override
    protected void getView(ViewHolder viewHolder, int position) {
        MemberArchive.Item.ItemChoose item = getItem(position);
        TextView tvName = (TextView) viewHolder.get(R.id.tv_name);
        LinearLayout llMain=(LinearLayout) viewHolder.get(R.id.ll_main);
        llMain.setTag(R.id.ll_main, position);
        tvName.setText(item.getValueName());
        llMain.setOnClickListener(mOnClickListener);

        // Binding writes selection into the model: the cell at index gets isValue "1" and the
        // others "0". Only rows actually bound are rewritten, so choices that are never drawn keep
        // their old isValue.
        if ( index == position) {
            item.setIsValue("1");
            tvName.setSelected(true);
        } else {
            item.setIsValue("0");
            tvName.setSelected(false);
        }
    }


}
