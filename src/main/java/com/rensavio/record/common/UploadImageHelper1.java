/*
 * Copies the item list at construction. start then runs every upload in order on a background
 * ComveeTask and passes the finished list to the listener afterwards. Each upload is a blocking
 * multipart post, and the first entry of the reply body gives url and key, joined by a slash.
 */
package com.rensavio.record.common;

import android.content.Context;
import android.text.TextUtils;

import com.rensavio.mvp.common.ConfigUrlMrg;
import com.tool.http.ComveeHttp;
import com.tool.http.ComveePacket;
import com.tool.http.ComveeTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片: uploads the chosen pictures one by one (UPLOAD_FILE) and hands back their addresses in the
 * same order, "" for a failed one. A picture already on the server (no local path) keeps its address.
 */
public class UploadImageHelper1 {

    public interface ImageUploadFinishListener {
        void allFinish(List<String> urls);
    }

    private final Context mContext;
    private final List<ImageItem4LocalImage> mItems;
    /**
     * May stay unset, in which case the results are dropped.
     */
    private ImageUploadFinishListener mListener;

    public UploadImageHelper1(Context context, List<ImageItem4LocalImage> items) {
        mContext = context.getApplicationContext();
        // Copied so later edits to the caller's list don't change what start uploads.
        mItems = new ArrayList<ImageItem4LocalImage>(items);
    }

    /**
     * Must be set before the uploads end, since onPostExecute reads it only then.
     */
    public void setAllfishListener(ImageUploadFinishListener listener) {
        mListener = listener;
    }

    public void start() {
        new ComveeTask<List<String>>() {
            @Override
            protected List<String> doInBackground() {
                List<String> urls = new ArrayList<String>();
                for (ImageItem4LocalImage item : mItems) {
                    // One entry per item keeps indexes aligned with the input. An item with an
                    // empty path yields its sourceImagePath, which may itself be null.
                    urls.add(TextUtils.isEmpty(item.getImagePath()) ? item.sourceImagePath : upload(item.getImagePath()));
                }
                return urls;
            }

            @Override
            protected void onPostExecute(List<String> urls) {
                if (mListener != null) {
                    mListener.allFinish(urls);
                }
            }
        }.execute();
    }

    private String upload(String path) {
        try {
            ComveeHttp http = new ComveeHttp(mContext, ConfigUrlMrg.UPLOAD_FILE);
            http.setUploadFileForKey("file", path);
            http.setPostValueForKey("platCode", "198");
            ComveePacket packet = ComveePacket.fromJsonString(http.startSyncRequestString());
            // A non-zero result code, and any exception from the request or the parsing, both end
            // in the empty string.
            if (packet.getResultCode() == 0) {
                JSONObject object = packet.getJSONArray("body").getJSONObject(0);
                // optString gives "" for a missing field, so a reply without key yields the url
                // followed by "/".
                return object.optString("url") + "/" + object.optString("key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
