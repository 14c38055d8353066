// Stand-in for the app's backend: the in-memory store (accounts, members, sessions, SMS codes and
// generic per-member collections that the areas fill), and the seed data files beside it.
package com.privano.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    final List<User> users = new ArrayList<>();
    /** Members by memberId: the profile fields the app reads (memberName, sex, birthday...). */
    public final Map<String, JsonObject> members = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> memberSessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> smsCount = new HashMap<>();
    private final Set<String> smsChecked = new HashSet<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<String, JsonObject> docs = new HashMap<>();
    private final Random random = new Random();
    private long lastId = 1000;
    /** Launch-screen settings (LOAD_HEALTH_INDEX), seeded from launch.json. */
    public final JsonObject launch = seed("launch.json").getAsJsonObject();

    public synchronized long nextId() {
        return ++lastId;
    }

    /** A new account; password in plain text (stored as MD5, as the app sends it), or null. */
    public synchronized User addUser(String phone, String password) {
        User u = new User(nextId());
        u.phone = phone;
        u.pwd = password == null ? null : md5(password);
        users.add(u);
        return u;
    }

    /** A new member of the account, with empty profile fields. */
    public synchronized JsonObject addMember(User u, String name) {
        JsonObject m = new JsonObject();
        String id = String.valueOf(nextId());
        m.addProperty("memberId", id);
        m.addProperty("userId", u.id);
        m.addProperty("memberName", name == null ? "" : name);
        for (String k : new String[]{"sex", "birthday", "memberHeight", "memberWeight", "sugarType", "picUrl", "picPath", "picPathS", "describe"}) {
            m.addProperty(k, "");
        }
        m.addProperty("relation", "CBYBRGX001");
        m.addProperty("coordinator", 0);
        m.addProperty("callreason", 0);
        m.addProperty("hasMachine", 0);
        m.addProperty("isValid", 1);
        m.addProperty("insertDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        members.put(id, m);
        u.members.add(id);
        return m;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    public synchronized User userByThird(String key) {
        for (User u : users) if (u.thirdIds.contains(key)) return u;
        return null;
    }

    /** Opens a session for the account and returns its sessionID. */
    public synchronized String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    /** A sessionMemberID for the member. */
    public synchronized String memberSession(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        memberSessions.put(token, member.get("memberId").getAsString());
        return token;
    }

    public synchronized User sessionUser(String sessionID) {
        return sessions.get(sessionID);
    }

    public synchronized String sessionMember(String sessionMemberID) {
        return memberSessions.get(sessionMemberID);
    }

    /** Ends every session of the account. */
    public synchronized void logout(User u) {
        sessions.values().removeIf(x -> x == u);
        memberSessions.values().removeIf(u.members::contains);
    }

    /** A per-member collection (sugar records, diets, drugs, posts, devices, shares, orders...). */
    public synchronized List<JsonObject> list(String memberId, String kind) {
        return lists.computeIfAbsent(memberId + "/" + kind, k -> new ArrayList<>());
    }

    /** A per-member document (settings, archive items...). */
    public synchronized JsonObject doc(String memberId, String kind) {
        return docs.computeIfAbsent(memberId + "/" + kind, k -> new JsonObject());
    }

    /** Makes a new random 6-digit code for the phone and writes it to the log. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsChecked.remove(phone);
        smsCount.merge(phone, 1, Integer::sum);
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return code;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int smsCount(String phone) {
        Integer n = smsCount.get(phone);
        return n == null ? 0 : n;
    }

    /** True when code is the last one sent to the phone; the phone then counts as verified. */
    public synchronized boolean checkSms(String phone, String code) {
        boolean ok = code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
        if (ok) smsChecked.add(phone);
        return ok;
    }

    public synchronized boolean smsChecked(String phone) {
        return smsChecked.contains(phone);
    }

    /** The code has served its purpose (login, registration, reset): it no longer works. */
    public synchronized void useSms(String phone) {
        smsCodes.remove(phone);
        smsChecked.remove(phone);
    }

    /** Copies a sample file's collections to the member: "@id" becomes a new id, "@-N HH:mm" that time N days ago. */
    public synchronized void copySample(String file, String memberId) {
        for (Entry<String, JsonElement> e : seed(file).getAsJsonObject().entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject().deepCopy();
                for (Entry<String, JsonElement> f : o.entrySet()) {
                    String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                    if (v.equals("@id")) f.setValue(new JsonPrimitive(String.valueOf(nextId())));
                    else if (v.startsWith("@-")) f.setValue(new JsonPrimitive(daysAgo(Integer.parseInt(v.substring(2, v.indexOf(' ')))) + v.substring(v.indexOf(' '))));
                }
                list(memberId, e.getKey()).add(o);
            }
        }
    }

    /** Reads a seed data file (resources/standin/NAME; comments allowed). */
    public static JsonElement seed(String name) {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/standin/" + name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (Exception e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    public static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
