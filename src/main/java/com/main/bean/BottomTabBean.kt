/*
 * Holds the bottom tab setup: which tab starts focused and, for each tab, its type, login need and
 * arguments.
 */
package com.main.bean

import com.base.bean.FuncArgBean
import com.base.bean.TypeArgBean

class BottomTabBean {
    var focus_index: String = "0"
    var layout: ArrayList<BottomTabLayoutBean> = ArrayList()
}

class BottomTabLayoutBean {
    var type: String? = null
    var need_login: String? = null
    var type_arg: TypeArgBean = TypeArgBean()
    var func_arg: FuncArgBean? = null
}
