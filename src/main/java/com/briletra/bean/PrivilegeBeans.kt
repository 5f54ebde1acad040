package com.briletra.bean

class IsPrivilegeBean {
    var is_privilege: String = "0"
    var privilege_exptime: String = "0"
}

class PrivilegeCardPayBean

class PrivilegeCreateOrderBean {
    var order_id: String = ""
}

/** A privilege purchase item; `checked` and `isChecked` are the same value. */
class PrivilegePayItemBean {
    var id: String = ""
    var title: String = ""
    var price: String = ""
    @JvmField
    var checked: Boolean = false
    var isChecked: Boolean
        get() = checked
        set(value) {
            checked = value
        }
}

class ScanCardBean
