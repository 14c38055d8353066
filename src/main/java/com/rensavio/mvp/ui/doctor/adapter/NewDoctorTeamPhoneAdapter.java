/*
 * Binds team members for the phone-consultation screen from NewDoctorAskTellModel.TeamBean, using
 * the same row layout as the team list. Members with an assistant service show their tags as they
 * are, with no position. Other members show a position only when their name is short, and get a
 * prefix on non-empty tags. Any exception is printed and swallowed, leaving the row partly bound.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.rensavio.mvp.model.doctor.model.NewDoctorAskTellModel;
import com.tool.ImageLoaderUtil;

public class NewDoctorTeamPhoneAdapter extends PrivanoBaseAdapter<NewDoctorAskTellModel.TeamBean> {
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    public NewDoctorTeamPhoneAdapter() {
        super(BaseApplication.getInstance(), R.layout.new_doctor_team_item);
    }

    @Override
    protected void getView(ViewHolder holder, int position) {
        try {
            NewDoctorAskTellModel.TeamBean teamBean = getItem(position);
            TextView mTag = (TextView) holder.get(R.id.tv_tag);
            TextView mName = (TextView) holder.get(R.id.tv_num_name);
            TextView mRank = (TextView) holder.get(R.id.tv_num_rank);
            TextView tv_good = (TextView) holder.get(R.id.tv_good);
            RoundedImageView mHeader = (RoundedImageView) holder.get(R.id.iv_num_header);
            if (teamBean.isOwner == TRUE) {
                mTag.setVisibility(View.VISIBLE);
            } else {
                mTag.setVisibility(View.GONE);
            }
            ImageLoaderUtil.getInstance(context).displayImage(teamBean.perRealPhoto, mHeader, ImageLoaderUtil.doc_options);
            mName.setText(teamBean.perName);
            // A hasAsstServer of 1 clears the rank and writes the tags without a prefix, even when
            // the tags are empty.
            if (teamBean.hasAsstServer == TRUE) {
                mRank.setText("");
                tv_good.setText(teamBean.tags);
            } else {
                // Long names take over the rank line: a 14-character name keeps its position,
                // while 15 or more clears it. A null perName throws here and is caught below.
                if (teamBean.perName.length() < 15) {
                    mRank.setText(teamBean.position);
                } else {
                    mRank.setText("");
                }

                if (!TextUtils.isEmpty(teamBean.tags)) {
                    tv_good.setText("擅长:" + teamBean.tags);
                } else {
                    tv_good.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
