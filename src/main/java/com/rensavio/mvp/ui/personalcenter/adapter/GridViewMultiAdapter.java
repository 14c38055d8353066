/*
 * Binds multi-choice sub-options into a grid through PrivanoBaseAdapter's getView hook. Each
 * cell's selected state mirrors whether its isValue is "1". Clicks go to the caller's listener,
 * which must change the model and refresh the grid to change the look.
 */
package com.rensavio.mvp.ui.personalcenter.adapter;

import android.view.View;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive;

public class GridViewMultiAdapter extends PrivanoBaseAdapter<MemberArchive.Item.ItemChoose.RestrainList.MemberName> {
    private View.OnClickListener mOnClickListener;

    public GridViewMultiAdapter( View.OnClickListener listener) {
        super(BaseApplication.getInstance(), R.layout.layout_gridview_single_selected_basefile);
        mOnClickListener = listener;
    }

    @Override
    protected void getView(ViewHolder viewHolder, int position) {
        MemberArchive.Item.ItemChoose.RestrainList.MemberName item = getItem(position);
        TextView tvName = (TextView) viewHolder.get(R.id.tv_name);
        // Stores the position under the tv_name key so the one shared listener can tell which cell
        // was tapped.
        tvName.setTag(R.id.tv_name, position);
        tvName.setText(item.getValueName());
        tvName.setOnClickListener(mOnClickListener);

        if (item.getIsValue().equals("1")) {
            tvName.setSelected(true);
        } else {
            tvName.setSelected(false);
        }
    }


}
