/*
 * Shows one day's diet records under a month calendar and lets the user add or delete entries for
 * that day. Picking a date formats it into recordDtDate and calls requestFoodListRecord, which
 * fetches the day and fills one of two layouts: an old-format plain list, or grouped meal-period
 * sections with the intake target and total. A recordDt launch argument makes onResume scroll to
 * that day and load it. Deleting goes through a confirmation dialog that posts the record sid, the
 * period and the item id, then reloads the current date. Adding picks a period and opens
 * AddFoodFragment.
 */
package com.rensavio.category.diet.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.rensavio.SugarMrg;
import com.rensavio.category.diet.adapter.GroupedListDeleteAdapter;
import com.rensavio.category.diet.adapter.OldHistoryListAdapter;
import com.rensavio.category.diet.model.FoodIndexModel;
import com.rensavio.category.diet.model.FoodListRecordModel;
import com.rensavio.category.diet.model.RecordBean;
import com.rensavio.category.diet.model.RecordListBean;
import com.rensavio.category.drug.widget.DrawableCenterTextView;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.widget.customdialog.CustomPickDialog;
import com.rensavio.mvp.widget.customdialog.CustomTextPick;
import com.rensavio.widget.TitleBarView;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能模块：饮食记录展示页
 * 文件名: NewHistoryDietFragment
 */
public class NewHistoryDietFragment extends BaseFragment implements View.OnClickListener
        , CalendarView.OnYearChangeListener
        , CalendarView.OnDateSelectedListener
        , CalendarView.OnMonthChangeListener
        , GroupedListDeleteAdapter.IonSlidingViewClickListener {

    private TitleBarView mBarView;
    private TextView mTextMonthDay;
    private CalendarView mCalendarView;
    private int mYear;
    private GroupedListDeleteAdapter adapter;
    private RecyclerView swipe_content_view;
    /**
     * Target for onBackPress; when it is non-null, back pops to that fragment instead of taking
     * the default behaviour.
     */
    private Class<? extends BaseFragment> clazz;
    /**
     * Index of the last period chosen in the add picker, so the picker opens on it next time.
     */
    private int measureSugarPosition = 0;
    private DrawableCenterTextView tv_add_medicine2;
    private RelativeLayout layout;
    private RelativeLayout relout;
    private StickyHeaderLayout sticky_layout;
    private OldHistoryListAdapter oldAdapter;
    private TextView budget;
    private TextView totalHeat;

    /**
     * Backing list handed to the grouped adapter; it is cleared and refilled in place rather than
     * replaced.
     */
    private List<FoodIndexModel.ListBeanX> data = new ArrayList<>();
    private List<RecordListBean> oldData = new ArrayList<>();
    private RecyclerView recyclerOldView;

    /**
     * Record id from the last new-format response; the delete request sends it to name the day's
     * record.
     */
    private String sid= "";
    private View empty_view;
    /**
     * Set only in onDateSelected as "yyyy-MM-dd". This is the date used for queries, adding and
     * reloading after a delete.
     */
    private String recordDtDate = "";
    /**
     * Day given in the launch arguments as "yyyy-MM-dd"; when it is null or empty, onResume loads
     * nothing itself.
     */
    private String recordDt = "";

    public static NewHistoryDietFragment newInstance() {
        return new NewHistoryDietFragment();
    }

    @Override
    public void onLaunch(Bundle arguments) {
        super.onLaunch(arguments);
        if (arguments != null) {
            recordDt = arguments.getString("recordDt");
        }
        empty_view = findViewById(R.id.empty_view);
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);

        mTextMonthDay = (TextView) findViewById(R.id.title_time);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mBarView.setTitle("饮食记录");
        mBarView.setLeftDefault(this);
        mCalendarView.setOnYearChangeListener(this);

        mCalendarView.setOnDateSelectedListener(this);

        mCalendarView.setOnMonthChangeListener(this);
        mYear = mCalendarView.getCurYear();
        // The header starts on the calendar's current month and is then updated by onMonthChange
        // and onDateSelected.
        mTextMonthDay.setText(" " + mCalendarView.getCurYear()
                + "年" + mCalendarView.getCurMonth() + "月"
        );
        swipe_content_view = (RecyclerView) findViewById(R.id.recyclerView);
        tv_add_medicine2 = (DrawableCenterTextView) findViewById(R.id.tv_add_medicine2);
        layout = (RelativeLayout) findViewById(R.id.layout);
        relout = (RelativeLayout) findViewById(R.id.relout);
        sticky_layout = (StickyHeaderLayout) findViewById(R.id.sticky_layout);
        budget = (TextView) findViewById(R.id.budget);
        totalHeat = (TextView) findViewById(R.id.totalHeat);
        swipe_content_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new GroupedListDeleteAdapter(getApplicationContext(), data);
        adapter.setmIDeleteBtnClickListener(this);
        swipe_content_view.setAdapter(adapter);
        findViewById(R.id.tv_add_medicine2).setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);

        recyclerOldView = (RecyclerView) findViewById(R.id.recyclerOldView);

        recyclerOldView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The old-format adapter shares oldData with the fragment, so refilling oldData and
        // notifying updates that list.
        oldAdapter = new OldHistoryListAdapter(getApplicationContext(), oldData);
        recyclerOldView.setAdapter(oldAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(recordDt)) {
            // recordDt is split on '-' into year, month and day; parseInt accepts zero-padded
            // parts, so "03" gives 3.
            String[] dateStr = recordDt.split("-");
            // The day is loaded right here because onDateSelected skips its non-click load while
            // recordDt is non-empty.
            mCalendarView.scrollToCalendar(Integer.parseInt(dateStr[0]), Integer.parseInt(dateStr[1]),
                    Integer.parseInt(dateStr[2]));
            //查询数据的入口
            requestFoodListRecord(recordDt);
        }
    }

    /**
     * 获取某天的饮食列表记录
     *
     * @param recordDtDate 查询的时候的日期yyyy-mm-dd
     */
    private void requestFoodListRecord(String recordDtDate) {
        ObjectLoader<FoodListRecordModel> loader = new ObjectLoader<>();
        loader.setNeedCache(false);
        // The day is sent as the recordDt post value, and the response flag decides which of the
        // two layouts is filled.
        loader.putPostValue("recordDt", recordDtDate);
        loader.loadBodyObject(FoodListRecordModel.class, ConfigUrlMrg.GET_DETAIL_FOOD_RECORD, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, FoodListRecordModel data) {
                super.onBodyObjectSuccess(isCache, data);
                // The callback parameter named data shadows the field, hence the qualified name.
                // Both backing lists are emptied first so rows from a previously shown day or
                // format do not remain.
                NewHistoryDietFragment.this.data.clear();
                oldData.clear();
                // Flag "0" marks the old format, where record holds a JSON array of RecordListBean
                // shown in the plain list; the add button, grouped list and totals bar are hidden
                // for it.
                if (data.getFlag().equals("0")) {
                    //老数据
                    tv_add_medicine2.setVisibility(View.GONE);
                    sticky_layout.setVisibility(View.GONE);
                    recyclerOldView.setVisibility(View.VISIBLE);
                    relout.setVisibility(View.GONE);
                    List<RecordListBean> recordListBeans = new Gson().fromJson(data.getRecord(), new TypeToken<List<RecordListBean>>() {
                    }.getType());
                    oldData.addAll(recordListBeans);
                    oldAdapter.notifyDataSetChanged();
                    if(recordListBeans.size() > 0){
                        empty_view.setVisibility(View.GONE);
                    } else {
                        empty_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    //新数据
                    recyclerOldView.setVisibility(View.GONE);
                    // In the new format an absent record arrives as null, as an empty string or as
                    // the text "null". Each is treated as a day with nothing recorded, and only
                    // the empty view is shown.
                    if (data.getRecord() == null || TextUtils.isEmpty(data.getRecord()) || data.getRecord().equals("null")) {
                        sticky_layout.setVisibility(View.GONE);
                        relout.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                    } else {
                        //新数据
                        RecordBean record = new Gson().fromJson(data.getRecord(), new TypeToken<RecordBean>() {
                        }.getType());
                        // Kept for later deletes, which must name this record.
                        sid = record.getSid();

                        String recordJson = record.getRecordJson();
                        List<FoodIndexModel.ListBeanX> historyList = new Gson().fromJson(
                                recordJson,
                                new TypeToken<List<FoodIndexModel.ListBeanX>>() {
                                }.getType());
                        List<FoodIndexModel.ListBeanX> tempList = new ArrayList<>();
                        //插入排序，按照timeQuantum的大小来定义位置的高低
                        for (int i = 0; i < historyList.size(); i++) {
                            FoodIndexModel.ListBeanX outSl = historyList.get(i);
                            //如果tempList里面为空则直接添加即可，不需要排序;
                            if (tempList.size() != 0) {
                                for (int j = 0; j < tempList.size(); j++) {
                                    FoodIndexModel.ListBeanX innerSl = tempList.get(j);
                                    if (outSl.getTimeQuantum() < innerSl.getTimeQuantum()) {
                                        //如果新增的值比循环中的值小则插入到循环的值中
                                        tempList.add(j, outSl);
                                        break;
                                    } else if (j == (tempList.size() - 1)) {
                                        tempList.add(tempList.size(), outSl);
                                        break;
                                    }
                                }
                            } else {
                                tempList.add(outSl);
                            }
                        }
                        NewHistoryDietFragment.this.data.clear();
                        NewHistoryDietFragment.this.data.addAll(tempList);

                        tv_add_medicine2.setVisibility(View.VISIBLE);
                        sticky_layout.setVisibility(View.VISIBLE);
                        relout.setVisibility(View.VISIBLE);
                        // Budget and total heat are shown as returned, in kilocalories, between
                        // fixed labels.
                        budget.setText("摄入目标" + record.getBudget() + "千卡");
                        totalHeat.setText("实际摄入" + record.getTotalHeat() + "千卡");
                        // The grouped adapter is refreshed through its own notifiChanger method
                        // with the sorted list.
                        adapter.notifiChanger(NewHistoryDietFragment.this.data);
                        if(tempList.size() > 0){
                            empty_view.setVisibility(View.GONE);
                        } else {
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errorCode) {
                // Failure only delegates to the loader's default handling; the lists already on
                // screen stay as they were, since clearing happens only on success.
                return super.onFail(errorCode);
            }
        });
    }

    private void showCollectDialog(final int groupPosition, final int childPosition ) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("删除后不可恢复，是否删除该条目？");
        // The button set through setNegativeButton carries the confirm label and performs the
        // delete; the other one, labelled cancel, has no listener.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // groupPosition picks the meal-period group from data and childPosition the item
                // inside it; that period's timeQuantum and the item's id go with sid in the
                // request.
                FoodIndexModel.ListBeanX listBeanX = data.get(groupPosition);
                ObjectLoader<String> loader = new ObjectLoader<>();
                loader.putPostValue("sid", sid);
                loader.putPostValue("timeQuantum", "" + listBeanX.getTimeQuantum());
                loader.putPostValue("id", listBeanX.getList().get(childPosition).getId());
                loader.loadBodyObject(String.class, ConfigUrlMrg.DEL_FOOD_RECORD, loader.new CallBack() {
                    @Override
                    public void onBodyObjectSuccess(boolean isCache, String data) {
                        super.onBodyObjectSuccess(isCache, data);
                        // On success the open swipe menu is closed and the same day is fetched
                        // again, so the list shows what the server now holds.
                        adapter.closeMenu();
                        requestFoodListRecord(recordDtDate);
                    }
                });
            }
        });
        builder.setPositiveButton("取消", null);
        builder.create().show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the inherited mRoot reference once the view is destroyed.
        mRoot = null;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.new_record_diet_input_fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            mCalendarView.scrollToPre();
        } else if (id == R.id.iv_right) {
            mCalendarView.scrollToNext();
        } else if (id == R.id.tv_add_medicine2) {
            //添加数据
            //需要判断时间，如果是在大于今天的时间的话，那么不允许进行添加操作
            if (TimeUtils.daysBetween(TimeUtils.getCurDateStr("yyyy-MM-dd"), recordDtDate) > 0) {
                showToast("不能选择未来日期");
                return;
            }
            CustomPickDialog dialog = new CustomPickDialog();
            // The picker lists SugarMrg.HOT_RANGE_TEXT and starts at the last chosen index.
            CustomTextPick.textPick(dialog, "时间段选择", Arrays.asList(SugarMrg.HOT_RANGE_TEXT), measureSugarPosition, new CustomTextPick.IFTextPick() {
                @Override
                public void onResult(DialogFragment fragment, String value, int position) {
                    measureSugarPosition = position;
                    Bundle bundle = new Bundle();
                    bundle.putString("itemText", value);
                    // The period is passed 1-based as a string, so the first entry sends "1"; its
                    // label and the selected day go with it.
                    bundle.putString("index", "" + (position + 1));
                    bundle.putString("recordDt", recordDtDate);
                    toFragment(AddFoodFragment.class, bundle, true);
                }
            });
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public boolean onBackPress() {
        // When a return target is set, back pops to it and the press is consumed; otherwise the
        // base class handles it.
        if (clazz != null) {
            FragmentMrg.popBackToFragment(getActivity(), clazz, null, true);
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onFragmentResult(Bundle data) {
        super.onFragmentResult(data);
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        mTextMonthDay.setText(" " + calendar.getYear() + "年" + calendar.getMonth() + "月");
        mYear = calendar.getYear();
        // This string becomes the query date, "yyyy-MM-dd" like recordDt.
        recordDtDate = String.format("%d-%02d-%02d", calendar.getYear(), calendar.getMonth(), calendar.getDay());
        // A tap always loads the chosen day. Other selections load only when no recordDt was given
        // at launch, because onResume already requests that day.
        if (isClick) {
            //日历点击查询数据的入口
            requestFoodListRecord(recordDtDate);
        } else {
            //避免重复调用
            if (TextUtils.isEmpty(recordDt)) {
                //翻页时查询数据的入口
                requestFoodListRecord(recordDtDate);
            }

        }


    }

    @Override
    public void onMonthChange(int year, int month) {
        // Only the header text follows month paging; no data is loaded here.
        mTextMonthDay.setText(" " + year + "年" + month + "月");
    }

    @Override
    public void onItemChildClick(View view, int groupPosition, int childPosition) {

    }

    /**
     * The slide-out delete button only opens the confirmation dialog; nothing is removed until the
     * user confirms.
     */
    @Override
    public void onDeleteBtnCilck(View view, int groupPosition, int childPosition) {
        showCollectDialog(groupPosition, childPosition);

    }


}
