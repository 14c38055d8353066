package com.rensavio.widget.pageview;

import com.google.gson.Gson;
import com.privano.PrivanoBaseAdapter;
import com.rensavio.mvp.http.ObjectLoader;
import com.tool.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * XListView分页加载：按page/rows请求url，把body中rows数组解析为T追加到适配器，
 * pager.lastPage为"true"时关闭加载更多
 */
public class PageViewControl<T> implements XListView.IXListViewListener {
    private static final int ROWS = 10;
    private final XListView mListView;
    private final Class<T> mClass;
    private final PrivanoBaseAdapter<T> mAdapter;
    private final String mUrl;
    private final onPageViewListenerAdapter mListener;
    private String mRowsString = "rows";
    private int mPage = 1;

    public static class onPageViewListenerAdapter {
        public void onDataCallBack(int page, ArrayList data) {
        }

        public void onStopLoading() {
        }
    }

    public PageViewControl(XListView listView, Class<T> cls, PrivanoBaseAdapter<T> adapter, String url, onPageViewListenerAdapter listener) {
        mListView = listView;
        mClass = cls;
        mAdapter = adapter;
        mUrl = url;
        mListener = listener;
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    public void setRowsString(String rowsString) {
        mRowsString = rowsString;
    }

    public void setListRreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    public void load() {
        request(mPage);
    }

    @Override
    public void onRefresh() {
        request(1);
    }

    @Override
    public void onLoadMore() {
        request(mPage);
    }

    private void request(final int page) {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.putPostValue("page", page + "");
        loader.putPostValue("rows", ROWS + "");
        loader.loadBodyObject(String.class, mUrl, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                super.onBodyObjectSuccess(isCache, body);
                ArrayList<T> list = new ArrayList<>();
                boolean lastPage = true;
                try {
                    JSONObject obj = new JSONObject(body);
                    JSONArray rows = obj.optJSONArray(mRowsString);
                    Gson gson = new Gson();
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        list.add(gson.fromJson(rows.getString(i), mClass));
                    }
                    JSONObject pager = obj.optJSONObject("pager");
                    lastPage = pager == null || "true".equals(pager.optString("lastPage"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (page == 1) {
                    mAdapter.removeAllData();
                }
                mAdapter.addData(list);
                mAdapter.notifyDataSetChanged();
                mPage = page + 1;
                mListView.setPullLoadEnable(!lastPage);
                stopLoading();
                if (mListener != null) {
                    mListener.onDataCallBack(page, list);
                }
            }

            @Override
            public boolean onFail(int code) {
                stopLoading();
                return super.onFail(code);
            }
        });
    }

    private void stopLoading() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        if (mListener != null) {
            mListener.onStopLoading();
        }
    }
}
