/*
 * Applies the SDK's WebView setup: DOM storage, JavaScript, a wide viewport with overview mode,
 * network images allowed, and a client that keeps every navigation inside the same WebView.
 */
package com.beldano.sdk.util;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

/**
 * 配置WebView
 */
public class WebViewConfigUtil {
    public static final String H5_JS_KEY = "awsdk";
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebViewConfig(@NonNull WebView webView) {
        WebSettings ws = webView.getSettings();
        ws.setDomStorageEnabled(true);
        // Together with the wide viewport, overview mode makes pages that declare no viewport
        // start zoomed out to fit the screen width.
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    public static class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时拒绝加载
            handler.cancel();
        }

        /**
         * Loading the URL here and returning true keeps every link inside this WebView, so none is
         * handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
