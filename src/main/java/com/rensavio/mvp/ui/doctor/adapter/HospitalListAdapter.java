/*
 * Shows hospital pictures in RecyclerView rows through ListBaseAdapter. Each row is an image
 * loaded by Glide from hospitalPic, plus a tag shown only when state is 1. Binding reads the base
 * class's mDataList, and the list given to the constructor is only stored.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewHMCModel;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

import java.util.List;

public class HospitalListAdapter extends ListBaseAdapter<NewHMCModel.RowsBean> {

    private List<NewHMCModel.RowsBean> mList ;

    public HospitalListAdapter(List<NewHMCModel.RowsBean> list) {
        this.mList = list;
    }

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries are read from the base class's mDataList, not from mList.
        NewHMCModel.RowsBean bean = mDataList.get(position);
        HospitalListVieHolder viewHolder = (HospitalListVieHolder) holder;
        // Glide loads the picture asynchronously and cross-fades it into the recycled image view.
        Glide.with(mContext).load(bean.hospitalPic).crossFade().into(viewHolder.mImag);

        // Both branches set visibility, so a recycled row never keeps the previous hospital's tag.
        if (bean.state==1){
            viewHolder.mTag.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mTag.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own layout params apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_doctor_hmc_image,parent,false);
        return new HospitalListVieHolder(view);
    }

    private class HospitalListVieHolder extends RecyclerView.ViewHolder {

        ImageView mImag;

        TextView mTag;

        public HospitalListVieHolder(View view) {
            super(view);
            mImag = (ImageView)view.findViewById(R.id.hospital_image);
            mTag = (TextView)view.findViewById(R.id.tv_tag);
        }
    }
}
