/*
 * Robolectric UI tests of the doctor section: the doctor tab, chat, hospitals, studios, packages,
 * orders and pay result. `home` creates the user, adds a paid order when `pay` was set beforehand,
 * logs in, and waits until the home has registered its IM listener. Only then does it open the
 * doctor tab. `count` and `row` hide the difference between ListViews with header adapters and
 * RecyclerViews with LRecyclerViewAdapter wrappers. With them, tests wait on and tap data rows by
 * their 0-based data position. IM messages go into the store list with the empty owner `""`, which
 * the IM manager pulls by sequence.
 */
package com.rensavio.mvp.ui.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.privano.stub.server.DoctorEndpoints;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.doctor.AskQuestionFragment;
import com.rensavio.mvp.ui.doctor.ui.*;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class DoctorTest extends AppTest {
    /**
     * Member id of the logged-in user, set by `home`; orders and phone orders are stored under it.
     */
    private String mid;
    /**
     * Must be set before `home` runs, because `home` checks it just after creating the user.
     */
    private boolean pay;

    /** Logs in and opens the doctor tab. */
    private void home() {
        mid = user("13800000001", "abc123").members.get(0);
        if (pay) paid();
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        // Waits until the IM manager's listener list holds ComvTimManage's COUNTER, so unread
        // counts are being tracked before any message is sent.
        until("home signed in to IM", () -> ((List<?>) ReflectionHelpers.getField(com.tencent.imsdk.TIMManager.getInstance(), "listeners")).contains(
                ReflectionHelpers.getStaticField(com.rensavio.mvp.ui.login.register.ComvTimManage.class, "COUNTER")));
        click(R.id.tab_doc);
        waitFor(NewDoctorIndexFragment.class);
    }

    /** Data rows of a list (headers and footers not counted). */
    private int count(int id) {
        View v = view(id);
        if (v instanceof AdapterView) {
            Adapter a = ((AdapterView<?>) v).getAdapter();
            // Headers and footers live in the wrapping HeaderViewListAdapter; the wrapped adapter
            // counts only data rows. A missing adapter counts as 0, so `until` can keep polling
            // before data arrives.
            a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
            return a == null ? 0 : a.getCount();
        }
        RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
        a = a instanceof LRecyclerViewAdapter ? ((LRecyclerViewAdapter) a).getInnerAdapter() : a;
        return a == null ? 0 : a.getItemCount();
    }

    /** Taps data row pos of a list. */
    private void row(int id, int pos) {
        View v = view(id);
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            // ListView positions include headers, so data row 0 of a list with one header is
            // position 1.
            pos += a instanceof ListView ? ((ListView) a).getHeaderViewsCount() : 0;
            // The row view is built fresh from the adapter rather than taken from the screen, so
            // it works even before the list is laid out.
            a.performItemClick(a.getAdapter().getView(pos, null, a), pos, pos);
        } else {
            // A RecyclerView has no view holders until laid out, so it is laid out here first.
            RecyclerView r = lay(v);
            if (r.getAdapter() instanceof LRecyclerViewAdapter) {
                LRecyclerViewAdapter l = (LRecyclerViewAdapter) r.getAdapter();
                // The wrapper's count is headers plus data plus a footer when present, so the
                // difference is the header count. For example, 5 in all, 3 data rows and a footer
                // gives an offset of 1.
                pos += l.getItemCount() - l.getInnerAdapter().getItemCount() - (l.getFooterView() == null ? 0 : 1);
            }
            // This throws a NullPointerException if the row falls outside the 5000-pixel layout in
            // `lay`.
            r.findViewHolderForAdapterPosition(pos).itemView.performClick();
        }
        step(600);
    }

    /** Header view i of a ListView. */
    private View header(int id, int i) {
        ListView l = view(id);
        // In the header-wrapping adapter, positions 0 to headers minus 1 are the headers, so index
        // i picks header i.
        return l.getAdapter().getView(i, null, l);
    }

    private RecyclerView lay(View v) {
        // An exact 1080 by 5000 box makes the RecyclerView bind enough rows for lookups and
        // `findViewById` on its items.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 5000);
        return (RecyclerView) v;
    }

    /** Waits until the chat has loaded its studio (the menu shows the packages). */
    private void chatReady() {
        waitFor(AskQuestionFragment.class);
        // The menu gets its buttons only after the studio has loaded, so an empty menu means the
        // chat is not ready.
        until("chat ready", () -> ((android.view.ViewGroup) view(R.id.ll_menu)).getChildCount() > 0);
    }

    /** Home -> the doctor tab's free consultation, once the tab has its data. */
    private void chat() {
        home();
        // Waits for the tab's data (three links) so that the free-consultation tap is handled.
        until("link grid", () -> count(R.id.area_gridView) == 3);
        click(R.id.free_ask);
        chatReady();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Home -> internet hospital -> first hospital -> its first team -> studio page. */
    private void studio() {
        studio(0, 2);
    }

    /** Home -> internet hospital -> hospital row -> its first team -> studio page with its packages. */
    private void studio(int hospital, int packages) {
        home();
        click(R.id.manage_center);
        waitFor(InternetHospitalFrag.class);
        // Waits for more than `hospital` rows, so the requested row exists before it is tapped.
        until("hospitals", () -> count(R.id.list_view) > hospital);
        row(R.id.list_view, hospital);
        waitFor(HospitalDetailFragment.class);
        until("team", () -> count(R.id.myRecyclerView) > 0);
        row(R.id.myRecyclerView, 0);
        waitFor(NewDoctorRoomNDetailFrg.class);
        // An exact package count, so a partly loaded list does not end the wait early.
        until("packages", () -> count(R.id.lv_doc_server_list_of_private) == packages);
    }

    /** The test's own payment of good 3001 (图文咨询包月 of studio 2001). */
    private void paid() {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "9");
        o.addProperty("goodId", "3001");
        o.addProperty("payStatus", "0");
        // A pending order for good 3001 is added, then marked paid through the server's own
        // endpoint logic, which must report success.
        server.store().list(mid, "orders").add(o);
        assertTrue(DoctorEndpoints.markPaid(server.store(), mid, "9"));
    }

    @Test
    public void j1DoctorTabHome() {
        home();
        until("link grid", () -> count(R.id.area_gridView) == 3);
        click(R.id.free_ask);
        waitFor(AskQuestionFragment.class);
    }

    @Test
    public void j2MyDoctorsCountUnreadAndOpenChat() {
        home();
        imReady();
        // Sent after `imReady`, so the pull that has already run does not skip it.
        server.store().list("", "im").add(imMessage("2001", "d1", "血糖偏高怎么办"));
        // Leaves time for the IM pulls to deliver the message and update the badge.
        step(5000);
        until("unread badge", () -> "1".equals(text(R.id.tv_msg_count)));
        click(R.id.my_doctor);
        waitFor(MyDoctorFragment.class);
        until("my doctors", () -> count(R.id.recycler_view_test_rv) == 1);
        row(R.id.recycler_view_test_rv, 0);
        chatReady();
        until("doctor's message", () -> count(R.id.ask_list) == 1);
        activity.onBackPressed();
        step(600);
        // Opening the chat must clear the studio's unread count kept by ComvTimManage.
        assertEquals(0, com.rensavio.mvp.ui.login.register.ComvTimManage.getAllStudioMsgCount(activity));
    }

    /** Waits until the IM stand-in has pulled once since home signed in to it (it hands on only later messages). */
    private void imReady() {
        // `seq` at 0 or above shows the IM manager has pulled at least once.
        until("first IM pull", () -> (long) ReflectionHelpers.getField(com.tencent.imsdk.TIMManager.getInstance(), "seq") >= 0);
    }

    @Test
    public void j2DoctorRepliesInOpenChat() throws Exception {
        chat();
        imReady();
        // Sends as the doctor through the server's HTTP endpoint, as a real reply would arrive.
        // The group "g2001_" plus the member id matches what `imMessage` builds.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "api/IM_SEND").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("from=doctor2001&group=g2001_" + mid + "&text="
                + java.net.URLEncoder.encode(imMessage("2001", "d1", "多喝水").get("text").getAsString(), "UTF-8")).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        until("reply in chat", () -> count(R.id.ask_list) == 1);
        activity.onBackPressed();
        waitFor(NewDoctorIndexFragment.class);
        // The reply arrived while the chat was open, so no unread badge is left afterwards.
        until("no unread left", () -> view(R.id.tv_msg_count).getVisibility() == View.GONE);
    }

    private JsonObject imMessage(String studio, String sid, String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("studioId", studio);
        msg.addProperty("doctorId", studio);
        msg.addProperty("sid", sid);
        msg.addProperty("msgType", "4");
        msg.addProperty("ownerType", "2");
        msg.addProperty("insertDt", "2020-01-01 10:00:00");
        msg.addProperty("doctorMsg", text);
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        msg.add("dataStr", data);
        JsonObject m = new JsonObject();
        // seq is one more than the stored count, so the first message gets 1 and later pulls see
        // it as new.
        m.addProperty("seq", server.store().list("", "im").size() + 1);
        m.addProperty("group", "g" + studio + "_" + mid);
        m.addProperty("from", "doctor" + studio);
        m.addProperty("text", msg.toString());
        // Message time is in seconds.
        m.addProperty("time", System.currentTimeMillis() / 1000);
        return m;
    }

    @Test
    public void j3HospitalsByCityAndKeyword() {
        home();
        click(R.id.manage_center);
        waitFor(InternetHospitalFrag.class);
        click(R.id.btn_top_right);
        waitFor(InternetSelectCityFrag.class);
        // The city picker shows two provinces and, for the first, two cities.
        until("provinces", () -> count(R.id.list_left) == 2);
        row(R.id.list_left, 0);
        until("cities", () -> count(R.id.list_right) == 2);
        row(R.id.list_right, 0);
        waitFor(InternetHospitalFrag.class);
        until("hospitals of 厦门", () -> count(R.id.list_view) == 1);
        // The search box sits in the hospital list's second header (index 1), not in the
        // fragment's own views.
        header(R.id.list_view, 1).findViewById(R.id.search_view).performClick();
        step(600);
        waitFor(InternetSearchHospitalFrag.class);
        click(R.id.btn_top_right);
        // An empty keyword is refused before any request.
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.et_search, "糖尿病");
        click(R.id.btn_top_right);
        // A keyword with no match shows the no-result view instead of an empty list.
        until("no result", () -> view(R.id.no_search).getVisibility() == View.VISIBLE);
        type(R.id.et_search, "第一");
        click(R.id.btn_top_right);
        until("found", () -> count(R.id.list_view) == 1);
    }

    @Test
    public void j4HospitalDetailWithDoctors() {
        home();
        click(R.id.manage_center);
        waitFor(InternetHospitalFrag.class);
        until("hospitals", () -> count(R.id.list_view) == 3);
        row(R.id.list_view, 0);
        waitFor(HospitalDetailFragment.class);
        until("team", () -> count(R.id.myRecyclerView) == 1);
        assertEquals("厦门市第一医院", text(R.id.tv_hospital));
        assertEquals("擅长:  糖尿病,甲状腺,肥胖", ((TextView) lay(view(R.id.myRecyclerView)).findViewById(R.id.doctor_strengths)).getText().toString());
        // Gridview item 1 is a service this hospital has not opened, so only a toast follows.
        row(R.id.myGridview, 1);
        assertEquals("暂未开通此服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j5ChatSendsAndKeepsText() {
        chat();
        click(R.id.btn_send);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(R.id.et_msg, "餐后血糖12");
        EditText et = view(R.id.et_msg);
        et.setSelection(et.length());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText("[e:1f600]");
        et.onTextContextMenuItem(android.R.id.paste);
        assertEquals("餐后血糖12\uD83D\uDE00", et.getText().toString());
        click(R.id.btn_send);
        // Sending is checked at the server: one message in the IM list holding the typed text.
        until("sent", () -> server.store().list("", "im").size() == 1);
        assertTrue(server.store().list("", "im").get(0).get("text").getAsString().contains("餐后血糖12"));
        activity.onBackPressed();
        waitFor(NewDoctorIndexFragment.class);
        click(R.id.free_ask);
        chatReady();
        // Reopening the chat must show the sent message again.
        until("shown again", () -> count(R.id.ask_list) == 1);
    }

    @Test
    public void j5j7ChatPackageButtonOpensItsBuyPage() {
        chat();
        ((android.view.ViewGroup) view(R.id.ll_menu)).getChildAt(0).performClick();
        step(600);
        waitFor(NewDoctorBuyServerFrag.class);
        until("package", () -> text(R.id.amount_price).contains("30"));
    }

    @Test
    public void j6StudioPageWithTeamAndPackages() {
        studio();
        // The studio's team list has two members.
        assertEquals(2, count(R.id.team_listView));
        assertEquals("厦门市第一医院 内分泌科", text(R.id.tv_name));
    }

    @Test
    public void j7BuyingLeavesServiceUnpaid() {
        // The second hospital's studio, which offers a single package.
        studio(1, 1);
        row(R.id.lv_doc_server_list_of_private, 0);
        waitFor(NewDoctorBuyServerFrag.class);
        until("package", () -> text(R.id.amount_price).contains("19.9"));
        click(R.id.buy_server);
        waitFor(NewDoctorServerOrderFrag.class);
        until("order", () -> text(R.id.package_name).length() > 0);
        click(R.id.new_doctor_server_order_frag_pay_bt);
        waitFor(WebNewFrag.class);
        List<JsonObject> orders = server.store().list(mid, "orders");
        assertEquals(1, orders.size());
        // The order is stored with the package's price, and its status stays "0" because the pay
        // button only opens the web payment page.
        assertEquals(19.9, orders.get(0).get("orderMoney").getAsDouble(), 0);
        assertEquals("0", orders.get(0).get("payStatus").getAsString());
    }

    @Test
    public void j8PurchasedServiceOpensChat() {
        pay = true;
        studio();
        // Waits for the page's second load before tapping, so the tap is not lost to a reload.
        purchased();
        serviceButton(0);
        waitFor(AskQuestionFragment.class);
    }

    /** Studio page -> the purchased package's page, once it has shown both its loads (on opening and on resuming). */
    private void purchased() {
        // `loads` (from AppTest) counts the page's list loads into shown[0]; both loads must
        // finish before any row is tapped.
        int[] shown = loads(NewDoctorAlreadyBuyServerFrag.class, "buyListAdapter");
        row(R.id.lv_doc_server_list_of_private, 0);
        waitFor(NewDoctorAlreadyBuyServerFrag.class);
        until("loaded twice", () -> shown[0] == 2);
    }

    /** Taps the button of service row i of the purchased-service page. */
    private void serviceButton(int i) {
        android.view.ViewGroup rows = header(R.id.new_doctor_fg_alerady_buy_server_list, 0).findViewById(R.id.new_doctor_fragment_buy_server_items);
        // Child 0 of the items view is not a service row, so service i is child i + 1, and at
        // least two services must be present.
        until("services", () -> rows.getChildCount() > 2);
        rows.getChildAt(i + 1).findViewById(R.id.new_doctor_fg_already_buy_server_content_bt).performClick();
        step(600);
    }

    @Test
    public void j9PhoneConsultRecords() {
        pay = true;
        studio();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"studioId:2001", "planDate:2030-01-02", "startTime:2030-01-02 09:00", "endTime:2030-01-02 09:30",
                "orderTime:2029-12-30 10:00:00", "mobile:13800000001", "status:0", "packageId:3001"}) {
            // Splits on the first colon only, so "startTime:2030-01-02 09:00" gives key startTime
            // and value "2030-01-02 09:00" with its own colon kept.
            o.addProperty(k.substring(0, k.indexOf(':')), k.substring(k.indexOf(':') + 1));
        }
        // The phone order is stored before the purchased page loads it.
        server.store().list(mid, "phoneOrder").add(o);
        purchased();
        serviceButton(1);
        waitFor(NewDoctorTellRecordFrag.class);
        until("records", () -> count(R.id.tell_record_recyclerview) == 1);
        assertEquals("王明医生工作室", text(R.id.tell_record_name));
        // The package's remaining phone consultations after the one stored order.
        assertEquals("剩余1次", text(R.id.tell_record_leavenum));
    }

    @Test
    public void j10OldDoctorTabTeamListAndSearch() {
        home();
        // Opens the older doctor tab directly; the bottom tab must still show as selected.
        DoctorIndexFragment.toFragment(activity, false);
        waitFor(DoctorIndexFragment.class);
        assertTrue(view(R.id.tab_doc).isSelected());
        until("link grid", () -> count(R.id.mRecyclerView) == 3);
        click(R.id.doctor_room);
        waitFor(DoctorRoomIndexFragment.class);
        until("studios", () -> count(R.id.mRecyclerView) == 2);
        lay(view(R.id.mRecyclerView));
        // Action 0 is ACTION_DOWN; the search box opens the search page on touch rather than on
        // click.
        view(R.id.et_search).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        step(600);
        waitFor(DoctorRoomSearchFrag.class);
        click(R.id.btn_top_right);
        assertEquals("请输入医生工作室", ShadowToast.getTextOfLatestToast());
        type(R.id.et_search, "陈静");
        click(R.id.btn_top_right);
        until("found", () -> count(R.id.mRecyclerView) == 1);
        row(R.id.mRecyclerView, 0);
        waitFor(NewDoctorRoomNDetailFrg.class);
    }

    @Test
    public void j11SignedDoctorsFromPersonalCentre() {
        pay = true;
        home();
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        until("service grid", () -> count(R.id.my_server_gridview) > 0);
        // The first item in the personal centre's service grid leads to the signed doctors list,
        // which the paid order fills.
        row(R.id.my_server_gridview, 0);
        waitFor(NewDoctorListFrag.class);
        until("signed doctor shown", () -> count(R.id.list_view) == 1 && view(R.id.list_view).getVisibility() == View.VISIBLE);
        row(R.id.list_view, 0);
        waitFor(NewDoctorRoomNDetailFrg.class);
    }

    @Test
    public void j12j13FollowUpAndPayResultOpen() {
        home();
        // Only checks that the follow-up page opens without failing, then moves on.
        top().toFragment(com.rensavio.doctor.follow.FollowQuestionFragment.newInstance("1"), false, true);
        waitFor(com.rensavio.doctor.follow.FollowQuestionFragment.class);
        step(600);
        // Status 0 makes the result page report a failed payment.
        com.privano.frame.FragmentMrg.toFragment(activity, new com.rensavio.doctor.pay.PayResultFragment("9", "图文咨询包月", 30, "2020-01-01 10:00:00", 0), true, true);
        waitFor(com.rensavio.doctor.pay.PayResultFragment.class);
        assertEquals("支付失败", text(R.id.tv_status));
    }
}
