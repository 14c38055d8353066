/*
 * Builds its list once at launch from the stored repeating alarms whose end date is today or
 * later. The alarms are sorted by their time text and turned into two-line rows for a plain
 * ArrayAdapter, and the nodata view shows instead when nothing qualifies.
 */
package com.rensavio.mvp.ulit.remind;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privano.alarm.AlarmMrg;
import com.privano.db.PrivanoDb;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 提醒列表: the repeating reminders kept on the phone that have not ended (a drug plan has one per
 * time of day), by time of day, with what they remind of and on which days.
 */
public class RemindListFragment extends BaseFragment {
    /** Indexed by Calendar.DAY_OF_WEEK, as CircleAlarmInfo.week holds them. */
    private static final String[] DAYS = {"", "日", "一", "二", "三", "四", "五", "六"};

    public static void toFragment(FragmentActivity activity, int type, Bundle bundle) {
        FragmentMrg.toFragment(activity, RemindListFragment.class, bundle, true);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.title_list_frag;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("提醒列表");
        // The condition compares dates only, so an alarm ending today is still listed. The rows
        // are copied into a new ArrayList before sorting, so the list PrivanoDb returned is never
        // reordered.
        List<AlarmMrg.CircleAlarmInfo> alarms = new ArrayList<>((List<AlarmMrg.CircleAlarmInfo>) PrivanoDb
                .getItems(AlarmMrg.CircleAlarmInfo.class, "date(endTime)>=date('now')"));
        Collections.sort(alarms, new Comparator<AlarmMrg.CircleAlarmInfo>() {
            @Override
            public int compare(AlarmMrg.CircleAlarmInfo a, AlarmMrg.CircleAlarmInfo b) {
                // Compares time as text, so the order is by time of day only when all times share
                // one zero-padded form, e.g. "08:00" before "12:30". A null time throws here.
                return a.time.compareTo(b.time);
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (AlarmMrg.CircleAlarmInfo alarm : alarms) {
            String what = alarm.msg;
            // A drug reminder shows name, dose and unit, e.g. drugName X, drugNumber 2 and unit 片
            // give "X 2片". Any other reminder shows its msg.
            if (alarm.obj instanceof PharmacyHome.DrugsRecords) {
                PharmacyHome.DrugsRecords drug = (PharmacyHome.DrugsRecords) alarm.obj;
                what = drug.drugName + " " + drug.drugNumber + drug.unit;
            }
            StringBuilder days = new StringBuilder();
            // week is a comma-separated list of Calendar.DAY_OF_WEEK numbers, so "2,4" gives " 周一
            // 周三". A non-numeric entry or a number above 7 throws.
            for (String day : alarm.week.split(",")) {
                days.append(" 周").append(DAYS[Integer.parseInt(day)]);
            }
            // When all seven days are listed they are replaced by " 每天". The second row line ends
            // with the start and end dates joined by "至".
            adapter.add(alarm.time + "    " + what + "\n" + (alarm.week.split(",").length == 7 ? " 每天" : days)
                    + "    " + alarm.startTime + " 至 " + alarm.endTime);
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.nodata));
        listView.setAdapter(adapter);
    }
}
