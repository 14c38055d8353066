/*
 * Binds a list of diet-circle posts to list rows, showing each post's type badge, text, relative
 * time, like and comment counts, link preview and one of three media layouts. Callers fill the
 * backing list through addData and can read it back through getData. getView reuses a ViewHolder
 * per row and sends taps on the like, comment, share, link, row body and single-picture views to
 * one click listener given at construction, tagging each tapped view with the row position. A
 * single picture is fetched asynchronously and ImageCrop crops it into a wide, tall or square
 * view. Several pictures go into a nested grid whose cell ImageViews are recorded in
 * allSmallImageViewMap for the full-screen picture viewer, and video posts go to an embedded
 * player.
 */
package com.rensavio.trj.dietcircles.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privano.tnb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rensavio.TNBApplication;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.MyBaseAdapter;
import com.rensavio.record.common.NetPic;
import com.rensavio.record.common.ShowImageViewpagerActivity;
import com.rensavio.trj.dietcircles.model.MyCate;
import com.rensavio.widget.GridView4Conflict;
import com.tool.ImageLoaderUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Extends BaseAdapter directly, so getCount, getItem and getView all read the same list; changes
 * made through addData appear only after the caller triggers a refresh such as
 * notifyDataSetChanged.
 */
public class MyCateAdapter extends BaseAdapter {
    /**
     * Fragment whose activity is used to launch the picture viewer when a grid cell is tapped.
     */
    private BaseFragment bf;
    private ArrayList<MyCate.Rows> list = new ArrayList<>();
    /**
     * One listener shared by many controls; it tells rows apart by the position stored as a keyed
     * tag on the tapped view.
     */
    private View.OnClickListener mOnClikListenr;

    private Context mContext;
    /**
     * Both the outer and inner keys are the row position, because GridViewAdapter is built with
     * both set to position; the value is that row's list of grid-cell ImageViews, replaced each
     * time the row's grid is rebound.
     */
    private SparseArray<SparseArray<List<ImageView>>> allSmallImageViewMap = new SparseArray<SparseArray<List<ImageView>>>();

    /**
     * Stores the inflation context, the owning fragment and the shared click listener; no rows are
     * held until addData is called.
     */
    public MyCateAdapter(Context mContext, BaseFragment bf, View.OnClickListener mOnClikListenr) {
        this.mContext = mContext;
        this.mOnClikListenr = mOnClikListenr;
        this.bf = bf;
    }

    /**
     * An actionType of 0 or 1 replaces the held rows, 2 appends after them, and any other value
     * does nothing. A null or empty rows argument leaves the list untouched, so a refresh that
     * returns nothing keeps the old posts. With 10 rows held, passing five rows with type 2 gives
     * 15, and with type 1 gives 5.
     */
    public void addData(ArrayList<MyCate.Rows> rows, int actionType) {
        // Zero when rows is null, so the copy loops never touch a null list.
        int MAX_SIZE = rows == null ? 0 : rows.size();
        if (rows != null && rows.size() > 0) {
            switch (actionType) {
                case 0:
                case 1:
                    if (rows.size() > 0) {
                        this.list.clear();
                    }
                    for (int i = 0; i < MAX_SIZE; i++) {
                        this.list.add(rows.get(i));
                    }
                    break;
                case 2:
                    for (int i = 0; i < MAX_SIZE; i++) {
                        this.list.add(rows.get(i));
                    }
                    break;
            }


        }
    }

    //处理时间
    private void formatTime(String dateStr, TextView textView) {
        // Expects insertDt as year-month-day hour:minute:second; the substring calls below rely on
        // those fixed positions, with characters 11 to 16 being HH:mm, 5 to 16 being MM-dd HH:mm
        // and 0 to 4 the year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date time = simpleDateFormat.parse(dateStr);
            long timeLong = time.getTime();
            Calendar calendarDefault = Calendar.getInstance();
            int hour = calendarDefault.get(Calendar.HOUR_OF_DAY);
            int minute = calendarDefault.get(Calendar.MINUTE);
            int second = calendarDefault.get(Calendar.SECOND);
            // Milliseconds elapsed since local midnight; at 10:30:00 this is 37800 * 1000 =
            // 37,800,000, and a full day tops out at 86,399,000, so the int arithmetic cannot
            // overflow.
            long currentDayTime = (hour * 3600 + minute * 60 + second) * 1000;
            // Age of the post in milliseconds; a post dated in the future gives a negative age and
            // so lands in the today branch.
            long nowTimeLong = calendarDefault.getTimeInMillis() - timeLong;

            // At 10:30 now, a post from 08:30 today is 7,200,000 ms old, below 37,800,000, so only
            // 08:30 shows. A post from 20:00 yesterday is 52,200,000 ms old, past midnight but
            // below 37,800,000 + 86,400,000, so it shows 昨天 20:00. One more day back gives 前天.
            if (nowTimeLong < currentDayTime) {
                textView.setText(dateStr.substring(11, 16));
            } else if (nowTimeLong < currentDayTime + 3600 * 24 * 1000) {
                textView.setText("昨天 " + dateStr.substring(11, 16));
            } else if (nowTimeLong < currentDayTime + 3600 * 24 * 2 * 1000) {
                textView.setText("前天 " + dateStr.substring(11, 16));
            } else if (Integer.parseInt(dateStr.substring(0, 4)) == calendarDefault.get(Calendar.YEAR)) {
                // Older posts from the current year drop the year and show MM-dd HH:mm, while
                // posts from earlier years show the full date without seconds. A year later than
                // the current one matches neither branch and keeps whatever text the view already
                // had.
                textView.setText(dateStr.substring(5, 16));
            } else if (Integer.parseInt(dateStr.substring(0, 4)) < calendarDefault.get(Calendar.YEAR)) {
                textView.setText(dateStr.substring(0, 16));
            }

        } catch (ParseException e) {
            // Only ParseException is handled here; any other exception leaves this method and
            // reaches the catch in getView.
            e.printStackTrace();
        }
    }


    /**
     * Returns the live backing list rather than a copy, so a caller that edits it changes what
     * getView shows.
     */
    public List<MyCate.Rows> getData() {
        return this.list;

    }


    @Override
    public int getCount() {
        // The null check never triggers, because list is assigned at construction and never
        // reassigned.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates the layout with no parent and caches each child lookup in a
        // ViewHolder stored as the view's tag. Recycled rows reuse that holder and skip every
        // findViewById call.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dietcircles_my_cate_item, null);

            holder.tvTypeName = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_dietcircles_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_diet_time);

            holder.tvZan = (TextView) convertView.findViewById(R.id.feedlike);
            holder.ivZan = (ImageView) convertView.findViewById(R.id.feedlike_image);
            holder.llComment = (LinearLayout) convertView.findViewById(R.id.bottombar_comment);
            holder.llShare = (LinearLayout) convertView.findViewById(R.id.bottombar_retweet);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.comment);

            holder.ivUrl = (ImageView) convertView.findViewById(R.id.iv_link);
            holder.tvLink = (TextView) convertView.findViewById(R.id.tv_link_text);
            holder.relLink = (RelativeLayout) convertView.findViewById(R.id.rel_link);
            holder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);

            holder.ivHorizontalLong = (ImageView) convertView.findViewById(R.id.iv_horizontal_long);
            holder.ivVerticalLong = (ImageView) convertView.findViewById(R.id.iv_vertical_long);
            holder.ivSquare = (ImageView) convertView.findViewById(R.id.iv_square);
            holder.gridView = (GridView4Conflict) convertView.findViewById(R.id.grid_view);
            holder.player_content = (JCVideoPlayerStandard) convertView.findViewById(R.id.player_content);

            holder.frCenter = (FrameLayout) convertView.findViewById(R.id.fr_center);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the partly bound row is still returned, for
        // example an invalid typeColor string rejected by Color.parseColor. One bad post therefore
        // does not stop the list from drawing.
        try {
            MyCate.Rows rows = list.get(position);
            if (rows!=null){
                //类型
                if (TextUtils.isEmpty(rows.typeName)) {
                    holder.tvTypeName.setVisibility(View.GONE);
                } else {
                    holder.tvTypeName.setVisibility(View.VISIBLE);
                    //设置类型名字
                    holder.tvTypeName.setText(rows.typeName);
                    //设置背景
                    if (!TextUtils.isEmpty(rows.typeColor)) {
                        // mutate gives this badge its own copy of the background drawable, so
                        // recolouring it does not tint other rows that share the same resource.
                        GradientDrawable gradientDrawable = (GradientDrawable) holder.tvTypeName.getBackground().mutate();
                        gradientDrawable.setColor(Color.parseColor(rows.typeColor));
                    }
                }

                //内容
                holder.tvContent.setText(rows.content);

                //时间
                holder.tvTime.setText(rows.insertDt);
                // The raw timestamp is written on the line before this call, so if parsing fails
                // the view still shows the unformatted text.
                formatTime(rows.insertDt, holder.tvTime);

                //点赞
                holder.ivZan.setOnClickListener(mOnClikListenr);
                // Positions are stored under view-specific keys, so the shared listener can read
                // the row from whichever control was tapped.
                holder.ivZan.setTag(R.id.feedlike_image, position);
                // The selected state drives the liked look, and only an isMyLike value of 1 counts
                // as liked.
                holder.ivZan.setSelected(rows.isMyLike == 1);
                // Zero shows the plain label instead of a number, 1 to 99 show the count, and 100
                // or more is capped at 99+. For example, 42 shows 42 and 150 shows 99+.
                if (rows.likesNum == 0) {
                    holder.tvZan.setText("点赞");
                } else if (rows.likesNum >= 100) {
                    holder.tvZan.setText("99+");
                } else {
                    holder.tvZan.setText(rows.likesNum + "");
                }

                //评论
                holder.llComment.setOnClickListener(mOnClikListenr);
                holder.llComment.setTag(R.id.bottombar_comment, position);

                //分享
                holder.llShare.setOnClickListener(mOnClikListenr);
                holder.llShare.setTag(R.id.bottombar_retweet, position);

                //评论数量
                if (rows.commentNum == 0) {
                    // The comment count follows the same rule as likes: zero shows the label, and
                    // 100 or more shows 99+.
                    holder.tvCommentNum.setText("评论");
                } else if (rows.commentNum >= 100) {
                    holder.tvCommentNum.setText("99+");
                } else {
                    holder.tvCommentNum.setText(rows.commentNum + "");
                }

                //链接
                if (rows.friendCircleTurnModel != null) {
                    // The preview image and title come only from friendCircleTurnModel. Whether
                    // the link box is visible is decided later, from contentType and turnTitle.
                    ImageLoaderUtil.getInstance(mContext).displayImage(rows.friendCircleTurnModel.turnImg, holder.ivUrl, ImageLoaderUtil.default_options);
                    holder.tvLink.setText(rows.friendCircleTurnModel.turnTitle);
                }
                holder.relLink.setOnClickListener(mOnClikListenr);
                holder.relLink.setTag(R.id.rel_link, position);

                //item事件
                holder.llMain.setOnClickListener(mOnClikListenr);
                // The row body stores its position under the same key as the comment bar.
                holder.llMain.setTag(R.id.bottombar_comment, position);
                // Clearing this plain tag means any ImageCrop still loading for a row this view
                // showed earlier sees a mismatch and drops its bitmap.
                holder.ivSquare.setTag(null);

                //内容类型：0文本，1图片，2视频
                //当位文本信息时
                if (rows.contentType == 0) {
                    holder.frCenter.setVisibility(View.GONE);
                    holder.player_content.setVisibility(View.GONE);
                    holder.ivHorizontalLong.setVisibility(View.GONE);
                    holder.ivVerticalLong.setVisibility(View.GONE);
                    holder.ivSquare.setVisibility(View.GONE);
                    holder.gridView.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(rows.content)) {
                        //判断是否是链接
                        if (TextUtils.isEmpty(rows.turnTitle)) {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.relLink.setVisibility(View.GONE);
                        } else {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.relLink.setVisibility(View.VISIBLE);

                        }
                    } else {
                        holder.tvContent.setVisibility(View.GONE);
                        holder.relLink.setVisibility(View.VISIBLE);
                    }
                }
                //当位图片信息时
                else if (rows.contentType == 1) {
                    //图片
                    holder.frCenter.setVisibility(View.VISIBLE);
                    //判断是图片是几张
                    if (null != rows.friendCirclePicModels && rows.friendCirclePicModels.size() == 1) {
                        // Exactly one picture goes through ImageCrop; zero or several pictures use
                        // the grid instead.
                        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                        // The new ImageCrop is placed in ivSquare's plain tag, so only the latest
                        // binding of this view accepts the loaded bitmap. All three single-picture
                        // views stay hidden until ImageCrop shows one of them.
                        ImageCrop imageCrop = new ImageCrop(holder.ivHorizontalLong, holder.ivVerticalLong, holder.ivSquare, position);
                        holder.ivSquare.setTag(imageCrop);
                        holder.ivHorizontalLong.setVisibility(View.GONE);
                        holder.ivVerticalLong.setVisibility(View.GONE);
                        holder.ivSquare.setVisibility(View.GONE);
                        // The load is given a listener instead of a target view, so the bitmap
                        // reaches the row only through ImageCrop.onLoadingComplete.
                        ImageLoaderUtil.getInstance(TNBApplication.getInstance()).loadImage(rows.friendCirclePicModels.get(0).picUrl, ImageLoaderUtil.default_options, imageCrop);
                        holder.gridView.setVisibility(View.GONE);
                    } else {
                        holder.ivHorizontalLong.setVisibility(View.GONE);
                        holder.ivVerticalLong.setVisibility(View.GONE);
                        holder.ivSquare.setVisibility(View.GONE);
                        holder.gridView.setVisibility(View.VISIBLE);
                        // A new grid adapter is built on every bind. Its constructor registers its
                        // ImageView list in allSmallImageViewMap under this row's position,
                        // replacing any earlier list.
                        GridViewAdapter gridImgAdapter = new GridViewAdapter(TNBApplication.getInstance(), rows.friendCirclePicModels, position, position, R.layout.item_record_diet_gridview);
                        holder.gridView.setAdapter(gridImgAdapter);

                        // Built once per bind and captured by the click listener below, so the
                        // viewer opens with this row's pictures in the same order as the grid
                        // cells.
                        final List<NetPic> netPic = new ArrayList<>();
                        for (int i = 0; i < rows.friendCirclePicModels.size(); i++) {
                            NetPic netPic_ = new NetPic();
                            netPic_.picBig = rows.friendCirclePicModels.get(i).picSmallUrl;
                            netPic_.picSmall = rows.friendCirclePicModels.get(i).picSmallUrl;
                            netPic.add(netPic_);
                        }

                        //图片点击事件
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                // Opens the full-screen viewer at the tapped index i and passes
                                // the grid ImageViews recorded for this row. bf must be attached
                                // to an activity when a cell is tapped.
                                Intent intent = ShowImageViewpagerActivity.getIntent(bf.getActivity(), netPic, i, allSmallImageViewMap.get(position).get(position), 0);
                                bf.getActivity().startActivity(intent);
                            }
                        });
                        // This listener returns false for every call it receives.
                        holder.gridView.setOnTouchInvalidPositionListener(new GridView4Conflict.OnTouchInvalidPositionListener() {
                            @Override
                            public boolean onTouchInvalidPosition(int motionEvent) {
                                return false;
                            }
                        });
                    }

                    //TODO  以下为内容行的布局设置
                    if (!TextUtils.isEmpty(rows.turnTitle)) {
                        // With pictures, the link box shows only when turnTitle is set. Otherwise
                        // the text shows only when content is non-empty, and the video player
                        // stays hidden in both cases.
                        holder.tvContent.setVisibility(View.VISIBLE);
                        holder.relLink.setVisibility(View.VISIBLE);
                        holder.player_content.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(rows.content)) {
                            holder.tvContent.setVisibility(View.GONE);
                            holder.relLink.setVisibility(View.GONE);
                            holder.player_content.setVisibility(View.GONE);
                        } else {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.relLink.setVisibility(View.GONE);
                            holder.player_content.setVisibility(View.GONE);
                        }
                    }
                } else if (rows.contentType == 2) {
                    // Video posts use the first picture model: picUrl is the video source given to
                    // the player, and picSmallUrl is loaded as its thumbnail. At least one model
                    // must therefore be present.
                    holder.frCenter.setVisibility(View.VISIBLE);
                    holder.player_content.setVisibility(View.VISIBLE);
                    holder.player_content.setUp(rows.friendCirclePicModels.get(0).picUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                    ImageLoaderUtil.getInstance(mContext).displayImage(rows.friendCirclePicModels.get(0).picSmallUrl, holder.player_content.thumbImageView, ImageLoaderUtil.default_options);

                    //TODO  以下为内容行的布局设置
                    if (!TextUtils.isEmpty(rows.content)) {
                        // The video path hides the grid and all three single-picture views. Text
                        // and link box follow content and turnTitle, and both are hidden when
                        // content is empty, even if a title exists.
                        if (!TextUtils.isEmpty(rows.turnTitle)) {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.gridView.setVisibility(View.GONE);
                            holder.ivHorizontalLong.setVisibility(View.GONE);
                            holder.ivVerticalLong.setVisibility(View.GONE);
                            holder.ivSquare.setVisibility(View.GONE);
                            holder.relLink.setVisibility(View.VISIBLE);

                        } else {
                            holder.tvContent.setVisibility(View.VISIBLE);
                            holder.relLink.setVisibility(View.GONE);
                            holder.gridView.setVisibility(View.GONE);
                            holder.ivHorizontalLong.setVisibility(View.GONE);
                            holder.ivVerticalLong.setVisibility(View.GONE);
                            holder.ivSquare.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvContent.setVisibility(View.GONE);
                        holder.relLink.setVisibility(View.GONE);
                        holder.gridView.setVisibility(View.GONE);
                        holder.ivHorizontalLong.setVisibility(View.GONE);
                        holder.ivVerticalLong.setVisibility(View.GONE);
                        holder.ivSquare.setVisibility(View.GONE);
                    }
                }
            }




        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned even when binding failed partway, so the list always receives a view for the
        // position.
        return convertView;
    }


    /**
     * Caches one row's child views; its package-private fields are filled once, when the row is
     * inflated.
     */
    public static class ViewHolder {
        TextView tvTypeName, tvContent, tvTime, tvZan, tvCommentNum;//类型、内容、时间，点赞数、评论数
        ImageView ivZan;//是否点赞了
        LinearLayout llComment, llShare;//点评、分享
        ImageView ivUrl, ivHorizontalLong, ivVerticalLong, ivSquare;//链接VIEW
        FrameLayout frCenter;//图片
        TextView tvLink;//链接+分享
        RelativeLayout relLink;
        LinearLayout llMain;
        GridView4Conflict gridView;
        JCVideoPlayerStandard player_content;
    }


    /**
     * Grid adapter for a multi-picture post. It writes into allSmallImageViewMap so the outer
     * adapter's click handler can find the cell views.
     */
    private class GridViewAdapter extends MyBaseAdapter<MyCate.FriendCirclePicModels> {
        private List<MyCate.FriendCirclePicModels> datas;
        private List<ImageView> imageViews = new ArrayList<ImageView>();

        GridViewAdapter(Context context, List<MyCate.FriendCirclePicModels> datas, int groupPodition, int childPosition, int mLayout) {
            super(context, datas, mLayout);
            this.datas = datas;
            // Creates the inner map the first time this group key is seen, then stores imageViews
            // under the child key, overwriting the list from any earlier bind of the same row.
            SparseArray<List<ImageView>> childMap = allSmallImageViewMap.get(groupPodition);
            if (childMap == null) {
                childMap = new SparseArray<>();
                allSmallImageViewMap.put(groupPodition, childMap);
            }
            childMap.put(childPosition, imageViews);
        }

        @Override
        protected void doyouself(com.tool.ViewHolder viewHolder, int position) {
            // Binds the cell at position: records its ImageView, then loads the small picture URL
            // into it using Glide with a cross-fade.
            String child = datas.get(position).picSmallUrl;
            ImageView imageView = (ImageView) viewHolder.get(R.id.image);
            // A view is added only while the list length is at most position, so cells bound in
            // order 0, 1, 2 fill indexes 0, 1, 2, and a later rebind of a cell already counted
            // adds nothing.
            if (imageViews.size() <= position) {
                imageViews.add(imageView);
            }
            Glide.with(context).load(child).crossFade().into(imageView);
        }

    }

    //TODO  以下为缩略图的 截图
    private class ImageCrop extends SimpleImageLoadingListener {
        /**
         * Loads a single picture, then shows exactly one of the wide, tall or square views and
         * hides the other two. The views and row position are fixed when getView creates the
         * listener; a callback is ignored once the views have been bound to another row.
         */
        private ImageView ivHorizontalLong, ivVerticalLong, ivSquare;
        /**
         * Row position written into the keyed tag of whichever view is shown, for the shared click
         * listener.
         */
        private int position;

        public ImageCrop(ImageView ivHorizontalLong, ImageView ivVerticalLong, ImageView ivSquare, int position) {
            this.ivHorizontalLong = ivHorizontalLong;
            this.ivVerticalLong = ivVerticalLong;
            this.ivSquare = ivSquare;
            this.position = position;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // getView clears or replaces ivSquare's plain tag on every bind, so only the listener
            // from the latest bind gets past this check.
            if (ivSquare.getTag() != this) {
                return;
            }
            if (null != loadedImage) {
                try {
                    Bitmap modeToshow = null;
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    //宽图
                    if (width > height) {
                        //确定缩放比例
                        float scale = 400f / 300f;
                        //计算裁剪宽度
                        int newHeight = Math.round(height * scale);

                        // A wide image is cropped from the top-left toward a full-height 4:3
                        // region. For an 800x400 bitmap, newHeight is round(400 * 4 / 3) = 533,
                        // and the crop is 533 wide by 400 high.
                        ivHorizontalLong.setVisibility(View.VISIBLE);
                        ivVerticalLong.setVisibility(View.GONE);
                        ivSquare.setVisibility(View.GONE);
                        //设置tag
                        ivHorizontalLong.setTag(R.id.iv_horizontal_long, position);
                        ivHorizontalLong.setOnClickListener(mOnClikListenr);
                        //高大于过度高
                        if (height >= Math.round(((float) loadedImage.getWidth()) / 4 * 3)) {
                            // Once the height reaches three quarters of the width, a full-height
                            // 4:3 crop would be wider than the image. The crop then takes the full
                            // width and three quarters of it as height, so 800x700 gives 800x600.
                            newHeight = loadedImage.getWidth();
                            height = Math.round(((float) loadedImage.getWidth()) / 4 * 3);
                        }
                        // Bitmap.createBitmap throws if the region goes past the source, so the
                        // crop is made and shown only when both sizes fit; otherwise no new bitmap
                        // is set.
                        if (newHeight + 0 <= loadedImage.getWidth() && height + 0 <= loadedImage.getHeight()) {
                            modeToshow = Bitmap.createBitmap(loadedImage, 0, 0, newHeight, height, null, false);
                            ivHorizontalLong.setImageBitmap(modeToshow);
                        }
                    }
                    //高图
                    else if (width < height) {
                        //确定缩放比例
                        float scale = 400f / 300f;
                        //计算缩放后的高度值
                        int newWidth = Math.round(width * scale);

                        // A tall image mirrors the wide case with a 3:4 region from the top-left.
                        // 400x800 gives newWidth 533 and a 400x533 crop.
                        ivVerticalLong.setVisibility(View.VISIBLE);
                        ivHorizontalLong.setVisibility(View.GONE);
                        ivSquare.setVisibility(View.GONE);
                        //设置tag
                        ivVerticalLong.setTag(R.id.iv_vertical_long, position);
                        ivVerticalLong.setOnClickListener(mOnClikListenr);
                        //宽大于过度高
                        if (width >= Math.round(((float) loadedImage.getHeight()) / 4 * 3)) {
                            // When the width reaches three quarters of the height, the crop takes
                            // the full height and three quarters of it as width, so 700x800 gives
                            // 600x800.
                            newWidth = loadedImage.getHeight();
                            width = Math.round(((float) loadedImage.getHeight()) / 4 * 3);
                        }
                        // Same bounds check as the wide case, here on width against the source
                        // width and newWidth against the source height.
                        if (width + 0 <= loadedImage.getWidth() && newWidth + 0 <= loadedImage.getHeight()) {
                            modeToshow = Bitmap.createBitmap(loadedImage, 0, 0, width, newWidth, null, false);
                            ivVerticalLong.setImageBitmap(modeToshow);
                        }

                    }
                    //正方形
                    else {
                        // Images with equal sides are shown uncropped in the square view.
                        ivSquare.setVisibility(View.VISIBLE);
                        ivHorizontalLong.setVisibility(View.GONE);
                        ivVerticalLong.setVisibility(View.GONE);
                        ivSquare.setTag(R.id.iv_square, position);
                        ivSquare.setOnClickListener(mOnClikListenr);
                        ivSquare.setImageBitmap(loadedImage);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
