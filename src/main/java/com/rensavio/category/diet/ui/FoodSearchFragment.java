/*
 * Screen for searching foods, with a search field in place of the normal title bar. On every
 * resume it fetches hot search terms from the server and reads the saved history, stored in
 * SharedPreferences as a JSON list, then shows both in a popup dropped below the title. A search
 * can come from the keyboard's search key, the right title button or a popup item. It closes the
 * popup, appends the term to the in-memory history, saves that list as JSON and opens
 * FoodHeatListFragment with the term under "searchName". Clearing history empties and saves the
 * list, then fetches again so the popup is rebuilt.
 */
package com.rensavio.category.diet.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensavio.TNBApplication;
import com.rensavio.category.diet.model.FoodSearchModel;
import com.rensavio.category.diet.widget.FoodSearchPopupWindow;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.SPUtils;
import com.tool.UITool;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 食物搜索
 */
public class FoodSearchFragment extends BaseFragment implements View.OnClickListener {

    /**
     * In-memory history from the application object; it is written to preferences on each change,
     * while the popup is filled from the saved preferences copy.
     */
    private List<String>       historyModels;
    private FoodSearchPopupWindow mDrugSearchPopupWindow;
    private View               newTitleView;
    private EditText           titleEditTextView;
    private TitleBarView       mBarView;

    @Override
    public int getViewLayoutId() {
        return R.layout.drug_fragment_drug_search;
    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        initView();
    }

    /**
     * 显示搜索框和列表弹出框
     */
    private void showPopupWindow(View view, List<String> historyLits, List<String> item) {
        if (mDrugSearchPopupWindow == null) {
            showPop(view, historyLits, item);
        } else {
            if (mDrugSearchPopupWindow.isShowing()) {
                mDrugSearchPopupWindow.dismiss();
                showPop(view, historyLits, item);
            } else {
                showPop(view, historyLits, item);
            }
        }
    }

    /**
     * 新建弹出框，初始化弹出控件
     */
    private void showPop(final View view, List<String> historyLits, List<String> item) {
        // A new instance each time, so the history and hot lists are always those passed in and
        // not leftovers from an earlier popup.
        mDrugSearchPopupWindow = new FoodSearchPopupWindow(getActivity());
        mDrugSearchPopupWindow.initHistoryData(historyLits);
        mDrugSearchPopupWindow.initHotData(item);
        // Lets the soft keyboard stay up and resize the window while the popup is visible, so
        // typing in the title field keeps working.
        mDrugSearchPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mDrugSearchPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDrugSearchPopupWindow.showAsDropDown(view);
        mDrugSearchPopupWindow.addSearListenr(new FoodSearchPopupWindow.SearchListenr() {

            @Override
            public void onClearClick() {
                // The clear button leads to requestClearHistory, which refetches and redisplays
                // this popup.
                requestClearHistory();
            }

            @Override
            public void itemClick(String name) {
                search(true, name);
            }
        });
    }

    private void initView() {
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        // The title bar's content is replaced by the search layout; the back button, right button
        // and field are looked up in the returned view.
        newTitleView = mBarView.resetLayout(R.layout.food_search_titleview);
        newTitleView.findViewById(R.id.btn_back).setOnClickListener(this);
        titleEditTextView = (EditText) newTitleView.findViewById(R.id.search_et);
        newTitleView.findViewById(R.id.btn_top_right).setOnClickListener(this);
        UITool.setEditWithClearButton(titleEditTextView, R.drawable.seach_clear);
        // Focus is requested so that the keyboard opens on the search field as soon as the screen
        // appears.
        UITool.autoOpenInputMethod(mContext, titleEditTextView);
        titleEditTextView.setFocusable(true);
        titleEditTextView.setFocusableInTouchMode(true);
        titleEditTextView.requestFocus();
        titleEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); other editor actions return
                // false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    ((InputMethodManager) titleEditTextView.getContext().getSystemService(Context
                            .INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    UITool.closeInputMethodManager(getActivity());
                    FoodSearchFragment.this.search(true, titleEditTextView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        //下面这section是历史数组
        historyModels = TNBApplication.getInstance().getHistoryModels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the results screen shows the popup again with
        // the history just saved.
        requestHistoryAndHot();
    }

    /**
     * 查询热门和历史数据，然后在弹框中显示
     */
    private void requestHistoryAndHot() {
        showProgressDialog("正在加载中...");
        ObjectLoader<FoodSearchModel> loader = new ObjectLoader<FoodSearchModel>();
        loader.setNeedCache(false);
        loader.loadBodyObject(FoodSearchModel.class, ConfigUrlMrg.QUERY_FOOD_HOT, loader.new CallBack() {
            public void onBodyObjectSuccess(boolean b, FoodSearchModel foodSearchModel) {
                super.onBodyObjectSuccess(b, foodSearchModel);
                cancelProgressDialog();
                if (foodSearchModel != null) {
                    Gson gson = new Gson();
                    String json = SPUtils.getString(getApplicationContext(), "historyModels");
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    // The history shown comes from preferences rather than historyModels; both
                    // hold the same contents because each change is saved right away.
                    List<String> models = gson.fromJson(json, type);
                    showPopupWindow(newTitleView, models, foodSearchModel.getName());
                }
            }

            @Override
            public boolean onFail(int errType) {
                cancelProgressDialog();
                return super.onFail(errType);
            }
        });
    }

    private void requestClearHistory() {
        // The history is cleared and saved before the request, so the popup rebuilt in the
        // callback reads an empty history from preferences.
        historyModels.clear();
        //用sp保存历史
        SPUtils.putString(getApplicationContext(), "historyModels", new Gson().toJson(historyModels));
        showProgressDialog("正在加载中...");
        ObjectLoader<FoodSearchModel> loader = new ObjectLoader<FoodSearchModel>();
        loader.setNeedCache(false);
        loader.loadBodyObject(FoodSearchModel.class, ConfigUrlMrg.QUERY_FOOD_HOT, loader.new CallBack() {
            public void onBodyObjectSuccess(boolean b, FoodSearchModel foodSearchModel) {
                super.onBodyObjectSuccess(b, foodSearchModel);
                cancelProgressDialog();
                if (foodSearchModel != null) {
                    Gson gson = new Gson();
                    String json = SPUtils.getString(getApplicationContext(), "historyModels");
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> models = gson.fromJson(json, type);
                    showPopupWindow(newTitleView, models, foodSearchModel.getName());
                }
            }

            @Override
            public boolean onFail(int errType) {
                cancelProgressDialog();
                return super.onFail(errType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button dismisses the popup before leaving so it does not outlive the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                if (mDrugSearchPopupWindow != null && mDrugSearchPopupWindow.isShowing()) {
                    mDrugSearchPopupWindow.dismiss();
                }
                FragmentMrg.toBack(getActivity(), null, false);
                break;
            case R.id.btn_top_right:
                search(true, titleEditTextView.getText().toString());
                break;
        }
    }

    /**
     * 搜索 如果在popwindow点击传过来的值，就去掉popu
     */
    private void search(boolean isShowToast, String name) {
        if (!TextUtils.isEmpty(name)) {
            if (mDrugSearchPopupWindow != null && mDrugSearchPopupWindow.isShowing()) {
                mDrugSearchPopupWindow.dismiss();
            }
        }
        if (TextUtils.isEmpty(name) && isShowToast) {
            showToast("请输入食物名称");
            return;
        }
        // Names are appended without checking for duplicates, so a term searched twice is stored
        // twice.
        historyModels.add(name);
        SPUtils.putString(getApplicationContext(), "historyModels", new Gson().toJson(historyModels));
        Bundle arg = new Bundle();
        arg.putString("searchName", name);
        toFragment(FoodHeatListFragment.class, arg, true);
    }

    @Override
    public boolean onBackPress() {
        // Dismisses a visible popup before the default back handling.
        if (mDrugSearchPopupWindow != null && mDrugSearchPopupWindow.isShowing()) {
            mDrugSearchPopupWindow.dismiss();
        }
        return super.onBackPress();
    }
}
