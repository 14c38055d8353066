/*
 * Renders one guide page from a GuideModel: background color, image, title and content text. On
 * the last page it shows a button that forwards clicks to an optional listener and hides the dots
 * row; on every other page it builds a row of page dots with the current one highlighted. The
 * model is stored by newInStance under the key "guideModel", and onLaunch reads that same key from
 * the bundle it receives. Positions come from UITool scaling and dip2px.
 */
package com.rensavio.guides;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.guides.model.GuideModel;
import com.rensavio.mvp.activity.BaseFragment;
import com.tool.UITool;

public class GuideItemFragment extends BaseFragment {

	private RelativeLayout backgroundRL;
	private ImageView imageView;
	private LinearLayout linearLayout;
	private TextView titleTV;
	private TextView contentTV;
	private Button experienceBTN;

	private GuideModel guideModel;

	/**
	 * Puts the model into the arguments as a Serializable, so GuideModel must stay serializable
	 * for this to work.
	 */
	public static GuideItemFragment newInStance(GuideModel guideModel) {
		GuideItemFragment guideItemFragment = new GuideItemFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("guideModel", guideModel);
		guideItemFragment.setArguments(bundle);
		return guideItemFragment;
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.fragment_guide_item;
	}
	@Override
	public void onLaunch(Bundle bundle) {
		super.onLaunch(bundle);
		backgroundRL = (RelativeLayout)findViewById(R.id.guide_bg);
		imageView = (ImageView)findViewById(R.id.guide_iv_image);
		titleTV = (TextView)findViewById(R.id.guide_tv_title);
		contentTV = (TextView)findViewById(R.id.guide_tv_content);
		linearLayout = (LinearLayout)findViewById(R.id.guide_ll);
		// setTop places the row's top edge directly at 80 units scaled by UITool.getUIHeight.
		linearLayout.setTop(UITool.getUIHeight(getActivity(), 80));
		experienceBTN = (Button)findViewById(R.id.guide_btn_experience);
		// A null bundle or a missing key leaves guideModel null, and setData is skipped, so the
		// page keeps the layout's defaults.
		if (bundle != null)
			guideModel = (GuideModel)bundle.getSerializable("guideModel");
		if (guideModel != null)
			setData(guideModel);
	}
	public interface OnGuideListener {
		void onClick(View v);
	}
	/**
	 * Stays null until set; the button checks it at click time, so a click with no listener does
	 * nothing.
	 */
	private OnGuideListener mOnGuideListener;
	public void setOnGuideListener(OnGuideListener onGuideListener){
		mOnGuideListener = onGuideListener;
	}
	private void setData(GuideModel guideModel) {
		// getColors and getImages hold resource ids, which are resolved through Resources here.
		backgroundRL.setBackgroundColor(getResources().getColor(guideModel.getColors()));
		imageView.setImageDrawable(getResources().getDrawable(guideModel.getImages()));
		ViewGroup.LayoutParams pp = imageView.getLayoutParams();
		// The image height is scaled from 640 by the width-based helper, not the height-based one
		// used for the tops.
		pp.height = UITool.getUIWidth(getActivity(), 640);
		imageView.setLayoutParams(pp);
		imageView.setTop(UITool.getUIHeight(getActivity(), 70));
		titleTV.setText(guideModel.getTitle());
		titleTV.setTop(UITool.getUIHeight(getActivity(), 70));
		contentTV.setText(guideModel.getContent());
		// For position 3 and total 4 this branch shows the button; positions 0 to 2 go to the dots
		// branch.
		if (guideModel.getPosition() == guideModel.getTotal() - 1) {
			experienceBTN.setTop(UITool.getUIHeight(getActivity(), 38));
			experienceBTN.setVisibility(View.VISIBLE);
			experienceBTN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnGuideListener!=null){
						mOnGuideListener.onClick(v);
					}
				}
			});
			linearLayout.setVisibility(View.GONE);
		} else {
			// Page indicator dots, the current page highlighted
			for (int i = 0; i < guideModel.getTotal(); i++) {
				ImageView spots = new ImageView(getContext());
				Drawable drawable = getResources().getDrawable(R.drawable.guide_spots);
				if (i == guideModel.getPosition()) 
					drawable = getResources().getDrawable(R.drawable.guide_selected_spots);
				
				spots.setImageDrawable(drawable);
				LinearLayout.LayoutParams layoutParams;
				if (i == guideModel.getTotal() - 1) {
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(dip2px(getContext(), 10f), 0, dip2px(getContext(), 20f), 0);
					spots.setLayoutParams(layoutParams);
				}else if(i!=0){
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(dip2px(getContext(), 10f), 0, 0, 0);
					spots.setLayoutParams(layoutParams);
				}
				linearLayout.addView(spots);
			}
		}
	}
	
    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before
     * truncating, which rounds to the nearest pixel. At density 2.75, 10dp gives 27.5 + 0.5 = 28
     * px.
     */
    public int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }
}
