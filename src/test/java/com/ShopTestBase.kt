package com

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.login.activity.LoginActivity
import com.ntsshop.taobaoke.R
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import shopstub.ShopServer
import java.io.File

/** Each test runs against a fresh server stand-in on the app's port, seeded from its data file. */
@RunWith(RobolectricTestRunner::class)
abstract class ShopTestBase {
    private var server: ShopServer? = null

    @Before
    fun startServer() {
        startServer(null)
    }

    @After
    fun stopServer() {
        server?.stop()
        server = null
    }

    /** Restarts the server, with the data file changed by edit when given. */
    fun startServer(edit: ((JsonObject) -> Unit)?) {
        stopServer()
        var file = File("stubs/shop-data.json")
        if (edit != null) {
            val json = JsonParser.parseString(file.readText()).asJsonObject
            edit(json)
            file = File.createTempFile("shop-data", ".json").apply { deleteOnExit(); writeText(json.toString()) }
        }
        server = ShopServer.start(ShopServer.DEFAULT_PORT, file)
    }

    /** Runs the main looper until cond holds, while the app's requests are answered. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun waitForToast(text: String) = waitUntil("toast $text") { toast() == text }

    /** A shown dialog holding a TextView with that text. */
    fun dialogWith(text: String): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        dialog.isShowing && allViews(dialog.window!!.decorView).any { it is TextView && it.text.toString() == text }
    }

    private fun allViews(view: View): List<View> =
        if (view is android.view.ViewGroup) listOf(view) + (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else listOf(view)

    /** Logs in through the login screen, as a user of the app does. */
    fun login(username: String = "13800000000", password: String = "123456") {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.inputPhoneText).setText(username)
        login.findViewById<EditText>(R.id.inputPasWord).setText(password)
        login.findViewById<View>(R.id.confirmBtn).performClick()
        waitUntil("login") { login.isFinishing }
    }

    fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
