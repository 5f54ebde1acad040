/*
 * Told once whether a WeChat pay ended in success or failure.
 */
package com.pay.utils

interface WeChatCallback {
    fun success()

    fun fail()
}
