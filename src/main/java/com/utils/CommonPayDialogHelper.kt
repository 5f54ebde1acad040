package com.utils

import android.app.Activity
import android.view.Gravity
import android.widget.RadioGroup
import com.jiameng.lib.custom.CustomDialog
import com.ntsshop.taobaoke.R

object CommonPayDialogHelper {
    /**
     * Shows the amount and a choice of alipay or wechat; the pay button calls
     * back(R.id.payBtn, the chosen type) and closes the dialog.
     */
    fun commonPayDialog(activity: Activity, price: String, from: String, extra: String, callBack: PayDialogCallBackHelper) {
        val dialog = CustomDialog(activity, R.layout.dialog_common_pay)
        dialog.setGravity(Gravity.BOTTOM)
        dialog.show()
        dialog.setText(R.id.payMoneyText, "¥$price")
        dialog.setOnItemClickListener(R.id.payBtn) {
            val checked = (dialog.getView(R.id.payTypeGroup) as RadioGroup).checkedRadioButtonId
            dialog.dismiss()
            callBack.back(R.id.payBtn, if (checked == R.id.wechatRadio) "wechat" else "alipay")
        }
        dialog.setOnItemClickListener(R.id.cancelImageBtn) { dialog.dismiss() }
    }
}
