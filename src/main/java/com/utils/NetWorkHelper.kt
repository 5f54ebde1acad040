package com.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkHelper {
    /** The active network's type name, such as WIFI or MOBILE, or "none" when offline. */
    fun getNetworkType(context: Context?): String? {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.typeName ?: "none"
    }
}
