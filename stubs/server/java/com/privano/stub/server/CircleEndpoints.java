// Stand-in for the app's backend: uploaded files (stored, served back by URL), the diabetes circle
// (posts with pictures, likes, the post page with its comments, search, a member's posts, red
// packets for sharing and posting) and the radio (programmes, a member's favourites, the streams).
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
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class CircleEndpoints implements Area {
    static final int PAGE = 10;
    static final String ALL = "all";

    @Override
    public void register(StandInServer s) {
        s.store().doc(ALL, "server").addProperty("url", s.url());
        s.http().createContext("/files/", ex -> {
            byte[] data = null;
            synchronized (s.store()) {
                JsonElement f = s.store().doc(ALL, "files").get(ex.getRequestURI().getPath().substring(7));
                if (f != null) data = Base64.getDecoder().decode(f.getAsString());
            }
            send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
        });
        s.http().createContext("/radio/", ex -> send(ex, 200, "audio/wav", silence()));
        s.http().createContext("/circle/", ex -> {
            String html;
            synchronized (s.store()) {
                html = page(new Req("detail", ex, s.store()));
            }
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.on("UPLOAD_FILE", r -> {
            if (r.file("file") == null) throw new Fail(Fail.ERROR, "请选择要上传的文件");
            String key = r.store.nextId() + ".jpg";
            r.store.doc(ALL, "files").addProperty(key, Base64.getEncoder().encodeToString(r.file("file")));
            JsonObject f = new JsonObject();
            f.addProperty("url", base(r) + "files");
            f.addProperty("key", key);
            JsonArray b = new JsonArray();
            b.add(f);
            return b;
        });
        s.on("CIRCLE_GETTAG", r -> {
            JsonObject b = new JsonObject();
            b.add("obj", Store.seed("circle.json").getAsJsonObject().get("tags"));
            return b;
        });
        s.on("PUSH_CIRCLE", this::push);
        s.on("CIRCLE_HEAD_LIST", this::feed);
        s.on("GET_MY_CIRCLE", this::memberPosts);
        s.on("ADD_LIKES", r -> {
            JsonObject post = post(r, r.need("contentId"));
            JsonObject b = new JsonObject();
            b.addProperty("code", "1");
            b.addProperty("msg", "");
            JsonObject obj = new JsonObject();
            obj.addProperty("contentId", Long.parseLong(post.get("contentId").getAsString()));
            obj.addProperty("isMyLike", like(post, id(r.member())) ? 1 : 0);
            b.add("obj", obj);
            return b;
        });
        s.on("SHARE_RED_PACKAGE", r -> {
            JsonObject packet = reward(r, "share", "分享红包", "分享成功，恭喜获得红包");
            if (packet == null) throw new Fail(Fail.ERROR, "今天的分享红包已经领过了，明天再来吧");
            return packet;
        });
        s.on("RADIO_MAIN", r -> {
            JsonObject b = Store.seed("radio.json").getAsJsonObject();
            for (JsonElement g : b.getAsJsonArray("newProgramList")) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("list")) radioItem(r, i.getAsJsonObject());
            }
            return b;
        });
        s.on("RADIO_COLLECT", r -> {
            JsonObject doc = r.store.doc(id(r.member()), "radioCollect"), b = new JsonObject();
            String radioId = r.need("radioId");
            if (doc.remove(radioId) == null) doc.addProperty(radioId, 1);
            b.addProperty("isCollect", doc.has(radioId) ? 1 : 0);
            return b;
        });
        s.on("RADIO_COLLECT_LIST", r -> {
            JsonArray b = new JsonArray();
            for (JsonElement g : Store.seed("radio.json").getAsJsonObject().getAsJsonArray("newProgramList")) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("list")) {
                    if (radioItem(r, i.getAsJsonObject()).get("isCollect").getAsInt() == 1) b.add(i);
                }
            }
            return b;
        });
    }

    /** The server's own address (for the URLs of files, pages and streams). */
    static String base(Req r) {
        return r.store.doc(ALL, "server").get("url").getAsString();
    }

    private Object push(Req r) {
        JsonObject m = r.member();
        String content = r.p("content").trim();
        JsonArray pics = JsonParser.parseString(r.p("photoPathJson").isEmpty() ? "[]" : r.p("photoPathJson")).getAsJsonArray();
        if (content.isEmpty() && pics.size() == 0) throw new Fail(Fail.ERROR, "发送内容不能为空！");
        JsonObject p = new JsonObject();
        p.addProperty("contentId", String.valueOf(r.store.nextId()));
        p.addProperty("memberId", id(m));
        p.addProperty("memberName", m.get("memberName").getAsString());
        p.addProperty("picPath", m.get("picUrl").getAsString() + m.get("picPath").getAsString());
        p.addProperty("content", content);
        p.addProperty("typeCode", r.p("typeCode"));
        p.addProperty("insertDt", now());
        JsonArray urls = new JsonArray();
        for (JsonElement e : pics) urls.add(e.getAsJsonObject().get("url").getAsString());
        p.add("pics", urls);
        p.add("likes", new JsonArray());
        p.add("comments", new JsonArray());
        posts(r).add(0, p);
        JsonObject packet = reward(r, "post", "发帖红包", "发布成功，恭喜获得红包"), b = new JsonObject();
        if (packet == null) {
            packet = new JsonObject();
            packet.addProperty("money_package", 0);
        } else {
            packet.addProperty("money_package", 1);
        }
        b.add("obj", packet);
        return b;
    }

    /** Newest posts of everybody; startTime = only newer ones (pull), endTime = the page before it (more). */
    private Object feed(Req r) {
        String start = r.p("startTime"), end = r.p("endTime");
        List<JsonObject> list = posts(r).stream().filter(p -> (start.isEmpty() || p.get("insertDt").getAsString().compareTo(start) > 0)
                && (end.isEmpty() || p.get("insertDt").getAsString().compareTo(end) < 0)).limit(PAGE).collect(Collectors.toList());
        JsonObject b = new JsonObject();
        b.addProperty("nowTime", now());
        Calendar day = Calendar.getInstance(), today = Calendar.getInstance();
        day.set(Calendar.MONTH, Calendar.NOVEMBER);
        day.set(Calendar.DAY_OF_MONTH, 14);
        if (day.before(today)) day.add(Calendar.YEAR, 1);
        long left = (day.getTimeInMillis() - today.getTimeInMillis()) / 86400000L;
        b.addProperty("leaveDay", String.valueOf(left));
        b.addProperty("leaveTitle", "距离联合国糖尿病日还有" + left + "天");
        b.add("banner", Store.seed("circle.json").getAsJsonObject().get("banner"));
        b.add("rows", rows(r, list));
        return b;
    }

    /** memberId: that member's posts by page; searchName: posts whose text, author or topic holds it, older than endTime. */
    private Object memberPosts(Req r) {
        String who = r.p("memberId"), key = r.p("searchName"), end = r.p("endTime");
        List<JsonObject> all = posts(r).stream().filter(p -> who.isEmpty() ? (p.get("content").getAsString() + p.get("memberName").getAsString()
                + tag(p).get("typeName").getAsString()).contains(key) && (end.isEmpty() || p.get("insertDt").getAsString().compareTo(end) < 0)
                : p.get("memberId").getAsString().equals(who)).collect(Collectors.toList());
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page")), pages = (all.size() + PAGE - 1) / PAGE;
        List<JsonObject> list = who.isEmpty() ? all.subList(0, Math.min(PAGE, all.size())) : all.subList(Math.min((page - 1) * PAGE, all.size()), Math.min(page * PAGE, all.size()));
        JsonObject b = new JsonObject(), pager = new JsonObject();
        pager.addProperty("currentPage", all.isEmpty() ? 0 : page);
        pager.addProperty("totalPages", pages);
        pager.addProperty("totalRows", all.size());
        pager.addProperty("pageSize", PAGE);
        b.addProperty("success", true);
        b.add("pager", pager);
        b.add("rows", rows(r, list));
        return b;
    }

    private JsonArray rows(Req r, List<JsonObject> list) {
        String me = id(r.member());
        JsonArray rows = new JsonArray();
        for (JsonObject p : list) {
            JsonObject row = new JsonObject(), tag = tag(p);
            for (String k : new String[]{"contentId", "memberId", "memberName", "picPath", "content", "insertDt"}) row.add(k, p.get(k));
            JsonArray pics = new JsonArray();
            for (JsonElement u : p.getAsJsonArray("pics")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("contentId", Long.parseLong(p.get("contentId").getAsString()));
                pic.addProperty("picUrl", u.getAsString());
                pic.addProperty("picSmallUrl", u.getAsString());
                pic.addProperty("type", 1);
                pics.add(pic);
            }
            row.addProperty("contentType", pics.size() > 0 ? 1 : 0);
            row.add("friendCirclePicModels", pics);
            row.addProperty("orderType", 5);
            row.addProperty("likesNum", p.getAsJsonArray("likes").size());
            row.addProperty("commentNum", p.getAsJsonArray("comments").size());
            row.addProperty("isMyLike", p.getAsJsonArray("likes").contains(JsonParser.parseString('"' + me + '"')) ? 1 : 0);
            row.add("typeName", tag.get("typeName"));
            row.add("typeColor", tag.get("typeColor"));
            row.addProperty("isShow", 1);
            row.addProperty("isValid", 1);
            row.addProperty("detailPath", base(r) + "circle/detail?contentId=" + p.get("contentId").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /** The post page: the post, its likes and comments; like, comment and (own post) delete; reports the counts to the app. */
    private String page(Req r) {
        String me = id(r.member());
        JsonObject p = post(r, r.need("contentId"));
        String self = "?contentId=" + p.get("contentId").getAsString() + "&sessionID=" + r.sessionID + "&sessionMemberID=" + r.sessionMemberID;
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (!r.p("delete").isEmpty() && p.get("memberId").getAsString().equals(me)) {
            posts(r).remove(p);
            return h.append("<p>帖子已删除</p><script>window.tnb&&tnb.setResult('{\"delete\":\"1\"}')</script></body></html>").toString();
        }
        if (!r.p("like").isEmpty()) like(p, me);
        if (!r.p("comment").trim().isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("memberName", r.member().get("memberName").getAsString());
            c.addProperty("content", r.p("comment").trim());
            c.addProperty("insertDt", now());
            p.getAsJsonArray("comments").add(c);
        }
        boolean liked = p.getAsJsonArray("likes").contains(JsonParser.parseString('"' + me + '"'));
        h.append("<p><b>").append(esc(p.get("memberName").getAsString())).append("</b> ").append(p.get("insertDt").getAsString()).append("</p><p>")
                .append(esc(p.get("content").getAsString())).append("</p>");
        for (JsonElement u : p.getAsJsonArray("pics")) h.append("<img width=\"100%\" src=\"").append(u.getAsString()).append("\">");
        h.append("<p><a href=\"").append(self).append("&like=1\">").append(liked ? "取消赞" : "点赞").append("</a> ").append(p.getAsJsonArray("likes").size()).append("人赞过</p>");
        for (JsonElement e : p.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            h.append("<p>").append(esc(c.get("memberName").getAsString())).append("：").append(esc(c.get("content").getAsString())).append("</p>");
        }
        h.append("<form><input type=\"hidden\" name=\"contentId\" value=\"").append(p.get("contentId").getAsString()).append("\"><input type=\"hidden\" name=\"sessionID\" value=\"")
                .append(r.sessionID).append("\"><input type=\"hidden\" name=\"sessionMemberID\" value=\"").append(r.sessionMemberID)
                .append("\"><input name=\"comment\" placeholder=\"写评论\"><button>评论</button></form>");
        if (p.get("memberId").getAsString().equals(me)) h.append("<p><a href=\"").append(self).append("&delete=1\">删除</a></p>");
        return h.append("<script>window.tnb&&tnb.setResult('{\"commentNum\":\"").append(p.getAsJsonArray("comments").size()).append("\",\"likesNum\":\"")
                .append(p.getAsJsonArray("likes").size()).append("\",\"isMyLike\":\"").append(liked ? 1 : 0).append("\"}')</script></body></html>").toString();
    }

    /** A red packet for the member's first share / post of the day (credited to the wallet records), else null. */
    private JsonObject reward(Req r, String kind, String title, String msg) {
        JsonObject m = r.member();
        JsonObject doc = r.store.doc(id(m), "rewards");
        if (Store.daysAgo(0).equals(doc.has(kind) ? doc.get(kind).getAsString() : "")) return null;
        doc.addProperty(kind, Store.daysAgo(0));
        String money = kind.equals("share") ? "0.50" : "1.00";
        JsonObject w = new JsonObject();
        w.addProperty("moneyType", "1");
        w.addProperty("recordType", kind);
        w.addProperty("money", money);
        w.addProperty("content", title);
        w.addProperty("recordPic", "");
        w.addProperty("insertDt", now());
        w.addProperty("memberId", id(m));
        w.addProperty("memberName", m.get("memberName").getAsString());
        r.store.list(id(m), "wallet").add(0, w);
        JsonObject b = new JsonObject();
        b.addProperty("money", money);
        b.addProperty("getRedMsg", msg);
        b.addProperty("notisMsg", "红包已存入我的钱包");
        b.addProperty("share_title", "我在糖友圈领到了" + money + "元红包");
        b.addProperty("share_info", "记录血糖、分享控糖心得，一起来糖友圈吧");
        b.addProperty("share_url", base(r) + "circle/detail?contentId=" + (posts(r).isEmpty() ? "" : posts(r).get(0).get("contentId").getAsString()));
        b.addProperty("share_pic", "");
        b.addProperty("star_num", "1");
        return b;
    }

    /** All posts, newest first; the sample posts of circle.json come in on first use. */
    private static List<JsonObject> posts(Req r) {
        List<JsonObject> posts = r.store.list(ALL, "posts");
        JsonObject flags = r.store.doc(ALL, "circle");
        if (!flags.has("seeded")) {
            flags.addProperty("seeded", true);
            JsonObject seed = Store.seed("circle.json").getAsJsonObject(), author = seed.getAsJsonObject("author");
            for (JsonElement e : seed.getAsJsonArray("posts")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                String at = p.get("insertDt").getAsString();
                p.addProperty("insertDt", Store.daysAgo(Integer.parseInt(at.substring(2, at.indexOf(' ')))) + at.substring(at.indexOf(' ')) + ":00");
                p.addProperty("contentId", String.valueOf(r.store.nextId()));
                p.add("memberId", author.get("memberId"));
                p.add("memberName", author.get("memberName"));
                p.addProperty("picPath", "");
                p.add("pics", new JsonArray());
                p.add("likes", new JsonArray());
                p.add("comments", new JsonArray());
                posts.add(0, p);
            }
        }
        return posts;
    }

    private static JsonObject post(Req r, String contentId) {
        for (JsonObject p : posts(r)) if (p.get("contentId").getAsString().equals(contentId)) return p;
        throw new Fail(Fail.ERROR, "该帖子不存在或已删除");
    }

    private static JsonObject tag(JsonObject post) {
        for (JsonElement t : Store.seed("circle.json").getAsJsonObject().getAsJsonArray("tags")) {
            if (t.getAsJsonObject().get("typeCode").getAsString().equals(post.get("typeCode").getAsString())) return t.getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.addProperty("typeName", "");
        none.addProperty("typeColor", "");
        return none;
    }

    /** Toggles the member's like; true when it is now liked. */
    private static boolean like(JsonObject post, String member) {
        JsonArray likes = post.getAsJsonArray("likes");
        JsonElement e = JsonParser.parseString('"' + member + '"');
        if (likes.remove(e)) return false;
        likes.add(e);
        return true;
    }

    private static JsonObject radioItem(Req r, JsonObject item) {
        item.addProperty("isCollect", r.store.doc(id(r.member()), "radioCollect").has(item.get("radioId").getAsString()) ? 1 : 0);
        item.addProperty("playUrl", base(r) + "radio/" + item.get("radioId").getAsString());
        return item;
    }

    /** One second of silence (8 kHz, 8 bit, mono WAV): what the stand-in radio streams. */
    private static byte[] silence() {
        byte[] w = new byte[44 + 8000];
        String riff = "RIFF....WAVEfmt ";
        for (int i = 0; i < 16; i++) w[i] = (byte) riff.charAt(i);
        int[][] ints = {{4, 36 + 8000}, {16, 16}, {24, 8000}, {28, 8000}, {40, 8000}};
        for (int[] v : ints) for (int i = 0; i < 4; i++) w[v[0] + i] = (byte) (v[1] >> (8 * i));
        w[20] = 1;
        w[22] = 1;
        w[32] = 1;
        w[34] = 8;
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, w, 36, 4);
        for (int i = 44; i < w.length; i++) w[i] = (byte) 128;
        return w;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String id(JsonObject member) {
        return member.get("memberId").getAsString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(data);
        }
    }
}
