// Stand-in for the app's backend: settings and the account. The latest app version (MORE_UPDATE_APP) and the
// configuration values (LOAD_CONFIG) are the store's docs ("all", "version") and ("all", "config"), seeded from
// settings.json: a test changes them there. Also the account cancellation, feedback (kept in the account's list
// "suggest", keyed by the user id), the count of the member's unread items of its list "message" and the pages
// under <host>settings/ that the configuration links to.
package com.privano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SettingsEndpoints implements Area {
    private JsonObject seed;

    @Override
    public void register(StandInServer s) {
        seed = Store.seed("settings.json").getAsJsonObject();
        String pages = s.url() + "settings/";
        JsonObject version = s.store().doc("all", "version");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("version").entrySet()) version.add(e.getKey(), e.getValue());
        version.addProperty("downUrl", pages + "download.html");
        JsonObject config = s.store().doc("all", "config");
        config.addProperty("statement", pages + "statement.html");
        config.add("doctor", seed.get("doctor"));
        config.addProperty("app_update_log", pages + "update_log.html");
        config.addProperty("weibo_suggest", pages + "weibo.html");
        config.addProperty("myorder_url", s.url() + "web/order.html");
        s.on("MORE_UPDATE_APP", r -> r.store.doc("all", "version").deepCopy());
        s.on("LOAD_CONFIG", r -> r.store.doc("all", "config").deepCopy());
        s.on("LOG_OFF", r -> {
            User u = r.user();
            r.store.logout(u);
            for (String id : u.members) r.store.members.remove(id);
            r.store.users.remove(u);
            r.sessionID = r.sessionMemberID = "";
            return "";
        });
        s.on("SUGGEST_NEW", r -> {
            User u = r.user();
            if (r.p("suggestInfo").trim().isEmpty()) throw new Fail(Fail.ERROR, "请输入反馈内容");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"userTell", "suggestInfo", "suggestType"}) o.addProperty(k, r.p(k));
            o.add("suggestImgUrl", JsonParser.parseString(r.p("suggestImgUrl").isEmpty() ? "[]" : r.p("suggestImgUrl")).getAsJsonArray());
            o.addProperty("insertDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            r.store.list(String.valueOf(u.id), "suggest").add(o);
            return null;
        });
        s.on("MEM_UNREAD_MSG_NUM", r -> {
            String since = r.p("dateTime");
            int n = 0;
            for (JsonObject m : r.store.list(r.member().get("memberId").getAsString(), "message")) {
                boolean old = !since.isEmpty() && m.has("insertDt") && m.get("insertDt").getAsString().compareTo(since) <= 0;
                if (!old && !(m.has("read") && m.get("read").getAsBoolean())) n++;
            }
            JsonObject b = new JsonObject();
            b.addProperty("count", n);
            return b;
        });
        s.http().createContext("/settings/", ex -> {
            String html;
            synchronized (s.store()) {
                html = page(s.store(), ex.getRequestURI().getPath().substring("/settings/".length()));
            }
            byte[] out = ("<html><head><meta charset=\"utf-8\"></head><body>" + (html == null ? "<p>页面不存在</p>" : html) + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(html == null ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
    }

    private String page(Store store, String name) {
        JsonObject v = store.doc("all", "version");
        String latest = "<p>最新版本 v" + v.get("version").getAsString() + "（" + v.get("time").getAsString() + "）</p>";
        switch (name) {
            case "statement.html":
                return "<h3>服务协议</h3>" + seed.get("statement").getAsString();
            case "weibo.html":
                return "<h3>官方微博</h3>" + seed.get("weibo").getAsString();
            case "update_log.html":
                return "<h3>更新日志</h3>" + latest + "<p>" + v.get("info").getAsString().replace("\n", "<br>") + "</p>";
            case "download.html":
                return "<h3>下载新版本</h3>" + latest + "<p>请在应用市场中更新。</p>";
            default:
                return null;
        }
    }
}
