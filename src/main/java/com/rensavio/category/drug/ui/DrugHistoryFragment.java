/*
 * Lists past drug records page by page and marks where the record date changes between
 * neighbouring rows. Tapping a row copies it into a PharmacyHome.DrugsRecords and opens
 * AddDrugFragment. The restore button re-posts a row as a reminder that starts today, with an end
 * date derived from its remindType, then removes the row and regroups the list. The adapter and
 * positionList are shared by paging, grouping and removal, and a result from a child fragment
 * reloads the list.
 */
package com.rensavio.category.drug.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.privano.util.BundleHelper;
import com.privano.util.TimeUtil;
import com.rensavio.category.drug.adapter.DrugHistoryAdapter;
import com.rensavio.category.drug.model.PharmacyHistory;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.category.drug.model.ResotorePharmacy;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.mvp.ulit.remind.TimeRemindTransitionInfo;
import com.rensavio.widget.TitleBarView;
import com.rensavio.widget.pageview.PageViewControl;
import com.tool.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 药品历史记录
 */
public class DrugHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Recreated on every initLoader call, including the reload in onFragmentResult.
     */
    private PageViewControl mControl;

    private XListView listView;
    private TitleBarView mTitlebar;
    private DrugHistoryAdapter mPharmacyHistoryAdapter;
    /**
     * Adapter indices where a new date begins; rebuilt by recordPosition after each load or
     * removal.
     */
    ArrayList<Integer> positionList = new ArrayList<>();
    private List<TimeRemindTransitionInfo> mList = new ArrayList<>();

    /**
     * Shared by the title bar's back button and by the adapter's restore buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_top_left:
                    FragmentMrg.toBack(getActivity(), new Bundle());
                    break;
                case R.id.tv_restore_medicine://恢复这个药 -- 重新提醒
                    // The row's adapter index is read from the tag stored under the restore view's
                    // own id.
                    int tag = (int) view.getTag(R.id.tv_restore_medicine);
                    PharmacyHistory.Row row = mPharmacyHistoryAdapter.getItem(tag);
                    restoreMedicine(row);
                    break;
            }
        }
    };

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        initTitleBarView();
        // Must run before initLoader, because PageViewControl receives listView and the adapter
        // created here.
        init();
        initLoader();
    }

    private void initLoader() {
        // Pages GET_DRUGS_HISTORY_RECORDS into the adapter as PharmacyHistory.Row items and
        // recomputes the date breaks after each page, because a break can fall across a page
        // boundary.
        mControl = new PageViewControl(listView, PharmacyHistory.Row.class, mPharmacyHistoryAdapter, ConfigUrlMrg.GET_DRUGS_HISTORY_RECORDS, new PageViewControl.onPageViewListenerAdapter() {
            @Override
            public void onDataCallBack(int page, ArrayList data) {
                super.onDataCallBack(page, data);
                recordPosition();
            }

            @Override
            public void onStopLoading() {
                super.onStopLoading();
            }
        });
        // The rows are read from the "rows" key of the response.
        mControl.setRowsString("rows");
        // Pull-to-refresh is off; more pages come from pull-load, enabled in init.
        mControl.setListRreshEnable(false);
        mControl.load();
    }

    private void init() {
        mPharmacyHistoryAdapter = new DrugHistoryAdapter(onClickListener);
        listView = (XListView) findViewById(R.id.list_view);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.hideHeadView();
    }


    private void initTitleBarView() {
        mTitlebar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mTitlebar.setTitle(getString(R.string.medicine_history));
        mTitlebar.setLeftButton(R.drawable.top_menu_back, onClickListener);
        mTitlebar.setTitleBarBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void recordPosition() {
        positionList.clear();
        List<PharmacyHistory.Row> datas = (ArrayList<PharmacyHistory.Row>) mPharmacyHistoryAdapter.getDatas();

        // Compares the first ten characters of insertDt for each adjacent pair, and requires each
        // insertDt to be at least that long. Example: rows 0 and 1 share a prefix and row 2
        // differs, giving [2]. An empty or one-row list yields no breaks.
        for (int j = 0, size = datas.size(); j < size - 1; j++) {
            if (!datas.get(j).insertDt.substring(0, 10).equals(datas.get(j + 1).insertDt.substring(0, 10))) {
                positionList.add(j + 1);
            }
        }
        mPharmacyHistoryAdapter.setPositonList(positionList);
        mPharmacyHistoryAdapter.notifyDataSetChanged();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mList.clear();
        // Subtracts one to turn the list position into an adapter index, treating position 0 as
        // the list's header.
        PharmacyHistory.Row item = mPharmacyHistoryAdapter.getItem(position - 1);
        PharmacyHome.DrugsRecords drugsRecords = new PharmacyHome.DrugsRecords();

        drugsRecords.dose = item.dose;
        drugsRecords.drugDepotId = item.drugDepotId;
        drugsRecords.drugName = item.drugName;
        drugsRecords.drugNumber = item.drugNumber;
        drugsRecords.id = item.id;
        drugsRecords.insertDt = item.insertDt;
        drugsRecords.isValid = item.isValid;
        drugsRecords.memberId = item.memberId;
        drugsRecords.memberName = item.memberName;
        drugsRecords.onOff = item.onOff;
        drugsRecords.origin = item.origin;
        drugsRecords.remark = item.remark;
        // Every field is copied except remindType, which is forced to -1.
        drugsRecords.remindType = -1;
        drugsRecords.userId = item.userId;
        drugsRecords.unit = item.unit;
        drugsRecords.remindTime = item.remindTime;
        drugsRecords.type = item.type;
        Bundle bundle = BundleHelper.getBundleBySerializable(drugsRecords);
        // Marks the launch with fromWhere 2 for AddDrugFragment.
        bundle.putInt("fromWhere", 2);

        FragmentMrg.toFragment(getActivity(), AddDrugFragment.class, bundle, true);
    }

    private void restoreMedicine(PharmacyHistory.Row row) {
        ObjectLoader<ResotorePharmacy> resstorePharmacyLoader = new ObjectLoader<>();
        // Caching is off for this request.
        resstorePharmacyLoader.setNeedCache(false);
        resstorePharmacyLoader.putPostValue("drugDepotId", String.valueOf(row.drugDepotId));
        resstorePharmacyLoader.putPostValue("drugNumber", row.drugNumber);
        resstorePharmacyLoader.putPostValue("remark", row.remark);
        resstorePharmacyLoader.putPostValue("onOff", String.valueOf(row.onOff));
        resstorePharmacyLoader.putPostValue("id", String.valueOf(row.id));
        resstorePharmacyLoader.putPostValue("remindTime", row.remindTime);
        // Stays 0 if either date fails to parse, so a type 3 reminder would then end today.
        int days = 0;
        try {
            days = daysBetween(row.remindStart, row.remindEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Mutates the row itself: the start becomes today, and the end is derived from the same
        // calendar.
        row.remindStart = format.format(calendar.getTime());
        // Type 0 ends 7 days from today, 1 ends 14 days, 2 ends one month, and 3 keeps the old
        // span (start and end 10 days apart end today+10). Any other type ends today.
        switch (row.remindType) {
            case 0:
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                break;
            case 1:
                calendar.add(Calendar.DAY_OF_MONTH, 14);
                break;
            case 2:
                calendar.add(Calendar.MONTH, 1);
                break;
            case 3:
                calendar.add(Calendar.DAY_OF_MONTH, days);
                break;
        }
        row.remindEnd = format.format(calendar.getTime());

        resstorePharmacyLoader.putPostValue("remindEnd", row.remindEnd);
        resstorePharmacyLoader.putPostValue("remindStart", row.remindStart);
        resstorePharmacyLoader.putPostValue("remindType", String.valueOf(row.remindType));
        String remindTime = row.remindTime;
        // remindTime holds the time part before "week:" and the week part between "week:" and the
        // first "?".
        String week = splitWeek(remindTime);
        String dateStrBegin = spliteRemindTime(remindTime);// 这个是时分秒数据
        List<String> realdateStrBegin = AddDrugFragment.translateWeek(week);
        String theBeginTime = AddDrugFragment.getBigTime(dateStrBegin);
        // 计算出时间最晚的
        String newTime = AddDrugFragment.getLastTime(realdateStrBegin, theBeginTime, row.remindEnd);
        // The AddDrugFragment helpers' result is formatted as yyyy-MM-dd HH:mm:ss and sent as
        // remindEndTime.
        String remindEndTime = TimeUtil.fomateTime(newTime, "yyyy-MM-dd HH:mm:ss"); // 要出发的闹钟时间
        resstorePharmacyLoader.putPostValue("remindEndTime", remindEndTime);

        resstorePharmacyLoader.loadBodyObject(ResotorePharmacy.class, ConfigUrlMrg.ADD_PHARMACY_REMIND, resstorePharmacyLoader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean success, ResotorePharmacy trueObj) {
                super.onBodyObjectSuccess(success, trueObj);
                // Only a non-null response removes the row and recomputes the date breaks;
                // exceptions are printed.
                if (trueObj != null) {
                    try {
                        mPharmacyHistoryAdapter.remove(row);
                        recordPosition();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses both yyyy-MM-dd dates in the default time zone and divides the millisecond gap by
     * 86,400,000, truncating. Dates 10 days apart give 10, and an end before the start gives a
     * negative count.
     */
    public int daysBetween(String startDateStr, String endDateStr) throws ParseException {

        SimpleDateFormat smdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(smdf.parse(startDateStr));
        long start = startTime.getTimeInMillis();

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(smdf.parse(endDateStr));
        long end = endTime.getTimeInMillis();
        long diff = (end - start) / (1000 * 3600 * 24);

        String stringDay = String.valueOf(diff);

        return Integer.parseInt(stringDay);
    }

    @Override
    public void onFragmentResult(Bundle bundle) {
        super.onFragmentResult(bundle);
        // Rebuilds the pager, which reloads the list after returning from a child fragment.
        initLoader();
    }

    private String splitWeek(String remindTime) {
        // Null for empty input or input without "week:". For example, "08:00week:1,3?x" yields
        // "1,3".
        if (!TextUtils.isEmpty(remindTime) && remindTime.indexOf("week:") != -1) {
            String[] weeks = remindTime.split("week:");
            String s = weeks[1];
            String[] split1 = s.split("[?]");
            return split1[0];
        } else {
            return null;
        }

    }

    /**
     * 时分秒
     */
    private String spliteRemindTime(String remindTime) {
        // Returns the text before "week:" only when the split gives exactly two parts;
        // "08:00week:" splits into one part, because trailing empty strings are dropped, and so
        // returns null.
        if (!TextUtils.isEmpty(remindTime)) {
            String[] weeks = remindTime.split("week:");
            if (weeks.length == 2) {
                return weeks[0];
            }
        }
        return null;
    }

    @Override
    public int getViewLayoutId() {
        // Must contain list_view and main_titlebar_view, which init and initTitleBarView look up.
        return R.layout.drug_history_fragment;
    }
}
