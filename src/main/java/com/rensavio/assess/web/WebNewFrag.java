/*
 * Hosts a web page in a fragment and links it with the screens around it. Static openers pack
 * title and url into the arguments, onLaunch sets up the WebView and loads them, and every link
 * stays inside this WebView. Leaving goes through leave, whether from back, close or the title bar
 * listener path, which first reports a pending pay as cancelled and then calls the listener or
 * returns mResult to the previous screen.
 */
package com.rensavio.assess.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privano.ThreadHandler;
import com.privano.frame.FragmentMrg;
import com.privano.tnb.R;
import com.rensavio.mvp.activity.BaseFragment;
import com.rensavio.widget.TitleBarView;
import com.tool.UserMrg;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Web page screen. The page can talk back through the JavaScript object "tnb":
 * tnb.setResult(json) keeps a flat JSON object as the result handed to the previous screen on
 * leaving, and tnb.close() leaves the page. Back steps through the page history first.
 */
public class WebNewFrag extends BaseFragment {
    /**
     * Protected so subclasses such as WebFragment can add listeners after super.onLaunch.
     */
    protected WebView mWebView;
    private TitleBarView mBarView;
    /**
     * Set by the page through setResult; null until then, in which case leaving returns no result.
     */
    private Bundle mResult;
    private onWebNewFragListener mLeftListener;
    /**
     * Non-null only while a pay outcome is still owed; cleared once success, failure or cancel has
     * been reported, so at most one of them is sent.
     */
    private WebPayCallBack mPayCallBack;

    public interface onWebNewFragListener {
        void onListener();
    }

    public static WebNewFrag newInstance(String title, String url) {
        return init(new WebNewFrag(), title, url);
    }

    /**
     * Generic so each subclass gets its own type back; every opener goes through here, so onLaunch
     * always finds title and url in the arguments.
     */
    protected static <T extends WebNewFrag> T init(T fragment, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void toFragment(FragmentActivity activity, String title, String url) {
        toFragment(activity, title, url, true);
    }

    public static void toFragment(FragmentActivity activity, String title, String url, boolean anim) {
        FragmentMrg.toFragment(activity, newInstance(title, url), true, anim);
    }

    /**
     * A circle post page: a result set by the page reports back for this contentId.
     */
    public static void toFragment(FragmentActivity activity, String title, String url, String contentId, String memberId) {
        WebNewFrag fragment = newInstance(title, url);
        // Kept beside title and url so setResult can copy it into the result.
        fragment.getArguments().putString("contentId", contentId);
        FragmentMrg.toFragment(activity, fragment, true, true);
    }

    public static void toFragmentJoinIdParam(FragmentActivity activity, String title, String url) {
        // Example: "p?a=1" becomes "p?a=1&sessionID=<id>&sessionMemberID=<id>", and "p" becomes
        // "p?sessionID=<id>&sessionMemberID=<id>".
        url += String.format(url.contains("?") ? "&sessionID=%s&sessionMemberID=%s" : "?sessionID=%s&sessionMemberID=%s",
                UserMrg.getSessionId(activity), UserMrg.getMemberSessionId(activity));
        toFragment(activity, title, url);
    }

    /**
     * The pay page ends on a result address carrying flag=success or flag=false; leaving before
     * that counts as cancelled.
     */
    public static void toWebPayFragment(FragmentActivity activity, String title, String url, WebPayCallBack callBack) {
        WebNewFrag fragment = newInstance(title, url);
        // Set before the fragment is shown, so onPageStarted sees it from the very first page.
        fragment.mPayCallBack = callBack;
        FragmentMrg.toFragment(activity, fragment, true, true);
    }

    public void setTitleBarLeftClickListener(onWebNewFragListener listener) {
        mLeftListener = listener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.web_frag;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onLaunch(Bundle bundle) {
        super.onLaunch(bundle);
        mBarView = (TitleBarView) findViewById(R.id.main_titlebar_view);
        mBarView.setLeftDefault(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Registers this fragment as the page's "tnb" object; script can reach only the
        // @JavascriptInterface methods, setResult and close.
        mWebView.addJavascriptInterface(this, "tnb");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, so it joins the history and back can step
                // through it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                // Checked on each page start: an address with flag=success reports paySuccess, and
                // any other flag= value, such as flag=false, reports payFailed.
                if (mPayCallBack != null && url.contains("flag=")) {
                    if (url.contains("flag=success")) {
                        mPayCallBack.paySuccess();
                    } else {
                        mPayCallBack.payFailed();
                    }
                    // Cleared so the outcome is reported once and a later leave does not also
                    // report a cancel.
                    mPayCallBack = null;
                }
            }
        });
        loadUrl(bundle.getString("url"), bundle.getString("title"));
    }

    public void loadUrl(String url, String title) {
        mBarView.setTitle(title);
        // An empty url still sets the title but leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @JavascriptInterface
    public void setResult(String json) {
        try {
            // Invalid JSON is caught below and leaves the previous result in place.
            JSONObject jo = new JSONObject(json);
            Bundle result = new Bundle();
            String contentId = getArguments().getString("contentId");
            // contentId goes in first, so a page key of the same name overrides it.
            if (contentId != null) {
                result.putString("contentId", contentId);
            }
            for (Iterator<String> it = jo.keys(); it.hasNext(); ) {
                String key = it.next();
                // Every value becomes a string; a nested object or array is stored as its JSON
                // text.
                result.putString(key, jo.optString(key));
            }
            mResult = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void close() {
        // Bridge methods are called off the main thread while leave changes the fragment stack, so
        // the work is handed to ThreadHandler.postUiThread.
        ThreadHandler.postUiThread(new Runnable() {
            @Override
            public void run() {
                leave();
            }
        }, 0);
    }

    private void leave() {
        // A callback still pending here means the pay page never reached a flag= address.
        if (mPayCallBack != null) {
            mPayCallBack.payCancel();
            mPayCallBack = null;
        }
        // A set listener replaces the normal exit, so mResult is not delivered in that case.
        if (mLeftListener != null) {
            mLeftListener.onListener();
        } else {
            toBack(mResult);
        }
    }

    @Override
    public boolean onBackPress() {
        // Back steps through page history first and leaves only from the first page; returning
        // true always consumes the key.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            leave();
        }
        return true;
    }
}
