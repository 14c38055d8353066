/*
 * Binds doctor studio entries to RecyclerView rows through ListBaseAdapter, which supplies
 * mDataList and mContext and calls listCreateViewHolder and listBindViewHolder. Each row shows a
 * status tag, an avatar loaded by ImageLoaderUtil, the name, position and state text, a strengths
 * line, and a strip of small service icons. The icon strip is rebuilt on every bind, with one
 * Glide request per icon. An icon whose load fails removes itself from the strip, so only icons
 * that load successfully remain.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

import java.util.List;

public class DoctorRoomAdapter extends ListBaseAdapter<NewDoctorRoomModel.DoctorList> {

    /**
     * Set by the constructor; binding reads mDataList from the base class instead.
     */
    private List<NewDoctorRoomModel.DoctorList> mList ;

    public DoctorRoomAdapter(List<NewDoctorRoomModel.DoctorList> list) {
        this.mList = list;
    }

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries come from the base class's mDataList. A null entry returns early and leaves the
        // recycled row's views as they were.
        final NewDoctorRoomModel.DoctorList list = mDataList.get(position);
        DoctorRoomViewHolder vh = (DoctorRoomViewHolder) holder;

        if (null == list) {
            return;
        }
        // The tag is shown only when state equals 1; every other value hides it.
        if (list.state == 1) {
            vh.mTag.setVisibility(View.VISIBLE);
        } else {
            vh.mTag.setVisibility(View.GONE);
        }

        ImageLoaderUtil.getInstance(mContext).displayImage(list.headImageUrl, vh.mPhone, ImageLoaderUtil.doc_options);

        vh.mName.setText(list.studioName);
        vh.mLeader.setText(list.positionName);
        vh.mRoom.setText(list.studioStateName);

        // An empty or null tags value clears the text, so a recycled row never shows a previous
        // doctor's strengths. Otherwise the tags follow a fixed label prefix.
        if (!TextUtils.isEmpty(list.tags)) {
            vh.mStrengths.setText("擅长:  " + list.tags);
        } else {
            vh.mStrengths.setText("");
        }

        // Each icon is a 17dp square, converted to pixels by UITool.dip2px. The right margin of 10
        // is in raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UITool.dip2px(mContext, 17), UITool.dip2px(mContext, 17));
        params.rightMargin = 10;

       // The strip must be cleared first because the holder is recycled; without this, icons from
       // earlier binds would pile up.
       vh.mLinear.removeAllViews();
        if (list.serviceList != null && list.serviceList.size() > 0) {
            // Visibility is only ever set to VISIBLE here, so an empty or null serviceList leaves
            // the strip empty but keeps whatever visibility it had.
            vh.mLinear.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.serviceList.size(); i++) {
                // imgroud is final so the failure listener can remove exactly this icon from the
                // strip.
                final RoundedImageView imgroud = new RoundedImageView(mContext);
                final int index = i;
                Glide.with(mContext).load(list.serviceList.get(index)).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        try {
                            // 加载失败删除当前图标
                            vh.mLinear.removeView(imgroud);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Returning false lets Glide go on with its default failure handling after
                        // the icon is removed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).crossFade().into(imgroud);

                // The icon is added right away, before its image arrives; a later failed load
                // removes it again.
                vh.mLinear.addView(imgroud, params);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own layout params are
        // kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_doctor_room_item,parent,false);
        return new DoctorRoomViewHolder(view);
    }

    private class DoctorRoomViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinear;

        TextView mTag;

        RoundedImageView mPhone;

        TextView mName;

        TextView mLeader;

        TextView mRoom;

        TextView mStrengths;


        public DoctorRoomViewHolder(View view) {
            super(view);
            mLinear=(LinearLayout)view.findViewById(R.id.linear_add_imgs);
            mTag= (TextView) view.findViewById(R.id.tv_tag);
            mPhone= (RoundedImageView) view.findViewById(R.id.img_round);
            mName= (TextView) view.findViewById(R.id.doctor_name);
            mLeader=(TextView)view.findViewById(R.id.doctor_leader);
            mRoom=(TextView)view.findViewById(R.id.doctor_room);
            mStrengths=(TextView)view.findViewById(R.id.doctor_strengths);
        }
    }
}
