/*
 * Shows a grid of food bank categories fetched from the server and routes the user onward from it.
 * Each time the fragment resumes, it reloads the list behind a progress dialog, stores the result
 * in mlist and refreshes the inner adapter, which reads mlist directly. Tapping a cell opens
 * FoodHeatListFragment with that category's id and name plus the fromwhere value received at
 * launch. The title bar's right button opens FoodSearchFragment.
 */
package com.rensavio.category.diet.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.category.diet.model.FoodBankModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.ImageLoaderUtil;

import java.util.List;

public class NewHeatFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 从选择哪里过来的：0 记录饮食中的选择食物；1 食物换算中的选择食物
     */
    public static final int FROM_SELECT_EAT_FOOD = 0;//记录饮食中的选择食物
    public static final int FROM_SELECT_EXCHANGE_FOOD = 1;//食物换算中的选择食物
    private GridView gridView;
    private MyAdapter mAdapter;
    private List<FoodBankModel.FoodBankBean> mlist= null;

    /**
     * Stays -1 unless the launch arguments carry a "fromwhere" int; here it is only forwarded to
     * the next fragment.
     */
    private int fromwhere = -1;

    /**
     * Puts the class under the "class" key only; onLaunch reads just "fromwhere", so a page opened
     * this way keeps fromwhere at -1.
     */
    public static void toFragment(FragmentActivity activity, Class<? extends Fragment> clazz) {
        Bundle args = new Bundle();
        args.putSerializable("class", clazz);
        FragmentMrg.toFragment(activity, NewHeatFragment.class, args, true);
    }
    /**
     * 跳转到本页面
     * @param activity
     * @param fromWhere 从哪里过来的，FROM_SELECT_EAT_FOOD 0 饮食记录页面，FROM_SELECT_EXCHANGE_FOOD 1：食物热量换算页面
     */
    public static void toFragment(FragmentActivity activity, int fromWhere) {
        Bundle args = new Bundle();
        args.putInt("fromwhere",fromWhere);
        FragmentMrg.toFragment(activity, NewHeatFragment.class, args, true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLaunch(Bundle arguments) {
        super.onLaunch(arguments);
        if(arguments!=null) {
            //从那里过来的
            fromwhere = arguments.getInt("fromwhere",-1);
        }

        TitleBarView mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mBarView.setTitle("食物库");
        mBarView.setRightButton(R.drawable.jkzs_03,this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading in onResume rather than onLaunch refreshes the grid every time the page comes
        // back into view, including after returning from a page pushed on top of it.
        requestHeat();
    }

    private void init() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        mAdapter = new MyAdapter();
        gridView.setAdapter(mAdapter);
    }

    private void requestHeat() {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<FoodBankModel> loader = new ObjectLoader<>();
        // Caching is off, so each load goes to the server; the isCache flag in the callback is not
        // consulted.
        loader.setNeedCache(false);
        loader.loadBodyObject(FoodBankModel.class, ConfigUrlMrg.FOOD_BANK, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, FoodBankModel data) {
                super.onBodyObjectSuccess(isCache, data);
                cancelProgressDialog();
                // The adapter reads mlist on every call, so swapping the reference and notifying
                // is enough to redraw the grid.
                mlist = data.getFoodBank();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFail(int errorCode) {
                // The progress dialog is dismissed in both failure callbacks as well as on
                // success, so whichever callback ends the load closes it.
                cancelProgressDialog();
                return super.onFail(errorCode);
            }

            @Override
            public void onFailDesc(String desc) {
                super.onFailDesc(desc);
                showToast(desc);
                cancelProgressDialog();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight into mlist because the adapter shows mlist in order; cells, and
        // so clicks, exist only after a load has filled it.
        FoodBankModel.FoodBankBean obj = mlist.get(position);
        Bundle args = new Bundle();
        args.putString("id", obj.getId());
        args.putString("name", obj.getName());
        // Passes the launch origin through so the next page knows which selection flow started.
        args.putInt("fromwhere", fromwhere);

        toFragment(FoodHeatListFragment.class, args, true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_top_right) {
            FragmentMrg.toFragment(getActivity(), FoodSearchFragment.class, null, true);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.fragment_new_food;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null mlist before the first load reports zero cells, so getItem and getView are
            // not asked for any position.
            return mlist == null ? 0 : mlist.size();
        }

        @Override
        public FoodBankModel.FoodBankBean getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; clicks are resolved by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FoodBankModel.FoodBankBean obj = mlist.get(position);
            ViewHolder holder;
            // Recycled views carry their holder as the tag, so the findViewById lookups run only
            // when a new cell is inflated.
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_food_bank, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Image and title are set on every bind, recycled cells included, so a reused cell is
            // overwritten with this position's data.
            ImageLoaderUtil.getInstance(getApplicationContext()).displayImage(obj.getPic(), holder.imageView, ImageLoaderUtil.default_options);
            holder.tvTitle.setText(obj.getName());
            return convertView;
        }

        class ViewHolder {

            TextView tvTitle;
            ImageView imageView;
        }
    }
}
