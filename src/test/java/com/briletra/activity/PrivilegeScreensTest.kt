/*
 * Drives the privilege purchase and recharge centre screens against the shop server, with a login
 * before each screen opens. Paid items come from the server into a BaseQuickAdapter list. Buying
 * opens a confirm dialog with Alipay and WeChat radios, and PayTask.resultStatus sets what Alipay
 * answers. Cards are redeemed by number and password, either typed in or scanned through
 * CaptureActivity, and the server decides the reply. A stored preference decides which tabs show.
 */
package com.briletra.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ShopTestBase
import com.alipay.sdk.app.PayTask
import com.briletra.bean.PrivilegePayItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ntsshop.taobaoke.R
import com.utils.PreferenceHelper
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.webview.activity.CommonWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The privilege purchase (OpenPrivilegeActivity) and the recharge centre (RechargeCenterActivity). */
@Config(qualifiers = "w400dp-h1000dp")
class PrivilegeScreensTest : ShopTestBase() {

    /**
     * Puts the Alipay answer back to 6001 after each test, so a test that sets 9000 does not pass
     * a paid result to the next one.
     */
    @After
    fun unpaid() {
        PayTask.resultStatus = "6001"
    }

    /**
     * Only the login is waited on; the screen's own loading is left to each test.
     */
    private fun <T : Activity> open(screen: Class<T>, username: String = "13800000000", password: String = "123456"): T {
        login(username, password)
        return Robolectric.buildActivity(screen).setup().get()
    }

    /**
     * The cast is unchecked because findViewById only knows a RecyclerView, while the data is the
     * PrivilegePayItemBean list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun items(activity: Activity) = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<PrivilegePayItemBean, *>).data

    /**
     * Waits for both the three items and three laid-out children, because a test taps a row's
     * view.
     */
    private fun waitForItems(activity: Activity) = waitUntil("pay items") { items(activity).size == 3 && activity.findViewById<RecyclerView>(R.id.recyclerView).childCount == 3 }

    private fun visible(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Waits for the confirm dialog before choosing the radio, because it opens asynchronously
     * after the tap.
     */
    private fun pay(activity: Activity, wechat: Boolean) {
        activity.findViewById<View>(R.id.openBtn).performClick()
        waitUntil("pay dialog") { dialogWith("确认支付") != null }
        val dialog = dialogWith("确认支付")!!
        dialog.findViewById<RadioButton>(if (wechat) R.id.wechatRadio else R.id.alipayRadio).isChecked = true
        dialog.findViewById<View>(R.id.payBtn).performClick()
    }

    private fun card(activity: Activity, number: String, password: String) {
        activity.findViewById<EditText>(R.id.inputCardNumber).setText(number)
        activity.findViewById<EditText>(R.id.inputCardPwd).setText(password)
        activity.findViewById<View>(R.id.rechargeBtn).performClick()
    }

    /**
     * Asserts that the scanner was started with request code 1. It then answers with result_type
     * and result_string, which in these tests hold type 1 and number,password text.
     */
    private fun scanResult(activity: Activity, type: Int, content: String) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.requestCode)
        val extras = Bundle().apply { putInt("result_type", type); putString("result_string", content) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtras(extras))
    }

    private fun grantScan() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")

    @Test
    fun payItemsStartWithTheFirstCheckedAndATapChecksOnlyIt() {
        val activity = open(OpenPrivilegeActivity::class.java)
        waitForItems(activity)
        // The first item starts checked, and tapping the third child leaves only that item
        // checked.
        assertEquals(listOf(true, false, false), items(activity).map { it.isChecked })
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2).performClick()
        assertEquals(listOf(false, false, true), items(activity).map { it.checked })
    }

    @Test
    fun buyingPaysTheOrderThroughAlipayWhichAnswersUnpaid() {
        val activity = open(OpenPrivilegeActivity::class.java)
        waitForItems(activity)
        pay(activity, wechat = false)
        waitForToast("支付失败")
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun aPaidAlipayResultClosesTheScreen() {
        // Set before opening, so the Alipay call made from the pay dialog reads it.
        PayTask.resultStatus = "9000"
        val activity = open(OpenPrivilegeActivity::class.java)
        waitForItems(activity)
        pay(activity, wechat = false)
        waitUntil("paid") { activity.isFinishing }
        assertEquals("支付成功", toast())
    }

    @Test
    fun wechatPayWithoutWeChatFails() {
        val activity = open(RechargeCenterActivity::class.java)
        waitForItems(activity)
        // With WeChat chosen in the test environment, payment fails and the screen stays open.
        pay(activity, wechat = true)
        waitForToast("支付失败")
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun cardChecksTheNumberThenThePasswordThenTheServer() {
        val activity = open(OpenPrivilegeActivity::class.java)
        card(activity, "", "")
        assertEquals("请输入卡号", toast())
        card(activity, "888001", "")
        assertEquals("请输入卡密", toast())
        card(activity, "888001", "000000")
        waitForToast("卡号或卡密错误")
        assertTrue(!activity.isFinishing)
        card(activity, "888001", "123456")
        waitUntil("card pay") { activity.isFinishing }
        assertEquals("开通成功", toast())
    }

    @Test
    fun scanTabOpensTheScannerWhoseResultIsChecked() {
        grantScan()
        val activity = open(OpenPrivilegeActivity::class.java)
        assertTrue(visible(activity, R.id.tabLayoutThree))
        activity.findViewById<View>(R.id.tabTextViewThree).performClick()
        // A type 2 result gets the decode-failure toast, and a type 1 result carrying
        // number,password is redeemed.
        scanResult(activity, 2, "")
        assertEquals("解析二维码失败", toast())
        activity.findViewById<View>(R.id.tabTextViewThree).performClick()
        scanResult(activity, 1, "888002,654321")
        waitForToast("开通成功")
    }

    @Test
    fun rechargeCentreScanEntryOpensTheScanner() {
        grantScan()
        val activity = open(RechargeCenterActivity::class.java)
        assertTrue(visible(activity, R.id.scanImage))
        activity.findViewById<View>(R.id.rightLayout).performClick()
        // The server answers this card as already used.
        scanResult(activity, 1, "888000,000000")
        waitForToast("该卡已使用")
    }

    @Test
    fun tabsFollowTheStoredPurchaseSettings() {
        val activity = open(OpenPrivilegeActivity::class.java)
        assertTrue(visible(activity, R.id.tabLayoutOne) && visible(activity, R.id.tabLayoutTwo) && visible(activity, R.id.recyclerView))
        activity.findViewById<View>(R.id.tabLayoutTwo).performClick()
        assertTrue(visible(activity, R.id.cardRechargeLayout) && !visible(activity, R.id.recyclerView))
        // buyListOline set to 0 before a fresh RechargeCenterActivity is built hides the paid tab
        // and the buy button, leaving only card recharge.
        PreferenceHelper.getInstance(activity).put("buyListOline", "0")
        val cardOnly = Robolectric.buildActivity(RechargeCenterActivity::class.java).setup().get()
        assertTrue(!visible(cardOnly, R.id.tabLayoutOne) && visible(cardOnly, R.id.cardRechargeLayout) && !visible(cardOnly, R.id.openBtn))
    }

    @Test
    fun privilegeStatusAndHelpPage() {
        val closed = open(OpenPrivilegeActivity::class.java)
        // The default user has no privilege, so the status line shows the prompt to open one.
        waitUntil("status") { closed.findViewById<TextView>(R.id.statusText).text == "开通特权享更多优惠" }
        closed.findViewById<View>(R.id.rightLayout).performClick()
        val help = shadowOf(closed).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, help.component!!.className)
        // The help page opens in CommonWebViewActivity on a path of the local server.
        assertEquals("http://127.0.0.1:18080/appview/privilegehelp", help.getStringExtra("url"))
        // The second account has an open privilege, so the status shows an expiry date.
        val opened = open(OpenPrivilegeActivity::class.java, "13900000000", "654321")
        waitUntil("status") { opened.findViewById<TextView>(R.id.statusText).text.startsWith("有效期至2") }
        assertEquals("您已开通特权服务", opened.findViewById<TextView>(R.id.isOpenText).text.toString())
    }
}
