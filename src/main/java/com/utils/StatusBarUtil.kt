package com.utils

import android.app.Activity
import android.graphics.Color

object StatusBarUtil {
    /** Tints the status bar with color, darkened by alpha (0 to 255). */
    fun setColor(activity: Activity, color: Int, alpha: Int) {
        val a = 1 - alpha / 255f
        activity.window.statusBarColor = Color.rgb((Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt())
    }
}
