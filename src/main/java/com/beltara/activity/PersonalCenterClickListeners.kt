/*
 * Maps each tap on the personal centre onto one action. Most listeners are thin subclasses of
 * OpenScreenClickListener that fix a target screen and, for the order shortcuts, a status from 0
 * to 3. The invite code listener reads the stored login reply. The banner and button listeners
 * pass the row's LayoutBean, with the tapped position, to CommonClickHelper.
 */
package com.beltara.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.base.bean.LayoutBean
import com.beltara.bean.PersonalCenterMultipleItem
import com.briletra.activity.OpenPrivilegeActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draderia.activity.NearShopOrderActivity
import com.ralvevio.activity.RalveVioActivity
import com.ralvevio.activity.RalveVioOrderActivity
import com.utils.CommonClickHelper
import com.utils.PreferenceHelper
import com.utils.ToastHelper
import com.youth.banner.listener.OnBannerListener

/*
 * The personal centre's taps. Each is built with the row adapter; the tapped view's context is
 * the personal centre screen.
 */

/** Opens screen; a status of 0 or more goes with it as the "status" extra. */
open class OpenScreenClickListener(private val screen: Class<out Activity>, private val status: Int = -1) : View.OnClickListener {
    /**
     * The intent is built from the tapped view's context, the screen hosting the row, so this
     * class holds no activity reference.
     */
    override fun onClick(v: View) {
        val intent = Intent(v.context, screen)
        // The default status of -1 means no extra. For example, status 2 puts "status"=2 on the
        // intent, while -1 leaves the extra off.
        if (status >= 0) intent.putExtra("status", status)
        v.context.startActivity(intent)
    }
}

class MessageLayoutClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(MessageActivity::class.java)

class SetLayoutClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(SetActivity::class.java)

class UserInfoClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(SetActivity::class.java)

class HeadImageClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(SetActivity::class.java)

class OpenMemberClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(OpenPrivilegeActivity::class.java)

/**
 * The first two balance taps open the same screen. The third, like the withdrawal and look taps,
 * opens WithdrawalActivity.
 */
class BalanceOneClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioActivity::class.java)

class BalanceTwoClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioActivity::class.java)

class BalanceThreeClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(WithdrawalActivity::class.java)

class WithdrawalClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(WithdrawalActivity::class.java)

class LookClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(WithdrawalActivity::class.java)

/**
 * PointOne to PointFour open RalveVioOrderActivity with status 0 to 3 in turn. OrderOne to
 * OrderFour below do the same.
 */
class PointOneClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 0)

class PointTwoClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 1)

class PointThreeClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 2)

class PointFourClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 3)

class OrderOneClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 0)

class OrderTwoClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 1)

class OrderThreeClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 2)

class OrderFourClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(RalveVioOrderActivity::class.java, 3)

/**
 * NearOne to NearFour and OrderFive to OrderEight both open NearShopOrderActivity with statuses 0
 * to 3 in the same order.
 */
class NearOneClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 0)

class NearTwoClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 1)

class NearThreeClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 2)

class NearFourClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 3)

class OrderFiveClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 0)

class OrderSixClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 1)

class OrderSevenClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 2)

class OrderEightClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : OpenScreenClickListener(NearShopOrderActivity::class.java, 3)

/** A marquee line opens the messages. */
object LedItemClickListener : OpenScreenClickListener(MessageActivity::class.java)

/** Copies the stored invite code to the clipboard. */
class InviteCodeClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        // The code comes from the saved login reply. With no userinfo or no invite code, the tap
        // returns at once, and nothing is copied or shown.
        val code = PreferenceHelper.getInstance(v.context).userInfo.userinfo?.invite_code ?: return
        val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled invite_code, and only the code text itself goes onto the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", code))
        ToastHelper.shortToast(v.context, "邀请码已复制")
    }
}

/** A banner image routes its control through CommonClickHelper. */
class BannerListener(adapter: PersonalCenterActivity.PersonalCenterAdapter, private val item: PersonalCenterMultipleItem) : OnBannerListener {
    override fun OnBannerClick(position: Int) {
        // A banner click reports only a position and no view, so this uses
        // PersonalCenterActivity.mActivity as the host instead of a view's context. The helper
        // gets the kind "banner", the image's position and the whole row bean.
        CommonClickHelper.commonClickListener(PersonalCenterActivity.mActivity, "banner", position, item.bean)
    }
}

/** A button of a row routes its control through CommonClickHelper. */
open class BtnGridItemClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter, private val item: PersonalCenterMultipleItem) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        // The tapped item's context is cast to Activity for the helper. The position is the
        // button's index in the row's adapter, passed with the kind "button" and the row bean.
        CommonClickHelper.commonClickListener(view.context as Activity, "button", position, item.bean)
    }
}

/**
 * Horizontal rows behave exactly as grid rows.
 */
class BtnHorizontalItemClickListener(adapter: PersonalCenterActivity.PersonalCenterAdapter, item: PersonalCenterMultipleItem) : BtnGridItemClickListener(adapter, item)
