package com.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.webview.activity.CommonWebViewActivity

object TaoShopHelper {
    /** Opens url in the app's web view screen under title. */
    fun openWebView(activity: Activity, title: String, url: String) {
        val intent = Intent(activity, CommonWebViewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        activity.startActivity(intent)
    }

    /** Opens a Taobao app link; without the app a toast says so. */
    fun openTaoBaoApp(activity: Activity, title: String, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            ToastHelper.shortToast(activity, "请先安装淘宝")
        }
    }
}
