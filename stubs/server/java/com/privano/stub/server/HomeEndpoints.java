// Stand-in for the app's backend: the home page (cards computed from today's blood sugars, banners, hot list,
// and the activity reward of the doc "all/activity")
// and the blood-sugar records: entry, change, delete, reasons, detail, trend points and the member's targets,
// and the readings that bound meters upload (meterUpload), which the app saves to a member and slot or drops.
// A record is an item of the member's list "sugar": {paramLogId, paramCode, value, memo, recordTime
// "yyyy-MM-dd HH:mm", option}. The detail links the items of the lists "sport" and "drugRecord" whose
// paramLogId is the record's (the areas that write those lists keep that field) and the day's diet.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HomeEndpoints implements Area {
    static final String[] CODES = {"beforedawn", "beforeBreakfast", "afterBreakfast", "beforeLunch", "afterLunch",
            "beforeDinner", "afterDinner", "beforeSleep"};
    static final String[] TITLES = {"凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前"};
    /** Target pair of each slot (as the app's RecordSugarInputNewFrag.changedSugarControl). */
    static final String[] GOALS = {"beforedawn", "beforebreakfast", "afterMeal", "beforeMeal", "afterMeal", "beforeMeal",
            "afterMeal", "beforesleep"};
    /** Hours at which the slots after the first begin (as the app's SugarMrg). */
    static final int[] SLOT_HOURS = {5, 9, 11, 13, 17, 19, 21};
    private JsonObject home;
    private String hotPage;

    @Override
    public void register(StandInServer s) {
        home = JsonParser.parseString(Store.seed("home.json").toString().replace("@host/", s.url())).getAsJsonObject();
        hotPage = s.url() + "page/hot?id=";
        s.on("LOAD_MAIN", r -> main(r, s.url()));
        s.on("LOAD_MAIN_BANNER", r -> {
            JsonObject b = new JsonObject();
            for (String k : new String[]{"mallCfg", "topBannerList", "areaList", "mallList"}) b.add(k, home.get(k).deepCopy());
            return b;
        });
        s.on("LOAD_GUIDE", r -> home.get("guide"));
        s.on("LOAD_INDEX_HOTLIST", this::hotList);
        s.on("LOAD_RED", r -> {
            JsonObject b = JsonParser.parseString("{\"altModel\":{\"isAlter\":0},\"medicalMap\":{},\"red\":{}}").getAsJsonObject();
            if (r.store.doc("all", "activity").size() > 0) b.add("altModel", r.store.doc("all", "activity"));
            return b;
        });
        s.on("GET_MSG_NUM", r -> {
            int n = 0;
            for (JsonObject m : r.store.list(memberId(r), "message")) if (!m.has("read") || !m.get("read").getAsBoolean()) n++;
            JsonObject b = new JsonObject();
            b.addProperty("msgSysCount", String.valueOf(n));
            return b;
        });
        s.on("getRecordSugarSet", r -> targets(r));
        s.on("getRecordSugarSetModify", this::setTargets);
        s.on("getEntryBlooSugar", r -> save(r, new JsonObject()));
        s.on("getModifyBlooSugar", r -> save(r, record(r)));
        s.on("getDelectBlooSugar", r -> {
            r.store.list(memberId(r), "sugar").remove(record(r));
            return null;
        });
        s.on("BLOOD_SUGER_OPTION", r -> {
            JsonObject rec = record(r);
            rec.addProperty("option", r.p("option"));
            JsonObject b = new JsonObject();
            b.add("obj", rec.get("paramLogId"));
            return b;
        });
        s.on("BLOOD_GLCOSE_DETAIL", r -> detail(r, record(r)));
        s.on("TENDENCY_POINT_LIST", this::points);
        s.on("SAVA_VALUE_FROM_HUIBOSI", this::saveMeter);
        s.on("DEL_VALUE_FROM_HUIBOSI", r -> {
            r.store.list(r.need("realMemberId"), "meter").remove(meter(r, r.p("realMemberId")));
            return null;
        });
        s.http().createContext("/page/", ex -> {
            Map<String, String> q = new Req("page", ex, s.store()).params;
            String html;
            synchronized (s.store()) {
                html = ex.getRequestURI().getPath().endsWith("/hot") ? hotPage(q.get("id")) : historyPage(s.store(), q.get("sessionMemberID"));
            }
            byte[] out = ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    private static String memberId(Req r) {
        return r.member().get("memberId").getAsString();
    }

    /** The caller's record named by paramLogId. */
    private static JsonObject record(Req r) {
        String id = r.need("paramLogId");
        for (JsonObject o : r.store.list(memberId(r), "sugar")) if (o.get("paramLogId").getAsString().equals(id)) return o;
        throw new Fail(Fail.ERROR, "该血糖记录不存在");
    }

    private static JsonObject targets(Req r) {
        return targets(r.store, memberId(r));
    }

    /** The member's targets: the seed defaults overlaid with what the member saved. */
    static JsonObject targets(Store store, String memberId) {
        JsonObject t = Store.seed("home.json").getAsJsonObject().getAsJsonObject("targets").deepCopy();
        for (Map.Entry<String, JsonElement> e : store.doc(memberId, "targets").entrySet()) t.add(e.getKey(), e.getValue());
        return t;
    }

    /**
     * A bound meter uploads the member's reading (kind "sugar" or "hemoglobin") taken now. It waits in the
     * member's list "meter" until the app saves it to a member and slot, or drops it. Returns the push
     * message that tells the app of it: the reading with the slot of the hour and its level (2 low, 3 normal, 4 high).
     */
    public static JsonObject meterUpload(Store store, String memberId, String kind, String value) {
        synchronized (store) {
            JsonObject m = new JsonObject();
            m.addProperty("paramLogId", String.valueOf(store.nextId()));
            m.addProperty("memberId", memberId);
            m.addProperty("typeX", kind);
            m.addProperty("value", value);
            m.addProperty("recordTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            store.list(memberId, "meter").add(m);
            JsonObject msg = m.deepCopy();
            int slot = 0, hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            while (slot < SLOT_HOURS.length && hour >= SLOT_HOURS[slot]) slot++;
            msg.addProperty("paramCode", CODES[slot]);
            msg.addProperty("level", String.valueOf(meterLevel(targets(store, memberId), m, slot) / 2 + 2));
            return msg;
        }
    }

    /** As level, for a meter reading: HbA1c against lowHemoglobin/highHemoglobin. */
    private static int meterLevel(JsonObject t, JsonObject m, int slot) {
        double v = num(m.get("value").getAsString());
        if (!m.get("typeX").getAsString().equals("hemoglobin")) return level(t, slot, v);
        return v < t.get("lowHemoglobin").getAsDouble() ? 1 : v > t.get("highHemoglobin").getAsDouble() ? 5 : 3;
    }

    /** The waiting meter reading paramLogId of the caller's member mid. */
    private static JsonObject meter(Req r, String mid) {
        if (!r.user().members.contains(mid)) throw new Fail(Fail.ERROR, "成员不存在");
        for (JsonObject o : r.store.list(mid, "meter")) if (o.get("paramLogId").getAsString().equals(r.need("paramLogId"))) return o;
        throw new Fail(Fail.ERROR, "该读数不存在");
    }

    /** Saves the caller's waiting meter reading as a record of member realMemberId in slot paramCode. */
    private Object saveMeter(Req r) {
        JsonObject m = meter(r, memberId(r));
        String to = r.need("realMemberId");
        if (!r.user().members.contains(to)) throw new Fail(Fail.ERROR, "成员不存在");
        int slot = slot(r.need("paramCode"));
        r.store.list(memberId(r), "meter").remove(m);
        boolean sugar = !m.get("typeX").getAsString().equals("hemoglobin");
        JsonObject rec = new JsonObject();
        if (sugar) {
            rec.addProperty("paramLogId", m.get("paramLogId").getAsString());
            rec.addProperty("paramCode", CODES[slot]);
            rec.addProperty("memo", "");
            rec.addProperty("option", "");
        } else {
            rec.addProperty("id", m.get("paramLogId").getAsString());
            rec.addProperty("type", "hba1c");
            rec.addProperty("text", m.get("value").getAsString() + "%");
        }
        rec.addProperty("value", m.get("value").getAsString());
        rec.addProperty("recordTime", m.get("recordTime").getAsString());
        r.store.list(to, sugar ? "sugar" : "health").add(rec);
        JsonObject t = targets(r.store, to);
        int level = meterLevel(t, m, slot);
        JsonObject o = new JsonObject();
        o.addProperty("level", String.valueOf(level / 2 + 2));
        o.addProperty("title", (sugar ? "血糖" : "糖化血红蛋白") + (level == 1 ? "偏低" : level == 3 ? "正常" : "偏高"));
        o.addProperty("tips", sugar ? advice(t, slot, num(m.get("value").getAsString()))
                : "糖化血红蛋白的控制目标为" + t.get("lowHemoglobin") + "-" + t.get("highHemoglobin") + "%");
        JsonObject b = new JsonObject();
        b.add("obj", o);
        return b;
    }

    /** type 1 restores the defaults; 2 saves the ten Low/Height values (each low below its high). */
    private JsonObject setTargets(Req r) {
        JsonObject saved = r.store.doc(memberId(r), "targets");
        if (r.p("type").equals("1")) {
            saved.entrySet().clear();
        } else {
            JsonObject t = new JsonObject();
            for (String g : new String[]{"beforedawn", "beforebreakfast", "beforeMeal", "afterMeal", "beforesleep"}) {
                double low = num(r.need(g + "Low")), high = num(r.need(g + "Height"));
                if (low <= 0 || low >= high) throw new Fail(Fail.ERROR, "最低值须小于最高值");
                t.addProperty(g + "Low", low);
                t.addProperty(g + "Height", high);
            }
            for (Map.Entry<String, JsonElement> e : t.entrySet()) saved.add(e.getKey(), e.getValue());
        }
        return targets(r);
    }

    /** Stores a new reading (rec empty) or changes rec; replies with its grade and the reasons to choose from. */
    private JsonObject save(Req r, JsonObject rec) {
        int slot = slot(r.need("paramCode"));
        double value = num(r.need("value"));
        if (value <= 0 || value > 33.9) throw new Fail(Fail.ERROR, "请输入正确的血糖值");
        String time = r.need("recordTime");
        if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?")) throw new Fail(Fail.ERROR, "时间格式不正确");
        if (!rec.has("paramLogId")) {
            rec.addProperty("paramLogId", String.valueOf(r.store.nextId()));
            r.store.list(memberId(r), "sugar").add(rec);
        }
        rec.addProperty("paramCode", CODES[slot]);
        rec.addProperty("value", String.valueOf(value));
        rec.addProperty("memo", r.p("memo"));
        rec.addProperty("recordTime", time.substring(0, 16));
        rec.addProperty("option", "");
        JsonObject t = targets(r);
        JsonObject b = r.name.equals("getModifyBlooSugar") ? detail(r, rec) : new JsonObject();
        int level = level(t, slot, value);
        b.addProperty("paramLogId", rec.get("paramLogId").getAsLong());
        b.addProperty("value", rec.get("value").getAsString());
        b.addProperty("level", level);
        b.addProperty("memo", r.p("memo"));
        b.addProperty("recordTime", time);
        b.addProperty("studioId", "");
        b.addProperty("paramCodeName", TITLES[slot]);
        JsonObject advice = new JsonObject();
        advice.addProperty("sugarStatus", status(t, slot, value));
        advice.addProperty("sugarAdivce", advice(t, slot, value));
        b.add("sugarAdvice", advice);
        JsonObject reasons = level == 3 ? JsonParser.parseString("{\"title\":\"\",\"reason\":[]}").getAsJsonObject()
                : Store.seed("sugarreasons.json").getAsJsonObject().getAsJsonObject(level == 1 ? "low" : "high");
        for (JsonElement e : reasons.getAsJsonArray("reason")) e.getAsJsonObject().addProperty("isSelected", false);
        reasons.addProperty("isCentre", 0);
        b.add("suggerReason", reasons);
        return b;
    }

    /** The record with its grade and the food, sport and drug records linked to it. */
    private JsonObject detail(Req r, JsonObject rec) {
        String mid = memberId(r), id = rec.get("paramLogId").getAsString();
        int slot = slot(rec.get("paramCode").getAsString());
        double value = num(rec.get("value").getAsString());
        JsonObject t = targets(r);
        JsonObject sugar = rec.deepCopy();
        sugar.addProperty("paramLogId", rec.get("paramLogId").getAsLong());
        sugar.addProperty("recordTime", rec.get("recordTime").getAsString() + ":00");
        sugar.addProperty("level", level(t, slot, value));
        sugar.addProperty("sugarStatus", status(t, slot, value));
        sugar.addProperty("sugarAdivce", advice(t, slot, value));
        StringBuilder text = new StringBuilder();
        JsonObject reasons = Store.seed("sugarreasons.json").getAsJsonObject();
        for (String opt : rec.has("option") ? rec.get("option").getAsString().split(",") : new String[0]) {
            for (String k : new String[]{"low", "high"}) {
                for (JsonElement e : reasons.getAsJsonObject(k).getAsJsonArray("reason")) {
                    if (e.getAsJsonObject().get("option").getAsString().equals(opt)) text.append(e.getAsJsonObject().get("msg").getAsString()).append('|');
                }
            }
        }
        sugar.addProperty("paramOptionText", text.toString());
        JsonObject b = new JsonObject();
        b.addProperty("studioId", "");
        b.add("sugar", sugar);
        b.add("foodRecord", food(r.store.list(mid, "diet"), rec.get("recordTime").getAsString().substring(0, 10)));
        b.add("sportRecord", linked(r.store.list(mid, "sport"), id));
        JsonArray drugs = new JsonArray();
        for (JsonObject d : r.store.list(mid, "drugRecord")) if (d.has("paramLogId") && d.get("paramLogId").getAsString().equals(id)) drugs.add(d);
        b.add("drugRecord", drugs);
        return b;
    }

    /** The day of DietEndpoints' list "diet" with its total calories, or null. */
    private static JsonObject food(List<JsonObject> days, String date) {
        for (JsonObject d : days) {
            if (!d.get("recordDt").getAsString().equals(date)) continue;
            double heat = 0;
            for (JsonElement e : d.getAsJsonArray("items")) heat += e.getAsJsonObject().get("calorie").getAsDouble();
            JsonObject f = d.deepCopy();
            f.addProperty("totalHeat", String.valueOf(Math.round(heat)));
            f.add("uploadPics", new JsonArray());
            return f;
        }
        return null;
    }

    private static JsonObject linked(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (o.has("paramLogId") && o.get("paramLogId").getAsString().equals(id)) return o;
        return null;
    }

    /** Four cards of two slots each, from today's latest reading per slot; the card of the present slot is in front. */
    private JsonObject main(Req r, String url) {
        JsonObject member = r.member();
        JsonObject t = targets(r);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject[] latest = new JsonObject[CODES.length];
        for (JsonObject o : r.store.list(memberId(r), "sugar")) {
            String time = o.get("recordTime").getAsString();
            int slot = slot(o.get("paramCode").getAsString());
            if (time.startsWith(today) && (latest[slot] == null || latest[slot].get("recordTime").getAsString().compareTo(time) <= 0)) latest[slot] = o;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY), now = 0;
        while (now < SLOT_HOURS.length && hour >= SLOT_HOURS[now]) now++;
        JsonArray log = new JsonArray();
        for (int card = 0; card < 4; card++) {
            JsonObject c = new JsonObject();
            for (int side = 0; side < 2; side++) {
                int slot = card * 2 + side;
                String p = side == 0 ? "left" : "right";
                JsonObject o = latest[slot];
                double value = o == null ? 0 : num(o.get("value").getAsString());
                c.addProperty(p + "Code", CODES[slot]);
                c.addProperty(p + "Title", TITLES[slot]);
                c.addProperty(p + "Value", o == null ? "" : o.get("value").getAsString());
                c.addProperty(p + "Status", o == null ? 0 : cardStatus(t, slot, value));
                c.addProperty(p + "Rate", String.format(java.util.Locale.US, "%.3f", Math.min(1, value / 25)));
                c.addProperty(p + "ParamLogId", o == null ? 0 : o.get("paramLogId").getAsLong());
            }
            c.addProperty("position", card);
            c.addProperty("unit", "mmol/L");
            c.addProperty("isCenter", now / 2 == card ? 1 : 0);
            log.add(c);
        }
        JsonObject b = new JsonObject();
        b.addProperty("downValue", String.valueOf(t.get("beforebreakfastLow").getAsDouble()));
        b.addProperty("highValue", String.valueOf(t.get("afterMealHeight").getAsDouble()));
        JsonObject m = member.deepCopy();
        m.entrySet().removeIf(e -> e.getValue().isJsonPrimitive() && e.getValue().getAsString().isEmpty());
        b.add("member", m);
        b.add("log", log);
        JsonObject pages = new JsonObject(), map = new JsonObject();
        pages.addProperty("his_url", url + "page/history");
        pages.addProperty("canvas_url", url + "page/history");
        for (String k : new String[]{"all", "sugar", "blood_pressure", "bmi", "hba1c"}) {
            JsonArray a = new JsonArray();
            a.add(pages);
            map.add(k, a);
        }
        b.add("sugarMap", map);
        return b;
    }

    private JsonObject hotList(Req r) {
        JsonArray all = home.getAsJsonArray("hotList"), rows = new JsonArray();
        int page = Math.max(1, (int) num(r.p("page"))), size = Math.max(1, (int) num(r.p("rows")));
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject o = all.get(i).getAsJsonObject().deepCopy();
            o.addProperty("url", hotPage + o.get("hot_spot_id").getAsString());
            o.remove("content");
            rows.add(o);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("currentPage", page);
        pager.addProperty("totalPages", (all.size() + size - 1) / size);
        pager.addProperty("totalRows", all.size());
        JsonObject b = new JsonObject();
        b.add("rows", rows);
        b.add("pager", pager);
        return b;
    }

    /** Points of the member's readings in [startDt, endDt] for the codes of paramKey, by code. */
    private JsonArray points(Req r) {
        String mid = memberId(r);
        if (!r.p("memberId").isEmpty() && (r.user().members.contains(r.p("memberId"))
                || DeviceEndpoints.sharesWith(r, r.p("memberId")))) mid = r.p("memberId");
        JsonObject t = targets(r);
        String start = r.need("startDt"), end = r.need("endDt");
        JsonArray body = new JsonArray();
        for (JsonElement code : JsonParser.parseString(r.need("paramKey")).getAsJsonArray()) {
            JsonArray list = new JsonArray();
            for (JsonObject o : r.store.list(mid, "sugar")) {
                String time = o.get("recordTime").getAsString() + ":00";
                if (!o.get("paramCode").getAsString().equals(code.getAsString()) || time.compareTo(start) < 0 || time.compareTo(end) > 0) continue;
                int slot = slot(code.getAsString());
                JsonObject p = new JsonObject();
                p.addProperty("time", time);
                p.addProperty("value", num(o.get("value").getAsString()));
                p.addProperty("bloodGlucoseStatus", cardStatus(t, slot, num(o.get("value").getAsString())));
                p.addProperty("picUrl", "");
                p.addProperty("type", 1);
                p.addProperty("insertDt", time);
                p.addProperty("paramLogId", o.get("paramLogId").getAsString());
                list.add(p);
            }
            JsonObject c = new JsonObject();
            c.add("code", code);
            c.add("list", list);
            body.add(c);
        }
        return body;
    }

    private String hotPage(String id) {
        for (JsonElement e : home.getAsJsonArray("hotList")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("hot_spot_id").getAsString().equals(id)) return "<h3>" + o.get("hot_spot_title").getAsString() + "</h3><p>" + o.get("content").getAsString() + "</p>";
        }
        return "<p>文章不存在</p>";
    }

    /** The member's readings, newest first. */
    private static String historyPage(Store store, String sessionMemberID) {
        String mid = store.sessionMember(sessionMemberID);
        if (mid == null) return "<p>请先登录</p>";
        StringBuilder sb = new StringBuilder("<h3>血糖记录</h3><table>");
        List<JsonObject> list = new java.util.ArrayList<>(store.list(mid, "sugar"));
        list.sort((a, b) -> b.get("recordTime").getAsString().compareTo(a.get("recordTime").getAsString()));
        for (JsonObject o : list) {
            sb.append("<tr><td>").append(o.get("recordTime").getAsString()).append("</td><td>").append(TITLES[slot(o.get("paramCode").getAsString())])
                    .append("</td><td>").append(o.get("value").getAsString()).append(" mmol/L</td></tr>");
        }
        return sb.append("</table>").toString();
    }

    static int slot(String code) {
        for (int i = 0; i < CODES.length; i++) if (CODES[i].equals(code)) return i;
        throw new Fail(Fail.ERROR, "未知的测量时段：" + code);
    }

    /** 1 below the slot's target (never below lowParamValue), 3 within, 5 above. */
    static int level(JsonObject t, int slot, double value) {
        double low = Math.max(t.get("lowParamValue").getAsDouble(), t.get(GOALS[slot] + "Low").getAsDouble());
        return value < low ? 1 : value > t.get(GOALS[slot] + "Height").getAsDouble() ? 5 : 3;
    }

    /** Card and trend colour: 1 hypoglycaemia, 2 low, 3 normal, 4 high, 5 very high (16.7 and more). */
    static int cardStatus(JsonObject t, int slot, double value) {
        int level = level(t, slot, value);
        if (level == 1) return value < t.get("lowParamValue").getAsDouble() ? 1 : 2;
        return level == 3 ? 3 : value >= 16.7 ? 5 : 4;
    }

    /** Detail status: as cardStatus, and 6 for extremely high (27.8 and more). */
    static int status(JsonObject t, int slot, double value) {
        return value >= 27.8 ? 6 : cardStatus(t, slot, value);
    }

    static String advice(JsonObject t, int slot, double value) {
        String range = t.get(GOALS[slot] + "Low").getAsDouble() + "-" + t.get(GOALS[slot] + "Height").getAsDouble() + "mmol/L";
        switch (status(t, slot, value)) {
            case 1: return "低血糖，请立即进食含糖食物，15分钟后复测";
            case 2: return "血糖低于控制目标" + range + "，注意饮食与用药";
            case 3: return "血糖在控制目标" + range + "内，请继续保持";
            case 4: return "血糖高于控制目标" + range + "，注意控制饮食、适量运动";
            default: return "血糖过高，请尽快就医";
        }
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
