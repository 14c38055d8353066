/*
 * Binds a hospital's team members to RecyclerView rows through ListBaseAdapter, which provides
 * mDataList and mContext. Each row shows a tag driven by state, an avatar loaded through
 * ImageLoaderUtil, the doctor's name, position and state text, a strengths line, and a strip of
 * 17dp service icons that Glide loads. The icon strip is cleared and rebuilt on every bind.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewDoctorHospitalModel;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

import java.util.List;

public class HospitalDetailAdapter extends ListBaseAdapter <NewDoctorHospitalModel.ObjBean.TeamBean> {

    /**
     * Set by the constructor; binding reads mDataList from the base class instead.
     */
    private List<NewDoctorHospitalModel.ObjBean.TeamBean> mList;

    public HospitalDetailAdapter(Context context, List<NewDoctorHospitalModel.ObjBean.TeamBean> list) {
        this.mList = list;
    }

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final NewDoctorHospitalModel.ObjBean.TeamBean bean = mDataList.get(position);
        HospitalDetailViewHolder viewHolder = (HospitalDetailViewHolder) holder;

        // A state of 0 hides the tag and a state of 1 shows it.
        if (bean.state == 0)
        {
            viewHolder.mTag.setVisibility(View.GONE);
        } else if (bean.state == 1) {
            viewHolder.mTag.setVisibility(View.VISIBLE);
        }

        // The avatar is loaded asynchronously with ImageLoaderUtil's doc_options settings.
        ImageLoaderUtil.getInstance(mContext).displayImage(bean.headImageUrl, viewHolder.mPhone, ImageLoaderUtil.doc_options);

        viewHolder.mName.setText(bean.doctorName);
        viewHolder.mLeader.setText(bean.positionName);
        viewHolder.mRoom.setText(bean.studioStateName);

        // An empty or null tags value clears the strengths text.
        if (!TextUtils.isEmpty(bean.tags)) {
            viewHolder.mStrengths.setText("擅长:  " + bean.tags);
        } else {
            viewHolder.mStrengths.setText("");
        }

        // The strip is cleared before rebuilding because the holder is recycled; without this,
        // icons would pile up across binds.
        viewHolder.mlayout.removeAllViews();
        if (bean.serviceList != null && bean.serviceList.size() > 0) {
            viewHolder.mlayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.serviceList.size(); i++) {
                ImageView img = new ImageView(mContext);
                // Each icon gets its own params: a 17dp square converted to pixels, with a right
                // margin of 10 raw pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UITool.dip2px(mContext, 17), UITool.dip2px(mContext, 17));
                params.rightMargin = 10;
                // Glide loads asynchronously and the icon is added at once, so the icon keeps its
                // slot in the strip even if its load fails.
                Glide.with(mContext).load(bean.serviceList.get(i)).crossFade().into(img);
                viewHolder.mlayout.addView(img, params);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_doctor_expert_item,parent,false);
        return new HospitalDetailViewHolder(view);
    }

    private class HospitalDetailViewHolder extends RecyclerView.ViewHolder {
        TextView mTag;

        ImageView mPhone;

        TextView mName;

        TextView mLeader;

        TextView mRoom;

        TextView mStrengths;

        LinearLayout mlayout;

        public HospitalDetailViewHolder(View view) {
            super(view);
            mTag = (TextView) view.findViewById(R.id.tv_tag);
            mPhone = (ImageView) view.findViewById(R.id.img_round);
            mName = (TextView) view.findViewById(R.id.doctor_name);
            mLeader = (TextView) view.findViewById(R.id.doctor_leader);
            mRoom = (TextView) view.findViewById(R.id.doctor_room);
            mStrengths = (TextView) view.findViewById(R.id.doctor_strengths);
            mlayout = (LinearLayout) view.findViewById(R.id.linear_add_imgs);

        }
    }
}
