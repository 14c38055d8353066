/*
 * Reuses the parent viewer unchanged and only makes itself the Intent's target class; the
 * thumbnail list is accepted but never read.
 */
package com.rensavio.record.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import java.util.List;

/**
 * The full-screen pictures of a diet record (as ShowImageViewpagerActivity).
 */
public class ShowImageViewpager2Activity extends ShowImageViewpagerActivity {

    public static Intent getIntent(Activity activity, List<NetPic> pics, int position, List<ImageView> thumbs) {
        return getIntent(activity, ShowImageViewpager2Activity.class, pics, position);
    }
}
