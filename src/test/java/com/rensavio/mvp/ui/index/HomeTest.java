/*
 * Drives the home screen and the blood-sugar recording flows of the app under Robolectric against
 * the stub server. home logs in a user whose readings of today are seeded first, and reading
 * writes rows straight into the server store under memberId. text and find locate visible text on
 * the top screen, so tests wait on what a user would see. The tests then check the server lists
 * (sugar, sport, drugRecord, health, meter) after each flow. Tests that switch members reassign
 * memberId before reading or seeding, because every store lookup here goes through it.
 */
package com.rensavio.mvp.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.stub.server.Fail;
import com.privano.stub.server.HomeEndpoints;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.SugarMrg;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.ui.bloodsugar.BloodSelectDialog;
import com.rensavio.mvp.ui.bloodsugar.BloodSugarDialog;
import com.rensavio.mvp.ui.bloodsugar.BloodSugarSaveSuccessDialog;
import com.rensavio.mvp.ui.doctor.ui.MyDoctorFragment;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorIndexFragment;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.category.drug.ui.NewDrugNameFragment;
import com.rensavio.record.ExerciseRecordFragment;
import com.rensavio.record.MedicineRecordFragment;
import com.rensavio.record.NewExerciseTypeFragment;
import com.rensavio.record.RecordBloodSugarAbnormalFragment;
import com.rensavio.record.RecordBloodSugarFragment;
import com.rensavio.record.RecordSugarModifyFrag;
import com.rensavio.record.RecordSugarInputNewFrag;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeTest extends AppTest {
    /**
     * Member whose server lists reading and sugar use. Tests reassign it to seed or check another
     * member's data.
     */
    private String memberId;

    /** Logs in a user whose readings of today are code,value pairs and waits for the home cards. */
    private void home(String... readings) {
        User u = user("13800000001", "abc123");
        memberId = u.members.get(0);
        // Readings are taken in pairs of code and value, for example ("beforeBreakfast", "5.6")
        // seeds one reading. An odd count would throw on readings[i + 1].
        for (int i = 0; i < readings.length; i += 2) reading(readings[i], readings[i + 1]);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        dawnInFront();
    }

    private JsonObject reading(String code, String value) {
        JsonObject o = new JsonObject();
        // nextId gives each reading its own paramLogId, which the seeded exercise and medicine
        // records use to link to it.
        o.addProperty("paramLogId", String.valueOf(server.store().nextId()));
        o.addProperty("paramCode", code);
        o.addProperty("value", value);
        o.addProperty("memo", "");
        // The pattern fixes the hour to 00 and keeps the current minute, so the reading always
        // falls on today at the first hour of the day.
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
        // Invisible subtrees are skipped as a whole, so hidden cards never match. The walk is
        // depth-first in child order, and the first match wins.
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

    /** Taps the dawn card's reading and waits, as a user does, until the reading and the sugar targets have loaded. */
    private void openDawn() {
        touch(text("凌晨"), 0, 0);
        waitFor(RecordSugarModifyFrag.class);
        // Both conditions are needed: the scroll view shows once the reading is in, and the
        // progress dialog stays up until the targets have loaded too.
        until("record and targets", () -> view(R.id.scrollView).getVisibility() == View.VISIBLE && !top().isProgressDialogShowing());
    }

    private List<JsonObject> sugar() {
        return server.store().list(memberId, "sugar");
    }

    @Test
    public void homeShowsTodaysSugarBannersZonesAndPullRefreshes() {
        home("beforeBreakfast", "5.6");
        until("today's value", () -> text("5.6") != null);
        until("banners", () -> view(R.id.no_top).getVisibility() == View.GONE);
        until("zones", () -> ((AdapterView<?>) view(R.id.gv_zone)).getAdapter().getCount() == 8);
        until("hot list", () -> ((ViewGroup) view(R.id.add_item)).getChildCount() == 3);
        // Seeded after the home screen has loaded, so this value can appear only after the
        // pull-to-refresh below reloads the data.
        reading("afterBreakfast", "11.2");
        touch(view(R.id.index_sv_scroll), 0, 600);
        until("reloaded value", () -> front("早餐后") && text("11.2") != null);
        until("reloaded hot list", () -> ((ViewGroup) view(R.id.add_item)).getChildCount() > 0);
        // The hot list reloads to three items, not six, so a refresh replaces its entries rather
        // than appending them.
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
    public void zoneOpensTheScreenOfItsTurnType() {
        home();
        AdapterView<?> zones = view(R.id.gv_zone);
        until("zones", () -> zones.getAdapter().getCount() == 8);
        // Zone index 1 leads to the user's doctors.
        zones.performItemClick(zones.getChildAt(1), 1, 1);
        waitFor(MyDoctorFragment.class);
    }

    @Test
    public void recordValueForSlotRefusesOutOfRangeAndEmpty() {
        home();
        touch(text("凌晨"), 0, 0);
        waitFor(RecordSugarInputNewFrag.class);
        until("targets", () -> view(R.id.scrollView).getVisibility() == View.VISIBLE);
        TextView right = view(R.id.btn_top_right);
        type(R.id.record_sugarblood_input_ed_number, "40");
        // For 40, which is out of range, and for an empty field, the right button keeps its 补录
        // label. Only a valid 5.6 turns it into 保存.
        assertEquals("补录", right.getText().toString());
        type(R.id.record_sugarblood_input_ed_number, "");
        assertEquals("补录", right.getText().toString());
        type(R.id.record_sugarblood_input_ed_number, "5.6");
        assertEquals("保存", right.getText().toString());
        click(R.id.btn_top_right);
        waitFor(RecordBloodSugarFragment.class);
        assertEquals(1, sugar().size());
        // The dawn slot is stored under the code "beforedawn".
        assertEquals("beforedawn", sugar().get(0).get("paramCode").getAsString());
        until("detail", () -> text("血糖正常") != null);
        activity.onBackPressed();
        waitFor(IndexMainFrag.class);
        until("new value on home", () -> front("凌晨") && text("5.6") != null);
    }

    @Test
    public void abnormalValueTakesReasons() {
        home();
        touch(text("凌晨"), 0, 0);
        waitFor(RecordSugarInputNewFrag.class);
        until("targets", () -> view(R.id.scrollView).getVisibility() == View.VISIBLE);
        // A low value of 2.8 leads to the abnormal-reason page. Picking the first reason stores
        // "LOW_01" in the reading's option.
        type(R.id.record_sugarblood_input_ed_number, "2.8");
        click(R.id.btn_top_right);
        waitFor(RecordBloodSugarAbnormalFragment.class);
        AdapterView<?> grid = view(R.id.gridview_detail);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(R.id.recordbloodsugar_toback);
        waitFor(RecordBloodSugarFragment.class);
        assertEquals("LOW_01", sugar().get(0).get("option").getAsString());
    }

    /** Home with a reading at dawn linked to an exercise, a medicine and the day's diet; opens the reading. */
    private JsonObject openLinkedReading() {
        home();
        JsonObject o = reading("beforedawn", "6.0");
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Gson's parseString reads these lenient literals with unquoted keys and single quotes.
        // The exercise and medicine link to the reading through its paramLogId.
        server.store().list(memberId, "sport").add(com.google.gson.JsonParser.parseString("{id:7,paramLogId:'" + o.get("paramLogId").getAsString()
                + "',sportCalorieId:3,sportName:'快走',sportTime:30,inputDt:'" + day + " 00:10'}").getAsJsonObject());
        server.store().list(memberId, "drugRecord").add(com.google.gson.JsonParser.parseString("{id:8,paramLogId:'" + o.get("paramLogId").getAsString()
                + "',drugDepotId:1,drugName:'二甲双胍片',type:1,drugNumber:'1',unit:'片',recordDt:'" + day + " 00:20'}").getAsJsonObject());
        // The diet is linked by day, not by paramLogId. Its one item of 200 calories is what the
        // reading shows as 共摄入200千卡.
        server.store().list(memberId, "diet").add(com.google.gson.JsonParser.parseString("{sid:'9',recordDt:'" + day
                + "',items:[{id:'10',calorie:200.0}]}").getAsJsonObject());
        // The records were added after home loaded, so a pull-to-refresh is needed before the new
        // reading appears.
        touch(view(R.id.index_sv_scroll), 0, 600);
        until("value", () -> front("凌晨") && text("6.0") != null);
        openDawn();
        until("linked records", () -> text("二甲双胍片") != null);
        return o;
    }

    @Test
    public void readingShowsItsLinkedDietExerciseAndMedicine() {
        openLinkedReading();
        assertTrue(text("共摄入200千卡") != null && text("快走") != null);
    }

    @Test
    public void editThenDeleteReading() {
        home("beforedawn", "6.0");
        until("value", () -> front("凌晨") && text("6.0") != null);
        openDawn();
        type(R.id.record_sugarblood_modif_ed_number, "6.5");
        click(R.id.btn_top_right);
        waitFor(RecordBloodSugarFragment.class);
        until("detail", () -> view(R.id.scrollView).getVisibility() == View.VISIBLE);
        // Saving the edit rewrites the existing server row rather than adding a second one.
        assertEquals("6.5", sugar().get(0).get("value").getAsString());
        activity.onBackPressed();
        waitFor(IndexMainFrag.class);
        until("changed value", () -> front("凌晨") && text("6.5") != null);
        openDawn();
        click(R.id.record_sugarblood_modif_delect);
        // Deleting asks for confirmation in a dialog, and only its OK button removes the reading
        // from the server.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(IndexMainFrag.class);
        until("value gone", () -> front("凌晨") && text("6.5") == null);
        assertTrue(sugar().isEmpty());
    }

    @Test
    public void readingOpenedWithoutTargetsIsNotMarkedAboveRange() {
        home("beforedawn", "6.0");
        until("value", () -> front("凌晨") && text("6.0") != null);
        // Makes the targets endpoint fail, so the reading opens without any range to compare
        // against.
        server.on("getRecordSugarSet", r -> {
            throw new Fail(Fail.ERROR, "服务器繁忙");
        });
        openDawn();
        TextView value = view(R.id.record_sugarblood_modif_ed_number);
        assertEquals("6.0", value.getText().toString());
        // The value must not take the #ff7350 colour and the warning icon must stay hidden, so a
        // reading without targets is not shown as too high.
        assertNotEquals("marked above range", Color.parseColor("#ff7350"), value.getCurrentTextColor());
        assertEquals(View.GONE, view(R.id.record_sugarblood_modif_ed_number_ico).getVisibility());
    }

    @Test
    public void afterMealTimerStartsFromTitleBar() {
        home();
        click(R.id.titleclick2);
        // Tapping the title starts the after-meal clock. Closing its popup must leave the red
        // marker v_red2 visible.
        assertTrue(com.rensavio.index.IndexClockMrg.getInstance().isRuning());
        android.widget.PopupWindow w = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.clock_close).performClick();
        step(600);
        assertEquals(View.VISIBLE, view(R.id.v_red2).getVisibility());
    }

    @Test
    public void trendLinkOpensSugarHistory() {
        home("beforedawn", "6.0");
        until("value", () -> front("凌晨") && text("6.0") != null);
        text("今日血糖　查看趋势 >").performClick();
        step(600);
        waitFor(com.rensavio.assess.web.WebNewFrag.class);
    }

    @Test
    public void switchMemberShownOnHome() {
        home();
        User u = server.store().userByPhone("13800000001");
        // Adds a second member on the server and points memberId at them, so the 7.7 reading below
        // belongs to that member only.
        JsonObject other = server.store().addMember(u, "妈妈");
        other.addProperty("birthday", "1950-01-01");
        memberId = other.get("memberId").getAsString();
        reading("beforedawn", "7.7");
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        click(R.id.layout_member);
        waitFor(com.rensavio.index.member.IndexMemberListFrag.class);
        android.widget.ListView list = view(R.id.list_view);
        until("members", () -> list.getAdapter().getCount() == 2);
        // Position 1 picks the second member in the list.
        list.performItemClick(null, 1, 1);
        waitFor(PersonalIndexFragment.class);
        click(R.id.tab_index);
        waitFor(IndexMainFrag.class);
        until("member's value", () -> front("凌晨") && text("7.7") != null);
    }

    /** The dialog on top, once it is a shown one of this class. */
    private android.app.Dialog dialog(Class<?> type) {
        // Polls until the latest dialog is both of the wanted class and showing, since an earlier
        // dialog may still be the latest for a while.
        until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void meterReadingConfirmedToMemberAndSlotOrDropped() {
        home();
        String self = memberId;
        JsonObject other = server.store().addMember(server.store().userByPhone("13800000001"), "妈妈");
        JsonObject push = HomeEndpoints.meterUpload(server.store(), self, "sugar", "12.5");
        // The meter push reaches the activity as a "sugarBlood" extra of a new intent, and the
        // activity answers it with a confirm dialog.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("sugarBlood", push.toString()));
        android.app.Dialog d = dialog(BloodSugarDialog.class);
        until("member", () -> "测试".equals(((TextView) d.findViewById(R.id.tv_nameX)).getText().toString()));
        // The top view of the dialog opens the member picker; it starts on the account holder.
        d.findViewById(com.privano.ui.R.id.top).performClick();
        com.rensavio.guides.wheelview.WheelView wheel = dialog(BloodSelectDialog.class).findViewById(R.id.select_wheel);
        until("members", () -> wheel.getChildCount() == 2);
        wheel.setSelection(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        android.app.Dialog chosen = dialog(BloodSugarDialog.class);
        until("chosen member", () -> "妈妈".equals(((TextView) chosen.findViewById(R.id.tv_nameX)).getText().toString()));
        TextView slot = chosen.findViewById(R.id.btn2);
        slot.performClick();
        chosen.findViewById(R.id.btn_right).performClick();
        android.app.Dialog saved = dialog(BloodSugarSaveSuccessDialog.class);
        assertEquals("血糖偏高", ((TextView) saved.findViewById(R.id.bloodhint_title)).getText().toString());
        memberId = other.get("memberId").getAsString();
        assertEquals(1, sugar().size());
        // The expected code comes from the slot button's own text: its index in SUGAR_RANGE_TEXT
        // picks the code at the same index in SUGAR_RANGE_CODE. If btn2 reads the k-th slot name,
        // the row must carry the k-th code.
        assertEquals(SugarMrg.SUGAR_RANGE_CODE[java.util.Arrays.asList(SugarMrg.SUGAR_RANGE_TEXT).indexOf(slot.getText().toString())],
                sugar().get(0).get("paramCode").getAsString());
        // Once confirmed, the upload is gone from the uploading member's meter list, and the
        // record belongs to the chosen member.
        assertEquals(0, server.store().list(self, "meter").size());
        saved.dismiss();
        // A second reading dropped: it leaves the meter's list and no record is made.
        push = HomeEndpoints.meterUpload(server.store(), self, "sugar", "6.1");
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("sugarBlood", push.toString()));
        dialog(BloodSugarDialog.class).findViewById(R.id.btn_left).performClick();
        until("dropped", () -> server.store().list(self, "meter").isEmpty());
        memberId = self;
        assertEquals(0, sugar().size());
    }

    @Test
    public void meterReadingSavedWithoutMemberListKeepsDialogOpen() {
        home();
        // Makes the member list fail before the push arrives, so the dialog has no member list to
        // save against.
        server.on("GET_MEMBER_LIST", r -> { throw new Fail(Fail.ERROR, "服务器繁忙"); });
        JsonObject push = HomeEndpoints.meterUpload(server.store(), memberId, "sugar", "12.5");
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("sugarBlood", push.toString()));
        android.app.Dialog d = dialog(BloodSugarDialog.class);
        until("member list refused", () -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        d.findViewById(R.id.btn_right).performClick();
        step(600);
        // Saving without a member list leaves the dialog open and writes nothing.
        assertTrue(d.isShowing());
        assertEquals(0, sugar().size());
    }

    @Test
    public void meterHbA1cReadingSavedToHealthRecords() {
        home();
        JsonObject push = HomeEndpoints.meterUpload(server.store(), memberId, "hemoglobin", "8.2");
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("sugarBlood", push.toString()));
        android.app.Dialog d = dialog(com.rensavio.mvp.ui.bloodsugar.HemogLobinDialog.class);
        until("member", () -> "测试".equals(((TextView) d.findViewById(R.id.tv_nameX)).getText().toString()));
        d.findViewById(R.id.btn_right).performClick();
        android.app.Dialog saved = dialog(BloodSugarSaveSuccessDialog.class);
        assertEquals("糖化血红蛋白偏高", ((TextView) saved.findViewById(R.id.bloodhint_title)).getText().toString());
        // An HbA1c upload is saved as a health record whose text is the value with a percent sign.
        assertEquals("8.2%", server.store().list(memberId, "health").get(0).get("text").getAsString());
    }

    /** On the open reading: taps the exercise row, then picks the n-th exercise type and saves. */
    private void exercise(int row, int type) {
        // row is either the add row or the existing exercise row, so the same steps both add and
        // edit an exercise.
        click(row);
        waitFor(ExerciseRecordFragment.class);
        click(R.id.rl_exercise_type);
        waitFor(NewExerciseTypeFragment.class);
        android.widget.ListView list = view(R.id.listview);
        until("types", () -> list.getAdapter().getCount() > 4);
        list.performItemClick(null, type, type);
        waitFor(ExerciseRecordFragment.class);
        click(R.id.rl_exercise_duratime);
        tapInDialog("dialog2", R.id.btn_ok);
        click(R.id.btn_top_right);
        waitFor(RecordSugarModifyFrag.class);
    }

    @Test
    public void exerciseAddEditDeleteOnReading() {
        home("beforedawn", "6.0");
        until("value", () -> front("凌晨") && text("6.0") != null);
        openDawn();
        exercise(R.id.recordbloodsugar_sport_add_layout, 1);
        List<JsonObject> sport = server.store().list(memberId, "sport");
        // Type index 1 with the duration dialog's default gives 散步 with 30 minutes.
        assertEquals("散步 30", sport.get(0).get("sportName").getAsString() + " " + sport.get(0).get("sportTime"));
        until("linked exercise", () -> text("散步") != null);
        exercise(R.id.recordbloodsugar_sport_layout, 2);
        // Editing replaces the first record in place, so the same list still holds one entry, now
        // 太极拳.
        assertEquals("太极拳", sport.get(0).get("sportName").getAsString());
        until("changed exercise", () -> text("太极拳") != null);
        click(R.id.recordbloodsugar_sport_layout);
        waitFor(ExerciseRecordFragment.class);
        until("loaded", () -> "太极拳".equals(((TextView) view(R.id.tv_exercise_type)).getText().toString()));
        click(R.id.btn_remove);
        waitFor(RecordSugarModifyFrag.class);
        until("exercise gone", () -> text("太极拳") == null && text("+ 添加") != null);
        assertTrue(sport.isEmpty());
    }

    /** On the open reading: taps the medicine add row or the n-th medicine, picks the n-th drug of the first tab, a dose, saves. */
    private void medicine(int n) {
        // n == 0 goes through the add row. Any other n opens the existing medicine, so the later
        // save edits it instead of adding one.
        if (n == 0) click(R.id.recordbloodsugar_drug_more_layout);
        else drugRow();
        waitFor(MedicineRecordFragment.class);
        click(R.id.rl_medicine_name);
        waitFor(NewDrugNameFragment.class);
        // The drug list is the view of the picker's first child fragment, so it is waited for
        // until that fragment exists and holds more than one drug.
        until("drugs", () -> top().getChildFragmentManager().getFragments().size() > 0
                && ((AdapterView<?>) top().getChildFragmentManager().getFragments().get(0).getView()).getCount() > 1);
        ((AdapterView<?>) top().getChildFragmentManager().getFragments().get(0).getView()).performItemClick(null, n, n);
        waitFor(MedicineRecordFragment.class);
        click(R.id.rl_medicine_count);
        tapInDialog("dialog", R.id.btn_ok);
        click(R.id.btn_top_right);
        waitFor(RecordSugarModifyFrag.class);
        // Exactly one record must exist and its name must show on the reading, whether this pass
        // added or edited.
        until("list", () -> drugs().size() == 1 && text(drugs().get(0).get("drugName").getAsString()) != null);
    }

    /** Scrolls the reading down and taps its medicine row, as a finger does. */
    private void drugRow() {
        // The medicine row sits low on the reading, so the scroll view is moved down 400 pixels
        // before the row is touched.
        view(R.id.scrollView).scrollBy(0, 400);
        step(100);
        touch(text(drugs().get(0).get("drugName").getAsString()), 0, 0);
    }

    private List<JsonObject> drugs() {
        return server.store().list(memberId, "drugRecord");
    }

    @Test
    public void medicineAddEditDeleteOnReading() {
        home("beforedawn", "6.0");
        until("value", () -> front("凌晨") && text("6.0") != null);
        openDawn();
        medicine(0);
        String first = drugs().get(0).get("drugName").getAsString();
        medicine(1);
        // The second pass picks drug index 1 instead of 0, so the edited record's name must
        // differ.
        assertTrue(!first.equals(drugs().get(0).get("drugName").getAsString()));
        drugRow();
        waitFor(MedicineRecordFragment.class);
        TextView name = view(R.id.tv_medicine_name);
        // The name is read from the edit page before the removal and then used to check that it
        // has left the reading.
        until("loaded", () -> name.length() > 0);
        click(R.id.btn_remove);
        waitFor(RecordSugarModifyFrag.class);
        until("medicine gone", () -> text(name.getText().toString()) == null);
        assertTrue(drugs().isEmpty());
    }

    @Test
    public void bannerOpensItsScreenAfterComingBackFromAZone() {
        home();
        AdapterView<?> zones = view(R.id.gv_zone);
        until("zones", () -> zones.getAdapter().getCount() == 8);
        zones.performItemClick(zones.getChildAt(1), 1, 1);
        waitFor(MyDoctorFragment.class);
        step(1000);
        activity.onBackPressed();
        waitFor(IndexMainFrag.class);
        step(600);
        // The banner must still open its screen after a trip away to a zone and back.
        touch(view(R.id.vp_viewpage), 0, 0);
        waitFor(RecordSugarInputNewFrag.class);
    }
}
