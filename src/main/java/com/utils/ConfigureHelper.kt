package com.utils

import android.content.Context

/** The app's id and signing key at the shop's server. */
object ConfigureHelper {
    private const val APP_ID = "10001"
    private const val APP_KEY = "shopkey10001"

    fun getAppId(context: Context?): String? {
        return APP_ID
    }

    fun getAppKey(context: Context?): String? {
        return APP_KEY
    }
}
