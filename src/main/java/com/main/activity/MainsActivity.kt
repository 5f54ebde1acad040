/*
 * Builds the app's main screen as a TabActivity whose five bottom slots come from a server
 * response instead of being fixed in advance. On create it asks the server for version data, the
 * bottom-tab layout and a pop-up message. The tab reply fills up to five BottomTabLayoutBean
 * fields and adds one TabHost tab per entry through bottomView, then selects the reply's
 * focus_index. A tap goes through commonClickListener, which may first detour through
 * LoginActivity and resume in onActivityResult, or may open an outside target instead of switching
 * tabs. setCurrentPosition keeps the icon, caption color, shown tab and status bar color in step,
 * using per-slot icon URLs and colors that were recorded while the tabs were built.
 */
package com.main.activity

import android.app.TabActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TabHost
import android.widget.TextView
import com.address.activity.AddressListActivity
import com.base.bean.FuncArgBean
import com.base.bean.LayoutBean
import com.base.bean.VersionBean
import com.fastelectric.activity.FastElectricActivity
import com.google.gson.Gson
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.jiameng.data.GlobalData
import com.jiameng.lib.R
import com.jiameng.lib.custom.CustomDialog
import com.login.activity.LoginActivity
import com.main.bean.BottomTabBean
import com.main.bean.BottomTabLayoutBean
import com.member.activity.MemberCenterActivity
import com.draderia.activity.NearShopActivity
import com.draderia.activity.NearShopMerchantDetailsActivity
import com.draderia.activity.NearShopMerchantListActivity
import com.draderia.activity.NearShopOrderActivity
import com.oil.activity.MyOilCardActivity
import com.oil.activity.OilActivity
import com.beltara.activity.FeedBackActivity
import com.beltara.activity.MerchantEntryActivity
import com.beltara.activity.MessageActivity
import com.beltara.activity.MyCollectionActivity
import com.beltara.activity.MyTeamActivity
import com.beltara.activity.PersonalCenterActivity
import com.beltara.activity.SetActivity
import com.beltara.activity.SharePosterActivity
import com.beltara.activity.WithdrawalActivity
import com.ralvevio.activity.RalveVioActivity
import com.ralvevio.activity.RalveVioCommodityDetailActivity
import com.ralvevio.activity.RalveVioCommodityListActivity
import com.ralvevio.activity.RalveVioOrderActivity
import com.briletra.activity.OpenPrivilegeActivity
import com.briletra.activity.PrivilegeActivity
import com.briletra.activity.RechargeCenterActivity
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
import com.utils.CommonClickHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.LogHelper
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.StatusBarHelper
import com.utils.StatusBarUtil
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.utils.WeChatHelper
import com.webview.activity.CommonWebViewActivity

/**
 * The companion's mainsActivity gives other code a static handle on the most recently created
 * instance. Most per-slot state lives in parallel fields named One to Five (bean, icon URLs, top
 * color), and these are indexed by slot position 0 to 4.
 */
@SuppressWarnings("deprecation")
class MainsActivity: TabActivity(){

    /**
     * Assigned from TabActivity's tabHost in initData. Every use goes through ?., so tab calls
     * made before that assignment do nothing.
     */
    private var mTabHost: TabHost?=null
    /**
     * Scratch spec that bottomView overwrites for each tab it adds. It is not read after addTab.
     */
    private var mTabSpec: TabHost.TabSpec? = null
    /**
     * Set to this in onCreate and read through mBaseActivity(), which asserts non-null.
     */
    var mBaseActivity: MainsActivity?=null
    companion object{
       /**
        * lateinit, so reading it before any instance has run onCreate throws
        * UninitializedPropertyAccessException. Each new instance overwrites it.
        */
       lateinit var mainsActivity: MainsActivity
    }
    /**
     * The order matters: the layout must exist before initView looks up views, and the tab host
     * must be fetched in initData before any network reply calls bottomView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before initView, because initView resolves the bottom slots
        // with findViewById.
        setContentView(com.ntsshop.taobaoke.R.layout.activity_mains)
        mainsActivity = this
        mBaseActivity = this
        initView()
        setListener()
        initData()
        // Gives the status bar a color before any server colors arrive. setCurrentPosition later
        // replaces it with the color of the selected slot.
        setTopColor(R.color.main_color)
    }

    /**
     * Each listener reads its bottomBean field at tap time, not when it is attached. It therefore
     * sees the bean that requestBottomTab stores later, and until then the bean is null and the
     * tap does nothing.
     */
    private fun initView(){
        findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutOne)?.setOnClickListener { commonClickListener(0, bottomBeanOne) }
        findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutTwo)?.setOnClickListener { commonClickListener(1, bottomBeanTwo) }
        findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutThree)?.setOnClickListener { commonClickListener(2, bottomBeanThree) }
        findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutFour)?.setOnClickListener { commonClickListener(3, bottomBeanFour) }
        findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutFive)?.setOnClickListener { commonClickListener(4, bottomBeanFive) }
    }

    private fun setListener() {

    }

    /**
     * mTabHost is taken first because the tab reply's callback adds tabs to it. The three requests
     * are independent of each other, and their replies may arrive in any order.
     */
    private fun initData() {
        mTabHost = tabHost
        // The notice appears only when the isTest string resource is exactly "yes"; any other
        // value skips it.
        if ("yes" == getString(com.ntsshop.taobaoke.R.string.isTest)){
            promptCommonDialog(mBaseActivity())
        }
        requestVersion()
        requestBottomTab()
        // On the first launch nothing is stored yet, so "0" is sent. Later launches send the
        // popmsg_id saved by requestPopMsg.
        val popMsgId = PreferenceHelper.getInstance(mBaseActivity()).getString("popMsgId", "0")
        requestPopMsg(popMsgId)
    }
    /**
     * Holds the notice dialog so that the click listeners can dismiss it.
     */
    private var promptCommonDialog: CustomDialog? = null
    /**
     * Shows a centered single-button notice. The cancel button and the divider are hidden, and
     * confirm gets fixed text.
     */
    private fun promptCommonDialog(context: Context?) {
        promptCommonDialog = CustomDialog(context, com.ntsshop.taobaoke.R.layout.dialog_prompt_common)
        promptCommonDialog!!.setGravity(Gravity.CENTER)
        promptCommonDialog!!.show()
        (promptCommonDialog!!.getView(com.ntsshop.taobaoke.R.id.cancelBtn) as TextView).visibility = View.GONE
        (promptCommonDialog!!.getView(com.ntsshop.taobaoke.R.id.centerLine) as View).visibility = View.GONE
        (promptCommonDialog!!.getView(com.rm2020.niuxiaojia.R.id.confirmBtn) as TextView).text = "确定"
        // Fills the dialog's content TextView with the fixed notice text.
        promptCommonDialog!!.setText(com.ntsshop.taobaoke.R.id.contentText, "测试版本")
        // This listener is attached to the cancel button even though the button was set to GONE
        // above, so in practice only confirm can be tapped.
        promptCommonDialog!!.setOnItemClickListener(com.ntsshop.taobaoke.R.id.cancelBtn, object :View.OnClickListener{
            override fun onClick(v: View?) {
                promptCommonDialog?.dismiss()
            }
        })
        // Confirm only dismisses the dialog; nothing else follows from it.
        promptCommonDialog!!.setOnItemClickListener(com.rm2020.niuxiaojia.R.id.confirmBtn, object :View.OnClickListener{
            override fun onClick(v: View?) {
                promptCommonDialog?.dismiss()
            }
        })
    }


    /**
     * Moves the selection to position. The previous slot is restyled as unchecked, the new one as
     * checked, and then the TabHost and status bar are switched to match.
     */
    private fun setCurrentPosition(position: Int) {
        LogHelper.i("data===","===position==="+position)
        LogHelper.i("data===","===getCurrentPosition==="+getCurrentPosition)
        // The deselect has to run before the select: selectTab stores its position into
        // getCurrentPosition, so after both calls the field holds the new position.
        selectTab(getCurrentPosition,0)
        selectTab(position,1)
        // Positions 0 to 3 map to tags "1" to "4". The else branch takes 4 and also any other
        // value, so a focus_index of 7 would show tab "5" with getTopColorFive.
        when (position) {
            0 -> {
                mTabHost?.setCurrentTabByTag(TAB_MENU1)
                setTopColor(getTopColorOne)
            }
            1 -> {
                mTabHost?.setCurrentTabByTag(TAB_MENU2)
                setTopColor(getTopColorTwo)
            }
            2 -> {
                mTabHost?.setCurrentTabByTag(TAB_MENU3)
                setTopColor(getTopColorThree)
            }
            3 -> {
                mTabHost?.setCurrentTabByTag(TAB_MENU4)
                setTopColor(getTopColorFour)
            }
            else -> {
                mTabHost?.setCurrentTabByTag(TAB_MENU5)
                setTopColor(getTopColorFive)
            }
        }
    }

    /**
     * These strings serve as both tag and indicator when tabs are added in bottomView, and
     * setCurrentTabByTag finds tabs by them.
     */
    private val TAB_MENU1 = "1"
    private val TAB_MENU2 = "2"
    private val TAB_MENU3 = "3"
    private val TAB_MENU4 = "4"
    private val TAB_MENU5 = "5"
    /**
     * The address that is passed to TaoShopHelper.openTaoBaoApp when a slot of type
     * "tb_shopcart_view" is tapped or resumed after login.
     */
    private val TB_CART_URL = "tbopen://h5.m.taobao.com/mlapp/cart.html"

    /**
     * Restyles one bottom slot. isChecked 0 gives the gray_A6 caption and the unchecked icon, and
     * any other value gives main_color and the checked icon. A position outside 0 to 4 changes no
     * views but is still recorded.
     */
    private fun selectTab(position: Int, isChecked: Int) {
        // The color is resolved once here and applied to whichever caption the when below selects.
        var textColor = (if (isChecked==0) {
            resources.getColor(com.ntsshop.taobaoke.R.color.gray_A6)
        } else {
            resources.getColor(R.color.main_color)
        })
        var checkedNormal : String
        when (position) {
            0 -> {
                checkedNormal = if (isChecked==0) {
                    oneImageUrlNormal
                } else {
                    oneImageUrlChecked
                }
                // The icon is reloaded from its URL on every selection change. No image is cached
                // in this class.
                GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageOne),checkedNormal)
                findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleOne)?.setTextColor(textColor)
            }
            1 -> {
                checkedNormal = if (isChecked==0) {
                    twoImageUrlNormal
                } else {
                    twoImageUrlChecked
                }
                GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageTwo),checkedNormal)
                findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleTwo)?.setTextColor(textColor)
            }
            2 -> {
                checkedNormal = if (isChecked==0) {
                    threeImageUrlNormal
                } else {
                    threeImageUrlChecked
                }
                GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageThree),checkedNormal)
                findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleThree)?.setTextColor(textColor)
            }
            3 -> {
                checkedNormal = if (isChecked==0) {
                    fourImageUrlNormal
                } else {
                    fourImageUrlChecked
                }
                GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageFour),checkedNormal)
                findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleFour)?.setTextColor(textColor)
            }
            4 -> {
                checkedNormal = if (isChecked==0) {
                    fiveImageUrlNormal
                } else {
                    fiveImageUrlChecked
                }
                GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageFive),checkedNormal)
                findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleFive)?.setTextColor(textColor)
            }
        }
        // This runs for both the deselect and the select call, which is why setCurrentPosition
        // must call them in that order.
        getCurrentPosition = position
    }
    /**
     * Starts at 0, so the first setCurrentPosition also restyles slot 0 as unchecked. For example,
     * with focus_index 2, slot 0 turns gray and slot 2 turns main_color.
     */
    private var getCurrentPosition = 0
    /**
     * Returns this activity. It is valid only after onCreate has stored it; before that, the !!
     * throws a NullPointerException.
     */
    fun mBaseActivity(): MainsActivity {
        return mBaseActivity!!
    }

    //获取底部导航
    private var getTopColor=R.color.main_color
    /**
     * Posts an empty map to the bottomTab endpoint and builds the bottom bar from the reply. The
     * last status color chosen is kept in getTopColor, which starts as main_color and carries over
     * between slots inside bottomView.
     */
    private fun requestBottomTab() {
        // The progress dialog is cancelled at the top of the callback, whatever the errcode turns
        // out to be.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        val map = HashMap<String,Any>()
        HttpHelper.post(mBaseActivity(),getString(com.photoselector.R.string.home_url)+"api/app/bottomTab",map,BottomTabBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                ProgressDialogHelper.cancelProgressDialog()
                // Only errcode 200 builds tabs. Any other code shows errmsg, and no tabs are
                // added.
                if (result.errcode == 200){
                    val itemData = result.data as BottomTabBean
                    // An empty layout list adds no tabs and selects nothing, so the tab host stays
                    // empty and the slots keep their original visibility.
                    if (itemData.layout.isNotEmpty()){
                        for (i in 0 until itemData.layout.size){
                            // Only indices 0 to 4 have a branch. Entries from index 5 onward fall
                            // through the when and are ignored.
                            when (i) {
                                0 -> {
                                    bottomBeanOne = itemData.layout[i]
                                    // bottomView adds this slot's tab and records its status
                                    // color. Both must exist before setCurrentPosition below can
                                    // switch to the slot.
                                    bottomView(i, itemData.layout[i])
                                    oneImageUrlChecked = itemData.layout[i].type_arg.check_ico
                                    oneImageUrlNormal = itemData.layout[i].type_arg.unchecked
                                    findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleOne)?.text = itemData.layout[i].type_arg.caption
                                    // Every slot starts with its unchecked icon;
                                    // setCurrentPosition then swaps in the checked icon for the
                                    // focused slot.
                                    GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageOne),oneImageUrlNormal)
                                    // Only slots that the reply covers are made visible. With
                                    // three entries, slots four and five keep their layout
                                    // visibility and have no bean, so tapping them does nothing.
                                    findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutOne)?.visibility = View.VISIBLE
                                }
                                1 -> {
                                    bottomBeanTwo = itemData.layout[i]
                                    bottomView(i, itemData.layout[i])
                                    twoImageUrlChecked = itemData.layout[i].type_arg.check_ico
                                    twoImageUrlNormal = itemData.layout[i].type_arg.unchecked
                                    findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleTwo)?.text = itemData.layout[i].type_arg.caption
                                    GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageTwo),twoImageUrlNormal)
                                    findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutTwo)?.visibility = View.VISIBLE
                                }
                                2 -> {
                                    bottomBeanThree = itemData.layout[i]
                                    bottomView(i, itemData.layout[i])
                                    threeImageUrlChecked = itemData.layout[i].type_arg.check_ico
                                    threeImageUrlNormal = itemData.layout[i].type_arg.unchecked
                                    findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleThree)?.text = itemData.layout[i].type_arg.caption
                                    GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageThree),threeImageUrlNormal)
                                    findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutThree)?.visibility = View.VISIBLE
                                }
                                3 -> {
                                    bottomBeanFour = itemData.layout[i]
                                    bottomView(i, itemData.layout[i])
                                    fourImageUrlChecked = itemData.layout[i].type_arg.check_ico
                                    fourImageUrlNormal = itemData.layout[i].type_arg.unchecked
                                    findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleFour)?.text = itemData.layout[i].type_arg.caption
                                    GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageFour),fourImageUrlNormal)
                                    findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutFour)?.visibility = View.VISIBLE
                                }
                                4 -> {
                                    bottomBeanFive = itemData.layout[i]
                                    bottomView(i, itemData.layout[i])
                                    fiveImageUrlChecked = itemData.layout[i].type_arg.check_ico
                                    fiveImageUrlNormal = itemData.layout[i].type_arg.unchecked
                                    findViewById<TextView>(com.ntsshop.taobaoke.R.id.bottomTitleFive)?.text = itemData.layout[i].type_arg.caption
                                    GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(com.ntsshop.taobaoke.R.id.bottomImageFive),fiveImageUrlNormal)
                                    findViewById<RelativeLayout>(com.ntsshop.taobaoke.R.id.bottomLayoutFive)?.visibility = View.VISIBLE
                                }
                            }
                        }
                        // This runs once, after the loop, when every returned tab has been added.
                        // Tabs are added in index order, so the TabHost order matches the slot
                        // order.
                        setCurrentPosition(itemData.focus_index.toInt())
                    }
                }else{
                    // Shows the server's errmsg as a short toast.
                    ToastHelper.shortToast(mBaseActivity(),result.errmsg)
                }
            }
        })
    }

    /**
     * Icon URLs per slot, checked and unchecked. They stay empty until the bottomTab reply fills
     * them.
     */
    private var oneImageUrlChecked=""
    private var oneImageUrlNormal=""
    private var twoImageUrlChecked=""
    private var twoImageUrlNormal=""
    private var threeImageUrlChecked=""
    private var threeImageUrlNormal=""
    private var fourImageUrlChecked=""
    private var fourImageUrlNormal=""
    private var fiveImageUrlChecked=""
    private var fiveImageUrlNormal=""
    /**
     * Handles a tap on one bottom slot. Nothing happens when the bean or its need_login is null. A
     * need_login of "0" means no login is needed. Any other value, combined with an empty stored
     * token, opens LoginActivity with the position as request code; onActivityResult then repeats
     * the tap's action. "sysurl", "wx_app_view" and "tb_shopcart_view" open outside the tab host
     * and leave the selected tab unchanged. Every other type switches tab. Exceptions thrown here
     * are swallowed.
     */
    private fun commonClickListener(position:Int, bean: BottomTabLayoutBean?){
        try {
            if (bean?.need_login != null ){
                if ("0" != bean.need_login && TextUtils.isEmpty(PreferenceHelper.getInstance(mBaseActivity()).token)){
                        val intent = Intent(mBaseActivity(), LoginActivity::class.java)
                        intent.putExtra("from","main")
                    startActivityForResult(intent,position)
                }else{
                    if (bean.type!=null && "sysurl"==bean.type) {
                        IntentHelper.openSystemWebView(mBaseActivity(), bean.func_arg?.url?:"")
                    } else if (bean.type!=null && "wx_app_view"==bean.type){
                        // appid and path are turned into text with toString, and a missing value
                        // becomes an empty string. The app id of this app is read from the
                        // wx_appid string resource.
                        val appId = if (bean.func_arg?.appid!=null) bean.func_arg?.appid.toString() else ""
                        val path = if (bean.func_arg?.path!=null) bean.func_arg?.path.toString() else ""
                        WeChatHelper.openWeChatApplets(mBaseActivity(), getString(com.ntsshop.taobaoke.R.string.wx_appid),appId,path)
                    } else if ("tb_shopcart_view"==bean.type) {
                        TaoShopHelper.openTaoBaoApp(this,getTitle,TB_CART_URL)
                    }else{
                        setCurrentPosition(position)
                    }
                }
            }
        }catch (e:Exception){
            e.toString()
        }
    }

    /**
     * Beans per slot. They are null until the bottomTab reply arrives, and they are read both at
     * tap time and in onActivityResult to replay the tapped action.
     */
    private var bottomBeanOne:BottomTabLayoutBean?=null
    private var bottomBeanTwo:BottomTabLayoutBean?=null
    private var bottomBeanThree:BottomTabLayoutBean?=null
    private var bottomBeanFour:BottomTabLayoutBean?=null
    private var bottomBeanFive:BottomTabLayoutBean?=null

    /**
     * Finishes a tap that was sent to LoginActivity. The request code is the slot position from
     * commonClickListener, and the slot's action runs only when the result is RESULT_OK and data
     * is non-null. need_login is not checked again here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The five branches are alike. Each repeats commonClickListener's choice for its own bean:
        // an outside web view, a mini program, the cart app, or a tab switch.
        if (requestCode==0 && data!=null && resultCode== RESULT_OK){
            if (bottomBeanOne?.type!=null && "sysurl" == bottomBeanOne?.type) {
                    IntentHelper.openSystemWebView(mBaseActivity(), bottomBeanOne?.func_arg?.url?:"")
            } else if (bottomBeanOne?.type!=null && "wx_app_view" == bottomBeanOne?.type){
                val appId = if (bottomBeanOne?.func_arg?.appid!=null) bottomBeanOne?.func_arg?.appid.toString() else ""
                val path = if (bottomBeanOne?.func_arg?.path!=null) bottomBeanOne?.func_arg?.path.toString() else ""
                WeChatHelper.openWeChatApplets(mBaseActivity(), getString(com.ntsshop.taobaoke.R.string.wx_appid),appId,path)
            } else if ("tb_shopcart_view" == bottomBeanOne?.type) {
                TaoShopHelper.openTaoBaoApp(this,getTitle,TB_CART_URL)
            } else{
                setCurrentPosition(0)
            }
        }else if (requestCode==1 && data!=null && resultCode== RESULT_OK){
            if (bottomBeanTwo?.type!=null && "sysurl" == bottomBeanTwo?.type ) {
                    IntentHelper.openSystemWebView(mBaseActivity(), bottomBeanTwo?.func_arg?.url?:"")
            } else if (bottomBeanTwo?.type!=null && "wx_app_view" == bottomBeanTwo?.type ){
                val appId = if (bottomBeanTwo?.func_arg?.appid!=null) bottomBeanTwo?.func_arg?.appid.toString() else ""
                val path = if (bottomBeanTwo?.func_arg?.path!=null) bottomBeanTwo?.func_arg?.path.toString() else ""
                WeChatHelper.openWeChatApplets(mBaseActivity(), getString(com.ntsshop.taobaoke.R.string.wx_appid),appId,path)
            } else if ("tb_shopcart_view" == bottomBeanTwo?.type) {
                TaoShopHelper.openTaoBaoApp(this,getTitle,TB_CART_URL)
            } else{
                setCurrentPosition(1)
            }
        }else if (requestCode==2 && data!=null && resultCode== RESULT_OK){
            if (bottomBeanThree?.type!=null && "sysurl"==bottomBeanThree?.type) {
                IntentHelper.openSystemWebView(mBaseActivity(), bottomBeanThree?.func_arg?.url)
            } else if (bottomBeanThree?.type!=null && "wx_app_view" == bottomBeanThree?.type ){
                val appId = if (bottomBeanThree?.func_arg?.appid!=null) bottomBeanThree?.func_arg?.appid.toString() else ""
                val path = if (bottomBeanThree?.func_arg?.path!=null) bottomBeanThree?.func_arg?.path.toString() else ""
                WeChatHelper.openWeChatApplets(mBaseActivity(), getString(com.ntsshop.taobaoke.R.string.wx_appid),appId,path)
            } else if ("tb_shopcart_view" == bottomBeanThree?.type) {
                TaoShopHelper.openTaoBaoApp(this,getTitle,TB_CART_URL)
            } else{
                setCurrentPosition(2)
            }
        }else if (requestCode==3 && data!=null && resultCode== RESULT_OK){
            if (bottomBeanFour?.type!=null && "sysurl"==bottomBeanFour?.type) {
                    IntentHelper.openSystemWebView(mBaseActivity(), bottomBeanFour?.func_arg?.url)
            } else if (bottomBeanFour?.type!=null && "wx_app_view" == bottomBeanFour?.type ){
                val appId = if (bottomBeanFour?.func_arg?.appid!=null) bottomBeanFour?.func_arg?.appid.toString() else ""
                val path = if (bottomBeanFour?.func_arg?.path!=null) bottomBeanFour?.func_arg?.path.toString() else ""
                WeChatHelper.openWeChatApplets(mBaseActivity(), getString(com.ntsshop.taobaoke.R.string.wx_appid),appId,path)
            } else if ("tb_shopcart_view" == bottomBeanFour?.type) {
                TaoShopHelper.openTaoBaoApp(this,getTitle,TB_CART_URL)
            }else{
                setCurrentPosition(3)
            }
        }else if (requestCode==4 && data!=null && resultCode== RESULT_OK){
            if (bottomBeanFive?.type!=null && "sysurl"==bottomBeanFive?.type) {
                    IntentHelper.openSystemWebView(mBaseActivity(), bottomBeanFive?.func_arg?.url)
            } else if (bottomBeanFive?.type!=null && "wx_app_view" == bottomBeanFive?.type ){
                val appId = if (bottomBeanFive?.func_arg?.appid!=null) bottomBeanFive?.func_arg?.appid.toString() else ""
                val path = if (bottomBeanFive?.func_arg?.path!=null) bottomBeanFive?.func_arg?.path.toString() else ""
                WeChatHelper.openWeChatApplets(mBaseActivity(), getString(com.ntsshop.taobaoke.R.string.wx_appid),appId,path)
            } else if ("tb_shopcart_view" == bottomBeanFive?.type) {
                TaoShopHelper.openTaoBaoApp(this,getTitle,TB_CART_URL)
            }else{
                setCurrentPosition(4)
            }
        }
    }

    /**
     * Values from the last func_arg read by getFuncArg. They are shared by every slot, so
     * bottomView reads whatever earlier slots left behind when the current slot lacks a key.
     */
    var getTitle=""
    var getFuncKey=""
    var getNeedLogin=-1
    var getUrl=""
    var getReferer=""
    var getUserAgent=""
    var getItemId=""
    var getClassId=""
    var getKeyWord=""
    var getItemType=""
    var getDiyId=""
    var getTag=""
    var getMobile=""
    var getShopId=""

    /**
     * Builds the tab content for one slot. The bean's type picks the activity and extras plus a
     * status color, and then the tab is added under the tag for its position and the color is
     * stored for that slot.
     */
    private fun bottomView(position: Int,bean: BottomTabLayoutBean?){
        try {
            // getFuncArg overwrites only the keys that are non-null. For example, if slot 0
            // carries class_id 12 and slot 1 is "tbk_class" with no class_id, slot 1's intent also
            // gets "12". Any exception here is printed, and the tab is still built.
            if (bean?.func_arg!=null){
                getFuncArg(bean.func_arg)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        var intent: Intent? = null
        // A null bean or a null type matches no literal and falls to else, which gives
        // PrivilegeActivity with white. Types that leave intent null get a tab with no intent
        // content.
        when (bean?.type) {
            "talent_view" -> {
                intent = Intent(this, PrivilegeActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "privilege_view" -> {
                intent = Intent(this, PrivilegeActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "diy_view" -> {
                intent = Intent(this, DiyActivity::class.java)
                intent.putExtra("id", getDiyId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "ralvevio_view" -> {
                intent = Intent(this, RalveVioActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "ralvevio_class" -> {
                intent = Intent(this, RalveVioCommodityListActivity::class.java)
                intent.putExtra("class_id", getClassId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "aroundshop_view" -> {
                intent = Intent(this, NearShopActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "aroundshop_class" -> {
                intent = Intent(this, NearShopMerchantListActivity::class.java)
                intent.putExtra("cid", getShopId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "aroundshop_detail" -> {
                intent = Intent(this, NearShopMerchantDetailsActivity::class.java)
                intent.putExtra("shop_id", getShopId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "webview" -> {
                // "webview" does not set getTopColor. Its slot therefore takes the color from the
                // previous slot, or main_color when it is the first slot.
                intent = Intent(this, CommonWebViewActivity::class.java)
                intent.putExtra("url", getUrl)
                intent.putExtra("referer", getReferer)
                intent.putExtra("user_agent", getUserAgent)
            }
            "sysurl" -> {
                // opened outside the tab host, no tab content
            }
            "open_member_view" -> {
                intent = Intent(this, OpenPrivilegeActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "open_user_up_view" -> {
                intent = Intent(this, MemberCenterActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "personal_view" -> {
                intent = Intent(this, PersonalCenterActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "shop_collection_view" -> {
                intent = Intent(this, MyCollectionActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "shop_order_view" -> {
                intent = Intent(this, NearShopOrderActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "shop_apply_view" -> {
                intent = Intent(this, MerchantEntryActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "dial_view" -> {
                intent = Intent(this, TelePhoneActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "sys_dial_tel" -> {
            }
            "signday_v1" -> {
            }
            "tel_charges_view" -> {
                intent = Intent(this, PhoneBillRechargeActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "charging_pile_view" -> {
                intent = Intent(this, FastElectricActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "oil_view" -> {
                intent = Intent(this, OilActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "gas_card_view" -> {
                intent = Intent(this, MyOilCardActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "card_payment_view" -> {
                intent = Intent(this, RechargeCenterActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "usershare_view", "usershare_poster_view" -> {
                intent = Intent(this, SharePosterActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "setting_view" -> {
                intent = Intent(this, SetActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "personal_setting_view" -> {
                intent = Intent(this, SetActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "help_view" -> {
                intent = Intent(this, CommonWebViewActivity::class.java)
                // Help, about, privacy and user-agreement pages are built as home_url plus a fixed
                // path. They reuse the shared referer and user agent.
                intent.putExtra("url", getString(com.photoselector.R.string.home_url) + "appview/help")
                intent.putExtra("referer", getReferer)
                intent.putExtra("user_agent", getUserAgent)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "feedback_view" -> {
                intent = Intent(this, FeedBackActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "my_collection_view" -> {
                intent = Intent(this, MyCollectionActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "myteam_view" -> {
                intent = Intent(this, MyTeamActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "withdrawal_view" -> {
                intent = Intent(this, WithdrawalActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "message_view" -> {
                intent = Intent(this, MessageActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "shipping_address_view" -> {
                intent = Intent(this, AddressListActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "ralvevio_order_view" -> {
                intent = Intent(this, RalveVioOrderActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "aboutme_view" -> {
                intent = Intent(this, CommonWebViewActivity::class.java)
                intent.putExtra("url", getString(com.photoselector.R.string.home_url) + "appview/aboutme")
                intent.putExtra("referer", getReferer)
                intent.putExtra("user_agent", getUserAgent)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_class" -> {
                intent = Intent(this, TaoShopCommodityListActivity::class.java)
                intent.putExtra("cid", getClassId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_tag" -> {
                intent = Intent(this, TaoShopSearchResultActivity::class.java)
                intent.putExtra("tag", getTag)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_search" -> {
                intent = Intent(this, TaoShopSearchActivity::class.java)
                intent.putExtra("keyWord", getKeyWord)
                intent.putExtra("item_type", getItemType)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tiktok_view" -> {
                intent = Intent(this, TikTokActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "privacy_agreement_view" -> {
                intent = Intent(this, CommonWebViewActivity::class.java)
                intent.putExtra("url", getString(com.photoselector.R.string.home_url) + "appview/privacyagreement")
                intent.putExtra("referer", getReferer)
                intent.putExtra("user_agent", getUserAgent)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "reg_agreement_view" -> {
                intent = Intent(this, CommonWebViewActivity::class.java)
                intent.putExtra("url", getString(com.photoselector.R.string.home_url) + "appview/useragreement")
                intent.putExtra("referer", getReferer)
                intent.putExtra("user_agent", getUserAgent)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "business_school_view" -> {
                intent = Intent(this, CommonWebViewActivity::class.java)
                intent.putExtra("url", "")
                intent.putExtra("referer", getReferer)
                intent.putExtra("user_agent", getUserAgent)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "ralvevio_detail" -> {
                intent = Intent(this, RalveVioCommodityDetailActivity::class.java)
                intent.putExtra("item_id", getItemId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_view" -> {
                intent = Intent(this, TaoShopActivity::class.java)
                // -1 is a sentinel and not a color resource. When this slot is selected,
                // setTopColor(-1) refreshes TaoShopActivity instead of coloring the status bar.
                getTopColor = -1
            }
            "tbk_collection_view" -> {
                intent = Intent(this, MyCollectionActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_order_view" -> {
                intent = Intent(this, TaoShopOrderActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_detail" -> {
                intent = Intent(this, TaoShopCommodityDetailActivity::class.java)
                intent.putExtra("item_id", getItemId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_search_view" -> {
                intent = Intent(this, TaoShopSearchActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_exchangelog_view" -> {
                intent = Intent(this, CollectCouponsActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tbk_taobao_view", "tbk_pdd_view", "tbk_jd_view", "tbk_tmall_view", "tbk_suning_view" -> {
                // All five store types open the same search result screen with the shared class
                // id, and nothing in the intent tells them apart.
                intent = Intent(this, TaoShopSearchResultActivity::class.java)
                intent.putExtra("cid", getClassId)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            "tb_shopcart_view" -> {
                // The cart opens in the outside app on a tap, in commonClickListener.
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
            else -> {
                // Any type that is not listed, including a null one, falls back to
                // PrivilegeActivity.
                intent = Intent(this, PrivilegeActivity::class.java)
                getTopColor = com.ntsshop.taobaoke.R.color.white
            }
        }
        // These extras go on every intent built above. Each tab activity is told it is hosted from
        // main with its back control hidden, and gets the current title.
        intent?.putExtra("from","main")
        intent?.putExtra("showBack", "hide")
        intent?.putExtra("title", getTitle)
        // Positions 0 to 3 get tags "1" to "4", and any other position, including 4, gets "5".
        // Adding a second tab with the same tag is not guarded against here.
        when (position) {
            0 -> {
                mTabSpec = mTabHost?.newTabSpec(TAB_MENU1)?.setIndicator(TAB_MENU1)
                mTabSpec?.setContent(intent)
                mTabHost?.addTab(mTabSpec)
                // Stores this slot's color for setCurrentPosition. Slots that are never built keep
                // their default of 0.
                getTopColorOne = getTopColor
            }
            1 -> {
                mTabSpec = mTabHost?.newTabSpec(TAB_MENU2)?.setIndicator(TAB_MENU2)
                mTabSpec?.setContent(intent)
                mTabHost?.addTab(mTabSpec)
                getTopColorTwo = getTopColor
            }
            2 -> {
                mTabSpec = mTabHost?.newTabSpec(TAB_MENU3)?.setIndicator(TAB_MENU3)
                mTabSpec?.setContent(intent)
                mTabHost?.addTab(mTabSpec)
                getTopColorThree = getTopColor
            }
            3 -> {
                mTabSpec = mTabHost?.newTabSpec(TAB_MENU4)?.setIndicator(TAB_MENU4);
                mTabSpec?.setContent(intent)
                mTabHost?.addTab(mTabSpec)
                getTopColorFour = getTopColor
            }
            else -> {
                mTabSpec = mTabHost?.newTabSpec(TAB_MENU5)?.setIndicator(TAB_MENU5);
                mTabSpec?.setContent(intent)
                mTabHost?.addTab(mTabSpec)
                getTopColorFive = getTopColor
            }
        }
        // Logs the shared argument fields as they stand after this slot was processed.
        LogHelper.i("data===","===click===position="+position+",name="+getTitle+",func_key="+getFuncKey+",need_login="+getNeedLogin+",url="+getUrl+",referer="+getReferer
                +",userAgent="+getUserAgent+",item_id="+getItemId+",class_id="+getClassId+",q="+getKeyWord+",item_type="+getItemType+",diy_id="+getDiyId+",mobile="+getMobile+",shop_id="+getShopId)
    }

    /**
     * Status colors per slot, filled in bottomView. They stay 0 for any slot the reply did not
     * cover.
     */
    private var getTopColorOne = 0
    private var getTopColorTwo = 0
    private var getTopColorThree = 0
    private var getTopColorFour = 0
    private var getTopColorFive = 0

    /**
     * Copies each non-null func_arg key into the shared fields as text. A null pathBean or a null
     * key leaves the old value in place, so values are never cleared.
     */
    private fun getFuncArg(pathBean: FuncArgBean?) {
        if (pathBean?.item_id != null) getItemId = pathBean.item_id.toString()
        if (pathBean?.class_id != null) getClassId = pathBean.class_id.toString()
        if (pathBean?.referer != null) getReferer = pathBean.referer.toString()
        if (pathBean?.url != null) getUrl = pathBean.url.toString()
        if (pathBean?.user_agent != null) getUserAgent = pathBean.user_agent.toString()
        if (pathBean?.q != null) getKeyWord = pathBean.q.toString()
        if (pathBean?.item_type != null) getItemType = pathBean.item_type.toString()
        if (pathBean?.diy_id != null) getDiyId = pathBean.diy_id.toString()
        if (pathBean?.tag != null) getTag = pathBean.tag.toString()
        if (pathBean?.mobile != null) getMobile = pathBean.mobile.toString()
        if (pathBean?.shop_id != null) getShopId = pathBean.shop_id.toString()
    }

    //获取版本和升级信息
    private fun requestVersion() {
        // The version request sends no parameters.
        val map = HashMap<String,Any>()
        // The reply is handled by RequestVersionListener, which is given this activity.
        HttpHelper.post(mBaseActivity(),getString(com.photoselector.R.string.home_url)+"api/app/version",map,VersionBean::class.java,RequestVersionListener(this))
    }

    /**
     * The time of the last back press that showed the toast. It starts at 0, so the first press
     * always falls outside the window.
     */
    private var exitTime :Long= 0
    /**
     * Handles only the first down event of a back press. Other keys and repeats go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
            // A press more than 2000 ms after the stored time shows the toast and resets the
            // window. For example, with exitTime 10000, a press at 11500 (a gap of 1500) exits,
            // while one at 12500 (a gap of 2500) shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastHelper.shortToast(mBaseActivity(),"再按一次退出")
                exitTime = System.currentTimeMillis();
            }else{
                // finish is followed by System.exit(0), which ends the whole process and not just
                // this activity.
                finish()
                // kill process
                System.exit(0)
            }
            // Returning true consumes the back press, so the default handling never runs for it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    //按颜色字符串设置状态栏背景
    fun setTopColor(color:String) {
        // An empty string is ignored. Color.parseColor accepts forms such as "#RRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        if (!TextUtils.isEmpty(color)){
            StatusBarUtil.setColor(this, Color.parseColor(color),0)
        }
    }
    //-1 表示淘宝首页，刷新其数据；其余为状态栏颜色资源
    fun setTopColor(color:Int) {
        // -1 is set by bottomView for "tbk_view". Any other value is handed to StatusBarHelper as
        // a color, including 0 for slots that were never built.
        if (color==-1) {
            try {
                // This reaches the hosted TaoShopActivity through its static mActivity. If that is
                // not available, the exception is printed and nothing else happens.
                TaoShopActivity.mActivity.refreshData()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }else{
            StatusBarHelper.setTopColor(mBaseActivity(),color)
        }
    }

    /**
     * The views of the pop-up dialog. Each call to popMsgDialog creates a new dialog and reassigns
     * all of these fields.
     */
    private var popMsgDialog: CustomDialog? = null
    private var textMsgLayout: LinearLayout? = null
    private var titleText: TextView? = null
    private var contentText: TextView? = null
    private var imageCancelLayout: LinearLayout? = null
    private var popImageView: ImageView? = null
    /**
     * Sends the stored popmsg_id. On errcode 200 it saves the returned id and shows the dialog,
     * and any other code is ignored without a message.
     */
    private fun requestPopMsg(popmsgId: String) {
        val map = HashMap<String,Any>()
        map["popmsg_id"] = popmsgId
        HttpHelper.post(mBaseActivity(),getString(com.photoselector.R.string.home_url)+"api/app/popmsg",map,LayoutBean::class.java,object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val result = model as HttpResult<*>
                if (result.errcode == 200){
                    // The model is parsed from result.text with Gson into a new LayoutBean;
                    // result.data is not used.
                    val itemData: LayoutBean = Gson().fromJson(result.text, LayoutBean::class.java)
                    // The saved id is what the next launch sends in initData.
                    PreferenceHelper.getInstance(mBaseActivity()).put("popMsgId", itemData.popmsg_id)
                    popMsgDialog(mBaseActivity(), itemData)
                }
            }
        })
    }

    /**
     * Shows the server message either as title and content text or as a sized image. Confirm and
     * image taps forward data to CommonClickHelper, and the cancel views only dismiss.
     */
    private fun popMsgDialog(context: Context?, data: LayoutBean) {
        popMsgDialog = CustomDialog(context, com.ntsshop.taobaoke.R.layout.dialog_pop_msg)
        popMsgDialog!!.setGravity(Gravity.CENTER)
        popMsgDialog!!.show()
        textMsgLayout = popMsgDialog!!.getView(com.ntsshop.taobaoke.R.id.textMsgLayout) as LinearLayout
        titleText = popMsgDialog!!.getView(com.rm2020.niuxiaojia.R.id.titleText) as TextView
        contentText = popMsgDialog!!.getView(com.ntsshop.taobaoke.R.id.contentText) as TextView
        imageCancelLayout = popMsgDialog!!.getView(com.ntsshop.taobaoke.R.id.imageCancelLayout) as LinearLayout
        popImageView = popMsgDialog!!.getView(com.ntsshop.taobaoke.R.id.popImageView) as ImageView
        val params: ViewGroup.LayoutParams? = popImageView?.getLayoutParams()
        // The existing layout params are copied into LinearLayout params, so that width and height
        // can be set without touching the original.
        val params1: LinearLayout.LayoutParams = LinearLayout.LayoutParams(params)
        val screenData = GlobalData.getInstance().screenData
        // Integer math on the screen width, with both sizes truncated. For a width of 1080, width
        // = 1080*73/100 = 788 and height = 1080*108/125 = 933.
        params1.width = screenData.screenWidth * 73 / 100
        params1.height = screenData.screenWidth * 108 / 125
        popImageView?.setLayoutParams(params1)
        // Only pop_mode "0" gives text mode. Any other value, including null, shows the image
        // together with its own cancel area.
        if ("0" == data.pop_mode) {
            textMsgLayout!!.visibility = View.VISIBLE
            imageCancelLayout!!.visibility = View.GONE
            popImageView!!.visibility = View.GONE
            titleText!!.text = data.title
            contentText!!.text = data.content
        } else {
            textMsgLayout!!.visibility = View.GONE
            // The image is loaded from data.image by GlideHelper into the resized view.
            GlideHelper.loadImage(context, popImageView, data.image)
            popImageView!!.visibility = View.VISIBLE
            imageCancelLayout!!.visibility = View.VISIBLE
        }
        // Confirm dismisses the dialog first and then passes the whole LayoutBean on, with the
        // source "pop_msg" and position 0.
        popMsgDialog!!.setOnItemClickListener(com.rm2020.niuxiaojia.R.id.confirmBtn, object : View.OnClickListener {
            override fun onClick(v: View?) {
                popMsgDialog?.dismiss()
                CommonClickHelper.commonClickListener(mBaseActivity(),"pop_msg",0, data)
            }
        })
        popMsgDialog!!.setOnItemClickListener(com.ntsshop.taobaoke.R.id.cancelBtn, object : View.OnClickListener {
            override fun onClick(v: View?) {
                popMsgDialog?.dismiss()
            }
        })
        // Tapping the image acts the same as confirm, so image-mode messages can be acted on
        // without the text layout.
        popMsgDialog!!.setOnItemClickListener(com.ntsshop.taobaoke.R.id.popImageView, object : View.OnClickListener {
            override fun onClick(v: View?) {
                popMsgDialog?.dismiss()
                CommonClickHelper.commonClickListener(mBaseActivity(),"pop_msg",0, data)
            }
        })
        // The cancel area shown in image mode only dismisses the dialog.
        popMsgDialog!!.setOnItemClickListener(com.ntsshop.taobaoke.R.id.imageCancelLayout, object : View.OnClickListener {
            override fun onClick(v: View?) {
                popMsgDialog?.dismiss()
            }
        })
    }
}
