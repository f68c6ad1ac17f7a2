/*
 * Shows an online help page in a WebView and reuses the about layout with its forward button
 * hidden. setupWebView turns on JavaScript and storage and installs a client that keeps link
 * clicks inside the view. The hardware back key steps back through page history before closing the
 * screen, while the on-screen back button closes it at once.
 */
package com.sobot.custom.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.application.MyApplication;

public class OnlineHelpActivity extends Activity {

    private WebView webView;
    private TextView backButton;
    private TextView forwardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        MyApplication.getInstance().addActivity(this);
        backButton=(TextView)findViewById(R.id.button_backward);
        forwardButton=(TextView)findViewById(R.id.button_forward);
        forwardButton.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.mWebView);
        setTitle("在线帮助");
        setupWebView();

        webView.loadUrl("https://www.helpdesk.example/chat/h5/index.html?sysNum=YOUR_SYS_NUM");

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("NewApi")
    private void setupWebView() {

        webView.getSettings().setDefaultFontSize(16);
        // Zoom fixed at 100 percent, so the system font scale does not resize the page; the base
        // font size is 16.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Appends a suffix to the WebView's own user agent, keeping the default value in front of
        // it.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " helpdesk");
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new HelpWebViewClient());
    }

    @Override
    public void onBackPressed() {
        // While page history exists, back navigates within the WebView instead of leaving the
        // screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
            // The slide-out animation is applied right after finish so it plays as the screen
            // closes.
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }

    }

    private class HelpWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loads the clicked link in this same WebView, so navigation never leaves the app.
            webView.loadUrl(url);
            return false;

        }
    }


}
