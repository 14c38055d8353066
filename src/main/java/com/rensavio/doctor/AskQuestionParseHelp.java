/*
 * Turns one message's JSON text into a NewAskModel row, found by memberId plus sid, so a message
 * that arrives twice updates one row instead of adding another. Child rows for service cards and
 * news links are replaced by sid before the message row is saved or updated. Any parse or database
 * failure is caught and gives a null result, which the list loader counts as not stored.
 */
package com.rensavio.doctor;

import android.database.DatabaseUtils;

import com.privano.FinalDb;
import com.privano.util.TimeUtil;
import com.rensavio.doctor.model.HyperLinkItem;
import com.rensavio.doctor.model.NewAskModel;
import com.rensavio.doctor.model.ServerListModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Stores a consultation message in the JSON form the app sends
 * ({doctorId, memberId, msgType, insertDt, sid, msgContent, ownerType, doctorName, isDispose,
 * dataStr{content, emoticonContent, attachType, attachList, list, newsList}}).
 */
public class AskQuestionParseHelp {

    /**
     * Inserts the message, or updates the stored row with the same sid (an own message coming
     * back is then marked sent). Cards (type 12) and links (46, 54) are stored before the row.
     * Returns the stored row, or null when the text is no message.
     */
    public static NewAskModel insertLocalMessage(String json, FinalDb db, String memberId, long timestamp) {
        try {
            JSONObject msg = new JSONObject(json);
            JSONObject data = msg.optJSONObject("dataStr");
            // dataStr may come as a nested object or as a JSON string. When it is absent, the "{}"
            // default gives an empty object, and a string that is not JSON throws and ends in
            // null.
            if (data == null) {
                data = new JSONObject(msg.optString("dataStr", "{}"));
            }
            String sid = msg.getString("sid");
            // Both values go into the where clause, memberId through Long.parseLong, so "1024"
            // with sid abc gives memberId=1024 and sid='abc'; a non-numeric memberId throws.
            String where = "memberId=" + Long.parseLong(memberId) + " and sid=" + DatabaseUtils.sqlEscapeString(sid);
            List<NewAskModel> old = db.findAllByWhere(NewAskModel.class, where);
            // The first matching row is reused so its id carries through to the update at the end.
            NewAskModel model = old.isEmpty() ? new NewAskModel() : old.get(0);
            model.setSid(sid);
            model.setMemberId(Long.parseLong(memberId));
            // Falls back to studioId, then to 0, when doctorId is absent.
            model.setDoctorId(msg.optLong("doctorId", msg.optLong("studioId")));
            model.setDoctorName(msg.optString("doctorName"));
            model.setMsgType(msg.optInt("msgType"));
            model.setMsgContent(msg.optString("msgContent"));
            model.setOwnerType(msg.optInt("ownerType"));
            model.setIsDispose(msg.optInt("isDispose"));
            model.setContent(data.optString("content"));
            // Without emoticonContent the plain content is used, so both fields are filled.
            model.setEmoticonContent(data.optString("emoticonContent", data.optString("content")));
            JSONArray attach = data.optJSONArray("attachList");
            if (attach != null && attach.length() > 0) {
                model.setAttachList(attach.toString());
                model.setAttachType(attach.getJSONObject(0).optString("attachType"));
                model.setVoiceMins(attach.getJSONObject(0).optInt("voiceMins"));
            } else {
                model.setAttachType(data.optString("attachType", "2"));
            }
            // Time fields are set only on first insert, so a later update of the same sid keeps
            // its original place in time.
            if (old.isEmpty()) {
                model.setTimeStamp(timestamp);
                model.setInsertDt(msg.optString("insertDt", TimeUtil.fomateTime(timestamp, "yyyy-MM-dd HH:mm:ss")));
            }
            model.setMessageState(2);
            String sidWhere = "sid=" + DatabaseUtils.sqlEscapeString(sid);
            JSONArray list = data.optJSONArray("list");
            if (model.getMsgType() == 12 && list != null) {
                // Old cards of this sid are deleted first so a repeated message does not duplicate
                // them.
                db.deleteByWhere(ServerListModel.class, sidWhere);
                for (int i = 0; i < list.length(); i++) {
                    ServerListModel item = new ServerListModel();
                    item.setSid(sid);
                    item.setTitle(list.getJSONObject(i).optString("title"));
                    item.setUrl(list.getJSONObject(i).optString("url"));
                    db.save(item);
                }
            }
            JSONArray news = data.optJSONArray("newsList");
            if ((model.getMsgType() == 46 || model.getMsgType() == 54) && news != null) {
                db.deleteByWhere(HyperLinkItem.class, sidWhere);
                for (int i = 0; i < news.length(); i++) {
                    HyperLinkItem item = new HyperLinkItem();
                    item.setSid(sid);
                    item.setTitle(news.getJSONObject(i).optString("title"));
                    item.setUrl(news.getJSONObject(i).optString("url"));
                    db.save(item);
                }
            }
            if (old.isEmpty()) {
                db.save(model);
                // The saved row is read back with the same where clause, so the caller gets the
                // row as stored.
                model = db.findAllByWhere(NewAskModel.class, where).get(0);
            } else {
                db.update(model);
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
