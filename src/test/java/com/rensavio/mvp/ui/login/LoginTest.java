/*
 * Drives the whole app in Robolectric through MainActivity, from the splash and guide pages past
 * the privacy and permission dialogs to password, SMS, register, reset and third-party login, the
 * guest sample-data path, the first-login profile wizard and the debug host picker. Each test sets
 * up data on the inherited server first and then acts only through views, waiting with
 * until/waitFor and advancing time with step. The fixed phone P is used both for typing and for
 * server lookups, so the SMS code read back belongs to the number that was entered. restart
 * replaces the shared controller and activity fields, so every view lookup after it goes to the
 * new activity.
 */
package com.rensavio.mvp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.stub.server.StandInServer;
import com.privano.stub.server.Store;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.dialog.AskPermissionDialog;
import com.rensavio.guides.GuideFragment;
import com.rensavio.guides.GuideItemFragment;
import com.rensavio.guides.wheelview.WheelView;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseIndexFragment;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseNormolFragment;
import com.rensavio.mvp.ui.login.launcher.LauncherChooseWheelFragment;
import com.tool.UserMrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {
    private static final String P = "13800000001";

    private Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Quits and starts the app again; the splash is still showing. */
    private void restart() {
        // The old activity goes through pause, stop and destroy before a new one is built, so its
        // lifecycle ends as on a real quit; activity is reassigned because view(), click() and
        // dialog() all read it, and step(100) is short enough that the splash is still up.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        step(100);
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Waits until a fragment with the tag exists and returns its Dialog; the cast assumes that
     * fragment is a support DialogFragment, and any other kind throws ClassCastException.
     */
    private Dialog dialog(String tag) {
        until("dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null if there is none; it
     * is used to find the host field in an AlertDialog whose layout has no id to look up.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    private String code() {
        // Polls until the server has recorded a code for P and then returns the latest one, so
        // after a resend the newest code is typed.
        until("SMS code", () -> server.lastSmsCode(P) != null);
        return server.lastSmsCode(P);
    }

    /** Asks for an SMS code and waits, as a user does, for the countdown that says it was sent. */
    private String smsCode() {
        click(R.id.btn_getVerification);
        // A label such as "59s" means the countdown has started, so the request was accepted
        // before the code is read.
        until("countdown", () -> ((TextView) view(R.id.btn_getVerification)).getText().toString().matches("\\d+s"));
        return code();
    }

    /** Phone, SMS code and password through the three register/reset screens. */
    private void phoneCodePassword(String pwd) {
        waitFor(LoginRegisterFragment.class);
        type(R.id.edt_phone, P);
        // The submit button is enabled only once the phone has been checked; a click before then
        // would not move on.
        until("phone checked", () -> view(R.id.btn_submit).isEnabled());
        click(R.id.btn_submit);
        waitFor(LoginRegisterCodeFragment.class);
        type(R.id.edt_sms_code, code());
        click(R.id.btn_submit);
        waitFor(LoginPasswordFragment.class);
        type(R.id.edt_input_pwd, pwd);
        click(R.id.btn_ok);
    }

    /** Sex, birth year, height, weight, then the diabetes type at index i of the sex's wheel. */
    private void profile(int sex, int wheel, int i) {
        waitFor(LauncherChooseNormolFragment.class);
        step(200);
        click(sex);
        // The three taps step through birth year, height and weight, keeping the preset values.
        for (int n = 0; n < 3; n++) click(R.id.btn_next);
        // setSelection(i) needs a loaded child at i, so with i = 4 the wait holds until the wheel
        // has at least 5 children.
        until("sugar types", () -> ((WheelView) view(wheel)).getChildCount() > i);
        click(R.id.btn_next);
        ((WheelView) view(wheel)).setSelection(i);
        click(R.id.btn_next);
    }

    @Test
    public void splashLinkOpensThenDismisses() {
        // The link and title go into the launch data before launch so the splash image has a
        // target; the URL already carries a query.
        server.store().launch.addProperty("turn_to", server.url() + "page?a=1");
        server.store().launch.addProperty("webTitle", "活动");
        launch();
        waitFor(GuideFragment.class);
        restart();
        click(R.id.img_of_lunch);
        // The session is appended with '&' because the link already has "?a=1", so the original
        // query survives.
        assertTrue(top().getArguments().getString("url").contains("?a=1&sessionID="));
        // 4000 ms lets the splash timer run out; the web screen must still be on top, so the
        // timeout does not close it.
        step(4000);
        assertTrue(top() instanceof WebNewFrag);
        click(R.id.btn_top_left);
        waitFor(LoginIndexFragment.class);
    }

    @Test
    public void privacyOnceAndDecliningPermissionsLeaves() {
        launch();
        waitFor(GuideFragment.class);
        ((android.support.v4.view.ViewPager) view(R.id.guideDialog_viewPager)).setCurrentItem(3);
        step(600);
        for (Fragment f : top().getChildFragmentManager().getFragments())
            if (f instanceof GuideItemFragment && f.getView().findViewById(R.id.guide_btn_experience).getVisibility() == View.VISIBLE)
                f.getView().findViewById(R.id.guide_btn_experience).performClick();
        waitFor(LoginIndexFragment.class);
        tapInDialog("privacyDialog", R.id.dialog_close);
        tapInDialog("privacyDialog", R.id.imvCloseAskPermission);
        // Closing the permission ask and confirming the latest dialog's OK must finish the
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.isFinishing());
        // With the permissions granted, the next start shows an AskPermissionDialog under the
        // privacyDialog tag, and after it is closed, a third start shows no dialog under that tag
        // at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        restart();
        step(3500);
        waitFor(LoginIndexFragment.class);
        dialog("privacyDialog");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("privacyDialog") instanceof AskPermissionDialog);
        tapInDialog("privacyDialog", R.id.dialog_close);
        restart();
        step(3500);
        waitFor(LoginIndexFragment.class);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("privacyDialog"));
    }

    @Test
    public void passwordLoginRefusesEmptyPhoneAndShowsWrongPassword() {
        user(P, "abc123");
        toLogin();
        type(R.id.edt_pwd, "abc123");
        // A password alone leaves the login button disabled while the phone field is empty.
        assertFalse(view(R.id.login_btn).isEnabled());
        login(P, "wrong1");
        Dialog d = dialog("DialogFragment");
        assertEquals("密码错误，您还可以再尝试", text(d, R.id.tv_title));
        // After one wrong attempt the message field must hold "4".
        assertEquals("4", text(d, R.id.tv_msg));
    }

    @Test
    public void smsLoginFromPasswordError() {
        user(P, "abc123");
        toLogin();
        login(P, "wrong1");
        tapInDialog("DialogFragment", R.id.btn_ok);
        waitFor(LoginSmsFragment.class);
        // On the SMS screen the code goes into the field with the edt_pwd id.
        type(R.id.edt_pwd, smsCode());
        click(R.id.login_btn);
        waitFor(IndexMainFrag.class);
    }

    @Test
    public void registerThenProfileWizard() {
        toLogin();
        click(R.id.btn_regist);
        phoneCodePassword("pwd123");
        waitFor(LauncherChooseNormolFragment.class);
        // The server keeps the MD5 of the password, so the hash computed with Store.md5 is
        // compared.
        assertEquals(Store.md5("pwd123"), server.store().userByPhone(P).pwd);
    }

    @Test
    public void resetPasswordThenLogin() {
        user(P, "abc123");
        toLogin();
        click(R.id.btn_reset_pwd);
        phoneCodePassword("new456");
        // The confirmation dialog here has an empty tag.
        tapInDialog("", R.id.btn_ok);
        waitFor(LoginIndexFragment.class);
        login(P, "new456");
        waitFor(IndexMainFrag.class);
    }

    @Test
    public void qqLoginBindsPhone() {
        toLogin();
        click(R.id.layout_login_qq);
        waitFor(LoginThirdFragment.class);
        type(R.id.edt_username, P);
        type(R.id.edt_pwd, smsCode());
        click(R.id.login_btn);
        waitFor(IndexMainFrag.class);
        // The QQ login must leave a third-party id beginning with "1:" on the user found by the
        // bound phone.
        assertTrue(server.store().userByPhone(P).thirdIds.iterator().next().startsWith("1:"));
    }

    @Test
    public void guestTriesSampleData() {
        toLogin();
        click(R.id.tv_regist);
        waitFor(LauncherChooseIndexFragment.class);
        click(R.id.btn_start);
        profile(R.id.btn_man, R.id.select_wheel_diabetes_man, 4);
        waitFor(IndexMainFrag.class);
        // The guest path sets the test-data flag and leaves sugar records on the server for the
        // current member id.
        assertTrue(UserMrg.getTestData(ctx()));
        assertFalse(server.store().list(UserMrg.getMemberId(ctx()), "sugar").isEmpty());
    }

    @Test
    public void firstLoginProfileSavedAndKept() {
        // The assertions read m after the app saves, so they rely on m being the record the server
        // updates.
        User u = server.store().addUser(P, "abc123");
        JsonObject m = server.store().addMember(u, "测试");
        toLogin();
        login(P, "abc123");
        profile(R.id.btn_woman, R.id.select_wheel_diabetes_woman, 1);
        waitFor(LauncherChooseWheelFragment.class);
        click(R.id.btn_finish);
        waitFor(IndexMainFrag.class);
        // With the woman button and wheel index 1, the expected saved values are sex "2", type
        // "SUGAR_TYPE_002" and the preset height "160".
        assertEquals("2", m.get("sex").getAsString());
        assertEquals("SUGAR_TYPE_002", m.get("sugarType").getAsString());
        assertEquals("160", m.get("memberHeight").getAsString());
        // After a restart past the splash, the app goes straight to the index, so the profile is
        // not asked for again.
        restart();
        step(3500);
        waitFor(IndexMainFrag.class);
    }

    @Test
    public void serverAddressPickerOnlyInDebugBuildSetsHost() {
        StandInServer other = StandInServer.start();
        try {
            // The user exists only on the second server, so the later login can only succeed
            // there.
            other.store().addMember(other.store().addUser(P, "abc123"), "测试").addProperty("birthday", "1970-01-01");
            toLogin();
            Dialog notices = ShadowDialog.getLatestDialog();
            click(R.id.login_index_frag_logo);
            // Without the debuggable flag, tapping the logo opens no dialog, so the latest dialog
            // is still the notices one.
            assertSame(notices, ShadowDialog.getLatestDialog());
            activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            click(R.id.login_index_frag_logo);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 7, 7);
            step(600);
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            edit(d.getWindow().getDecorView()).setText(other.url());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            step(600);
            // The stored host must now be the second server's URL, and the login that follows goes
            // to it.
            assertEquals(other.url(), ConfigParams.getHostAdrr(ctx(), null, true));
            login(P, "abc123");
            waitFor(IndexMainFrag.class);
        } finally {
            // Stopping in finally frees the second server even when an assertion fails.
            other.stop();
        }
    }
}
