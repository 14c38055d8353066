/*
 * Fits BaseHttpRequest to the backend's reply envelope. res_code is translated to the base result
 * codes, res_msg becomes the description and every form gets the session ids. A successful reply's
 * session ids are stored before the base class handles it.
 */
package com.tool.http;

import com.loopj.android.http.RequestParams;
import com.privano.BaseApplication;
import com.privano.network.BaseHttpRequest;
import com.tool.UserMrg;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A form POST to the app's backend. Every request carries the session ids; every reply is the
 * envelope {res_code (0 = success), res_msg, sessionID, sessionMemberID, body}.
 */
public abstract class TnbBaseNetwork extends BaseHttpRequest {

    @Override
    protected int getResultCode(JSONObject response) {
        // A reply without res_code counts as TIME_OUT; 0 becomes SUCCESS, and any other code, such
        // as 3, passes through unchanged.
        int code = response.optInt("res_code", TIME_OUT);
        return code == 0 ? SUCCESS : code;
    }

    @Override
    protected String getResultDesc(JSONObject response) {
        return response.optString("res_msg");
    }

    @Override
    protected void initRequestEntity(RequestParams params) {
        BaseApplication cxt = BaseApplication.getInstance();
        params.put("sessionID", UserMrg.getSessionId(cxt));
        params.put("sessionMemberID", UserMrg.getMemberSessionId(cxt));
    }

    @Override
    protected void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // The session ids of a successful reply are stored before anyone reads the reply.
        if (response != null && response.optInt("res_code", TIME_OUT) == 0) {
            BaseApplication cxt = BaseApplication.getInstance();
            // The has checks keep an id the reply leaves out from overwriting the stored one.
            if (response.has("sessionID")) {
                UserMrg.setSessionId(cxt, response.optString("sessionID"));
            }
            if (response.has("sessionMemberID")) {
                UserMrg.setMemberSessionId(cxt, response.optString("sessionMemberID"));
            }
        }
        super.onSuccess(statusCode, headers, response);
    }
}
