// Stand-in for the Tencent X5 browser SDK: written for this project. A FrameLayout wrapping a platform
// android.webkit.WebView and handing calls and callbacks on to it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(web.getSettings());
        return settings;
    }

    public void loadUrl(String url) { web.loadUrl(url); }

    public void loadUrl(String url, Map<String, String> headers) { web.loadUrl(url, headers); }

    public void loadData(String data, String mimeType, String encoding) { web.loadData(data, mimeType, encoding); }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        web.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public boolean canGoBack() { return web.canGoBack(); }

    public void goBack() { web.goBack(); }

    public String getUrl() { return web.getUrl(); }

    public void setWebViewClient(final WebViewClient client) {
        final WebView self = this;
        // Only URL overrides and finished pages reach the client in this stub, while the X5
        // WebViewClient also receives callbacks such as onPageStarted and onReceivedError.
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client != null && client.shouldOverrideUrlLoading(self, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return client != null && client.shouldOverrideUrlLoading(self, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (client != null) client.onPageFinished(self, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        final WebView self = this;
        // Only titles and progress reach the client in this stub, while the X5 WebChromeClient
        // also receives callbacks such as JavaScript dialogs and file choosers.
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (client != null) client.onReceivedTitle(self, title);
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (client != null) client.onProgressChanged(self, newProgress);
            }
        });
    }

    public void destroy() {
        removeView(web);
        web.destroy();
    }
}
