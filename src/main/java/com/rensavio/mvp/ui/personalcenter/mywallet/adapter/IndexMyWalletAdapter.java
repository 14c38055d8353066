/*
 * Binds wallet records (MyWalletModel.RowsBean) into rows of the money_balance_list layout. For
 * each position, getView takes the item and gets the amount, name and image views from the holder.
 * If the item lacks required data, it returns early. Otherwise it loads recordPic, shows content
 * and writes a signed, colored amount, then sets the time view when insertDt has text.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.personalcenter.mywallet.model.MyWalletModel;
import com.tool.ImageLoaderUtil;

public class IndexMyWalletAdapter extends PrivanoBaseAdapter<MyWalletModel.RowsBean> {


    public IndexMyWalletAdapter() {
        super(BaseApplication.getInstance(), R.layout.money_balance_list);
    }

    @Override
    protected void getView(PrivanoBaseAdapter.ViewHolder holder, int position) {
        MyWalletModel.RowsBean item = getItem(position);
        TextView takeMoney = (TextView) holder.get(R.id.money);
        TextView memberName = (TextView) holder.get(R.id.memberName);
        ImageView rewards_img = (ImageView) holder.get(R.id.rewards_img);
        // moneyType, recordType and money must all be non-null and non-empty. If any is missing,
        // the row's views keep whatever they held before, including values from a recycled row.
        if (item.moneyType == null || TextUtils.isEmpty(item.moneyType.toString())
                || item.recordType == null || TextUtils.isEmpty(item.recordType.toString())
                || item.money == null || TextUtils.isEmpty(item.money.toString())
                ) {
            return;
        }
        try {
            // For example, money "12.5" with moneyType "2" shows "-12.5" in blue_money1. Any other
            // moneyType, such as "1" or "3", shows "+12.5" in text_reds.
            if (item.moneyType.equals("2")) {//1 是入帐 2是出帐
                ImageLoaderUtil.getInstance(context).displayImage(item.recordPic, rewards_img, ImageLoaderUtil.default_options_knowledge_index);
                memberName.setText(item.content);
                takeMoney.setText("-" + item.money);


                takeMoney.setTextColor(context.getResources().getColor(R.color.blue_money1));
            } else {
                ImageLoaderUtil.getInstance(context).displayImage(item.recordPic, rewards_img, ImageLoaderUtil.default_options_knowledge_index);
                memberName.setText(item.content);
                takeMoney.setText("+" + item.money);
                takeMoney.setTextColor(context.getResources().getColor(R.color.text_reds));
            }

            // When insertDt is empty, the time view is not touched and keeps its earlier text.
            if (!TextUtils.isEmpty(item.insertDt)) {
                TextView time = (TextView) holder.get(R.id.insertDt);
                time.setText(item.insertDt);
            }

        } catch (Resources.NotFoundException e) {
            // getColor can throw this if a color resource is missing. The image and texts set
            // before that point stay on screen.
            e.printStackTrace();
        }
    }
}
