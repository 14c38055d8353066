package com.rensavio.mvp.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privano.frame.FragmentMrg;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.ui.doctor.ui.NewDoctorListFrag;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.personalcenter.mydevice.MyDeviceIndexFragment;
import com.rensavio.mvp.ui.personalcenter.mydownload.IndexDownLoadLocalFrag;
import com.rensavio.mvp.ui.personalcenter.myfavorite.IndexFavoriteRadioFrag;
import com.rensavio.mvp.ui.personalcenter.myreport.ui.ReportIndexFragment;
import com.rensavio.mvp.ui.personalcenter.myservice.MyServiceIndexFrag;
import com.rensavio.mvp.ui.personalcenter.mytask.IndexTaskMyCenterFrag;
import com.rensavio.mvp.ui.personalcenter.mywallet.IndexWalletMyFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;

import org.junit.Test;

public class PersonalTest extends AppTest {
    private User u;
    private JsonObject member;

    /** Logs in and taps the "my" tab. */
    private void toPersonal() {
        u = user("13800000001", "abc123");
        member = server.store().members.get(u.members.get(0));
        JsonObject m = new JsonObject();
        m.addProperty("recordTime", com.privano.stub.server.Store.daysAgo(0) + " 08:00");
        m.addProperty("paramCode", "beforeBreakfast");
        m.addProperty("value", "12.0");
        m.addProperty("paramLogId", "1");
        server.store().list(member.get("memberId").getAsString(), "sugar").add(m);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        step(600);
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        until("member centre", () -> ((GridView) view(R.id.my_server_gridview)).getCount() == 11);
    }

    /** Taps the service grid's item at i. */
    private void service(int i) {
        GridView g = view(R.id.my_server_gridview);
        g.performItemClick(g.getChildAt(i), i, i);
        step(600);
    }

    /** Waits until the screen has loaded, then presses back. */
    private void back() {
        for (int k = 0; k < 10; k++) { step(100); try { Thread.sleep(100); } catch (Exception e) { } }
        until("loaded " + top(), () -> !top().isProgressDialogShowing());
        activity.onBackPressed();
        step(600);
    }

    @Test
    public void personalCentreShowsMemberSugarAndOpensServices() {
        toPersonal();
        assertEquals("测试", ((TextView) view(R.id.tv_name)).getText().toString());
        assertEquals("当前成员 : 本人", ((TextView) view(R.id.tv_member)).getText().toString());
        Class<?>[] screens = {NewDoctorListFrag.class, ReportIndexFragment.class, MyDeviceIndexFragment.class,
                IndexWalletMyFragment.class, WebNewFrag.class, ShareSugarIndexFragment.class, WebNewFrag.class,
                MyServiceIndexFrag.class, IndexTaskMyCenterFrag.class, IndexFavoriteRadioFrag.class, IndexDownLoadLocalFrag.class};
        for (int i = 0; i < screens.length; i++) {
            service(i);
            waitFor(screens[i]);
            back();
            waitFor(PersonalIndexFragment.class);
        }
        until("sugar count", () -> top().getView().findViewById(R.id.tv_count_text) != null
                && ((TextView) top().getView().findViewById(R.id.tv_count_text)).getText().toString().contains("共1次"));
    }
}
