/*
 * Shows the task list for one day. onLaunch wires the calendar and the list, then loads today, and
 * each tap on a calendar day loads that day. load posts the date as "yyyy-MM-dd" and reads a JSON
 * body with two arrays: "days" goes to the calendar as the marked days, and each row of "list" is
 * shown as its title plus a done or not-done label. Moving the month with the arrows loads
 * nothing, because onRightClick is empty.
 */
package com.rensavio.mvp.ui.personalcenter.mytask;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.ObjectLoader;
import com.rensavio.widget.TitleBarView;
import com.tool.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 亲友任务: the member's daily tasks (measure sugar, record diet, sport, medicine) for a day picked on
 * the calendar, done or not; the calendar marks the days with a sugar measurement.
 */
public class IndexTaskMyCenterFrag extends BaseFragment implements CalendarView2.OnChoiceCalendarListener {
    private CalendarView2 calendarView;
    private TextView tvDate;
    private ArrayAdapter<String> adapter;

    @Override
    public int getViewLayoutId() {
        return R.layout.task_center_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("亲友任务");
        calendarView = (CalendarView2) findViewById(R.id.calendar_view);
        calendarView.setOnChoiceCalendarListener(this);
        tvDate = (TextView) findViewById(R.id.tv_date);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // Today's tasks appear before any tap, and the calendar's first marks come from this same
        // response.
        load(Calendar.getInstance());
    }

    @Override
    public void onItemChoice(Calendar calendar, int position, boolean hasMeasure) {
        // Only the date is used; position and hasMeasure are ignored, so a day with no mark still
        // loads its tasks.
        load(calendar);
    }

    @Override
    public void onRightClick(Calendar calendar, boolean allowChoice) {
    }

    private void load(Calendar day) {
        // Final so the callback can put the requested date in the heading once the answer arrives.
        final String date = AppUtil.formatTimeToString(day, "yyyy-MM-dd");
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("date", date);
        loader.loadBodyObject(String.class, ConfigUrlMrg.MY_TASK_LIST, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                try {
                    JSONObject task = new JSONObject(body);
                    // A missing key throws here, before anything on screen changes; a bad row
                    // later throws midway and leaves the rows added so far.
                    JSONArray days = task.getJSONArray("days"), rows = task.getJSONArray("list");
                    List<String> measured = new ArrayList<>();
                    for (int i = 0; i < days.length(); i++) {
                        measured.add(days.getString(i));
                    }
                    // Every load replaces the calendar's marks with this array, whichever day was
                    // asked for.
                    calendarView.setMeasureDays(measured);
                    tvDate.setText(date + " 的任务");
                    // Cleared only after both arrays were read, so a body without them keeps the
                    // previous day's rows.
                    adapter.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        adapter.add(row.getString("title") + "    " + (row.getBoolean("done") ? "已完成" : "未完成"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
