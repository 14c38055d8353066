package com.rensavio.mvp.ui.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewDoctorHospitalModel;
import com.tool.ImageLoaderUtil;

import java.util.List;

/**
 * The consult services of a hospital: icon and name.
 */
public class HospitalConsultAdapter extends BaseAdapter {
    private final Context context;
    private final List<NewDoctorHospitalModel.ObjBean.ConsultBean> list;

    public HospitalConsultAdapter(Context context, List<NewDoctorHospitalModel.ObjBean.ConsultBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.hospital_consult_item, parent, false);
        }
        NewDoctorHospitalModel.ObjBean.ConsultBean bean = list.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.hcName);
        ImageLoaderUtil.getInstance(context).displayImage(bean.hcIco, (ImageView) view.findViewById(R.id.img_icon), ImageLoaderUtil.doc_options);
        return view;
    }
}
