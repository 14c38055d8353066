/*
 * Loads a server-paged food list, optionally filtered by name, into one shared list that backs the
 * adapter, and lets the user pick a weight for a tapped food. onLaunch wires the list view and
 * asks for page 1. Pull-to-refresh resets to page 1 and replaces the results when they arrive.
 * Load-more asks for the next page and appends it, and setName restarts from page 1 with the new
 * filter. Tapping a row opens a bottom dialog whose scale sets the weight and calorie fields.
 * Confirming that dialog hands them, with the food's id, name and picture, to the registered
 * onScaleListener.
 */
package com.rensavio.category.diet.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.ThreadHandler;
import com.privano.tnb.R;
import com.rensavio.category.diet.adapter.FoodListAdapter;
import com.rensavio.category.diet.model.FoodList;
import com.rensavio.category.knowledge.webBook.BookWebActivity;
import com.rensavio.mvp.activity.BaseInnerUseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.BaseScaleView;
import com.rensavio.widget.HorizontalScaleScrollView;
import com.tool.ImageLoaderUtil;
import com.tool.Utils;
import com.tool.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 食物列表fragment
 */
public class FoodListFragment extends BaseInnerUseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Set up in onLaunch; requestFoodList dereferences it in its callbacks, so a request may only
     * complete after onLaunch has run.
     */
    private XListView     mListView;
    private FoodListAdapter mAdapter;
    /**
     * 1-based page number of the most recent request; onRefresh and setName reset it to 1, and
     * onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Page size sent to the server as "rows" on every request.
     */
    private int rows = 12;
    /**
     * The same instance is handed to FoodListAdapter, so it is only ever cleared or appended in
     * place and followed by notifyDataSetChanged, never replaced.
     */
    private List<FoodList.ObjBean> obj = new ArrayList<>();
    /**
     * Sent unchanged as the "name" filter; the empty default is what goes out until setName is
     * called.
     */
    public String name = "";
    /**
     * Last values reported by the dialog's scale; the confirm button reads them, so they always
     * reflect the most recent scroll.
     */
    public double calorie;  //卡路里
    public int weight;  //食物重量

    public String getName() {
        return name;
    }

    /**
     * Setting a name drops the current results and requests the first page for the new name.
     */
    public void setName(String name) {
        this.name = name;
        if (obj != null) {
            obj.clear();
        }
        // Assigning inside the argument also resets the page field, so a later load-more continues
        // from page 2 of the new name.
        requestFoodList(page = 1, false);
    }

    private onScaleListener mListener;

    @Override
    public int getViewLayoutId() {
        return R.layout.food_list_fragment;
    }

    /**
     * Implemented by the host to receive the food chosen in the dialog; onItemClick calls it
     * without a null check, so setmListener must be called before a row can be confirmed.
     */
    public interface onScaleListener {
        /**
         * @param arrayList 数据回调
         */
        void onDataCallBack(HashMap<String, String> arrayList);
    }

    /**
     * @param mListener 食物添加监听
     */
    public void setmListener(onScaleListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onLaunch(Bundle savedInstanceState) {
        super.onLaunch(savedInstanceState);
        mListView = (XListView) findViewById(R.id.lv_heat);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // The adapter holds the obj list itself, so later changes to obj show up only after
        // notifyDataSetChanged.
        mAdapter = new FoodListAdapter(getActivity().getApplicationContext(), obj);
        mListView.setAdapter(mAdapter);
        requestFoodList(page, false);
    }

    /**
     * 获取食物列表
     *
     * @param page   页码
     * @param isflag 是否是刷新
     */
    public void requestFoodList(int page, final boolean isflag) {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<FoodList> loader = new ObjectLoader<FoodList>();
        loader.setNeedCache(false);
        loader.putPostValue("page", page + "");
        loader.putPostValue("rows", rows + "");
        loader.putPostValue("name", name);
        // Both callbacks stop the refresh and load-more indicators, so the list never stays in a
        // loading state whether the call succeeds or fails.
        loader.loadBodyObject(FoodList.class, ConfigUrlMrg.GET_FOOD_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isTest, FoodList objectTetst) {
                super.onBodyObjectSuccess(isTest, objectTetst);
                cancelProgressDialog();
                // The list stays visible while this page or earlier kept items in obj have
                // entries; otherwise it is hidden.
                if ((objectTetst.getObj() != null && objectTetst.getObj().size() != 0) || (!isflag && !obj.isEmpty())) {
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.GONE);
                }
                // Clearing happens here, after the visibility check, which is why that check reads
                // obj only when isflag is false.
                if (isflag) {
                    obj.clear();
                }
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // A null page body adds nothing, but the adapter is still notified below, so a
                // refresh that returns nothing leaves an empty list.
                if (objectTetst.getObj() != null) {
                    obj.addAll(objectTetst.getObj());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFail(int code) {
                cancelProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                return super.onFail(code);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //此处与listview的position匹配，必须要-1
        final FoodList.ObjBean objBean = obj.get(position - 1);
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        //加载dialog自定义布局
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.food_dialog_layout, null);
        TextView tv_name = (TextView) dialogView.findViewById(R.id.tv_name);
        View item_food = dialogView.findViewById(R.id.item_food);
        ImageView food_image = (ImageView) dialogView.findViewById(R.id.food_image);
        TextView tv_heatNweight = (TextView) dialogView.findViewById(R.id.tv_heatNweight);
        TextView eat_advice = (TextView) dialogView.findViewById(R.id.eat_advice);
        final TextView qianka = (TextView) dialogView.findViewById(R.id.qianka);
        ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(objBean.getPicture(), food_image, ImageLoaderUtil.default_options);
        tv_name.setText(objBean.getName());
        // Heat is multiplied by 100 for a per-100-gram label, matching the scale below, which
        // multiplies it by grams; e.g. heat 0.52 shows "52.00kcal/100克".
        tv_heatNweight.setText(String.format("%.2fkcal/100克", objBean.getHeat() * 100));
        if (TextUtils.isEmpty(objBean.getSwtjzs())) {
            eat_advice.setVisibility(View.GONE);
        } else {
            eat_advice.setVisibility(View.VISIBLE);
            eat_advice.setText(objBean.getSwtjzs());
            // Only these three advice labels get a coloured background and text; any other
            // non-empty label is shown with the layout's default style.
            if ("适宜吃".equals(objBean.getSwtjzs())) {
                eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_green);
                eat_advice.setTextColor(Color.parseColor("#66cc66"));
            } else if ("谨慎吃".equals(objBean.getSwtjzs())) {
                eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_red);
                eat_advice.setTextColor(Color.parseColor("#ff2a00"));
            } else if ("少量吃".equals(objBean.getSwtjzs())) {
                eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_yellow);
                eat_advice.setTextColor(Color.parseColor("#ffa200"));
            }
        }
        // 将布局设置给Dialog
        dialog.setContentView(dialogView);
        // With back and outside taps disabled, the dialog closes only through the cancel or
        // confirm buttons.
        dialog.setCancelable(false);//返回键不消失
        dialog.setCanceledOnTouchOutside(false);//点dialog外压不消失
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom at full width, with height sized to the content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        final TextView qianke = (TextView) dialogView.findViewById(R.id.qianke);
        final HorizontalScaleScrollView mHorizontalScaleScrollView = (HorizontalScaleScrollView) dialogView.findViewById(R.id.horizontalScale);
        mHorizontalScaleScrollView.setOnScrollListener(new BaseScaleView.OnScrollListener() {
            @Override
            public void onScaleScroll(int progress) {
                // Calories are heat times grams; e.g. heat 0.52 at progress 150 gives calorie 78.0
                // and weight 150.
                calorie = progress * objBean.getHeat();
                weight = progress;
                qianke.setText(progress + "");
                qianka.setText(Utils.remain(calorie, 1) + "千卡");
            }
        });
        // Runs on the UI thread 100 ms after show(), moving the scale to 100 as the starting
        // weight.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                mHorizontalScaleScrollView.setScrollToScale(100);
            }
        }, 100);
        item_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the food's detail page from its URL and id.
                BookWebActivity.toWebActivity(getActivity(), 4, null, null, objBean.getUrl(), objBean.getId());
            }
        });
        dialogView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.sum_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calorie goes out as the rounded text from Utils.remain, and weight as whole
                // grams.
                HashMap<String, String> itemBean = new HashMap<>();
                itemBean.put("calorie", Utils.remain(calorie, 1) + "");
                itemBean.put("id", objBean.getId());
                itemBean.put("name", objBean.getName());
                itemBean.put("weight", weight + "");
                itemBean.put("picture", objBean.getPicture());
                mListener.onDataCallBack(itemBean);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Passing true makes the success callback drop the old items, so only the fresh first page
        // remains.
        requestFoodList(page, true);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request is sent, and the result is appended to obj.
        page += 1;
        requestFoodList(page, false);
    }
}
