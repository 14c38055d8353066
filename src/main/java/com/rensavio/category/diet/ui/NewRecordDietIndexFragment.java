/*
 * Shows the day's calorie overview and the day's food records. On each resume it loads the food
 * record index and a separate information block. requestFoodIndex sorts the record groups by time
 * quantum into data, which the grouped adapter displays. It also picks one of three display states
 * from leave and budget, and rebinds the middle panel's click target. fetchRemoteData answers
 * through postFinish, which stores the link and title the food menu button opens later. init must
 * bind views and the adapter before either callback runs, and deleting a record needs the sid from
 * the last index response.
 */
package com.rensavio.category.diet.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.rensavio.SugarMrg;
import com.rensavio.category.diet.adapter.GroupedListAdapter;
import com.rensavio.category.diet.model.FoodIndexModel;
import com.rensavio.category.diet.network.IndexDataHelper;
import com.rensavio.category.drug.PostFinishInterface;
import com.rensavio.category.knowledge.webBook.BookIndexRootFragment;
import com.rensavio.category.knowledge.webBook.BookWebActivity;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomTextPick;
import com.rensavio.widget.CircleProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * des:热量首页面
 */
public class NewRecordDietIndexFragment extends BaseFragment implements View.OnClickListener, PostFinishInterface {

    private RecyclerView recyclerView;

    private TextView used;
    private TextView budget;
    private TextView leave;
    private ImageView iv_normal;
    private ImageView iv_hot;
    private CircleProgress cnp_citcleNumberProgress;
    private TextView tv_food_title;
    private RelativeLayout rl_circle_normal;
    /**
     * Group list shown by the adapter, refilled in place by requestFoodIndex; the child-click and
     * delete handlers index into it by group position.
     */
    private List<FoodIndexModel.ListBeanX> data = new ArrayList<>();
    private GroupedListAdapter adapter;
    private LinearLayout ll_no_record;

    /**
     * Last index picked in the time-range picker, passed back as the preselected entry the next
     * time the picker opens.
     */
    private int measureSugarPosition = 0;//血糖测量时间段

    private ImageView title_drawer_left;

    /**
     * Taken from the last successful food index response and sent with every delete request, so it
     * stays null until that load has returned a body.
     */
    private String sid;

    @Override
    public int getViewLayoutId() {
        return R.layout.new_record_diet_index_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);

        // Views and the adapter are bound here, before onResume starts the requests whose
        // callbacks write to them.
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, so coming back from the add or settings screens
        // refreshes the totals and the list.
        requestFoodIndex();
        fetchRemoteData();
    }

    /**
     * Cleared by showDialog, so the budget prompt appears at most once per fragment instance even
     * though each resume reloads the index.
     */
    private boolean isflag = true;

    /**
     * Prompts the user to set a diet target; its action button simulates a tap on the middle panel
     * rather than navigating itself.
     */
    private void showDialog() {
        isflag = false;
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("设置合理的饮食目标，有助于血糖管理哦");
        builder.setNegativeButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // By the time the user taps, requestFoodIndex has set the budget-zero listener on
                // this panel, so the tap opens HeatUseSettingFragment.
                findViewById(R.id.rl_middle).performClick();
            }
        });
        // The positive button gets no listener, so it only closes the dialog.
        builder.setPositiveButton("取消", null);
        builder.create().show();
    }

    /**
     * Posts isToday=1 and the screen size in pixels to the diet list endpoint; the result comes
     * back through postFinish because this fragment is set as the finish interface.
     */
    private void fetchRemoteData() {
        showProgressDialog(getString(R.string.msg_loading));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        IndexDataHelper helper = new IndexDataHelper(ConfigUrlMrg.DIET_LIST_NEW);
        helper.putPostValue("isToday", "1");
        helper.putPostValue("height", String.valueOf(dm.heightPixels));
        helper.putPostValue("width", String.valueOf(dm.widthPixels));
        helper.setPostFinishInterface(this);
        helper.start();
    }

    @Override
    public void postFinish(int state, Object obj) {
        cancelProgressDialog();
        switch (state) {
            case 0:
                Map informationMap = (Map) obj;

                // The map's title and link feed the food menu button in onClick.
                proclamationUrlTitle = (String) informationMap.get("urltitle");

                JSONObject nutritionTextView1 = (JSONObject) informationMap.get("description");

                proclamationUrl = (String) informationMap.get("proclamationUrl");

                // The field is reassigned from the map just above, so repeated resumes add the
                // suffix once per value rather than stacking it.
                proclamationUrl += "&type=android";

                break;
            // Other states leave proclamationUrl and its title as they were, so an earlier
            // successful load still drives the food menu button.
            case 1:
                break;
            default:
                break;

        }
    }


    /**
     * Loads today's totals and record groups, fills the list, then styles the ring panel by budget
     * state and rebinds the middle panel's click.
     */
    private void requestFoodIndex() {
        showProgressDialog(getString(R.string.msg_loading));
        ObjectLoader<FoodIndexModel> objectLoader = new ObjectLoader<>();
        objectLoader.setNeedCache(false);
        objectLoader.loadBodyObject(FoodIndexModel.class, ConfigUrlMrg.GET_FOOD_INDEX, objectLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean fromCache, FoodIndexModel body) {
                super.onBodyObjectSuccess(fromCache, body);
                cancelProgressDialog();
                Log.e("body==", "" + (body != null && body.getList() != null ? body.getList().size() : 0));
                if (body != null) {
                    sid = body.getSid();
                    if (body.getList() != null && body.getList().size() != 0) {

                        // keep the groups ordered by time quantum
                        List<FoodIndexModel.ListBeanX> cloneList = new ArrayList<>();

                        // Insertion sort. For time quanta 3, 1, 3, 2 the list grows [3], then
                        // [1,3], then [1,3,3], then [1,2,3,3].
                        for (int i = 0; i < body.getList().size(); i++) {
                            FoodIndexModel.ListBeanX listBeanX = body.getList().get(i);


                            if (cloneList.size() != 0) {

                                for (int j = 0; j < cloneList.size(); j++) {
                                    FoodIndexModel.ListBeanX listBeanXClone = cloneList.get(j);
                                    // Strict less-than, so groups with equal time quanta keep
                                    // their response order.
                                    if (listBeanX.getTimeQuantum() < listBeanXClone.getTimeQuantum()) {
                                        cloneList.add(j, listBeanX);
                                        break;
                                    } else if (j == cloneList.size() - 1) {
                                        // Reached only when the new group is not below any
                                        // existing one, so it goes to the end.
                                        cloneList.add(cloneList.size(), listBeanX);
                                        break;
                                    }
                                }
                            } else {
                                cloneList.add(listBeanX);
                            }

                        }


                        // Cleared and refilled rather than reassigned, so the adapter and the
                        // click handlers keep the same list object.
                        data.clear();
                        data.addAll(cloneList);
                        ll_no_record.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifiChanger(data);

                    } else {
                        // A missing or empty group list swaps the recycler view for the no-record
                        // placeholder.
                        ll_no_record.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    // Three states. Leave above zero is the in-budget look, budget zero means no
                    // target is set, and anything else (leave zero or below with a budget) is the
                    // used-up look.
                    if (body.getLeave() > 0) {
                        findViewById(R.id.rl_middle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle bundle = new Bundle();
                                bundle.putString("budgetUrl", body.getBudgetUrl());
                                bundle.putString("type", "1");
                                bundle.putString("budget", body.getBudget() + "");
                                // Only this branch passes studio name and budget type to
                                // SettingHotFragment; the used-up branch sends type and budget
                                // alone.
                                bundle.putString("studioName", body.getStudioName() + "");
                                bundle.putInt("budgetType", body.getBudgetType());

                                toFragment(SettingHotFragment.class, bundle, true);


                            }
                        });
                        iv_normal.setVisibility(View.GONE);
                        iv_hot.setVisibility(View.VISIBLE);
                        // The green #01c38a styling here, grey #999999 and orange #ff612a below
                        // mark the three states on the same four views.
                        rl_circle_normal.setBackgroundResource(R.drawable.yshicon_41);
                        tv_ka.setTextColor(Color.parseColor("#01c38a"));
                        leave.setTextColor(Color.parseColor("#01c38a"));
                        tv_food_title.setTextColor(Color.parseColor("#01c38a"));

                        iv_hot.setImageResource(R.drawable.yshicon_07);
                        // Zero or negative use shows a dash instead of a number.
                        if (body.getUse() <= 0) {
                            used.setText("--");
                        } else {
                            used.setText(body.getUse() + "");
                        }
                        budget.setText(body.getBudget() + "");
                        leave.setText(body.getLeave() + "");
                        // Percentage of budget left, in integer division: leave 600 and budget
                        // 1800 give 600*100/1800 = 33.
                        cnp_citcleNumberProgress.setProgress(body.getLeave() * 100 / body.getBudget());

                    } else if (body.getBudget() == 0) {


                        // No budget set, so the prompt shows once and the panel opens first-time
                        // setup instead of SettingHotFragment.
                        if (isflag)
                            showDialog();


                        findViewById(R.id.rl_middle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("budgetUrl", body.getBudgetUrl());
                                // Only the budget URL is passed here, since there is no budget
                                // value yet.
                                toFragment(HeatUseSettingFragment.class, bundle, true);
                            }
                        });
                        iv_normal.setVisibility(View.VISIBLE);
                        iv_hot.setVisibility(View.GONE);
                        rl_circle_normal.setBackgroundResource(R.drawable.yshicon_42);
                        tv_ka.setTextColor(Color.parseColor("#999999"));
                        leave.setTextColor(Color.parseColor("#999999"));
                        tv_food_title.setTextColor(Color.parseColor("#999999"));
                        // In this state only used and budget are set to dashes; leave and the ring
                        // are not written.
                        used.setText("--");
                        budget.setText("--");

                    } else {
                        // Used-up state. The panel still opens SettingHotFragment, and the ring
                        // progress is not set here.
                        findViewById(R.id.rl_middle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bundle bundle = new Bundle();
                                bundle.putString("budgetUrl", body.getBudgetUrl());
                                bundle.putString("type", "1");
                                bundle.putString("budget", body.getBudget() + "");
                                toFragment(SettingHotFragment.class, bundle, true);


                            }
                        });
                        iv_normal.setVisibility(View.GONE);
                        iv_hot.setVisibility(View.VISIBLE);
                        rl_circle_normal.setBackgroundResource(R.drawable.yshicon_43);
                        tv_ka.setTextColor(Color.parseColor("#ff612a"));
                        leave.setTextColor(Color.parseColor("#ff612a"));
                        tv_food_title.setTextColor(Color.parseColor("#ff612a"));

                        iv_hot.setImageResource(R.drawable.yshicon_08);

                        // Same dash rule for non-positive use as in the in-budget state.
                        if (body.getUse() <= 0) {
                            used.setText("--");
                        } else {
                            used.setText(body.getUse() + "");
                        }
                        budget.setText(body.getBudget() + "");
                        leave.setText(body.getLeave() + "");


                    }


                }

            }

            @Override
            public boolean onFail(int errorNo) {
                // The loading dialog is closed on failure too, then the loader's own failure
                // handling runs.
                cancelProgressDialog();
                return super.onFail(errorNo);
            }
        });
    }

    /**
     * Bound in init and recoloured together with leave and the title in each budget state.
     */
    private TextView tv_ka;

    /**
     * Binds views and click targets, then builds the grouped adapter over data with the row click
     * and swipe-delete callbacks.
     */
    private void init() {


        cnp_citcleNumberProgress = (CircleProgress) findViewById(R.id.hemoglobin_value_pb_count_red);
        rl_circle_normal = (RelativeLayout) findViewById(R.id.rl_circle_normal);
        used = (TextView) findViewById(R.id.used);
        budget = (TextView) findViewById(R.id.budget);
        leave = (TextView) findViewById(R.id.leave);
        tv_ka = (TextView) findViewById(R.id.tv_ka);
        iv_hot = (ImageView) findViewById(R.id.iv_hot);
        iv_normal = (ImageView) findViewById(R.id.iv_normal);
        tv_food_title = (TextView) findViewById(R.id.tv_food_title);
        title_drawer_left = (ImageView) findViewById(R.id.title_drawer_left);
        ll_no_record = (LinearLayout) findViewById(R.id.ll_no_record);
        findViewById(R.id.food_menu).setOnClickListener(this);//饮食指南
        findViewById(R.id.record_index_foot_rep).setOnClickListener(this);//热量评估   饮食评估
        findViewById(R.id.record_index_swap).setOnClickListener(this);//  饮食替换
        findViewById(R.id.tv_add_medicine2).setOnClickListener(this);
        findViewById(R.id.btn_top_right).setOnClickListener(this);
        title_drawer_left.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Vertical list of record groups; the adapter supplies the headers and child rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GroupedListAdapter(getApplicationContext(), data);
        // Header taps are accepted and ignored.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
            }
        });


        adapter.setmIDeleteBtnClickListener(new GroupedListAdapter.IonSlidingViewClickListener() {
            @Override
            public void onItemChildClick(View view, final int groupPosition, final int childPosition) {

                // Adapter positions index straight into data, which is why data must hold exactly
                // the groups the adapter shows.
                FoodIndexModel.ListBeanX.ListBean listBean = data.get(groupPosition).getList().get(childPosition);

                // Opens the record's page with type 4, using its URL and id and no title.
                BookWebActivity.toWebActivity(getActivity(), 4, null, null, listBean.getUrl(), listBean.getId());


            }

            @Override
            public void onDeleteBtnCilck(View view, final int groupPosition, final int childPosition) {

                // Deletion always passes through a confirm dialog first.
                showCollectDialog(groupPosition, childPosition);
            }
        });
        recyclerView.setAdapter(adapter);


    }

    /**
     * Asks for confirmation, then deletes one child record on the server and removes it locally on
     * success.
     */
    private void showCollectDialog(final int groupPosition, final int childPosition) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("删除后不可恢复，是否删除该条目？");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The group object is captured before the request, so the callback edits this
                // object even if data is refilled meanwhile.
                final FoodIndexModel.ListBeanX listBeanX = data.get(groupPosition);
                ObjectLoader<String> objectLoader = new ObjectLoader<>();
                objectLoader.putPostValue("sid", sid);
                objectLoader.putPostValue("timeQuantum", listBeanX.getTimeQuantum() + "");
                // The server identifies the record by session id, group time quantum and child id
                // together.
                objectLoader.putPostValue("id", listBeanX.getList().get(childPosition).getId());
                objectLoader.loadBodyObject(String.class, ConfigUrlMrg.DEL_FOOD_RECORD, objectLoader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean fromCache, String body) {
                        super.onBodyObjectSuccess(fromCache, body);
                        // The open slide menu is closed before rows shift under it.
                        adapter.closeMenu();
                        listBeanX.getList().remove(childPosition);
                        // A group left with no children is dropped; deleting the only item of
                        // group 1 removes group 1, and later groups move up one place.
                        if (listBeanX.getList().size() == 0) {
                            adapter.getmGroups().remove(groupPosition);
                        }
                        // With no groups left the placeholder replaces the list instead of
                        // redrawing an empty adapter.
                        if (adapter.getmGroups().size() == 0) {
                            ll_no_record.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            adapter.notifyDataChanged();
                        }

                    }
                });

            }
        });
        // Cancel gets no listener, so nothing is sent.
        builder.setPositiveButton("取消", null);
        builder.create().show();
    }

    /**
     * Filled by postFinish; the food menu button does nothing while it is null or empty.
     */
    private String proclamationUrl;
    private String proclamationUrlTitle;


    @Override
    public void onClick(View v) {
        // Routes each bound view to its screen; ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.food_menu:
                // Guards against a tap that comes before fetchRemoteData has delivered a link.
                if (!TextUtils.isEmpty(proclamationUrl)) {
                    toFragment(BookIndexRootFragment.newInstance(false, proclamationUrl, proclamationUrlTitle), true, true);
                }
                break;
            case R.id.record_index_foot_rep:
                toFragment(NewHeatFragment.class, null, true);
                break;
            case R.id.record_index_swap:
                // The result of Util.checkFirst for this key chooses between FoodExchangeTempFrag
                // and SwapDietFragment.
                if (Util.checkFirst(getApplicationContext(), "food_exchang")) {
                    toFragment(FoodExchangeTempFrag.class, null, true);
                } else {
                    SwapDietFragment.toFragment(getActivity(), false);
                }
                break;
            case R.id.title_drawer_left:
                try {
                    // False means the fragment did not consume back, so FragmentMrg pops it; any
                    // exception is only printed.
                    boolean isback = onBackPress();

                    if (!isback) {
                        FragmentMrg.toBack(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_add_medicine2:

                final CustomPickDialog dateDiolog = new CustomPickDialog();
                // Picker over the range labels in SugarMrg.HOT_RANGE_TEXT, opening on the last
                // choice.
                CustomTextPick.textPick(dateDiolog,
                        "时间段选择",
                        Arrays.asList(SugarMrg.HOT_RANGE_TEXT),
                        measureSugarPosition,
                        new CustomTextPick.IFTextPick() {
                            @Override
                            public void onResult(DialogFragment dialog, String value, int position) {
                                // Remembered so the next opening starts on this entry.
                                measureSugarPosition = position;

                                Log.e("时间段选择", "measureSugarPosition===" + measureSugarPosition);

                                Bundle bundle = new Bundle();
                                bundle.putString("itemText", value);
                                // The index is one-based: the first entry, position 0, is sent as
                                // 1.
                                bundle.putString("index", "" + (position + 1));


                                toFragment(AddFoodFragment.class, bundle, true);
                            }
                        });
                // Shown through the activity's fragment manager under the tag dialog.
                dateDiolog.show(getActivity().getSupportFragmentManager(), "dialog");
                break;
            case R.id.btn_top_right:
                // The top-right button opens the user's own diet list.
                toFragment(MyDietFragment.class, null, true);
                break;
        }
    }
}
