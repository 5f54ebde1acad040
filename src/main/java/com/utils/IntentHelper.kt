/*
 * Opens a url in an outside browser app.
 */
package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentHelper {
    /** Opens url in the system browser. */
    fun openSystemWebView(context: Context, url: String?) {
        // A null or empty url returns silently.
        if (url.isNullOrEmpty()) return
        try {
            // NEW_TASK lets a non-activity context start the browser; if no app can handle the
            // url, the toast is shown.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            ToastHelper.shortToast(context, "未找到浏览器")
        }
    }
}
