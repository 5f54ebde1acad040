/*
 * Scales and fades ViewPager pages by their distance from the centre.
 */
package com.share.utils

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View

/** Shrinks and fades the pages beside the current one. */
class ScaleTransformer(private val context: Context) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Position 0 gives scale 1 and alpha 1, 0.5 gives 0.925 and 0.85, and one page or more
        // away stays at 0.85 and 0.7.
        val offset = Math.min(Math.abs(position), 1f)
        val scale = 1f - 0.15f * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.3f * offset
    }
}
