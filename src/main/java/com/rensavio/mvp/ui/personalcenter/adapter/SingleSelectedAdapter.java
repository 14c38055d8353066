/*
 * Binds one row per archive choice: its name, an optional content line and a selected marker shown
 * only at index.
 */
package com.rensavio.mvp.ui.personalcenter.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.BaseFileModel.MemberArchive;

/**
 * List of the choices of one archive item, one of them selected. Binding writes isValue back into
 * the model, "1" at index and "0" elsewhere, so the saved item carries the choice. Choices hidden
 * with setShow(false) get no row content.
 */
public class SingleSelectedAdapter extends PrivanoBaseAdapter<MemberArchive.Item.ItemChoose> {
    /**
     * Position of the selected row; -1 selects nothing.
     */
    public int index = -1;

    public SingleSelectedAdapter() {
        // Inflates single_selected_item with the application context rather than a screen's.
        super(BaseApplication.getInstance(), R.layout.single_selected_item);
    }

    @Override
    protected void getView(ViewHolder viewHolder, int position) {
        MemberArchive.Item.ItemChoose item = getItem(position);
        TextView tvName = (TextView) viewHolder.get(R.id.tv_name);
        TextView tvContent = (TextView) viewHolder.get(R.id.tv_content);
        View row = viewHolder.get(R.id.ll_main);
        // Hidden choices collapse to GONE and take no space in the list.
        row.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        tvName.setText(item.getValueName());
        tvContent.setText(item.getValuecontent());
        // The content line is dropped when it is empty, so rows without content are shorter.
        tvContent.setVisibility(TextUtils.isEmpty(item.getValuecontent()) ? View.GONE : View.VISIBLE);
        // The flag is written only when the list binds a row, so a choice not drawn since index
        // changed keeps its old isValue.
        item.setIsValue(index == position ? "1" : "0");
        // INVISIBLE keeps the marker's space, so rows don't shift when the selection moves.
        viewHolder.get(R.id.iv_selected).setVisibility(index == position ? View.VISIBLE : View.INVISIBLE);
    }
}
