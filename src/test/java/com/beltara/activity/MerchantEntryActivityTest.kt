/*
 * Drives the merchant application form through Robolectric against the shop server from
 * ShopTestBase. Each test logs in, opens the form and waits for its loading dialog to close. It
 * then checks prefilled fields, plays a sub-screen's result back through receiveResult, or taps
 * submit and waits for the success or fail dialog. Sub-screens are checked by their started intent
 * and request code. Their results are either built by hand or taken from the real screen run on
 * that intent.
 */
package com.beltara.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.ShopTestBase
import com.map.activity.AMapLocationActivity
import com.ntsshop.taobaoke.R
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.util.Locale

/** ShadowGeocoder is set per instance, and the screen makes its own Geocoder. */
@Implements(Geocoder::class)
class FixedGeocoder {
    @Implementation
    fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(Address(Locale.CHINA).apply {
        setAddressLine(0, ADDRESS); adminArea = "广东省"; locality = "广州市"; subLocality = "天河区"
    })
}

/**
 * The picker screen shows this text, its result carries it, and the form field shows it too.
 */
private const val ADDRESS = "广东省广州市天河区天河路 100 号"
private const val SUCCESS = "提交成功，请等待审核"

class MerchantEntryActivityTest : ShopTestBase() {
    /**
     * Login comes first so the form's info request runs as that user, and the form counts as
     * loaded once no ProgressDialog is showing.
     */
    private fun launch(user: String = "13800000000", password: String = "123456"): MerchantEntryActivity {
        login(user, password)
        val activity = Robolectric.buildActivity(MerchantEntryActivity::class.java).setup().get()
        waitUntil("shop info") { ShadowDialog.getShownDialogs().none { it is ProgressDialog && it.isShowing } }
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Taps the control and asserts it started that screen for a result with requestCode. It
     * returns the intent so a test can answer it or run the screen on it.
     */
    private fun Activity.opens(id: Int, screen: Class<*>, requestCode: Int): Intent {
        tap(id)
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(screen.name, started.intent.component!!.className)
        assertEquals(requestCode, started.requestCode)
        return started.intent
    }

    /**
     * Reads a private String field of the form by reflection, for values it keeps but does not
     * show, such as the coordinates and the licence URL.
     */
    private fun field(activity: MerchantEntryActivity, name: String) =
        MerchantEntryActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(activity) as String

    /**
     * Asserts that the screen set RESULT_OK and returns the data intent meant for the form.
     */
    private fun Activity.okResult(): Intent = shadowOf(this).run { assertEquals(Activity.RESULT_OK, resultCode); resultIntent }

    /**
     * Fills the five text inputs. tel defaults to a number that completeFormIsSubmitted gets
     * accepted, while refusedSubmit passes abc instead.
     */
    private fun fill(activity: Activity, tel: String = "02088886666") =
        mapOf(R.id.inputPasWord to "666666", R.id.inputShopName to "小店", R.id.inputPhoneText to tel,
            R.id.inputShopAddress to "1号", R.id.inputShopService to "面").forEach { (id, v) -> activity.findViewById<EditText>(id).setText(v) }

    /**
     * Lists a view and its descendants in pre-order, so a dialog's pickers come out in layout
     * order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun savedApplicationFillsTheFormForResubmit() {
        // This account has an application saved on the server, so the form opens prefilled and the
        // button offers resubmit.
        val activity = launch("13900000000", "654321")
        assertEquals("重新提交", activity.text(R.id.confirmBtn))
        assertEquals(listOf("888888", "老李烧烤", "02088886666", "天河路 100 号", "烧烤、啤酒、外卖", "10:00-24:00"),
            listOf(R.id.inputPasWord, R.id.inputShopName, R.id.inputPhoneText, R.id.inputShopAddress, R.id.inputShopService, R.id.choiceShopTime).map { activity.text(it) })
        activity.tap(R.id.confirmBtn) // needs the restored cid
        waitUntil("resubmit") { dialogWith(SUCCESS) != null }
        val again = launch("13900000000", "654321") // the resubmit kept the saved position
        // The saved coordinates survive the resubmit even though the form never showed them.
        assertEquals(listOf("113.3245", "23.1371"), listOf("getLng", "getLat").map { field(again, it) })
    }

    @Test
    fun noSavedApplicationLeavesTheFormEmpty() {
        val activity = launch()
        assertEquals("提交审核", activity.text(R.id.confirmBtn))
        assertEquals("", activity.text(R.id.inputShopName))
    }

    @Test
    fun categoryIsPickedFromTheServersList() {
        val activity = launch()
        val request = activity.opens(R.id.choiceShopType, BusinessCategoryActivity::class.java, 3)
        val screen = Robolectric.buildActivity(BusinessCategoryActivity::class.java, request).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // childCount counts laid-out rows, so 4 means the server's list arrived and was bound.
        waitUntil("categories") { list.childCount == 4 }
        assertEquals(listOf("美食/火锅", "美食/烧烤", "丽人/美发", "休闲娱乐/KTV"), (0 until 4).map { (list.getChildAt(it) as TextView).text.toString() })
        list.getChildAt(0).performClick()
        val result = screen.okResult()
        assertEquals(listOf("11", "美食", "火锅"), listOf("cid", "topName", "name").map { result.getStringExtra(it) })
        // The form shows topName and name joined by a slash, so 美食 and 火锅 become 美食/火锅.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
        assertEquals("美食/火锅", activity.text(R.id.choiceShopType))
    }

    @Test
    @Config(shadows = [FixedGeocoder::class])
    fun locationIsPickedFromTheDevicePosition() {
        val activity = launch()
        val request = activity.opens(R.id.choiceShopAddress, AMapLocationActivity::class.java, 2)
        // The grants and the GPS fix are set before the picker is built, because the address is
        // asserted right after setup with no wait.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 23.1371; longitude = 113.3245 })
        val screen = Robolectric.buildActivity(AMapLocationActivity::class.java, request).setup().get()
        assertEquals(ADDRESS, screen.text(R.id.contentText))
        screen.tap(R.id.sureBtn)
        val result = screen.okResult()
        // lat 23.1371 and lng 113.3245 come back as strings, exactly as set on the Location.
        assertEquals(listOf(ADDRESS, "广东省", "广州市", "天河区", "23.1371", "113.3245"),
            listOf("address", "provinceName", "cityName", "adName", "lat", "lng").map { result.getStringExtra(it) })
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
        assertEquals(ADDRESS, activity.text(R.id.choiceShopAddress))
    }

    @Test
    fun hoursArePickedStartThenEnd() {
        val activity = launch()
        // One tap opens the start dialog, and finishing it opens the end dialog. Until then the
        // field shows the start time followed by a dash.
        activity.tap(R.id.choiceShopTime)
        pickTime(dialogWith("开始时间选择")!!, 9, 0, 0)
        assertEquals("09:00:00-", activity.text(R.id.choiceShopTime))
        pickTime(dialogWith("结束时间选择")!!, 18, 30, 5)
        assertEquals("09:00:00-18:30:05", activity.text(R.id.choiceShopTime))
    }

    /**
     * Sets the pickers in tree order to hours, minutes and seconds and taps finish. For example,
     * 9, 0, 0 shows as 09:00:00, and the dialog must close.
     */
    private fun pickTime(dialog: Dialog, vararg hms: Int) {
        views(dialog.window!!.decorView).filterIsInstance<NumberPicker>().forEachIndexed { i, p -> p.value = hms[i] }
        dialog.findViewById<View>(R.id.finishText).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun licenceImageIsPickedAndUploaded() {
        val activity = launch()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val request = activity.opens(R.id.businessLicenseImage, MatisseActivity::class.java, 1)
        val file = File.createTempFile("licence", ".jpg").apply { deleteOnExit(); writeText("licence scan") }
        // Reports the temp file the way Matisse reports a selection. The form uploads it and keeps
        // the returned URL in getBusinessLicense.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(file.path)))
        val url = { field(activity, "getBusinessLicense") }
        waitUntil("upload") { url().isNotEmpty() }
        assertEquals("licence scan", URL(url()).readText()) // the server keeps what was uploaded
    }

    @Test
    fun completeFormIsSubmitted() {
        val activity = launch()
        fill(activity)
        val request = activity.opens(R.id.choiceShopType, BusinessCategoryActivity::class.java, 3)
        // A category result built by hand with cid 11 completes the form without running the
        // category screen.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("cid", "11").putExtra("topName", "美食").putExtra("name", "火锅"))
        activity.tap(R.id.confirmBtn)
        waitUntil("success") { dialogWith(SUCCESS) != null }
    }

    @Test
    fun emptyFieldShowsItsHintAndSendsNothing() {
        val activity = launch()
        // Counted before the loop, so the last assert proves that no progress or result dialog
        // ever opened.
        val shown = ShadowDialog.getShownDialogs().size
        for ((id, hint) in listOf(R.id.inputPasWord to "请设置店铺密码", R.id.inputShopService to "请输入提供的服务")) {
            fill(activity)
            // Each round refills every field and clears just one, so the toast must be that
            // field's hint.
            activity.findViewById<EditText>(id).setText("")
            activity.tap(R.id.confirmBtn)
            assertEquals(hint, toast())
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun refusedSubmitShowsTheFailDialog() {
        val activity = launch()
        fill(activity, tel = "abc")
        activity.tap(R.id.confirmBtn)
        waitUntil("fail") { dialogWith("联系电话格式不正确") != null }
        // The fail dialog shows the server's message and offers a retry through its own
        // confirmBtn.
        assertEquals("重新提交", dialogWith("联系电话格式不正确")!!.findViewById<TextView>(R.id.confirmBtn).text.toString())
    }
}
