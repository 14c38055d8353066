/*
 * Checks the settings area through the real UI: the entry screens, glucose targets, feedback with
 * a photo, cancelling the account, the version check, the privacy-policy update, rating and
 * logout. home() creates and logs in the user kept in me, whose id and first member key the server
 * documents the assertions read; settings() continues from there to SetFragment. Dialogs are
 * handled three ways: confirm() clicks btn_ok on the latest plain Dialog, dialog() waits for a
 * DialogFragment by its tag, and pick() turns the wheels of the "dialog" picker before confirming.
 */
package com.rensavio.mvp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.privano.stub.server.User;
import com.privano.ui.wheelview.WheelView;
import com.rensavio.dialog.bloodglucose.CustomDialog;
import com.rensavio.record.RecordBloodSugarFragment;
import com.rensavio.record.RecordSugarInputNewFrag;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.LoginIndexFragment;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.mvp.ulit.SharedPreferencesUtils;
import com.tool.UserMrg;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AppTest {
    /**
     * Set by home(), so it stays null until a test's first navigation.
     */
    private User me;

    private void home() {
        me = user("13800000001", "abc123");
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
    }

    /** From the start through the personal centre's settings icon. */
    private void settings() {
        home();
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        click(R.id.iv_stting);
        waitFor(SetFragment.class);
    }

    private void confirm() {
        // Takes the dialog Robolectric saw last, so it must run right after the click that opens
        // the confirmation.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        step(600);
    }

    private DialogFragment dialog(String tag) {
        // Waits until the fragment manager holds a fragment with this tag, then casts it; a
        // fragment under the tag that is not a DialogFragment fails the cast.
        until("dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the picker of a target cell, turns its wheels to value and confirms. */
    private void pick(int cell, String whole, String tenth) {
        // The wheels are looked up in the dialog's own window; for example pick(cell, "9", "5")
        // sets 9 on the whole-number wheel and 5 on the tenths wheel, which is 9.5.
        click(cell);
        DialogFragment d = dialog("dialog");
        turn((WheelView) d.getDialog().findViewById(R.id.wheel_num), whole);
        turn((WheelView) d.getDialog().findViewById(R.id.wheel_num_decimals), tenth);
        tapInDialog("dialog", R.id.btn_ok);
    }

    private static void turn(WheelView w, String item) {
        // The loop has no break, so with duplicate items the last match wins, and an item that is
        // absent leaves the wheel where it was.
        for (int i = 0; i < w.getAdapter().getItemsCount(); i++) if (item.equals(w.getAdapter().getItem(i))) w.setCurrentItem(i);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void settingsIconOpensEachEntry() {
        settings();
        // entries and screens are parallel arrays: each button must open the screen at the same
        // index, and the top-left button must lead back to SetFragment before the next entry is
        // tried.
        int[] entries = {R.id.btn_set_sugar, R.id.btn_set_advise, R.id.btn_set_about};
        Class<?>[] screens = {SetRecordSugarFragment.class, SetAdviseFragment.class, SetAboutFragment.class};
        for (int i = 0; i < screens.length; i++) {
            click(entries[i]);
            waitFor(screens[i]);
            click(R.id.btn_top_left);
            waitFor(SetFragment.class);
        }
    }

    @Test
    public void sugarTargetsSavedComeBackAndLowAboveHighIsRefused() {
        settings();
        click(R.id.btn_set_sugar);
        waitFor(SetRecordSugarFragment.class);
        // The dawn maximum starting with 7 is the stored value the screen shows once the targets
        // have loaded.
        until("targets", () -> text(R.id.tv_beforedawn_max).startsWith("7"));
        // A dawn minimum of 8.0 lies above the maximum, so it must be refused with a toast and the
        // minimum must stay at 4.4.
        pick(R.id.btn_beforedawn_min, "8", "0");
        assertEquals("最低值必须小于最高值哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.tv_beforedawn_min).startsWith("4.4"));
        // Raising the maximum to 9.5 is accepted, and the top-right button saves it as
        // beforedawnHeight in the first member's targets document.
        pick(R.id.btn_beforedawn_max, "9", "5");
        click(R.id.btn_top_right);
        waitFor(SetFragment.class);
        assertEquals(9.5, server.store().doc(me.members.get(0), "targets").get("beforedawnHeight").getAsDouble(), 0);
        click(R.id.btn_set_sugar);
        waitFor(SetRecordSugarFragment.class);
        // Reopening shows 9.5, so the screen reads the saved targets back.
        until("saved targets", () -> text(R.id.tv_beforedawn_max).startsWith("9.5"));
        click(R.id.btn_top_left);
        waitFor(SetFragment.class);
        click(R.id.btn_top_left);
        waitFor(PersonalIndexFragment.class);
        click(R.id.tab_index);
        waitFor(IndexMainFrag.class);
        dawnInFront();
        touch(dawn(top().getView()), 0, 0);
        waitFor(RecordSugarInputNewFrag.class);
        until("targets", () -> view(R.id.scrollView).getVisibility() == View.VISIBLE);
        // With the saved range now 4.4 to 9.5, the value 8.5 must leave the icon beside the number
        // GONE, and saving then moves on to the record list.
        type(R.id.record_sugarblood_input_ed_number, "8.5");
        assertEquals(View.GONE, view(R.id.record_sugarblood_input_ed_number_ico).getVisibility());
        click(R.id.btn_top_right);
        waitFor(RecordBloodSugarFragment.class);
    }

    /** The shown card title of the dawn slot on the home screen. */
    private static View dawn(View v) {
        // Depth-first search for a TextView that reads 凌晨; groups that are not VISIBLE are skipped
        // along with their children, so a hidden card never matches. A matching child is searched
        // twice, once to test it and once to return it.
        if (v instanceof TextView && "凌晨".equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++)
            if (dawn(((ViewGroup) v).getChildAt(i)) != null) return dawn(((ViewGroup) v).getChildAt(i));
        return null;
    }

    @Test
    public void feedbackWithTextAndPictureEmptyTextRefused() throws Exception {
        // External storage is reported as mounted before any navigation, so the screen sees
        // mounted storage when the photo is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings();
        click(R.id.btn_set_advise);
        waitFor(SetAdviseFragment.class);
        // Submitting before any text is typed must be refused with a toast.
        click(R.id.btn_top_right);
        assertEquals("请先填写您要吐槽的内容", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_advise_content, "记录页太慢");
        GridView grid = view(R.id.gridview);
        // The last grid cell is the add tile, and the popup it opens offers the camera.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.camera).performClick();
        // The capture intent must have been started; the latest toast serves as the failure
        // message, so a refusal shows why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), shadowOf(activity).peekNextStartedActivityForResult());
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test stands in for the camera: it writes three bytes to the EXTRA_OUTPUT file and
        // returns RESULT_OK with no data, so the screen must take the picture from that file.
        try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
            f.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        step(600);
        click(R.id.btn_top_right);
        until("sent", () -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The suggestion is stored under the user's id, not under a member id, with one image URL
        // for the one picture.
        JsonObject s = server.store().list(String.valueOf(me.id), "suggest").get(0);
        assertEquals("记录页太慢", s.get("suggestInfo").getAsString());
        assertEquals(1, s.getAsJsonArray("suggestImgUrl").size());
    }

    @Test
    public void feedbackLongPressOnAddTileKeepsScreen() {
        settings();
        click(R.id.btn_set_advise);
        waitFor(SetAdviseFragment.class);
        GridView grid = view(R.id.gridview);
        // With no pictures yet, the grid holds only the add tile.
        assertEquals(1, grid.getAdapter().getCount());
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        step(600);
        Dialog asked = ShadowDialog.getLatestDialog();
        // The long press may or may not raise the custom prompt; either way the screen and its
        // single add tile must remain.
        if (asked instanceof CustomDialog && asked.isShowing()) {
            asked.findViewById(R.id.btn_no).performClick(); // "是": delete the picture
            step(600);
        }
        assertTrue(top() instanceof SetAdviseFragment);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aboutShowsVersionAndCancelsAccount() {
        settings();
        click(R.id.btn_set_about);
        waitFor(SetAboutFragment.class);
        assertEquals("v1.0", text(R.id.tv_versionname));
        settle(); // the session ends: no reply of the screens before is still on its way
        click(R.id.btn_logoff);
        confirm();
        waitFor(LoginIndexFragment.class);
        // After the cancellation the login flag is cleared and the server no longer knows the
        // phone number.
        assertFalse(UserMrg.isLoginStatus(activity));
        assertNull(server.store().userByPhone("13800000001"));
    }

    @Test
    public void versionCheckShowsUpdateDialogOrLatest() {
        settings();
        click(R.id.btn_set_update);
        until("latest", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Raising the server's versionNum to 2 makes the same button open the update dialog
        // instead of the toast.
        server.store().doc("all", "version").addProperty("versionNum", 2);
        click(R.id.btn_set_update);
        assertNotNull(dialog("updateAppDialog"));
    }

    @Test
    public void updatedPrivacyPolicyDeclineClosesAgreeStores() {
        // The server flags a changed agreement before login, so the privacy-update dialog appears
        // once home is reached.
        server.store().doc("all", "version").addProperty("agreement", "1");
        home();
        // The read flag is cleared after login, so the dialog's answer alone decides its final
        // value.
        SharedPreferencesUtils.setParam(activity, "HAS_READ_PRIVACY", false);
        tapInDialog("privacyUpdateDialog", R.id.txvAgreeUpdateNo);
        // Declining finishes the activity and leaves the flag false.
        assertTrue(activity.isFinishing());
        assertFalse((boolean) SharedPreferencesUtils.getParam(activity, "HAS_READ_PRIVACY", false));
        // The finished activity is torn down through its controller and launched again; the dialog
        // is then shown again, and agreeing stores true.
        controller.pause().stop().destroy();
        launch();
        tapInDialog("privacyUpdateDialog", R.id.txvAgreeUpdate);
        assertTrue((boolean) SharedPreferencesUtils.getParam(activity, "HAS_READ_PRIVACY", false));
    }

    @Test
    public void rateTheAppFromSettings() {
        settings();
        click(R.id.btn_set_review);
        // The complaints button of the rating dialog leads to the feedback screen.
        tapInDialog("marketReviewDialog", R.id.btn_makeComplaints);
        waitFor(SetAdviseFragment.class);
    }

    @Test
    public void logoutClearsSessionAndNextStartShowsLogin() {
        settings();
        settle(); // the session ends: no reply of the screens before is still on its way
        click(R.id.btn_set_logout);
        confirm();
        waitFor(LoginIndexFragment.class);
        assertFalse(UserMrg.isLoginStatus(activity));
        // After logout a fresh launch must open at login, so the cleared session also holds across
        // a restart.
        controller.pause().stop().destroy();
        launch();
        waitFor(LoginIndexFragment.class);
    }
}
