/*
 * Runs the app end to end under Robolectric against the inherited test server, whose in-memory
 * store each test seeds or edits before or during the flow. Each test starts by logging in and
 * reaching the home screen (home), usually going on to the circle feed (circle, feed). It then
 * drives taps through shown views and checks texts, toasts, dialogs and started intents. Lookups
 * go through row() and find(), which match whole visible texts. They are repeated after every step
 * because list adapters can rebind their rows. The tall w360dp-h1400dp screen keeps more rows laid
 * out, where find(), which skips invisible views, can reach them.
 */
package com.rensavio.trj.dietcircles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.privano.util.Util;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.model.personalcenter.PersonalIndexModel;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.index.adapter.IndexGridAdapter;
import com.rensavio.mvp.ui.index.models.IndexMainBannerModel;
import com.rensavio.mvp.ui.personalcenter.PersonalIndexFragment;
import com.rensavio.mvp.ui.personalcenter.myfavorite.IndexFavoriteRadioFrag;
import com.rensavio.trj.radio.RadioMainFrag;
import com.rensavio.trj.radio.RadioPlayerMrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

/** The diet circle (J13-J16), the radio (J17) and the reward dialogs (J21), each from the start. */
@Config(qualifiers = "w360dp-h1400dp")
public class CircleTest extends AppTest {
    /**
     * Exact texts of two posts the store already holds, since the feed is awaited by WELCOME
     * without seeding it; row() compares whole texts, so these must match the seeded content
     * exactly.
     */
    private static final String WELCOME = "欢迎来到糖友圈！记录每天的血糖，和糖友一起交流控糖心得。";
    private static final String BREAKFAST = "早餐推荐：一个鸡蛋、一杯无糖豆浆、半个全麦馒头，餐后血糖更平稳。";

    @Test
    public void feedLikeCommentAndPicture() throws Exception {
        String pic = server.url() + "files/p.jpg";
        // The picture is stored Base64-encoded in the store's files doc, under the name that ends
        // pic's URL.
        server.store().doc("all", "files").addProperty("p.jpg", Base64.getEncoder().encodeToString(png()));
        circle(pic);
        View row = row("看看我的早餐");
        row.findViewById(R.id.feedlike_image).performClick();
        // The row is looked up anew on each check rather than reusing row, because the list may
        // rebind its views after the like.
        until("liked", () -> "1".equals(text(row("看看我的早餐"), R.id.feedlike)));
        // A second later the count is checked again, so a refresh that put it back to 0 fails the
        // test.
        step(1000);
        assertEquals("1", text(row("看看我的早餐"), R.id.feedlike));

        row(WELCOME).findViewById(R.id.bottombar_comment).performClick();
        step(600);
        waitFor(WebNewFrag.class);
        // The web page is not driven: the test fetches its loaded URL with a comment parameter
        // appended and takes the JSON from the setResult('...') call in the returned page.
        String page = read(shadowOf((WebView) view(R.id.web_view)).getLastLoadedUrl() + "&comment=" + Uri.encode("说得好"));
        // The offset 11 is the length of setResult(' so the substring starts just after the
        // opening quote and stops before ')</script>.
        String json = page.substring(page.indexOf("setResult('") + 11, page.indexOf("')</script>"));
        ((WebNewFrag) top()).setResult(json);
        activity.onBackPressed();
        step(600);
        waitFor(DiabetesCircleFragment.class);
        assertEquals("1", text(row(WELCOME), R.id.comment));

        until("picture", () -> shown(row("看看我的早餐"), R.id.iv_horizontal_long));
        row("看看我的早餐").findViewById(R.id.iv_horizontal_long).performClick();
        // The picture tap must start ImageShowerActivity with the post's URL passed unchanged as
        // picUrl.
        Intent shower = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowerActivity.class.getName(), shower.getComponent().getClassName());
        assertEquals(pic, shower.getStringExtra("picUrl"));
    }

    @Test
    public void feedLabelsKeepTheirOwnTagColours() {
        circle(null);
        until("second post", () -> row(BREAKFAST) != null);
        // Both labels are read from their own rows; if the rows shared one background drawable,
        // setting the second colour would make both read the same.
        assertEquals(Color.parseColor("#F0A040"), labelColour(WELCOME, R.id.lable));
        assertEquals(Color.parseColor("#2BB7A4"), labelColour(BREAKFAST, R.id.lable));
    }

    @Test
    public void likeOfDeletedPostClosesItsProgress() {
        circle(null);
        // The post is removed from the store only after its row is shown, so the like reaches the
        // server for a post that no longer exists.
        server.store().list("all", "posts").removeIf(p -> p.get("content").getAsString().equals(WELCOME));
        tap(WELCOME, R.id.feedlike_image);
        until("refused", () -> "该帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        step(600);
        // The refusal must also close the progress dialog, not only show the toast.
        assertTrue(!top().isProgressDialogShowing());
        search("早餐");
        until("search list", () -> row("早餐推荐：一个鸡蛋、一杯无糖豆浆、半个全麦馒头，餐后血糖更平稳。") != null);
        // Same check from the search list: the store is emptied after the results are shown.
        server.store().list("all", "posts").clear();
        // Without this reset the earlier refusal toast would satisfy the next wait at once.
        ShadowToast.reset();
        tap("早餐推荐：一个鸡蛋、一杯无糖豆浆、半个全麦馒头，餐后血糖更平稳。", R.id.feedlike_image);
        until("refused", () -> "该帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        step(600);
        assertTrue(!top().isProgressDialogShowing());
    }

    @Test
    public void postTextWithPictureHeadsFeedEmptyRefused() throws Exception {
        // Mounted external storage and the Scanner provider under the MediaStore authority are
        // needed before the camera flow below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Scanner.class, MediaStore.AUTHORITY);
        circle(null);
        click(R.id.btn_top_right);
        waitFor(ReleaseNewsFragment.class);
        // The first click opened the release screen; this one sends with an empty text and must be
        // refused by toast.
        click(R.id.btn_top_right);
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(R.id.shareIdea, "今天走了一万步");
        GridView grid = view(R.id.gridview);
        // The last cell of the picture grid opens the popup whose camera button starts the capture
        // for result.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.camera).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The test acts as the camera: it writes a PNG to the path in EXTRA_OUTPUT before
        // returning RESULT_OK.
        try (FileOutputStream f = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            f.write(png());
        }
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        step(600);
        Thread.sleep(1000); // the feed then asks for posts newer than the second of its load: a user writes for longer
        click(R.id.btn_top_right);
        waitFor(DiabetesCircleFragment.class);
        // Sending pops a red-packet dialog with 1.00元 as the post's reward.
        assertEquals("1.00元", dialogText(R.id.tv_red_money));
        // The new post must reach adapter position 2, which this test takes as the head of the
        // feed.
        until("heads the feed", () -> row("今天走了一万步") != null && list().getPositionForView(row("今天走了一万步")) == 2);
        // The store's first post is the new one and carries exactly the one picture taken.
        assertEquals(1, server.store().list("all", "posts").get(0).getAsJsonArray("pics").size());
    }

    @Test
    public void searchEmptyKeywordAndNoMatch() {
        circle(null);
        // An empty keyword is refused by toast before any search runs.
        search("");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        search("鸡蛋");
        until("found", () -> row("早餐推荐：一个鸡蛋、一杯无糖豆浆、半个全麦馒头，餐后血糖更平稳。") != null);
        // Only matches stay listed: WELCOME lacks the keyword, so its row must be gone.
        assertTrue(row(WELCOME) == null);
        search("火锅");
        // A keyword that no post holds shows the empty panel with the no_search_diabetes text.
        until("empty panel", () -> view(R.id.lin_group_of_search).isShown()
                && activity.getString(R.string.no_search_diabetes).equals(text(top().getView(), R.id.tv_of_search)));
    }

    @Test
    public void myPostsAndAnotherMembersPosts() {
        circle(null);
        // The portrait in the list opens the signed-in member's own posts, of which there are
        // none.
        list().findViewById(R.id.rel_portrait).performClick();
        step(600);
        waitFor(MyCateFragment.class);
        until("no posts", () -> view(R.id.lin_group_of_search).isShown());
        assertEquals(activity.getString(R.string.no_data_mycate), text(top().getView(), R.id.tv_of_search));
        activity.onBackPressed();
        step(600);
        waitFor(DiabetesCircleFragment.class);
        // The author's photo opens the same screen for that member, who must show their post and
        // name.
        row(WELCOME).findViewById(R.id.img_photo).performClick();
        step(600);
        waitFor(MyCateFragment.class);
        until("author's posts", () -> row(WELCOME) != null);
        assertEquals("控糖小助手", text(top().getView(), R.id.tv_user_name));
    }

    @Test
    public void authorsPostsLabelsKeepTheirOwnTagColours() {
        circle(null);
        row(WELCOME).findViewById(R.id.img_photo).performClick();
        step(600);
        waitFor(MyCateFragment.class);
        until("author's posts", () -> row(WELCOME) != null && row(BREAKFAST) != null);
        assertEquals(Color.parseColor("#F0A040"), labelColour(WELCOME, R.id.tv_type_name));
        assertEquals(Color.parseColor("#2BB7A4"), labelColour(BREAKFAST, R.id.tv_type_name));
    }

    @Test
    public void radioPlayPauseDownloadAndFavourite() {
        // The host's media: one second (what the stand-in streams) of R001's stream and of R002's downloaded file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "radio/R001"), new ShadowMediaPlayer.MediaInfo());
        // The second entry is registered under the app's files/radio path for R002, the place its
        // download is expected at.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(RuntimeEnvironment.getApplication().getFilesDir(), "radio/R002").getPath()), new ShadowMediaPlayer.MediaInfo());
        home();
        tile("听电台");
        waitFor(RadioMainFrag.class);
        until("albums", () -> row("什么是糖化血红蛋白") != null && find(top().getView(), "糖友故事") != null);
        tap("什么是糖化血红蛋白", R.id.tv_play);
        // One tap starts play and flips the label to 暂停; a second tap pauses and flips it back.
        assertTrue(RadioPlayerMrg.getInstance().isPlaying());
        assertEquals("暂停", text(row("什么是糖化血红蛋白"), R.id.tv_play));
        tap("什么是糖化血红蛋白", R.id.tv_play);
        assertEquals("播放", text(row("什么是糖化血红蛋白"), R.id.tv_play));
        tap("餐后血糖为什么高", R.id.tv_download);
        // The download completes asynchronously; the label turning to 已下载 marks the end.
        until("downloaded", () -> "已下载".equals(text(row("餐后血糖为什么高"), R.id.tv_download)));
        tap("餐后血糖为什么高", R.id.tv_play);
        assertEquals("暂停", text(row("餐后血糖为什么高"), R.id.tv_play));
        tap("什么是糖化血红蛋白", R.id.tv_collect);
        until("kept", () -> "已收藏".equals(text(row("什么是糖化血红蛋白"), R.id.tv_collect)));
        activity.onBackPressed();
        step(600);
        waitFor(IndexMainFrag.class);
        click(R.id.tab_my);
        waitFor(PersonalIndexFragment.class);
        until("grid", () -> ((AdapterView<?>) view(R.id.my_server_gridview)).getAdapter() != null);
        AdapterView<?> g = view(R.id.my_server_gridview);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // The favourites entry is found by title rather than by position, so the test does not
            // depend on the grid's order.
            if ("我的收藏".equals(((PersonalIndexModel.BigOverSugarUrlBean) g.getAdapter().getItem(i)).getBig_over_title())) g.performItemClick(null, i, i);
        }
        step(600);
        waitFor(IndexFavoriteRadioFrag.class);
        until("favourite", () -> row("什么是糖化血红蛋白") != null);
        // Only the kept item is listed; the downloaded but unkept one must be absent.
        assertTrue(row("餐后血糖为什么高") == null);
    }

    @Test
    public void rewardDialogsOfActivityAndShare() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The flag's key holds the app's version code, so it is built here from the same Util call
        // to match this install.
        app.getSharedPreferences("check_first", 0).edit().putBoolean("index_new_" + Util.getAppVersionCode(app, app.getPackageName()), true).commit();
        JsonObject alt = server.store().doc("all", "activity");
        // isAlter 1 in the store's activity doc makes the home screen show this activity as a
        // dialog, checked by its title.
        alt.addProperty("isAlter", 1);
        alt.addProperty("title", "连续记录7天领红包");
        alt.addProperty("turnUrl", server.url() + "page/hot?id=1");
        home();
        until("activity dialog", () -> "连续记录7天领红包".equals(dialogText(R.id.tv_task_title)));
        feed();
        row(WELCOME).findViewById(R.id.bottombar_retweet).performClick();
        step(600);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        until("packet", () -> "0.50元".equals(dialogText(R.id.tv_red_money)));
        assertEquals("分享成功，恭喜获得红包", dialogText(R.id.tv_red_title));
    }

    /** Logs in, opens the circle from the home tile and waits for the feed; pic: a post of another member with it. */
    private void circle(String pic) {
        // The extra post belongs to member 900002, not the test account, and starts with empty
        // likes and comments, so its like count begins at 0.
        if (pic != null) {
            JsonObject p = new JsonObject();
            for (String[] kv : new String[][]{{"contentId", "7"}, {"memberId", "900002"}, {"memberName", "糖友"}, {"picPath", ""},
                    {"content", "看看我的早餐"}, {"typeCode", "TAG_DIET"}, {"insertDt", "2000-01-01 08:00:00"}}) p.addProperty(kv[0], kv[1]);
            JsonArray pics = new JsonArray();
            pics.add(pic);
            p.add("pics", pics);
            p.add("likes", new JsonArray());
            p.add("comments", new JsonArray());
            server.store().list("all", "posts").add(p);
        }
        home();
        feed();
    }

    /** From home, the circle's tile, then its feed. */
    private void feed() {
        tile("糖友圈");
        waitFor(DiabetesCircleFragment.class);
        until("feed", () -> row(WELCOME) != null);
    }

    private void home() {
        // The account is created on the server first, so login() with the same number and password
        // has a member to match.
        user("13800000001", "abc123");
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        step(600);
    }

    private void tile(String title) {
        AdapterView<?> g = view(R.id.gv_zone);
        // Tiles arrive after the home screen shows, so the loop waits for the adapter to fill.
        until("tiles", () -> g.getAdapter().getCount() > 0);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // Every tile with this exact title is clicked; if none matches, nothing happens and
            // the caller's next wait fails.
            if (title.equals(((IndexGridAdapter) g.getAdapter()).getList().get(i).getTitle())) g.performItemClick(null, i, i);
        }
        step(600);
    }

    private void search(String key) {
        // The search screen is opened only when it is not already on top, so repeated searches
        // reuse its edit box.
        if (!(top() instanceof DiabetsSearchFragment)) {
            list().findViewById(R.id.rel_search).performClick();
            step(600);
            waitFor(DiabetsSearchFragment.class);
        }
        type(R.id.search_et, key);
        // On this screen btn_top_right runs the search, the same id that sends on the release
        // screen.
        click(R.id.btn_top_right);
    }

    private AdapterView<?> list() {
        View v = top().getView().findViewById(R.id.list_view);
        // Feed and member-post screens use list_view, the search screen list_view_of_search; the
        // first found is used.
        return (AdapterView<?>) (v != null ? v : top().getView().findViewById(R.id.list_view_of_search));
    }

    /** The shown row of the top screen's list holding this text, or null. */
    private View row(String s) {
        View v = find(top().getView(), s);
        while (v != null && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    private void tap(String row, int id) {
        row(row).findViewById(id).performClick();
        step(600);
    }

    private static View find(View v, String s) {
        // Views that are not VISIBLE end the search of their whole branch, so hidden texts never
        // match.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return v;
        // Depth-first over children, first match wins; a non-ViewGroup skips the loop and gives
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    /** The colour of the tag label of the shown row holding this text. */
    private int labelColour(String row, int label) {
        // GradientDrawable.getColor() returns the ColorStateList set on it; its default colour is
        // the one the row applied.
        return ((GradientDrawable) row(row).findViewById(label).getBackground()).getColor().getDefaultColor();
    }

    private static boolean shown(View root, int id) {
        return root != null && root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        // Trimmed, so a count like "1" compares equal even with padding spaces in the view.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** A text of the dialog fragment on top, or null. */
    private String dialogText(int id) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Any attached DialogFragment whose view holds the id answers; with none, null lets
            // until() keep waiting.
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) return text(f.getView(), id);
        }
        return null;
    }

    private static String read(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // With \A as delimiter next() yields the whole stream as one token, decoded as UTF-8.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The device's media scanner, which the camera intent of a file address asks for the file's media address. */
    public static class Scanner extends android.content.ContentProvider {
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("file://" + arg));
            return out;
        }

        /**
         * The remaining methods give null or 0; only call() is used.
         */
        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, android.content.ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static byte[] png() throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40x30 RGB image encoded as PNG, a valid file for image decoding and for Base64
        // storage.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
