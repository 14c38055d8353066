/*
 * Shows a list of entries, each with a title and an image loaded from its URL. The entry titled
 * "my device" whose image URL is "4" also shows a red badge while the default member's hasMachine
 * is 0. Rows that don't match this entry leave the badge's visibility untouched.
 */
package com.rensavio.mvp.ui.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;

import java.util.List;

public class BigSugarAdapter extends BaseAdapter {

    private Context cxt;
    private List<PersonalIndexModel.BigOverSugarUrlBean> mlist;

    public BigSugarAdapter(Context cxt, List<PersonalIndexModel.BigOverSugarUrlBean> mlist) {
        this.cxt = cxt;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // Both branches return the size, so the list must not be null.
        return mlist.size() == 0 ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.big_sugar_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are found once per inflated row and cached in the tag, then reused whenever the
        // ListView passes a recycled convertView back.
        viewHolder.mBigName.setText(mlist.get(position).getBig_over_title());
        ImageLoaderUtil.getInstance(cxt).displayImage(mlist.get(position).getBig_over_img_url(),viewHolder.mBigImg,ImageLoaderUtil.default_options);

        // The "4" passed to the image loader above is also what identifies this entry together
        // with the title. Only then is the badge driven by hasMachine, shown for 0 and hidden
        // otherwise.
        if (mlist.get(position).getBig_over_title().equals("我的设备") && mlist.get(position).getBig_over_img_url()!=null && mlist.get(position).getBig_over_img_url().equals("4") ){
            if (UserMrg.DEFAULT_MEMBER.hasMachine == 0) {
                viewHolder.mRed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRed.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView mBigName;
        ImageView mBigImg;
        TextView mRed;

        public ViewHolder(View view) {
            mBigName = view.findViewById(R.id.tv_big_name);
            mBigImg = view.findViewById(R.id.iv_big_sugar);
            mRed = view.findViewById(R.id.device_lable);
        }
    }

}
