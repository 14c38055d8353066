package com.rensavio.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.alarm.AlarmMrg;
import com.privano.db.PrivanoDb;
import com.privano.stub.server.ExtraEndpoints;
import com.privano.stub.server.Store;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.assess.AssessFragment;
import com.rensavio.assess.AssessQuestionFragment;
import com.rensavio.category.drug.ui.DrugHomeFragment;
import com.rensavio.category.sport.ui.SportRecordFragment;
import com.rensavio.dialog.laboratory.RecordLaboratoryFragment;
import com.rensavio.index.member.IndexMemberListFrag;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorIndexFragment;
import com.rensavio.mvp.ui.personalcenter.BaseFileFragment;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mymessage.IndexMessageCentreFrag;
import com.rensavio.mvp.ui.personalcenter.mymessage.MessageDetailsFragmetn;
import com.rensavio.mvp.ui.personalcenter.mytask.IndexTaskMyCenterFrag;
import com.rensavio.mvp.ui.index.adapter.IndexGridAdapter;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ulit.remind.RemindListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The screens opened from the home grid, the doctor tab and the personal centre. */
public class ExtraScreensTest extends AppTest {
    /**
     * The first member id of the logged-in test user, set by home() and used as the key for every
     * server.store() list these tests seed or read.
     */
    private String mid;

    @Test
    public void bloodPressure() {
        // Two saves, 120 over 80 and then 135 over 85; after reopening, the list must hold a row
        // containing "120/80 mmHg" and one containing "135/85 mmHg".
        record("记血压", RecordPressBloodInputFragment.class, "请输入收缩压(mmHg)", "120/80 mmHg", "135/85 mmHg", "120", "80", "135", "85");
    }

    @Test
    public void weight() {
        record("记体重", RecordBmiInputFragment.class, "请输入身高(cm)", "BMI 22.8", "BMI 23.5", "170", "66", "170", "68");
    }

    @Test
    public void hemoglobin() {
        // A null second value leaves et_value2 untyped for both saves.
        record("糖化血红蛋白", RecordHemoglobinFragment.class, "请输入糖化血红蛋白(%)", "6.5%", "7.1%", "6.5", null, "7.1", null);
    }

    @Test
    public void laboratory() {
        record("化验结果", RecordLaboratoryFragment.class, "请输入化验项目", "尿糖：阴性", "血脂：正常", "尿糖", "阴性", "血脂", "正常");
    }

    @Test
    public void sport() {
        home();
        click(R.id.tv_sport);
        waitFor(SportRecordFragment.class);
        click(R.id.btn_top_right);
        // Saving before a sport type is chosen is refused with this toast.
        assertEquals("请选择运动类型", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"快走", "游泳"}) {
            click(R.id.rl_sport_type);
            waitFor(NewExerciseTypeFragment.class);
            tap(R.id.listview, name);
            waitFor(SportRecordFragment.class);
            click(R.id.btn_top_right);
            assertEquals("请选择运动时长", ShadowToast.getTextOfLatestToast());
            click(R.id.rl_sport_time);
            // OK is pressed without changing the duration, and the final list expects 30 minutes
            // for both sports, so the dialog's preset must be 30.
            tapInDialog("dialog", R.id.btn_ok);
            saved(R.id.btn_top_right, "添加成功");
        }
        // Going back and in again makes the list reload, so both saved sports must come back from
        // the server.
        reopen(R.id.tv_sport, SportRecordFragment.class);
        shows(R.id.list_view, "快走    30分钟", "游泳    30分钟");
    }

    @Test
    public void assess() {
        home();
        click(R.id.tab_doc);
        waitFor(NewDoctorIndexFragment.class);
        click(R.id.health_image);
        waitFor(AssessFragment.class);
        until("count", () -> ((TextView) view(R.id.tv_assess_num)).getText().toString().contains("您已评估0次"));
        click(R.id.btn_assess);
        waitFor(BaseFileFragment.class);
        until("file", () -> ((android.widget.ListView) view(R.id.list_view)).getAdapter() != null);
        click(R.id.btn_top_right);
        waitFor(AssessQuestionFragment.class);
        until("questions", () -> ((TextView) view(R.id.tv_question)).length() > 0);
        // Next with no answer chosen is refused.
        click(R.id.btn_next);
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) view(R.id.rg_items)).getChildAt(0).performClick();
        click(R.id.btn_next);
        // the next question starts with nothing chosen
        ShadowToast.reset();
        click(R.id.btn_next);
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        // Still on question 2 ("2/…"), so the refused click did not advance.
        assertTrue(((TextView) view(R.id.tv_question)).getText().toString().startsWith("2/"));
        // Answers and moves on until the next button is disabled, which the loop takes as the end
        // of the questionnaire.
        while (view(R.id.btn_next).isEnabled()) {
            ((RadioGroup) view(R.id.rg_items)).check(1);
            click(R.id.btn_next);
        }
        until("result", () -> ((TextView) view(R.id.tv_result)).getText().toString().startsWith("评估得分"));
        while (!(top() instanceof AssessFragment)) click(R.id.btn_top_left);
        until("count", () -> ((TextView) view(R.id.tv_assess_num)).getText().toString().contains("您已评估1次"));
    }

    @Test
    public void messages() {
        home();
        // Seeds a message for the member before the message centre is opened.
        ExtraEndpoints.addMessage(server.store(), mid, "医生回复", "请按时测血糖");
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        click(R.id.iv_email);
        waitFor(IndexMessageCentreFrag.class);
        shows(R.id.list_view, "医生回复", "系统消息");
        row(R.id.list_view, "医生回复").performClick();
        step(600);
        waitFor(MessageDetailsFragmetn.class);
        assertEquals("医生回复", ((TextView) view(R.id.tv_message_title)).getText().toString());
        assertEquals("请按时测血糖", ((TextView) view(R.id.tv_message_text)).getText().toString());
        // Opening the details must mark the message read in the server's store.
        until("read", () -> server.store().list(mid, "message").stream().anyMatch(m -> m.get("read").getAsBoolean()));
        click(R.id.btn_top_left);
        // Deletes "系统消息" with its row's delete button and confirms in the dialog that appears.
        row(R.id.list_view, "系统消息").findViewById(R.id.delete_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until("deleted", () -> pos(R.id.list_view, "系统消息") < 0);
        java.util.concurrent.locks.LockSupport.parkNanos(2_000_000_000L);
        reopen(R.id.iv_email, IndexMessageCentreFrag.class);
        shows(R.id.list_view, "医生回复");
        assertEquals(-1, pos(R.id.list_view, "系统消息"));
        // After reopening, the deleted message stays gone and the read message's message_item_left
        // view is invisible.
        assertEquals(View.INVISIBLE, row(R.id.list_view, "医生回复").findViewById(R.id.message_item_left).getVisibility());
    }

    @Test
    public void tasks() {
        home();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Each pair is a store collection and the date field its records use, both dated today
        // 08:00, so those two tasks count as done today while blood sugar does not.
        for (String[] r : new String[][]{{"sport", "inputDt"}, {"drugRecord", "recordDt"}}) {
            JsonObject o = new JsonObject();
            o.addProperty(r[1], today + " 08:00");
            server.store().list(mid, r[0]).add(o);
        }
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        tap(R.id.my_server_gridview, "亲友任务");
        waitFor(IndexTaskMyCenterFrag.class);
        shows(R.id.list_view, "记运动    已完成", "记用药    已完成", "测血糖    未完成");
        // Child 1 of calendar_view is taken as the grid of day cells.
        AdapterView<?> days = (AdapterView<?>) ((ViewGroup) view(R.id.calendar_view)).getChildAt(1);
        // Day 1 of the month, or day 2 when today is the 1st, so the chosen day is never today.
        String other = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? "2" : "1";
        // Positions below 7 are skipped; each later cell whose item equals the chosen day number
        // is clicked.
        for (int i = 7; i < days.getCount(); i++) {
            if (other.equals(days.getItemAtPosition(i))) days.performItemClick(null, i, i);
        }
        // On that other day the records seeded for today no longer count, so both tasks show as
        // undone.
        shows(R.id.list_view, "记运动    未完成", "记用药    未完成");
    }

    @Test
    public void members() {
        home();
        // Adds "妈妈" as a second member of the login user; the list marks the current member with
        // "（当前成员）".
        server.store().addMember(server.store().userByPhone("13800000001"), "妈妈");
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        click(R.id.layout_member);
        waitFor(IndexMemberListFrag.class);
        shows(R.id.list_view, "测试（当前成员）", "妈妈");
        tap(R.id.list_view, "妈妈");
        until("switched", () -> "已切换到妈妈".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(PersonalIndexFragment.class);
        click(R.id.layout_member);
        waitFor(IndexMemberListFrag.class);
        shows(R.id.list_view, "妈妈（当前成员）");
    }

    @Test
    public void reminders() {
        home();
        // remindTime holds the time and the week days: 1 to 7 is expected to show as "每天", and
        // 1,3,5 as "周一 周三 周五".
        plan("二甲双胍", "08:00,week:1,2,3,4,5,6,7:");
        plan("阿卡波糖", "12:00,week:1,3,5:");
        click(R.id.tv_medicine);
        waitFor(DrugHomeFragment.class);
        // Waits on the drug screen until the local database holds two alarm entries, one for each
        // plan.
        until("alarms", () -> PrivanoDb.getItems(AlarmMrg.CircleAlarmInfo.class, null).size() == 2);
        click(R.id.btn_top_left);
        waitFor(IndexMainFrag.class);
        tap(R.id.gv_zone, "提醒列表");
        waitFor(RemindListFragment.class);
        shows(R.id.list_view, "08:00    二甲双胍 1片\n 每天", "12:00    阿卡波糖 1片\n 周一 周三 周五");
    }

    /** Logs in and waits for the home screen. */
    private void home() {
        // The user's first member becomes the member the tests seed data for.
        mid = user("13800000001", "abc123").members.get(0);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
    }

    /** A record screen of the home grid: an empty save is refused, two records saved are listed after reopening. */
    private void record(String tile, Class<?> screen, String refused, String seen1, String seen2, String... values) {
        home();
        tap(R.id.gv_zone, tile);
        waitFor(screen);
        click(R.id.btn_top_right);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // i takes 0 and 2: values[0] and values[1] form the first record, values[2] and values[3]
        // the second.
        for (int i = 0; i < 4; i += 2) {
            type(R.id.et_value1, values[i]);
            if (values[i + 1] != null) type(R.id.et_value2, values[i + 1]);
            saved(R.id.btn_top_right, "保存成功");
        }
        step(2000);
        click(R.id.btn_top_left);
        waitFor(IndexMainFrag.class);
        tap(R.id.gv_zone, tile);
        waitFor(screen);
        shows(R.id.list_view, seen1, seen2);
    }

    private void saved(int button, String toast) {
        // Without the reset, the second save's "保存成功" check would pass at once on the first save's
        // toast.
        ShadowToast.reset();
        click(button);
        until(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Back to where the screen was opened and in again. */
    private void reopen(int id, Class<?> screen) {
        click(R.id.btn_top_left);
        step(600);
        click(id);
        waitFor(screen);
    }

    /** A drug plan of one tablet kept by the server for the member. */
    private void plan(String drug, String times) {
        // Built with onOff and isValid set to 1, running from today to 30 days ahead
        // (daysAgo(-30)), and stored in the member's "pharmacy" collection.
        JsonObject p = new JsonObject();
        p.addProperty("id", server.store().nextId());
        p.addProperty("drugName", drug);
        p.addProperty("drugNumber", "1");
        p.addProperty("unit", "片");
        p.addProperty("onOff", 1);
        p.addProperty("isValid", 1);
        p.addProperty("remindTime", times);
        p.addProperty("remindStart", Store.daysAgo(0));
        p.addProperty("remindEnd", Store.daysAgo(-30));
        p.addProperty("insertDt", Store.daysAgo(0) + " 08:00:00");
        server.store().list(mid, "pharmacy").add(p);
    }

    private void shows(int list, String... texts) {
        // Each text is awaited on its own, so the order of the rows is not checked.
        for (String t : texts) until(t, () -> pos(list, t) >= 0);
    }

    private void tap(int list, String text) {
        // Waiting first ensures pos() finds the row instead of giving -1.
        shows(list, text);
        AdapterView<?> v = view(list);
        int p = pos(list, text);
        v.performItemClick(row(list, text), p, p);
        step(600);
    }

    private View row(int list, String text) {
        AdapterView<?> v = view(list);
        // A fresh view built by the adapter for the matching position, not the one on screen;
        // callers make sure the text is present first.
        return v.getAdapter().getView(pos(list, text), null, (ViewGroup) v);
    }

    private int pos(int list, String text) {
        AdapterView<?> v = view(list);
        // A list without an adapter yet yields -1.
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++) {
            // Grid items are matched by their title, and other lists by the joined texts of a
            // freshly built row. The match is a substring match and the first matching position
            // wins, so "医生回复" matches a row whose text is "医生回复|请按时测血糖|".
            if ((v.getAdapter() instanceof IndexGridAdapter ? ((IndexGridAdapter) v.getAdapter()).getList().get(i).getTitle()
                    : text(v.getAdapter().getView(i, null, (ViewGroup) v))).contains(text)) return i;
        }
        return -1;
    }

    private static String text(View v) {
        // Each TextView adds its text followed by "|", so a searched text must lie within a single
        // TextView.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Walks the children depth first; views that are neither TextView nor ViewGroup add
        // nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
