/*
 * Shows a web page in an X5WebView. initData sets the optional user agent and keeps http and https
 * navigation inside the view. It then loads the url extra with an optional Referer header. Back
 * steps through the page history before it leaves the screen.
 */
package com.webview.activity

import android.text.TextUtils
import com.base.TitleBarActivity
import com.ntsshop.taobaoke.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.webview.view.X5WebView

/** Loads the url extra, sending the referer extra and the user_agent extra when given. */
class CommonWebViewActivity : TitleBarActivity("") {

    override fun getLayoutResource(): Int {
        return R.layout.activity_common_web_view
    }

    override fun initData() {
        super.initData()
        val webView = findViewById<X5WebView>(R.id.webView)
        val userAgent = intent.getStringExtra("user_agent")
        if (!TextUtils.isEmpty(userAgent)) webView.settings.userAgentString = userAgent
        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true for any other scheme stops the view from loading it, while http
                // and https links load in place.
                return !(url.startsWith("http://") || url.startsWith("https://"))
            }
        })
        val headers = HashMap<String, String>()
        val referer = intent.getStringExtra("referer")
        if (!TextUtils.isEmpty(referer)) headers["Referer"] = referer!!
        webView.loadUrl(intent.getStringExtra("url") ?: "", headers)
    }

    override fun onBackPressed() {
        val webView = findViewById<X5WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
