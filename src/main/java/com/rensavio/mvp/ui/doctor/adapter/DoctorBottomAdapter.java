/*
 * Feeds a list of config column beans into an AdapterView, where each row shows the bean's title
 * and a picture that Glide fetches from configPic. Rows reuse inflated views through a ViewHolder
 * stored in each view's tag. The list passed to the constructor is used directly rather than
 * copied.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewDoctorHomeModel;

import java.util.List;

public class DoctorBottomAdapter extends BaseAdapter {

    private Context cxt;
    private List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> mlist;

    public DoctorBottomAdapter(Context cxt, List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> list) {
        this.cxt = cxt;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so the list must not be null.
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
        NewDoctorHomeModel.ConfigBean.ConfigColumnBean bean = mlist.get(position);
        ViewHolder holder;
        // A new view is inflated only when there is nothing to recycle; otherwise the holder saved
        // in the tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.new_doctor_index_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(bean.configTitle);
        // Glide loads the picture asynchronously into the recycled image view and cross-fades it
        // in when it arrives.
        Glide.with(cxt).load(bean.configPic).crossFade().into(holder.img_server);
        return convertView;
    }

    class ViewHolder {
        ImageView img_server;
        TextView textView;

        public ViewHolder(View view) {
            img_server = (ImageView) view.findViewById(R.id.iv_lv_plan);
            textView = (TextView) view.findViewById(R.id.tv_lv_plan);
        }
    }
}
