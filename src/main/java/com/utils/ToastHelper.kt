/*
 * Shows a short toast, skipping it when there is no context or message.
 */
package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun shortToast(context: Context?, message: CharSequence?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
