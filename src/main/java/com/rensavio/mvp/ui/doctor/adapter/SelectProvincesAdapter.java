/*
 * Lists provinces for selection, with each row showing the name and styled by its isSelect flag.
 * setList only swaps the list reference, so the caller must call notifyDataSetChanged for the list
 * to redraw.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.doctor.model.SelectProvinceModel;

import java.util.ArrayList;

/**
 * 省适配器
 */
public class SelectProvincesAdapter extends BaseAdapter {
    ArrayList<SelectProvinceModel> list;

    public void setList(ArrayList<SelectProvinceModel> list) {
        this.list = list;
    }

    public ArrayList<SelectProvinceModel> getList() {
        return list;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are inflated without a parent and reused when passed back; every styled attribute
        // is rewritten below so none carries over from a previous province.
        if (view == null) {
            view = LayoutInflater.from(BaseApplication.getInstance()).inflate(
                    R.layout.select_provinces_item, null);
        }
        SelectProvinceModel selecte=   list.get(i);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
        ImageView img_right = (ImageView) view.findViewById(R.id.img_right);
        tv_content.setText(selecte.getProvinceName());
        // Selected rows get a white background, black text and no arrow; unselected rows get a
        // #f6f6f6 background, #666666 text and a visible arrow.
        back.setBackgroundColor(Color.parseColor(selecte.isSelect() ? "#ffffff" : "#f6f6f6"));
        tv_content.setTextColor(Color.parseColor(selecte.isSelect() ? "#000000" : "#666666")
        );
        img_right.setVisibility(selecte.isSelect() ? View.GONE : View.VISIBLE);
        return view;
    }



}
