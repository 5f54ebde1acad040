package com.utils

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatHelper {
    /** Opens the WeChat mini program appletId at path; without WeChat a toast says so. */
    fun openWeChatApplets(context: Context, appId: String, appletId: String, path: String) {
        val api = WXAPIFactory.createWXAPI(context, appId)
        if (!api.isWXAppInstalled) {
            ToastHelper.shortToast(context, "请先安装微信")
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = appletId
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
}
