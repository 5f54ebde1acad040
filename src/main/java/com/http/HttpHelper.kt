/*
 * Sends every form POST the screens make and turns the reply into an HttpResult. post signs the
 * fields on the caller's thread and runs the request and parsing on a shared pool. It then hands
 * the result, or a failure result, to the listener on the main thread. request does the raw HTTP,
 * while parse and fill shape the JSON.
 */
package com.http

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.utils.ConfigureHelper
import com.utils.DeviceHelper
import com.utils.NetWorkHelper
import com.utils.PhoneScreenHelper
import com.utils.PreferenceHelper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

object HttpHelper {
    /**
     * A cached pool creates threads as requests arrive and reuses idle ones, so concurrent posts
     * do not queue behind each other.
     */
    private val executor = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    /** The common signed fields every request carries, with the request's own params. */
    private fun signedFields(context: Context, params: Map<*, *>): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // Caller params are copied first, so a param with the same name as a common field, such as
        // token, is overwritten below. A null value becomes an empty string.
        for ((key, value) in params) map[key.toString()] = value?.toString() ?: ""
        map["appid"] = ConfigureHelper.getAppId(context) ?: ""
        // This is whole seconds: for example, 1700000000123 ms becomes 1700000000.
        map["timeline"] = (System.currentTimeMillis() / 1000).toString()
        map["token"] = PreferenceHelper.getInstance(context).token
        map["os"] = "0"
        map["device"] = DeviceHelper.getModel() ?: ""
        map["screen"] = PhoneScreenHelper.getScreenWidth(context as? Activity).toString() + "," + PhoneScreenHelper.getScreenHeight(context as? Activity)
        map["network"] = NetWorkHelper.getNetworkType(context) ?: ""
        // The sign is computed last, over every field set above, and is itself left out of the
        // signed text.
        map["sign"] = MD5Helper.getSign(ConfigureHelper.getAppKey(context), map)
        return map
    }

    fun <T> post(context: Context?, url: String, params: Map<*, *>, clazz: Class<T>, listener: INetListenner<IBaseModel>) {
        // The fields are built before the thread hop, so the context and the stored token are read
        // on the calling thread.
        val fields = signedFields(context!!, params)
        executor.execute {
            val result = try {
                parse(request(url, fields), clazz)
            } catch (e: Exception) {
                // Any failure, whether a connection error, a non-200 status or unparsable JSON,
                // becomes errcode -1 with the reason in errmsg. Listeners therefore handle errors
                // through one path.
                HttpResult<T>().apply { errcode = -1; errmsg = "网络请求失败：" + e.message }
            }
            mainHandler.post { listener.onResult(result) }
        }
    }

    private fun request(url: String, fields: Map<String, String>): String {
        val body = fields.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 10000
            connection.readTimeout = 15000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // Only status 200 reads the body; any other status throws and ends as errcode -1 in
            // post.
            if (connection.responseCode != 200) throw java.io.IOException("HTTP " + connection.responseCode)
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    /** Reads {errcode, errmsg, data}: data becomes clazz, or an ArrayList of clazz for an array. */
    private fun <T> parse(reply: String, clazz: Class<T>): HttpResult<*> {
        val json = JsonParser.parseString(reply).asJsonObject
        val data: JsonElement? = json.get("data")
        if (data != null && data.isJsonArray) {
            val result = HttpResult<ArrayList<T>>()
            result.data = data.asJsonArray.mapTo(ArrayList()) { gson.fromJson(it, clazz) }
            return fill(result, json, data)
        }
        val result = HttpResult<T>()
        if (data != null && data.isJsonObject) result.data = gson.fromJson(data, clazz)
        return fill(result, json, data)
    }

    private fun fill(result: HttpResult<*>, json: com.google.gson.JsonObject, data: JsonElement?): HttpResult<*> {
        result.errcode = json.get("errcode")?.asInt ?: -1
        // A missing or JSON-null errmsg becomes an empty string, and a missing errcode becomes -1.
        result.errmsg = json.get("errmsg")?.takeIf { !it.isJsonNull }?.asString ?: ""
        result.text = data?.toString() ?: ""
        return result
    }
}
