/*
 * Robolectric scenarios run against the whole app and a StandInServer. They cover back navigation
 * and the double back press that exits from home, and a drug reminder whose tap opens the drug
 * screen both in the running activity and on a cold start. A third checks that a restart lands on
 * home without logging in. Each starts with home(), which registers a user, walks the first-run
 * screens and logs in.
 */
package com.privano.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.privano.alarm.AlarmMrg;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.category.drug.manage.DrugsNotification;
import com.rensavio.category.drug.model.PharmacyHome;
import com.rensavio.category.drug.ui.DrugHomeFragment;
import com.rensavio.category.sport.ui.SportRecordFragment;
import com.rensavio.mvp.activity.MainActivity;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FrameworkTest extends AppTest {

    private void home() {
        user("13800000001", "abc123");
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
    }

    @Test
    public void backArrowBackKeyAndExitFromRoot() {
        home();
        click(R.id.tv_sport);
        waitFor(SportRecordFragment.class);
        click(R.id.btn_top_left);
        waitFor(IndexMainFrag.class);
        click(R.id.tv_sport);
        waitFor(SportRecordFragment.class);
        // The system back key must leave the sport screen just as the title bar arrow did.
        activity.onBackPressed();
        step(600);
        waitFor(IndexMainFrag.class);
        // The first press at home only shows the exit hint and leaves the activity running; the
        // second, 600 ms later, finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        step(600);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reminderTapOpensDrugHome() {
        home();
        AlarmMrg.AlarmInfo info = new AlarmMrg.AlarmInfo();
        PharmacyHome.DrugsRecords drug = new PharmacyHome.DrugsRecords();
        drug.drugName = "二甲双胍";
        info.obj = drug;
        DrugsNotification.createNotification(info, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(activity.getComponentName(), tap.getComponent());
        // Delivered to the running activity, the tap must bring the drug screen to the front.
        controller.newIntent(tap);
        step(600);
        waitFor(DrugHomeFragment.class);
        controller.pause().stop().destroy();
        // A cold start from the same intent; 3500 ms, as in launch, lets the splash pass before
        // the drug screen is expected.
        controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        activity = controller.get();
        step(3500);
        waitFor(DrugHomeFragment.class);
    }

    @Test
    public void laterStartWithSessionOpensHome() {
        home();
        // The session stored by the first run must outlive the destroyed activity for the new
        // launch to skip login.
        controller.pause().stop().destroy();
        launch();
        waitFor(IndexMainFrag.class);
    }
}
