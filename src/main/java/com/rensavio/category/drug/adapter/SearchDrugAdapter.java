/*
 * Fills each drug-search result row with the drug's brand name (businessName) and its
 * manufacturer. The row layout id comes from the caller.
 */
package com.rensavio.category.drug.adapter;

import android.content.Context;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.drug.model.SearchDrugModel;
import com.rensavio.mvp.common.MyBaseAdapter;
import com.tool.ViewHolder;

import java.util.List;

public class SearchDrugAdapter extends MyBaseAdapter<SearchDrugModel.RowsBean> {
    public SearchDrugAdapter(Context context, List<SearchDrugModel.RowsBean> datas, int id) {
        super(context,datas,id);
    }

    @Override
    protected void doyouself(ViewHolder holder, int position) {
        // Reads from datas, the list given to the constructor, so position must be within that
        // list's size.
        SearchDrugModel.RowsBean rowsBean = datas.get(position);
        TextView tv_drug_name = (TextView) holder.get(R.id.item_tv_drug_name);
        TextView tv_drug_manufactury = (TextView) holder.get(R.id.item_tv_drug_manufactury);
        tv_drug_name.setText(rowsBean.businessName);
        tv_drug_manufactury.setText(rowsBean.manufacturer);
    }


}
