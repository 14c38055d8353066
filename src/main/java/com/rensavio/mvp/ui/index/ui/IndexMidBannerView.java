/*
 * Builds one banner page from a guide model. creatView inflates the banner item layout with no
 * parent and has Glide load the model's picture URL into its image. getDatas returns the model so
 * a caller can tie a page back to its data.
 */
package com.rensavio.mvp.ui.index.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.index.models.IndexMainGuideModel;

public class IndexMidBannerView {
    IndexMainGuideModel datas;

    public IndexMidBannerView(IndexMainGuideModel datas) {
        this.datas = datas;
    }

    public View creatView() {
        View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.index_top_banner_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        // Disk caching is turned off, so Glide neither reads this image from disk nor writes it
        // there.
        Glide.with(BaseApplication.getInstance()).load(datas.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        return view;
    }
    public IndexMainGuideModel getDatas(){
        return datas;
    }
}
