package com.http

/** Receives a request's HttpResult on the main thread. */
interface INetListenner<in T> {
    fun onResult(model: T?)
}
