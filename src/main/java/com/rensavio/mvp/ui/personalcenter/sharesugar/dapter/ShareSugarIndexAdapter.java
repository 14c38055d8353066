/*
 * Turns each shared-member entry into a list row showing the member's photo, name, and an icon and
 * binding label that appear or hide by the entry's type. listCreateViewHolder inflates the row
 * layout and wraps it in a holder that looks up the child views once. listBindViewHolder then
 * reads the entry at the given position from the base adapter's data list and fills those cached
 * views.
 */
package com.rensavio.mvp.ui.personalcenter.sharesugar.dapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.ui.personalcenter.sharesugar.model.ShareSugarModel;
import com.rensavio.widget.RoundImageView;
import com.tool.ImageLoaderUtil;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

public class ShareSugarIndexAdapter extends ListBaseAdapter<ShareSugarModel.ListBean> {

    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareSugarModel.ListBean singleBean = this.mDataList.get(position);
        ShareSugarIndexViewHolder vh = (ShareSugarIndexViewHolder) holder;
        ImageLoaderUtil.getInstance(TNBApplication.getInstance()).displayImage(singleBean.getMemberPhoto(), vh.phoneView);
        // Only the exact string "1" hides both views; a null type or any other value shows them.
        // Both branches set visibility because recycled rows keep the state of the entry they last
        // showed.
        if (singleBean.getType() != null && singleBean.getType().equals("1")) {
            vh.mIco.setVisibility(View.GONE);
            vh.mBtnBinding.setVisibility(View.GONE);
        } else {
            vh.mIco.setVisibility(View.VISIBLE);
            vh.mBtnBinding.setVisibility(View.VISIBLE);
        }
        vh.mName.setText(singleBean.getMemberName());
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_sugar_item, parent, false);
        return new ShareSugarIndexViewHolder(view, true);
    }

    private class ShareSugarIndexViewHolder extends RecyclerView.ViewHolder {
        RoundImageView phoneView;
        TextView mBtnBinding;
        TextView mName;
        ImageView mIco;

        /**
         * This adapter always passes true; with false, all four view fields would stay null and
         * binding would fail.
         */
        public ShareSugarIndexViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                phoneView = (RoundImageView) itemView.findViewById(R.id.ask_list_item_image);
                mIco = (ImageView) itemView.findViewById(R.id.im_ico);
                mName = (TextView) itemView.findViewById(R.id.tv_menber_name);
                mBtnBinding = (TextView) itemView.findViewById(R.id.tv_binding);
            }
        }
    }
}
