/*
 * Loads the member's favourite radio items once on launch and shows them with RadioItemAdapter, or
 * shows the nodata view when the list is empty. The progress dialog opened before the request is
 * closed on both success and failure.
 */
package com.rensavio.mvp.ui.personalcenter.myfavorite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.trj.radio.RadioItemAdapter;
import com.rensavio.trj.radio.model.RadioAlbumItem;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;

/**
 * 我的收藏: the radio programmes the member keeps as favourites (RADIO_COLLECT_LIST).
 */
public class IndexFavoriteRadioFrag extends BaseFragment {

    /**
     * @param type 0 = radio programmes
     */
    public static void toFragment(FragmentActivity activity, int type, boolean isSliding) {
        // Opens the screen as a new entry, with type and isSliding in its arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isSliding", isSliding);
        FragmentMrg.toFragment(activity, IndexFavoriteRadioFrag.class, bundle, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.radio_list_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("我的收藏");
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<RadioAlbumItem> loader = new ObjectLoader<RadioAlbumItem>();
        // Runs the request on the loader's POOL_THREAD_2 pool.
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        // Only the body array is parsed, into RadioAlbumItem objects; the URL is built from the
        // configured head.
        loader.loadBodyArray(RadioAlbumItem.class, ConfigUrlMrg.getUrlHead() + "api/RADIO_COLLECT_LIST", loader.new CallBack() {
            @Override
            public void onBodyArraySuccess(boolean isCache, ArrayList<RadioAlbumItem> list) {
                cancelProgressDialog();
                // Each success replaces the whole list, and the adapter gets its own Object-typed
                // list.
                findViewById(R.id.nodata).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                ((ListView) findViewById(R.id.list_view)).setAdapter(new RadioItemAdapter(IndexFavoriteRadioFrag.this, new ArrayList<Object>(list)));
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                // After the dialog closes, the default failure handling still runs and decides the
                // return value.
                return super.onFail(code);
            }
        });
    }
}
