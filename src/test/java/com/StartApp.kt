/*
 * Launches the app on the JVM to look at its main screen. The shop server comes up and storage
 * permissions are granted. MainsActivity is then built and the main looper runs for five seconds
 * so startup requests and dialogs can settle. The visible bottom tabs, the current tab tag, the
 * showing dialogs and the latest toast are printed. Then the window and any showing dialogs are
 * drawn into screenshot.png.
 */
package com

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.main.activity.MainsActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopstub.ShopServer
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start here: the server stand-in, then MainsActivity in Robolectric. Prints what the
 * main screen shows and saves screenshot.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ShopServer.ensureStarted()
        // The user allows the storage access that the update check asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val activity = Robolectric.buildActivity(MainsActivity::class.java).setup().get()
        // This is five seconds of real time, idling the main looper every 50 ms so replies posted
        // from background threads get handled, and no condition ends it early.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val ids = listOf(com.ntsshop.taobaoke.R.id.bottomTitleOne, com.ntsshop.taobaoke.R.id.bottomTitleTwo, com.ntsshop.taobaoke.R.id.bottomTitleThree,
            com.ntsshop.taobaoke.R.id.bottomTitleFour, com.ntsshop.taobaoke.R.id.bottomTitleFive)
        // A tab counts as shown only when its title's parent is VISIBLE, so hidden tab slots are
        // left off the line.
        println("Tabs: " + ids.map { activity.findViewById<TextView>(it) }.filter { (it.parent as View).visibility == View.VISIBLE }.joinToString(" | ") { it.text })
        println("Current tab: " + activity.tabHost.currentTabTag)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("Dialog: " + texts(dialog.window!!.decorView).joinToString(" / "))
        }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size when the decor view was
        // never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Dialogs have their own windows, so each one is drawn over the screen and centred: a 300
        // px wide dialog on a 1080 px root shifts right by (1080 - 300) / 2 = 390 px.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.window!!.decorView.let { v -> Canvas(bitmap).apply { translate(((root.width - v.width) / 2).toFloat(), ((root.height - v.height) / 2).toFloat()) }.let { c -> v.draw(c) } } }
        FileOutputStream(File("screenshot.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + File("screenshot.png").absolutePath)
    }

    /**
     * Works depth first in child order, and hidden or empty TextViews and non-text views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        else -> emptyList()
    }
}
