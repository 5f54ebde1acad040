package com.utils

/** Told which control of the pay dialog was used and the chosen pay type. */
interface PayDialogCallBackHelper {
    fun back(viewId: Int, payType: String?)
}
