package com.rensavio.mvp.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.trj.dietcircles.DiabetesCircleFragment;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorIndexFragment;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.record.RecordBloodSugarFragment;
import com.rensavio.record.RecordSugarInputNewFrag;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeTest extends AppTest {
    private String memberId;

    /** Logs in a user whose readings of today are code,value pairs and waits for the home cards. */
    private void home(String... readings) {
        User u = user("13800000001", "abc123");
        memberId = u.members.get(0);
        for (int i = 0; i < readings.length; i += 2) reading(readings[i], readings[i + 1]);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        until("cards", () -> text("凌晨") != null);
    }

    private JsonObject reading(String code, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("paramLogId", String.valueOf(server.store().nextId()));
        o.addProperty("paramCode", code);
        o.addProperty("value", value);
        o.addProperty("memo", "");
        o.addProperty("recordTime", new SimpleDateFormat("yyyy-MM-dd 00:mm").format(new Date()));
        o.addProperty("option", "");
        server.store().list(memberId, "sugar").add(o);
        return o;
    }

    /** The first shown TextView of the top screen with this text, or null. */
    private TextView text(String s) {
        return find(top().getView(), s);
    }

    private static TextView find(View v, String s) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A finger on the screen: down at the view's centre, moved by dy, lifted. */
    private void touch(View v, int dy) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && dy != 0; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 5f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        step(600);
    }

    private List<JsonObject> sugar() {
        return server.store().list(memberId, "sugar");
    }

    @Test
    public void homeShowsTodaysSugarBannersZonesAndPullRefreshes() {
        home("beforeBreakfast", "5.6");
        until("today's value", () -> text("5.6") != null);
        assertEquals(View.GONE, view(R.id.no_top).getVisibility());
        until("zones", () -> ((AdapterView<?>) view(R.id.gv_zone)).getAdapter().getCount() == 2);
        until("hot list", () -> ((ViewGroup) view(R.id.add_item)).getChildCount() == 3);
        reading("afterBreakfast", "11.2");
        touch(view(R.id.index_sv_scroll), 600);
        until("reloaded value", () -> text("11.2") != null);
        assertEquals(3, ((ViewGroup) view(R.id.add_item)).getChildCount());
    }

    @Test
    public void bottomTabsSwitchHomeDoctorAndMe() {
        home();
        click(R.id.tab_doc);
        waitFor(NewDoctorIndexFragment.class);
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        click(R.id.tab_index);
        waitFor(IndexMainFrag.class);
    }

    @Test
    public void zoneAndBannerOpenTheScreenOfTheirTurnType() {
        home();
        AdapterView<?> zones = view(R.id.gv_zone);
        until("zones", () -> zones.getAdapter().getCount() == 2);
        zones.performItemClick(zones.getChildAt(0), 0, 0);
        waitFor(DiabetesCircleFragment.class);
        activity.onBackPressed();
        waitFor(IndexMainFrag.class);
        step(600);
        android.support.v4.view.ViewPager banner = view(R.id.vp_viewpage);
        banner.setCurrentItem(0);
        step(100);
        banner.getChildAt(0).performClick();
        waitFor(RecordSugarInputNewFrag.class);
    }

    @Test
    public void recordValueForSlotRefusesOutOfRangeAndEmpty() {
        home();
        touch(text("凌晨"), 0);
        waitFor(RecordSugarInputNewFrag.class);
        until("targets", () -> view(R.id.scrollView).getVisibility() == View.VISIBLE);
        TextView right = view(R.id.btn_top_right);
        type(R.id.record_sugarblood_input_ed_number, "40");
        assertEquals("补录", right.getText().toString());
        type(R.id.record_sugarblood_input_ed_number, "");
        assertEquals("补录", right.getText().toString());
        type(R.id.record_sugarblood_input_ed_number, "5.6");
        assertEquals("保存", right.getText().toString());
        click(R.id.btn_top_right);
        waitFor(RecordBloodSugarFragment.class);
        assertEquals(1, sugar().size());
        assertEquals("beforedawn", sugar().get(0).get("paramCode").getAsString());
        until("detail", () -> text("血糖正常") != null);
        activity.onBackPressed();
        waitFor(IndexMainFrag.class);
        until("new value on home", () -> text("5.6") != null);
    }
}
