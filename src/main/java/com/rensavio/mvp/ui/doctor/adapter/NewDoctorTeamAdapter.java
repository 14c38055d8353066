/*
 * Binds one team member per row from TeamBean: owner tag, avatar, name, position and specialties.
 * The whole binding runs inside a try that prints and swallows any exception, so a failing item
 * leaves that row partly filled rather than stopping the list.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.privano.ui.RoundedImageView;
import com.rensavio.mvp.model.doctor.model.NewDoctorTeamModel;
import com.tool.ImageLoaderUtil;

public class NewDoctorTeamAdapter extends PrivanoBaseAdapter<NewDoctorTeamModel.TeamBean> {
    /**
     * isOwner is compared with these integer flags; only the value 1 shows the owner tag.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    public NewDoctorTeamAdapter() {
        super(BaseApplication.getInstance(), R.layout.new_doctor_team_item);
    }

    @Override
    protected void getView(ViewHolder holder, int position) {
        try {
            NewDoctorTeamModel.TeamBean teamBean = getItem(position);
            TextView mTag = (TextView) holder.get(R.id.tv_tag);
            TextView mName = (TextView) holder.get(R.id.tv_num_name);//姓名
            TextView mRank = (TextView) holder.get(R.id.tv_num_rank);//职位
            TextView tv_good = (TextView) holder.get(R.id.tv_good);//擅长
            RoundedImageView mHeader = (RoundedImageView) holder.get(R.id.iv_num_header);//头像
            // The tag is hidden explicitly in the other case so a reused row does not keep an
            // earlier owner's tag.
            if (teamBean.getIsOwner() == TRUE) {
                mTag.setVisibility(View.VISIBLE);
            } else {
                mTag.setVisibility(View.GONE);
            }
            // The avatar loads with the same doc_options display settings the other doctor rows
            // use.
            ImageLoaderUtil.getInstance(context).displayImage(teamBean.getPerRealPhoto(), mHeader, ImageLoaderUtil.doc_options);
            mName.setText(teamBean.getPerName());
            mRank.setText(teamBean.getPosition());
            // The specialties field shows the tags when they are non-empty, and is cleared otherwise.
            if (!TextUtils.isEmpty(teamBean.getTags())) {
                tv_good.setText("擅长:" + teamBean.getTags());
            } else {
                tv_good.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
