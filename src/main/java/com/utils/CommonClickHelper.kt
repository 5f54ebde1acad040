/*
 * Turns a configured click into an action, routed by a type string from the server.
 * commonClickListener first picks the source: the bean itself for a popup, otherwise the bean's
 * control at the clicked position. Three types are handled directly by opening the system browser,
 * a WeChat mini program or the Taobao cart. Every other type is looked up in the screens table and
 * started with one Intent that carries all the argument extras. The pages table supplies fixed web
 * paths and also feeds screens, so those types open the in-app web view.
 */
package com.utils

import android.app.Activity
import android.content.Intent
import com.address.activity.AddressListActivity
import com.base.bean.FuncArgBean
import com.base.bean.LayoutBean
import com.beltara.activity.FeedBackActivity
import com.beltara.activity.MerchantEntryActivity
import com.beltara.activity.MessageActivity
import com.beltara.activity.MyCollectionActivity
import com.beltara.activity.MyTeamActivity
import com.beltara.activity.PersonalCenterActivity
import com.beltara.activity.SetActivity
import com.beltara.activity.SharePosterActivity
import com.beltara.activity.WithdrawalActivity
import com.briletra.activity.OpenPrivilegeActivity
import com.briletra.activity.PrivilegeActivity
import com.briletra.activity.RechargeCenterActivity
import com.draderia.activity.NearShopActivity
import com.draderia.activity.NearShopMerchantDetailsActivity
import com.draderia.activity.NearShopMerchantListActivity
import com.draderia.activity.NearShopOrderActivity
import com.fastelectric.activity.FastElectricActivity
import com.member.activity.MemberCenterActivity
import com.ntsshop.taobaoke.R
import com.oil.activity.MyOilCardActivity
import com.oil.activity.OilActivity
import com.ralvevio.activity.RalveVioActivity
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.ralvevio.activity.RalveVioCommodityListActivity
import com.ralvevio.activity.RalveVioOrderActivity
import com.taoshop.activity.CollectCouponsActivity
import com.taoshop.activity.DiyActivity
import com.taoshop.activity.TaoShopActivity
import com.taoshop.activity.TaoShopCommodityDetailActivity
import com.taoshop.activity.TaoShopCommodityListActivity
import com.taoshop.activity.TaoShopOrderActivity
import com.taoshop.activity.TaoShopSearchActivity
import com.taoshop.activity.TaoShopSearchResultActivity
import com.telephone.activity.PhoneBillRechargeActivity
import com.telephone.activity.TelePhoneActivity
import com.tiktok.activity.TikTokActivity
import com.webview.activity.CommonWebViewActivity

/** Opens the screen a popup's, banner's or button's type stands for, as the bottom tabs map it. */
object CommonClickHelper {

    /** The web pages some types stand for, under home_url. */
    private val pages = mapOf(
        "help_view" to "appview/help", "aboutme_view" to "appview/aboutme",
        "privacy_agreement_view" to "appview/privacyagreement", "reg_agreement_view" to "appview/useragreement"
    )

    /**
     * Maps each type to the activity it starts; several types share a screen and differ only in
     * the extras they pass. The keys of pages are added at the end, each mapped to
     * CommonWebViewActivity.
     */
    private val screens = mapOf(
        "talent_view" to PrivilegeActivity::class.java, "privilege_view" to PrivilegeActivity::class.java,
        "diy_view" to DiyActivity::class.java, "ralvevio_view" to RalveVioActivity::class.java,
        "ralvevio_class" to RalveVioCommodityListActivity::class.java, "aroundshop_view" to NearShopActivity::class.java,
        "aroundshop_class" to NearShopMerchantListActivity::class.java, "aroundshop_detail" to NearShopMerchantDetailsActivity::class.java,
        "webview" to CommonWebViewActivity::class.java, "open_member_view" to OpenPrivilegeActivity::class.java,
        "open_user_up_view" to MemberCenterActivity::class.java, "personal_view" to PersonalCenterActivity::class.java,
        "shop_collection_view" to MyCollectionActivity::class.java, "shop_order_view" to NearShopOrderActivity::class.java,
        "shop_apply_view" to MerchantEntryActivity::class.java, "dial_view" to TelePhoneActivity::class.java,
        "tel_charges_view" to PhoneBillRechargeActivity::class.java, "charging_pile_view" to FastElectricActivity::class.java,
        "oil_view" to OilActivity::class.java, "gas_card_view" to MyOilCardActivity::class.java,
        "card_payment_view" to RechargeCenterActivity::class.java, "usershare_view" to SharePosterActivity::class.java,
        "usershare_poster_view" to SharePosterActivity::class.java, "setting_view" to SetActivity::class.java,
        "personal_setting_view" to SetActivity::class.java, "feedback_view" to FeedBackActivity::class.java,
        "my_collection_view" to MyCollectionActivity::class.java, "myteam_view" to MyTeamActivity::class.java,
        "withdrawal_view" to WithdrawalActivity::class.java, "message_view" to MessageActivity::class.java,
        "shipping_address_view" to AddressListActivity::class.java, "ralvevio_order_view" to RalveVioOrderActivity::class.java,
        "tbk_class" to TaoShopCommodityListActivity::class.java, "tbk_tag" to TaoShopSearchResultActivity::class.java,
        "tbk_search" to TaoShopSearchActivity::class.java, "tiktok_view" to TikTokActivity::class.java,
        "ralvevio_detail" to RalveVioCommodityDetailActivity::class.java, "tbk_view" to TaoShopActivity::class.java,
        "tbk_collection_view" to MyCollectionActivity::class.java, "tbk_order_view" to TaoShopOrderActivity::class.java,
        "tbk_detail" to TaoShopCommodityDetailActivity::class.java, "tbk_search_view" to TaoShopSearchActivity::class.java,
        "tbk_exchangelog_view" to CollectCouponsActivity::class.java, "tbk_taobao_view" to TaoShopSearchResultActivity::class.java,
        "tbk_pdd_view" to TaoShopSearchResultActivity::class.java, "tbk_jd_view" to TaoShopSearchResultActivity::class.java,
        "tbk_tmall_view" to TaoShopSearchResultActivity::class.java, "tbk_suning_view" to TaoShopSearchResultActivity::class.java
    ) + pages.keys.associateWith { CommonWebViewActivity::class.java }

    /**
     * from "pop_msg" acts on the bean itself; any other from acts on the bean's control at
     * position (a row's buttons or banner images). Unknown types do nothing.
     */
    fun commonClickListener(activity: Activity, from: String, position: Int, bean: LayoutBean?) {
        if (bean == null) return
        // Any source other than "pop_msg" needs a control at position, and an index outside the
        // list returns with no action; for example, position 3 with two controls does nothing.
        val control = if ("pop_msg" == from) null else bean.type_arg.control.getOrNull(position) ?: return
        // control is null only in the popup case, so these lines read from the bean then and from
        // the control otherwise.
        val type = if (control == null) bean.type else control.type
        // A missing func_arg is replaced by an empty FuncArgBean, so the extras below can be read
        // without null checks.
        val arg = (if (control == null) bean.func_arg else control.func_arg) ?: FuncArgBean()
        val title = if (control == null) bean.title else control.type_arg.caption
        // These three types open outside apps rather than a screen. sysurl gives arg.url to the
        // system browser, wx_app_view passes an empty string for a missing appid or path, and
        // tb_shopcart_view opens a fixed Taobao cart link.
        when (type) {
            "sysurl" -> IntentHelper.openSystemWebView(activity, arg.url)
            "wx_app_view" -> WeChatHelper.openWeChatApplets(activity, activity.getString(R.string.wx_appid), arg.appid ?: "", arg.path ?: "")
            "tb_shopcart_view" -> TaoShopHelper.openTaoBaoApp(activity, title, "tbopen://h5.m.taobao.com/mlapp/cart.html")
            else -> {
                // A type that is neither handled directly nor in screens is ignored.
                val screen = screens[type] ?: return
                // The same extras are put for every target screen, whichever of them it reads.
                val intent = Intent(activity, screen)
                // title is the popup's title or the control's caption, picked above.
                intent.putExtra("title", title)
                intent.putExtra("item_id", arg.item_id)
                intent.putExtra("class_id", arg.class_id)
                // cid normally repeats class_id, but for aroundshop_class it carries shop_id
                // instead.
                intent.putExtra("cid", if (type == "aroundshop_class") arg.shop_id else arg.class_id)
                intent.putExtra("shop_id", arg.shop_id)
                // The diy_id argument travels under the plain key "id".
                intent.putExtra("id", arg.diy_id)
                intent.putExtra("tag", arg.tag)
                // The search text q travels under keyWord.
                intent.putExtra("keyWord", arg.q)
                intent.putExtra("item_type", arg.item_type)
                // For a pages type, the url is home_url plus its fixed path; for example,
                // help_view gives home_url + "appview/help". Any other type passes arg.url
                // through.
                intent.putExtra("url", pages[type]?.let { activity.getString(R.string.home_url) + it } ?: arg.url)
                intent.putExtra("referer", arg.referer)
                intent.putExtra("user_agent", arg.user_agent)
                activity.startActivity(intent)
            }
        }
    }
}
