/*
 * Plain data classes that Gson fills from the server's JSON replies to describe the configurable
 * layout. A row or popup (LayoutBean) carries display settings (TypeArgBean) and an optional
 * action (FuncArgBean). Its buttons and banner images (ControlBean) reuse the same two parts. Each
 * class has a no-argument constructor with defaults, so a field missing from a reply keeps its
 * default.
 */
package com.base.bean

/** Arguments of a tab, row, button or popup's action. */
class FuncArgBean {
    var item_id: String? = null
    var class_id: String? = null
    var referer: String? = null
    var url: String? = null
    var user_agent: String? = null
    var q: String? = null
    var item_type: String? = null
    var diy_id: String? = null
    var tag: String? = null
    var mobile: String? = null
    var shop_id: String? = null
    var appid: String? = null
    var path: String? = null
}

/** Display settings of a layout row, tab or button. */
class TypeArgBean {
    var caption: String = ""
    var check_ico: String = ""
    var unchecked: String = ""
    var ico: String = ""
    var title: String = ""
    var title_1: String = ""
    var title_2: String = ""
    var label: String = ""
    var left_ico: String = ""
    /**
     * When the reply omits it, this defaults to 1, unlike the show_ flags below, which default to
     * 0.
     */
    var line_btn: Int = 1
    var show_header: Int = 0
    var show_nickname: Int = 0
    var show_levelname: Int = 0
    var show_phone: Int = 0
    var show_vip_open: Int = 0
    var show_recommendcode: String? = null
    var show_money: String = ""
    /**
     * These lists start empty rather than null, so a row with no entries can be iterated without a
     * null check.
     */
    var data_source: ArrayList<DataSourceBean> = ArrayList()
    var control: ArrayList<ControlBean> = ArrayList()
}

/** A layout row, or a popup message. */
class LayoutBean {
    var type: String? = null
    var need_login: String? = null
    var type_arg: TypeArgBean = TypeArgBean()
    var func_arg: FuncArgBean? = null
    var popmsg_id: String = "0"
    var pop_mode: String? = null
    var title: String = ""
    var content: String = ""
    var image: String = ""
}

/** A button or banner image inside a layout row. */
class ControlBean {
    var type: String? = null
    var type_arg: TypeArgBean = TypeArgBean()
    var func_arg: FuncArgBean? = null
}

class DataSourceBean {
    var string: String = ""
}

class VersionBean {
    var version: String = "0"
    var content: String = ""
    var url: String = ""
}

class MessageEvent(val message: String)

class CommonUploadBean {
    var errcode: Int = 0
    var errmsg: String = ""
    /**
     * data is non-null by default, so data.img_url reads as an empty string when the reply has no
     * data.
     */
    var data: UploadData = UploadData()

    class UploadData {
        var img_url: String = ""
    }
}
