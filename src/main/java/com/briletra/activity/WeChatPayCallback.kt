package com.briletra.activity

import android.app.Activity
import com.pay.utils.WeChatCallback
import com.utils.ToastHelper

/** A WeChat pay's result: success closes the paying screen, fail keeps it open. */
class WeChatPayCallback(private val activity: Activity) : WeChatCallback {
    override fun success() {
        ToastHelper.shortToast(activity, "支付成功")
        activity.finish()
    }

    override fun fail() {
        ToastHelper.shortToast(activity, "支付失败")
    }
}
