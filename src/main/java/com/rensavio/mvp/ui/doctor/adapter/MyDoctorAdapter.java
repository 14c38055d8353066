/*
 * Binds the doctor-studio conversation list for a RecyclerView. listCreateViewHolder inflates each
 * row and caches its five child views in MyDoctorViewHoder, and listBindViewHolder fills them from
 * the MemMsgBean at that position in getDataList(). Each row shows the studio name, avatar,
 * formatted last-message time, an unread badge and the patient message with emoticons converted.
 * The unread count comes from ComvTimManage first and falls back to the bean's appDot.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewMyDoctorModel;
import com.rensavio.mvp.ui.login.register.ComvTimManage;
import com.tool.AppUtil;
import com.tool.EmoticonUtil;
import com.tool.ImageLoaderUtil;
import com.tool.new_tools.recyclerView.ListBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 我的私人医生adapter
 */

public class MyDoctorAdapter extends ListBaseAdapter<NewMyDoctorModel.ObjBean.MemMsgBean> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * One Calendar is shared by every bind, and setTimeInMillis resets it before each format, so
     * each row formats its own timestamp.
     */
    private Calendar calendar = Calendar.getInstance();


    @Override
    public void listBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<NewMyDoctorModel.ObjBean.MemMsgBean> mData = getDataList();
        // Returns without binding when the position is outside the current data, so a position
        // past the list leaves that row untouched.
        if (position >= mData.size()) return;
        NewMyDoctorModel.ObjBean.MemMsgBean data = mData.get(position);
        MyDoctorViewHoder hoder = (MyDoctorViewHoder) holder;
        hoder.mName.setText(data.studioName);
        ImageLoaderUtil.getInstance(mContext).displayImage(data.headImageUrl, hoder.mPhone, ImageLoaderUtil.doc_options);
        calendar.setTimeInMillis(data.timeStamp);
        hoder.mTime.setText(AppUtil.formatTime1(calendar));
        int msgCount = ComvTimManage.getStudioMsgCount(hoder.mUnread.getContext(), data.studioId);
        // A count of -1 from ComvTimManage makes the row use appDot instead; for example, -1 with
        // appDot 3 shows 3.
        if (msgCount == -1)
            msgCount = data.appDot;
        // Zero or negative hides the badge, and a recycled row needs this GONE so an old count
        // does not remain.
        if (msgCount <= 0) {
            hoder.mUnread.setVisibility(View.GONE);
        } else {
            hoder.mUnread.setVisibility(View.VISIBLE);
            hoder.mUnread.setText("" + msgCount);
        }
        hoder.mText.setText(EmoticonUtil.emoticonText(mContext, data.patientMsg));
    }

    @Override
    public RecyclerView.ViewHolder listCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_my_docto_itemr, parent, false);
        return new MyDoctorViewHoder(view);
    }

    private class MyDoctorViewHoder extends RecyclerView.ViewHolder {

        ImageView mPhone;
        TextView mName;
        TextView mTime;
        TextView mUnread;
        TextView mText;

        public MyDoctorViewHoder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_server_name);
            mPhone = (ImageView) itemView.findViewById(R.id.ask_list_item_image);
            mTime = (TextView) itemView.findViewById(R.id.tv_server_time);
            mUnread = (TextView) itemView.findViewById(R.id.tv_unread);
            mText = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }
}
