// Stand-in for the app's backend: the personal centre. Member centre page (sugar counts from the list "sugar",
// balance), basic file (archive doc as LoginEndpoints' MODIFY_MEMBER1 keeps it), photo upload (files served
// under <host>img.com/), monthly reports, wallet, phone-consult schedule and bookings, and the web pages
// the personal centre opens (web/order.html, web/paper.html, yuedubaogao/index.html).
// Per-member lists used: "wallet" {moneyType "1" in / "2" out, recordType, money, content, recordPic, insertDt}
// (areas that reward or charge the member add to it), "voucher" {sid, name, price, status 0/1/2, from, to, useDt},
// "phoneOrder" (bookings, below; also kept per studio), "orders" (purchases, DoctorEndpoints; the paid ones with a
// phone service of doctors.json are the phone packages), "paper" (test-strip claims).
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PersonalEndpoints implements Area {
    private static final int PAGE_SIZE = 10;
    /** Uploaded pictures by path under img.com/. */
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject seed;
    private String host;

    @Override
    public void register(StandInServer s) {
        host = s.url();
        seed = JsonParser.parseString(Store.seed("personal.json").toString().replace("@host/", host)).getAsJsonObject();
        s.on("MEMBER_CENTER", this::memberCenter);
        s.on("MORE_TEXT_INFO", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.need("paramKey")).getAsJsonArray()) {
                String code = e.getAsJsonObject().get("code").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.addProperty("info", seed.getAsJsonObject("texts").has(code) ? seed.getAsJsonObject("texts").get(code).getAsString() : "");
                out.add(o);
            }
            return out;
        });
        s.on("MEMBER_ARCHIVE", this::archive);
        s.on("SUBMIT_IMG_YUN", r -> {
            r.user();
            byte[] data = r.file("file");
            if (data == null || data.length == 0) throw new Fail(Fail.ERROR, "请选择图片");
            String key = "/upload/" + r.store.nextId() + ".png";
            files.put(key, data);
            JsonArray out = new JsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            out.add(o);
            return out;
        });
        s.on("MEMBER_ARCHIVE_PHONE", r -> {
            String key = r.need("perRealPhoto");
            if (!files.containsKey(key)) throw new Fail(Fail.ERROR, "图片不存在，请重新上传");
            JsonObject m = r.member();
            m.addProperty("picUrl", host + "img.com");
            m.addProperty("picPath", key);
            m.addProperty("picPathS", host + "img.com" + key);
            return host + "img.com" + key;
        });
        s.on("MONTH_REPORT_NEW", this::monthReports);
        s.on("MONEY_MY_WALLET", this::wallet);
        s.on("GETDOCTORPHONEARRANGE", this::arrange);
        s.on("ASK_TELL_VERIFY", this::book);
        s.on("GETMOBILE_ORDERLIST", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> list = new ArrayList<>(r.store.list(memberId(r), "phoneOrder"));
            list.sort((a, b) -> b.get("startTime").getAsString().compareTo(a.get("startTime").getAsString()));
            for (JsonObject o : list) out.add(withStatus(o));
            return out;
        });
        s.on("getMobileOrderDetail", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : phonePackages(r)) {
                if (!p.get("studioId").getAsString().equals(r.p("docId"))) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"packageName", "totalNum", "startDt", "endDt"}) o.add(k, p.get(k));
                o.addProperty("useNum", String.valueOf(used(r, p.get("packageId").getAsString())));
                list.add(o);
            }
            JsonObject b = new JsonObject();
            b.add("list", list);
            return b;
        });
        s.http().createContext("/img.com/", ex -> {
            byte[] data;
            synchronized (s.store()) {
                data = files.get(ex.getRequestURI().getPath().substring("/img.com".length()));
            }
            send(ex, data, "image/png");
        });
        s.http().createContext("/web/", ex -> page(s, ex));
        s.http().createContext("/yuedubaogao/", ex -> page(s, ex));
    }

    private static String memberId(Req r) {
        return r.member().get("memberId").getAsString();
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** Name, photo, relation and balance of the member, the service grid and the counts of the last 7/30/90 days. */
    private Object memberCenter(Req r) {
        JsonObject m = r.member();
        String mid = m.get("memberId").getAsString();
        JsonObject model = new JsonObject();
        model.addProperty("memberName", m.get("memberName").getAsString());
        model.addProperty("picPath", m.get("picPath").getAsString());
        model.addProperty("picPathS", m.get("picPathS").getAsString());
        model.addProperty("picUrl", m.get("picUrl").getAsString() + m.get("picPath").getAsString());
        String rel = m.get("relation").getAsString();
        JsonObject names = seed.getAsJsonObject("relations");
        model.addProperty("relation", names.has(rel) ? names.get(rel).getAsString() : rel);
        JsonObject t = Store.seed("home.json").getAsJsonObject().getAsJsonObject("targets").deepCopy();
        for (Map.Entry<String, JsonElement> e : r.store.doc(mid, "targets").entrySet()) t.add(e.getKey(), e.getValue());
        JsonArray counts = new JsonArray();
        int[] days = {7, 30, 90};
        for (int i = 0; i < days.length; i++) {
            int[] n = new int[6];
            String from = Store.daysAgo(days[i] - 1);
            for (JsonObject o : r.store.list(mid, "sugar")) {
                if (o.get("recordTime").getAsString().compareTo(from) < 0) continue;
                n[HomeEndpoints.level(t, HomeEndpoints.slot(o.get("paramCode").getAsString()), HomeEndpoints.num(o.get("value").getAsString()))]++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("countText", "近" + days[i] + "天血糖（共" + (n[1] + n[3] + n[5]) + "次）");
            c.addProperty("countType", i + 1);
            c.addProperty("highCount", n[5]);
            c.addProperty("normalCount", n[3]);
            c.addProperty("lowCount", n[1]);
            c.addProperty("totalCount", n[1] + n[3] + n[5]);
            c.addProperty("hemoglobinValue", "");
            counts.add(c);
        }
        JsonArray grid = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("grid")) {
            JsonObject g = new JsonObject();
            g.add("big_over_title", e.getAsJsonArray().get(0));
            g.add("big_over_url", e.getAsJsonArray().get(1));
            g.add("big_over_img_url", e.getAsJsonArray().get(1));
            g.addProperty("is_native", 1);
            grid.add(g);
        }
        JsonObject b = new JsonObject();
        b.addProperty("money", String.format("%.2f", balance(r.store.list(mid, "wallet"))));
        b.add("memberModel", model);
        b.addProperty("is_big_over_sugar", 0);
        b.add("sugarCountList", counts);
        b.add("memberCenterMap", grid);
        b.add("bigOverSugarUrl", new JsonArray());
        return b;
    }

    /** The basic file: the seed's items with the member's values and choices marked. */
    private Object archive(Req r) {
        JsonObject m = r.member();
        JsonObject saved = r.store.doc(m.get("memberId").getAsString(), "archive");
        JsonObject values = new JsonObject();
        for (String k : new String[]{"sex", "birthday", "memberName", "memberHeight", "memberWeight"}) values.add(k, m.get(k));
        values.addProperty("userPhone", r.user().phone == null ? "" : r.user().phone);
        values.addProperty("JBDAJWS00103", m.get("sugarType").getAsString());
        if (m.has("pregnancyCycle")) values.add("JBDAJWS0010301", m.get("pregnancyCycle"));
        for (Map.Entry<String, JsonElement> e : saved.entrySet()) values.add(e.getKey(), e.getValue());
        JsonArray cats = new JsonArray();
        for (JsonElement ce : seed.getAsJsonArray("archive")) {
            JsonObject cat = ce.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement ie : cat.getAsJsonArray("list")) {
                JsonObject it = ie.getAsJsonObject().deepCopy();
                String code = it.get("itemCode").getAsString();
                it.addProperty("category", "1");
                it.add("categoryName", cat.get("categoryName"));
                if (!it.has("pCode")) it.addProperty("pCode", "");
                if (!it.has("tie")) it.addProperty("tie", "0");
                it.addProperty("isShow", "1");
                it.addProperty("values", values.has(code) ? values.get(code).getAsString() : "");
                it.addProperty("picUrl", m.get("picUrl").getAsString());
                it.addProperty("picPath", m.get("picPath").getAsString());
                it.addProperty("picPathS", m.get("picPathS").getAsString());
                JsonArray choices = new JsonArray();
                JsonElement ch = it.remove("choices");
                if (ch != null && ch.isJsonPrimitive()) {
                    for (JsonElement t : Store.seed("sugartypes.json").getAsJsonArray()) {
                        JsonObject st = t.getAsJsonObject();
                        JsonArray sub = new JsonArray();
                        if (st.has("childList")) for (JsonElement c : st.getAsJsonArray("childList")) {
                            JsonArray pair = new JsonArray();
                            pair.add(c.getAsJsonObject().get("sugarType"));
                            pair.add(c.getAsJsonObject().get("sugarName"));
                            sub.add(pair);
                        }
                        choices.add(choice(values, code, st.get("sugarType").getAsString(), st.get("sugarName").getAsString(),
                                sub.size() == 0 ? null : it.get("subCode").getAsString(), sub));
                    }
                } else if (ch != null) {
                    for (JsonElement c : ch.getAsJsonArray()) {
                        JsonArray a = c.getAsJsonArray();
                        choices.add(choice(values, code, a.get(0).getAsString(), a.get(1).getAsString(),
                                a.size() > 2 ? a.get(2).getAsString() : null, a.size() > 3 ? a.get(3).getAsJsonArray() : null));
                    }
                }
                it.add("itemList", choices);
                items.add(it);
            }
            cat.add("list", items);
            cats.add(cat);
        }
        JsonObject b = new JsonObject();
        b.add("memberArchives", cats);
        b.addProperty("isGuest", r.user().guest ? 1 : 0);
        return b;
    }

    /** One choice of item code; with subCode a sub-list (isRestrain "2") of the [code, name] pairs of sub. */
    private static JsonObject choice(JsonObject values, String code, String valueCode, String name, String subCode, JsonArray sub) {
        JsonObject c = new JsonObject();
        c.addProperty("id", valueCode);
        c.addProperty("valueCode", valueCode);
        c.addProperty("valueName", name);
        c.addProperty("isValue", values.has(code) && values.get(code).getAsString().equals(valueCode) ? "1" : "0");
        c.addProperty("isRestrain", subCode == null ? "1" : "2");
        if (subCode != null) {
            JsonArray list = new JsonArray();
            for (JsonElement e : sub) {
                JsonObject n = new JsonObject();
                String v = e.getAsJsonArray().get(0).getAsString();
                n.addProperty("id", v);
                n.addProperty("valueCode", v);
                n.add("valueName", e.getAsJsonArray().get(1));
                n.addProperty("isRestrain", "1");
                n.addProperty("isValue", values.has(subCode) && values.get(subCode).getAsString().equals(v) ? "1" : "0");
                list.add(n);
            }
            JsonObject rl = new JsonObject();
            rl.addProperty("itemCode", subCode);
            rl.addProperty("pCode", code);
            rl.addProperty("itemType", "1-2");
            rl.addProperty("dictName", name);
            rl.add("itemList", list);
            c.add("restrainList", rl);
        }
        return c;
    }

    /** Months with sugar readings, by year, newest first. */
    private Object monthReports(Req r) {
        String mid = memberId(r);
        TreeMap<String, TreeMap<String, Integer>> years = new TreeMap<>();
        for (JsonObject o : r.store.list(mid, "sugar")) {
            String month = o.get("recordTime").getAsString().substring(0, 7);
            years.computeIfAbsent(month.substring(0, 4), k -> new TreeMap<>()).merge(month, 1, Integer::sum);
        }
        JsonArray yearList = new JsonArray();
        for (String y : years.descendingKeySet()) {
            JsonArray list = new JsonArray();
            for (String month : years.get(y).descendingKeySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("month", month);
                o.addProperty("monthId", month.replace("-", ""));
                o.addProperty("insertDt", month + "-01 00:00:00");
                o.addProperty("isValid", 1);
                o.addProperty("memberId", Integer.parseInt(mid));
                o.addProperty("status", "1");
                list.add(o);
            }
            JsonObject yo = new JsonObject();
            yo.addProperty("year", y);
            yo.add("list", list);
            yearList.add(yo);
        }
        JsonObject b = new JsonObject();
        b.add("yearList", yearList);
        return b;
    }

    private static double balance(List<JsonObject> records) {
        double sum = 0;
        for (JsonObject o : records) sum += ("2".equals(o.get("moneyType").getAsString()) ? -1 : 1) * HomeEndpoints.num(o.get("money").getAsString());
        return sum;
    }

    /** Balance, vouchers and one page (param page, from 1) of the records, newest first. */
    private Object wallet(Req r) {
        JsonObject m = r.member();
        String mid = m.get("memberId").getAsString();
        List<JsonObject> records = new ArrayList<>(r.store.list(mid, "wallet"));
        records.sort((a, b) -> b.get("insertDt").getAsString().compareTo(a.get("insertDt").getAsString()));
        int page = Math.max(1, (int) HomeEndpoints.num(r.p("page"))), pages = (records.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) {
            JsonObject o = records.get(i).deepCopy();
            o.addProperty("memberId", mid);
            o.addProperty("memberName", m.get("memberName").getAsString());
            rows.add(o);
        }
        JsonArray cards = new JsonArray();
        String today = now("yyyy-MM-dd");
        for (JsonObject v : r.store.list(mid, "voucher")) {
            JsonObject c = v.deepCopy();
            if (c.get("status").getAsInt() == 0 && c.get("to").getAsString().compareTo(today) < 0) c.addProperty("status", 2);
            cards.add(c);
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("currentPage", page);
        pager.addProperty("totalPages", pages);
        pager.addProperty("totalRows", records.size());
        pager.addProperty("pageSize", PAGE_SIZE);
        JsonObject b = new JsonObject();
        b.addProperty("money", String.format("%.2f", balance(records)));
        b.addProperty("card_count", String.valueOf(cards.size()));
        b.add("pager", pager);
        b.add("rows", rows);
        b.add("showList", new JsonArray());
        b.add("cardList", cards);
        b.add("memo", seed.get("walletMemo"));
        return b;
    }

    /** The bookings of a studio (all members), kept beside the members' own lists. */
    private static List<JsonObject> studioOrders(Store store, String studioId) {
        return store.list("studio:" + studioId, "phoneOrder");
    }

    /** The studio's periods of the next days: 1 free, 2 booked by the caller, 3 full, 4 past. */
    private Object arrange(Req r) {
        String mid = memberId(r), studio = r.need("studioId"), now = now("yyyy-MM-dd HH:mm");
        JsonObject ph = seed.getAsJsonObject("phone");
        JsonArray days = new JsonArray();
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        for (int d = 0; d < ph.get("days").getAsInt(); d++) {
            Date day = new Date(System.currentTimeMillis() + d * 86400000L);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(day);
            JsonArray slots = new JsonArray();
            for (JsonElement pe : ph.getAsJsonArray("periods")) {
                JsonArray p = pe.getAsJsonArray();
                String sid = studio + "_" + date + "_" + p.get(0).getAsString();
                int use = 0;
                boolean mine = false;
                for (JsonObject o : studioOrders(r.store, studio)) {
                    if (!o.get("foreignKey").getAsString().equals(sid)) continue;
                    use++;
                    mine |= o.get("memberId").getAsString().equals(mid);
                }
                JsonObject o = new JsonObject();
                o.addProperty("PLAN_DATE", date);
                o.addProperty("SID", sid);
                o.addProperty("DOC_ID", studio);
                o.addProperty("INS_DATE", date);
                o.addProperty("PLAN_TIME", p.get(1).getAsString() + "-" + p.get(2).getAsString());
                o.addProperty("USE", use);
                o.addProperty("TOTAL", ph.get("total").getAsInt());
                o.add("orderTime", p.get(0));
                o.add("START_TIME", p.get(1));
                o.add("END_TIME", p.get(2));
                o.addProperty("status", (date + " " + p.get(2).getAsString()).compareTo(now) < 0 ? "4" : mine ? "2" : use >= ph.get("total").getAsInt() ? "3" : "1");
                slots.add(o);
            }
            JsonObject day1 = new JsonObject();
            day1.addProperty("date", date);
            day1.addProperty("weekend", weeks[Integer.parseInt(new SimpleDateFormat("u").format(day)) % 7]);
            day1.add("orderList", slots);
            days.add(day1);
        }
        JsonObject b = new JsonObject();
        b.add("list", days);
        return b;
    }

    private static String packageName(String goodId) {
        for (JsonElement se : Store.seed("doctors.json").getAsJsonObject().getAsJsonArray("studios")) {
            for (JsonElement pe : se.getAsJsonObject().getAsJsonArray("packages")) {
                if (pe.getAsJsonObject().get("goodId").getAsString().equals(goodId)) return pe.getAsJsonObject().get("packageName").getAsString();
            }
        }
        return goodId;
    }

    /** The member's phone packages: a paid order's package of doctors.json with a phone service (serverSkip "2"). */
    private static List<JsonObject> phonePackages(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.store.list(memberId(r), "orders")) {
            if (!o.get("payStatus").getAsString().equals("1")) continue;
            for (JsonElement se : Store.seed("doctors.json").getAsJsonObject().getAsJsonArray("studios")) {
                for (JsonElement pe : se.getAsJsonObject().getAsJsonArray("packages")) {
                    JsonObject pk = pe.getAsJsonObject();
                    if (!pk.get("goodId").getAsString().equals(o.get("goodId").getAsString())) continue;
                    for (JsonElement ve : pk.getAsJsonArray("list")) {
                        if (!ve.getAsJsonObject().get("serverSkip").getAsString().equals("2")) continue;
                        JsonObject p = new JsonObject();
                        p.add("packageId", pk.get("packageId"));
                        p.add("studioId", se.getAsJsonObject().get("studioId"));
                        p.add("doctorName", se.getAsJsonObject().get("doctorName"));
                        p.add("packageName", pk.get("packageName"));
                        p.add("totalNum", ve.getAsJsonObject().get("totalNum"));
                        p.add("startDt", o.get("startDt"));
                        p.addProperty("endDt", "2099-12-31 23:59:59");
                        list.add(p);
                    }
                }
            }
        }
        return list;
    }

    /** Calls of the package used by bookings that were not cancelled or failed. */
    static int used(Req r, String packageId) {
        int n = 0;
        for (JsonObject o : r.store.list(memberId(r), "phoneOrder")) {
            String st = o.get("status").getAsString();
            if (o.get("packageId").getAsString().equals(packageId) && !st.equals("3") && !st.equals("4")) n++;
        }
        return n;
    }

    /** Books a free period of the studio against a bought phone package with calls left. */
    private Object book(Req r) {
        JsonObject m = r.member();
        String mobile = r.need("mobile"), sid = r.need("foreignKey"), studio = r.need("studioId");
        if (!mobile.matches("1\\d{10}")) throw new Fail(Fail.ERROR, "请输入正确的手机号码");
        if (!mobile.equals(r.user().phone) && !r.store.checkSms(mobile, r.p("sms_valid_code"))) throw new Fail(Fail.BAD_SMS, "验证码错误");
        JsonObject pack = null;
        int total = 0;
        for (JsonObject p : phonePackages(r)) {
            if (!p.get("packageId").getAsString().equals(r.p("packageId")) || !p.get("studioId").getAsString().equals(studio)) continue;
            pack = p;
            total = total < 0 || p.get("totalNum").getAsInt() < 0 ? -1 : total + p.get("totalNum").getAsInt();
        }
        if (pack == null) throw new Fail(Fail.ERROR, "您还没有购买该医生的电话咨询服务");
        if (total != -1 && used(r, r.p("packageId")) >= total) throw new Fail(Fail.ERROR, "电话咨询次数已用完");
        JsonObject slot = null;
        for (JsonElement d : ((JsonObject) arrange(r)).getAsJsonArray("list")) {
            for (JsonElement e : d.getAsJsonObject().getAsJsonArray("orderList")) if (e.getAsJsonObject().get("SID").getAsString().equals(sid)) slot = e.getAsJsonObject();
        }
        if (slot == null || !slot.get("status").getAsString().equals("1")) throw new Fail(Fail.ERROR, "该时段不可预约，请重新选择");
        r.store.useSms(mobile);
        JsonObject o = new JsonObject();
        o.addProperty("sid", String.valueOf(r.store.nextId()));
        o.add("memberId", m.get("memberId"));
        o.addProperty("doctorId", studio);
        o.addProperty("studioId", studio);
        o.add("doctorName", pack.get("doctorName"));
        o.add("planDate", slot.get("PLAN_DATE"));
        o.addProperty("startTime", slot.get("PLAN_DATE").getAsString() + " " + slot.get("START_TIME").getAsString());
        o.addProperty("endTime", slot.get("PLAN_DATE").getAsString() + " " + slot.get("END_TIME").getAsString());
        o.add("orderTime", slot.get("orderTime"));
        o.addProperty("mobile", mobile);
        o.addProperty("status", "0");
        o.addProperty("foreignKey", sid);
        o.addProperty("serverSid", r.p("serverSid"));
        o.addProperty("packageId", r.p("packageId"));
        o.addProperty("perRealPhoto", r.p("perRealPhoto"));
        o.addProperty("advisoryContent", r.p("advisoryContent"));
        o.addProperty("insertDt", now("yyyy-MM-dd HH:mm:ss"));
        r.store.list(memberId(r), "phoneOrder").add(o);
        studioOrders(r.store, studio).add(o);
        return null;
    }

    /** A booking with its status: 0 waiting for the call turns into 2 (timed out) once its period is over. */
    private static JsonObject withStatus(JsonObject o) {
        JsonObject c = o.deepCopy();
        if (c.get("status").getAsString().equals("0") && c.get("endTime").getAsString().compareTo(now("yyyy-MM-dd HH:mm")) < 0) c.addProperty("status", "2");
        String[] texts = {"未使用", "已完成", "预约超时", "预约失败", "已取消"};
        c.addProperty("statusContent", texts[Integer.parseInt(c.get("status").getAsString())]);
        return c;
    }

    /** The web pages: web/order.html, web/paper.html (claim=1 claims a box of test strips) and the monthly summary. */
    private void page(StandInServer s, HttpExchange ex) throws IOException {
        Req r = new Req("page", ex, s.store());
        String path = ex.getRequestURI().getPath(), title, html;
        synchronized (s.store()) {
            try {
                String mid = memberId(r);
                if (path.endsWith("/order.html")) {
                    title = "订单管理";
                    html = orders(r, mid);
                } else if (path.endsWith("/paper.html")) {
                    title = "试纸领取";
                    html = paper(r, mid);
                } else if (path.startsWith("/yuedubaogao/")) {
                    title = "月度总结";
                    html = monthSummary(r, mid, r.p("date"));
                } else {
                    throw new Fail(Fail.ERROR, "页面不存在");
                }
            } catch (Fail f) {
                title = "提示";
                html = "<p>" + f.getMessage() + "</p>";
            }
        }
        send(ex, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + html + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return "";
    }

    private static String orders(Req r, String mid) {
        StringBuilder sb = new StringBuilder("<table>");
        for (JsonObject o : r.store.list(mid, "orders")) {
            sb.append("<tr><td>").append(first(o, "insertDt")).append("</td><td>").append(packageName(first(o, "goodId")))
                    .append("</td><td>¥").append(first(o, "orderMoney")).append("</td><td>").append("1".equals(first(o, "payStatus")) ? "已支付" : "待支付").append("</td></tr>");
        }
        for (JsonObject o : r.store.list(mid, "phoneOrder")) {
            JsonObject c = withStatus(o);
            sb.append("<tr><td>").append(first(c, "insertDt")).append("</td><td>电话咨询 ").append(first(c, "startTime"))
                    .append("</td><td></td><td>").append(first(c, "statusContent")).append("</td></tr>");
        }
        return sb.length() == 7 ? "<p>暂无订单</p>" : sb.append("</table>").toString();
    }

    /** One box of test strips a month per member. */
    private static String paper(Req r, String mid) {
        List<JsonObject> claims = r.store.list(mid, "paper");
        String month = now("yyyy-MM");
        boolean claimed = false;
        for (JsonObject c : claims) claimed |= c.get("insertDt").getAsString().startsWith(month);
        if (!claimed && r.p("claim").equals("1")) {
            JsonObject c = new JsonObject();
            c.addProperty("insertDt", now("yyyy-MM-dd HH:mm:ss"));
            claims.add(c);
            claimed = true;
        }
        String self = "paper.html?sessionID=" + r.sessionID + "&sessionMemberID=" + r.sessionMemberID;
        return "<p>每位成员每月可免费领取一盒血糖试纸（50片）。</p>" + (claimed ? "<p>本月已领取，我们会尽快为您寄出。</p>"
                : "<p><a href=\"" + self + "&claim=1\">立即领取</a></p>") + "<p>累计领取 " + claims.size() + " 次</p>";
    }

    /** Readings of the month: count, average, highest, lowest and how many were high, normal, low. */
    private static String monthSummary(Req r, String mid, String month) {
        JsonObject t = Store.seed("home.json").getAsJsonObject().getAsJsonObject("targets").deepCopy();
        for (Map.Entry<String, JsonElement> e : r.store.doc(mid, "targets").entrySet()) t.add(e.getKey(), e.getValue());
        int n = 0;
        int[] level = new int[6];
        double sum = 0, max = 0, min = Double.MAX_VALUE;
        for (JsonObject o : r.store.list(mid, "sugar")) {
            if (month.isEmpty() || !o.get("recordTime").getAsString().startsWith(month)) continue;
            double v = HomeEndpoints.num(o.get("value").getAsString());
            n++;
            sum += v;
            max = Math.max(max, v);
            min = Math.min(min, v);
            level[HomeEndpoints.level(t, HomeEndpoints.slot(o.get("paramCode").getAsString()), v)]++;
        }
        if (n == 0) return "<p>" + month + " 没有血糖记录</p>";
        return String.format("<p>%s 共测量血糖 %d 次</p><p>平均 %.1f mmol/L，最高 %.1f，最低 %.1f</p><p>偏高 %d 次，正常 %d 次，偏低 %d 次</p>",
                month, n, sum / n, max, min, level[5], level[3], level[1]);
    }

    private static void send(HttpExchange ex, byte[] out, String type) throws IOException {
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
