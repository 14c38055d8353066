// Stand-in for the app's backend: the doctor tab, studios, teams and service packages, hospitals by
// city (seed doctors.json), the member's doctors, orders and purchased services, the web pay page
// (it answers "not paid"; only a test's own call to markPaid pays an order), the consultation
// messages and the IM routes used by the Tencent IM stand-in.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorEndpoints implements Area {

    @Override
    public void register(StandInServer s) {
        s.on("DOCTOR_HOME_PAGE", this::home);
        s.on("MY_DOCTOR_MINE", this::myDoctors);
        s.on("MY_SIGN_DOCTOR", r -> one("list", signed(r)));
        s.on("DOCTOR_ROOM", this::rooms);
        s.on("HOSP_ITAL_LIST", r -> paged(r, hospitals(r, "", ""), "obj", 10));
        s.on("HOSP_ITAL_LIST_NEW", r -> paged(r, hospitals(r, r.p("cityName"), r.p("hospitalName")), "obj", 10));
        s.on("DOCTOR_HOSITAL_ID", this::hospital);
        s.on("LOAD_HAS_CENTER_PROVINCE_LIST", this::provinces);
        s.on("LOAD_HAS_CENTER_CITY_LIST", this::cities);
        s.on("DOCTOR_ROOM_DETAIL", this::roomDetail);
        s.on("GET_DOC_SERVER_MESSAGENEW", this::buyServer);
        s.on("GTE_MY_DOCTOR_SERVER", this::boughtServer);
        s.on("CONFIRM_ORDER", this::confirmOrder);
        s.on("BUY_DOCTOR_SERVER", r -> buy(r, s.url()));
        s.on("NEW_DOC_TELL_RECORD", this::tellRecord);
        s.on("ASK_QUTION", this::ask);
        s.on("ASK_QUESTION_LIST", this::askList);
        s.on("IM_SEND", this::imSend);
        s.on("IM_PULL", this::imPull);
        s.http().createContext("/pay/", ex -> {
            String id = ex.getRequestURI().getQuery();
            byte[] out = ("<html><body><h3>选择支付方式</h3><p>订单 " + id + "：未支付</p></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    /** For a test: marks the member's order paid; false if there is none with that id. */
    public static boolean markPaid(Store store, String memberId, String orderId) {
        synchronized (store) {
            for (JsonObject o : store.list(memberId, "orders")) {
                if (o.get("orderId").getAsString().equals(orderId)) {
                    o.addProperty("payStatus", "1");
                    o.addProperty("startDt", now());
                    return true;
                }
            }
            return false;
        }
    }

    /** IM messages of every group: {seq, group, from, text, time (s)}, in order. */
    private static List<JsonObject> im(Req r) {
        return r.store.list("", "im");
    }

    private static JsonObject seed() {
        return Store.seed("doctors.json").getAsJsonObject();
    }

    private static JsonObject studio(String id) {
        for (JsonElement e : seed().getAsJsonArray("studios")) {
            if (e.getAsJsonObject().get("studioId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail(Fail.ERROR, "没有该医生工作室");
    }

    private static JsonObject pack(JsonObject studio, String goodId) {
        for (JsonElement e : studio.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("goodId").getAsString().equals(goodId)) return e.getAsJsonObject();
        }
        throw new Fail(Fail.ERROR, "没有该服务套餐");
    }

    private static JsonObject studioOfGood(String goodId) {
        for (JsonElement e : seed().getAsJsonArray("studios")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("packages")) {
                if (p.getAsJsonObject().get("goodId").getAsString().equals(goodId)) return e.getAsJsonObject();
            }
        }
        throw new Fail(Fail.ERROR, "没有该服务套餐");
    }

    private static String memberId(Req r) {
        return r.member().get("memberId").getAsString();
    }

    /** The member's paid orders of the good. */
    private List<JsonObject> paid(Req r, String goodId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.store.list(memberId(r), "orders")) {
            if (o.get("payStatus").getAsString().equals("1") && (goodId == null || o.get("goodId").getAsString().equals(goodId))) list.add(o);
        }
        return list;
    }

    /** 1 buy, 2 buy again, 3 sold out, 4 bought. */
    private int buyStatus(Req r, JsonObject pack) {
        if (!paid(r, pack.get("goodId").getAsString()).isEmpty()) return pack.get("stock").getAsInt() > 0 ? 2 : 4;
        return pack.get("stock").getAsInt() > 0 ? 1 : 3;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject b = new JsonObject();
        b.add(key, value);
        return b;
    }

    /** Page "page" of rows ("rows" per page, else size) under key, with the pager. */
    private static JsonObject paged(Req r, JsonArray all, String key, int size) {
        int rows = r.p("rows").isEmpty() ? size : Integer.parseInt(r.p("rows"));
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) list.add(all.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty("currentPage", page);
        pager.addProperty("totalPages", Math.max(1, (all.size() + rows - 1) / rows));
        pager.addProperty("totalRows", all.size());
        JsonObject b = one(key, list);
        b.add("pager", pager);
        return b;
    }

    private Object home(Req r) {
        JsonObject home = seed().getAsJsonObject("home");
        JsonObject s = studio(home.get("freeStudioId").getAsString());
        JsonObject memMsg = new JsonObject();
        memMsg.addProperty("doctorId", s.get("studioId").getAsString());
        memMsg.addProperty("doctorName", s.get("studioName").getAsString());
        home.add("memMsg", memMsg);
        home.addProperty("identifier", "m" + memberId(r));
        // In this stub, userSig is a fixed MD5 of "sig" and the member id, which never changes or
        // expires. Tencent IM instead needs a UserSig signed with the app's secret key, and that
        // signature carries an expiry time.
        home.addProperty("userSig", Store.md5("sig" + memberId(r)));
        home.addProperty("appDot", 0);
        home.add("banner", new JsonArray());
        home.remove("freeStudioId");
        return home;
    }

    /** Studios the member has written to or bought from, the last message first. */
    private Object myDoctors(Req r) {
        String mid = memberId(r);
        JsonArray all = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("studios")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject last = null;
            for (JsonObject m : im(r)) if (m.get("group").getAsString().equals(group(mid, s.get("studioId").getAsString()))) last = m;
            boolean bought = false;
            for (JsonElement p : s.getAsJsonArray("packages")) bought |= !paid(r, p.getAsJsonObject().get("goodId").getAsString()).isEmpty();
            if (last == null && !bought) continue;
            JsonObject d = new JsonObject();
            d.addProperty("studioId", s.get("studioId").getAsString());
            d.addProperty("studioName", s.get("studioName").getAsString());
            d.addProperty("headImageUrl", s.get("headImageUrl").getAsString());
            d.addProperty("appDot", 0);
            JsonObject text = last == null ? null : message(last);
            d.addProperty("timeStamp", last == null ? 0 : last.get("time").getAsLong() * 1000);
            d.addProperty("insertDt", text == null ? "" : text.get("insertDt").getAsString());
            d.addProperty("patientMsg", text == null ? "" : text.has("userMsg") ? text.get("userMsg").getAsString() : "");
            all.add(d);
        }
        List<JsonElement> sorted = new ArrayList<>();
        all.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("timeStamp").getAsLong(), a.getAsJsonObject().get("timeStamp").getAsLong()));
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject page = paged(r, list, "memMsg", 10);
        return one("obj", page);
    }

    private JsonArray signed(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("studios")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("packages")) {
                if (!paid(r, p.getAsJsonObject().get("goodId").getAsString()).isEmpty()) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("photoUrl", s.get("headImageUrl").getAsString());
                    s.addProperty("tags", s.get("tags").getAsString().replace("^$%", ","));
                    list.add(s);
                    break;
                }
            }
        }
        return list;
    }

    private Object rooms(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("studios")) {
            JsonObject s = e.getAsJsonObject();
            String q = r.p("doctorName");
            if (q.isEmpty() || s.get("studioName").getAsString().contains(q) || s.get("doctorName").getAsString().contains(q)) {
                JsonObject d = s.deepCopy();
                d.addProperty("tags", s.get("tags").getAsString().replace("^$%", ","));
                list.add(d);
            }
        }
        return paged(r, list, "list", 10);
    }

    private static JsonArray hospitals(Req r, String city, String name) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            if ((city.isEmpty() || h.get("cityName").getAsString().equals(city)) && h.get("hospitalName").getAsString().contains(name)) {
                h.addProperty("distance", "");
                list.add(h);
            }
        }
        return list;
    }

    private Object hospital(Req r) {
        String id = r.need("hospitalId");
        for (JsonElement e : seed().getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.get("hospitalId").getAsString().equals(id)) continue;
            JsonArray team = new JsonArray();
            for (JsonElement s : seed().getAsJsonArray("studios")) {
                s.getAsJsonObject().addProperty("tags", s.getAsJsonObject().get("tags").getAsString().replace("^$%", ","));
                if (s.getAsJsonObject().get("hospitalId").getAsString().equals(id)) team.add(s);
            }
            JsonObject obj = one("hospital", h);
            obj.add("consult", h.get("consult"));
            obj.add("team", team);
            return one("obj", obj);
        }
        throw new Fail(Fail.ERROR, "没有该医院");
    }

    private Object provinces(Req r) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (seen.contains(h.get("province").getAsString())) continue;
            seen.add(h.get("province").getAsString());
            JsonObject p = new JsonObject();
            p.add("province", h.get("province"));
            p.add("provinceName", h.get("provinceName"));
            list.add(p);
        }
        return list;
    }

    private Object cities(Req r) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : seed().getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (!h.get("province").getAsString().equals(r.need("province")) || seen.contains(h.get("cityName").getAsString())) continue;
            seen.add(h.get("cityName").getAsString());
            list.add(one("cityName", h.get("cityName")));
        }
        return list;
    }

    private Object roomDetail(Req r) {
        JsonObject s = studio(r.need("doctorId"));
        JsonObject doctor = new JsonObject();
        for (String k : new String[]{"doctorId", "hospitalNameText", "tags", "perSpacil"}) doctor.add(k, s.get(k));
        doctor.add("perRealPhoto", s.get("headImageUrl"));
        doctor.add("perName", s.get("doctorName"));
        JsonArray packs = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("packageOwnerId", p.get("goodId").getAsString());
            p.addProperty("buyStatus", buyStatus(r, e.getAsJsonObject()));
            packs.add(p);
        }
        JsonObject b = one("doctorModel", doctor);
        b.add("team", s.get("team"));
        b.add("doctorPackage", packs);
        b.addProperty("isPhoneService", s.get("isPhone").getAsInt());
        return b;
    }

    private static JsonObject docInfo(JsonObject s) {
        JsonObject d = new JsonObject();
        d.add("doctorId", s.get("studioId"));
        d.add("hospitalNameText", s.get("studioName"));
        return d;
    }

    private Object buyServer(Req r) {
        JsonObject s = studioOfGood(r.need("goodId"));
        JsonObject p = pack(s, r.need("goodId"));
        JsonObject b = one("package", p);
        b.addProperty("buyStatus", buyStatus(r, p));
        b.add("docInfo", docInfo(s));
        b.add("imageIntroUrl", new JsonArray());
        return b;
    }

    private Object boughtServer(Req r) {
        String goodId = r.need("goodId");
        JsonObject s = studioOfGood(goodId);
        JsonObject p = pack(s, goodId);
        JsonArray buyList = new JsonArray();
        for (JsonObject o : paid(r, goodId)) {
            JsonObject b = new JsonObject();
            b.addProperty("goodId", goodId);
            b.addProperty("packageStatus", "1");
            b.add("startDt", o.get("startDt"));
            b.addProperty("endDt", "2099-12-31 23:59:59");
            JsonArray serve = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("list")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("serverImgUrl", "");
                v.addProperty("serverMemo", v.get("memo").getAsString());
                v.addProperty("endDt", "2099-12-31 23:59:59");
                v.addProperty("usesNum", 0);
                serve.add(v);
            }
            b.add("serveList", serve);
            buyList.add(b);
        }
        JsonObject b = one("package", p);
        b.addProperty("studioId", Long.parseLong(s.get("studioId").getAsString()));
        b.add("docInfo", docInfo(s));
        b.add("imageIntroUrl", new JsonArray());
        b.add("buyList", buyList);
        return b;
    }

    private Object confirmOrder(Req r) {
        JsonObject s = studioOfGood(r.need("goodId"));
        JsonObject p = pack(s, r.need("goodId"));
        JsonObject address = new JsonObject();
        for (String k : new String[]{"defaultAddress", "consigneeName", "consigneeTel"}) address.addProperty(k, "");
        address.addProperty("addressUrl", "https://doctor.privano.example/address");
        JsonObject b = one("package", p);
        b.add("isEntity", p.get("isEntity"));
        b.add("addressInfo", address);
        b.add("docInfo", docInfo(s));
        b.add("entityList", p.has("entityList") ? p.get("entityList") : new JsonArray());
        return b;
    }

    /** A new unpaid order of the good; the body names the web pay page. */
    private Object buy(Req r, String base) {
        JsonObject s = studioOfGood(r.need("packageOwnerId"));
        JsonObject p = pack(s, r.need("packageOwnerId"));
        if (p.get("stock").getAsInt() <= 0) throw new Fail(Fail.ERROR, "商品已售完");
        String price = String.valueOf(Math.round(Double.parseDouble(p.get("packageprice").getAsString()) * 100));
        if (!price.equals(r.need("orderMoney"))) throw new Fail(Fail.ERROR, "订单金额有误");
        JsonObject o = new JsonObject();
        o.addProperty("orderId", String.valueOf(r.store.nextId()));
        o.addProperty("goodId", p.get("goodId").getAsString());
        o.addProperty("orderMoney", Double.parseDouble(price) / 100);
        o.addProperty("orderStatus", "1");
        o.addProperty("payStatus", "0");
        o.addProperty("origin", "android");
        o.addProperty("userName", r.p("consigneeName"));
        o.addProperty("insertDt", now());
        r.store.list(memberId(r), "orders").add(o);
        JsonObject b = o.deepCopy();
        b.addProperty("payWayUrl", base + "pay/?orderId=" + o.get("orderId").getAsString());
        return b;
    }

    private Object tellRecord(Req r) {
        JsonObject s = studio(r.need("studioId"));
        boolean has = false;
        int left = 0;
        for (JsonElement e : s.getAsJsonArray("packages")) {
            if (paid(r, e.getAsJsonObject().get("goodId").getAsString()).isEmpty()) continue;
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("list")) {
                if (v.getAsJsonObject().get("serverSkip").getAsString().equals("2")) {
                    has = true;
                    int n = v.getAsJsonObject().get("totalNum").getAsInt();
                    left = n < 0 || left < 0 ? -1 : left + n - PersonalEndpoints.used(r, e.getAsJsonObject().get("packageId").getAsString());
                }
            }
        }
        JsonObject b = new JsonObject();
        b.add("isPhone", s.get("isPhone"));
        b.addProperty("isHavePhoneService", has ? 1 : 0);
        b.addProperty("isPhoneServiceExpired", 0);
        b.addProperty("leaveNum", left);
        b.add("studioName", s.get("studioName"));
        b.add("headImageUrl", s.get("headImageUrl"));
        b.add("doctorId", s.get("studioId"));
        JsonArray orders = new JsonArray();
        for (JsonObject o : r.store.list(memberId(r), "phoneOrder")) if (o.get("studioId").equals(s.get("studioId"))) orders.add(o);
        b.add("orderList", orders);
        return b;
    }

    private static String group(String memberId, String studioId) {
        return "g" + studioId + "_" + memberId;
    }

    private Object ask(Req r) {
        JsonObject s = studio(r.need("studioId"));
        String mid = memberId(r);
        JsonObject b = new JsonObject();
        b.add("headImageUrl", s.get("headImageUrl"));
        b.add("doctorName", s.get("studioName"));
        b.addProperty("identifier", "m" + mid);
        b.addProperty("userSig", Store.md5("sig" + mid));
        b.addProperty("imGroupId", group(mid, s.get("studioId").getAsString()));
        b.addProperty("studioId", Long.parseLong(s.get("studioId").getAsString()));
        JsonObject isBuy = new JsonObject();
        isBuy.addProperty("isQuestion", 1);
        isBuy.addProperty("isBuyDoctorServer", signed(r).size() > 0 ? 1 : 0);
        isBuy.addProperty("url", "");
        b.add("isBuy", isBuy);
        JsonArray buttons = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("packages")) {
            JsonObject btn = new JsonObject();
            btn.add("title", e.getAsJsonObject().get("packageName"));
            btn.addProperty("turnType", "29");
            btn.addProperty("url", "goodId=" + e.getAsJsonObject().get("goodId").getAsString());
            buttons.add(btn);
        }
        b.add("buttonList", buttons);
        return b;
    }

    /** The app's message JSON inside an IM text, or null when the text is none. */
    private static JsonObject message(JsonObject m) {
        try {
            return JsonParser.parseString(m.get("text").getAsString()).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The newest "rows" messages of the member's chat with the studio sent before endDt. */
    private Object askList(Req r) {
        JsonObject s = studio(r.need("studioId"));
        String g = group(memberId(r), s.get("studioId").getAsString());
        String end = r.need("endDt");
        List<JsonObject> before = new ArrayList<>();
        for (JsonObject m : im(r)) {
            JsonObject msg = message(m);
            if (m.get("group").getAsString().equals(g) && msg != null && msg.has("sid")
                    && (msg.has("insertDt") ? msg.get("insertDt").getAsString() : time(m)).compareTo(end) < 0) {
                msg.addProperty("timeStamp", m.get("time").getAsLong() * 1000);
                before.add(msg);
            }
        }
        int rows = r.p("rows").isEmpty() ? 20 : Integer.parseInt(r.p("rows"));
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, before.size() - rows); i < before.size(); i++) list.add(before.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty("currentPage", 1);
        pager.addProperty("totalPages", Math.max(1, (before.size() + rows - 1) / rows));
        pager.addProperty("totalRows", before.size());
        JsonObject b = one("rows", list);
        b.add("pager", pager);
        b.add("doctorName", s.get("studioName"));
        return b;
    }

    private static String time(JsonObject m) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.get("time").getAsLong() * 1000));
    }

    private Object imSend(Req r) {
        JsonObject m = new JsonObject();
        m.addProperty("seq", im(r).size() + 1);
        m.addProperty("group", r.need("group"));
        m.addProperty("from", r.need("from"));
        m.addProperty("text", r.p("text"));
        m.addProperty("time", System.currentTimeMillis() / 1000);
        im(r).add(m);
        JsonObject b = new JsonObject();
        b.add("seq", m.get("seq"));
        b.add("time", m.get("time"));
        return b;
    }

    /** Messages of the given groups and of the user's own chats (user "m" + memberId). */
    private Object imPull(Req r) {
        List<String> groups = java.util.Arrays.asList(r.p("groups").split(","));
        String mine = "_" + r.p("user").substring(1);
        long since = r.p("since").isEmpty() ? 0 : Long.parseLong(r.p("since"));
        JsonArray list = new JsonArray();
        for (JsonObject m : im(r)) {
            if (m.get("seq").getAsLong() > since && (groups.contains(m.get("group").getAsString()) || m.get("group").getAsString().endsWith(mine))) list.add(m);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
