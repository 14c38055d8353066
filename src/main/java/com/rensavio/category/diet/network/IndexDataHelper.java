/*
 * Fetches JSON from the URL given at construction and reduces its "body" object to a map with
 * three keys. getUrl supplies the address to the inherited network code, parseResponseJsonData
 * builds the map, and onDoInMainThread passes the status and value to the listener registered with
 * setPostFinishInterface.
 */
package com.rensavio.category.diet.network;

import com.rensavio.category.drug.PostFinishInterface;
import com.tool.http.TnbBaseNetwork;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the diet page's guide: postFinish(0, Map{"urltitle", "description" (JSONObject),
 * "proclamationUrl"}) on the main thread, or postFinish(1, message) on failure.
 */
public class IndexDataHelper extends TnbBaseNetwork {

    private final String url;
    private PostFinishInterface postFinishInterface;

    public IndexDataHelper(String url) {
        this.url = url;
    }

    /**
     * Register the listener before the request completes. If no listener is set, onDoInMainThread
     * drops the result, because it checks for null.
     */
    public void setPostFinishInterface(PostFinishInterface postFinishInterface) {
        this.postFinishInterface = postFinishInterface;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected Object parseResponseJsonData(JSONObject response) {
        // optString turns a missing key into an empty string and optJSONObject turns it into null,
        // so neither throws. The map therefore always holds all three keys.
        JSONObject body = response.optJSONObject("body");
        Map<String, Object> map = new HashMap<>();
        map.put("urltitle", body.optString("urltitle"));
        map.put("description", body.optJSONObject("description"));
        map.put("proclamationUrl", body.optString("proclamationUrl"));
        return map;
    }

    @Override
    protected void onDoInMainThread(int status, Object value) {
        if (postFinishInterface != null) {
            // Any status other than SUCCESS is reported as 1, and the value is passed on
            // unchanged.
            postFinishInterface.postFinish(status == SUCCESS ? 0 : 1, value);
        }
    }
}
