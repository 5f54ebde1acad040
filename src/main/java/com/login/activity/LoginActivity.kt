/*
 * Checks that both fields are filled, posts them to the login endpoint and, on success, saves the
 * reply in preferences and closes with RESULT_OK. The confirm button's handler validates and calls
 * requestLogin, which shows the shared progress dialog until the reply arrives. The "from" extra
 * the screen was started with is passed back in the result, so the caller can tell where the login
 * began.
 */
package com.login.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.base.TitleBarActivity
import com.base.bean.UserInfoBean
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.ntsshop.taobaoke.R
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

/** Logs in at the server, stores the token, user info and purchase settings, and returns RESULT_OK. */
class LoginActivity : TitleBarActivity("登录") {

    override fun getLayoutResource(): Int {
        return R.layout.activity_login
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.confirmBtn)?.setOnClickListener {
            val username = findViewById<EditText>(R.id.inputPhoneText)
            val password = findViewById<EditText>(R.id.inputPasWord)
            // An empty field shows that field's hint as the toast, and no request is sent.
            if (TextUtils.isEmpty(username.text)) {
                ToastHelper.shortToast(mBaseActivity(), username.hint)
            } else if (TextUtils.isEmpty(password.text)) {
                ToastHelper.shortToast(mBaseActivity(), password.hint)
            } else {
                requestLogin(username.text.toString(), password.text.toString())
            }
        }
    }

    private fun requestLogin(username: String, password: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["username"] = username
        map["password"] = password
        HttpHelper.post(mBaseActivity(), getString(R.string.home_url) + "api/user/login", map, UserInfoBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                // The progress dialog is closed before branching, so it goes away on both success
                // and error.
                ProgressDialogHelper.cancelProgressDialog()
                // Only errcode 200 counts as success; any other code shows errmsg and keeps the
                // screen open.
                if (result.errcode == 200) {
                    val bean = result.data as UserInfoBean
                    val preference = PreferenceHelper.getInstance(mBaseActivity())
                    preference.put("token", bean.token)
                    // PreferenceHelper.userInfo later parses this stored text back into a
                    // UserInfoBean.
                    preference.put("userInfo", result.text)
                    preference.put("buyListOline", bean.buy_list_oline)
                    preference.put("buyListCard", bean.buy_list_card)
                    preference.put("buyListQrCode", bean.buy_list_qrcode)
                    setResult(RESULT_OK, Intent().putExtra("from", intent.getStringExtra("from")))
                    finish()
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }
}
