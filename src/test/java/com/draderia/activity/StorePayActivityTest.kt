/*
 * Drives the in-store pay screen as a user would, after a login. The screen opens with discount or
 * deduction extras, amounts are typed, and a channel is picked in the pay dialog that
 * ChoicePayTypeClickListener opens. The tests check the derived prices, the checks made by the
 * sure button, and a failed payment that keeps the screen open.
 */
package com.draderia.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ShopTestBase
import com.ntsshop.taobaoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class StorePayActivityTest : ShopTestBase() {

    /**
     * The rate 10 and the share rate 0.5 feed the sums the tests expect, and mode picks discount
     * or deduction.
     */
    private fun open(mode: String): StorePayActivity {
        login()
        val intent = Intent(RuntimeEnvironment.getApplication(), StorePayActivity::class.java)
            .putExtra("shop_id", "1").putExtra("on_pay_mode", mode).putExtra("on_pay_rate", "10")
            .putExtra("onPayTitle", "全场9折").putExtra("dedTitle", "积分")
            .putExtra("shareShow", "1").putExtra("sharePrefix", "分享可得").putExtra("shareRate", "0.5").putExtra("shareEnd", "积分")
        return Robolectric.buildActivity(StorePayActivity::class.java, intent).setup().get()
    }

    private fun text(activity: StorePayActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Finds the pay dialog by its confirm text, ticks one radio and presses pay, so the dialog's
     * callback reports wechat or alipay to the screen.
     */
    private fun choose(activity: StorePayActivity, wechat: Boolean) {
        activity.findViewById<View>(R.id.choicePayTypeLayout).performClick()
        val dialog = dialogWith("确认支付")!!
        dialog.findViewById<RadioButton>(if (wechat) R.id.wechatRadio else R.id.alipayRadio).isChecked = true
        dialog.findViewById<View>(R.id.payBtn).performClick()
    }

    @Test
    fun typedAmountShowsTheDiscountAndTheShare() {
        val activity = open("discount")
        assertEquals("折", text(activity, R.id.modeTitleText))
        activity.findViewById<EditText>(R.id.inputMoney).setText("50")
        // With rate 10 and 50 typed, the test expects 5.0 off and 45.0 to pay, and a share of 50
        // times 0.5 = 25.0 points, taken from the typed amount rather than the discounted one.
        assertEquals("-¥5.0", text(activity, R.id.modePriceText))
        assertEquals("¥45.0", text(activity, R.id.payMoneyText))
        assertEquals("25.0积分", text(activity, R.id.shareBalanceText))
    }

    @Test
    fun deductionModeAndANegativeAmountIsRefused() {
        val activity = open("deduction")
        assertEquals("惠", text(activity, R.id.modeTitleText))
        assertEquals("积分抵扣", text(activity, R.id.modeMsgText))
        activity.findViewById<EditText>(R.id.inputMoney).setText("-5")
        // A negative amount is refused as it is typed: a toast shows, the field is emptied and the
        // total falls back to 0.00.
        assertEquals("请输入正确金额", toast())
        assertEquals("", text(activity, R.id.inputMoney))
        assertEquals("¥0.00", text(activity, R.id.payMoneyText))
    }

    @Test
    fun sureChecksAmountAndTypeThenPaysThroughTheChosenChannel() {
        val activity = open("discount")
        activity.findViewById<View>(R.id.sureBtn).performClick()
        // With nothing typed, the refusal toast repeats the amount field's hint.
        assertEquals(activity.findViewById<EditText>(R.id.inputMoney).hint.toString(), toast())
        activity.findViewById<EditText>(R.id.inputMoney).setText("100")
        activity.findViewById<View>(R.id.sureBtn).performClick()
        assertEquals("请选择支付方式", toast())
        choose(activity, wechat = true)
        assertEquals("微信", text(activity, R.id.choicePayTypeText))
        // Choosing wechat in the dialog is kept on the screen as wxpay.
        assertEquals("wxpay", activity.getPayType)
        choose(activity, wechat = false)
        assertEquals("支付宝", text(activity, R.id.choicePayTypeText))
        activity.findViewById<View>(R.id.sureBtn).performClick()
        // The Alipay attempt is expected to end in the fail toast, and the screen stays open.
        waitForToast("支付失败")
        assertTrue(!activity.isFinishing)
    }
}
