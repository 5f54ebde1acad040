/*
 * On every tap of the scan tab, asks for storage and camera access. Once all are granted, it opens
 * the zxing capture screen. OpenPrivilegeActivity receives that screen's result under request code
 * 1.
 */
package com.briletra.activity

import android.Manifest
import android.content.Intent
import android.view.View
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.utils.ToastHelper
import com.uuzuche.lib_zxing.activity.CaptureActivity

/** The scan tab: with storage and camera granted, opens the scanner for request code 1. */
class TabThreeClickListener(private val activity: OpenPrivilegeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        XXPermissions.with(activity)
            .constantRequest()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .request(object : OnPermission {
                override fun hasPermission(granted: List<String>, isAll: Boolean) {
                    // A partial grant arrives here with isAll false and opens nothing.
                    if (isAll) {
                        activity.startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
                    }
                }

                override fun noPermission(denied: List<String>, quick: Boolean) {
                    // On any denial, a toast is shown and the user is sent to the app's permission
                    // settings.
                    ToastHelper.shortToast(activity, "请打开权限后再使用")
                    XXPermissions.gotoPermissionSettings(activity)
                }
            })
    }
}
