/*
 * Base class for end-to-end Robolectric tests. Before each test it starts a StandInServer, points
 * the app's host settings at it and resets the static state a fresh process would have; after each
 * test it destroys the activity and stops the server. Subclasses act as a user through launch,
 * toLogin, login, click, type, touch and tapInDialog. They wait with waitFor, until, settle and
 * loads, because replies arrive on other threads and must be drained through the paused main
 * looper. FragmentMrg.getCurrentFragment decides which screen counts as shown.
 */
package com.privano.tnb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;
import com.privano.stub.server.StandInServer;
import com.privano.stub.server.User;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.common.ConfigParams;
import com.rensavio.mvp.common.ConfigUrlMrg;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server, points the app at it and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    /**
     * Set by launch. A subclass may replace it with its own build, and stopServer destroys
     * whichever one is current.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Both the stored host and ConfigUrlMrg's host are set, so every request path reaches the
        // test server.
        ConfigParams.setHostAddr(RuntimeEnvironment.getApplication(), server.url());
        ConfigUrlMrg.setHost(server.url());
        // Each test is a new process for the app: its static flags start over.
        ConfigParams.IS_TEST_DATA = false;
        ConfigParams.IS_LOGIN = false;
        ConfigParams.TO_BACK_TYPE = 0;
        com.tool.UserMrg.IS_VISITOR = false;
        com.tool.UserMrg.DEFAULT_MEMBER = new com.rensavio.index.member.MemberInfo();
        // The IM stand-in as a new process has it (nobody signed in, nothing pulled, no listener), and no database open.
        com.tencent.imsdk.TIMManager im = com.tencent.imsdk.TIMManager.getInstance();
        im.logout(null);
        ReflectionHelpers.setField(im, "seq", -1L);
        ((java.util.List<?>) ReflectionHelpers.getField(im, "listeners")).clear();
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(com.privano.FinalDb.class, "daoMap")).clear();
        // Clearing the last click time keeps the first navigation of a test from being compared
        // with the previous test's last one and dropped.
        Field last = FragmentMrg.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void stopServer() {
        // Null when a test never launched the app.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Starts the app from its launcher and waits out the splash, whose request is answered while it shows. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The launch preferences gain "times" once the splash request has been taken in; the 3500
        // ms after that lets the splash hand over to the next screen.
        until("splash data", () -> RuntimeEnvironment.getApplication().getSharedPreferences("launch", 0).contains("times"));
        step(3500);
        return activity;
    }

    /** A registered user whose profile is complete (login goes straight home). */
    protected User user(String phone, String password) {
        User u = server.store().addUser(phone, password);
        JsonObject m = server.store().addMember(u, "测试");
        m.addProperty("birthday", "1970-01-01");
        return u;
    }

    /** Lets time pass between user steps (FragmentMrg drops a second navigation in the same ms). */
    protected void step(long ms) {
        // Advances the paused main looper's clock by ms, running everything that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (replies arrive from other threads). */
    protected void until(String what, BooleanSupplier condition) {
        // Up to 2000 rounds, each of 10 ms of looper time plus 10 ms of real sleep, so about 20 s
        // of each pass before the final assertion fails with what.
        for (int i = 0; i < 2000; i++) {
            step(10);
            if (condition.getAsBoolean()) return;
            SystemClock.sleep(0);
            try {
                // The real sleep gives server and network threads time to post their replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more so that a condition met during the last sleep still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** A finger on the screen: down at the view's centre, moved by dx and dy, lifted. */
    protected void touch(View v, int dx, int dy) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The view's centre in window coordinates, the same space in which the decor view
        // dispatches.
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of a fifth each, 20 ms apart: dx 300 moves to x + 60, x + 120 and so on up to
        // x + 300. With no movement there are no moves, only a tap.
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
        // The lift comes at 120 ms at the full offset, and 600 ms of looper time follow so
        // animations and clicks can run.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        step(600);
    }

    /**
     * Whether home's sugar card of this slot title is in front (home puts the card of the hour in
     * front); if not, swipes the cards once, as a finger does: rightwards to bring an earlier slot,
     * leftwards a later one.
     */
    protected boolean front(String title) {
        android.widget.StackView cards = view(R.id.stack_view);
        java.util.List<String> slots = java.util.Arrays.asList(com.rensavio.SugarMrg.SUGAR_RANGE_TEXT);
        // The front card's title is read from its tv_value1; with no current card the title is
        // null.
        String shown = cards.getCurrentView() == null ? null : ((TextView) cards.getCurrentView().findViewById(R.id.tv_value1)).getText().toString();
        if (title.equals(shown)) return true;
        // A slot earlier in SUGAR_RANGE_TEXT than the shown one, or no shown card, swipes right by
        // 300 px; any other swipes left. Callers repeat until this returns true, as dawnInFront
        // does through until.
        touch(cards, shown == null || slots.indexOf(title) < slots.indexOf(shown) ? 300 : -300, 0);
        return false;
    }

    /** Once home has loaded its cards a second time (400 ms after it shows) and taken the replies in, brings the dawn card to the front. */
    protected void dawnInFront() {
        // Covers the 400 ms reload; settle then waits for its replies before any card is swiped.
        step(1000);
        settle();
        until("dawn card", () -> front("凌晨"));
    }

    /**
     * Waits, as a user waits for a screen to finish loading, until the stand-in has answered every
     * request and the app has had a while with nothing left to take in.
     */
    protected void settle() {
        int[] quiet = {0};
        // quiet counts consecutive checks with no request in flight at the server and an idle main
        // looper. Any busy check resets it to 0, so five quiet checks in a row, at least 50 ms of
        // looper time, are needed.
        until("replies taken in", () -> (quiet[0] = server.answering() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 5);
    }

    /**
     * Counts, from the moment a screen of this class opens, the replies it shows in the list whose
     * adapter it holds in field adapter (the adapter's change notices), so that a test waits for each load.
     */
    protected int[] loads(Class<?> screen, String adapter) {
        int[] n = {0};
        // The final true covers nested child fragments too. Returning the array lets the test read
        // the count as it changes.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                // The observer is added on every resume, so a screen resumed twice counts each
                // notice twice. Only onChanged, as sent by notifyDataSetChanged, is counted.
                if (screen.isInstance(f)) ((RecyclerView.Adapter<?>) ReflectionHelpers.getField(f, adapter)).registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        n[0]++;
                    }
                });
            }
        }, true);
        return n;
    }

    protected BaseFragment top() {
        return FragmentMrg.getCurrentFragment();
    }

    protected void waitFor(Class<?> screen) {
        until(screen.getSimpleName(), () -> screen.isInstance(top()));
    }

    protected <V extends View> V view(int id) {
        // Searches only the current fragment's view, and fails the test with the id and screen
        // when the view is absent.
        V v = top().getView().findViewById(id);
        assertTrue("no view " + id + " on " + top(), v != null);
        return v;
    }

    protected void click(int id) {
        // performClick bypasses touch dispatch; the 600 ms step lets the resulting navigation run.
        view(id).performClick();
        step(600);
    }

    /** Taps a view of the dialog fragment shown under tag. */
    protected void tapInDialog(String tag, int id) {
        // Waits for the dialog to be added, since it may appear only after a reply.
        until("dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(id).performClick();
        step(600);
    }

    /** Goes from the first start to the login screen: guide's last page, privacy and permission notices. */
    protected void toLogin() {
        // Granting these up front keeps permission prompts out of the first run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        waitFor(com.rensavio.guides.GuideFragment.class);
        android.support.v4.view.ViewPager pager = view(R.id.guideDialog_viewPager);
        // Index 3 is taken as the guide's last page; the loop below picks its fragment as the one
        // whose experience button is visible.
        pager.setCurrentItem(3);
        step(600);
        android.support.v4.app.Fragment last = null;
        for (android.support.v4.app.Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof com.rensavio.guides.GuideItemFragment && f.getView() != null
                    && f.getView().findViewById(R.id.guide_btn_experience).getVisibility() == View.VISIBLE) last = f;
        }
        // Throws if no guide page showed the button.
        last.getView().findViewById(R.id.guide_btn_experience).performClick();
        step(600);
        waitFor(com.rensavio.mvp.ui.login.LoginIndexFragment.class);
        // The close button is tapped twice, each time on whichever dialog is then found under that
        // tag.
        tapInDialog("privacyDialog", R.id.dialog_close);
        tapInDialog("privacyDialog", R.id.dialog_close);
    }

    /** Logs in from the login screen with phone and password. */
    protected void login(String phone, String password) {
        type(R.id.edt_username, phone);
        type(R.id.edt_pwd, password);
        click(R.id.login_btn);
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }
}
