/*
 * Applies a color resource to the status bar, or a drawable to a given header view.
 */
package com.utils

import android.app.Activity
import android.view.View

object StatusBarHelper {
    fun setTopColor(activity: Activity, colorRes: Int) {
        // Alpha 0 means no darkening.
        StatusBarUtil.setColor(activity, ColorHelper.getColor(activity, colorRes), 0)
    }

    fun setTopBackGround(activity: Activity, view: View?, drawableRes: Int) {
        view?.setBackgroundResource(drawableRes)
    }
}
