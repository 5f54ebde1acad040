/*
 * Keeps at most one shared progress dialog; showing a new one first closes the previous one.
 */
package com.utils

import android.app.Activity
import android.app.ProgressDialog

object ProgressDialogHelper {
    private var progressDialog: ProgressDialog? = null

    fun showProgressDialog(activity: Activity?, message: String) {
        cancelProgressDialog()
        // Nothing is shown for a null or finishing activity, but the old dialog has already been
        // closed.
        if (activity == null || activity.isFinishing) return
        progressDialog = ProgressDialog(activity).apply {
            setMessage(if (message.isEmpty()) "加载中..." else message)
            setCancelable(true)
            show()
        }
    }

    fun cancelProgressDialog() {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        progressDialog = null
    }
}
