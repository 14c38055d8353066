/*
 * Searches hospitals by keyword within a city passed in by the caller, optionally with
 * coordinates, and shows the results page by page. onLaunch wires the back and search buttons, the
 * keyboard's search key and the list, then reads cityName, lon and lat from the arguments. Each
 * search resets to page 1 and calls loadDatas with the typed text. reSet is raised by UITool's
 * text-change listener and makes the next load-more restart at page 1 instead of appending results
 * for a different keyword. Leaving hands cityName back as selectCity, which the hospital list
 * treats as a chosen city.
 */
package com.rensavio.mvp.ui.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privano.BaseApplication;
import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ui.doctor.adapter.InternetHospitalAdapter;
import com.rensavio.mvp.ui.doctor.model.InternetHospitalModel;
import com.tool.AppUtil;
import com.tool.UITool;
import com.tool.xlistview.XListView;

/***
 * @Description:搜索医院
 * @type InternetSearchHospitalFrag
 */
public class InternetSearchHospitalFrag extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, UITool.onTextChangedListen {

    private EditText et_search;
    private XListView list_view;
    private InternetHospitalAdapter mAdapter;
    private int pageNum = 1;
    /**
     * Total pages from the last response; it is 0 before any search.
     */
    private int pageSize;
    /**
     * Set when the search text changes, so load-more does not append pages for a new keyword to
     * the old results.
     */
    private boolean reSet = false;
    private LinearLayout no_search;
    /**
     * Caller arguments. They stay null when absent or empty, and loadDatas then leaves them out of
     * the request.
     */
    private String cityName;
    private String lon;
    private String lat;

    public static void toFragment(FragmentActivity act, String cityName) {
        Bundle bc = new Bundle();
        bc.putString("cityName", cityName);
        FragmentMrg.toFragment(act, InternetSearchHospitalFrag.class, bc, false);
    }

    public static void toFragment(FragmentActivity act, String cityName, String lon, String lat) {
        Bundle bc = new Bundle();
        bc.putString("cityName", cityName);
        bc.putString("lon", lon);
        bc.putString("lat", lat);
        FragmentMrg.toFragment(act, InternetSearchHospitalFrag.class, bc, false);
    }

    @Override
    public void onLaunch(Bundle arg) {
        super.onLaunch(arg);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_top_right).setOnClickListener(this);
        no_search = (LinearLayout) findViewById(R.id.no_search);
        no_search.findViewById(R.id.tv_back).setOnClickListener(this);
        list_view = (XListView) findViewById(R.id.list_view);
        list_view.setPullLoadEnable(true);
        list_view.setPullRefreshEnable(true);
        list_view.setXListViewListener(this);
        mAdapter = new InternetHospitalAdapter();
        list_view.setAdapter(mAdapter);
        // pageSize is still 0 here, so both pull gestures end up disabled until the first result
        // arrives, overriding the two calls above.
        list_view.setPullLoadEnable(pageNum < pageSize);
        list_view.setPullRefreshEnable(pageNum < pageSize);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bc = new Bundle();
                // Offset by one for the list's own leading row, since no header is added here.
                bc.putString("hospitalId", mAdapter.getList().get(i - 1).getHospitalId());
                bc.putString("hospitalName", mAdapter.getList().get(i - 1).getHospitalName());
                bc.putString("hospitalPic", mAdapter.getList().get(i - 1).getSquareCoverUrl());
                FragmentMrg.toFragment(getActivity(), HospitalDetailFragment.class, bc, false);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        UITool.setEditWithClearButton(et_search, R.drawable.seach_clear);
        UITool.autoOpenInputMethod(mContext, et_search);
        UITool.setListen(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Searches on the keyboard's search action or on a plain enter (IME_NULL); an
                // all-blank keyword only shows a toast. Returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    if (!"".equals(et_search.getText().toString().trim()) && !TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        reSet = false;
                        pageNum = 1;
                        loadDatas(et_search.getText().toString());
                        // The keyboard is hidden after a 300 ms delay.
                        ThreadHandler.postUiThread(() -> AppUtil.closeInputKeyboard(getActivity()), 300);
                    } else {
                        Toast.makeText(BaseApplication.getInstance(), "关键字不能为空", Toast.LENGTH_SHORT).show();

                    }

                }

                return true;
            }
        });
        if (arg != null && !TextUtils.isEmpty(arg.getString("cityName"))) {
            cityName = arg.getString("cityName");
        }
        // lon and lat arrive only through the four-argument toFragment, which the hospital list
        // uses when it has a fix.
        if (arg != null && !TextUtils.isEmpty(arg.getString("lon"))) {
            lon = arg.getString("lon");
        }
        if (arg != null && !TextUtils.isEmpty(arg.getString("lat"))) {
            lat = arg.getString("lat");
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.internet_search_layout;
    }

    @Override
    public boolean onBackPress() {
        Bundle bc = new Bundle();
        // Returns the current city under selectCity, and the hospital list reloads that city on
        // receipt.
        bc.putString("selectCity", cityName);
        FragmentMrg.toBack(getActivity(), bc);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every click, including back, closes the keyboard after 300 ms.
        ThreadHandler.postUiThread(() -> AppUtil.closeInputKeyboard(getActivity()), 300);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                onBackPress();
                break;
            case R.id.btn_top_right://搜索
                // trim() rejects keywords made only of spaces, but the untrimmed text is what gets
                // sent.
                if (!"".equals(et_search.getText().toString().trim()) && !TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    reSet = false;
                    pageNum = 1;
                    loadDatas(et_search.getText().toString());
                } else {
                    Toast.makeText(BaseApplication.getInstance(), "关键字不能为空", Toast.LENGTH_SHORT).show();

                }
                break;
            default:

                break;
        }
    }

    private void loadDatas(String hospitalName) {
        ObjectLoader<InternetHospitalModel> loader = new ObjectLoader();
        if (!TextUtils.isEmpty(cityName)) {
            // 全国 is sent as an empty cityName, matching the hospital list's request.
            loader.putPostValue("cityName", cityName.equals("全国") ? "" : cityName);
        }
        if (!TextUtils.isEmpty(hospitalName)) {
            loader.putPostValue("hospitalName", hospitalName);
        }
        if (!TextUtils.isEmpty(lon)) {
            loader.putPostValue("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            loader.putPostValue("lat", lat);
        }
        loader.putPostValue("page", pageNum + "");
        loader.putPostValue("rows", "10");
        loader.setThreadId(ObjectLoader.POOL_THREAD_2);
        loader.loadBodyObject(InternetHospitalModel.class, ConfigUrlMrg.HOSP_ITAL_LIST_NEW, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean objectBody, InternetHospitalModel model) {
                super.onBodyObjectSuccess(objectBody, model);
                // Page 1 replaces the results and later pages append. Both pull gestures stay on
                // only while pageNum is below the total; for example, page 2 of 2 disables both.
                pageSize = model.getPager().getTotalPages();
                if (pageNum == 1) {//刷新
                    mAdapter.setList(model.getObj());
                } else {
                    mAdapter.addList(model.getObj());
                }
                list_view.setPullLoadEnable(pageNum < pageSize);
                list_view.setPullRefreshEnable(pageNum < pageSize);
                mAdapter.notifyDataSetChanged();
                // The empty-state view shows only when the whole list is empty.
                no_search.setVisibility(mAdapter.getList().size() == 0 ? View.VISIBLE : View.GONE);
                list_view.stopLoadMore();
                list_view.stopRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1 with the current text and clears reSet.
        pageNum = 1;
        if (reSet) {
            reSet = false;
            pageNum = 1;
        }
        loadDatas(et_search.getText().toString());
    }

    @Override
    public void onLoadMore() {
        // After a text change, load-more reloads page 1 for the new text. Otherwise it asks for
        // the next page only while pages remain, and else just stops the indicator.
        if (reSet) {
            reSet = false;
            pageNum = 1;
            loadDatas(et_search.getText().toString());
        } else {
            if (pageNum < pageSize) {
                pageNum++;
                loadDatas(et_search.getText().toString());
            } else {
                list_view.stopLoadMore();
            }
        }
    }

    @Override
    public void onTextChange() {
        reSet = true;
    }
}
