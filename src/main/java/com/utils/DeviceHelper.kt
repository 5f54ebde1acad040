/*
 * Reports the device model name from the platform build information.
 */
package com.utils

import android.os.Build

object DeviceHelper {
    fun getModel(): String? {
        return Build.MODEL
    }
}
