package com.draderia.activity

import android.view.View
import android.widget.EditText
import com.ntsshop.taobaoke.R
import com.utils.CommonPayDialogHelper

/** Opens the pay dialog with the typed amount; the choice goes to ChoicePayTypeCallback. */
class ChoicePayTypeClickListener(private val activity: StorePayActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val amount = activity.findViewById<EditText>(R.id.inputMoney)?.text.toString()
        CommonPayDialogHelper.commonPayDialog(activity, amount, "storePay", "", ChoicePayTypeCallback(activity))
    }
}
