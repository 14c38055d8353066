/*
 * Binds a list of feed posts to list rows: each row shows avatar, name, relative post time, a
 * colored tag, text, like and comment counts, an optional link card and, by contentType, nothing,
 * a picture grid, one cropped picture or a video player. Callers fill the list through setData,
 * addData or addList, and the list view then calls getCount and getView. getView caches child
 * views in a ViewHolder and puts the one being bound into the shared vh field, which the header
 * and link helpers read, so they only work during getView. Avatar, like, comment, share and
 * single-picture clicks all go to one listener passed in, with the row position stored as a view
 * tag. Thumbnail views per row are gathered in allSmallImageViewMap so the image viewer opened
 * from a grid receives them.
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
import com.privano.ui.RoundedImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rensavio.TNBApplication;
import com.rensavio.assess.web.WebNewFrag;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.mvp.common.MyBaseAdapter;
import com.rensavio.record.common.NetPic;
import com.rensavio.record.common.ShowImageViewpagerActivity;
import com.rensavio.trj.dietcircles.model.CircleListModels;
import com.rensavio.widget.GridView4Conflict;
import com.tool.ImageLoaderUtil;
import com.tool.UserMrg;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：糖圈首页
 */
public class DiabetesCircleAdapter extends BaseAdapter {

    /**
     * Rows shown by the adapter; null until setData when built with the first constructor, in
     * which case getCount reports 0.
     */
    private List<CircleListModels.RowsBean> mItems;
    /**
     * ViewHolder of the row getView is binding right now; diabetesItemHear and diabetesItemLnik
     * read it instead of taking it as a parameter, so it is valid only inside a getView call.
     */
    private DiabetesCircleAdapter.ViewHolder vh = null;
    private BaseFragment bf;
    /**
     * One click handler shared by avatar, like, comment, share and the single-picture views; each
     * view carries its row position as a tag keyed by its own view id, so the handler can tell
     * which row was clicked.
     */
    private View.OnClickListener mOnClikListenr;
    /**
     * key:条目位置
     * values:key:pic位置
     * values:imageView List
     */
    private SparseArray<SparseArray<List<ImageView>>> allSmallImageViewMap = new SparseArray<SparseArray<List<ImageView>>>();
    /**
     * Leaves mItems null and does not keep the view argument; setData must supply the list before
     * any row shows.
     */
    public DiabetesCircleAdapter(BaseFragment bf, View.OnClickListener mOnClikListenr, View view) {
        this.bf = bf;
        this.mOnClikListenr = mOnClikListenr;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it by either side are shared.
     */
    public void setData(List<CircleListModels.RowsBean> rowsBeans) {
        this.mItems = rowsBeans;
    }

    /**
     * Starts with an empty list so addData and addList can add at once; the layoutBanner argument
     * is not kept.
     */
    public DiabetesCircleAdapter(BaseFragment bf, View layoutBanner, View.OnClickListener mOnClikListenr) {
        mItems = new ArrayList<CircleListModels.RowsBean>();
        this.bf = bf;
        this.mOnClikListenr = mOnClikListenr;
    }

    /**
     * On refresh, new rows go just before the first row whose orderType is 5, keeping their order:
     * with mItems [A, B, X(5), C] and data [n1, n2], n2 is inserted at index 2 and then n1 at the
     * same index, giving [A, B, n1, n2, X, C]. If no row has orderType 5 a refresh adds nothing;
     * otherwise rows are appended. With mItems null or empty nothing is added in either mode.
     */
    public void addData(List<CircleListModels.RowsBean> data, boolean isRefresh) {
        if (null != mItems && mItems.size() > 0) {
            int sizeData = data.size();
            if (isRefresh) {//下拉刷新
                for (int i = 0; i < mItems.size(); i++) {
                    //查找orderType为5的条目，下拉刷新的新数据插在它的前面
                    int orderType = mItems.get(i).orderType;
                    if (orderType == 5) {
                        for (int j = 0; j < data.size(); j++) {
                            // Taking data from the last element backwards and inserting at the
                            // same index leaves data's own order intact in the result.
                            mItems.add(i, data.get(sizeData - 1));
                            sizeData--;
                        }
                        // Stops after the first orderType-5 row so the page is inserted only once.
                        break;
                    }
                }
            } else {
                //上拉加载 新数据放到后面
                for (int j = 0; j < sizeData; j++) {
                    mItems.add(data.get(j));
                }
            }
        }
    }

    /**
     * Replaces the whole list on refresh or appends on load-more; an empty argument leaves mItems
     * untouched, even on refresh.
     */
    public void addList(List<CircleListModels.RowsBean> lists, boolean isRefesh) {
        int size = lists.size();
        if (null != lists && lists.size() > 0) {
            if (isRefesh) {
                if (mItems.size() > 0) {
                    mItems.clear();
                }
                for (int i = 0; i < size; i++) {
                    mItems.add(lists.get(i));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    mItems.add(lists.get(i));
                }
            }
        }
    }

    public List<CircleListModels.RowsBean> getData() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position returns null instead of reaching List.get.
        if (position > -1) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CircleListModels.RowsBean item = mItems.get(position);

        View view = convertView;
        // Inflates and looks up child views only for a new row view; a recycled one reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) TNBApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dietcircles_home_and_serach_item, null);
            vh = new DiabetesCircleAdapter.ViewHolder();
            vh.mRounde = (RoundedImageView) view.findViewById(R.id.img_photo);//头像
            vh.mName = (TextView) view.findViewById(R.id.text_name);//姓名
            vh.mTime = (TextView) view.findViewById(R.id.text_time);//时间
            vh.mLable = (TextView) view.findViewById(R.id.lable);//标签
            vh.mContent = (TextView) view.findViewById(R.id.tv_dietcircles_content);//内容

            vh.mPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.player_content);//视频
            vh.mGridView = (GridView4Conflict) view.findViewById(R.id.grid_view);//图片
            vh.mIag = (RelativeLayout) view.findViewById(R.id.iv_diet);//长图
            vh.ivHorizontalLong = (ImageView) view.findViewById(R.id.iv_horizontal_long);
            vh.ivVerticalLong = (ImageView) view.findViewById(R.id.iv_vertical_long);
            vh.ivSquare = (ImageView) view.findViewById(R.id.iv_square);

            vh.mLink = (ImageView) view.findViewById(R.id.iv_link);//链接
            vh.mLinkText = (TextView) view.findViewById(R.id.tv_link_text);//链接的文字
            vh.mFeedImage = (ImageView) view.findViewById(R.id.feedlike_image);//点赞
            vh.mFeedText = (TextView) view.findViewById(R.id.feedlike);//点赞的文字
            vh.mFeed = (LinearLayout) view.findViewById(R.id.bottombar_attitude);//整个点赞的布局
            vh.mLinks = (RelativeLayout) view.findViewById(R.id.rel_link);//链接

            vh.mComment = (LinearLayout) view.findViewById(R.id.bottombar_comment);//评论
            vh.mShare = (LinearLayout) view.findViewById(R.id.bottombar_retweet);//分享
            vh.mCommentText = (TextView) view.findViewById(R.id.comment);//评论的文字
            vh.mLayouHead = (RelativeLayout) view.findViewById(R.id.dietcricle_head);//head布局
            vh.mFrameLayout = (FrameLayout) view.findViewById(R.id.dietcircle_frame);//整个条目
            view.setTag(vh);
        } else {
            // Recycled row: every bind below has to overwrite the state the previous row left in
            // these views.
            vh = (DiabetesCircleAdapter.ViewHolder) view.getTag();
        }

        vh.mRounde.setOnClickListener(mOnClikListenr);
        vh.mRounde.setTag(R.id.img_photo, position);
        //点赞
        if (item.isMyLike == 1) {
            vh.mFeedImage.setSelected(true);
        } else {
            vh.mFeedImage.setSelected(false);
        }
        // Like count text: 5 shows "5 ", 150 shows "99+", 0 shows the placeholder word.
        if (item.likesNum > 0 && item.likesNum < 100) {
            vh.mFeedText.setText(item.likesNum + " ");
        } else if (item.likesNum >= 100) {
            vh.mFeedText.setText("99+");
        } else if (item.likesNum == 0) {
            vh.mFeedText.setText("点赞");
        }
        vh.mFeedImage.setOnClickListener(mOnClikListenr);
        vh.mFeedImage.setTag(R.id.feedlike_image, position);

        //评论
        if (item.commentNum > 0 && item.commentNum < 100) {
            vh.mCommentText.setText(item.commentNum + "");
        } else if (item.commentNum >= 100) {
            vh.mCommentText.setText("99+");
        } else {
            vh.mCommentText.setText("评论");
        }
        vh.mComment.setOnClickListener(mOnClikListenr);
        vh.mComment.setTag(R.id.bottombar_comment, position);
        vh.mShare.setOnClickListener(mOnClikListenr);
        vh.mShare.setTag(R.id.bottombar_retweet, position);
        //头部
        diabetesItemHear(item);
        //链接
        diabetesItemLnik(item);

        // Empty content only clears the text; visibility is changed only when there is text.
        if (!TextUtils.isEmpty(item.content)) {
            vh.mContent.setVisibility(View.VISIBLE);
            vh.mContent.setText(item.content);
        } else {
            vh.mContent.setText("");

        }


        // A whole-row click opens the post's detail page in a web fragment; a post without
        // detailPath does nothing.
        vh.mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.detailPath)) {
                    return;
                }
                // Session parameters are joined with "&" when the path already has a query and "?"
                // otherwise: "p?x=1" becomes "p?x=1&sessionID=...&sessionMemberID=..." while "p"
                // becomes "p?sessionID=...&sessionMemberID=...".
                if (item.detailPath.contains("?")) {
                    WebNewFrag.toFragment(bf.getActivity(), "糖友圈", item.detailPath + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance())), item.contentId, item.memberId);
                } else {
                    WebNewFrag.toFragment(bf.getActivity(), "糖友圈", item.detailPath + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance())), item.contentId, item.memberId);
                }
            }
        });


        // contentType picks the media area: 0 text only, 1 pictures, 2 video; other values leave
        // the media views as they were.
        List<CircleListModels.RowsBean.FriendCirclePicModelsBean> picLists = item.friendCirclePicModels;
        final int contentType = item.contentType;
        switch (contentType) {
            //文本
            case 0:
                vh.mPlayer.setVisibility(View.GONE);
                vh.mGridView.setVisibility(View.GONE);
                vh.mIag.setVisibility(View.GONE);
                break;
            //图片
            case 1:
                vh.mPlayer.setVisibility(View.GONE);//视频头部
                // More than one picture uses the grid; exactly one uses the cropped single-picture
                // views.
                if (picLists.size() > 1) {
                    vh.mIag.setVisibility(View.GONE);
                    vh.mGridView.setVisibility(View.VISIBLE);
                    // A new grid adapter per bind; building it registers its thumbnail list in
                    // allSmallImageViewMap under this row position, replacing any earlier list.
                    GridViewAdapter gridViewAdapter = new GridViewAdapter(TNBApplication.getInstance(), picLists, position, position, R.layout.item_record_diet_gridview);
                    vh.mGridView.setAdapter(gridViewAdapter);
                    // Viewer entries use picUrl for both the large and the small image.
                    final List<NetPic> netPic = new ArrayList<NetPic>();
                    for (int i = 0; i < picLists.size(); i++) {
                        NetPic net = new NetPic();
                        net.picBig = picLists.get(i).picUrl;
                        net.picSmall = picLists.get(i).picUrl;
                        netPic.add(net);
                    }

                    vh.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int picIndex, long id) {
                            // Passes the tapped index and this row's thumbnail views to the image
                            // viewer; the lookup works because the grid adapter was built with
                            // position for both keys.
                            Intent intent = ShowImageViewpagerActivity.getIntent(bf.getActivity(), netPic, picIndex, allSmallImageViewMap.get(position).get(position), 1);
                            bf.getActivity().startActivity(intent);
                        }
                    });
                    vh.mGridView.setOnTouchInvalidPositionListener(new GridView4Conflict.OnTouchInvalidPositionListener() {
                        @Override
                        public boolean onTouchInvalidPosition(int motionEvent) {
                            // Returns false for every touch that lands outside a grid item.
                            return false;
                        }
                    });
                } else if (picLists.size() == 1) {
                    vh.mGridView.setVisibility(View.GONE);
                    vh.mIag.setVisibility(View.VISIBLE);
                    ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.getInstance(TNBApplication.getInstance());

                    // Tagging ivSquare with this listener marks it as the row's current load;
                    // ImageCrop compares the tag so a load that finishes after the row was rebound
                    // is dropped.
                    ImageCrop imageCrop = new ImageCrop(vh.ivHorizontalLong, vh.ivVerticalLong, vh.ivSquare, position);
                    vh.ivSquare.setTag(R.id.iv_diet, imageCrop);
                    imageLoaderUtil.loadImage(picLists.get(0).picUrl, ImageLoaderUtil.default_options_knowledge_index, imageCrop);
                }

                break;
            //视频
            case 2:
                vh.mIag.setVisibility(View.GONE);
                vh.mGridView.setVisibility(View.GONE);
                vh.mPlayer.setVisibility(View.VISIBLE);
                // The first entry's picUrl is the video source and its picSmallUrl the thumbnail,
                // so a video post needs at least one entry.
                vh.mPlayer.setUp(picLists.get(0).picUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                Glide.with(bf.getContext())
                        .load(picLists.get(0).picSmallUrl)
                        .crossFade()
                        .placeholder(R.drawable.default_image)
                        .into(vh.mPlayer.thumbImageView);
                break;
        }
        return view;
    }

    // 长图裁剪
    private class ImageCrop extends SimpleImageLoadingListener {
        /**
         * The three alternative single-picture views of one row; once the bitmap loads exactly one
         * is shown, chosen by its shape.
         */
        private ImageView ivHorizontalLong;
        private ImageView ivVerticalLong;
        private ImageView ivSquare;
        /**
         * Row position put as a tag on whichever view is shown, for mOnClikListenr.
         */
        private int position;

        /**
         * 构造函数, 传值
         */
        public ImageCrop(ImageView ivHorizontalLong, ImageView ivVerticalLong, ImageView ivSquare, int position) {
            this.ivHorizontalLong = ivHorizontalLong;
            this.ivVerticalLong = ivVerticalLong;
            this.ivSquare = ivSquare;
            this.position = position;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Drops the result when ivSquare now belongs to a newer load, so a late image never
            // lands in a rebound row.
            if (ivSquare.getTag(R.id.iv_diet) != this) {
                return;
            }
            if (loadedImage != null) {
                try {
                    // 缩略图比例
                    // 横 400 : 300
                    // 竖 300 : 400
                    // 方图不裁剪

                    int loadedImageWidth = loadedImage.getWidth();  // 图片的原始宽
                    int loadedImageHeight = loadedImage.getHeight();  // 图片的原始高

                    // Landscape bitmaps are cropped from the top-left corner to 4:3, portrait ones
                    // to 3:4, and square ones shown whole.
                    if (loadedImageWidth > loadedImageHeight) { // 横
                        // 横图的宽高比
                        float newWidth = 400.0F;
                        float newHeight = 300.0F;

                        // 根据原始高 按比例计算出截取的宽
                        int openWidth = Math.round(loadedImageHeight * newWidth / newHeight);
                        int openHeight = loadedImageHeight;

                        ivHorizontalLong.setVisibility(View.VISIBLE);
                        ivVerticalLong.setVisibility(View.GONE);
                        ivSquare.setVisibility(View.GONE);

                        // 记录条目位置
                        ivHorizontalLong.setTag(R.id.iv_horizontal_long, position);

                        // 点击打开长图
                        ivHorizontalLong.setOnClickListener(mOnClikListenr);

                        // 如果原始高不小于按原始宽算出的高, 则取图片原始宽, 并且按比例计算高
                        if (openHeight >= Math.round(loadedImage.getWidth() * newHeight / newWidth)) {
                            openWidth = loadedImage.getWidth(); // = loadedImageWidth
                            openHeight = Math.round(loadedImage.getWidth() * newHeight / newWidth);
                        }

                        // 裁剪不能超出图片的宽高
                        if (0 + openWidth > loadedImage.getWidth() || 0 + openHeight > loadedImage.getHeight()) {
                            return;
                        }
                        // Starting at x=0, y=0 keeps the left and top part of the image.
                        ivHorizontalLong.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, openWidth, openHeight, null, false));

                    } else if (loadedImageWidth < loadedImageHeight) {  // 竖
                        float newWidth = 300.0F;
                        float newHeight = 400.0F;

                        // 根据原始宽 按比例计算出截取的高
                        int openWidth = loadedImageWidth;
                        // Portrait mirror: full width with height = width × 4/3, so 500×1000 gives
                        // 500×667.
                        int openHeight = Math.round(loadedImageWidth * newHeight / newWidth);

                        ivVerticalLong.setVisibility(View.VISIBLE);
                        ivHorizontalLong.setVisibility(View.GONE);
                        ivSquare.setVisibility(View.GONE);

                        ivVerticalLong.setTag(R.id.iv_vertical_long, position);
                        ivVerticalLong.setOnClickListener(mOnClikListenr);

                        // When the full height is the tighter side, uses it: 900×1000 first gives
                        // 900×1200, and since 900 ≥ 750 it becomes 750×1000.
                        if (openWidth >= Math.round(loadedImage.getHeight() * newWidth / newHeight)) {
                            openWidth = Math.round(loadedImage.getHeight() * newWidth / newHeight);
                            openHeight = loadedImage.getHeight();
                        }

                        if (0 + openWidth > loadedImage.getWidth() || 0 + openHeight > loadedImage.getHeight()) {
                            return;
                        }
                        ivVerticalLong.setImageBitmap(Bitmap.createBitmap(loadedImage, 0, 0, openWidth, openHeight, null, false));

                    } else {
                        // 开启方图的 ImageView
                        ivSquare.setVisibility(View.VISIBLE);
                        ivHorizontalLong.setVisibility(View.GONE);
                        ivVerticalLong.setVisibility(View.GONE);

                        // Square pictures are tagged and clickable like the other two shapes but
                        // shown uncropped.
                        ivSquare.setTag(R.id.iv_square, position);
                        ivSquare.setOnClickListener(mOnClikListenr);

                        // 方图就不进行裁剪了, 直接显示
                        ivSquare.setImageBitmap(loadedImage);
                    }
                } catch (Exception e) {
                    // Any failure while cropping is only printed and leaves the image views as
                    // they were.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the link card when the post has a friendCircleTurnModel and hides it otherwise; reads
     * the shared vh, so it must run inside getView after vh is set.
     */
    private void diabetesItemLnik(final CircleListModels.RowsBean item) {
        //链接
        if (item.friendCircleTurnModel != null) {
            vh.mLinks.setVisibility(View.VISIBLE);
            vh.mLinks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.friendCircleTurnModel.turnUrl)) {
                        return;
                    }
                    // Same "?" or "&" joining of session parameters as the detail page, with the
                    // link title as the page title.
                    if (item.friendCircleTurnModel.turnUrl.contains("?")) {
                        WebNewFrag.toFragment(bf.getActivity(), item.friendCircleTurnModel.turnTitle, item.friendCircleTurnModel.turnUrl + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance())));
                    } else {
                        WebNewFrag.toFragment(bf.getActivity(), item.friendCircleTurnModel.turnTitle, item.friendCircleTurnModel.turnUrl + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance())));
                    }
                }
            });
            Glide.with(TNBApplication.getInstance())
                    .load(item.friendCircleTurnModel.turnImg)
                    .placeholder(R.drawable.default_image)
                    .crossFade().into(vh.mLink);
            vh.mLinkText.setText(item.friendCircleTurnModel.turnTitle);
        } else {
            vh.mLinks.setVisibility(View.GONE);
        }
    }

    /**
     * Thumbnail grid of one post; each instance registers its imageViews list in
     * allSmallImageViewMap at [position][position2] when built, and the list fills as cells are
     * bound.
     */
    private class GridViewAdapter extends MyBaseAdapter<CircleListModels.RowsBean.FriendCirclePicModelsBean> {
        private List<ImageView> imageViews = new ArrayList<ImageView>();
        private List<CircleListModels.RowsBean.FriendCirclePicModelsBean> datas;

        GridViewAdapter(Context context, List<CircleListModels.RowsBean.FriendCirclePicModelsBean> datas, int position, int position2, int iteam) {
            super(context, datas, iteam);
            this.datas = datas;

            // Creates the inner map for the row on first use; later adapters for the same row
            // reuse it and overwrite the entry for position2.
            SparseArray<List<ImageView>> subSparseArray = allSmallImageViewMap.get(position);
            if (subSparseArray == null) {
                subSparseArray = new SparseArray<List<ImageView>>();
                allSmallImageViewMap.put(position, subSparseArray);
            }
            subSparseArray.put(position2, imageViews);
        }

        @Override
        protected void doyouself(com.tool.ViewHolder dholder, int position) {
            // Cells show picSmallUrl while the viewer opened on a tap gets picUrl.
            String url = datas.get(position).picSmallUrl;
            ImageView imageView = (ImageView) dholder.get(R.id.image);
            // Adds the cell's view only while the list is shorter than position + 1, so rebinding
            // a cell does not add it twice; list order matches cell order only if cells are first
            // bound in order.
            if (imageViews.size() <= position) {
                imageViews.add(imageView);
            }
            Glide.with(context).load(url)
                    .crossFade()
                    .placeholder(R.drawable.default_image).into(imageView);
        }
    }

    /**
     * @param timeMillions 传入 yyyy-MM-dd HH:mm:ss 格式的时间
     */
    private void formatTime(String timeMillions, TextView tvTime) {

        // Turns insertDt into a short label: same day "HH:mm", the day before "昨天 HH:mm", two days
        // back "前天 HH:mm", earlier this year "MM-dd HH:mm", earlier years and future times
        // "yyyy-MM-dd HH:mm". Input that does not parse leaves the text view unchanged.
        String dayYestoday = "昨天 ";

        // 将传入字符串转化成long型, 这个值是服务端传过来的
        long timeStampMillions = 0;

        // 创建时间格式化工具
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // 传入yyyy-MM-dd HH:mm:ss返回long类型时间戳
            timeStampMillions = sdf.parse(timeMillions).getTime();

            // 设置一个表示本地时间的对象-日历
            Calendar mCalendarNow = Calendar.getInstance();

            // HOUR_OF_DAY:获取24小时, MINUTE:分钟, SECOND:秒
            int nowHour = mCalendarNow.get(Calendar.HOUR_OF_DAY);
            int nowMinute = mCalendarNow.get(Calendar.MINUTE);
            int nowSecond = mCalendarNow.get(Calendar.SECOND);

            // 今天已过去的毫秒值
            long nowTimeHourMills = (nowHour * 60 * 60 + nowMinute * 60 + nowSecond) * 1000;
            // nowTimeHourMills is the time since local midnight; at 10:00:00 it is 36,000,000 ms,
            // so a post 3 hours old (10,800,000) counts as today and one 12 hours old (43,200,000)
            // falls in the yesterday window.
            long nowTimeMills = mCalendarNow.getTimeInMillis(); // 日历的毫秒值

            // 本地时间减去服务端时间, 就是时间差值
            long diffMills = nowTimeMills - timeStampMillions;

            // Day windows are counted back from local midnight: below nowTimeHourMills is today,
            // each further 86,400,000 ms is one earlier day.
            if (diffMills < 0) {
                // 本地时间小于服务端的时间
                tvTime.setText(timeMillions.substring(0, 16));
            } else if (diffMills < nowTimeHourMills) { // 今天
                // In "yyyy-MM-dd HH:mm:ss", substring(11, 16) is "HH:mm", substring(0, 16) drops
                // only the seconds and substring(5, 16) also drops the year.
                tvTime.setText(timeMillions.substring(11, 16));

                // 昨天
            } else if (diffMills < nowTimeHourMills + 24 * 60 * 60 * 1000L) {
                tvTime.setText(dayYestoday + timeMillions.substring(11, 16));

                // 前天
            } else if (diffMills < nowTimeHourMills + 2 * 24 * 60 * 60 * 1000L) {
                tvTime.setText("前天 " + timeMillions.substring(11, 16));
                // 年数相同
            } else if (Integer.parseInt(timeMillions.substring(0, 4)) == mCalendarNow.get(Calendar.YEAR)) {
                // Older than two days back but in the current year: month, day and time.
                tvTime.setText(timeMillions.substring(5, 16));

                // 往年
            } else if (Integer.parseInt(timeMillions.substring(0, 4)) < mCalendarNow.get(Calendar.YEAR)) {
                tvTime.setText(timeMillions.substring(0, 16));
            }

        } catch (ParseException e) {
            // Parse failures are only printed.
            e.printStackTrace();
        }

    }

    /**
     * Binds avatar, name, time, tag and header click; reads the shared vh, so it must run inside
     * getView after vh is set.
     */
    private void diabetesItemHear(final CircleListModels.RowsBean item) {
        //头像
        ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.getInstance(TNBApplication.getInstance());
        imageLoaderUtil.displayImage(item.picPath, vh.mRounde, ImageLoaderUtil.user_options);

        vh.mName.setText(item.memberName);//姓名
        final TextView lableView = vh.mTime;
        String timeMillions = item.insertDt;
        // insertDt has to follow yyyy-MM-dd HH:mm:ss for both the parse and the substrings in
        // formatTime.
        formatTime(timeMillions, lableView);

        // Without typeName the tag is hidden; typeColor applies only when a name is shown.
        if (TextUtils.isEmpty(item.typeName)) {
            vh.mLable.setVisibility(View.GONE);
        } else {
            vh.mLable.setVisibility(View.VISIBLE);
            vh.mLable.setText(item.typeName);//标签

            if (!TextUtils.isEmpty(item.typeColor)) {
                // mutate() gives this view its own drawable state, so the color set here does not
                // carry over to other views using the same background resource.
                GradientDrawable gr = (GradientDrawable) vh.mLable.getBackground().mutate();
                try {
                    // An unparseable typeColor throws IllegalArgumentException, caught here, and
                    // the background keeps its previous color.
                    gr.setColor(Color.parseColor(item.typeColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        //点击详情页
        vh.mLayouHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header clicks open the same detail page, with the same session parameters, as
                // whole-row clicks.
                if (TextUtils.isEmpty(item.detailPath)) {
                    return;
                }
                if (item.detailPath.contains("?")) {
                    WebNewFrag.toFragment(bf.getActivity(), "糖友圈", item.detailPath + String.format("&sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance())), item.contentId, item.memberId);
                } else {
                    WebNewFrag.toFragment(bf.getActivity(), "糖友圈", item.detailPath + String.format("?sessionID=%s&sessionMemberID=%s", UserMrg.getSessionId(TNBApplication.getInstance()), UserMrg.getMemberSessionId(TNBApplication.getInstance())), item.contentId, item.memberId);
                }
            }
        });
    }

    /**
     * One per inflated row view, stored in its tag so findViewById runs only once per row view.
     */
    public class ViewHolder {
        //头像，名称，时间，标签，内容，视频，图片,点赞，评论，，链接
        RoundedImageView mRounde;
        TextView mName;
        TextView mTime;
        TextView mLable;
        TextView mContent;
        JCVideoPlayerStandard mPlayer;
        GridView4Conflict mGridView;
        /**
         * Shown only for one-picture posts and hidden for text, grid and video posts.
         */
        RelativeLayout mIag;
        ImageView ivHorizontalLong;
        ImageView ivVerticalLong;
        ImageView ivSquare;
        ImageView mFeedImage;
        TextView mFeedText;
        LinearLayout mFeed;
        LinearLayout mComment;
        LinearLayout mShare;
        TextView mCommentText;
        FrameLayout mFrameLayout;
        RelativeLayout mLayouHead;
        ImageView mLink;
        TextView mLinkText;
        RelativeLayout mLinks;

    }
}
