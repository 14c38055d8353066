/*
 * toFragment opens the screen and passes isSliding in the bundle. onLaunch then shows a loading
 * dialog and fetches the wallet body on a pool thread. The same JSON body is parsed twice with
 * Gson: once as the account info for the balance and notes, and once for its "rows" array as
 * statement entries. show then fills the balance text, the notes one per line, and the list, whose
 * empty view appears when there are no rows.
 */
package com.rensavio.mvp.ui.personalcenter.mywallet;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.personalcenter.mywallet.adapter.IndexWalletBalanceAdapter;
import com.rensavio.mvp.ui.personalcenter.mywallet.model.AccountBalancefInfo;
import com.rensavio.mvp.ui.personalcenter.mywallet.model.BalanceStatementInfo;
import com.rensavio.widget.TitleBarView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 账户余额: the balance with its notes and the statement of the wallet's records.
 */
public class IndexWalletBalanceFrag extends BaseFragment {

    public static void toFragment(FragmentActivity activity, boolean isSliding) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSliding", isSliding);
        FragmentMrg.toFragment(activity, IndexWalletBalanceFrag.class, bundle, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.wallet_balance_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("账户余额");
        // Closed in both callbacks below, so a failed request does not leave it on screen.
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(String.class, ConfigUrlMrg.MONEY_MY_WALLET, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                cancelProgressDialog();
                try {
                    AccountBalancefInfo info = new Gson().fromJson(body, AccountBalancefInfo.class);
                    // optString falls back to "[]" when "rows" is absent, which gives an empty
                    // list rather than null, so the empty view shows.
                    ArrayList<BalanceStatementInfo> rows = new Gson().fromJson(new JSONObject(body).optString("rows", "[]"),
                            new TypeToken<ArrayList<BalanceStatementInfo>>() {}.getType());
                    show(info, rows);
                } catch (Exception e) {
                    // Any parse error, including a body that is not JSON, is only logged; after
                    // the dialog closes the screen stays unfilled.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                // After closing the dialog, the parent's failure handling still decides the return
                // value.
                return super.onFail(code);
            }
        });
    }

    /**
     * Formats the balance with %.2f in the device's default locale, so 3.5 shows as 3.50 and the
     * decimal separator follows the device.
     */
    private void show(AccountBalancefInfo info, ArrayList<BalanceStatementInfo> rows) {
        ((TextView) findViewById(R.id.tv_balance)).setText(String.format("%.2f", info.money));
        TextView memo = (TextView) findViewById(R.id.tv_memo);
        // A null notes array gives empty text; otherwise each note gets its own line.
        memo.setText(info.memo == null ? "" : TextUtils.join("\n", info.memo));
        ListView listView = (ListView) findViewById(R.id.list_view);
        // Set before the adapter, so an empty rows list shows the nodata view.
        listView.setEmptyView(findViewById(R.id.nodata));
        IndexWalletBalanceAdapter adapter = new IndexWalletBalanceAdapter();
        adapter.setDatas(rows);
        listView.setAdapter(adapter);
    }
}
