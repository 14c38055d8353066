/*
 * Decodes the input image at a size near 640 px, shows it and, on "确定", cuts a centred region of
 * the requested ratio, caps its width at 640, saves it as PNG and returns the options as the
 * result. ClipOptions carries the ratio and both paths in each direction through its Bundle form.
 * clip relies on mBitmap from onLaunch, and that holds because the confirm button is only
 * installed after a successful decode.
 */
package com.rensavio.mvp.ui.personalcenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;

import java.io.FileOutputStream;

/**
 * 裁剪图片: shows the input image; "确定" cuts the largest centred part of the aspect ratio
 * aspectX:aspectY (at most 640 px wide), writes it to the output path as PNG and returns the
 * options to the previous screen.
 */
public class ClipImageFragment extends BaseFragment {
    private static final int MAX_WIDTH = 640;
    private ClipOptions mOptions;
    private Bitmap mBitmap;

    /**
     * Starts an options chain with a 1:1 ratio and no paths.
     */
    public static ClipOptions prepare() {
        return new ClipOptions();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.clip_image_frag;
    }

    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        mOptions = ClipOptions.createFromBundle(bundle);
        TitleBarView barView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        barView.setLeftDefault(this);
        barView.setTitle("裁剪");
        // The first pass reads only the size, so the sample size is chosen before any pixels are
        // allocated.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mOptions.inputPath, o);
        o.inJustDecodeBounds = false;
        // This is the integer ratio of the short side to 640, never below 1, and the decoder
        // applies it as a power of two. Example: a 3000×4000 image gives 3000/640 = 4, so it
        // decodes at 750×1000; a 500 px short side gives 0, which is raised to 1.
        o.inSampleSize = Math.max(1, Math.min(o.outWidth, o.outHeight) / MAX_WIDTH);
        mBitmap = BitmapFactory.decodeFile(mOptions.inputPath, o);
        if (mBitmap == null) {
            showToast("图片读取失败");
            return;
        }
        ((ImageView) findViewById(R.id.iv_clip)).setImageBitmap(mBitmap);
        barView.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        int w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Takes the widest crop of the ratio that fits: the width matching the full height,
        // limited by the bitmap width. Multiplying before dividing keeps integer precision.
        // Example: 750×1000 at 1:1 gives cw = min(750, 1000) = 750, ch = 750 and origin (0, 125).
        int cw = Math.min(w, h * mOptions.aspectX / mOptions.aspectY);
        int ch = cw * mOptions.aspectY / mOptions.aspectX;
        Bitmap clip = Bitmap.createBitmap(mBitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        // Only crops wider than 640 are scaled, and the ratio is kept, so 750×750 becomes 640×640.
        if (cw > MAX_WIDTH) {
            clip = Bitmap.createScaledBitmap(clip, MAX_WIDTH, MAX_WIDTH * ch / cw, true);
        }
        // The stream closes on both paths; on failure the screen stays open and no result is sent.
        try (FileOutputStream out = new FileOutputStream(mOptions.outputPath)) {
            clip.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        }
        // Returns the options unchanged, so the caller finds the file through getOutputPath.
        FragmentMrg.toBack(getActivity(), mOptions.toBundle());
    }

    /**
     * What to clip and where to put it; travels as the screen's arguments and comes back as its
     * result.
     */
    public static class ClipOptions {
        /**
         * Default ratio 1:1; createFromBundle also uses it for missing keys.
         */
        private int aspectX = 1;
        private int aspectY = 1;
        private String inputPath;
        private String outputPath;

        public ClipOptions aspectX(int x) {
            aspectX = x;
            return this;
        }

        public ClipOptions aspectY(int y) {
            aspectY = y;
            return this;
        }

        public ClipOptions inputPath(String path) {
            inputPath = path;
            return this;
        }

        public ClipOptions outputPath(String path) {
            outputPath = path;
            return this;
        }

        public String getOutputPath() {
            return outputPath;
        }

        /** Opens the clip screen; its result reaches the caller's onFragmentResult. */
        public void startForResultBundle(FragmentActivity activity) {
            FragmentMrg.toFragment(activity, ClipImageFragment.class, toBundle(), true);
        }

        /**
         * These keys must match the ones read in createFromBundle.
         */
        Bundle toBundle() {
            Bundle b = new Bundle();
            b.putInt("aspectX", aspectX);
            b.putInt("aspectY", aspectY);
            b.putString("inputPath", inputPath);
            b.putString("outputPath", outputPath);
            return b;
        }

        public static ClipOptions createFromBundle(Bundle b) {
            return prepare().aspectX(b.getInt("aspectX", 1)).aspectY(b.getInt("aspectY", 1))
                    .inputPath(b.getString("inputPath")).outputPath(b.getString("outputPath"));
        }
    }
}
