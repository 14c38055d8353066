/*
 * Lists foods in a RecyclerView, each row showing an image, name, heat per gram and an optional
 * eating-advice tag. An edit-mode value decides whether each row shows a check image that follows
 * the food's selected flag; setEditMode changes that value and rebinds all rows. Row taps hand the
 * current position and the whole list to an OnItemClickListener, which is left to act on them.
 */
package com.rensavio.category.diet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privano.tnb.R;
import com.rensavio.category.diet.model.FoodList;
import com.tool.ImageLoaderUtil;

import java.util.List;

public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {
    /**
     * Edit-mode value for normal display; any other value passed to setEditMode turns on the check
     * images.
     */
    private static final int MYLIVE_MODE_CHECK = 0;


    private OnItemClickListener mOnItemClickListener;
    int mEditMode = MYLIVE_MODE_CHECK;
    private List<FoodList.ObjBean> mMyLiveList;
    private int secret = 0;
    private String title = "";
    private Context context;

    public MineRadioAdapter(Context context, List<FoodList.ObjBean> mMyLiveList) {
        this.context = context;

        this.mMyLiveList = mMyLiveList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_food_second, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; it is read directly and never replaced after construction.
        return mMyLiveList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int poistion) {

        // Reads the holder's current adapter position instead of the position argument.
        final FoodList.ObjBean mRoom = mMyLiveList.get(viewHolder.getAdapterPosition());

        ImageLoaderUtil.getInstance(context).displayImage(mRoom.getPicture(), viewHolder.food_image, ImageLoaderUtil.default_options);
        viewHolder.tv_name.setText(mRoom.getName());
        // Heat is inserted as text ahead of the unit, e.g. a heat of 1.2 shows "1.2kcal/克".
        viewHolder.tv_heatNweight.setText(String.format("%skcal/克", mRoom.getHeat()));

        // Empty or null advice hides the tag. The three known advice texts each get their own
        // background and text color; any other text is shown without changing either.
        if (TextUtils.isEmpty(mRoom.getSwtjzs())) {
            viewHolder.eat_advice.setVisibility(View.GONE);
        } else {
            viewHolder.eat_advice.setVisibility(View.VISIBLE);
            viewHolder.eat_advice.setText(mRoom.getSwtjzs());
            if ("适宜吃".equals(mRoom.getSwtjzs())) {
                viewHolder.eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_green);
                viewHolder.eat_advice.setTextColor(Color.parseColor("#66cc66"));
            } else if ("谨慎吃".equals(mRoom.getSwtjzs())) {
                viewHolder.eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_red);
                viewHolder.eat_advice.setTextColor(Color.parseColor("#ff2a00"));
            } else if ("少量吃".equals(mRoom.getSwtjzs())) {
                viewHolder.eat_advice.setBackgroundResource(R.drawable.bg_color_cornner_yellow);
                viewHolder.eat_advice.setTextColor(Color.parseColor("#ffa200"));
            }
        }



        if (mEditMode == MYLIVE_MODE_CHECK) {// 正常模式（非编辑状态）
            viewHolder.mCheckBox.setVisibility(View.GONE);
        } else {// 编辑模式
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
            // In edit mode the check image follows the bean's select flag.
            if (mRoom.isSelect()) {
                viewHolder.mCheckBox.setImageResource(R.drawable.check_style_1_b);
            } else {
                viewHolder.mCheckBox.setImageResource(R.drawable.check_style_1_a);
            }
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set via setOnItemClickListener before a tap; the position
                // is read at tap time, so it reflects moves since binding.
                mOnItemClickListener.onItemClickListener(viewHolder.getAdapterPosition(), mMyLiveList);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mCheckBox;
        private final TextView tv_name;
        private final ImageView food_image;
        private final TextView tv_heatNweight;
        private final TextView eat_advice;


        public ViewHolder(View itemView) {
            super(itemView);

            mCheckBox = (ImageView) itemView.findViewById(R.id.check_box);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            food_image = (ImageView) itemView.findViewById(R.id.food_image);
            tv_heatNweight = (TextView) itemView.findViewById(R.id.tv_heatNweight);
            eat_advice = (TextView) itemView.findViewById(R.id.eat_advice);

        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, List<FoodList.ObjBean> datas);
    }

    /**
     * Rebinds every row so each check image appears or disappears at once.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }


}
