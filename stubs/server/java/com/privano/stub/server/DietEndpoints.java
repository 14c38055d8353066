// Stand-in for the app's backend: diet. The food table of diet.json; each member's days of meals
// (collection "diet": one day {sid, recordDt, budget, items[{id, foodId, timeQuantum, name,
// weight, calorie}]}), calorie budget (document "dietBudget"), favourite foods (document
// "foodCollect") and search; the food, budget-assessment and knowledge pages.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Registers named request handlers on the server and two HTML page contexts, answering from the
 * seed food table and from per-member store data: the meal list "diet", the "dietBudget" document
 * and the "foodCollect" favourites. The index, day and save handlers each find a member's day by
 * its yyyy-MM-dd date through findDay. save creates that day the first time food is added. The
 * budget is written both to the budget document and to today's day record, and the index reports
 * what is left of it. The pages render while holding a lock on the store. They resolve the member
 * from sessionID and sessionMemberID in the URL, which foodUrl and the page links carry along.
 */
public class DietEndpoints implements Area {
    private static final JsonObject SEED = Store.seed("diet.json").getAsJsonObject();

    @Override
    public void register(StandInServer s) {
        Store store = s.store();
        s.on("GET_FOOD_INDEX", r -> index(r, s.url()));
        s.on("SAVE_FOOD_RECORD", this::save);
        s.on("DEL_FOOD_RECORD", this::delete);
        s.on("GET_DETAIL_FOOD_RECORD", r -> day(r, s.url()));
        s.on("SET_BUDGET", this::setBudget);
        s.on("DIET_LIST_NEW", r -> guide(s.url()));
        s.on("FOOD_BANK", r -> {
            JsonObject b = new JsonObject();
            b.add("foodBank", SEED.get("banks"));
            return b;
        });
        s.on("GET_FOOD_LIST", r -> page(r, s.url(), f -> name(f).contains(r.p("name"))));
        s.on("LIST_FOOD_BANK", r -> page(r, s.url(), f -> r.p("name").isEmpty()
                ? f.get("bank").getAsString().equals(r.p("id")) : name(f).contains(r.p("name"))));
        s.on("GET_COLLECTION_FOOD_LIST", r -> {
            JsonObject fav = store.doc(memberId(r), "foodCollect");
            return page(r, s.url(), f -> fav.has(f.get("id").getAsString()) && name(f).contains(r.p("name")));
        });
        s.on("COLLECT_CANCLE", r -> {
            JsonObject fav = store.doc(memberId(r), "foodCollect");
            for (String id : r.need("ids").split(",")) fav.remove(id);
            return null;
        });
        s.on("QUERY_FOOD_HOT", r -> {
            JsonObject b = new JsonObject();
            b.add("name", SEED.get("hot"));
            return b;
        });
        s.http().createContext("/diet/", ex -> serve(ex, store));
        s.http().createContext("/knowledge/", ex -> serve(ex, store));
    }

    /** Today's meals and the budget: use is the sum of today's calories, leave what the budget has left. */
    private Object index(Req r, String host) {
        String memberId = memberId(r);
        JsonObject day = findDay(r.store, memberId, today());
        JsonObject budget = r.store.doc(memberId, "dietBudget");
        int b = budget.has("budget") ? budget.get("budget").getAsInt() : 0;
        int use = (int) Math.round(total(day));
        JsonObject o = new JsonObject();
        o.addProperty("sid", day == null ? "" : day.get("sid").getAsString());
        o.addProperty("use", use);
        o.addProperty("budget", b);
        o.addProperty("leave", b == 0 ? 0 : b - use);
        o.addProperty("budgetUrl", host + "diet/budget");
        o.addProperty("budgetType", budget.has("budgetType") ? budget.get("budgetType").getAsInt() : 0);
        o.addProperty("studioName", "");
        o.add("list", meals(day, host, r));
        return o;
    }

    /** Adds the picked foods to one meal of a day; each food's calories are grams × its heat per gram. */
    private Object save(Req r) {
        int quantum = Integer.parseInt(r.need("timeQuantum"));
        if (quantum < 1 || quantum > 6) throw new Fail(Fail.ERROR, "餐次错误");
        String date = r.p("recordDt").trim().isEmpty() ? today() : date(r.p("recordDt"));
        if (date.compareTo(today()) > 0) throw new Fail(Fail.ERROR, "不能记录未来日期");
        String memberId = memberId(r);
        JsonArray picked = JsonParser.parseString(r.need("recordJson")).getAsJsonArray();
        if (picked.size() == 0) throw new Fail(Fail.ERROR, "请选择食物");
        JsonObject day = findDay(r.store, memberId, date);
        if (day == null) {
            day = new JsonObject();
            day.addProperty("sid", String.valueOf(r.store.nextId()));
            day.addProperty("recordDt", date);
            day.add("items", new JsonArray());
            r.store.list(memberId, "diet").add(day);
        }
        JsonObject budget = r.store.doc(memberId, "dietBudget");
        day.addProperty("budget", budget.has("budget") ? budget.get("budget").getAsString() : "0");
        for (JsonElement e : picked) {
            JsonObject food = food(e.getAsJsonObject().get("id").getAsString());
            int weight = (int) Double.parseDouble(e.getAsJsonObject().get("weight").getAsString());
            if (weight <= 0) throw new Fail(Fail.ERROR, "请选择" + name(food) + "的重量");
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(r.store.nextId()));
            item.addProperty("foodId", food.get("id").getAsString());
            item.addProperty("timeQuantum", quantum);
            item.addProperty("name", name(food));
            item.addProperty("weight", weight);
            item.addProperty("calorie", Math.round(weight * food.get("heat").getAsDouble() * 10) / 10.0);
            day.getAsJsonArray("items").add(item);
        }
        return new JsonObject();
    }

    private Object delete(Req r) {
        String memberId = memberId(r);
        for (JsonObject day : r.store.list(memberId, "diet")) {
            if (!day.get("sid").getAsString().equals(r.need("sid"))) continue;
            JsonArray items = day.getAsJsonArray("items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (item.get("id").getAsString().equals(r.need("id"))
                        && item.get("timeQuantum").getAsString().equals(r.p("timeQuantum"))) {
                    items.remove(i);
                    return null;
                }
            }
        }
        throw new Fail(Fail.ERROR, "该条记录不存在");
    }

    /** One day as RecordBean JSON text (recordJson: the meals as JSON text); record "" for a day without food. */
    private Object day(Req r, String host) {
        JsonObject day = findDay(r.store, memberId(r), date(r.need("recordDt")));
        JsonObject o = new JsonObject();
        o.addProperty("flag", "1");
        if (day == null || day.getAsJsonArray("items").size() == 0) {
            o.addProperty("record", "");
            return o;
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("budget", day.get("budget").getAsString());
        rec.addProperty("memberId", Long.parseLong(memberId(r)));
        rec.addProperty("recordDt", day.get("recordDt").getAsString());
        rec.addProperty("recordJson", meals(day, host, r).toString());
        rec.addProperty("sid", day.get("sid").getAsString());
        rec.addProperty("totalHeat", (int) Math.round(total(day)));
        o.addProperty("record", rec.toString());
        return o;
    }

    private Object setBudget(Req r) {
        int budget;
        try {
            budget = Integer.parseInt(r.p("budget"));
        } catch (NumberFormatException e) {
            budget = 0;
        }
        if (budget < 1 || budget > 9999) throw new Fail(Fail.ERROR, "请输入1~9999千卡");
        storeBudget(r.store, memberId(r), budget, r.p("type").isEmpty() ? 2 : Integer.parseInt(r.p("type")));
        return new JsonObject();
    }

    /** The member's budget from now on, also the target of today's record. */
    private static void storeBudget(Store store, String memberId, long budget, int type) {
        JsonObject doc = store.doc(memberId, "dietBudget");
        doc.addProperty("budget", budget);
        doc.addProperty("budgetType", type);
        JsonObject day = findDay(store, memberId, today());
        if (day != null) day.addProperty("budget", String.valueOf(budget));
    }

    /** The diet guide article; the app appends "&type=android" to proclamationUrl. */
    private static Object guide(String host) {
        JsonObject article = article("diet-guide");
        JsonObject o = new JsonObject();
        o.addProperty("urltitle", article.get("title").getAsString());
        JsonObject description = new JsonObject();
        description.addProperty("text", article.get("text").getAsString().split("\n")[0]);
        o.add("description", description);
        o.addProperty("proclamationUrl", host + "knowledge/diet-guide?from=diet");
        return o;
    }

    /** The day's items grouped by timeQuantum 1..6 (meals without food left out), heatSum per meal. */
    private static JsonArray meals(JsonObject day, String host, Req r) {
        JsonArray list = new JsonArray();
        if (day == null) return list;
        for (int q = 1; q <= 6; q++) {
            JsonArray foods = new JsonArray();
            double sum = 0;
            for (JsonElement e : day.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("timeQuantum").getAsInt() != q) continue;
                JsonObject f = new JsonObject();
                f.addProperty("id", item.get("id").getAsString());
                f.addProperty("name", item.get("name").getAsString());
                f.addProperty("weight", item.get("weight").getAsString());
                f.addProperty("calorie", item.get("calorie").getAsString());
                f.addProperty("picture", "");
                f.addProperty("url", foodUrl(host, item.get("foodId").getAsString(), r));
                foods.add(f);
                sum += item.get("calorie").getAsDouble();
            }
            if (foods.size() == 0) continue;
            JsonObject meal = new JsonObject();
            meal.addProperty("timeQuantum", q);
            meal.addProperty("heatSum", (int) Math.round(sum));
            meal.add("list", foods);
            list.add(meal);
        }
        return list;
    }

    /** One page of the foods that match: {obj, pager{currentPage, totalPages, totalRows}}. */
    private static Object page(Req r, String host, Predicate<JsonObject> match) {
        int page = Math.max(1, r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page")));
        int rows = Math.max(1, r.p("rows").isEmpty() ? 12 : Integer.parseInt(r.p("rows")));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : SEED.getAsJsonArray("foods")) if (match.test(e.getAsJsonObject())) all.add(e.getAsJsonObject());
        JsonArray obj = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) {
            JsonObject f = all.get(i);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "heat", "swtjzs", "describes"}) o.add(k, f.get(k));
            o.addProperty("picture", "");
            o.addProperty("url", foodUrl(host, f.get("id").getAsString(), r));
            obj.add(o);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("currentPage", page);
        pager.addProperty("totalPages", (all.size() + rows - 1) / rows);
        pager.addProperty("totalRows", all.size());
        JsonObject b = new JsonObject();
        b.add("obj", obj);
        b.add("pager", pager);
        return b;
    }

    /** The food's page; it carries the session so that the page can keep the favourite of the member. */
    private static String foodUrl(String host, String foodId, Req r) {
        return host + "diet/food?id=" + foodId + "&sessionID=" + enc(r.sessionID) + "&sessionMemberID=" + enc(r.sessionMemberID);
    }

    // ---- pages ----

    private void serve(HttpExchange ex, Store store) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String path = ex.getRequestURI().getPath();
        String html;
        synchronized (store) {
            if (path.equals("/diet/food")) html = foodPage(store, q);
            else if (path.equals("/diet/budget")) html = budgetPage(store, q);
            else if (path.equals("/knowledge/")) html = knowledgeIndex();
            else html = articlePage(path.substring(path.lastIndexOf('/') + 1));
        }
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body style=\"font-size:15px;color:#333;padding:8px\">" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html.isEmpty() ? 404 : 200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** Heat, advice and the favourite switch (collect=1 adds, collect=0 removes). */
    private static String foodPage(Store store, Map<String, String> q) {
        JsonObject f = food(q.getOrDefault("id", ""));
        String memberId = pageMember(store, q);
        String html = "<h3>" + name(f) + "</h3><p>热量：" + Math.round(f.get("heat").getAsDouble() * 100) + "千卡/100克</p><p>"
                + f.get("swtjzs").getAsString() + "：" + f.get("describes").getAsString() + "</p>";
        if (memberId == null) return html;
        JsonObject fav = store.doc(memberId, "foodCollect");
        if ("1".equals(q.get("collect"))) fav.addProperty(f.get("id").getAsString(), true);
        if ("0".equals(q.get("collect"))) fav.remove(f.get("id").getAsString());
        boolean in = fav.has(f.get("id").getAsString());
        String link = "?id=" + f.get("id").getAsString() + "&sessionID=" + enc(q.get("sessionID"))
                + "&sessionMemberID=" + enc(q.get("sessionMemberID")) + "&collect=" + (in ? "0" : "1");
        return html + "<p><a href=\"" + link + "\">" + (in ? "已收藏，取消收藏" : "收藏") + "</a></p>";
    }

    /**
     * The recommended daily calories: standard weight (height − 105 kg) × 25 kcal for light work.
     * "Use it" (use=1) stores it as the budget and hands {type 2, budget} back to the app's screen.
     */
    private static String budgetPage(Store store, Map<String, String> q) {
        String memberId = pageMember(store, q);
        if (memberId == null) return "<p>登录已失效，请重新登录</p>";
        double height = 0;
        try {
            height = Double.parseDouble(store.members.get(memberId).get("memberHeight").getAsString());
        } catch (RuntimeException e) {
            // no height in the profile
        }
        if (height <= 105) return "<p>请先在个人资料中填写身高</p>";
        long budget = Math.round((height - 105) * 25);
        if ("1".equals(q.get("use"))) {
            storeBudget(store, memberId, budget, 2);
            return "<p>已设置每天摄入 " + budget + " 千卡</p><script>tnb.setResult(JSON.stringify({type:\"2\",budget:\""
                    + budget + "\"}));tnb.close()</script>";
        }
        return "<h3>热量摄入目标评估</h3><p>身高" + Math.round(height) + "厘米，标准体重" + Math.round(height - 105)
                + "公斤，轻体力活动每天每公斤25千卡。</p><p>推荐每天摄入 <b>" + budget + "</b> 千卡</p><p><a href=\"?sessionID="
                + enc(q.get("sessionID")) + "&sessionMemberID=" + enc(q.get("sessionMemberID")) + "&use=1\">使用此目标</a></p>";
    }

    private static String knowledgeIndex() {
        StringBuilder b = new StringBuilder("<h3>糖尿病知识</h3>");
        for (JsonElement e : SEED.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            b.append("<p><a href=\"").append(a.get("id").getAsString()).append("\">").append(a.get("title").getAsString()).append("</a></p>");
        }
        return b.toString();
    }

    private static String articlePage(String id) {
        JsonObject a = article(id);
        return a == null ? "" : "<h3>" + a.get("title").getAsString() + "</h3><p>" + a.get("text").getAsString().replace("\n", "</p><p>") + "</p>";
    }

    // ---- helpers ----

    private static String pageMember(Store store, Map<String, String> q) {
        User u = store.sessionUser(q.get("sessionID"));
        String id = store.sessionMember(q.get("sessionMemberID"));
        return u != null && id != null && u.members.contains(id) ? id : null;
    }

    private static String memberId(Req r) {
        return r.member().get("memberId").getAsString();
    }

    private static JsonObject findDay(Store store, String memberId, String date) {
        for (JsonObject d : store.list(memberId, "diet")) if (d.get("recordDt").getAsString().equals(date)) return d;
        return null;
    }

    private static double total(JsonObject day) {
        double sum = 0;
        if (day != null) for (JsonElement e : day.getAsJsonArray("items")) sum += e.getAsJsonObject().get("calorie").getAsDouble();
        return sum;
    }

    private static JsonObject food(String id) {
        for (JsonElement e : SEED.getAsJsonArray("foods")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Fail(Fail.ERROR, "没有这种食物：" + id);
    }

    private static JsonObject article(String id) {
        for (JsonElement e : SEED.getAsJsonArray("articles")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String name(JsonObject food) {
        return food.get("name").getAsString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** "yyyy-MM-dd", also from "2018-1-5". */
    private static String date(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return f.format(f.parse(s.trim()));
        } catch (ParseException e) {
            throw new Fail(Fail.ERROR, "日期格式错误：" + s);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
