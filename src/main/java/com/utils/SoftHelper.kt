/*
 * Reads the installed app's own version code from the package manager.
 */
package com.utils

import android.content.Context

object SoftHelper {
    fun getVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}
