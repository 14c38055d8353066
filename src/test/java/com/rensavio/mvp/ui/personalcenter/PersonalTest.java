/*
 * Robolectric tests of the personal centre: the member header and the eleven service-grid entries,
 * editing the basic archive, picking, clipping and uploading a portrait, the monthly report page,
 * the wallet, bookings under my services, two web pages and a phone-consult booking that needs an
 * SMS code. toPersonal must run first, because it sets the u and member fields that mid() and the
 * tests' server writes use, seeds one sugar record for today and leaves the personal screen open
 * with the grid loaded. Records that a test adds to server lists after that are only seen once the
 * screen that loads them is opened.
 */
package com.rensavio.mvp.ui.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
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
import com.rensavio.mvp.ui.personalcenter.mywallet.IndexWalletBalanceFrag;
import com.rensavio.mvp.ui.personalcenter.mywallet.IndexWalletMyFragment;
import com.rensavio.mvp.ui.personalcenter.mywallet.IndexWalletMyVoucherFrag;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends AppTest {
    private User u;
    private JsonObject member;

    /** Logs in and taps the "my" tab. */
    private void toPersonal() {
        u = user("13800000001", "abc123");
        // The user's first member id is looked up in the store's members map, so member is the
        // server-side record that later assertions read.
        member = server.store().members.get(u.members.get(0));
        JsonObject m = new JsonObject();
        // A single reading for today at 08:00 is what the "共1次" count and the monthly summary's "1
        // 次" expect.
        m.addProperty("recordTime", com.privano.stub.server.Store.daysAgo(0) + " 08:00");
        m.addProperty("paramCode", "beforeBreakfast");
        m.addProperty("value", "12.0");
        m.addProperty("paramLogId", "1");
        server.store().list(member.get("memberId").getAsString(), "sugar").add(m);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        settle(); // home's loads are in (the order page's address among them)
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        // The grid must hold all 11 entries before a test taps any of them; the screens array has
        // the same 11 positions.
        until("member centre", () -> ((GridView) view(R.id.my_server_gridview)).getCount() == 11);
    }

    /** Taps the service grid's item at i. */
    private void service(int i) {
        GridView g = view(R.id.my_server_gridview);
        // getChildAt(i) gives the on-screen item view, so i must be a visible position; step(600)
        // lets the screen change run.
        g.performItemClick(g.getChildAt(i), i, i);
        step(600);
    }

    /** Waits until the screen has loaded, then presses back. */
    private void back() {
        settle();
        // Back is pressed only once the top screen's progress dialog has gone, so it acts on the
        // screen itself rather than on a load that is still running.
        until("loaded " + top(), () -> !top().isProgressDialogShowing());
        activity.onBackPressed();
        settle();
    }

    @Test
    public void personalCentreShowsMemberSugarAndOpensServices() throws Exception {
        toPersonal();
        assertEquals("测试", ((TextView) view(R.id.tv_name)).getText().toString());
        assertEquals("当前成员 : 本人", ((TextView) view(R.id.tv_member)).getText().toString());
        // The entries follow grid positions; WebNewFrag is at both 4 and 6, which
        // orderAndTestStripPagesLoad opens as the order page and the test-strip page.
        Class<?>[] screens = {NewDoctorListFrag.class, ReportIndexFragment.class, MyDeviceIndexFragment.class,
                IndexWalletMyFragment.class, WebNewFrag.class, ShareSugarIndexFragment.class, WebNewFrag.class,
                MyServiceIndexFrag.class, IndexTaskMyCenterFrag.class, IndexFavoriteRadioFrag.class, IndexDownLoadLocalFrag.class};
        for (int i = 0; i < screens.length; i++) {
            service(i);
            waitFor(screens[i]);
            back();
            waitFor(PersonalIndexFragment.class);
        }
        // Once back on the personal screen, the count text must reflect the one seeded reading.
        until("sugar count", () -> top().getView().findViewById(R.id.tv_count_text) != null
                && ((TextView) top().getView().findViewById(R.id.tv_count_text)).getText().toString().contains("共1次"));
    }

    private String mid() {
        return member.get("memberId").getAsString();
    }

    private JsonObject record(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments are read as key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at kv[i + 1], e.g. with 3 arguments at i = 2.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Taps row pos of the list once it has loaded. */
    private void row(int id, int pos) {
        until("rows " + top(), () -> ((ListView) view(id)).getAdapter() != null && ((ListView) view(id)).getAdapter().getCount() > pos);
        ListView lv = view(id);
        // The row view comes from the adapter, not from the list's children, so positions not yet
        // laid out can still be tapped.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        step(600);
    }

    private String rowText(int pos) {
        ListView lv = view(R.id.list_view);
        // ListView children cover only the visible rows, so the child index is pos minus the first
        // visible position; for example, pos 5 with row 2 first is child 3.
        return ((TextView) lv.getChildAt(pos - lv.getFirstVisiblePosition()).findViewById(R.id.basicfile_value)).getText().toString();
    }

    private void toArchive() {
        click(R.id.iv_round_head);
        waitFor(BaseFileFragment.class);
        until("archive", () -> ((ListView) view(R.id.list_view)).getCount() > 10);
    }

    /** The page the web screen shows, as the stand-in serves it. */
    private String page() throws Exception {
        step(600);
        // The loaded URL must carry a sessionID; the page is then fetched directly, and the "\\A"
        // delimiter reads the whole stream as one token.
        String url = Shadows.shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("sessionID="));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void basicFileKeepsChoiceAndTypedItem() throws Exception {
        toPersonal();
        toArchive();
        // Row 5 opens a two-choice grid; the second choice must show "女" back in the archive, and
        // row 3 takes a typed name.
        row(R.id.list_view, 5);
        waitFor(GridViewSingleSelectionFragment.class);
        GridView g = view(R.id.grid_view);
        until("choices", () -> g.getChildCount() == 2);
        g.getChildAt(1).performClick();
        step(600);
        click(R.id.btn_top_right);
        waitFor(BaseFileFragment.class);
        until("sex saved", () -> rowText(5).equals("女"));
        row(R.id.list_view, 3);
        waitFor(BaseFileEditFragment.class);
        type(R.id.edt_name, "张三");
        click(R.id.btn_top_right);
        waitFor(BaseFileFragment.class);
        until("name saved", () -> rowText(3).equals("张三"));
        back();
        waitFor(PersonalIndexFragment.class);
        // The archive is left and opened again, so both values are read anew and must have been
        // kept.
        toArchive();
        assertEquals("女", rowText(5));
        assertEquals("张三", rowText(3));
    }

    @Test
    public void portraitFromPickedImage() throws Exception {
        toPersonal();
        toArchive();
        row(R.id.list_view, 1);
        waitFor(ChoosePortraitFragment.class);
        click(R.id.tv_choose_from_album);
        // External storage is not mounted at first, so the album is refused with a toast; once it
        // is mounted, the pick intent is sent.
        assertEquals("存储卡不可用，暂无法从相册提取相片!", ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(R.id.tv_choose_from_album);
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        // A real 80×60 PNG is written so the returned URI points at an image the clip screen can
        // decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        Shadows.shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(ClipImageFragment.class);
        click(R.id.btn_top_right);
        waitFor(ChoosePortraitFragment.class);
        until("uploaded", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving the clip uploads it, and the server member's picPath must then start with
        // "/upload/".
        assertTrue(member.get("picPath").getAsString().startsWith("/upload/"));
        back();
        waitFor(BaseFileFragment.class);
    }

    @Test
    public void reportsOpenMonthlySummary() throws Exception {
        toPersonal();
        service(1);
        waitFor(ReportIndexFragment.class);
        // The first seven characters of today's date string are expected at the start of the
        // summary line.
        String month = com.privano.stub.server.Store.daysAgo(0).substring(0, 7);
        until("reports", () -> ((TextView) view(R.id.tv_month_report)).getText().toString().contains("共1份"));
        click(R.id.layout_month_report);
        waitFor(MonthReportFrag.class);
        row(R.id.list_view, 2);
        waitFor(com.rensavio.assess.web.WebMouthlySummarizeFragment.class);
        assertTrue(page().contains(month + " 共测量血糖 1 次"));
    }

    @Test
    public void walletShowsBalanceRecordsAndVouchers() throws Exception {
        toPersonal();
        server.store().list(mid(), "wallet").add(record("moneyType", "1", "recordType", "1", "money", "5.00",
                "content", "分享奖励", "recordPic", "", "insertDt", "2020-01-02 10:00:00"));
        server.store().list(mid(), "wallet").add(record("moneyType", "2", "recordType", "2", "money", "1.50",
                "content", "购物抵用", "recordPic", "", "insertDt", "2020-01-03 10:00:00"));
        server.store().list(mid(), "voucher").add(record("sid", "7", "name", "体检券", "price", "20", "status", "0",
                "from", "2020-01-01", "to", "2099-12-31", "useDt", ""));
        click(R.id.layout_money);
        waitFor(IndexWalletMyFragment.class);
        until("balance", () -> ((TextView) view(R.id.wallet_money)).getText().toString().equals("3.50"));
        assertEquals("1", ((TextView) view(R.id.card_count)).getText().toString());
        until("records", () -> ((ListView) view(R.id.xlistview)).getAdapter().getCount() >= 2);
        click(R.id.wallet_account_balance);
        waitFor(IndexWalletBalanceFrag.class);
        until("balance page", () -> ((TextView) view(R.id.tv_balance)).getText().toString().equals("3.50"));
        back();
        click(R.id.my_voucher);
        waitFor(IndexWalletMyVoucherFrag.class);
        until("vouchers", () -> ((ListView) view(R.id.list_view)).getChildCount() == 1);
        assertEquals("体检券", ((TextView) ((ListView) view(R.id.list_view)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void myServicesOpenBookingDetails() {
        toPersonal();
        // daysAgo(-1) gives the day after today, matching the 14:00 to 17:00 slot shown as "下午".
        String day = com.privano.stub.server.Store.daysAgo(-1);
        server.store().list(mid(), "phoneOrder").add(record("sid", "9", "memberId", mid(), "doctorId", "1", "doctorName", "王医生",
                "planDate", day, "startTime", day + " 14:00", "endTime", day + " 17:00", "orderTime", "2", "mobile", "13800000001",
                "status", "0", "perRealPhoto", "", "advisoryContent", "血糖偏高怎么办", "insertDt", day + " 08:00:00"));
        service(7);
        waitFor(com.rensavio.mvp.ui.personalcenter.myservice.MyServiceIndexFrag.class);
        until("bookings", () -> top().getView().findViewById(R.id.myservice_data) != null);
        View row = top().getView().findViewById(R.id.myservice_data);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        step(600);
        waitFor(com.rensavio.mvp.ui.personalcenter.myservice.MyServiceDetail.class);
        assertEquals("王医生", ((TextView) view(R.id.new_doctor_title)).getText().toString());
        assertEquals("下午", ((TextView) view(R.id.new_doctorte_tell_result_timetxt)).getText().toString());
        assertEquals("血糖偏高怎么办", ((TextView) view(R.id.new_doctorte_tell_result_context)).getText().toString());
    }

    @Test
    public void orderAndTestStripPagesLoad() throws Exception {
        toPersonal();
        service(4);
        waitFor(WebNewFrag.class);
        assertTrue(page().contains("暂无订单"));
        back();
        waitFor(PersonalIndexFragment.class);
        service(6);
        waitFor(WebNewFrag.class);
        assertTrue(page().contains("立即领取"));
    }
    @Test
    public void phoneConsultBookingNeedsSmsCode() throws Exception {
        toPersonal();
        // An unpaid order for good 3001 is marked paid, so the doctor shows a bought service.
        server.store().list(mid(), "orders").add(record("orderId", "9", "goodId", "3001", "payStatus", "0"));
        assertTrue(com.privano.stub.server.DoctorEndpoints.markPaid(server.store(), mid(), "9"));
        service(0);
        waitFor(NewDoctorListFrag.class);
        row(R.id.list_view, 0);
        waitFor(com.rensavio.mvp.ui.doctor.ui.NewDoctorRoomNDetailFrg.class);
        // The array counts loads of the named adapter; 2 means it loaded both when the screen
        // opened and when it resumed.
        int[] shown = loads(com.rensavio.mvp.ui.doctor.ui.NewDoctorAlreadyBuyServerFrag.class, "buyListAdapter");
        row(R.id.lv_doc_server_list_of_private, 0);
        waitFor(com.rensavio.mvp.ui.doctor.ui.NewDoctorAlreadyBuyServerFrag.class);
        until("loaded on opening and on resuming", () -> shown[0] == 2);
        ListView l = view(R.id.new_doctor_fg_alerady_buy_server_list);
        android.view.ViewGroup rows = l.getAdapter().getView(0, null, l).findViewById(R.id.new_doctor_fragment_buy_server_items);
        until("services", () -> rows.getChildCount() > 2);
        rows.getChildAt(2).findViewById(R.id.new_doctor_fg_already_buy_server_content_bt).performClick(); // 电话咨询 "使用"
        step(600);
        // No bookings yet and calls left: the records screen hands over to the booking screen at once.
        waitFor(com.rensavio.mvp.ui.personalcenter.myservice.MyServiceConfirm.class);
        until("arrangement", () -> view(R.id.new_doctor_tell_scrolllayout).getVisibility() == View.VISIBLE);
        click(R.id.tell_reservation_time);
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AskTellDateDialog");
        RecyclerView days = d.getView().findViewById(R.id.asktell_datedialog_recyclerView);
        // The dialog's RecyclerView is measured and laid out by hand at 1080×5000 so it binds view
        // holders; without this, findViewHolderForAdapterPosition(1) returns null.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 5000);
        days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.asktell_datedialog_list_item_morning).performClick();
        String day = com.privano.stub.server.Store.daysAgo(-1);
        // Item 1's morning slot is expected as tomorrow with '/' separators, followed by "上午".
        assertEquals(day.replace("-", "/") + " 上午", ((TextView) view(R.id.tell_reservation_timetv)).getText().toString());
        view(R.id.tell_reservation_phonetv).requestFocus();
        type(R.id.tell_reservation_phonetv, "13900000002");
        view(R.id.tell_reservation_content).requestFocus(); // leaving the field shows the SMS row
        assertEquals(View.VISIBLE, view(R.id.tell_reservation_yzm).getVisibility());
        // Saving before a code has been sent must be refused with the wrong-code toast.
        click(R.id.tell_reservation_save);
        until("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.btn_count_down_time);
        until("countdown", () -> ((TextView) view(R.id.btn_count_down_time)).getText().toString().matches("\\d+s"));
        // The code is read for the newly typed number, not for the login phone.
        type(R.id.tell_reservation_tv, server.store().lastSmsCode("13900000002"));
        click(R.id.tell_reservation_save);
        until("booked", () -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(com.rensavio.mvp.ui.doctor.ui.NewDoctorTellRecordFrag.class);
        // No phoneOrder was seeded in this test, so entry 0 is the booking just made, and its
        // planDate must be tomorrow.
        assertEquals(day, server.store().list(mid(), "phoneOrder").get(0).get("planDate").getAsString());
    }
}
