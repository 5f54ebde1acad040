/*
 * Launches the main screen against the test server and checks what its start-up replies produce:
 * the bottom tabs and their actions, the update prompt, the stored message popups, the test build
 * notice, back to exit, and replies with no tabs or a refused signature. Several tests first
 * rewrite the server's data through startServer so that one tab or key differs. trapExit lets the
 * exit path run without ending the test process.
 */
package com.main.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.ShopTestBase
import com.google.gson.JsonArray
import com.login.activity.LoginActivity
import com.ntsshop.taobaoke.R
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.taoshop.activity.CollectCouponsActivity
import com.utils.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

class MainsActivityTest : ShopTestBase() {
    private val titles = listOf(R.id.bottomTitleOne, R.id.bottomTitleTwo, R.id.bottomTitleThree, R.id.bottomTitleFour, R.id.bottomTitleFive)

    private fun launch(): MainsActivity = Robolectric.buildActivity(MainsActivity::class.java).setup().get()

    /**
     * The tabs come from a reply that arrives later, so this waits until the fifth title has text
     * before any tab is touched.
     */
    private fun launchWithTabs(): MainsActivity {
        val activity = launch()
        waitUntil("tabs") { activity.findViewById<TextView>(R.id.bottomTitleFive).text.isNotEmpty() }
        return activity
    }

    @Test
    fun tabsComeFromTheServerWithTheFocusTabShown() {
        val activity = launchWithTabs()
        assertEquals(listOf("首页", "入驻", "特权", "充值", "我的"), titles.map { activity.findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomLayoutFive).visibility)
        // The focus tab has tag 1 and is the first tab, index 0.
        assertEquals("1", activity.tabHost.currentTabTag)
        assertEquals(0, activity.tabHost.currentTab)
    }

    @Test
    fun tabNeedingLoginOpensLoginAndSwitchesAfterIt() {
        val activity = launchWithTabs()
        activity.findViewById<View>(R.id.bottomLayoutTwo).performClick()
        // A tab that needs login starts LoginActivity for a result with request code 1 and leaves
        // the current tab as it was. Only the OK result switches to tag 2.
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(1, login.requestCode)
        assertEquals("1", activity.tabHost.currentTabTag)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent())
        assertEquals("2", activity.tabHost.currentTabTag)
    }

    @Test
    fun tabWithoutLoginNeededSwitchesAtOnce() {
        val activity = launchWithTabs()
        activity.findViewById<View>(R.id.bottomLayoutFive).performClick()
        assertEquals("5", activity.tabHost.currentTabTag)
        // Once logged in, tab three also switches without a login screen.
        login()
        activity.findViewById<View>(R.id.bottomLayoutThree).performClick()
        assertEquals("3", activity.tabHost.currentTabTag)
    }

    @Test
    fun systemUrlTabOpensTheBrowserWithoutSwitching() {
        startServer {
            val tab = it.getAsJsonObject("bottomTab").getAsJsonArray("layout")[4].asJsonObject
            // Retyping the fifth tab as sysurl makes a tap open its url outside the app, while tag
            // 1 stays current.
            tab.addProperty("type", "sysurl")
            tab.getAsJsonObject("func_arg").addProperty("url", "http://127.0.0.1:18080/appview/help")
        }
        val activity = launchWithTabs()
        activity.findViewById<View>(R.id.bottomLayoutFive).performClick()
        assertEquals("http://127.0.0.1:18080/appview/help", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals("1", activity.tabHost.currentTabTag)
    }

    @Test
    fun exchangeLogAndCartTabsOpenNothingUntilTapped() {
        startServer {
            val layout = it.getAsJsonObject("bottomTab").getAsJsonArray("layout")
            layout[3].asJsonObject.addProperty("type", "tbk_exchangelog_view")
            layout[4].asJsonObject.addProperty("type", "tb_shopcart_view")
        }
        val cart = "tbopen://h5.m.taobao.com/mlapp/cart.html"
        val activity = launchWithTabs()
        // nextStartedActivity takes each intent off the queue, so the sequence collects everything
        // started during launch until it returns null. Neither the coupon log screen nor the cart
        // link may be among them.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className ?: it.dataString }.toList()
        assertTrue(opened.none { it == CollectCouponsActivity::class.java.name || it == cart })
        activity.findViewById<View>(R.id.bottomLayoutFive).performClick()
        assertEquals(cart, shadowOf(activity).nextStartedActivity.dataString)
        assertEquals("1", activity.tabHost.currentTabTag)
    }

    @Test
    fun newerVersionPromptsTheUpdateOnceStorageIsAllowed() {
        // With both storage permissions granted, the update prompt appears, and its confirm opens
        // the download url with ACTION_VIEW.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val activity = launch()
        waitUntil("update prompt") { dialogWith("立即更新") != null }
        dialogWith("立即更新")!!.findViewById<View>(com.rm2020.niuxiaojia.R.id.confirmBtn).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("http://127.0.0.1:18080/download/app.apk", browser.dataString)
    }

    @Test
    fun popupIsStoredAndItsConfirmRoutesToItsScreen() {
        val activity = launch()
        waitUntil("popup") { dialogWith("新人福利") != null }
        // The shown popup's id 1 is stored as popMsgId, and its confirm sends item 1 to the
        // commodity detail screen.
        assertEquals("1", PreferenceHelper.getInstance(activity).getString("popMsgId", "0"))
        val popup = dialogWith("新人福利")!!
        popup.findViewById<View>(com.rm2020.niuxiaojia.R.id.confirmBtn).performClick()
        assertTrue(!popup.isShowing)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(RalveVioCommodityDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("1", opened.getStringExtra("item_id"))
    }

    @Test
    fun nextStartAsksForTheNewerImagePopup() {
        // With id 1 already stored, the next popup offered is id 2, an image one. The waits check
        // the stored id first, then that the image shows and the text part is hidden.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).put("popMsgId", "1")
        launch()
        waitUntil("image popup") { PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("popMsgId", "") == "2" }
        val popup = ShadowDialog.getLatestDialog()
        waitUntil("image popup shown") { popup.findViewById<View>(R.id.popImageView)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, popup.findViewById<View>(R.id.textMsgLayout).visibility)
        popup.findViewById<View>(R.id.imageCancelLayout).performClick()
        assertTrue(!popup.isShowing)
    }

    @Test
    fun testBuildShowsItsOneButtonNotice() {
        launch()
        // The notice is looked up straight after launch, without waiting on a reply, and it shows
        // only its confirm button.
        val notice = dialogWith("测试版本")!!
        assertEquals(View.GONE, notice.findViewById<View>(R.id.cancelBtn).visibility)
        notice.findViewById<View>(com.rm2020.niuxiaojia.R.id.confirmBtn).performClick()
        assertTrue(!notice.isShowing)
    }

    @Test
    fun backOnceHintsAndTwiceExits() {
        val activity = launchWithTabs()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals("再按一次退出", toast())
        assertTrue(!activity.isFinishing)
        // The second back press calls System.exit(0), which trapExit catches so the test can check
        // the status and that the screen is finishing.
        val exit = trapExit { activity.onKeyDown(KeyEvent.KEYCODE_BACK, back) }
        assertEquals(0, exit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emptyLayoutBuildsNoTabs() {
        startServer { it.getAsJsonObject("bottomTab").add("layout", JsonArray()) }
        val activity = launch()
        // The progress dialog closing marks the reply as handled. With an empty layout no tab is
        // added, so currentTab stays -1 and the first tab's layout is hidden.
        val progress = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().first()
        waitUntil("reply") { !progress.isShowing }
        assertEquals(-1, activity.tabHost.currentTab)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomLayoutOne).visibility)
    }

    @Test
    fun refusedReplyShowsItsMessage() {
        // Giving app 10001 another key makes the server reject the app's signature, and its
        // message is shown as a toast with no tab built.
        startServer { it.getAsJsonObject("apps").addProperty("10001", "another-key") }
        val activity = launch()
        waitForToast("签名错误")
        assertEquals(-1, activity.tabHost.currentTab)
    }

    /** Runs block and returns the status it passed to System.exit. */
    private fun trapExit(block: () -> Unit): Int? {
        // Exit is a SecurityException, so checkExit can throw it to stop System.exit and carry the
        // status back.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Every other permission check passes, so the test keeps running and the previous
             * manager can be set back.
             */
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            // Restoring in finally leaves later tests with the previous manager even when block
            // throws. A null result means block returned without calling exit.
            System.setSecurityManager(previous)
        }
        return null
    }
}
