/*
 * Reacts to the storage permission request made for an app update. When every requested permission
 * is granted, it shows a centered prompt with the server's update text, and the prompt's confirm
 * button opens the download url in the system browser. When any permission is denied, it shows a
 * toast and opens the app's permission settings.
 */
package com.main.activity

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.base.bean.VersionBean
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.jiameng.lib.custom.CustomDialog
import com.ntsshop.taobaoke.R
import com.utils.IntentHelper
import com.utils.ToastHelper

/** With storage granted, prompts the update; its confirm opens the download in the browser. */
internal class VersionPermissionListener(private val listener: RequestVersionListener, private val data: VersionBean) : OnPermission {

    override fun hasPermission(granted: List<String>, isAll: Boolean) {
        // A partial grant shows nothing; only a full grant reaches the prompt.
        if (!isAll) return
        val activity = listener.activity.mBaseActivity()
        val dialog = CustomDialog(activity, R.layout.dialog_prompt_common)
        dialog.setGravity(Gravity.CENTER)
        dialog.show()
        dialog.setText(R.id.titleText, "发现新版本")
        // Empty server content falls back to a fixed message.
        dialog.setText(R.id.contentText, if (data.content.isEmpty()) "有新版本可以更新" else data.content)
        (dialog.getView(R.id.confirmBtn) as TextView).text = "立即更新"
        dialog.setOnItemClickListener(R.id.cancelBtn, View.OnClickListener { dialog.dismiss() })
        dialog.setOnItemClickListener(R.id.confirmBtn, View.OnClickListener {
            dialog.dismiss()
            IntentHelper.openSystemWebView(activity, data.url)
        })
    }

    override fun noPermission(denied: List<String>, quick: Boolean) {
        val activity = listener.activity.mBaseActivity()
        ToastHelper.shortToast(activity, "请打开权限后再使用")
        XXPermissions.gotoPermissionSettings(activity)
    }
}
