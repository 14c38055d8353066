/*
 * A single shared instance caches the device's images in a map keyed by folder name, filled by one
 * MediaStore query sorted newest first. init must run before the first list request, and only the
 * application context is kept. A list request rebuilds the cache when asked or when it is empty,
 * then returns a new list over the cached buckets.
 */
package com.rensavio.record.common;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures (MediaStore), grouped by folder, newest first.
 */
public class AlbumHelper {
    private static final AlbumHelper instance = new AlbumHelper();
    private Context context;
    /**
     * LinkedHashMap keeps folders in first-seen order, so the folder holding the newest picture
     * comes first.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();

    public static AlbumHelper getHelper() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** @param refresh read the album again even when it was read before */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        // An album with no pictures leaves the map empty, so every call queries again.
        if (refresh || buckets.isEmpty()) {
            buckets.clear();
            String[] cols = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Columns are read by their position in cols: 0 is the id, 1 the file path, 2 the
            // folder name. A null cursor skips the loop.
            while (c != null && c.moveToNext()) {
                ImageBucket b = buckets.get(c.getString(2));
                if (b == null) {
                    b = new ImageBucket();
                    b.bucketName = c.getString(2);
                    buckets.put(b.bucketName, b);
                }
                ImageItem4LocalImage item = new ImageItem4LocalImage();
                item.setImageId(c.getString(0));
                item.imagePath = c.getString(1);
                b.imageList.add(item);
            }
            if (c != null) {
                c.close();
            }
        }
        // A new list is returned, so callers can't reorder the cache, but the bucket objects
        // inside are shared.
        return new ArrayList<>(buckets.values());
    }
}
