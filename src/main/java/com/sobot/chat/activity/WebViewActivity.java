/*
 * A single web view screen. It loads the url extra once on creation, keeps link navigation inside
 * the view, steps back through history on back and destroys the view when the screen closes.
 */
package com.sobot.chat.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.chat.R;

/**
 * Shows the page at the address in the extra "url" in a web view; links open in the same view
 * and back goes back through the pages before it closes the screen.
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobot_activity_webview);
        mWebView = findViewById(R.id.sobot_mWebView);
        // Scripts run and pages may use DOM storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes followed links load in this view instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty url leaves a blank page.
        if (url != null && url.length() > 0) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through history; the screen closes only when there is no page to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the web view; setting it to null makes the onBackPressed guard skip it
            // afterwards.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
