/*
 * Binds one service-package row per DoctorPackageBean. Each row shows the package image, name,
 * styled price, an optional struck-through original price and a purchase-status label. Items come
 * from the base adapter's getItem, and the context passed to the constructor is used for image
 * loading and price styling.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewDoctorTeamModel;
import com.tool.ImageLoaderUtil;
import com.tool.UITool;

public class NewDoctorServerAdapter extends PrivanoBaseAdapter<NewDoctorTeamModel.DoctorPackageBean> {

    private FragmentActivity fragmentActivity;
    private String mHospitalId;
    private Context context;

    public NewDoctorServerAdapter(Context mContext, FragmentActivity activity, String hospitalId) {
        // The base adapter gets the application context and the row layout, while the caller's
        // context is kept separately for image loading and text styling.
        super(BaseApplication.getInstance(), R.layout.new_doctor_server_item);
        this.fragmentActivity = activity;
        this.context = mContext;
        this.mHospitalId = hospitalId;
    }


    @Override
    protected void getView(ViewHolder holder, int position) {
        final NewDoctorTeamModel.DoctorPackageBean doctorPackageBean = getItem(position);
        ImageView image = (ImageView) holder.get(R.id.iv_header);
        ImageLoaderUtil.getInstance(context).displayImage(doctorPackageBean.getPackageImg(), image,
                ImageLoaderUtil.doc_options);
        ((TextView) holder.get(R.id.tv_name)).setText(doctorPackageBean.getPackageName());
        ((TextView) holder.get(R.id.tv_money)).setText(UITool.edMoneyTextStyle(context,
                String.format("¥ %s", doctorPackageBean.getPackageprice()), 2,
                R.style.money_text1));

        try {
            // The original price is hidden when it is missing, empty or the literal text "null".
            // Otherwise it is shown as "¥ " plus the value with a strike-through, and made visible
            // again because a reused row may have hidden it.
            if (doctorPackageBean.getOriginalNum() == null || doctorPackageBean.getOriginalNum().equals("") || doctorPackageBean.getOriginalNum().equals("null")) {
                holder.get(R.id.tv_money_di).setVisibility(View.GONE);
            } else {
                ((TextView) holder.get(R.id.tv_money_di)).setText(String.format("¥ %s", doctorPackageBean.getOriginalNum()));
                ((TextView) holder.get(R.id.tv_money_di)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.get(R.id.tv_money_di).setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            holder.get(R.id.tv_money_di).setVisibility(View.GONE);
        }

        TextView tv_tip = (TextView) holder.get(R.id.tv_tip);
        // Status codes pick the label and background: 1 (buy) and 2 (buy again) on green, 3 (sold
        // out) on grey, 4 (purchased) on red. Any other value falls back to the plain buy label on
        // green.
        switch (doctorPackageBean.getBuyStatus()) {
            case 1:
                tv_tip.setText("购买");
                tv_tip.setBackgroundResource(R.drawable.shape_label_green);
                break;
            case 2:
                tv_tip.setText("再次购买");
                tv_tip.setBackgroundResource(R.drawable.shape_label_green);
                break;
            case 3:
                tv_tip.setText("已售完");
                tv_tip.setBackgroundResource(R.drawable.shape_label_gray);
                break;
            case 4:
                tv_tip.setText("已购买");
                tv_tip.setBackgroundResource(R.drawable.shape_label_red);
                break;
            default:
                tv_tip.setText("购买");
                tv_tip.setBackgroundResource(R.drawable.shape_label_green);
                break;
        }
    }
}
