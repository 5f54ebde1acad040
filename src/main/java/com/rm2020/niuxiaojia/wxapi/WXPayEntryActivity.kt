/*
 * Links a WeChat pay to its result screen through one static callback. weChatPay stores the
 * caller's callback and sends the pay request. WeChat later starts this activity, whose onCreate
 * hands the intent to the SDK, which calls onResp. onResp takes and clears the stored callback,
 * reports success or failure, and closes.
 */
package com.rm2020.niuxiaojia.wxapi

import android.app.Activity
import android.os.Bundle
import com.pay.bean.CommonPaybean
import com.pay.utils.WeChatCallback
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ntsshop.taobaoke.R

/** Receives WeChat's pay result and hands it to the callback of the pay that started it. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid)).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        val pending = callback
        // Clearing the callback before calling it means each stored callback fires at most once,
        // even if another response arrives.
        callback = null
        // A null response, or any code other than ERR_OK, counts as failure.
        if (resp?.errCode == BaseResp.ErrCode.ERR_OK) pending?.success() else pending?.fail()
        finish()
    }

    companion object {
        private var callback: WeChatCallback? = null

        /** Starts a WeChat pay with the server's pay data; without WeChat it reports fail. */
        fun weChatPay(activity: Activity, appId: String, data: CommonPaybean.WxPayData, weChatCallback: WeChatCallback) {
            val api = WXAPIFactory.createWXAPI(activity, appId)
            if (!api.isWXAppInstalled) {
                weChatCallback.fail()
                return
            }
            api.registerApp(appId)
            val req = PayReq()
            req.appId = data.appid
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.packageValue = data.`package`
            req.nonceStr = data.noncestr
            req.timeStamp = data.timestamp
            req.sign = data.sign
            callback = weChatCallback
            // When the request cannot be sent, the stored callback is removed so a later response
            // cannot call it too.
            if (!api.sendReq(req)) {
                callback = null
                weChatCallback.fail()
            }
        }
    }
}
