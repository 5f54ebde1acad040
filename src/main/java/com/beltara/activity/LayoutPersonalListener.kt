/*
 * Handles the personal centre's layout reply. The full layout list goes into layoutDataList.
 * dataList gets only the entries whose type is in rowTypes, each wrapped with its row number for
 * the multi-type adapter. After redrawing, it fires the three follow-up requests of the activity.
 */
package com.beltara.activity

import com.beltara.bean.LayoutPersonalBean
import com.beltara.bean.PersonalCenterMultipleItem
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_personal_center.*

/**
 * Fills the personal centre with one row per layout entry, by its type (unknown types are
 * skipped), ends the refresh and asks for the counts the rows show.
 */
class LayoutPersonalListener(private val activity: PersonalCenterActivity) : INetListenner<IBaseModel> {

    override fun onResult(model: IBaseModel?) {
        val result = model as HttpResult<*>
        // The refresh ends before the errcode check, so a failed reply still stops the refresh
        // indicator.
        activity.refreshLayout?.finishRefresh()
        if (result.errcode != 200) {
            ToastHelper.shortToast(activity, result.errmsg)
            return
        }
        val layout = (result.data as LayoutPersonalBean).layout
        activity.layoutDataList.clear()
        activity.layoutDataList.addAll(layout)
        activity.dataList.clear()
        for (bean in layout) {
            // The row number comes from the entry's type text: for example, "personal_banner"
            // gives TYPE_NINE. A null or unknown type makes the lookup return null, and that entry
            // gets no row.
            val type = rowTypes[bean.type] ?: continue
            activity.dataList.add(PersonalCenterMultipleItem(type, bean))
        }
        activity.mAdapter?.notifyDataSetChanged()
        activity.requestNoReadMsg()
        activity.requestPointStatusNum()
        activity.requestNearStatusNum()
    }

    companion object {
        private val rowTypes = mapOf(
            "personal_top" to PersonalCenterMultipleItem.TYPE_ONE,
            "personal_balance" to PersonalCenterMultipleItem.TYPE_TWO,
            "personal_led_vertical" to PersonalCenterMultipleItem.TYPE_THREE,
            "personal_led_horizontal" to PersonalCenterMultipleItem.TYPE_FOUR,
            "personal_withdrawal" to PersonalCenterMultipleItem.TYPE_FIVE,
            "personal_point_order" to PersonalCenterMultipleItem.TYPE_SIX,
            "personal_shop_order" to PersonalCenterMultipleItem.TYPE_SEVEN,
            "personal_order_tab" to PersonalCenterMultipleItem.TYPE_EIGHT,
            "personal_banner" to PersonalCenterMultipleItem.TYPE_NINE,
            "personal_btn_grid" to PersonalCenterMultipleItem.TYPE_TEN,
            "personal_btn_list" to PersonalCenterMultipleItem.TYPE_ELEVEN
        )
    }
}
