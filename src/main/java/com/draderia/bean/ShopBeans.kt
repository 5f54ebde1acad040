/*
 * Server reply models for the nearby-shop screens, read by Gson. Every field is text with a
 * default: a missing count reads as "0" and a missing application field reads as empty.
 */
package com.draderia.bean

class NearStatusNumBean {
    var wait: String = "0"
    var plan: String = "0"
    var send: String = "0"
    var success: String = "0"
}

/** A saved merchant application. */
class UserShopInfoBean {
    var shop_password: String = ""
    var name: String = ""
    var cid: String = ""
    var className: String = ""
    var top_class: String = ""
    var business: String = ""
    var tel: String = ""
    var address: String = ""
    var service: String = ""
    var license: String = ""
    var ico: String = ""
    var background: String = ""
    var province: String = ""
    var city: String = ""
    var area: String = ""
    var lng: String = ""
    var lat: String = ""
}
