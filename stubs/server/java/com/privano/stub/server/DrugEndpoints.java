// Stand-in for the app's backend: drugs. The drug table, dose units and drug articles come from drugs.json;
// per member it keeps the pharmacy (medicine plans with dose, unit, times, weekdays and period), the drugs the
// member typed in, the drug search history, the medicines taken for a sugar log and custom exercise names.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registers named request handlers that keep several per-member lists in the store: pharmacy
 * plans, typed-in drugs, search history, medicines taken for a sugar log and custom exercise
 * names. The drug table, dose units and news articles come from drugs.json. Drug lookups by id
 * search the seed table together with the member's own drugs. One shared document, kept under the
 * "all" key, counts picks across members to build the hot list. The pager helper slices any of
 * these lists into pages, defaulting to page 1 with 10 rows.
 */
public class DrugEndpoints implements Area {
    /** Drug fields a search row (INQUIRY_DRUG) and a search history/hot entry carry. */
    private static final String[] SEARCH_FIELDS = {"drugName", "businessName", "manufacturer", "sideEffect", "drugUsage", "adverseReactions", "description"};

    @Override
    public void register(StandInServer s) {
        s.on("GET_DRUGS_HOME", r -> home(r, s.url()));
        s.on("GET_DRUGS_HISTORY_RECORDS", r -> page(r, plans(r, false)));
        s.on("ADD_PHARMACY_REMIND", this::savePlan);
        s.on("DRUDS_UNIT", r -> obj(Store.seed("drugs.json").getAsJsonObject().get("units")));
        s.on("ADD_DRUDS_DEPOT", this::addOwnDrug);
        s.on("NEW_ADD_MEDICINE", this::addOwnDrug);
        s.on("DRUG_DEPOT_LIST", r -> page(r, filter(drugs(r), d -> d.get("type").getAsString().equals(r.p("type")))));
        s.on("DRUG_NAME_SEARCH", r -> page(r, filter(drugs(r), d -> matches(d, r.p("drugName")))));
        s.on("INQUIRY_DRUG", r -> page(r, searchRows(filter(table(), d -> matches(d, r.p("searchName"))))));
        s.on("INQUIRY_DRUG_DETAIL", r -> obj(drug(r, r.need("id"))));
        s.on("ADD_DRUGS_SEARCH", this::addSearch);
        s.on("QUERY_HISTORY_HOT", this::historyHot);
        s.on("CLEAR_HISTORY", r -> {
            r.store.list(memberId(r), "drugSearch").clear();
            return null;
        });
        s.on("ADD_UPDATE_MEDICINE", this::medicineTaken);
        s.on("ADD_CUSTOM_EXERCISE_TYPE", this::customExercise);
        s.http().createContext("/drugnews", ex -> {
            String q = ex.getRequestURI().getQuery(), html = "<h3>药品资讯</h3>";
            for (JsonElement e : Store.seed("drugs.json").getAsJsonObject().getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (q != null && q.matches(".*\\bid=" + n.get("id").getAsString() + "\\b.*")) html = "<h3>" + n.get("title").getAsString() + "</h3><p>" + n.get("content").getAsString() + "</p>";
            }
            if (!html.contains("<p>")) for (JsonElement e : Store.seed("drugs.json").getAsJsonObject().getAsJsonArray("news"))
                html += "<p><a href=\"?id=" + e.getAsJsonObject().get("id").getAsString() + "\">" + e.getAsJsonObject().get("title").getAsString() + "</a></p>";
            byte[] out = ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    /** The plans still running (valid and not past remindEnd), and the articles page. */
    private Object home(Req r, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("informationUrl", base + "drugnews");
        o.add("drugsRecords", toArray(plans(r, true)));
        return obj(o);
    }

    /** Running plans (true) or the history: stopped or ended plans, newest first (false). */
    private static List<JsonObject> plans(Req r, boolean running) {
        List<JsonObject> out = filter(r.store.list(memberId(r), "pharmacy"), p -> running == (p.get("isValid").getAsInt() == 1
                && p.get("remindEnd").getAsString().compareTo(Store.daysAgo(0)) >= 0));
        if (!running) out.sort(Comparator.comparing((JsonObject p) -> p.get("insertDt").getAsString()).reversed());
        return out;
    }

    /** Adds or changes a plan (id given: edit, restore or re-add); isValid=0 stops it (it goes to the history). */
    private Object savePlan(Req r) {
        List<JsonObject> list = r.store.list(memberId(r), "pharmacy");
        JsonObject p = r.p("id").isEmpty() || r.p("id").equals("0") ? null : find(list, r.p("id"));
        if (!r.p("id").isEmpty() && !r.p("id").equals("0") && p == null) throw new Fail(Fail.ERROR, "用药记录不存在");
        if (r.p("isValid").equals("0")) {
            if (p == null) throw new Fail(Fail.ERROR, "缺少参数：id");
            p.addProperty("isValid", 0);
            return obj(p.get("id"));
        }
        if (!r.need("remindTime").matches("(\\d\\d:\\d\\d,)+week:[1-7](,[1-7])*:.*")) throw new Fail(Fail.ERROR, "请设置提醒时间和日期");
        if (!r.need("remindEnd").matches("\\d{4}-\\d\\d-\\d\\d")) throw new Fail(Fail.ERROR, "结束日期格式不正确");
        JsonObject d = drug(r, r.need("drugDepotId"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", r.store.nextId());
            p.addProperty("insertDt", now());
            p.addProperty("origin", "4");
            p.addProperty("memberId", memberId(r));
            p.addProperty("memberName", r.member().get("memberName").getAsString());
            p.addProperty("userId", String.valueOf(r.user().id));
            list.add(p);
        }
        p.addProperty("drugDepotId", d.get("id").getAsLong());
        p.addProperty("drugName", d.get("drugName").getAsString());
        p.addProperty("type", d.get("type").getAsInt());
        p.addProperty("dose", d.has("dose") ? d.get("dose").getAsString() : "");
        p.addProperty("drugNumber", r.need("drugNumber"));
        p.addProperty("unit", !r.p("unit").isEmpty() ? r.p("unit") : p.has("unit") ? p.get("unit").getAsString() : d.get("unit").getAsString());
        p.addProperty("remark", r.p("remark"));
        p.addProperty("onOff", r.p("onOff").equals("0") ? 0 : 1);
        p.addProperty("remindTime", r.p("remindTime"));
        p.addProperty("remindStart", r.p("remindStart").isEmpty() ? Store.daysAgo(0) : r.p("remindStart"));
        p.addProperty("remindEnd", r.p("remindEnd"));
        p.addProperty("remindType", r.p("remindType").matches("[0-3]") ? Integer.parseInt(r.p("remindType")) : 0);
        p.addProperty("remindEndTime", r.p("remindEndTime"));
        p.addProperty("isValid", 1);
        return obj(p.get("id"));
    }

    /** A drug the member typed in (unit 片, type 5); the same name gives the same drug. */
    private Object addOwnDrug(Req r) {
        String name = r.need("drugName").trim();
        List<JsonObject> own = r.store.list(memberId(r), "drugDepot");
        for (JsonObject d : own) if (d.get("drugName").getAsString().equals(name)) return obj(d.get("id"));
        JsonObject d = new JsonObject();
        d.addProperty("id", r.store.nextId());
        d.addProperty("drugName", name);
        d.addProperty("unit", "片");
        d.addProperty("type", 5);
        d.addProperty("dose", "");
        own.add(d);
        return obj(d.get("id"));
    }

    /** Picking a search result: it goes to the top of the member's search history and counts for the hot list. */
    private Object addSearch(Req r) {
        JsonObject d = drug(r, r.need("id"));
        List<JsonObject> history = r.store.list(memberId(r), "drugSearch");
        history.removeIf(h -> h.get("searchDrugId").getAsString().equals(r.p("id")));
        JsonObject h = searchEntry(d);
        h.addProperty("searchId", String.valueOf(r.store.nextId()));
        h.addProperty("memberId", memberId(r));
        h.addProperty("insertDt", now());
        history.add(0, h);
        JsonObject hot = r.store.doc("all", "drugHot");
        hot.addProperty(r.p("id"), hot.has(r.p("id")) ? hot.get(r.p("id")).getAsInt() + 1 : 1);
        return r.p("id");
    }

    /** The member's last 10 picked drugs and the 6 drugs picked most by all members. */
    private Object historyHot(Req r) {
        List<JsonObject> history = r.store.list(memberId(r), "drugSearch");
        JsonObject hot = r.store.doc("all", "drugHot");
        List<JsonObject> table = table();
        table.sort(Comparator.comparing((JsonObject d) -> hot.has(d.get("id").getAsString()) ? -hot.get(d.get("id").getAsString()).getAsInt() : 0));
        JsonArray hots = new JsonArray();
        for (JsonObject d : table.subList(0, Math.min(6, table.size()))) hots.add(searchEntry(d));
        JsonObject o = new JsonObject();
        o.add("historyModels", toArray(history.subList(0, Math.min(10, history.size()))));
        o.add("hotModels", hots);
        return obj(o);
    }

    /** Adds, changes (id, isValid=1) or deletes (isValid=0) a medicine taken for a sugar log (paramLogId). */
    private Object medicineTaken(Req r) {
        List<JsonObject> list = r.store.list(memberId(r), "drugRecord");
        JsonObject m = r.p("id").isEmpty() && !r.p("isValid").equals("0") ? null : find(list, r.need("id"));
        if (!r.p("id").isEmpty() && m == null) throw new Fail(Fail.ERROR, "用药记录不存在");
        if (r.p("isValid").equals("0")) {
            list.remove(m);
            return obj(m.get("id"));
        }
        JsonObject d = drug(r, r.need("drugDepotId"));
        if (!r.need("drugNumber").matches("\\d+(\\.\\d+)?")) throw new Fail(Fail.ERROR, "请输入药剂用量");
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id", r.store.nextId());
            m.addProperty("paramLogId", r.need("paramLogId"));
            m.addProperty("insertDt", now());
            list.add(m);
        }
        m.addProperty("drugDepotId", d.get("id").getAsLong());
        m.addProperty("drugName", d.get("drugName").getAsString());
        m.addProperty("type", d.get("type").getAsInt());
        m.addProperty("drugNumber", r.p("drugNumber"));
        m.addProperty("unit", r.p("unit").isEmpty() ? d.get("unit").getAsString() : r.p("unit"));
        m.addProperty("recordDt", r.need("recordDt"));
        return obj(m.get("id"));
    }

    /** A custom exercise name of the member (level 1, light: 3 kcal a minute). */
    private Object customExercise(Req r) {
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(r.store.nextId()));
        e.addProperty("name", r.need("name").trim());
        e.addProperty("level", "1");
        e.addProperty("imgUrl", "");
        e.addProperty("caloriesOneMinutes", "3");
        e.addProperty("caloriesThirtyMinutes", "90");
        r.store.list(memberId(r), "customExercise").add(e);
        return obj(e);
    }

    private static String memberId(Req r) {
        return r.member().get("memberId").getAsString();
    }

    /** The drug table of drugs.json (copies). */
    private static List<JsonObject> table() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Store.seed("drugs.json").getAsJsonObject().getAsJsonArray("drugs")) out.add(e.getAsJsonObject());
        return out;
    }

    /** The drug table and the drugs the member typed in. */
    private static List<JsonObject> drugs(Req r) {
        List<JsonObject> out = table();
        out.addAll(r.store.list(memberId(r), "drugDepot"));
        return out;
    }

    private static JsonObject drug(Req r, String id) {
        JsonObject d = find(drugs(r), id);
        if (d == null) throw new Fail(Fail.ERROR, "药品不存在");
        return d;
    }

    private static boolean matches(JsonObject d, String text) {
        String t = text.trim().toLowerCase();
        if (t.isEmpty()) return false;
        for (String k : new String[]{"drugName", "businessName", "pinyin", "initials"})
            if (d.has(k) && d.get(k).getAsString().toLowerCase().contains(t)) return true;
        return false;
    }

    private static JsonObject searchEntry(JsonObject d) {
        JsonObject h = new JsonObject();
        h.addProperty("searchDrugId", d.get("id").getAsString());
        for (String k : SEARCH_FIELDS) h.addProperty(k, d.has(k) ? d.get(k).getAsString() : "");
        h.addProperty("isValid", 1);
        return h;
    }

    private static List<JsonObject> searchRows(List<JsonObject> drugs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : drugs) out.add(searchEntry(d));
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> list, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (keep.test(o)) out.add(o);
        return out;
    }

    /** {rows, pager} of the page asked for with page/rows (default 1/10). */
    private static JsonObject page(Req r, List<JsonObject> all) {
        int rows = r.p("rows").matches("\\d{1,4}") && !r.p("rows").equals("0") ? Integer.parseInt(r.p("rows")) : 10;
        int page = r.p("page").matches("\\d{1,6}") && !r.p("page").equals("0") ? Integer.parseInt(r.p("page")) : 1;
        int total = all.size(), pages = (total + rows - 1) / rows, start = Math.min(total, (page - 1) * rows), end = Math.min(total, page * rows);
        JsonObject pager = new JsonObject();
        pager.addProperty("getCount", true);
        pager.addProperty("pageSize", rows);
        pager.addProperty("startRow", start);
        pager.addProperty("endRow", end);
        pager.addProperty("totalRows", total);
        pager.addProperty("totalPages", pages);
        pager.addProperty("currentPage", page);
        pager.addProperty("firstPage", page == 1);
        pager.addProperty("lastPage", page >= pages);
        JsonObject b = new JsonObject();
        b.add("rows", toArray(all.subList(start, end)));
        b.add("pager", pager);
        return b;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static JsonObject obj(JsonElement value) {
        JsonObject b = new JsonObject();
        b.add("obj", value);
        return b;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
