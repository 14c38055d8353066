/*
 * Feeds a two-column grid of area pictures loaded with Glide, and sizes both the pictures and the
 * grid from the first picture that finishes loading. That picture fixes a shared item height and
 * sets the grid's own height from the row count. Later pictures reuse that height, and setList
 * clears both cached heights so a new list is measured again. The grid view passed to the
 * constructor must sit in a LinearLayout, since its layout params are cast to that type.
 */
package com.rensavio.mvp.ui.index.adapter;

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
import com.rensavio.mvp.ui.index.models.IndexMainBannerModel;

import java.util.List;

public class IndexGridAdapter extends BaseAdapter{

	List<IndexMainBannerModel.AreaListBean> list;
	private View gridView;
	/**
	 * -1 means not measured yet; the value is set from the first loaded picture and reset by
	 * setList.
	 */
	private int gridViewHeight = -1;
	public IndexGridAdapter(View gridView){
		this.gridView = gridView;
	}
	public void setList(List<IndexMainBannerModel.AreaListBean> list){
		this.list = list;
		gridViewHeight = -1;
		imageHeight = -1;
		notifyDataSetChanged();
	}
	public List<IndexMainBannerModel.AreaListBean> getList(){
		return list;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view ==null){
			view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.index_zone_layout, null);
		}
		ImageView img = (ImageView)view.findViewById(R.id.img_icon);
		// Each bind starts a new load for the picture URL at the current position.
		loadIntoUseFitWidth(BaseApplication.getInstance(),list.get(position).getPicUrl(),img);
		return view;
	}
	
	private int imageHeight = -1;
	public void loadIntoUseFitWidth(final Context context, final String imageUrl, final ImageView imageView) {
        // Glide caches the original downloaded data on disk, and the listener below resizes the
        // view once the drawable is ready.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure in its usual way.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null == imageView) {
                            return false;
                        }
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            // FIT_XY stretches the picture to fill the height computed below.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
						if(gridViewHeight == -1 || imageHeight == -1){
							ViewGroup.LayoutParams params = imageView.getLayoutParams();
							int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
							// Height follows width. For example, a view 300 px wide after padding
							// and a 150 × 100 picture give scale 2 and scaledHeight 200, and
							// vertical padding is then added.
							float scale = (float) width / (float) resource.getIntrinsicWidth();
							int scaledHeight = Math.round(resource.getIntrinsicHeight() * scale);
							int heigh = scaledHeight + imageView.getPaddingTop() + imageView.getPaddingBottom();
							imageHeight = heigh;
							params.height = imageHeight;
							imageView.setLayoutParams(params);
							if(gridViewHeight == -1){
								// two columns: rows times image height without padding plus divider
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)gridView.getLayoutParams();
								// For example, 6 items with scaledHeight 200 give 3 × 201 − 1 =
								// 602. An odd count rounds up to a full last row.
								lp.height = (((list.size()+1)/2) * (1+scaledHeight)) -1;
								gridViewHeight = lp.height;
                            gridView.setLayoutParams(lp);
							}
						}else{
							// Once measured, every later picture gets the same cached height,
							// which keeps the grid rows even.
							ViewGroup.LayoutParams params = imageView.getLayoutParams();
							params.height = imageHeight;
                        imageView.setLayoutParams(params);
						}
                        // Returning false lets Glide still place the drawable into the view.
                        return false;
                    }
                })
                .into(imageView);
    }
}
