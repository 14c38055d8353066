/*
 * Binds doctor studio entries to a plain AdapterView, using the same row layout and display rules
 * as the RecyclerView studio adapter. It takes its context from BaseApplication rather than from a
 * caller. The list is held by reference: setmList replaces it, addDatas appends to it, and
 * getmList exposes it. Rows are recycled through a holder kept in each view's tag, and the service
 * icon strip is rebuilt with Glide on every getView call.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.rensavio.mvp.model.doctor.model.NewDoctorRoomModel;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;

import java.util.List;

public class DoctorRoomAdapterNew extends BaseAdapter {

    private List<NewDoctorRoomModel.DoctorList> mList;
    /**
     * Holds the holder of the row currently being bound and is reassigned on each getView call, so
     * asynchronous callbacks must capture their own references instead of reading this field
     * later.
     */
    private DoctorRoomViewHolder vh;

    public void setmList(List<NewDoctorRoomModel.DoctorList> list) {
        this.mList = list;
    }

    public List<NewDoctorRoomModel.DoctorList> getmList() {
        return mList;
    }

    public void addDatas(List<NewDoctorRoomModel.DoctorList> list) {
        // Appends in place to the current list, so setmList must already have supplied a non-null,
        // growable list.
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view and holder are created only when nothing is recycled; otherwise the holder is
        // read back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.new_doctor_room_item, null);
            vh = new DoctorRoomViewHolder();
            vh.mLinear = (LinearLayout) convertView.findViewById(R.id.linear_add_imgs);
            vh.mTag = (TextView) convertView.findViewById(R.id.tv_tag);
            vh.mPhone = (RoundedImageView) convertView.findViewById(R.id.img_round);
            vh.mName = (TextView) convertView.findViewById(R.id.doctor_name);
            vh.mLeader = (TextView) convertView.findViewById(R.id.doctor_leader);
            vh.mRoom = (TextView) convertView.findViewById(R.id.doctor_room);
            vh.mStrengths = (TextView) convertView.findViewById(R.id.doctor_strengths);
            convertView.setTag(vh);
        } else {
            vh = (DoctorRoomViewHolder) convertView.getTag();
        }

        // The position must be within the list, because get is called without a bounds check.
        NewDoctorRoomModel.DoctorList list = mList.get(position);

        // The tag is shown only when state equals 1; every other value hides it.
        if (list.state == 1) {
            vh.mTag.setVisibility(View.VISIBLE);
        } else {
            vh.mTag.setVisibility(View.GONE);
        }

        ImageLoaderUtil.getInstance(BaseApplication.getInstance()).displayImage(list.headImageUrl, vh.mPhone, ImageLoaderUtil.doc_options);

        vh.mName.setText(list.studioName);
        vh.mLeader.setText(list.positionName);
        vh.mRoom.setText(list.studioStateName);

        // Empty or null tags clear the strengths text so a recycled row does not keep old text.
        if (!TextUtils.isEmpty(list.tags)) {
            vh.mStrengths.setText("擅长:  " + list.tags);
        } else {
            vh.mStrengths.setText("");
        }

        // Icons are 17dp squares converted to pixels, with a right margin of 10 raw pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UITool.dip2px(BaseApplication.getInstance(), 17), UITool.dip2px(BaseApplication.getInstance(), 17));
        params.rightMargin = 10;

        // The strip is cleared first because the view is recycled; otherwise icons from earlier
        // rows would pile up.
        vh.mLinear.removeAllViews();
        if (list.serviceList != null && list.serviceList.size() > 0) {
            vh.mLinear.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.serviceList.size(); i++) {
                final RoundedImageView imgroud = new RoundedImageView(BaseApplication.getInstance());
                // The strip is copied into a final local because vh is reassigned when the next
                // row binds. A failure callback that arrives later must remove the icon from this
                // row's strip, not from whichever row vh points to at that time.
                final LinearLayout linear = vh.mLinear;
                final int index = i;
                Glide.with(BaseApplication.getInstance()).load(list.serviceList.get(index)).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        try {
                            // 加载失败删除当前图标
                            linear.removeView(imgroud);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Returning false leaves Glide's default failure handling in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).crossFade().into(imgroud);

                // The icon is added before its image has loaded, and the failure listener removes
                // it if the load fails.
                vh.mLinear.addView(imgroud, params);
            }
        }

        return convertView;

    }

    private class DoctorRoomViewHolder {

        LinearLayout mLinear;

        TextView mTag;

        RoundedImageView mPhone;

        TextView mName;

        TextView mLeader;

        TextView mRoom;

        TextView mStrengths;

    }

}
