// Stand-in for the Tencent X5 browser SDK: written for this project. Page callbacks of smtt WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
