/*
 * Resolves a color resource against the context's current theme.
 */
package com.utils

import android.content.Context

object ColorHelper {
    fun getColor(context: Context, colorRes: Int): Int {
        return context.resources.getColor(colorRes, context.theme)
    }
}
