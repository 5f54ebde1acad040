package com.pay.bean

/** Pay data for the channel the server names in pay_type ("wechat", else Alipay). */
class CommonPaybean {
    var pay_type: String = ""
    var wx_pay_data: WxPayData = WxPayData()
    var ali_pay_data: AliPayData = AliPayData()

    class WxPayData {
        var appid: String = ""
        var partnerid: String = ""
        var prepayid: String = ""
        var `package`: String = ""
        var noncestr: String = ""
        var timestamp: String = ""
        var sign: String = ""
    }

    class AliPayData {
        var paystr: String = ""
    }
}
