/*
 * Gives the screen size in pixels, taken from the display metrics.
 */
package com.utils

import android.app.Activity
import android.content.res.Resources

object PhoneScreenHelper {
    fun getScreenWidth(activity: Activity?): Int {
        // A null activity falls back to the system resources' metrics.
        return (activity?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
    }

    fun getScreenHeight(activity: Activity?): Int {
        return (activity?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
    }
}
