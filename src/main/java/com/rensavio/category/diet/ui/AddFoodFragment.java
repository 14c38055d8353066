/*
 * Add-food screen with two pages in a pager, FoodListFragment at index 0 and MyShoucListFragment
 * at index 1, plus a search box whose search action goes to whichever page was last selected. Both
 * child pages call onDataCallBack once per chosen food; each map is appended to recordJson and
 * raises the red count badge. The top-right button posts timeQuantum, recordDt and the collected
 * maps as Gson JSON to SAVE_FOOD_RECORD, and on success clears the selections and goes back.
 * onLaunch must run before any click, since it reads the bundle and wires all views and listeners.
 */
package com.rensavio.category.diet.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.google.gson.Gson;
import com.rensavio.category.diet.model.AddFoodBaseModel;
import com.rensavio.category.diet.widget.InnerViewpager;
import com.rensavio.category.knowledge.adapter.NewsFragmentPagerAdapter;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.tool.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 饮食记录-添加食物（tabViewpage）
 */
public class AddFoodFragment extends BaseFragment implements View.OnClickListener, FoodListFragment.onScaleListener,MyShoucListFragment.onScaleListener {
    private InnerViewpager mealViewPager;
    private ArrayList<Fragment> mPagerFragment = new ArrayList<>();
    private EditText search_et;
    /**
     * These three bundle values default to an empty string when a key is missing, but stay null
     * when the bundle itself is null.
     */
    private String itemText;
    private String index;
    private String recordDt;
    private TextView tv_center;
    private LinearLayout toSearchLayout;
    /**
     * Counts onDataCallBack calls for the badge; nothing here lowers or resets it, even when a
     * save clears recordJson.
     */
    private int redNumber = 0;
    private TextView number;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle!=null){
            itemText = bundle.getString("itemText","");
            index = bundle.getString("index","");
            recordDt = bundle.getString("recordDt","");
        }
        findViewById(R.id.title_drawer_left).setOnClickListener(this);
        findViewById(R.id.btn_top_right).setOnClickListener(this);
        tv_center = (TextView) findViewById(R.id.tv_center);
        number = (TextView) findViewById(R.id.number);
        tv_center.setText(itemText);
        search_et = (EditText) findViewById(R.id.search_et);
        // Cleared first so a repeated onLaunch on the same instance does not add the two pages
        // twice.
        mPagerFragment.clear();
        mealViewPager = (InnerViewpager) findViewById(R.id.vp_diet);
        final FoodListFragment foodListFragment=    new FoodListFragment();
        // Registers this fragment so the child page calls onDataCallBack for each chosen food.
        foodListFragment.setmListener(this);
        final MyShoucListFragment myShoucFragment = new MyShoucListFragment();
        myShoucFragment.setmListener(this);
        mPagerFragment.add(foodListFragment);
        mPagerFragment.add(myShoucFragment);
        // The initial handler targets the food list, matching page 0 before any page change;
        // onPageSelected replaces it on every switch.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false so
                // default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.e("搜索===","搜索常见食物");
                    foodListFragment.setName(search_et.getText().toString());
                    AppUtil.closeInputKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        // Rebinds the search action on each page selection: position 0 sends the box text to
        // foodListFragment, any other position to myShoucFragment. The text is not cleared on a
        // switch, so the same query reaches the other page on the next search.
        mealViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("position===",""+position);
                if (position == 0) {
                    search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                Log.e("搜索===","搜索常见食物");
                                foodListFragment.setName(search_et.getText().toString());
                                AppUtil.closeInputKeyboard(getActivity());
                                return true;
                            }
                            return false;
                        }
                    });
                }
                else {
                    search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                Log.e("搜索===","搜索收藏");
                                myShoucFragment.setName(search_et.getText().toString());
                                AppUtil.closeInputKeyboard(getActivity());
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page order follows mPagerFragment, so index 0 is the food list and index 1 the collected
        // list; the indicator is built inside text_and_indicator.
        NewsFragmentPagerAdapter mMealViewPagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), mPagerFragment);
        mealViewPager.setAdapterAndIndicator(mMealViewPagerAdapter, (ViewGroup) findViewById(R.id.text_and_indicator));

    }


    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_add_food;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_drawer_left:
                FragmentMrg.toBack(getActivity());

                break;
            case R.id.btn_top_right:
                // With nothing selected, a prompt is shown and no request is sent.
                if (recordJson == null||recordJson.size()==0) {
                    showToast("请选择食物....");
                    return;
                }

                Gson gson = new Gson();
                showProgressDialog(getString(R.string.msg_loading));
                ObjectLoader<AddFoodBaseModel> loader = new ObjectLoader<>();
                loader.putPostValue("timeQuantum",index);
                // With no date from the bundle, null or empty, today's short date from AppUtil is
                // posted instead.
                if (TextUtils.isEmpty(recordDt)) {
                    loader.putPostValue("recordDt", AppUtil.getStringDateShort());
                }
                else {
                    loader.putPostValue("recordDt",recordDt);
                }
                // Each selected map becomes one JSON object in an array; for example, two
                // selections give a two-element array string.
                loader.putPostValue("recordJson",gson.toJson(recordJson));
                loader.setNeedCache(false);
                loader.loadBodyObject(AddFoodBaseModel.class, ConfigUrlMrg.SAVE_FOOD_RECORD, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean success, AddFoodBaseModel obj) {
                        // Selections are cleared only after the server call succeeds; on either
                        // failure path they remain, and a later tap resends them.
                        cancelProgressDialog();
                        recordJson.clear();
                        FragmentMrg.toBack(getActivity());
                    }

                    @Override
                    public boolean onFail(int rspCode) {
                        cancelProgressDialog();
                        return super.onFail(rspCode);
                    }

                    @Override
                    public void onFailDesc(String desc) {
                        cancelProgressDialog();
                        showToast(desc);
                        super.onFailDesc(desc);
                    }
                });


                break;
            default:
                break;
        }
    }

    /**
     * Selections from both child pages in callback order; a food picked twice is kept as two
     * entries.
     */
    private List< Map<String,String>> recordJson = new ArrayList<>();

    @Override
    public void onDataCallBack(HashMap<String,String> mdata) {
        redNumber++;
        number.setVisibility(View.VISIBLE);
        number.setText(""+redNumber);
        recordJson.add(mdata);
    }
}
