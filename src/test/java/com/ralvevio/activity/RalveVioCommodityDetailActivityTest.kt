package com.ralvevio.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ShopTestBase
import com.map.activity.AMapLocationActivity
import com.member.activity.MemberCenterActivity
import com.ntsshop.taobaoke.R
import com.ralvevio.bean.RalveVioCommodityDetailBean
import com.utils.ColorHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class RalveVioCommodityDetailActivityTest : ShopTestBase() {

    private fun open(itemId: String, from: String = ""): RalveVioCommodityDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RalveVioCommodityDetailActivity::class.java).putExtra("item_id", itemId).putExtra("from", from)
        return Robolectric.buildActivity(RalveVioCommodityDetailActivity::class.java, intent).setup().get()
    }

    private fun text(activity: RalveVioCommodityDetailActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun detailFillsTheScreenAndTheWebViewToggles() {
        val activity = open("1")
        waitUntil("detail") { text(activity, R.id.commodityTitleText).isNotEmpty() }
        assertEquals("不锈钢保温杯 500ml", text(activity, R.id.commodityTitleText))
        assertEquals("100积分+5兑换金", text(activity, R.id.commodityPriceText))
        assertEquals("销量：12件", text(activity, R.id.saleNumberText))
        assertEquals("原价¥59.00", text(activity, R.id.oldPriceText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.shareStringText).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.webView).visibility)
        activity.findViewById<View>(R.id.lookDetailLayout).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.webView).visibility)
    }

    @Test
    fun priceLineLeadsWithThePriceAndLeavesOutZeroParts() {
        val activity = open("2")
        waitUntil("detail") { text(activity, R.id.commodityPriceText).isNotEmpty() }
        assertEquals("+¥9.90+200积分".removePrefix("+"), text(activity, R.id.commodityPriceText))
    }

    @Test
    fun collectTogglesTheStateTheServerReturns() {
        login()
        val activity = open("1")
        waitUntil("detail") { text(activity, R.id.commodityTitleText).isNotEmpty() }
        activity.findViewById<View>(R.id.collectionLayout).performClick()
        waitForToast("收藏成功")
        assertEquals(ColorHelper.getColor(activity, com.jiameng.lib.R.color.main_color), activity.findViewById<TextView>(R.id.collectionText).currentTextColor)
        activity.findViewById<View>(R.id.collectionLayout).performClick()
        waitForToast("已取消收藏")
        assertEquals(ColorHelper.getColor(activity, R.color.black_3), activity.findViewById<TextView>(R.id.collectionText).currentTextColor)
    }

    @Test
    fun exchangeOpensTheConfirmScreenWithTheItemAndHomeClosesTheList() {
        val list = Robolectric.buildActivity(RalveVioCommodityListActivity::class.java).setup().get()
        val activity = open("3", "commodityList")
        waitUntil("detail") { text(activity, R.id.commodityTitleText).isNotEmpty() }
        activity.findViewById<View>(R.id.exchangeBtn).performClick()
        val confirm = nextStarted(activity)!!
        assertEquals(RalveVioConfirmOrderActivity::class.java.name, confirm.component!!.className)
        assertEquals("抽纸 3 包装", (confirm.getSerializableExtra("data") as RalveVioCommodityDetailBean).title)
        activity.findViewById<View>(R.id.backHomeLayout).performClick()
        assertTrue(activity.isFinishing && list.isFinishing)
    }

    @Test
    fun unknownItemShowsTheServerMessage() {
        open("99")
        waitForToast("商品不存在")
    }

    @Test
    fun memberCentreAndLocationScreensTakeTheirTitleAndBackExtras() {
        val intent = Intent().putExtra("title", "会员").putExtra("showBack", "hide")
        val member = Robolectric.buildActivity(MemberCenterActivity::class.java, intent).setup().get()
        assertEquals("会员", member.findViewById<TextView>(R.id.centerText).text.toString())
        assertEquals(View.GONE, member.findViewById<View>(R.id.backLayout).visibility)
        val location = Robolectric.buildActivity(AMapLocationActivity::class.java).setup().get()
        assertEquals("位置选择", location.findViewById<TextView>(R.id.centerText).text.toString())
        location.findViewById<View>(R.id.backLayout).performClick()
        assertTrue(location.isFinishing)
    }
}
