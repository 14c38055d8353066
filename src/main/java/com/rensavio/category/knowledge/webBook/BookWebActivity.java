/*
 * Starts a standalone web screen from a title and a url, then shows that url in a WebView under a
 * title bar whose back button finishes the activity.
 */
package com.rensavio.category.knowledge.webBook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privano.tnb.R;
import com.rensavio.widget.TitleBarView;

/**
 * A detail page (food, article) in its own activity; links open in the same view and Back steps
 * through them first.
 */
public class BookWebActivity extends Activity {
    /** Type of a food's detail page. */
    private static final int TYPE_FOOD = 4;

    private WebView mWebView;

    /**
     * @param model unused, every caller passes null
     * @param id    the item's id; url already addresses it
     */
    public static void toWebActivity(Activity activity, int type, Object model, String title, String url, String id) {
        // Only title and url travel in the intent; type only chooses a default title, which is
        // used when type is the food type and no title was given.
        Intent intent = new Intent(activity, BookWebActivity.class);
        intent.putExtra("title", type == TYPE_FOOD && title == null ? "食物详情" : title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_frag);
        TitleBarView bar = (TitleBarView) findViewById(R.id.main_titlebar_view);
        bar.setLeftButton(R.drawable.top_menu_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setTitle(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.web_view);
        // Pages that need scripts can run them; JavaScript is off in a WebView by default.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes tapped links load in this view instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the view stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and leaves the activity only once there is nothing
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
