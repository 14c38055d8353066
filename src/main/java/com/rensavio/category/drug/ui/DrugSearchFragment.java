/*
 * Runs the drug search screen: the title bar is swapped for a search field, and each edit, the
 * keyboard's search action or the right-hand button runs a search whose paged results are gathered
 * into listdatas and shown through SearchDrugAdapter. A popup of history and hot searches is
 * loaded shortly after launch, and again on resume while no search text is set. Picking a drug
 * from either the list or the popup first records it on the server, then opens DrugDetailFragment.
 * searchSeq is bumped on every search so that only the newest response changes the list.
 */
package com.rensavio.category.drug.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.drug.adapter.SearchDrugAdapter;
import com.rensavio.category.drug.model.HistoryAndHotSearch;
import com.rensavio.category.drug.model.SearchDrugModel;
import com.rensavio.category.drug.widget.DrugSearchPopupWindow;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.UITool;
import com.tool.xlistview.XListView;

import java.util.ArrayList;

/**
 * Acts as its own click, list-item and text-change listener, so the back and search buttons,
 * result rows and every edit of the search field all come back to this one object.
 */
public class DrugSearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

    private TitleBarView mBarView;
    private EditText titleEditTextView;
    private SearchDrugAdapter mAdapter;
    private View newTitleView;
    private XListView mListView;

    private TextView textView;
    private ImageView imageView;
    private LinearLayout lodinggroup;
    /**
     * Last text read from the search field by search(); while it is empty, onResume reloads the
     * history/hot popup.
     */
    private String loadStr = "";
    private DrugSearchPopupWindow mDrugSearchPopupWindow;
    private DrugNameTabFragment.OnSelectDrugListener onSelectDrugListener;
    /**
     * The same list instance is handed to the adapter, so results are shown by changing this list
     * in place and then calling notifyDataSetChanged.
     */
    private ArrayList<SearchDrugModel.RowsBean> listdatas = new ArrayList<>();
    /**
     * Counter that tags each request; requestSearch keeps the value current at send time and drops
     * any response whose tag no longer matches.
     */
    private int searchSeq;

    /**
     * All three branches end in showPop, which builds a new popup; a popup that is still visible
     * is dismissed first so the new one replaces it rather than stacking on top.
     */
    private void showPopupWindow(View view, ArrayList<HistoryAndHotSearch.HistoryModels> historyModels, ArrayList<HistoryAndHotSearch.HotModels> hotModels) {
        if (mDrugSearchPopupWindow == null) {
            showPop(view, historyModels, hotModels);
        } else if (mDrugSearchPopupWindow.isShowing()) {
            mDrugSearchPopupWindow.dismiss();
            showPop(view, historyModels, hotModels);
        } else {
            showPop(view, historyModels, hotModels);
        }
    }

    /**
     * A new DrugSearchPopupWindow is made on every call and stored in the field, so onResume,
     * onClick and onBackPress always act on the latest one.
     */
    private void showPop(View view, ArrayList<HistoryAndHotSearch.HistoryModels> historyModels, ArrayList<HistoryAndHotSearch.HotModels> hotModels) {
        mDrugSearchPopupWindow = new DrugSearchPopupWindow(getActivity());
        mDrugSearchPopupWindow.initHistoryData(historyModels);
        mDrugSearchPopupWindow.initHotData(hotModels);
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard stay usable for the search
        // field while the popup hangs below the title view.
        mDrugSearchPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mDrugSearchPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDrugSearchPopupWindow.showAsDropDown(view);
        // Clearing history goes to requestClearHistory, which reloads the popup; picking an entry
        // follows the same record-then-open path as a click in the result list.
        mDrugSearchPopupWindow.addSearListenr(new DrugSearchPopupWindow.SearchListenr() {
            @Override
            public void onClearClick() {
                requestClearHistory();
            }

            @Override
            public void itemClick(SearchDrugModel.RowsBean alertsBean) {
                requestMedicineRecord(alertsBean);
            }

        });
    }

    @Override
    public void onLaunch(Bundle bundle) {
        initView();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.drug_fragment_drug_search;
    }

    private void initView() {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        // resetLayout puts the search layout into the title bar, and its back and right-hand
        // buttons, not the bar's defaults, are sent to onClick.
        newTitleView = mBarView.resetLayout(R.layout.health_search_titleview);
        newTitleView.findViewById(R.id.btn_back).setOnClickListener(this);
        titleEditTextView = (EditText) newTitleView.findViewById(R.id.search_et);
        newTitleView.findViewById(R.id.btn_top_right).setOnClickListener(this);
        UITool.setEditWithClearButton(titleEditTextView, R.drawable.seach_clear);
        UITool.autoOpenInputMethod(mContext, titleEditTextView);
        titleEditTextView.setFocusable(true);
        titleEditTextView.setFocusableInTouchMode(true);
        titleEditTextView.requestFocus();
        titleEditTextView.addTextChangedListener(this);
        lodinggroup = (LinearLayout) findViewById(R.id.lin_group_of_search);
        imageView = (ImageView) findViewById(R.id.loadingImageView_of_search);
        textView = (TextView) findViewById(R.id.tv_of_search);
        titleEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // The search key hides the keyboard and runs search(true), so an empty field shows
                // a hint and a non-empty one shows the loading view; returning true consumes the
                // key, while any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) titleEditTextView.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    UITool.closeInputMethodManager(getActivity());
                    search(true);
                    return true;
                }
                return false;
            }
        });
        initListView();
        // The first history/hot request waits 500 ms, giving the layout and keyboard time to
        // settle before the popup is anchored to newTitleView.
        ThreadHandler.postUiThread(new Runnable() {

            @Override
            public void run() {
                requestHistoryAndHot();
            }
        }, 500);
    }

    /**
     * Always fetched without cache; the progress dialog is cancelled on success and on failure,
     * and a null body leaves the current popup as it is.
     */
    private void requestHistoryAndHot() {
        this.showProgressDialog("正在加载中...");
        ObjectLoader<HistoryAndHotSearch> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.loadBodyObject(HistoryAndHotSearch.class, ConfigUrlMrg.QUERY_HISTORY_HOT, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, HistoryAndHotSearch object) {
                super.onBodyObjectSuccess(isCache, object);
                cancelProgressDialog();
                if (object != null) {
                    showPopupWindow(newTitleView, object.obj.historyModels, object.obj.hotModels);
                }
            }

            @Override
            public boolean onFail(int stateCode) {
                cancelProgressDialog();
                return super.onFail(stateCode);
            }
        });
    }

    /**
     * After the server clears the history, the history and hot lists are fetched again so the
     * popup shows the new, empty history.
     */
    private void requestClearHistory() {
        this.showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.loadBodyObject(String.class, ConfigUrlMrg.CLEAR_HISTORY, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String object) {
                super.onBodyObjectSuccess(isCache, object);
                cancelProgressDialog();
                requestHistoryAndHot();
            }

            @Override
            public boolean onFail(int stateCode) {
                cancelProgressDialog();
                return super.onFail(stateCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when no search text is set and a popup exists but is hidden, as when coming
        // back from the detail screen; on first launch the popup is still null, and the delayed
        // request in initView loads it instead.
        if (TextUtils.isEmpty(loadStr)) {
            if (null != mDrugSearchPopupWindow) {
                if (!mDrugSearchPopupWindow.isShowing()) {
                    ThreadHandler.postUiThread(new Runnable() {

                        @Override
                        public void run() {
                            requestHistoryAndHot();
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Pull-to-refresh is on, yet both listener callbacks only stop the refresh and load-more
     * indicators after 2 s and fetch nothing; pull-to-load starts off and is switched by search
     * and by each response.
     */
    private void initListView() {
        mListView = (XListView) findViewById(R.id.list_view_of_search);
        mAdapter = new SearchDrugAdapter(getActivity().getApplicationContext(), listdatas, R.layout.item_search_drug);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                ThreadHandler.postUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                ThreadHandler.postUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                }, 2000);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The popup is dismissed before leaving so it does not stay over the screen that
                // follows.
                if (null != mDrugSearchPopupWindow) {
                    if (mDrugSearchPopupWindow.isShowing()) {
                        mDrugSearchPopupWindow.dismiss();
                    }
                }
                FragmentMrg.toBack(getActivity(), null, false);
                break;
            case R.id.btn_top_right:
                search(true);
                break;
        }
    }

    /**
     * isTip is true for the button and the keyboard action and false for typing, so clearing the
     * field by typing neither shows the hint nor the loading view.
     */
    private void search(boolean isTip) {
        this.loadStr = titleEditTextView.getText() + "";
        // The counter goes up even when the text is empty, so a response still in flight for the
        // earlier text is dropped, and the rows already shown stay in the list.
        searchSeq++;
        if (!TextUtils.isEmpty(loadStr)) {
            if (null != mDrugSearchPopupWindow) {
                if (mDrugSearchPopupWindow.isShowing()) {
                    mDrugSearchPopupWindow.dismiss();
                }
            }
        }
        if (TextUtils.isEmpty(loadStr)) {
            if (isTip) {
                this.showToast("请输入您要搜索的关键字");
            }
            return;
        }
        // Emptying the list makes requestSearch ask for page 1, since 0 / 20 + 1 = 1.
        listdatas.clear();
        mListView.setPullLoadEnable(true);

        requestSearch(loadStr, isTip);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adpater = (ListAdapter) parent.getAdapter();
        // The row is read through the clicked view's adapter at that position, and a null item is
        // ignored.
        SearchDrugModel.RowsBean alertsBean = (SearchDrugModel.RowsBean) adpater.getItem(position);
        if (null != alertsBean) {
            requestMedicineRecord(alertsBean);
        }
    }

    /**
     * Posts the drug's searchDrugId to the record endpoint and, only on success, opens
     * DrugDetailFragment with the bean put into the bundle as a Serializable; on failure the user
     * stays on this screen.
     */
    private void requestMedicineRecord(final SearchDrugModel.RowsBean alertsBean) {
        this.showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        loader.putPostValue("id", alertsBean.searchDrugId);
        loader.loadBodyObject(String.class, ConfigUrlMrg.ADD_DRUGS_SEARCH, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String object) {
                super.onBodyObjectSuccess(isCache, object);
                cancelProgressDialog();
                FragmentMrg.toFragment(getActivity(), DrugDetailFragment.class, BundleHelper.getBundleBySerializable(alertsBean), true);
            }

            @Override
            public boolean onFail(int stateCode) {
                cancelProgressDialog();
                return super.onFail(stateCode);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts a new search with no hint and no loading view; with fast typing only
        // the response to the latest text is applied.
        search(false);
    }

    /**
     * Rows per page; the page number is derived from rows already loaded, e.g. 40 rows gives 40 /
     * 20 + 1 = 3.
     */
    private final int PAGE_COUNT = 20;

    private void requestSearch(final String searchName, boolean isProgress) {
        if (isProgress) {
            this.starSearch();
        }
        // Captured now so the callback can tell whether a newer search has started since this
        // request went out.
        final int seq = searchSeq;
        ObjectLoader<SearchDrugModel> loader = new ObjectLoader<>();
        loader.putPostValue("searchName", searchName);
        loader.putPostValue("page", (listdatas.size() / PAGE_COUNT + 1) + "");
        loader.putPostValue("rows", PAGE_COUNT + "");
        loader.loadBodyObject(SearchDrugModel.class, ConfigUrlMrg.INQUIRY_DRUG, loader.new CallBack() {

            @Override
            public void onBodyObjectSuccess(boolean isCache, SearchDrugModel object) {
                super.onBodyObjectSuccess(isCache, object);
                cancelProgressDialog();
                // The progress dialog is cancelled before this check, so even a dropped response
                // cancels it.
                if (seq != searchSeq) {
                    return;
                }
                int totalRows = object.pager.totalRows;
                // Compared with the row count before this page is appended: for a first page with
                // totalRows 35 and 0 rows held, 35 != 0 keeps pull-to-load on; only totalRows 0 on
                // a first page turns it off here.
                if (totalRows == listdatas.size()) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                if (totalRows != 0) {
                    for (int i = 0; i < object.rows.size(); i++) {
                        // Each row is copied field by field into a new RowsBean; only these seven
                        // fields reach the list and, later, the detail screen.
                        SearchDrugModel.RowsBean alertsBean = new SearchDrugModel.RowsBean();
                        alertsBean.searchDrugId = object.rows.get(i).searchDrugId;
                        alertsBean.businessName = object.rows.get(i).businessName;
                        alertsBean.manufacturer = object.rows.get(i).manufacturer;
                        alertsBean.drugName = object.rows.get(i).drugName;
                        alertsBean.drugUsage = object.rows.get(i).drugUsage;
                        alertsBean.sideEffect = object.rows.get(i).sideEffect;
                        alertsBean.adverseReactions = object.rows.get(i).adverseReactions;
                        listdatas.add(alertsBean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // An empty list after the merge shows the no-results view; otherwise the list is
                // shown and the loading group hidden.
                if (listdatas.size() == 0) {
                    notFindResoult();
                } else {
                    notifySearchList();
                }
            }

            @Override
            public boolean onFail(int stateCode) {

                return super.onFail(stateCode);
            }

        });
    }

    /**
     * Reuses the loading group from starSearch, swapping the animation for a static no-data image
     * and a muted text colour.
     */
    public void notFindResoult() {
        mListView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.task_no_data);
        textView.setTextColor(getResources().getColor(R.color.text_color_1));
        textView.setText("暂无相关药品");
    }

    public void starSearch() {
        mListView.setVisibility(View.GONE);
        lodinggroup.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.loading_anim);
        // The cast needs loading_anim to be an animation drawable; otherwise it throws
        // ClassCastException.
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        textView.setTextColor(getResources().getColor(R.color.text_color_3));
        textView.setText("正在努力搜索中...");
        anim.start();
    }

    public void notifySearchList() {
        mListView.setVisibility(View.VISIBLE);
        lodinggroup.setVisibility(View.GONE);
    }

    /**
     * The popup is dismissed before the base class handles back, so it does not outlive this
     * fragment.
     */
    @Override
    public boolean onBackPress() {
        if (null != mDrugSearchPopupWindow) {
            if (mDrugSearchPopupWindow.isShowing()) {
                mDrugSearchPopupWindow.dismiss();
            }
        }
        return super.onBackPress();
    }

}
