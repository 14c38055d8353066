/*
 * Paged list of foods from LIST_FOOD_BANK, 12 rows per request, searched by name when searchName
 * is non-empty and otherwise by the type id from the bundle. onResume and pull-to-refresh reload
 * page 1 and replace the rows; load-more advances page and appends. The obj list is shared with
 * the adapter and changed only inside the request callback before notifyDataSetChanged. A row tap
 * builds a FoodInfo with heat scaled to a weight of 100, then either returns it to
 * SwapDietFragment or opens the food's web page, depending on fromwhere.
 */
package com.rensavio.category.diet.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.rensavio.category.diet.adapter.FoodListAdapter;
import com.rensavio.category.diet.model.FoodInfo;
import com.rensavio.category.diet.model.FoodList;
import com.rensavio.category.knowledge.webBook.BookWebActivity;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FoodHeatListFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
    /**
     * onLaunch overwrites this with the bundle value, which may be null; TextUtils.isEmpty treats
     * null as empty, so the type id is posted then.
     */
    private String searchName = "";
    private String typeId;
    private TitleBarView mBarView;
    private XListView mListView;
    private FoodListAdapter mAdapter;
    /**
     * Page of the next request, shared by onResume, onRefresh and onLoadMore.
     */
    private int page=1;
    private int rows = 12; //显示几条
    private List<FoodList.ObjBean> obj=new ArrayList<>();
    /**
     * Is -1 when the bundle lacks the key; with a null bundle it keeps the int default 0, so
     * clicks take the SwapDietFragment branch.
     */
    private int fromwhere;


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        if (bundle!=null){
            searchName = bundle.getString("searchName");
            typeId = bundle.getString("id");
            fromwhere= bundle.getInt("fromwhere",-1);
        }

        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle(("食物库"));

        mListView = (XListView) findViewById(R.id.lv_heat);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);

        // The adapter reads the same obj list, so edits followed by notifyDataSetChanged appear on
        // screen.
        mAdapter = new FoodListAdapter(getActivity().getApplicationContext(),obj);
        mListView.setAdapter(mAdapter);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page, replacing the rows (e.g. back from a food's page).
        requestFoodList(page = 1, true);

    }
    /**
     * 请求常见食物
     * @param page
     * @param isflag 是否需要清除数据
     */
    public void requestFoodList(int page, final boolean isflag) {
        // Each request opens a dialog, and both callbacks below close it.
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<FoodList> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        // page and rows are posted as decimal strings, for example "2" and "12".
        loader.putPostValue("page", page+"");
        loader.putPostValue("rows", rows+"");
        if (TextUtils.isEmpty(searchName)){
            loader.putPostValue("id", typeId);
        }else {
            loader.putPostValue("name", searchName);
        }
        loader.loadBodyObject(FoodList.class, ConfigUrlMrg.LIST_FOOD_BANK, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, FoodList mFoodList) {
                super.onBodyObjectSuccess(success, mFoodList);
                cancelProgressDialog();
                // An empty first page hides the list; an empty later page keeps earlier rows visible.
                if (isflag && (mFoodList.getObj() == null || mFoodList.getObj().size() == 0)) {
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);}
                  // A refresh clears old rows only after a successful response, so a failed
                  // refresh keeps what was shown.
                  if (isflag) {obj.clear(); }
                    // Stops both the pull header and the load-more footer, whichever gesture
                    // started the request.
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                    // A null obj adds nothing, but the adapter is still notified.
                    if (mFoodList.getObj() != null) {
                        obj.addAll(mFoodList.getObj());
                    }
                    mAdapter.notifyDataSetChanged();

            }
            @Override
            public boolean onFail(int rspCode) {
                // Stops both indicators so the list can be pulled or loaded again after an error.
                cancelProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                return super.onFail(rspCode);
            }
        });
    }
    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_food_heat;
    }
    @Override
    public void onRefresh() {
        // Resets the counter so the next load-more asks for page 2.
        page = 1;
        requestFoodList(1,true);
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting, and the request appends because isflag is false.
        page++;
        requestFoodList(page,false);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The code treats position 0 as the list header, so tapping the first food gives i = 1 and
        // obj index 0.
        FoodList.ObjBean item = obj.get(i-1);
        FoodInfo mFoodInfo= new FoodInfo();
        // id carries the type id from the bundle, while foodId carries the tapped item's own id.
        mFoodInfo.id=typeId;
        // Per-unit heat times 100, paired with weight 100; for example, getHeat() of 0.5 gives
        // heat 50 for weight 100.
        mFoodInfo.heat=(float)(item.getHeat()*100);
        mFoodInfo.imgUrl=item.getPicture();
        mFoodInfo.name=item.getName();
        mFoodInfo.weight=100;
        mFoodInfo.eatAdvice = item.getDescribes();
        mFoodInfo.foodId = item.getId();
       if (fromwhere != -1){
           // Zero heat shows an error toast and stays on this screen without returning anything.
           if (item.getHeat() == 0) {
               showToast("数据错误，请重新选择");
               return;
           }
           // Pops back to SwapDietFragment and hands it the FoodInfo inside a bundle as a
           // Serializable.
           FragmentMrg.popBackToFragment(getActivity(),SwapDietFragment.class,BundleHelper.getBundleBySerializable(mFoodInfo));

       } else {
           // Opens the item's url and id in BookWebActivity, passing 4 and two nulls as given.
           BookWebActivity.toWebActivity(getActivity(), 4, null, null, obj.get(i - 1).getUrl(), obj.get(i - 1).getId());
       }
    }


}
