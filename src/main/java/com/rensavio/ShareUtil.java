/*
 * Offers a bottom list of three share targets and turns the chosen one into a share result.
 * getInstance gives each caller a fresh object, so setters and listeners configure only that
 * object. show builds the list; a tap closes it and goes to the item listener if one is set,
 * otherwise straight to ShareArticle. ShareArticle stores the platform as the origin and then
 * notifies the success listener.
 */
package com.rensavio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for sharing through the ShareSDK share service: there is no service to hand the
 * article to, so a share to a platform records that platform as the origin and reports success
 * at once. show offers the platforms in a popup at the bottom.
 */
public class ShareUtil {
    /**
     * PLATFORMS and LABELS are index-paired: LABELS[i] is the text shown for PLATFORMS[i], so both
     * must keep the same length and order.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信", "QQ", "新浪微博"};

    private Activity mActivity;
    private String title, shareImgUrl, titleUrl, url, shareText, origin;
    private OnShareItemClickListence mItemClickListence;
    private ShareSucessListener mSucessListener;

    public interface OnShareItemClickListence {
        void onItemClick(String platform);
    }

    public interface ShareSucessListener {
        void shareSucess();
    }

    private ShareUtil(Activity activity) {
        mActivity = activity;
    }

    public static ShareUtil getInstance(Activity activity) {
        return new ShareUtil(activity);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void addOnShareItemClickListence(OnShareItemClickListence listence) {
        mItemClickListence = listence;
    }

    public void addShareSucessListner(ShareSucessListener listener) {
        mSucessListener = listener;
    }

    public String getOrigin() {
        return origin;
    }

    public void ShareArticle(String platformName) {
        // origin is assigned before the callback so a listener that reads getOrigin sees this
        // platform; with no success listener the call only records the origin.
        origin = platformName;
        if (mSucessListener != null) {
            mSucessListener.shareSucess();
        }
    }

    public void show(View parent, int gravity) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes key events such as back while
        // open.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final String platform = PLATFORMS[i];
            TextView item = new TextView(mActivity);
            item.setText(LABELS[i]);
            item.setTextSize(16);
            // Padding is in pixels and text size in sp, so the spacing does not scale with screen
            // density.
            item.setPadding(40, 30, 40, 30);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before dispatch closes the popup even if the handler opens
                    // another screen or throws.
                    popup.dismiss();
                    // A set item listener replaces the default: ShareArticle is then not called
                    // here, so the listener must call it itself to get origin and the success
                    // callback.
                    if (mItemClickListence != null) {
                        mItemClickListence.onItemClick(platform);
                    } else {
                        ShareArticle(platform);
                    }
                }
            });
            layout.addView(item);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Offsets 0,0 with the given gravity place the list against that edge of the parent's
        // window.
        popup.showAtLocation(parent, gravity, 0, 0);
    }
}
