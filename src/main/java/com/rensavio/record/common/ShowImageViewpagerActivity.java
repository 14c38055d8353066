/*
 * getIntent copies the pictures into a list extra along with the start position. onCreate reads
 * them back into a black ViewPager whose pages are built on demand. Each page shows the local file
 * when localPath is set, or else the big server picture through Glide, and touching a page
 * finishes the activity.
 */
package com.rensavio.record.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, one page each, from the tapped one on; a tap closes it.
 */
public class ShowImageViewpagerActivity extends Activity {

    /** @param type 1 pictures of the feed, 0 the user's own (the thumbnails are not needed here) */
    public static Intent getIntent(Activity activity, List<NetPic> pics, int position, List<ImageView> thumbs, int type) {
        // type and thumbs are not read; feed pictures and the user's own open this same class.
        return getIntent(activity, ShowImageViewpagerActivity.class, pics, position);
    }

    /**
     * Package-private so subclasses in this package can aim the same extras at themselves.
     */
    static Intent getIntent(Activity activity, Class<?> cls, List<NetPic> pics, int position) {
        Intent intent = new Intent(activity, cls);
        // Copied into an ArrayList, which is Serializable whatever list type the caller passed;
        // NetPic is Serializable too.
        intent.putExtra("pics", (Serializable) new ArrayList<>(pics));
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "pics" extra this is null and getCount throws, so the activity must be
        // started through getIntent.
        final List<NetPic> pics = (List<NetPic>) getIntent().getSerializableExtra("pics");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(ShowImageViewpagerActivity.this);
                NetPic pic = pics.get(position);
                // localPath wins, so a picture not yet uploaded shows from disk even when
                // addresses are set.
                if (!TextUtils.isEmpty(pic.localPath)) {
                    img.setImageBitmap(BitmapFactory.decodeFile(pic.localPath));
                } else {
                    Glide.with(ShowImageViewpagerActivity.this).load(pic.picBig).into(img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page has to be added to the container and returned itself, because
                // isViewFromObject compares by identity.
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // ViewPager calls this for pages it no longer keeps, so only pages near the
                // current one stay attached.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index can be checked against the pages, and ViewPager
        // clamps an out-of-range position.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
