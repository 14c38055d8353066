/*
 * Shows one picture full screen from the picUrl extra. A tap on the image closes the screen. A
 * long press takes the bitmap now on display and opens a save popup anchored at the bottom.
 */
package com.rensavio.trj.dietcircles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privano.tnb.R;
import com.rensavio.trj.dietcircles.widget.SaveImagePopupWindow;

/**
 * 查看大图: one picture of a post (extra picUrl) on a black screen; a tap closes it, a long press
 * offers to save it to the gallery. flag 1 = from the circle feed, 0 = from search or my posts.
 */
public class ImageShowerActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_shower_activity);
        mImage = (ImageView) findViewById(R.id.iv_shower);
        mImage.setOnClickListener(this);
        mImage.setOnLongClickListener(this);
        // asBitmap loads the picture as a Bitmap, so once loading ends the view holds a
        // BitmapDrawable that the long-press handler can read; the placeholder shows until then.
        Glide.with(this).load(getIntent().getStringExtra("picUrl")).asBitmap().placeholder(R.drawable.default_image).into(mImage);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onLongClick(View v) {
        Drawable drawable = mImage.getDrawable();
        // Any other drawable shows no popup, and the press still counts as handled.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            SaveImagePopupWindow popupWindow = new SaveImagePopupWindow(this);
            popupWindow.setBitMap(bitmap);
            popupWindow.showAtLocation(mImage, Gravity.BOTTOM, 0, 0);
        }
        // Returning true consumes the long press, so onClick does not also run and close the
        // screen when the finger lifts.
        return true;
    }
}
