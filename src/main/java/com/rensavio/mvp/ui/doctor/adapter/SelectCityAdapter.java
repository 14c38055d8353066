package com.rensavio.mvp.ui.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.doctor.model.SelectCityModel;

import java.util.ArrayList;

/**
 * 市适配器
 */
public class SelectCityAdapter extends BaseAdapter {
    ArrayList<SelectCityModel> list;

    public void setList(ArrayList<SelectCityModel> list) {
        this.list = list;
    }

    public ArrayList<SelectCityModel> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.select_city_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(list.get(i).getCityName());
        return view;
    }
}
