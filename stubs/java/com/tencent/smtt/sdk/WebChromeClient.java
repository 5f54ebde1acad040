// Stand-in for the Tencent X5 browser SDK: written for this project. Title and progress callbacks.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
