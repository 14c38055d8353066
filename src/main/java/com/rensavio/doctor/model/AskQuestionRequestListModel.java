/*
 * Posts studioId, endDt and a fixed rows=20 to the message list endpoint, then passes each
 * returned row through AskQuestionParseHelp under the default member's id. The pager fields and
 * doctorName go into a PageModel. onStored runs with the count of rows that parsed, and only then
 * does callBack get the page. Subclasses hook onStored, as AskQuestionRefreshModel does.
 */
package com.rensavio.doctor.model;

import android.content.Context;

import com.privano.FinalDb;
import com.rensavio.doctor.AskQuestionParseHelp;
import com.rensavio.mvp.common.ConfigUrlMrg;
import com.rensavio.mvp.http.NetworkCallBack;
import com.rensavio.mvp.http.ObjectLoader;
import com.tool.UserMrg;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the page of a studio's messages sent before a time and stores them in the local database,
 * then reports callBack(0, 0, PageModel), or callBack(0, code, error text).
 */
public class AskQuestionRequestListModel {
    /** URL identifier of the request (HOST + "api/" + name, like the ConfigUrlMrg fields). */
    public static final String URL_NAME = "ASK_QUESTION_LIST";
    private final NetworkCallBack callBack;
    private final FinalDb finalDb;
    private final String studioId;

    public AskQuestionRequestListModel(Context context, NetworkCallBack callBack, FinalDb finalDb, String studioId) {
        this.callBack = callBack;
        this.finalDb = finalDb;
        this.studioId = studioId;
    }

    /** endDt: "yyyy-MM-dd HH:mm:ss"; the newest 20 messages before it are loaded. */
    public void starLoader(String endDt) {
        ObjectLoader<String> loader = new ObjectLoader<>();
        loader.putPostValue("studioId", studioId);
        loader.putPostValue("endDt", endDt);
        loader.putPostValue("rows", "20");
        loader.loadBodyObject(String.class, ConfigUrlMrg.HOST + "api/" + URL_NAME, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean isCache, String body) {
                PageModel page = new PageModel();
                int stored = 0;
                try {
                    JSONObject obj = new JSONObject(body);
                    JSONObject pager = obj.getJSONObject("pager");
                    // doctorName stays null, not "", when the reply lacks it.
                    page.doctorName = obj.optString("doctorName", null);
                    page.currentPage = pager.optInt("currentPage");
                    page.totalPages = pager.optInt("totalPages");
                    page.totalRows = pager.optInt("totalRows");
                    JSONArray rows = obj.getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // Each row's own timeStamp (0 when absent) is what gets stored on first
                        // insert; rows that return null are not counted.
                        if (AskQuestionParseHelp.insertLocalMessage(row.toString(), finalDb, UserMrg.DEFAULT_MEMBER.mId, row.optLong("timeStamp")) != null) {
                            stored++;
                        }
                    }
                } catch (Exception e) {
                    // Bad JSON or a missing pager or rows field reports code 1 and skips onStored;
                    // rows already stored before the failure stay in the database.
                    callBack.callBack(0, 1, "消息解析失败");
                    return;
                }
                // Order matters: the listener hears the count before callBack receives the page.
                onStored(stored);
                callBack.callBack(0, 0, page);
            }

            @Override
            public void onCodeDesc(int code, String desc) {
                // Server or network errors pass their code through, and a null description becomes
                // an empty string.
                callBack.callBack(0, code, desc == null ? "" : desc);
            }
        });
    }

    /** Called with the number of rows stored, before the callback. */
    protected void onStored(int count) {
    }
}
