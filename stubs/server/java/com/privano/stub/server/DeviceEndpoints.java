// Stand-in for the app's backend: a member's meters (bind by serial, list, unbind), sugar sharing by
// QR code (the member's share code; scanning it links the two members) and the sharing partners.
package com.privano.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeviceEndpoints implements Area {
    /** Most partners a member may have. */
    static final int MAX_PARTNERS = 10;
    private static final String ALL = "all";

    @Override
    public void register(StandInServer s) {
        s.on("DEVICE_LIST", r -> {
            JsonObject b = new JsonObject();
            b.add("list", StandInServer.GSON.toJsonTree(r.store.list(id(r.member()), "devices")));
            return b;
        });
        s.on("MACHINE_ADD", this::machineAdd);
        s.on("MACHINE_REMOVE", this::machineRemove);
        s.on("LOAD_MEMBERI", this::partners);
        s.on("DEL_MEMBERI", r -> {
            String me = id(r.member());
            if (!shares(r).removeIf(x -> x.get("sid").getAsString().equals(r.need("sid"))
                    && (x.get("sharer").getAsString().equals(me) || x.get("viewer").getAsString().equals(me)))) {
                throw new Fail(Fail.ERROR, "关联不存在或已解除");
            }
            return null;
        });
    }

    /** machineId = MD5 of the scanned text: a meter's serial binds it, a share code links the members. */
    private Object machineAdd(Req r) {
        JsonObject m = r.member();
        String me = id(m), code = r.need("machineId");
        JsonObject b = new JsonObject();
        String sharer = r.store.doc(ALL, "shareCodes").has(code) ? r.store.doc(ALL, "shareCodes").get(code).getAsString() : null;
        if (sharer != null) {
            if (sharer.equals(me)) throw new Fail(Fail.ERROR, "不能关联自己的二维码");
            for (JsonObject x : shares(r)) {
                if (x.get("sharer").getAsString().equals(sharer) && x.get("viewer").getAsString().equals(me)) throw new Fail(Fail.ERROR, "已关联该成员");
            }
            if (count(r, sharer) >= MAX_PARTNERS || count(r, me) >= MAX_PARTNERS) throw new Fail(Fail.ERROR, "关联成员已达上限");
            JsonObject x = new JsonObject();
            x.addProperty("sid", String.valueOf(r.store.nextId()));
            x.addProperty("sharer", sharer);
            x.addProperty("viewer", me);
            x.addProperty("insertDt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            shares(r).add(x);
            b.addProperty("code", "0001");
            return b;
        }
        JsonObject device = null;
        for (JsonElement e : Store.seed("devices.json").getAsJsonArray()) {
            if (Store.md5(e.getAsJsonObject().get("sn").getAsString()).equals(code)) device = e.getAsJsonObject();
        }
        if (device == null) throw new Fail(Fail.ERROR, "设备编码不存在，请确认后重新输入");
        for (String other : r.store.members.keySet()) {
            for (JsonObject d : r.store.list(other, "devices")) {
                if (d.get("machineId").getAsString().equals(code)) throw new Fail(Fail.ERROR, other.equals(me) ? "您已绑定该设备" : "该设备已被其他成员绑定");
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("machineId", code);
        d.addProperty("machineType", r.p("machineType"));
        d.addProperty("machineName", device.get("machineName").getAsString());
        d.addProperty("machineCode", device.get("sn").getAsString());
        d.addProperty("memberName", m.get("memberName").getAsString());
        d.addProperty("machinePic", device.get("machinePic").getAsString());
        d.addProperty("machineBigPic", device.get("machineBigPic").getAsString());
        r.store.list(me, "devices").add(d);
        m.addProperty("hasMachine", 1);
        b.addProperty("code", "0000");
        return b;
    }

    private Object machineRemove(Req r) {
        JsonObject m = r.member();
        List<JsonObject> devices = r.store.list(id(m), "devices");
        if (!devices.removeIf(d -> d.get("machineId").getAsString().equals(r.need("machineId")))) throw new Fail(Fail.ERROR, "该设备未绑定");
        m.addProperty("hasMachine", devices.isEmpty() ? 0 : 1);
        return null;
    }

    /** The member's share code (made once) and partners: type "1" = I share with them, "2" = they share with me. */
    private Object partners(Req r) {
        String me = id(r.member());
        JsonObject doc = r.store.doc(me, "share");
        if (!doc.has("code")) {
            doc.addProperty("code", "tnbshare:" + UUID.randomUUID().toString().replace("-", ""));
            r.store.doc(ALL, "shareCodes").addProperty(Store.md5(doc.get("code").getAsString()), me);
        }
        JsonArray list = new JsonArray();
        int mine = 0;
        for (JsonObject x : shares(r)) {
            boolean iShare = x.get("sharer").getAsString().equals(me);
            if (!iShare && !x.get("viewer").getAsString().equals(me)) continue;
            mine += iShare ? 1 : 0;
            String other = x.get(iShare ? "viewer" : "sharer").getAsString();
            JsonObject om = r.store.members.get(other);
            JsonObject e = new JsonObject();
            e.addProperty("memberRelationId", x.get("sid").getAsString());
            e.addProperty("sid", x.get("sid").getAsString());
            e.addProperty("memberId", Long.parseLong(other));
            e.addProperty("memberName", om.get("memberName").getAsString());
            e.addProperty("memberPhoto", om.get("picUrl").getAsString() + om.get("picPath").getAsString());
            e.addProperty("type", iShare ? "1" : "2");
            e.addProperty("userNo", phone(r, other));
            e.addProperty("insertDt", x.get("insertDt").getAsString());
            e.addProperty("isConfirm", 1);
            list.add(e);
        }
        JsonObject b = new JsonObject();
        b.addProperty("totleSize", String.valueOf(MAX_PARTNERS));
        b.addProperty("listSize", list.size());
        b.addProperty("myRelationSize", mine);
        b.addProperty("shareQRCode", doc.get("code").getAsString());
        b.addProperty("wxShareUrl", CircleEndpoints.base(r) + "share?code=" + doc.get("code").getAsString().substring(9));
        b.addProperty("wxShareContent", "扫一扫我的二维码，随时查看我的血糖记录");
        JsonArray context = new JsonArray();
        context.add("关联后，对方可以查看您近90天的血糖记录");
        context.add("对方测量的血糖异常时，您也能及时知道");
        context.add("可随时解除关联");
        b.add("shareContext", context);
        b.add("list", list);
        return b;
    }

    /** True when the member memberId shares its sugar data with the caller (for TENDENCY_POINT_LIST's memberId). */
    static boolean sharesWith(Req r, String memberId) {
        String me = id(r.member());
        return shares(r).stream().anyMatch(x -> x.get("sharer").getAsString().equals(memberId) && x.get("viewer").getAsString().equals(me));
    }

    private static List<JsonObject> shares(Req r) {
        return r.store.list(ALL, "shares");
    }

    private static int count(Req r, String member) {
        return (int) shares(r).stream().filter(x -> x.get("sharer").getAsString().equals(member) || x.get("viewer").getAsString().equals(member)).count();
    }

    private static String phone(Req r, String member) {
        for (User u : r.store.users) if (u.members.contains(member)) return u.phone == null ? "" : u.phone;
        return "";
    }

    private static String id(JsonObject member) {
        return member.get("memberId").getAsString();
    }
}
