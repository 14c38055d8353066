/*
 * Turns a list of device entries into RecyclerView rows. listCreateViewHolder inflates the
 * my_device_item layout and looks up its three child views once, keeping them in a holder.
 * listBindViewHolder then fills that holder from the entry at the given position in mDataList, a
 * list kept by the ListBaseAdapter base class.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.model.personalcenter.MyDeviceIndexListModel;
import com.tool.ImageLoaderUtil;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

public class MyDeviceIndexAdapter extends ListBaseAdapter<MyDeviceIndexListModel.ListBean> {

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyDeviceIndexListModel.ListBean listBean = mDataList.get(position);
        MyDeviceIndexViewHolder viewHolder = (MyDeviceIndexViewHolder) holder;
        // Loads the machine picture into the rounded image view through the shared image loader,
        // which is built from the application context rather than the row's context.
        ImageLoaderUtil.getInstance(TNBApplication.getInstance()).displayImage(listBean.getMachinePic(), viewHolder.mPhone);
        viewHolder.mMachineName.setText(listBean.getMachineName());
        // Shows the code after a fixed Chinese label and two spaces; under Java string
        // concatenation a null code appears as the text null.
        viewHolder.mSVNNumber.setText("设备编码:  " + listBean.getMachineCode());
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while passing the parent
        // still gives the row root its layout params.
        View view = LayoutInflater.from(TNBApplication.getInstance()).inflate(R.layout.my_device_item, parent, false);
        return new MyDeviceIndexViewHolder(view);
    }

    /**
     * Every holder is cast to this type when bound, so each view this adapter creates must be
     * wrapped in it.
     */
    class MyDeviceIndexViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView mPhone;

        TextView mMachineName;

        TextView mSVNNumber;

        public MyDeviceIndexViewHolder(View itemView) {
            super(itemView);
            mPhone = (RoundedImageView) itemView.findViewById(R.id.iv_round_head);
            mMachineName = (TextView) itemView.findViewById(R.id.tv_machine_name);
            mSVNNumber = (TextView) itemView.findViewById(R.id.tv_svn_number);
        }
    }

}
