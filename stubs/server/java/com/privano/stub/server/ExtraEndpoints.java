// Stand-in for the app's backend: the screens the app opens without naming their backend. Per member:
// records other than blood sugar (list "health": blood pressure, weight/BMI, HbA1c, lab results), the
// exercise records (list "sport", as ADD_SPORT_RECORD keeps them), health assessments (list "assess",
// questionnaires of assess.json; the count of all of them is the doc ("all", "assess")), messages
// (list "message" {id, title, detailInfo, insertDt, jobDetailType, read}), the day's tasks, and the
// account's members with the switch of the member session.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class ExtraEndpoints implements Area {
    /** The day's tasks: title, the list that holds such records and the field with their date. */
    private static final String[][] TASKS = {{"测血糖", "sugar", "recordTime"}, {"记饮食", "diet", "recordDt"},
            {"记运动", "sport", "inputDt"}, {"记用药", "drugRecord", "recordDt"}};

    /** Exercise types: id, name, intensity level, kcal a minute. */
    @Override
    public void register(StandInServer s) {
        s.on("SAVE_HEALTH_RECORD", this::saveHealth);
        s.on("HEALTH_RECORD_LIST", r -> newest(filter(r, "health", r.need("type")), "recordTime"));
        s.on("SPORT_RECORD_LIST", r -> newest(filter(r, "sport", null), "inputDt"));
        s.on("NEW_SPORT_TYPE", r -> obj(exercises(r)));
        s.on("ADD_SPORT_RECORD", r -> saveSport(r, new JsonObject()));
        s.on("UPDATE_SPORT_RECORD", r -> saveSport(r, sport(r)));
        s.on("DELETESPORT_RECORD", r -> {
            JsonObject o = sport(r);
            r.store.list(memberId(r), "sport").remove(o);
            return obj(o.get("id"));
        });
        s.on("ASSESS_CHECK", this::assessCheck);
        s.on("ASSESS_QUESTION", r -> questions(r.p("quesType")));
        s.on("ASSESS_SUBMIT", this::assessSubmit);
        s.on("MSG_LIST", this::messages);
        s.on("MSG_READ", r -> {
            message(r).addProperty("read", true);
            return null;
        });
        s.on("MSG_DELETE", r -> {
            r.store.list(memberId(r), "message").remove(message(r));
            return null;
        });
        s.on("MY_TASK_LIST", this::tasks);
        s.on("GET_MEMBER_LIST", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.user().members) list.add(r.store.members.get(id));
            JsonObject b = new JsonObject();
            b.add("memberList", list);
            return b;
        });
        s.on("CHANGE_MEMBER", r -> {
            User u = r.user();
            if (!u.members.contains(r.p("memberId"))) throw new Fail(Fail.ERROR, "成员不存在");
            JsonObject m = r.store.members.get(r.p("memberId"));
            r.sessionMemberID = r.store.memberSession(m);
            JsonObject b = m.deepCopy();
            b.addProperty("userId", u.id);
            return b;
        });
    }

    /**
     * Adds a message for the member (for the areas whose events tell the member something): its heading is
     * the title (the list row, the detail's heading), text is the detailInfo (the detail's body).
     */
    public static void addMessage(Store store, String memberId, String heading, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(store.nextId()));
        m.addProperty("title", heading);
        m.addProperty("detailInfo", text);
        m.addProperty("insertDt", now("yyyy-MM-dd HH:mm:ss"));
        m.addProperty("jobDetailType", "0");
        m.addProperty("read", false);
        store.list(memberId, "message").add(m);
    }

    private Object saveHealth(Req r) {
        String type = r.need("type"), text;
        JsonObject o = new JsonObject();
        switch (type) {
            case "blood_pressure":
                int high = (int) num(r, "systolic", "收缩压", 40, 300), low = (int) num(r, "diastolic", "舒张压", 20, 200);
                if (low >= high) throw new Fail(Fail.ERROR, "舒张压应低于收缩压");
                text = high + "/" + low + " mmHg";
                break;
            case "bmi":
                double height = num(r, "height", "身高", 50, 250), weight = num(r, "weight", "体重", 2, 500);
                text = String.format(Locale.US, "身高%scm 体重%skg BMI %.1f", r.p("height"), r.p("weight"), weight / Math.pow(height / 100, 2));
                break;
            case "hba1c":
                num(r, "value", "糖化血红蛋白", 2, 20);
                text = r.p("value") + "%";
                break;
            case "laboratory":
                text = r.need("name").trim() + "：" + r.need("value").trim();
                break;
            default:
                throw new Fail(Fail.ERROR, "未知的记录类型：" + type);
        }
        for (String k : new String[]{"systolic", "diastolic", "height", "weight", "name", "value"}) if (!r.p(k).isEmpty()) o.addProperty(k, r.p(k).trim());
        o.addProperty("id", String.valueOf(r.store.nextId()));
        o.addProperty("type", type);
        o.addProperty("text", text);
        o.addProperty("recordTime", now("yyyy-MM-dd HH:mm"));
        r.store.list(memberId(r), "health").add(o);
        return o;
    }

    private Object assessCheck(Req r) {
        List<JsonObject> done = r.store.list(memberId(r), "assess");
        JsonObject b = new JsonObject();
        b.addProperty("quesType", done.isEmpty() ? 0 : done.get(done.size() - 1).get("quesType").getAsInt());
        b.addProperty("assessmentNum", done.size());
        JsonObject all = r.store.doc("all", "assess");
        b.addProperty("allAssessNum", all.has("count") ? all.get("count").getAsInt() : 0);
        return b;
    }

    private static JsonArray questions(String quesType) {
        return Store.seed("assess.json").getAsJsonObject().getAsJsonArray("1".equals(quesType) ? "1" : "2");
    }

    /** answers: the chosen itemId of each question, in order, comma separated; the points add up to the score. */
    private Object assessSubmit(Req r) {
        JsonArray questions = questions(r.p("quesType"));
        String[] answers = r.need("answers").split(",");
        if (answers.length != questions.size()) throw new Fail(Fail.ERROR, "请回答全部问题");
        int score = 0;
        for (int i = 0; i < answers.length; i++) {
            JsonElement chosen = null;
            for (JsonElement item : questions.get(i).getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("itemId").getAsString().equals(answers[i])) chosen = item;
            }
            if (chosen == null) throw new Fail(Fail.ERROR, "答案无效");
            score += chosen.getAsJsonObject().get("value").getAsInt();
        }
        JsonObject b = new JsonObject();
        for (JsonElement level : Store.seed("assess.json").getAsJsonObject().getAsJsonArray("levels")) {
            if (score <= level.getAsJsonObject().get("max").getAsInt()) {
                b = level.getAsJsonObject();
                break;
            }
        }
        b.remove("max");
        b.addProperty("score", score);
        b.addProperty("quesType", "1".equals(r.p("quesType")) ? 1 : 2);
        b.addProperty("insertDt", now("yyyy-MM-dd HH:mm:ss"));
        r.store.list(memberId(r), "assess").add(b);
        JsonObject all = r.store.doc("all", "assess");
        all.addProperty("count", all.has("count") ? all.get("count").getAsInt() + 1 : 1);
        return b;
    }

    /** The member's messages, newest first; a member's first look finds a welcome message. */
    private Object messages(Req r) {
        String mid = memberId(r);
        JsonObject seen = r.store.doc(mid, "messageCentre");
        if (!seen.has("welcomed")) {
            seen.addProperty("welcomed", true);
            addMessage(r.store, mid, "系统消息", "欢迎使用消息中心，系统通知、医生回复和活动消息都会显示在这里。");
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : newest(r.store.list(mid, "message"), "insertDt")) {
            JsonObject o = m.deepCopy();
            o.addProperty("status", m.get("read").getAsBoolean() ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    private static JsonObject message(Req r) {
        for (JsonObject m : r.store.list(memberId(r), "message")) if (m.get("id").getAsString().equals(r.p("id"))) return m;
        throw new Fail(Fail.ERROR, "消息不存在");
    }

    /** The tasks of the day "date" (done when the member has such a record that day) and the days with a sugar record. */
    private Object tasks(Req r) {
        String mid = memberId(r), date = r.need("date");
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject o : r.store.list(mid, "sugar")) days.add(o.get("recordTime").getAsString().substring(0, 10));
        JsonArray list = new JsonArray();
        for (String[] t : TASKS) {
            boolean done = false;
            for (JsonObject o : r.store.list(mid, t[1])) done |= o.has(t[2]) && o.get(t[2]).getAsString().startsWith(date);
            JsonObject task = new JsonObject();
            task.addProperty("title", t[0]);
            task.addProperty("done", done);
            list.add(task);
        }
        JsonObject b = new JsonObject();
        b.add("days", StandInServer.GSON.toJsonTree(days));
        b.add("list", list);
        return b;
    }

    /** Adds (o empty; paramLogId optional) or changes an exercise record {id, sportCalorieId, sportName, sportTime, inputDt}. */
    private static JsonObject saveSport(Req r, JsonObject o) {
        JsonObject type = null;
        for (JsonElement e : exercises(r)) if (e.getAsJsonObject().get("id").getAsString().equals(r.p("sportCalorieId"))) type = e.getAsJsonObject();
        if (type == null) throw new Fail(Fail.ERROR, "请选择运动类型");
        double minutes = num(r, "sportTime", "运动时长", 1, 1440);
        if (!r.need("inputDt").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) throw new Fail(Fail.ERROR, "时间格式不正确");
        if (!o.has("id")) {
            o.addProperty("id", r.store.nextId());
            if (!r.p("paramLogId").isEmpty()) o.addProperty("paramLogId", r.p("paramLogId"));
            r.store.list(memberId(r), "sport").add(o);
        }
        o.addProperty("sportCalorieId", type.get("id").getAsLong());
        o.addProperty("sportName", type.get("name").getAsString());
        o.addProperty("sportTime", (long) minutes);
        o.addProperty("inputDt", r.p("inputDt"));
        return obj(o.get("id"));
    }

    /** The exercise types of sports.json and the member's own (ADD_CUSTOM_EXERCISE_TYPE). */
    private static JsonArray exercises(Req r) {
        JsonArray a = Store.seed("sports.json").getAsJsonArray();
        for (JsonObject e : r.store.list(memberId(r), "customExercise")) a.add(e);
        return a;
    }

    private static JsonObject sport(Req r) {
        for (JsonObject o : r.store.list(memberId(r), "sport")) if (o.get("id").getAsString().equals(r.need("id"))) return o;
        throw new Fail(Fail.ERROR, "运动记录不存在");
    }

    private static JsonObject obj(JsonElement o) {
        JsonObject b = new JsonObject();
        b.add("obj", o);
        return b;
    }

    /** The member's items of a list (of one type, if given). */
    private static List<JsonObject> filter(Req r, String kind, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store.list(memberId(r), kind)) if (type == null || type.equals(o.get("type").getAsString())) out.add(o);
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> list, String timeField) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject o) -> o.has(timeField) ? o.get(timeField).getAsString() : "").reversed());
        return out;
    }

    private static double num(Req r, String key, String label, double min, double max) {
        try {
            double v = Double.parseDouble(r.need(key));
            if (v >= min && v <= max) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Fail(Fail.ERROR, "请输入正确的" + label);
    }

    private static String memberId(Req r) {
        return r.member().get("memberId").getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
