/*
 * Binds log cards into a list, each card with a left and a right reading that has a title, value,
 * status arrow, status icon and progress ring. A status level from 0 to 5 drives the colours: 1–2
 * use blue, 3 green and 4–5 red. The private helpers each turn that level into a colour pair, an
 * arrow, a text colour or an icon. Rows are recycled through a holder whose touch listeners are
 * wired once and read the current card back from the ring tags. Those listeners report presses to
 * OnCardClick, gated by the static IndexMainFrag.canClick flag.
 */
package com.rensavio.mvp.ui.index.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.BaseApplication;
import com.privano.tnb.R;
import com.rensavio.mvp.ui.index.models.IndexMainModel;
import com.rensavio.mvp.ui.index.ui.IndexMainFrag;
import com.rensavio.mvp.ui.index.ui.IndexSugarCircleView;

import java.util.List;

public class IndexCardAdapter extends BaseAdapter{
	List<IndexMainModel.LogBean> list;
	private boolean clickOne = true;
	/**
	 * The ...L colours are also used as value text colours in setText, and levelColor pairs each
	 * one with its ...D partner for the rings.
	 */
	private String greenL = "#65c336";
	private String greenD = "#d1f4cc";
	
	private String redL = "#ff7350";
	private String redD = "#ffdcd3";
	
	private String blueL = "#42a1ff";
	private String blueD = "#daedff";
	public void setClickOne(boolean clickOne){
		this.clickOne = clickOne;
	}
	/**
	 * Must be set before any card is pressed or the title icon tapped, since the listeners call it
	 * directly.
	 */
	OnCardClick onCardClick;
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void setOnCardClick(OnCardClick onCardClick){
		this.onCardClick = onCardClick;
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Only replaces the reference; no refresh of the list view is triggered here.
	 */
	public void setList(List<IndexMainModel.LogBean> list){
		this.list = list;
		
	}
	public List<IndexMainModel.LogBean> getList(){
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolod holder;
		// New rows inflate the layout, look up every child view once and wire the touch listeners
		// once through initEvent. Recycled rows reuse the holder stored in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.index_sugar_item, null);
			holder = new ViewHolod();
			holder.circle1RommLayout = (RelativeLayout)convertView.findViewById(R.id.rel_circle1_room);
			holder.circle2RommLayout = (RelativeLayout)convertView.findViewById(R.id.rel_circle2_room);
			holder.circle2 = (IndexSugarCircleView)convertView.findViewById(R.id.circle2);
			holder.circle1 = (IndexSugarCircleView)convertView.findViewById(R.id.circle1);
			holder.img_no_value1 = (ImageView)convertView.findViewById(R.id.img_no_value1);
			holder.img_no_value2 = (ImageView)convertView.findViewById(R.id.img_no_value2);
			holder.img_icon1 = (ImageView)convertView.findViewById(R.id.img_icon1);
			holder.img_icon2 = (ImageView)convertView.findViewById(R.id.img_icon2);
			holder.rel_have_value1 = (RelativeLayout)convertView.findViewById(R.id.rel_have_value1);
			holder.rel_have_value2 = (RelativeLayout)convertView.findViewById(R.id.rel_have_value2);
			holder.img_level2 = (ImageView)convertView.findViewById(R.id.img_level2);
			holder.img_level1 = (ImageView)convertView.findViewById(R.id.img_level1);
			holder.tv_value1 = (TextView)convertView.findViewById(R.id.tv_value1);
			holder.tv_value2 = (TextView)convertView.findViewById(R.id.tv_value2);
			holder.tv_value_one = (TextView)convertView.findViewById(R.id.tv_value_one);
			holder.tv_value_two = (TextView)convertView.findViewById(R.id.tv_value_two);
			// right and left are resolved through the com.privano.ui R class rather than the app's
			// own R.
			holder.right = (TextView)convertView.findViewById(com.privano.ui.R.id.right);
			holder.right1 = (TextView)convertView.findViewById(R.id.right1);
			holder.left1 = (TextView)convertView.findViewById(R.id.left1);
			holder.left = (TextView)convertView.findViewById(com.privano.ui.R.id.left);
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.rel_backclick);
			holder.initEvent();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolod)convertView.getTag();
		}
		// Positions stay below list.size(), so the modulo leaves them unchanged.
		IndexMainModel.LogBean cardModel = list.get(position%list.size());
		holder.tv_value1.setText(cardModel.getLeftTitle());
		holder.tv_value2.setText(cardModel.getRightTitle());
		// The icon is chosen before the value checks, so an empty value shows the no-value icon
		// whatever the status.
		setTitleImg(cardModel.getLeftValue(),cardModel.getLeftStatus(),holder.img_icon1);
		setTitleImg(cardModel.getRightValue(),cardModel.getRightStatus(),holder.img_icon2);

			// A side with a non-empty value shows its number, arrow and coloured text. An empty or
			// null value hides that block and shows the no-value image instead.
			if(!"".equals(cardModel.getLeftValue()) && cardModel.getLeftValue() != null){
				holder.rel_have_value1.setVisibility(View.VISIBLE);
				holder.img_no_value1.setVisibility(View.GONE);
				holder.tv_value_one.setText(cardModel.getLeftValue());
				setImgLevel(cardModel.getLeftStatus(),holder.img_level1);
				setText(cardModel,cardModel.getLeftStatus(),holder.tv_value_one,1);
			}else{
				holder.rel_have_value1.setVisibility(View.GONE);
				holder.img_no_value1.setVisibility(View.VISIBLE);
			}
			
			if(!"".equals(cardModel.getRightValue()) && cardModel.getRightValue() != null){
				holder.rel_have_value2.setVisibility(View.VISIBLE);
				holder.img_no_value2.setVisibility(View.GONE);
				holder.tv_value_two.setText(cardModel.getRightValue());
				setImgLevel(cardModel.getRightStatus(),holder.img_level2);
				// 0 makes setText pick the right value; 1 picks the left.
				setText(cardModel,cardModel.getRightStatus(),holder.tv_value_two,0);
			}else{
				holder.rel_have_value2.setVisibility(View.GONE);
				holder.img_no_value2.setVisibility(View.VISIBLE);
			}

		try{
			// The rate is a fraction of a full circle: "0.25" gives (int)(0.25 × 360) = 90
			// degrees. A null or non-numeric rate throws, skipping the animation, and the catch
			// paints the fallback colour pair.
			double value1 = Double.parseDouble(cardModel.getLeftRate());
			holder.circle1.setCircleAnim((int)(value1 * 360),true);
			// levelColor returns "dark,light", so index 0 is the dark colour and index 1 the light
			// one. For status 0 or an unlisted status it returns ",", which splits into no
			// elements, and the resulting exception also lands in the fallback below.
			holder.circle1.setColor(Color.parseColor(levelColor(cardModel.getLeftStatus()).split(",")[0]),Color.parseColor(levelColor(cardModel.getLeftStatus()).split(",")[1]));
		}catch(Exception e){
			holder.circle1.setColor(Color.parseColor("#ecedf4"),Color.parseColor("#ffffff"));
		}

		try{
			double value1 = Double.parseDouble(cardModel.getRightRate());
			holder.circle2.setCircleAnim((int)(value1 * 360),true);
			holder.circle2.setColor(Color.parseColor(levelColor(cardModel.getRightStatus()).split(",")[0]),Color.parseColor(levelColor(cardModel.getRightStatus()).split(",")[1]));
		}catch(Exception e){
			holder.circle2.setColor(Color.parseColor("#ecedf4"),Color.parseColor("#ffffff"));
		}
		
		// The rings carry the current card so the touch listeners, wired once per holder, report
		// whichever card the recycled row now shows.
		holder.circle2.setTag(cardModel);
		holder.circle1.setTag(cardModel);
		// Looked up and re-wired on every bind; a tap reports only a title click, with no card
		// attached.
		convertView.findViewById(R.id.click_icon).setOnClickListener((view)->{
			onCardClick.onCardTitleClick();
		});
		// Loads the bold font from assets for the two values and the four side labels on each
		// bind.
		holder.tv_value_one.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
		holder.tv_value_two.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
		holder.right.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
		holder.right1.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
		holder.left1.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
		holder.left.setTypeface(Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/blod.otf"));
		return convertView;
	}
	/**
	 * Holds one row's child views; initEvent must run after all fields are assigned, since it
	 * attaches listeners to them.
	 */
	protected class ViewHolod {
		RelativeLayout relativeLayout,rel_have_value1,rel_have_value2;
		IndexSugarCircleView circle1,circle2;
		TextView tv_value1,tv_value2,tv_value_one,tv_value_two,left,right,right1,left1;
		ImageView img_level1,img_level2,img_no_value1,img_no_value2,img_icon1,img_icon2;
		RelativeLayout circle1RommLayout,circle2RommLayout;
		
		public void initEvent(){
            View.OnTouchListener ll = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the press-down counts. The static flag lets one press through and then
                    // blocks further card presses until it is set true again.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if(IndexMainFrag.canClick){
                            onCardClick.onCardClick((IndexMainModel.LogBean)circle1.getTag(),true);
                            IndexMainFrag.canClick = false;
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the touched view still
                    // handles the rest of the gesture.
                    return false;
                }
            };
            View.OnTouchListener ll1 = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if(IndexMainFrag.canClick){
                            // false marks the right-hand side; the left listener passes true.
                            onCardClick.onCardClick((IndexMainModel.LogBean)circle2.getTag(),false);
                            IndexMainFrag.canClick = false;
                        }
                    }
                    return false;
                }
            };
            // Every view of the left half shares the left listener, so a press anywhere on that
            // half reports the left side.
            circle1RommLayout.setOnTouchListener(ll);
            circle1.setOnTouchListener(ll);
            tv_value_one.setOnTouchListener(ll);
            img_no_value1.setOnTouchListener(ll);
            left1.setOnTouchListener(ll);
            tv_value1.setOnTouchListener(ll);

            // The right half's views likewise share the right-hand listener.
            circle2RommLayout.setOnTouchListener(ll1);
            circle2.setOnTouchListener(ll1);
            tv_value_two.setOnTouchListener(ll1);
            img_no_value2.setOnTouchListener(ll1);
            right.setOnTouchListener(ll1);
            tv_value2.setOnTouchListener(ll1);
		}

		
	}
	public interface OnCardClick{
		void onCardClick(IndexMainModel.LogBean log,boolean isOne);
		void onCardTitleClick();
	}
	/**
	 * 暗、亮
	 */
	private String levelColor(int level){
		// Builds "dark,light" for a status; for example 4 gives "#ffdcd3,#ff7350". Statuses 1–2
		// map to blue, 3 to green and 4–5 to red, while 0 and any other value give ",".
		String lightColor = "",darkColor = "";
		switch(level){
			case 0:
				break;
			case 1:
				//蓝色
				lightColor = blueL;
				darkColor = blueD;
				break;
			case 2:
				//蓝色
				lightColor = blueL;
				darkColor = blueD;
				break;
			case 3:
				//绿色
				lightColor = greenL;
				darkColor = greenD;
				break;
			case 4:
				//红色
				lightColor = redL;
				darkColor = redD;
				break;
			case 5:
				//红色
				lightColor = redL;
				darkColor = redD;
				break;
		}
		return darkColor + "," + lightColor;
	}
	
	/**
	 * Levels 0 and 3 hide the arrow; 1 and 2 show the down arrow, and 4 and 5 the up arrow. Those
	 * cases also make the view visible again.
	 */
	private void setImgLevel(int level,ImageView img){
		switch(level){
			case 0:
				img.setVisibility(View.GONE);
				break;
			case 1:
				//蓝色
				img.setImageResource(R.drawable.index_down);
				img.setVisibility(View.VISIBLE);
				break;
			case 2:
				//蓝色
				img.setImageResource(R.drawable.index_down);
				img.setVisibility(View.VISIBLE);
				break;
			case 3:
				//绿色
				img.setVisibility(View.GONE);
				break;
			case 4:
				//红色
				img.setImageResource(R.drawable.index_up);
				img.setVisibility(View.VISIBLE);
				break;
			case 5:
				//红色
				img.setImageResource(R.drawable.index_up);
				img.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Rewrites the value text, then colours it by status. Status 0 or an unlisted value keeps
	 * whatever colour the view already has.
	 */
	private void setText(IndexMainModel.LogBean card,int level,TextView text,int leftOrright){
		// 1 selects the left value; any other number selects the right.
		if(leftOrright == 1){
			text.setText(card.getLeftValue());
		}else{
			text.setText(card.getRightValue());
		}
		switch(level){
			case 0:
				break;
			case 1:
				//蓝色
				text.setTextColor(Color.parseColor(blueL));
				break;
			case 2:
				//蓝色
				text.setTextColor(Color.parseColor(blueL));
				break;
			case 3:
				//绿色
				text.setTextColor(Color.parseColor(greenL));
				break;
			case 4:
				//红色
				text.setTextColor(Color.parseColor(redL));
				break;
			case 5:
				//红色
				text.setTextColor(Color.parseColor(redL));
				break;
		}
	}
	
	private void setTitleImg(String value,int isOut,ImageView img){
		// Only an exactly empty value counts as missing here; a null value falls through to the
		// status switch.
		if("".equals(value)){
			img.setImageResource(R.drawable.index_noblood);
		}else{
			switch(isOut){
				// Status 0 or an unlisted status leaves the icon unchanged.
				case 0:
					break;
				case 1:
					img.setImageResource(R.drawable.index_blueblood);
					break;
				case 2:
					img.setImageResource(R.drawable.index_blueblood);
					break;
				case 3:
					img.setImageResource(R.drawable.index_greenblood);
					break;
				case 4:
					img.setImageResource(R.drawable.index_redblood);
					break;
				case 5:
					img.setImageResource(R.drawable.index_redblood);
					break;
			}
		}
	}
}
