/*
 * Wraps a reply body as a JSONObject with accessors for the envelope's result code and message.
 * The byte factory decodes UTF-8 first, and malformed JSON throws JSONException.
 */
package com.tool.http;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * A reply envelope: res_code (0 = success), res_msg, sessionID, sessionMemberID, body.
 */
public class ComveePacket extends JSONObject {

    public ComveePacket(String json) throws JSONException {
        super(json);
    }

    public static ComveePacket fromJsonString(byte[] data) throws JSONException {
        return fromJsonString(new String(data, Charset.forName("UTF-8")));
    }

    public static ComveePacket fromJsonString(String json) throws JSONException {
        return new ComveePacket(json);
    }

    public int getResultCode() {
        // A missing res_code reads -1, so it never equals the success value 0.
        return optInt("res_code", -1);
    }

    public String getResultMsg() {
        return optString("res_msg");
    }
}
