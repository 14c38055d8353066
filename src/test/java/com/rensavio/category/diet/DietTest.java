/*
 * Robolectric UI tests of the diet screens, run against the test server's in-memory store. Each
 * test seeds the store (meals, budget, favourites), logs in, walks screens by tapping what is on
 * screen, then checks both the views and the store. The tests rely on `dietHome`, or the same
 * login steps written inline, having set `member`: `eaten`, `days` and the store lookups all key
 * on it. `shown` and `find` search the newest showing dialog before the activity, so texts behind
 * a dialog are not matched while it is open.
 */
package com.rensavio.category.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privano.tnb.AppTest;
import com.privano.tnb.R;
import com.rensavio.category.diet.ui.AddFoodFragment;
import com.rensavio.category.diet.ui.FoodHeatListFragment;
import com.rensavio.category.diet.ui.FoodSearchFragment;
import com.rensavio.category.diet.ui.MyShoucFragment;
import com.rensavio.category.diet.ui.MyShoucListFragment;
import com.rensavio.category.diet.ui.NewHeatFragment;
import com.rensavio.category.diet.ui.NewHistoryDietFragment;
import com.rensavio.category.diet.ui.NewRecordDietIndexFragment;
import com.rensavio.category.diet.ui.SettingHotFragment;
import com.rensavio.category.diet.ui.SwapDietFragment;
import com.rensavio.category.knowledge.webBook.BookIndexRootFragment;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.widget.HorizontalScaleScrollView;
import com.rensavio.widget.SlidingButtonView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** A tall screen, so that every meal of a day is laid out at once. */
@Config(qualifiers = "w360dp-h1400dp")
public class DietTest extends AppTest {
    /**
     * Member id of the logged-in user; the store's diet, budget and favourites documents hang off
     * it.
     */
    private String member;

    /** Logs in and opens the diet home from the home screen's 饮食 button. */
    private void dietHome(int budget) {
        // The budget document is written before login, so the home screen loads it on its first
        // fetch. A budget of zero or less leaves it unwritten.
        member = user("13800000001", "abc123").members.get(0);
        if (budget > 0) server.store().doc(member, "dietBudget").addProperty("budget", budget);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        click(R.id.tv_rice);
        waitFor(NewRecordDietIndexFragment.class);
        // Gives the home's requests time to answer before a test reads its views.
        step(600);
    }

    /** Stores a day of meals: each food is {timeQuantum, foodId, name, grams, kcal}. */
    private void eaten(String date, Object[]... foods) {
        // One stored day. Its sid is "9" followed by the date's digits, so "2024-03-05" gives
        // "92024030", one sid per date.
        JsonObject day = new JsonObject();
        // Every call adds a new day object, even for a date already stored; `days().get(0)` then
        // reads only the first.
        day.addProperty("sid", "9" + date.replace("-", ""));
        day.addProperty("recordDt", date);
        day.addProperty("budget", "2000");
        JsonArray items = new JsonArray();
        for (Object[] f : foods) {
            JsonObject i = new JsonObject();
            // Item ids come from the store's counter, so they never clash with ids the app
            // creates.
            i.addProperty("id", String.valueOf(server.store().nextId()));
            // The casts need exactly Integer, String, String, Integer and Double in that order.
            // For example, 232 in place of 232.0 fails with a ClassCastException.
            i.addProperty("timeQuantum", (Integer) f[0]);
            i.addProperty("foodId", (String) f[1]);
            i.addProperty("name", (String) f[2]);
            i.addProperty("weight", (Integer) f[3]);
            i.addProperty("calorie", (Double) f[4]);
            items.add(i);
        }
        day.add("items", items);
        server.store().list(member, "diet").add(day);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals `text`. EditTexts are
     * skipped, so a word typed into a search box never counts as a hit. Hidden views are skipped
     * too, which lets "gone" checks wait on `shown(...) == null`.
     */
    private View find(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private View shown(String text) {
        // A showing dialog is searched first, so its buttons (such as 确定) win over the same word
        // on the page behind it.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        return v != null ? v : find(activity.getWindow().getDecorView(), text);
    }

    /** Waits for the text on screen and taps it (its row in a list). */
    private void tap(String text) {
        // `until` (from AppTest) waits on the condition; `shown` is then called again to get the
        // view itself.
        until(text, () -> shown(text) != null);
        View v = shown(text);
        // Walks up from the text to the first clickable thing. A row in an AdapterView gets an
        // item click with its real position; otherwise the first ancestor with a click listener
        // gets the click. If neither is found before the root, nothing is tapped.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) c.getParent();
                a.performItemClick(c, a.getPositionForView(c), 0);
                break;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
        }
        step(600);
    }

    private void see(String text) {
        until(text, () -> shown(text) != null);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Taps the right button in the top fragment's own title bar, which is not the same view as the
     * activity-wide `R.id.btn_top_right` used by `click`.
     */
    private void right() {
        ((View) top().getView().findViewById(R.id.main_titlebar_view).findViewById(R.id.btn_top_right)).performClick();
        step(600);
    }

    /** Diet home → 添加 → meal picker at pos → 确定. */
    private void addTo(int pos) {
        click(R.id.tv_add_medicine2);
        // The meal picker is a support DialogFragment tagged "dialog"; its wheel is set directly
        // rather than scrolled.
        until("picker", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        ((com.privano.ui.wheelview.WheelView) d.getDialog().findViewById(R.id.wheel_num)).setCurrentItem(pos);
        tapInDialog("dialog", R.id.btn_ok);
        waitFor(AddFoodFragment.class);
    }

    private Dialog foodDialog() {
        // The gram dialog is told apart from other shown dialogs by its horizontal scale view.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.horizontalScale) != null) return d;
        return null;
    }

    private android.widget.PopupWindow pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private List<JsonObject> days() {
        return server.store().list(member, "diet");
    }

    @Test
    public void todayShowsMealsAndBudgetRing() throws Exception {
        user("13800000001", "abc123");
        member = server.store().userByPhone("13800000001").members.get(0);
        // Two meals: 232 plus 36 gives the 268 kcal used below, and 2000 minus 268 gives the 1732
        // left.
        eaten(today(), new Object[]{1, "101", "米饭", 200, 232.0}, new Object[]{3, "201", "西兰花", 100, 36.0});
        server.store().doc(member, "dietBudget").addProperty("budget", 2000);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        click(R.id.tv_rice);
        waitFor(NewRecordDietIndexFragment.class);
        // Waits on `used` because the numbers arrive asynchronously after the fragment shows.
        until("used", () -> "268".equals(text(R.id.used)));
        assertEquals("2000", text(R.id.budget));
        assertEquals("1732", text(R.id.leave));
        // The ring's progress is read by reflection, as the test has no public getter for it.
        java.lang.reflect.Field p = com.rensavio.widget.CircleProgress.class.getDeclaredField("progress");
        p.setAccessible(true);
        // 86 matches the 1732 of 2000 left (86.6%) with the fraction dropped.
        assertEquals(86, p.getInt(view(R.id.hemoglobin_value_pb_count_red)));
        see("早餐");
        see("200克");
        see("午餐");
        see("36.0千卡");
    }

    @Test
    public void addTwoFoodsToLunchWithGrams() {
        dietHome(2000);
        // Wheel position 2 is stored as timeQuantum 3, which the home shows as 午餐 (see the first
        // test's data).
        addTo(2);
        tap("米饭");
        step(200);
        Dialog d = foodDialog();
        // Before the scale is moved, a food opens at 100 grams.
        assertEquals("100", ((TextView) d.findViewById(R.id.qianke)).getText().toString());
        d.findViewById(R.id.sum_rel).performClick();
        step(600);
        EditText search = view(R.id.search_et);
        search.setText("西兰花");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        step(600);
        // The search must replace the first list before 西兰花 is tapped; waiting for 米饭 to vanish
        // proves it did.
        until("search", () -> shown("米饭") == null);
        tap("西兰花");
        step(200);
        d = foodDialog();
        ((HorizontalScaleScrollView) d.findViewById(R.id.horizontalScale)).setScrollToScale(150);
        d.findViewById(R.id.sum_rel).performClick();
        step(600);
        // The counter shows how many foods are waiting to be saved.
        assertEquals("2", text(R.id.number));
        click(R.id.btn_top_right);
        waitFor(NewRecordDietIndexFragment.class);
        until("total", () -> "170".equals(text(R.id.used)));
        see("午餐");
        see("100克");
        see("150克");
        see("54.0千卡");
        JsonArray items = days().get(0).getAsJsonArray("items");
        assertEquals(2, items.size());
        // The first saved item carries the lunch slot chosen by wheel position 2.
        assertEquals(3, items.get(0).getAsJsonObject().get("timeQuantum").getAsInt());
    }

    @Test
    public void deleteFoodEntryTakesTheRightGroup() {
        member = user("13800000001", "abc123").members.get(0);
        // 米饭 is the only breakfast (timeQuantum 1) item; 西兰花 and 黄瓜 share lunch (3).
        eaten(today(), new Object[]{1, "101", "米饭", 200, 232.0}, new Object[]{3, "201", "西兰花", 100, 36.0},
                new Object[]{3, "202", "黄瓜", 100, 16.0});
        server.store().doc(member, "dietBudget").addProperty("budget", 2000);
        toLogin();
        login("13800000001", "abc123");
        waitFor(IndexMainFrag.class);
        click(R.id.tv_rice);
        waitFor(NewRecordDietIndexFragment.class);
        for (String food : new String[]{"米饭", "西兰花"}) {
            see(food);
            View row = shown(food);
            while (!(row instanceof SlidingButtonView)) row = (View) row.getParent();
            // Scrolls far past the end to uncover the delete button. The ACTION_UP that follows
            // lets the row settle open before the tap.
            row.scrollTo(10000, 0);
            row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            row.findViewById(R.id.tv_delete).performClick();
            step(600);
            tap("确定");
            until(food + " gone", () -> shown(food) == null);
        }
        see("黄瓜");
        // Deleting the only breakfast item must remove the 早餐 group header too, while lunch keeps
        // 黄瓜.
        assertTrue(shown("早餐") == null);
        JsonArray items = days().get(0).getAsJsonArray("items");
        assertEquals(1, items.size());
        assertEquals("黄瓜", items.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void setBudgetRefusesOutOfRange() {
        dietHome(1800);
        until("budget", () -> "1800".equals(text(R.id.budget)));
        click(R.id.rl_middle);
        waitFor(SettingHotFragment.class);
        right();
        type(R.id.record_sugarblood_input_ed_number, "10000");
        // "10000" is refused while typing and the field stays empty, so the save below reports the
        // 1~9999 range instead of storing it.
        assertEquals("", text(R.id.record_sugarblood_input_ed_number));
        right();
        until("refused", () -> "请输入1~9999千卡".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(R.id.record_sugarblood_input_ed_number, "2200");
        right();
        waitFor(NewRecordDietIndexFragment.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        until("new budget", () -> "2200".equals(text(R.id.budget)));
        // The save must reach the store, not just the screen.
        assertEquals(2200, server.store().doc(member, "dietBudget").get("budget").getAsInt());
    }

    @Test
    public void historyByDayFromTheCalendar() {
        dietHome(2000);
        Calendar c = Calendar.getInstance();
        // The 15th of last month, which exists in every month. It is stored after the home has
        // loaded, so only the history screen's own fetch can show it.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 15);
        eaten(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), new Object[]{5, "101", "米饭", 200, 232.0});
        click(R.id.btn_top_right);
        tap("饮食记录");
        waitFor(NewHistoryDietFragment.class);
        // One month back, to the stored day.
        click(R.id.iv_left);
        tap("15");
        // timeQuantum 5 is shown under 晚餐.
        until("day", () -> "实际摄入232千卡".equals(text(R.id.totalHeat)));
        see("晚餐");
        see("米饭");
        // Two steps forward from last month lands on next month, so adding a record there must be
        // refused.
        click(R.id.iv_right);
        click(R.id.iv_right);
        click(R.id.tv_add_medicine2);
        assertEquals("不能选择未来日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foodBankAndSearchWithHotWordsAndHistory() {
        dietHome(2000);
        click(R.id.record_index_foot_rep);
        waitFor(NewHeatFragment.class);
        tap("谷薯类");
        waitFor(FoodHeatListFragment.class);
        see("馒头");
        top().getActivity().onBackPressed();
        waitFor(NewHeatFragment.class);
        right();
        waitFor(FoodSearchFragment.class);
        // The search fragment shows its hot words in a popup window rather than in the fragment's
        // views.
        until("hot words", () -> pop() != null);
        View pop = pop().getContentView();
        assertNotNull(find(pop, "米饭"));
        EditText et = top().getView().findViewById(R.id.search_et);
        et.setText("黄瓜");
        // The search is started from the fragment's own title bar button.
        top().getView().findViewById(R.id.btn_top_right).performClick();
        step(600);
        waitFor(FoodHeatListFragment.class);
        see("黄瓜");
        // The result list must hold only the match, not the 馒头 seen earlier in the category list.
        assertTrue(shown("馒头") == null);
        top().getActivity().onBackPressed();
        waitFor(FoodSearchFragment.class);
        // Back on the search page, the word just searched shows in the popup's history area.
        until("history", () -> find(pop().getContentView()
                .findViewById(R.id.flowLayout_history), "黄瓜") != null);
    }

    @Test
    public void favouritesListedAndRemoved() {
        dietHome(2000);
        // Favourites are keyed by food id (101 is 米饭, 202 is 黄瓜 in this data).
        server.store().doc(member, "foodCollect").addProperty("101", true);
        server.store().doc(member, "foodCollect").addProperty("202", true);
        click(R.id.btn_top_right);
        tap("我的收藏");
        waitFor(MyShoucFragment.class);
        see("米饭");
        see("黄瓜");
        // The title-bar button comes before a row can be picked and deleted.
        right();
        tap("黄瓜");
        click(R.id.btn_delete);
        tap("确定");
        until("removed", () -> !server.store().doc(member, "foodCollect").has("202"));
        // Only the picked favourite may go; the other key must stay.
        assertTrue(server.store().doc(member, "foodCollect").has("101"));
        until("row gone", () -> shown("黄瓜") == null);
    }

    @Test
    public void favouritesSearchedByNameWhileAddingFood() {
        dietHome(2000);
        server.store().doc(member, "foodCollect").addProperty("101", true);
        server.store().doc(member, "foodCollect").addProperty("202", true);
        addTo(2);
        tap("我的收藏");
        // Searches only inside the favourites list, so texts elsewhere on the page (such as the
        // tab label) cannot satisfy the checks.
        View list = top().getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MyShoucListFragment)
                .findFirst().get().getView().findViewById(R.id.lv_heat);
        until("favourites", () -> find(list, "米饭") != null && find(list, "黄瓜") != null);
        EditText search = view(R.id.search_et);
        search.setText("黄瓜");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        step(600);
        // The name search narrows the favourites list to 黄瓜.
        until("searched", () -> find(list, "米饭") == null);
        assertNotNull(find(list, "黄瓜"));
    }

    @Test
    public void foodExchangeKeepsCalories() {
        dietHome(2000);
        click(R.id.record_index_swap);
        tap("开始交换");
        waitFor(SwapDietFragment.class);
        // Both sides of the exchange are picked the same way; only the food tapped differs.
        for (int id : new int[]{R.id.ll_old, R.id.ll_new}) {
            click(id);
            waitFor(NewHeatFragment.class);
            tap("谷薯类");
            waitFor(FoodHeatListFragment.class);
            tap(id == R.id.ll_old ? "米饭" : "土豆");
            waitFor(SwapDietFragment.class);
        }
        type(R.id.et_old_weight, "100");
        // With 100 g of 米饭 at 116.0 kcal, the swap must give the equal-calorie weight of 土豆, which
        // the screen shows as 151 g.
        assertEquals("100克米饭（116.0千卡）可换成151克土豆", text(R.id.tv_result));
    }

    @Test
    public void dietGuideArticle() {
        dietHome(2000);
        // The guide URL is fetched after the home opens; clicking before it arrives would load a
        // URL containing "null", which the last assertion checks for.
        until("guide loaded", () -> org.robolectric.util.ReflectionHelpers.getField(top(), "proclamationUrl") != null);
        click(R.id.food_menu);
        waitFor(BookIndexRootFragment.class);
        WebView web = view(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("knowledge/diet-guide") && url.endsWith("&type=android"));
        assertFalse(url.contains("null"));
    }
}
