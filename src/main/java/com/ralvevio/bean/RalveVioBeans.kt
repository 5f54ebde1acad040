/*
 * Plain fields filled from the points shop's replies, with defaults so a missing value reads as
 * "0", empty or zero.
 */
package com.ralvevio.bean

import java.io.Serializable

class PointStatusNumBean {
    var status_0: String = "0"
    var status_1: String = "0"
    var status_2: String = "0"
    var status_3: String = "0"
}

class RalveVioCommodityCollectionBean {
    var collection: Int = 0
}

/**
 * Serializable, so the whole item can travel as an Intent extra.
 */
class RalveVioCommodityDetailBean : Serializable {
    var id: String = ""
    var images: ArrayList<String> = ArrayList()
    var price: String = "0"
    var score: String = "0"
    var exchange_balance: String = "0"
    var sales: String = ""
    var old_price: String = ""
    var title: String = ""
    var introduce: String = ""
    var content: String = ""
    var collection: Int = 0
    var share_string: String? = null
}
