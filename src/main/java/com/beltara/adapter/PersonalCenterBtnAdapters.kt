/*
 * Binds each of a row's buttons to one cell: its ico goes to GlideHelper and its caption is shown
 * as text. The horizontal adapter reuses the grid one unchanged, so both row kinds share the
 * item_personal_btn cell.
 */
package com.beltara.adapter

import android.widget.ImageView
import com.base.bean.ControlBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.taobaoke.R
import com.utils.GlideHelper

/** A row's buttons: icon and caption. */
open class PersonalCenterBtnGridAdapter(data: List<ControlBean>) : BaseQuickAdapter<ControlBean, BaseViewHolder>(R.layout.item_personal_btn, data) {
    override fun convert(helper: BaseViewHolder, item: ControlBean) {
        GlideHelper.loadImage(mContext, helper.getView<ImageView>(R.id.imageView), item.type_arg.ico)
        helper.setText(R.id.textView, item.type_arg.caption)
    }
}

class PersonalCenterBtnHorizontalAdapter(data: List<ControlBean>) : PersonalCenterBtnGridAdapter(data)
