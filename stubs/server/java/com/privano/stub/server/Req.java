// Stand-in for the app's backend: one API request (form-urlencoded or multipart POST, or a query
// string) and the caller's session.
package com.privano.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** Last path segment of the URL: the ConfigUrlMrg identifier. */
    public final String name;
    public final Store store;
    final Map<String, String> params = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Echoed in the reply; an endpoint that logs in or creates a member sets new values. */
    public String sessionID;
    public String sessionMemberID;

    Req(String name, HttpExchange ex, Store store) throws IOException {
        this.name = name;
        this.store = store;
        form(ex.getRequestURI().getRawQuery());
        String body = new String(read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(body);
        }
        sessionID = p("sessionID");
        sessionMemberID = p("sessionMemberID");
    }

    /** The value sent under key, "" when absent. */
    public String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** The value sent under key; an error reply when it is missing. */
    public String need(String key) {
        if (p(key).isEmpty()) throw new Fail(Fail.ERROR, "缺少参数：" + key);
        return p(key);
    }

    /** Content of an uploaded file part, or null. */
    public byte[] file(String key) {
        return files.get(key);
    }

    /** The account of sessionID; an error reply when there is none. */
    public User user() {
        User u = store.sessionUser(sessionID);
        if (u == null) throw new Fail(Fail.NO_SESSION, "登录已失效，请重新登录");
        return u;
    }

    /** The member of sessionMemberID, which must belong to the account of sessionID. */
    public JsonObject member() {
        User u = user();
        String id = store.sessionMember(sessionMemberID);
        if (id == null || !u.members.contains(id)) throw new Fail(Fail.NO_SESSION, "请先完善成员资料");
        return store.members.get(id);
    }

    private void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(String body, String boundary) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(end < 0 ? "" : part.substring(0, end));
            if (!m.find()) continue;
            byte[] data = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, end).contains("filename=")) files.put(m.group(1), data);
            else params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
