package com.jiameng.activity.view.textview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.WindowManager
import android.widget.TextView

/** A one-line text that scrolls sideways like an LED board. */
class MyTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    /** Sets the line up to scroll across the window's width, repeating without end. */
    fun init(windowManager: WindowManager) {
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        val metrics = android.util.DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        minWidth = metrics.widthPixels / 2
    }

    fun startScroll() {
        isSelected = true
    }
}
