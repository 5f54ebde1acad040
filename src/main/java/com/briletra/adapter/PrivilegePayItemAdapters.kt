/*
 * Draws each purchase item with its title and its price after a ¥ sign, so a price of 9.9 shows as
 * ¥9.9. The row is marked selected when checked is true. The recharge centre adapter uses exactly
 * the same drawing.
 */
package com.briletra.adapter

import com.briletra.bean.PrivilegePayItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.taobaoke.R

/** The privilege items with their price; the checked one is shown selected. */
open class OpenPrivilegeRechargeAdapter(data: List<PrivilegePayItemBean>) : BaseQuickAdapter<PrivilegePayItemBean, BaseViewHolder>(R.layout.item_pay_item, data) {
    override fun convert(helper: BaseViewHolder, item: PrivilegePayItemBean) {
        helper.setText(R.id.titleText, item.title)
        helper.setText(R.id.contentText, "¥" + item.price)
        helper.itemView.isSelected = item.checked
    }
}

class RechargeCenterAdapter(data: List<PrivilegePayItemBean>) : OpenPrivilegeRechargeAdapter(data)
