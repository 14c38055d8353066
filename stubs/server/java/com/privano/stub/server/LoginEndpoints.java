// Stand-in for the app's backend: launch settings, SMS codes, login, registration, password reset,
// third-party login and phone binding, guest accounts and the first-login member profile.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class LoginEndpoints implements Area {
    /** Wrong passwords in a row before LOGIN locks the password (until an SMS login or a reset). */
    static final int MAX_TRIES = 5;
    /** Request param -> member field set by GUEST_REG and REG_FIRST_CREATE_MEMBER. */
    private static final String[][] PROFILE = {{"birthday", "birthday"}, {"sex", "sex"}, {"relation", "relation"},
            {"sugarType", "sugarType"}, {"height", "memberHeight"}, {"weight", "memberWeight"}, {"pregnancyCycle", "pregnancyCycle"}};
    /** MODIFY_MEMBER1 codes that are member fields; other codes are archive items. */
    private static final String MEMBER_CODES = ",sex,birthday,memberName,memberWeight,memberHeight,";

    @Override
    public void register(StandInServer s) {
        s.on("LOAD_HEALTH_INDEX", r -> r.store.launch);
        s.on("REG_VALIDATE", this::regValidate);
        s.on("SEND_SMS", r -> {
            r.store.sendSms(phone(r, "user_no"));
            return null;
        });
        s.on("CHECK_SMS", r -> {
            checkSms(r, r.need("user_no"), r.p("sms_valid_code"));
            return null;
        });
        s.on("LOGIN", this::login);
        s.on("REGIST", this::regist);
        s.on("RESET_PWD", this::resetPwd);
        s.on("THIRD_LOGIN", this::thirdLogin);
        s.on("GUEST_REG", this::guestReg);
        s.on("LOAD_SUGARTYPER", this::sugarTypes);
        s.on("REG_FIRST_CREATE_MEMBER", this::createMember);
        s.on("MODIFY_MEMBER1", this::modifyMember);
    }

    /** Pre-check before an SMS (type 1 register, 2 reset, 4 SMS login, 5 binding, 6 consult). */
    private Object regValidate(Req r) {
        String phone = phone(r, "user_no");
        String type = r.p("type");
        User u = r.store.userByPhone(phone);
        if (type.equals("1") && u != null) throw new Fail(Fail.ERROR, "该手机号已注册，请直接登录");
        if ((type.equals("2") || type.equals("4")) && u == null) throw new Fail(Fail.NO_USER, "该手机号尚未注册");
        JsonObject b = new JsonObject();
        b.addProperty("type", r.store.smsCount(phone) >= 3 ? 1 : 0); // the slider after 3 codes to one phone
        b.addProperty("timeStamp", String.valueOf(System.currentTimeMillis()));
        return b;
    }

    private Object login(Req r) {
        String phone = r.p("user_no");
        User u = r.store.userByPhone(phone);
        if (u == null) throw new Fail(Fail.NO_USER, "该手机号尚未注册，请先注册");
        if (r.p("loginType").equals("4")) {
            checkSms(r, phone, r.p("sms_valid_code"));
            r.store.useSms(phone);
        } else {
            if (u.failedLogins >= MAX_TRIES) throw locked();
            if (u.pwd == null || !u.pwd.equalsIgnoreCase(r.p("user_pwd"))) {
                if (++u.failedLogins >= MAX_TRIES) throw locked();
                // the app shows the first 12 characters as a title and the number after them
                throw new Fail(Fail.PWD_WRONG, "密码错误，您还可以再尝试" + (MAX_TRIES - u.failedLogins) + "次");
            }
        }
        u.failedLogins = 0;
        return loginBody(r, u);
    }

    private static Fail locked() {
        return new Fail(Fail.LOCKED, "密码输错次数已达到上限，请使用验证码登录或重置密码");
    }

    /** Creates the account (or turns the calling guest into it, isGuest=1) after CHECK_SMS. */
    private Object regist(Req r) {
        String phone = phone(r, "user_no");
        String pwd = r.need("user_pwd");
        if (r.store.userByPhone(phone) != null) throw new Fail(Fail.ERROR, "该手机号已注册，请直接登录");
        if (!r.store.smsChecked(phone)) throw new Fail(Fail.ERROR, "请先获取并填写短信验证码");
        User u = r.store.sessionUser(r.sessionID);
        if (!r.p("isGuest").equals("1") || u == null || !u.guest) u = r.store.addUser(phone, null);
        u.guest = false;
        u.phone = phone;
        u.pwd = pwd.toLowerCase();
        r.store.useSms(phone);
        loginBody(r, u);
        return null;
    }

    private Object resetPwd(Req r) {
        String phone = phone(r, "mobile");
        User u = r.store.userByPhone(phone);
        if (u == null) throw new Fail(Fail.NO_USER, "该手机号尚未注册");
        if (!r.store.smsChecked(phone)) throw new Fail(Fail.ERROR, "请先获取并填写短信验证码");
        u.pwd = r.need("newPwd").toLowerCase();
        u.failedLogins = 0;
        r.store.useSms(phone);
        return null;
    }

    /** Logs in a bound third-party account; with checkCode and userNo it binds it to that phone first. */
    private Object thirdLogin(Req r) {
        String key = r.need("loginType") + ":" + r.need("pid");
        User u = r.store.userByThird(key);
        if (u == null) {
            String phone = r.p("userNo");
            if (phone.isEmpty() || r.p("checkCode").isEmpty()) throw new Fail(Fail.NOT_BOUND, "该账号尚未绑定手机号");
            checkSms(r, phone, r.p("checkCode"));
            r.store.useSms(phone);
            u = r.store.userByPhone(phone);
            if (u == null) u = r.store.addUser(phone, null);
            u.thirdIds.add(key);
        }
        if (u.members.isEmpty()) {
            JsonObject m = r.store.addMember(u, r.p("nickname"));
            m.addProperty("picUrl", r.p("photoUrl"));
            m.addProperty("picPathS", r.p("photoUrl"));
            m.addProperty("sex", r.p("sex"));
        }
        return loginBody(r, u);
    }

    /** A visitor account with one member and the sample records of guest.json. */
    private Object guestReg(Req r) {
        User u = r.store.addUser(null, null);
        u.guest = true;
        JsonObject m = r.store.addMember(u, "游客");
        r.store.copySample("guest.json", m.get("memberId").getAsString());
        r.sessionID = r.store.login(u);
        return profileBody(r, m, "您正在体验示例数据，注册后可记录自己的数据");
    }

    /** Fills in the account's first member (made now if the account has none). */
    private Object createMember(Req r) {
        User u = r.user();
        String p = u.phone == null ? "" : u.phone;
        JsonObject m = u.members.isEmpty() ? r.store.addMember(u, p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p)
                : r.store.members.get(u.members.get(0));
        return profileBody(r, m, "");
    }

    private Object sugarTypes(Req r) {
        JsonArray all = Store.seed("sugartypes.json").getAsJsonArray(), obj = new JsonArray();
        for (JsonElement e : all) {
            JsonElement sex = e.getAsJsonObject().get("sex");
            if (sex == null || r.p("sex").isEmpty() || sex.getAsString().equals(r.p("sex"))) obj.add(e);
        }
        JsonObject b = new JsonObject();
        b.addProperty("success", true);
        b.add("obj", obj);
        return b;
    }

    /** Sets archive items (paramStr [{code,pcode,value}]) and the photo; the body is the photo URL. */
    private Object modifyMember(Req r) {
        JsonObject m = r.member();
        JsonObject archive = r.store.doc(m.get("memberId").getAsString(), "archive");
        JsonElement items = JsonParser.parseString(r.p("paramStr").isEmpty() ? "[]" : r.p("paramStr"));
        for (JsonElement e : items.getAsJsonArray()) {
            String code = e.getAsJsonObject().get("code").getAsString();
            JsonElement value = e.getAsJsonObject().get("value");
            (MEMBER_CODES.contains("," + code + ",") ? m : archive).add(code, value);
        }
        if (!r.p("perRealPhoto").isEmpty()) {
            m.addProperty("picPath", r.p("perRealPhoto"));
            m.addProperty("picPathS", m.get("picUrl").getAsString() + r.p("perRealPhoto"));
        }
        return m.get("picUrl").getAsString() + m.get("picPath").getAsString();
    }

    /** Opens a session: sessionID for the account, sessionMemberID for its default member ("" if none). */
    private static JsonObject loginBody(Req r, User u) {
        JsonObject m = u.members.isEmpty() ? null : r.store.members.get(u.members.get(0));
        r.sessionID = r.store.login(u);
        r.sessionMemberID = m == null ? "" : r.store.memberSession(m);
        JsonObject b = new JsonObject();
        b.addProperty("ifLogin", m == null || m.get("birthday").getAsString().isEmpty());
        b.addProperty("loginType", r.p("loginType").isEmpty() ? 0 : Integer.parseInt(r.p("loginType")));
        b.addProperty("isGuest", u.guest ? "1" : "0");
        b.addProperty("password", u.pwd);
        JsonObject mb = m == null ? new JsonObject() : m.deepCopy();
        mb.addProperty("userId", u.id);
        if (m == null) mb.addProperty("memberName", "");
        b.add("member", mb);
        return b;
    }

    /** Stores the profile params on the member, opens its member session and assesses it. */
    private static JsonObject profileBody(Req r, JsonObject m, String testMsg) {
        for (String[] f : PROFILE) if (!r.p(f[0]).isEmpty()) m.addProperty(f[1], r.p(f[0]));
        JsonObject archive = r.store.doc(m.get("memberId").getAsString(), "archive");
        if (!r.p("callreason").isEmpty()) archive.addProperty("JBDAJWS001", r.p("callreason"));
        if (!r.p("diabetesTime").isEmpty()) archive.addProperty("JBDAJWS00101", r.p("diabetesTime"));
        r.sessionMemberID = r.store.memberSession(m);
        double h = num(m, "memberHeight") / 100, bmi = h > 0 ? num(m, "memberWeight") / (h * h) : 0;
        String describe = bmi == 0 ? "" : String.format("BMI %.1f，%s", bmi, bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
        m.addProperty("describe", describe);
        String plan = "";
        for (JsonElement e : Store.seed("sugartypes.json").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("sugarType").getAsString().equals(m.get("sugarType").getAsString())) plan = t.get("plan").getAsString();
        }
        JsonObject b = new JsonObject();
        b.addProperty("diabetes_plan", plan);
        b.addProperty("score_describe", describe);
        b.addProperty("score", bmi == 0 ? 0 : Math.max(0, 100 - Math.round(Math.abs(bmi - 21.75) * 6)));
        b.addProperty("testMsg", testMsg);
        b.addProperty("ifLogin", false);
        b.add("member", m.deepCopy());
        return b;
    }

    private static double num(JsonObject m, String key) {
        try {
            return Double.parseDouble(m.get(key).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String phone(Req r, String key) {
        if (!r.p(key).matches("1\\d{10}")) throw new Fail(Fail.ERROR, "请输入正确的手机号码");
        return r.p(key);
    }

    private static void checkSms(Req r, String phone, String code) {
        if (!r.store.checkSms(phone, code)) throw new Fail(Fail.BAD_SMS, "验证码错误");
    }
}
