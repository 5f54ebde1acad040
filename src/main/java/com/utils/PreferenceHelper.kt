package com.utils

import android.content.Context
import com.base.bean.UserInfoBean
import com.google.gson.Gson

/** The app's stored settings, token and user info, kept across restarts. */
class PreferenceHelper private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("shop_preferences", Context.MODE_PRIVATE)

    fun getString(key: String, defValue: String): String {
        return preferences.getString(key, defValue) ?: defValue
    }

    fun put(key: String, value: Any?) {
        preferences.edit().putString(key, value?.toString() ?: "").apply()
    }

    val token: String
        get() = getString("token", "")

    /** The stored login reply; its userinfo is null until a login. */
    val userInfo: UserInfoBean
        get() = Gson().fromJson(getString("userInfo", "{}"), UserInfoBean::class.java)

    companion object {
        fun getInstance(context: Context?): PreferenceHelper {
            return PreferenceHelper(context!!.applicationContext)
        }
    }
}
