/*
 * Loads the url extra in a WebView with JavaScript enabled and exposes this activity to page
 * scripts as the forum object.
 */
package com.selnevex.forum.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevex.forum.MyApplication;

import shared.app.base.event.web.login.ThirdWebLoginEvent;

/**
 * 打开 extra "url" 的网页；网页第三方授权完成后通过 window.forum.thirdLogin(...) 回传结果，
 * 以 extra "CAMERA_USE_MODE" 作为事件的来源
 */
public class WebviewActivity extends AppCompatActivity {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each @JavascriptInterface method of this activity, here only thirdLogin, becomes
        // callable from scripts on the loaded page.
        webView.addJavascriptInterface(this, "forum");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The WebView calls this on a background thread, so the event is built here while the bus post
     * and finish are moved onto the UI thread.
     */
    @JavascriptInterface
    public void thirdLogin(String type, String openId, String unionId, String userName) {
        final ThirdWebLoginEvent event = new ThirdWebLoginEvent(getIntent().getStringExtra("CAMERA_USE_MODE"), type, openId, unionId, userName);
        runOnUiThread(() -> {
            // Posting goes through the single application-wide bus, so any screen registered on it
            // receives the login data before this screen closes.
            MyApplication.getBus().post(event);
            finish();
        });
    }
}
