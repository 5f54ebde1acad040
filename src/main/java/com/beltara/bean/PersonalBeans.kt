/*
 * Models for the personal centre and nearby screens. They cover reply shapes read from server
 * JSON, the row wrapper the multi-type adapter needs, and a picker entry built from a URL.
 */
package com.beltara.bean

import com.base.bean.LayoutBean
import com.chad.library.adapter.base.entity.MultiItemEntity
import imagepicker.ImageShowPickerBean

class LayoutPersonalBean {
    var layout: ArrayList<LayoutBean> = ArrayList()
}

class NoReadMsgBean {
    var noread: String = "0"
}

/** One personal-centre row: its item type picks the row layout, bean is the server's row. */
class PersonalCenterMultipleItem(private val type: Int, val bean: LayoutBean) : MultiItemEntity {

    /**
     * The adapter picks a row layout from this number, which LayoutPersonalListener sets from the
     * row's type text: for example, 10 for "personal_btn_grid".
     */
    override fun getItemType(): Int {
        return type
    }

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_THREE = 3
        const val TYPE_FOUR = 4
        const val TYPE_FIVE = 5
        const val TYPE_SIX = 6
        const val TYPE_SEVEN = 7
        const val TYPE_EIGHT = 8
        const val TYPE_NINE = 9
        const val TYPE_TEN = 10
        const val TYPE_ELEVEN = 11
    }
}

class PosterBean {
    var image: String = ""
    var qr_x: String = "0"
    var qr_y: String = "0"
}

class ImagePickerBean(private val url: String) : ImageShowPickerBean() {
    override fun getImageShowPickerUrl(): String {
        return url
    }
}

class BusinessCategoryBean {
    var cid: String = ""
    var name: String = ""
    var top_name: String = ""
}
