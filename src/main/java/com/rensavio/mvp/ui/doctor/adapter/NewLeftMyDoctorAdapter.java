/*
 * Binds one doctor per row from NewLeftDoctorModel.ListBean: avatar, name, position, studio state,
 * specialties and a strip of small service icons. The icon strip is rebuilt on every bind from
 * serviceList, with one Glide-loaded image per entry.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.model.doctor.model.NewLeftDoctorModel;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;

public class NewLeftMyDoctorAdapter extends PrivanoBaseAdapter<NewLeftDoctorModel.ListBean> {

    public NewLeftMyDoctorAdapter() {
        super(BaseApplication.getInstance(), R.layout.new_doctor_expert_item);
    }

    @Override
    protected void getView(ViewHolder holder, int position) {
        NewLeftDoctorModel.ListBean listBean = getItem(position);
        ImageView round = (ImageView) holder.get(R.id.img_round);
        TextView doctor_name = (TextView) holder.get(R.id.doctor_name);
        TextView doctor_leader = (TextView) holder.get(R.id.doctor_leader);
        TextView doctor_room = (TextView) holder.get(R.id.doctor_room);
        TextView doctor_strengths = (TextView) holder.get(R.id.doctor_strengths);
        LinearLayout linear_add_imgs = (LinearLayout) holder.get(R.id.linear_add_imgs);
        ImageLoaderUtil.getInstance(context).displayImage(listBean.photoUrl, round, ImageLoaderUtil.doc_options);
        doctor_name.setText(listBean.doctorName);
        doctor_leader.setText(listBean.positionName);
        doctor_room.setText(listBean.studioStateName);
        // The specialties field is written when tags are non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(listBean.tags)){
            doctor_strengths.setText("擅长:  " + listBean.tags);
        } else {
            doctor_strengths.setText("");
        }
        // The strip is cleared first because rows are reused; without this, icons from earlier
        // binds would pile up.
        linear_add_imgs.removeAllViews();
        // Each entry becomes a 17dp square image with a 10px right margin, so three services give
        // three icons and an empty list leaves the strip blank.
        for (int i = 0; i < listBean.serviceList.size(); i++){
            ImageView image = new ImageView(TNBApplication.getInstance());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UITool.dip2px(context,17), UITool.dip2px(context,17));
            params.rightMargin = 10;
            // Glide loads each entry with a cross-fade into the new view, using the application
            // context rather than the row's.
            Glide.with(TNBApplication.getInstance()).load(listBean.serviceList.get(i)).crossFade().into(image);
            linear_add_imgs.addView(image, params);
        }
    }
}
