/*
 * Renders BalanceStatementInfo entries into money_balance_list rows, following the same steps as
 * the record adapter for MyWalletModel rows. getView looks up the views and requires moneyType,
 * recordType and money to be non-empty. It then shows the image and content. It prefixes the
 * amount with "-" and colors it blue_money1 when moneyType is "2", and uses "+" with text_reds
 * otherwise. insertDt is shown only when present.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.personalcenter.mywallet.model.BalanceStatementInfo;
import com.tool.ImageLoaderUtil;

public class IndexWalletBalanceAdapter extends PrivanoBaseAdapter<BalanceStatementInfo> {


    public IndexWalletBalanceAdapter() {
        super(BaseApplication.getInstance(), R.layout.money_balance_list);
    }

    @Override
    protected void getView(ViewHolder holder, int position) {
        BalanceStatementInfo item = getItem(position);
        TextView takeMoney = (TextView) holder.get(R.id.money);
        TextView memberName = (TextView) holder.get(R.id.memberName);
        ImageView rewards_img = (ImageView) holder.get(R.id.rewards_img);
        // If this check fails, the method returns before writing anything, so a reused row view
        // keeps the old item's texts and image.
        if (item.moneyType == null || TextUtils.isEmpty(item.moneyType.toString())
                || item.recordType == null || TextUtils.isEmpty(item.recordType.toString())
                || item.money == null || TextUtils.isEmpty(item.money.toString())
                ) {
            return;
        }
        try {
            // The comparison is an exact String match, so "2" with surrounding spaces falls into
            // the "+" branch.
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

            // An empty insertDt leaves the time view's previous text in place.
            if (!TextUtils.isEmpty(item.insertDt)) {
                TextView time = (TextView) holder.get(R.id.insertDt);
                time.setText(item.insertDt);
            }


        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here. Any other runtime exception propagates to
            // the caller.
            e.printStackTrace();
        }


    }
}
