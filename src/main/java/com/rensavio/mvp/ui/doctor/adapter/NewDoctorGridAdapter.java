/*
 * Feeds a two-column grid of configured images and sizes both the images and the grid container
 * from the first image that loads. The caller passes the grid view to the constructor and then
 * calls setList. Each getView loads configPic through loadIntoUseFitWidth, whose Glide listener
 * scales the image to its view width, stores that height in imageHeight and sets the grid's height
 * once, recording it in gridViewHeight. Later images reuse the stored height, and setList clears
 * both values so the next load measures again.
 */
package com.rensavio.mvp.ui.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.model.doctor.model.NewDoctorHomeModel;

import java.util.List;

public class NewDoctorGridAdapter extends BaseAdapter {
    List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> list;
    /**
     * -1 means not yet measured; both heights are filled in when the first image finishes loading.
     */
    private int gridViewHeight = -1;
    private int imageHeight = -1;

    /**
     * Its layout params are cast to LinearLayout.LayoutParams, so the grid must sit in a
     * LinearLayout.
     */
    private View gridView;

    public NewDoctorGridAdapter(View grid) {
        this.gridView = grid;
    }

    public void setList(List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> list) {
        this.list = list;
        gridViewHeight = -1;
        imageHeight = -1;
        notifyDataSetChanged();
    }

    public List<NewDoctorHomeModel.ConfigBean.ConfigColumnBean> getList() {
        return this.list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The row is inflated without a parent and reused when the grid passes back an old
            // view; only the image is rebound.
            view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.index_zone_layout, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.img_icon);
        NewDoctorHomeModel.ConfigBean.ConfigColumnBean data = list.get(position);
        loadIntoUseFitWidth(BaseApplication.getInstance(), data.configPic,
                imageView);
        return view;
    }

    public void loadIntoUseFitWidth(final Context context, final String imageUrl, final ImageView imageView) {
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                if (imageView == null) {
                    return false;
                }
                // FIT_XY stretches the drawable to the height set below, so the image fills the
                // computed box.
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Once both heights are known, later images just take the stored height and skip
                // the measurement.
                if (imageHeight != -1 && gridViewHeight != -1) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.height = imageHeight;
                    imageView.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // Height follows the content width. For example, a width of 300 with 10px side
                    // padding gives vw 280; a 560x400 drawable then gives scale 0.5 and round 200,
                    // and vh is 200 plus the top and bottom padding.
                    int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                    float scale = (float) vw / (float) glideDrawable.getIntrinsicWidth();
                    int round = Math.round(glideDrawable.getIntrinsicHeight() * scale);
                    int vh = round + imageView.getPaddingTop()
                            + imageView.getPaddingBottom();
                    imageHeight = vh;
                    params.height = vh;
                    imageView.setLayoutParams(params);
                    if (gridViewHeight == -1) {
                        // For example, 5 items give (5+1)/2 = 3 rows; with round 200 that is 3 *
                        // 201 - 1 = 602, since the last divider is dropped.
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                        // two columns: rows of scaled image height plus a 1px divider
                        params1.height = ((list.size() + 1) / 2) * (round + 1) - 1;
                        gridViewHeight = params1.height;
                        gridView.setLayoutParams(params1);
                    }
                }
                // Returning false lets Glide still put the drawable into the view itself.
                return false;
            }
        }).into(imageView);
    }
}
