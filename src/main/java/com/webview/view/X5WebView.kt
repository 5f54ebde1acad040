package com.webview.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/** The app's web view, with JavaScript and DOM storage on. */
class X5WebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
