/*
 * Checks request signing and how HttpHelper.post turns a reply into an HttpResult. Each request
 * posts no fields to the test server, then waits on the main looper until the listener fires.
 */
package com.http

import com.ShopTestBase
import com.briletra.bean.PrivilegePayItemBean
import com.main.bean.BottomTabBean
import com.ntsshop.taobaoke.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class HttpHelperTest : ShopTestBase() {
    private val context = RuntimeEnvironment.getApplication()

    private fun post(path: String, clazz: Class<*>): HttpResult<*> {
        var result: HttpResult<*>? = null
        HttpHelper.post(context, context.getString(R.string.home_url) + path, HashMap<String, String>(), clazz, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                result = model as HttpResult<*>
            }
        })
        // The listener runs on the main thread, so the wait has to idle the main looper before the
        // result can arrive.
        waitUntil(path) { result != null }
        return result!!
    }

    @Test
    fun signIsTheMd5OfTheSortedFieldsAndTheKey() {
        // The fields sort to appid=10001&b=2&token=, so the digest is taken of
        // appid=10001&b=2&token=&key=shopkey10001, and an empty value still keeps its key.
        assertEquals("b6210560de3c7fb3281aa5e265e6658f", MD5Helper.getSign("shopkey10001", mapOf("token" to "", "b" to "2", "appid" to "10001")))
    }

    @Test
    fun replyDataBecomesTheClassOrAListOfIt() {
        val tabs = post("api/app/bottomTab", BottomTabBean::class.java)
        assertEquals(200, tabs.errcode)
        assertEquals("首页", (tabs.data as BottomTabBean).layout[0].type_arg.caption)
        assertTrue(tabs.text.startsWith("{\"focus_index\""))
        // This reply's data is an array, so data is a list of PrivilegePayItemBean in the server's
        // order.
        val items = post("api/privilege/payitem", PrivilegePayItemBean::class.java)
        assertEquals(listOf("月卡", "季卡", "年卡"), (items.data as List<*>).map { (it as PrivilegePayItemBean).title })
    }

    @Test
    fun failedRequestReachesTheListenerAsANon200Result() {
        stopServer()
        val result = post("api/app/bottomTab", BottomTabBean::class.java)
        assertTrue(result.errcode != 200)
        assertTrue(result.errmsg.startsWith("网络请求失败"))
    }
}
