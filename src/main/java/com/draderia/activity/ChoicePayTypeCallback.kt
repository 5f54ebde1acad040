/*
 * Takes the pay-type dialog's result and, when it comes from the pay button, stores the choice on
 * the store-pay screen and shows its label; any type other than alipay counts as WeChat.
 */
package com.draderia.activity

import android.widget.TextView
import com.ntsshop.taobaoke.R
import com.utils.PayDialogCallBackHelper

class ChoicePayTypeCallback(private var activity: StorePayActivity) : PayDialogCallBackHelper {
    override fun back(viewId: Int, payType: String?) {
        when (viewId) {
            R.id.payBtn -> {
                if ("alipay" == payType.toString()) {
                    activity.getPayType = "alipay"
                    activity.findViewById<TextView>(R.id.choicePayTypeText)?.text = "支付宝"
                } else {
                    activity.getPayType = "wxpay"
                    activity.findViewById<TextView>(R.id.choicePayTypeText)?.text = "微信"
                }
            }
        }
    }
}
