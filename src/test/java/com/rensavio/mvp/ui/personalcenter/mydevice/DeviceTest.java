/*
 * Drives the app's screens under Robolectric against the stub server to check device binding and
 * sharing sugar data by QR code, end to end. Each flow logs in, reaches the personal centre and
 * opens a service tile through grid(). QR codes reach the scanner through scan(), which builds a
 * greyscale preview frame and hands it to the shadow camera's preview callback. rows() and row()
 * force a fixed layout on the top screen's RecyclerView so its child count reflects the bound
 * rows. The helpers read the top fragment's views, so each one must run after the expected screen
 * has been waited for.
 */
package com.rensavio.mvp.ui.personalcenter.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.privano.stub.server.User;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.index.member.IndexMemberListFrag;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarDataFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarIndexFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarQrCodeFragment;
import com.rensavio.mvp.ui.personalcenter.sharesugar.ShareSugarRelieveFragment;
import com.xys.libzxing.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** My devices (J7) and sharing sugar data by QR code (J10, J11). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest extends AppTest {

    @Test
    public void bindByTypedAndScannedSerialAndUnbind() throws Exception {
        // home() creates the account with a second member, logs in and stops on the personal
        // centre.
        home();
        grid("我的设备");
        waitFor(MyDeviceIndexFragment.class);
        // The empty-list view is only shown once the device list has loaded, so polling it both
        // waits for the load and checks that no device is bound yet.
        until("empty list", () -> view(R.id.my_device_list_null).isShown());
        click(R.id.bnt_binding);
        waitFor(ZxCodeFragment.class);
        click(R.id.btn_inpu_sn);
        waitFor(InputSNFragment.class);
        // An unknown serial must be refused with a toast while the input screen stays open, which
        // is why the same field is typed into again without navigating.
        type(R.id.edt_sn, "NOSUCH");
        click(R.id.btn_sn_ok);
        until("refused", () -> "设备编码不存在，请确认后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.edt_sn, "TNB20190001");
        click(R.id.btn_sn_ok);
        waitFor(MyDeviceIndexFragment.class);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // rows() returns -1 while the list is hidden or has no adapter, so this condition holds
        // only once exactly one row is laid out.
        until("listed", () -> rows() == 1);
        assertEquals("掌控血糖仪", text(row(0), R.id.tv_machine_name));

        // The right button of the included title bar reopens the scanner for a second binding, so
        // it is looked up inside that bar.
        view(R.id.title_bar).findViewById(R.id.btn_top_right).performClick();
        step(600);
        waitFor(ZxCodeFragment.class);
        // The second serial is encoded as a real 300x300 QR matrix and painted pixel by pixel into
        // a bitmap, so the scanner must decode an actual code.
        BitMatrix m = new MultiFormatWriter().encode("TNB20190003", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // BitMatrix.get takes (x, y) in the same order as setPixel, so the bitmap is not
        // transposed.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        scan(qr);
        waitFor(MyDeviceIndexFragment.class);
        until("two listed", () -> rows() == 2);

        // The first row is the device bound first, so its unbind screen shows the first serial.
        row(0).performClick();
        step(600);
        waitFor(RelieveDeviceFragment.class);
        // Seven asterisks replace the first seven of the eleven characters of TNB20190001, which
        // leaves the last four, 0001.
        assertEquals("设备编码: *******0001", text(top().getView(), R.id.tv_machine_svn));
        click(R.id.btn_relieve);
        // The btn_no button of the dialog tagged "DialogFragment" is what the test expects to
        // carry out the unbind, as the row count that follows shows.
        tapInDialog("DialogFragment", R.id.btn_no);
        waitFor(MyDeviceIndexFragment.class);
        until("one left", () -> rows() == 1);
        // A long press on the remaining row offers the same confirmation straight from the list.
        row(0).performLongClick();
        step(600);
        tapInDialog("DialogFragment", R.id.btn_no);
        // After the last unbind the list's empty view is shown again.
        until("none left", () -> view(R.id.my_device_list_null).isShown());
    }

    @Test
    public void secondMemberScansMyShareCode() throws Exception {
        home();
        grid("晒糖记录");
        waitFor(ShareSugarIndexFragment.class);
        // The counter reads shared partners over ten; 0/10 means member 0 shares with nobody yet.
        until("counter", () -> "0/10".equals(text(top().getView(), R.id.tv_share_number)));
        // The current adapter is kept so the later wait can tell that coming back from the QR
        // screen replaced it with a new one.
        Object shown = list().getAdapter();
        click(R.id.layout_myzxing);
        waitFor(ShareSugarQrCodeFragment.class);
        // The displayed code is scaled to 240x240 without filtering, so module edges stay sharp;
        // scan() centres it in the preview frame, so the picture must be no larger than the
        // preview size.
        Bitmap qr = Bitmap.createScaledBitmap(((BitmapDrawable) ((ImageView) view(R.id.share_sugar_myqrcode_qrcode_img))
                .getDrawable()).getBitmap(), 240, 240, false);
        activity.onBackPressed();
        until("reloaded", () -> top() instanceof ShareSugarIndexFragment && list().getAdapter() != shown);
        activity.onBackPressed();
        step(600);
        waitFor(PersonalIndexFragment.class);
        // member(1) switches to the second member of the same account, so the scan below comes
        // from the other side of the share.
        member(1);
        grid("我的设备");
        waitFor(MyDeviceIndexFragment.class);
        click(R.id.bnt_binding);
        waitFor(ZxCodeFragment.class);
        // A share code scanned with the device scanner leads to the share index, not to the device
        // list, and raises a success toast.
        scan(qr);
        waitFor(ShareSugarIndexFragment.class);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        until("partner listed", () -> "1/10".equals(text(top().getView(), R.id.tv_share_number)));
        // The partner row shows the first member, whose name is 测试.
        assertEquals("测试", text(row(0), R.id.tv_menber_name));
        activity.onBackPressed();
        step(600);
        // Switching back to member 0 checks that the share is listed from both sides, where the
        // partner is the member 家人 added by second().
        member(0);
        grid("晒糖记录");
        waitFor(ShareSugarIndexFragment.class);
        until("listed on my side", () -> "1/10".equals(text(top().getView(), R.id.tv_share_number)));
        assertEquals("家人", text(row(0), R.id.tv_menber_name));
    }

    @Test
    public void partnersSugarDataThenRelieve() {
        // The server state is built directly instead of through home(), so the share already
        // exists before login.
        User u = user("13800000001", "abc123");
        JsonObject partner = second(u);
        // Finds the account's first member by its name 测试; it becomes the viewer of the share.
        String me = server.store().members.values().stream().filter(x -> x.get("memberName").getAsString().equals("测试"))
                .findFirst().get().get("memberId").getAsString();
        // The partner gets sample data, so the relieve screen has counts and the data screen has a
        // table to fill.
        server.store().copySample("guest.json", partner.get("memberId").getAsString());
        // A share record with the partner as sharer and the logged-in member as viewer, added to
        // the server's common shares list.
        JsonObject share = new JsonObject();
        share.addProperty("sid", "77");
        share.addProperty("sharer", partner.get("memberId").getAsString());
        share.addProperty("viewer", me);
        share.addProperty("insertDt", "2024-01-01 08:00:00");
        server.store().list("all", "shares").add(share);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        grid("晒糖记录");
        waitFor(ShareSugarIndexFragment.class);
        until("partner", () -> rows() == 1);
        row(0).performClick();
        step(600);
        waitFor(ShareSugarRelieveFragment.class);
        // count() reads non-numeric text as 0, so the sum of the three counters reaches 6 only
        // once the sample's numbers are shown.
        until("7-day counts", () -> count(R.id.tv_count_down_middle_red) + count(R.id.tv_count_down_middle_green)
                + count(R.id.tv_count_down_middle_blue) == 6);
        click(R.id.reag_page);
        waitFor(ShareSugarDataFragment.class);
        // The data screen fills its table by adding child views, so any child means the table has
        // been built.
        until("table", () -> ((android.view.ViewGroup) view(R.id.share_sugar_data_content)).getChildCount() > 0);
        activity.onBackPressed();
        step(600);
        waitFor(ShareSugarRelieveFragment.class);
        click(R.id.btn_relieve);
        tapInDialog("DialogFragment", R.id.btn_no);
        waitFor(ShareSugarIndexFragment.class);
        // Relieving from the viewer's side removes the partner here and, as checked below, also on
        // the partner's side.
        until("gone", () -> "0/10".equals(text(top().getView(), R.id.tv_share_number)));
        activity.onBackPressed();
        step(600);
        member(1);
        grid("晒糖记录");
        waitFor(ShareSugarIndexFragment.class);
        until("gone on partner side", () -> "0/10".equals(text(top().getView(), R.id.tv_share_number)));
    }

    /**
     * Reads a counter as an integer, but anything that is not all digits, such as an empty text
     * before loading, counts as 0, so a polling sum never throws; "3" gives 3 and "--" gives 0.
     */
    private int count(int id) {
        String t = text(top().getView(), id);
        return t.matches("\\d+") ? Integer.parseInt(t) : 0;
    }

    /**
     * Adds a member named 家人 with a birthday to the user's account and returns the stored member
     * object, whose memberId the tests read.
     */
    private JsonObject second(User u) {
        JsonObject m = server.store().addMember(u, "家人");
        m.addProperty("birthday", "1972-02-02");
        return m;
    }

    /**
     * Runs before each test, so every scenario starts with the ringer in silent mode.
     */
    @Before
    public void beep() {
        ((android.media.AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * The user gets exactly two members before login, the owner and 家人, which is the count
     * member() waits for.
     */
    private void home() {
        second(user("13800000001", "abc123"));
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
    }

    /** Taps the personal centre's service tile named title. */
    private void grid(String title) {
        // The grid is only usable once it is an AdapterView with an adapter. Tiles are matched by
        // the title in their bean rather than by view text, and every item is cast to
        // PersonalIndexModel.BigOverSugarUrlBean.
        until("grid", () -> view(R.id.my_server_gridview) instanceof AdapterView
                && ((AdapterView<?>) view(R.id.my_server_gridview)).getAdapter() != null);
        AdapterView<?> g = view(R.id.my_server_gridview);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (title.equals(((PersonalIndexModel.BigOverSugarUrlBean) g.getAdapter().getItem(i)).getBig_over_title())) {
                // The click passes no view and uses the position as its id, so the grid's listener
                // must not need the row view.
                g.performItemClick(null, i, i);
                step(600);
                return;
            }
        }
        // Failing with the title makes a missing or renamed tile easy to see.
        throw new AssertionError("no tile " + title);
    }

    /** From the personal centre, switches to the account's member at index i. */
    private void member(int i) {
        click(R.id.layout_member);
        waitFor(IndexMemberListFrag.class);
        AdapterView<?> list = view(R.id.list_view);
        // The list must hold both members before index i is chosen; index 0 is the owner 测试 and
        // index 1 is 家人.
        until("members", () -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, i, i);
        step(600);
        waitFor(PersonalIndexFragment.class);
    }

    /** Shows the picture to the scanner's camera: a landscape grey frame with the picture in its middle. */
    private void scan(Bitmap pic) {
        ((ZxCodeFragment) top()).surfaceCreated(((SurfaceView) view(R.id.capture_preview)).getHolder());
        // surfaceCreated is called by hand so the scanner opens its camera; the camera then gives
        // the preview size the frame must match.
        Camera cam = CameraManager.get().getCamera();
        Camera.Size s = cam.getParameters().getPreviewSize();
        // One byte per pixel gives a luminance-only frame of width times height bytes, filled with
        // 255 so the margin around the picture is white.
        byte[] frame = new byte[s.width * s.height];
        java.util.Arrays.fill(frame, (byte) 255);
        // The offsets centre the picture; for example a 640x480 preview and a 300x300 picture give
        // ox = 170 and oy = 90.
        int ox = (s.width - pic.getWidth()) / 2, oy = (s.height - pic.getHeight()) / 2;
        for (int x = 0; x < pic.getWidth(); x++) {
            for (int y = 0; y < pic.getHeight(); y++) {
                int c = pic.getPixel(x, y);
                // Each pixel becomes the mean of red, green and blue, stored row-major at index (x
                // + ox) + (y + oy) * width; black stays 0 and white becomes 255, which the byte
                // cast keeps as the bit pattern 0xFF.
                frame[x + ox + (y + oy) * s.width] = (byte) ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3);
            }
        }
        // The shadow camera hands the frame to the registered preview callback as if the camera
        // had produced it.
        shadowOf(cam).invokePreviewCallback(frame);
        step(600);
    }

    /**
     * Screens use one of two ids for their list, lrecyclerView first and then xrefreshview, and
     * the found view is cast to RecyclerView.
     */
    private RecyclerView list() {
        View v = top().getView().findViewById(R.id.lrecyclerView);
        return (RecyclerView) (v != null ? v : top().getView().findViewById(R.id.xrefreshview));
    }

    private int rows() {
        RecyclerView rv = list();
        // Measure and layout are forced at a fixed 480x800, so the child count is the number of
        // rows that fit on that area, not the adapter size; -1 means hidden or without an adapter,
        // so checks such as rows() == 1 never pass early.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.isShown() && rv.getAdapter() != null ? rv.getChildCount() : -1;
    }

    private View row(int i) {
        // The row must exist before it is indexed, so a short list fails here rather than
        // returning null.
        assertTrue(rows() > i);
        return list().getChildAt(i);
    }

    /**
     * A missing id leaves findViewById with null, and the call on it then throws a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
