package com.utils

import android.content.Context

object StringHelper {
    /** The name of a balance: "1" the points, "2" the exchange balance. */
    fun getBalanceName(context: Context, type: String): String {
        return when (type) {
            "1" -> "积分"
            "2" -> "兑换金"
            else -> ""
        }
    }
}
