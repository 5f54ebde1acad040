/*
 * Drives PersonalCenterActivity, a RecyclerView whose rows are keyed by item type, against the
 * shop server. Opening it auto-refreshes the layout list into dataList. The message and order
 * counts then arrive as badges on rows one, six, seven and eight. Helpers find a row's bound view
 * by item type and read a child's text only while it is VISIBLE, so a hidden badge reads as null.
 * Tests cover reloading after the server data changes, the badge texts, the stored user's fields,
 * taps that start screens, copying the invite code and the logged-out case.
 */
package com.beltara.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ShopTestBase
import com.beltara.bean.PersonalCenterMultipleItem.Companion.TYPE_EIGHT
import com.beltara.bean.PersonalCenterMultipleItem.Companion.TYPE_ONE
import com.beltara.bean.PersonalCenterMultipleItem.Companion.TYPE_SEVEN
import com.beltara.bean.PersonalCenterMultipleItem.Companion.TYPE_SIX
import com.beltara.bean.PersonalCenterMultipleItem.Companion.TYPE_TEN
import com.beltara.bean.PersonalCenterMultipleItem.Companion.TYPE_TWO
import com.draderia.activity.NearShopOrderActivity
import com.ntsshop.taobaoke.R
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.ralvevio.activity.RalveVioOrderActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A 5000dp tall screen gives every row room to be laid out, so findViewHolderForAdapterPosition
 * can reach the lower ones.
 */
@Config(qualifiers = "w400dp-h5000dp")
class PersonalCenterActivityTest : ShopTestBase() {
    private val badgeIds = listOf(R.id.lableTextOne, R.id.lableTextTwo, R.id.lableTextThree, R.id.lableTextFour)

    private fun launch(): PersonalCenterActivity = Robolectric.buildActivity(PersonalCenterActivity::class.java).setup().get()

    /** Like waitUntil, but lets the clock run too (refresh delays, animations, layout frames). */
    private fun settle(what: String, cond: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); cond() }

    private fun PersonalCenterActivity.refreshLayout() = findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    /** The bound row of that item type, if laid out. */
    private fun PersonalCenterActivity.row(type: Int): View? = findViewById<RecyclerView>(R.id.recyclerView)
        .findViewHolderForAdapterPosition(dataList.indexOfFirst { it.itemType == type })?.itemView

    /** A view's text when shown, null when hidden. */
    private fun View?.shown(id: Int): String? =
        this?.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * Returns one entry per id in order, and each is null when the row is unbound or that badge is
     * hidden.
     */
    private fun PersonalCenterActivity.badges(type: Int, ids: List<Int> = badgeIds) = ids.map { row(type).shown(it) }

    /**
     * Logs in so the count requests succeed. It waits until rows one, six and seven each show
     * their first badge, which marks the counts as arrived.
     */
    private fun loadedWithCounts(): PersonalCenterActivity {
        login()
        val activity = launch()
        settle("counts") { listOf(TYPE_ONE to R.id.messageNumberText, TYPE_SIX to R.id.lableTextOne, TYPE_SEVEN to R.id.lableTextOne).all { (t, id) -> activity.row(t).shown(id) != null } }
        return activity
    }

    @Test
    fun openingAutoRefreshesTheRowsAndRefreshDataReloads() {
        val activity = launch()
        // Eleven rows and a refresh layout back in the None state mean the auto refresh has
        // finished.
        settle("auto refresh") { activity.dataList.size == 11 && activity.refreshLayout().state == RefreshState.None }
        assertEquals((1..11).toList(), activity.dataList.map { it.itemType })
        // Restarts the server with the layout array cut to its first two entries, so refreshData
        // must rebuild dataList with just those two.
        startServer { it.getAsJsonObject("layoutpersonal").getAsJsonArray("layout").run { while (size() > 2) remove(2) } }
        activity.refreshData()
        settle("reload") { activity.dataList.size == 2 }
    }

    @Test
    fun countsArriveAsBadges() {
        val activity = loadedWithCounts()
        assertEquals((1..11).toList(), activity.dataList.map { it.itemType })
        assertEquals("3", activity.row(TYPE_ONE).shown(R.id.messageNumberText))
        // The third badge stays hidden and the fourth shows 99+ rather than a raw number.
        assertEquals(listOf("2", "1", null, "99+"), activity.badges(TYPE_SIX))
        assertEquals(listOf("1", "2", null, "99+"), activity.badges(TYPE_SEVEN))
        val shopIds = listOf(R.id.lableTextFive, R.id.lableTextSix, R.id.lableTextSeven, R.id.lableTextEight)
        // Row eight carries eight badges: the four shared ids plus lableTextFive to
        // lableTextEight, in that order.
        assertEquals(listOf("2", "1", null, "99+", "1", "2", null, "99+"), activity.badges(TYPE_EIGHT, badgeIds + shopIds))
    }

    @Test
    fun rowsBindTheStoredUser() {
        val activity = loadedWithCounts()
        val top = activity.row(TYPE_ONE)
        assertEquals(listOf("爱购物的小王", "13800000000", "邀请码：SH8K2Q", "普通会员"),
            listOf(R.id.userNameText, R.id.userPhoneNumber, R.id.inviteCodeView, R.id.memberText).map { top.shown(it) })
        assertEquals(listOf("8.00", "300", "12.50"),
            listOf(R.id.balanceTextOne, R.id.balanceTextTwo, R.id.balanceTextThree).map { activity.row(TYPE_TWO).shown(it) })
    }

    @Test
    fun tapsOpenTheirScreens() {
        val activity = loadedWithCounts()
        fun tap(type: Int, id: Int) = activity.row(type)!!.findViewById<View>(id).performClick()
        fun opened() = shadowOf(activity).nextStartedActivity
        tap(TYPE_ONE, R.id.messageLayout)
        assertEquals(MessageActivity::class.java.name, opened().component!!.className)
        tap(TYPE_SIX, R.id.layoutFour)
        // Order screens get a status extra: row six's fourth entry opens status 3, and row seven's
        // second entry opens status 1.
        opened().let { assertEquals(RalveVioOrderActivity::class.java.name to 3, it.component!!.className to it.getIntExtra("status", -1)) }
        tap(TYPE_SEVEN, R.id.layoutTwo)
        opened().let { assertEquals(NearShopOrderActivity::class.java.name to 1, it.component!!.className to it.getIntExtra("status", -1)) }
        val grid = activity.row(TYPE_TEN)!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid in row ten binds its own items in a later layout pass, so frames run until
        // position 2 exists. Tapping it opens item 3.
        settle("grid buttons") { grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        opened().let { assertEquals(RalveVioCommodityDetailActivity::class.java.name to "3", it.component!!.className to it.getStringExtra("item_id")) }
    }

    @Test
    fun inviteCodeTapCopiesTheCode() {
        val activity = loadedWithCounts()
        activity.row(TYPE_ONE)!!.findViewById<View>(R.id.inviteCodeView).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip holds only the code, without the label that the row shows in front of it.
        assertEquals("SH8K2Q", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("邀请码已复制", toast())
    }

    @Test
    fun withoutLoginTheCountsAreRefusedWithAToastAndNoBadges() {
        val activity = launch()
        // Logged out, each count request ends in a toast, and row seven being bound shows that the
        // list itself still loaded.
        settle("three refusals") { ShadowToast.shownToastCount() >= 3 && activity.row(TYPE_SEVEN) != null }
        assertEquals("请先登录", toast())
        assertEquals(null, activity.row(TYPE_ONE).shown(R.id.messageNumberText))
        // All eight badges of rows six and seven stay hidden.
        assertEquals(List(8) { null }, activity.badges(TYPE_SIX) + activity.badges(TYPE_SEVEN))
    }
}
