/*
 * Lists the vouchers from the same wallet endpoint the balance screen uses, reading only its
 * "cardList" array. onLaunch sets up the list and its empty view, shows a loading dialog and
 * fetches on a pool thread. On success Gson maps the array to voucher models, and a new
 * VoucherAdapter is set on the list. Each row's price, name, date line and state label come from
 * one model.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privano.BaseApplication;
import com.privano.PrivanoBaseAdapter;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.mywallet.model.IndexWalletVoucherModel;
import com.rensavio.widget.TitleBarView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 我的卡券: the member's vouchers (the cards counted by the wallet), with value, period and state.
 */
public class IndexWalletMyVoucherFrag extends BaseFragment {
    /**
     * Indexed by the voucher's status: 0 unused, 1 used, 2 expired. A status must be 0, 1 or 2 to
     * index it.
     */
    private static final String[] STATUS = {"未使用", "已使用", "已过期"};

    public static void toFragment(FragmentActivity activity, boolean isSliding) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSliding", isSliding);
        FragmentMrg.toFragment(activity, IndexWalletMyVoucherFrag.class, bundle, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.wallet_voucher_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("我的卡券");
        final ListView listView = (ListView) findViewById(R.id.list_view);
        // With no adapter yet, ListView counts as empty, so nodata shows while loading and stays
        // if the request fails.
        listView.setEmptyView(findViewById(R.id.nodata));
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(String.class, ConfigUrlMrg.MONEY_MY_WALLET, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                cancelProgressDialog();
                try {
                    // A missing "cardList" falls back to "[]", so the adapter gets an empty list
                    // and nodata shows.
                    ArrayList<IndexWalletVoucherModel> cards = new Gson().fromJson(new JSONObject(body).optString("cardList", "[]"),
                            new TypeToken<ArrayList<IndexWalletVoucherModel>>() {}.getType());
                    VoucherAdapter adapter = new VoucherAdapter();
                    adapter.setDatas(cards);
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFail(int code) {
                // Closing the dialog here as well as on success keeps a failed request from
                // leaving it up.
                cancelProgressDialog();
                return super.onFail(code);
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment; it inflates rows with the application
     * context.
     */
    private static class VoucherAdapter extends PrivanoBaseAdapter<IndexWalletVoucherModel> {
        VoucherAdapter() {
            super(BaseApplication.getInstance(), R.layout.wallet_voucher_item);
        }

        /**
         * A used voucher (status 1) shows the time it was used; any other status shows the from-to
         * validity period, and the label comes from STATUS.
         */
        @Override
        protected void getView(ViewHolder holder, int position) {
            IndexWalletVoucherModel item = getItem(position);
            ((TextView) holder.get(R.id.tv_price)).setText("¥" + item.price);
            ((TextView) holder.get(R.id.tv_name)).setText(item.name);
            ((TextView) holder.get(R.id.tv_date)).setText(item.status == 1 ? "使用时间：" + item.useDt : "有效期：" + item.from + " 至 " + item.to);
            ((TextView) holder.get(R.id.tv_status)).setText(STATUS[item.status]);
        }
    }
}
