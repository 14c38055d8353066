/*
 * Exercises the medication screens against the stub server: the pharmacy list and its order,
 * adding and editing a plan, reminder alarms across a restart and when they fire, history restore,
 * drug search and detail, and a custom exercise name. signUp registers the user and keeps its
 * first member, and plan seeds entries into that member's pharmacy list. pharmacy logs in, opens
 * the list and wraps it so its drug names can be read in order. Checks compare what the screens
 * show with the stored JSON objects, which the app edits in place.
 */
package com.rensavio.category.drug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.ThreadHandler;
import com.privano.alarm.AlarmMrg;
import com.privano.alarm.AlarmSer;
import com.privano.stub.server.Store;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.privano.ui.wheelview.WheelView;
import com.rensavio.category.drug.ui.AddDrugFragment;
import com.rensavio.category.drug.ui.DrugDetailFragment;
import com.rensavio.category.drug.ui.DrugDetailMoreFrag;
import com.rensavio.category.drug.ui.DrugHistoryFragment;
import com.rensavio.category.drug.ui.DrugHomeFragment;
import com.rensavio.category.drug.ui.DrugRemindActivity;
import com.rensavio.category.drug.ui.DrugSearchFragment;
import com.rensavio.category.drug.ui.NewDrugNameFragment;
import com.rensavio.category.knowledge.webBook.BookIndexRootFragment;
import com.rensavio.category.sport.ui.SportRecordFragment;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.record.AddMedicineNameFragment;
import com.rensavio.record.NewExerciseTypeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

public class DrugTest extends AppTest {
    /**
     * First member of the registered user; plan and the store checks need signUp to have set it
     * first.
     */
    private String member;

    /** The registered user of the tests (member kept for seeding). */
    private void signUp() {
        User u = user("13800000001", "abc123");
        member = u.members.get(0);
    }

    private void home() {
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        step(600);
    }

    /** From the start to my pharmacy, its list loaded. */
    private DrugHomeAdapterView pharmacy() {
        home();
        click(R.id.tv_medicine);
        waitFor(DrugHomeFragment.class);
        ListView list = view(R.id.lv_pharmacy);
        // The list becomes visible only once it is loaded, so later reads see every plan.
        until("pharmacy", () -> list.getVisibility() == View.VISIBLE);
        return new DrugHomeAdapterView(list);
    }

    /** The names in my pharmacy as listed. */
    private static class DrugHomeAdapterView {
        final ListView list;

        DrugHomeAdapterView(ListView list) {
            this.list = list;
        }

        /**
         * Joins each adapter item's drugName with single spaces, in list order; an empty list
         * gives an empty string.
         */
        String names() {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                s.append(((com.rensavio.category.drug.model.PharmacyHome.DrugsRecords) list.getAdapter().getItem(i)).drugName).append(' ');
            return s.toString().trim();
        }
    }

    /** A plan of the member: drug of the table, times "HH:mm,…", every day from today for a week. */
    private JsonObject plan(long drug, String name, String times, int onOff, int valid) {
        JsonObject p = new JsonObject();
        p.addProperty("id", server.store().nextId());
        p.addProperty("drugDepotId", drug);
        p.addProperty("drugName", name);
        p.addProperty("drugNumber", "1.0");
        p.addProperty("unit", "片");
        p.addProperty("type", 0);
        p.addProperty("onOff", onOff);
        p.addProperty("isValid", valid);
        // Times come first, then the weekdays 1 to 7 after week: and a closing colon.
        p.addProperty("remindTime", times + ",week:1,2,3,4,5,6,7:");
        p.addProperty("remindStart", Store.daysAgo(0));
        // daysAgo with a negative count lies in the future, so the plan runs from today to seven
        // days ahead and was inserted yesterday at 08:00.
        p.addProperty("remindEnd", Store.daysAgo(-7));
        p.addProperty("remindType", 0);
        p.addProperty("insertDt", Store.daysAgo(1) + " 08:00:00");
        server.store().list(member, "pharmacy").add(p);
        // Returns the stored object itself, so a test can change it before the app reads it, or
        // watch it for the app's edits.
        return p;
    }

    private static String in(int minutes) {
        // Only hours and minutes are kept, so a time past midnight wraps to a small HH:mm. The L
        // suffix keeps the millisecond product in long.
        return new SimpleDateFormat("HH:mm").format(System.currentTimeMillis() + minutes * 60000L);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text null, so the comparisons never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPharmacySortedByNextReminder() {
        signUp();
        // Valsartan is nearest at 30 minutes but switched off, and aspirin is not valid. The
        // switched-on valid plans come first by next time (60 then 180 minutes), the switched-off
        // plan follows, and the invalid one is not listed.
        plan(9, "缬沙坦胶囊", in(30), 0, 1);
        plan(8, "阿托伐他汀钙片", in(180), 1, 1);
        plan(1, "盐酸二甲双胍片", in(60), 1, 1);
        plan(7, "阿司匹林肠溶片", in(10), 1, 0);
        DrugHomeAdapterView p = pharmacy();
        assertEquals("盐酸二甲双胍片 阿托伐他汀钙片 缬沙坦胶囊", p.names());
    }

    @Test
    public void addPlanThenEditItEmptyNameRefused() {
        signUp();
        pharmacy();
        click(R.id.create);
        waitFor(AddDrugFragment.class);
        click(R.id.rl_drug_name);
        waitFor(NewDrugNameFragment.class);
        click(R.id.tv_add_medicine);
        click(R.id.tv_sure);
        // Confirming with no name is refused with the add_medicine_name toast.
        assertEquals(activity.getString(R.string.add_medicine_name), toast());
        type(R.id.edt_medicine, "自备降糖丸");
        click(R.id.tv_sure);
        until("drug chosen", () -> top() instanceof AddDrugFragment
                && "自备降糖丸".equals(((TextView) view(R.id.tv_drug_name)).getText().toString()));
        click(R.id.rl_drug_number);
        wheel(R.id.wheel_num, "2");
        // A whole part of 2 and a decimal of 5 make the stored dose 2.5.
        wheel(R.id.wheel_num_decimals, "5");
        tapInDialog("dialog", R.id.btn_ok);
        time(8, 0);
        time(20, 30);
        ((android.view.ViewGroup) view(R.id.ll_week)).getChildAt(5).performClick();
        ((android.view.ViewGroup) view(R.id.ll_week)).getChildAt(6).performClick();
        // Two weeks gives remindType 1 and an end date 14 days ahead.
        click(R.id.rb_two_week);
        click(R.id.btn_top_right);
        waitFor(DrugHomeFragment.class);
        List<JsonObject> plans = server.store().list(member, "pharmacy");
        assertEquals(1, plans.size());
        JsonObject p = plans.get(0);
        assertEquals("自备降糖丸 2.5 片 08:00,20:30,week:1,2,3,4,5: 1 " + Store.daysAgo(-14),
                p.get("drugName").getAsString() + " " + p.get("drugNumber").getAsString() + " " + p.get("unit").getAsString()
                        + " " + p.get("remindTime").getAsString() + " " + p.get("remindType").getAsString() + " " + p.get("remindEnd").getAsString());

        ListView list = view(R.id.lv_pharmacy);
        until("plan listed", () -> list.getAdapter().getCount() == 1);
        step(600);
        // The item click goes by position only, so no row view is passed.
        list.performItemClick(null, 0, 0);
        waitFor(AddDrugFragment.class);
        assertEquals("自备降糖丸", ((TextView) view(R.id.tv_drug_name)).getText().toString());
        ((android.view.ViewGroup) view(R.id.ll_times)).getChildAt(1).performClick();
        ((android.view.ViewGroup) view(R.id.ll_week)).getChildAt(5).performClick();
        click(R.id.rb_one_month);
        click(R.id.btn_top_right);
        waitFor(DrugHomeFragment.class);
        until("plan changed", () -> p.get("remindTime").getAsString().equals("08:00,week:1,2,3,4,5,6:"));
        assertEquals(2, p.get("remindType").getAsInt());
        assertEquals(1, plans.size());
    }

    private void wheel(int id, String item) {
        until("dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        WheelView w = d.getDialog().findViewById(id);
        // Every item is compared, so the last match is the one selected; no match leaves the wheel
        // where it was.
        for (int i = 0; i < w.getAdapter().getItemsCount(); i++) if (item.equals(w.getAdapter().getItem(i))) w.setCurrentItem(i);
    }

    private void time(int h, int m) {
        click(R.id.tv_add_time);
        // The add-time button opens a time picker, which must be the latest dialog.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(600);
    }

    @Test
    public void reminderSetSurvivesRestartFiresAndDeletingCancelsIt() throws Exception {
        signUp();
        // the next real minute at least 15 s away: the app reads the wall clock, so the test waits for it
        String at = in(System.currentTimeMillis() % 60000 > 45000 ? 2 : 1);
        // For example, at 50 s past the minute the reminder goes two minutes ahead, 70 s away,
        // instead of a minute that is only 10 s off.
        plan(3, "阿卡波糖片", at, 1, 1);
        pharmacy();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        until("alarm set", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The first alarm is set for today at that minute.
        assertEquals(Store.daysAgo(0) + " " + at, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.triggerAtTime));

        // restart: the system forgets the alarm, the app starts again
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        // Clearing AlarmMrg's mInstance field makes the fresh onCreate build a new manager, as
        // after a process restart. That manager must arm the same trigger time again.
        java.lang.reflect.Field single = AlarmMrg.class.getDeclaredField("mInstance");
        single.setAccessible(true);
        single.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        until("re-armed", () -> alarms.peekNextScheduledAlarm() != null && alarms.peekNextScheduledAlarm().triggerAtTime == alarm.triggerAtTime);

        while (System.currentTimeMillis() <= alarm.triggerAtTime) Thread.sleep(100);
        // Starts the alarm service with the intent saved in the alarm's pending intent, standing
        // in for the system firing it.
        Robolectric.buildService(AlarmSer.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertTrue(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("阿卡波糖片.*服药时间到了"));
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reminder screen is built from the intent the service started, and it shows the
        // drug's name.
        DrugRemindActivity screen = Robolectric.buildActivity(DrugRemindActivity.class, remind).setup().get();
        assertEquals("阿卡波糖片", ((TextView) screen.findViewById(R.id.tv_drug_name)).getText().toString());
        // Firing schedules the same minute tomorrow.
        until("next day", () -> alarms.peekNextScheduledAlarm() != null && alarms.peekNextScheduledAlarm().triggerAtTime > alarm.triggerAtTime);
        assertEquals(Store.daysAgo(-1) + " " + at, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarms.peekNextScheduledAlarm().triggerAtTime));

        ListView list = view(R.id.lv_pharmacy);
        // Opening the plan and deleting it must leave no alarm scheduled.
        list.performItemClick(null, 0, 0);
        waitFor(AddDrugFragment.class);
        click(R.id.btn_delete);
        waitFor(DrugHomeFragment.class);
        until("cancelled", () -> alarms.peekNextScheduledAlarm() == null);
    }

    @Test
    public void planEndingBeforeItsNextWeekdayShowsNoFurtherReminder() {
        signUp();
        JsonObject p = plan(4, "格列齐特片", "08:00", 1, 1);
        // The only weekday is three days ahead while the plan ends tomorrow, so no reminder falls
        // inside the plan.
        p.addProperty("remindTime", "08:00,week:" + java.time.LocalDate.now().plusDays(3).getDayOfWeek().getValue() + ":");
        p.addProperty("remindEnd", Store.daysAgo(-1));
        ListView list = pharmacy().list;
        assertEquals("无后续提醒", ((TextView) list.getChildAt(0).findViewById(R.id.tv_next_time)).getText().toString());
        // the alarms are rebuilt on the app's worker thread, which then posts their commit there
        java.util.concurrent.atomic.AtomicBoolean rebuilt = new java.util.concurrent.atomic.AtomicBoolean();
        // The inner post is queued only when the outer one runs, so the flag is set after the
        // rebuild and after whatever the rebuild posted.
        ThreadHandler.postWorkThread(() -> ThreadHandler.postWorkThread(() -> rebuilt.set(true)));
        until("alarms rebuilt", rebuilt::get);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertNull("alarm after the end", alarms.peekNextScheduledAlarm());
    }

    @Test
    public void historyRestoresAFinishedPlan() {
        signUp();
        // isValid 0 puts the plan in history rather than in the pharmacy.
        JsonObject old = plan(2, "格列美脲片", "07:30", 1, 0);
        pharmacy();
        click(R.id.btn_top_right);
        waitFor(DrugHistoryFragment.class);
        ListView list = view(R.id.list_view);
        until("history row", () -> list.findViewById(R.id.tv_restore_medicine) != null);
        list.findViewById(R.id.tv_restore_medicine).performClick();
        // Restoring marks the plan valid again in the store, with its end a week ahead, and
        // removes its row.
        until("restored", () -> old.get("isValid").getAsInt() == 1);
        assertEquals(Store.daysAgo(-7), old.get("remindEnd").getAsString());
        // Only header and footer rows remain once the plan is gone.
        until("row gone", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void searchDrugAndReadInstructionsThenArticles() {
        signUp();
        pharmacy();
        click(R.id.tv_medicine_information);
        waitFor(BookIndexRootFragment.class);
        WebView web = view(R.id.web_view);
        // The drug information link opens the server's drugnews page in the web view.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "drugnews"));
        activity.onBackPressed();
        waitFor(DrugHomeFragment.class);
        step(600);
        click(R.id.tv_medicine_search);
        waitFor(DrugSearchFragment.class);
        type(R.id.search_et, "二甲双胍");
        ListView list = view(R.id.list_view_of_search);
        until("results", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first result sits right after any header rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        waitFor(DrugDetailFragment.class);
        until("detail", () -> "盐酸二甲双胍片".equals(((TextView) view(R.id.tv_drug_name_show)).getText().toString()));
        click(R.id.tv_drug_detail_more);
        waitFor(DrugDetailMoreFrag.class);
        assertEquals("肾功能不全、酸中毒者禁用", ((TextView) view(R.id.tv_drug_taboo_show)).getText().toString());
        // The detail lookup saved one search record for the member.
        assertEquals(1, server.store().list(member, "drugSearch").size());
    }

    @Test
    public void customExerciseName() {
        signUp();
        home();
        click(R.id.tv_sport);
        waitFor(SportRecordFragment.class);
        click(R.id.rl_sport_type);
        waitFor(NewExerciseTypeFragment.class);
        click(R.id.tv_add_medicine_layout);
        waitFor(AddMedicineNameFragment.class);
        click(R.id.btn_top_right);
        // Saving with no name is refused with the exercise_record_et_hint toast.
        assertEquals(activity.getString(R.string.exercise_record_et_hint), toast());
        type(R.id.et_name, "跳绳操");
        click(R.id.btn_top_right);
        waitFor(SportRecordFragment.class);
        until("chosen", () -> "跳绳操".equals(((TextView) view(R.id.tv_sport_type)).getText().toString()));
    }
}
