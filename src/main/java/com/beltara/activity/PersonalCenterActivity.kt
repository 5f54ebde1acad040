package com.beltara.activity

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.base.bean.ControlBean
import com.base.bean.DataSourceBean
import com.base.bean.LayoutBean
import com.base.bean.MessageEvent
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.jiameng.activity.view.textview.MyTextView
import com.jiameng.data.GlobalData
import com.draderia.bean.NearStatusNumBean
import com.ntsshop.taobaoke.R
import com.beltara.adapter.PersonalCenterBtnGridAdapter
import com.beltara.adapter.PersonalCenterBtnHorizontalAdapter
import com.beltara.bean.LayoutPersonalBean
import com.beltara.bean.NoReadMsgBean
import com.beltara.bean.PersonalCenterMultipleItem
import com.ralvevio.bean.PointStatusNumBean
import com.stx.xmarqueeview.XMarqueeView
import com.stx.xmarqueeview.XMarqueeViewAdapter
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.GlideImageLoader
import com.utils.PreferenceHelper
import com.utils.StringHelper
import com.utils.ToastHelper
import com.youth.banner.Banner

import kotlinx.android.synthetic.main.activity_personal_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalCenterActivity : BaseActivity() {

    var mAdapter: PersonalCenterAdapter? = null
    private var xMarqueeView: XMarqueeView? = null
    /**
     * This is the same list instance handed to the adapter in initAdapter. Any change to it must
     * be followed by a notify call.
     */
    var dataList: ArrayList<PersonalCenterMultipleItem> = ArrayList()
    var layoutDataList: ArrayList<LayoutBean> = ArrayList()

    /**
     * Counts are kept as strings and start at "0", so every badge stays hidden until the matching
     * status request succeeds. Each value is parsed with Integer.parseInt on every bind, so
     * anything assigned here must be a plain integer string.
     */
    private var getMessageNumber: String = "0"
    private var getPointNumber1: String = "0"
    private var getPointNumber2: String = "0"
    private var getPointNumber3: String = "0"
    private var getPointNumber4: String = "0"

    private var getNearNumber1: String = "0"
    private var getNearNumber2: String = "0"
    private var getNearNumber3: String = "0"
    private var getNearNumber4: String = "0"

    private val centerBannerDataList = ArrayList<ControlBean>()

    companion object {
        // This always holds the most recently initialised instance. Reading it before any initView
        // has run throws UninitializedPropertyAccessException.
        lateinit var mActivity: PersonalCenterActivity
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        mActivity = this
        // Registration here is paired with unregister in onDestroy. A second register without that
        // unregister would make EventBus throw.
        EventBus.getDefault().register(this)

        // A grid with one span lays the rows out as a single column.
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun initData() {
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        mAdapter = PersonalCenterAdapter(dataList)
        recyclerView?.adapter = mAdapter
    }

    private fun initRefresh() {
        // Auto refresh is requested on start and load-more is turned off, so the only way to
        // reload is pulling down or posting a refresh event.
        refreshLayout?.autoRefresh()
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            // The old rows are cleared and the adapter is notified before the new layout is
            // requested, so the list is empty while the request is pending.
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestLayoutPersonal()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This is a sticky subscription, so a "refresh" event posted before this activity registered
     * is still delivered on registration. Delivery happens on the main thread because autoRefresh
     * touches views. Any other message text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: MessageEvent) {
        if ("refresh" == event.message) {
            try {
                refreshLayout?.autoRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * This is the public way to trigger a reload. Any exception from the refresh layout is printed
     * and swallowed.
     */
    fun refreshData() {
        try {
            // Only autoRefresh is called here, which goes through the same refresh listener path
            // as a pull-down.
            refreshLayout?.autoRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestLayoutPersonal() {
        val map: MutableMap<Any, Any?> = HashMap()
        // The request sends no parameters. Its result is handled by LayoutPersonalListener.
        HttpHelper.post(mBaseActivity(), getString(R.string.home_url) + "api/app/layoutpersonal", map, LayoutPersonalBean::class.java, LayoutPersonalListener(this))
    }

    override fun onStart() {
        super.onStart()
        // xMarqueeView is set only when the TYPE_THREE row binds, so on the first start it may
        // still be null.
        xMarqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        xMarqueeView?.stopFlipping()
    }

    fun requestNoReadMsg() {
        val map: MutableMap<Any, Any?> = HashMap()
        HttpHelper.post(mBaseActivity(), getString(R.string.home_url) + "api/user/noreadmsg", map, NoReadMsgBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                // The cast throws ClassCastException if the result is null or is not an
                // HttpResult, so this listener depends on the helper always passing an HttpResult.
                model as HttpResult<*>
                // An errcode of 200 is the only success case. Any other code leaves the stored
                // count unchanged and shows errmsg as a toast.
                if (200 == model.errcode) {
                    val bean = model.data as NoReadMsgBean
                    getMessageNumber = bean.noread
                    // The count is not pushed into a view directly. A full rebind lets the top row
                    // read the new value from getMessageNumber.
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                }
            }
        })
    }

    fun requestPointStatusNum() {
        val map: MutableMap<Any, Any?> = HashMap()
        HttpHelper.post(mBaseActivity(), getString(R.string.home_url) + "api/ralvevio/statusnum", map, PointStatusNumBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                model as HttpResult<*>
                if (200 == model.errcode) {
                    val bean = model.data as PointStatusNumBean
                    // The four point statuses are stored in the order status_0 to status_3 and
                    // drive badges one to four. Both the TYPE_SIX row and the first half of the
                    // TYPE_EIGHT row read these fields.
                    getPointNumber1 = bean.status_0
                    getPointNumber2 = bean.status_1
                    getPointNumber3 = bean.status_2
                    getPointNumber4 = bean.status_3
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                }
            }
        })
    }

    fun requestNearStatusNum() {
        val map: MutableMap<Any, Any?> = HashMap()
        HttpHelper.post(mBaseActivity(), getString(R.string.home_url) + "api/aroundshop/statusnum", map, NearStatusNumBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                model as HttpResult<*>
                if (200 == model.errcode) {
                    val bean = model.data as NearStatusNumBean
                    // The near-shop statuses wait, plan, send and success drive badges one to four
                    // of the TYPE_SEVEN row and badges five to eight of the TYPE_EIGHT row.
                    getNearNumber1 = bean.wait
                    getNearNumber2 = bean.plan
                    getNearNumber3 = bean.send
                    getNearNumber4 = bean.success
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                }
            }
        })
    }

    /**
     * The adapter is an inner class so that convert can read the activity's count fields and
     * banner list at bind time. Every count change therefore needs a rebind to show.
     */
    inner class PersonalCenterAdapter(data: List<PersonalCenterMultipleItem>?) : BaseMultiItemQuickAdapter<PersonalCenterMultipleItem, BaseViewHolder>(data) {

        init {
            // Each item type maps to one layout. A type that is not registered here has no layout
            // to inflate.
            addItemType(PersonalCenterMultipleItem.TYPE_ONE, R.layout.layout_personal_center_top_layout)
            addItemType(PersonalCenterMultipleItem.TYPE_TWO, R.layout.layout_personal_center_balance_info)
            addItemType(PersonalCenterMultipleItem.TYPE_THREE, R.layout.layout_personal_center_led_vertical)
            addItemType(PersonalCenterMultipleItem.TYPE_FOUR, R.layout.layout_personal_center_led_horizontal)
            addItemType(PersonalCenterMultipleItem.TYPE_FIVE, R.layout.layout_personal_center_withdrawal_layout)
            addItemType(PersonalCenterMultipleItem.TYPE_SIX, R.layout.layout_personal_center_point_order_area)
            addItemType(PersonalCenterMultipleItem.TYPE_SEVEN, R.layout.layout_personal_center_shop_order_area)
            addItemType(PersonalCenterMultipleItem.TYPE_EIGHT, R.layout.layout_personal_center_point_shop_order)
            addItemType(PersonalCenterMultipleItem.TYPE_NINE, R.layout.layout_personal_center_center_banner)
            addItemType(PersonalCenterMultipleItem.TYPE_TEN, R.layout.layout_personal_center_btn_group_area_1)
            addItemType(PersonalCenterMultipleItem.TYPE_ELEVEN, R.layout.layout_personal_center_btn_group_area_2)
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: PersonalCenterMultipleItem) {
            // A view type without a branch here binds nothing.
            when (helper.itemViewType) {
                PersonalCenterMultipleItem.TYPE_ONE -> {
                    val messageLayout = helper.getView<FrameLayout>(R.id.messageLayout)
                    val messageNumberText = helper.getView<TextView>(R.id.messageNumberText)
                    // Badge rule used by every count on this page: a value of 0 or less hides the
                    // badge, 1 to 99 shows the number, and anything above 99 shows "99+". For
                    // example, "0" is hidden, "7" shows 7 and "150" shows "99+". The string must
                    // parse as a decimal integer, or parseInt throws while the row is binding.
                    if (Integer.parseInt(getMessageNumber) > 0) {
                        if (Integer.parseInt(getMessageNumber) > 99) {
                            messageNumberText?.text = "99+"
                        } else {
                            messageNumberText?.text = getMessageNumber
                        }
                        messageNumberText?.visibility = View.VISIBLE
                    } else {
                        messageNumberText?.visibility = View.GONE
                    }
                    messageLayout?.setOnClickListener(MessageLayoutClickListener(this))
                    val setLayout = helper.getView<LinearLayout>(R.id.setLayout)
                    setLayout?.setOnClickListener(SetLayoutClickListener(this))
                    val userInfoLayout = helper.getView<LinearLayout>(R.id.userInfoLayout)
                    userInfoLayout?.setOnClickListener(UserInfoClickListener(this))
                    val headImageView = helper.getView<ImageView>(R.id.headImageView)
                    // show_header, show_nickname, show_levelname and show_vip_open are compared as
                    // the Int 1. show_recommendcode and show_money are compared as the String "1".
                    // Each flag has to keep its own type for the comparison to match.
                    if (1 == item.bean.type_arg.show_header) {
                        if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                            if (!TextUtils.isEmpty(PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.avatar)) {
                                GlideHelper.setRoundPicture(mBaseActivity(), headImageView, PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.avatar)
                            } else {
                                GlideHelper.setRoundPicture(mBaseActivity(), headImageView, R.mipmap.personal_center_default_head_image)
                            }
                        } else {
                            GlideHelper.setRoundPicture(mBaseActivity(), headImageView, R.mipmap.personal_center_default_head_image)
                        }
                        headImageView?.visibility = View.VISIBLE
                    } else {
                        headImageView?.visibility = View.GONE
                    }
                    headImageView?.setOnClickListener(HeadImageClickListener(this))
                    val userNameText = helper.getView<TextView>(R.id.userNameText)
                    if (1 == item.bean.type_arg.show_nickname) {
                        if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                            userNameText?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.nickname
                        } else {
                            userNameText?.text = ""
                        }
                        userNameText?.visibility = View.VISIBLE
                    } else {
                        userNameText?.visibility = View.GONE
                    }
                    val memberLayout = helper.getView<LinearLayout>(R.id.memberLayout)
                    val memberImage = helper.getView<ImageView>(R.id.memberImage)
                    val memberText = helper.getView<TextView>(R.id.memberText)
                    // The member badge depends only on privilege_open being "1". A missing user
                    // gets the second style with an empty label.
                    if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                        if ("1" == PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.privilege_open) {
                            memberImage.setBackgroundResource(R.mipmap.personal_center_member_image_1)
                            memberLayout.setBackgroundResource(R.mipmap.personal_center_member_layout_bg_1)
                            memberText.text = "特权会员"
                        } else {
                            memberImage.setBackgroundResource(R.mipmap.personal_center_member_image_2)
                            memberLayout.setBackgroundResource(R.mipmap.personal_center_member_layout_bg_2)
                            memberText.text = "普通会员"
                        }
                    } else {
                        memberImage.setBackgroundResource(R.mipmap.personal_center_member_image_2)
                        memberLayout.setBackgroundResource(R.mipmap.personal_center_member_layout_bg_2)
                        memberText.text = ""
                    }

                    // The membership style is applied even when the block is hidden, so toggling
                    // show_levelname needs no rebind of the style.
                    if (1 == item.bean.type_arg.show_levelname) {
                        memberLayout?.visibility = View.VISIBLE
                    } else {
                        memberLayout?.visibility = View.GONE
                    }

                    val userPhoneNumber = helper.getView<TextView>(R.id.userPhoneNumber)
                    if (1 == item.bean.type_arg.show_phone) {
                        // With no user info the phone text is not written, so the view keeps
                        // whatever text it already held.
                        if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                            userPhoneNumber?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.username
                        }
                        userPhoneNumber?.visibility = View.VISIBLE
                    } else {
                        userPhoneNumber?.visibility = View.GONE
                    }
                    val inviteCodeView = helper.getView<TextView>(R.id.inviteCodeView)
                    if (item.bean.type_arg.show_recommendcode != null && "1" == item.bean.type_arg.show_recommendcode) {
                        // The invite-code click listener is attached only when user info exists.
                        // Without user info the label shows the prefix alone.
                        if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                            inviteCodeView?.text = "邀请码：" + PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.invite_code
                            inviteCodeView?.setOnClickListener(InviteCodeClickListener(this))
                        } else {
                            inviteCodeView?.text = "邀请码："
                        }
                        inviteCodeView?.visibility = View.VISIBLE
                    } else {
                        inviteCodeView?.visibility = View.GONE
                    }
                    val openMemberLayout = helper.getView<LinearLayout>(R.id.openMemberLayout)
                    if (1 == item.bean.type_arg.show_vip_open) {
                        openMemberLayout?.visibility = View.VISIBLE
                        openMemberLayout?.setOnClickListener(OpenMemberClickListener(this))
                    } else {
                        openMemberLayout?.visibility = View.GONE
                    }
                }
                PersonalCenterMultipleItem.TYPE_TWO -> {
                    val balanceLayout = helper.getView<LinearLayout>(R.id.balanceLayout)
                    val balanceTextOne = helper.getView<TextView>(R.id.balanceTextOne)
                    val balanceTextTwo = helper.getView<TextView>(R.id.balanceTextTwo)
                    val balanceTextThree = helper.getView<TextView>(R.id.balanceTextThree)
                    val exchangeBalanceLabelText = helper.getView<TextView>(R.id.exchangeBalanceLabelText)
                    val pointLableText = helper.getView<TextView>(R.id.pointLableText)
                    if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                        balanceTextOne?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.exchange_balance
                        balanceTextTwo?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.score
                        balanceTextThree?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.money
                    } else {
                        balanceTextOne?.text = ""
                        balanceTextTwo?.text = ""
                        balanceTextThree?.text = ""
                    }
                    // The balance labels come from StringHelper using the keys "2" and "1". The
                    // values beside them come from exchange_balance and score.
                    exchangeBalanceLabelText?.text = StringHelper.getBalanceName(mBaseActivity(), "2")
                    pointLableText?.text = StringHelper.getBalanceName(mBaseActivity(), "1")

                    balanceTextOne?.setOnClickListener(BalanceOneClickListener(this))
                    balanceTextTwo?.setOnClickListener(BalanceTwoClickListener(this))
                    balanceTextThree?.setOnClickListener(BalanceThreeClickListener(this))

                    // show_money toggles the whole balance block. The texts and listeners above
                    // are set either way.
                    if ("1" == item.bean.type_arg.show_money) {
                        balanceLayout?.visibility = View.VISIBLE
                    } else {
                        balanceLayout?.visibility = View.GONE
                    }
                }
                PersonalCenterMultipleItem.TYPE_THREE -> {
                    val imageView = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), imageView, item.bean.type_arg.left_ico)
                    // The marquee is captured from the bound row so that onStart and onStop can
                    // start and stop it. Until a TYPE_THREE row binds, the field is null and those
                    // calls do nothing. If several rows bind, only the last one is tracked.
                    xMarqueeView = helper.getView(R.id.xMarqueeView)
                    // If building or setting the adapter throws, the exception is printed and the
                    // marquee is left without the new data. The rest of the list still binds.
                    try {
                        val ledAdapter = LedAdapter(item.bean.type_arg.data_source)
                        xMarqueeView?.setAdapter(ledAdapter)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                PersonalCenterMultipleItem.TYPE_FOUR -> {
                    val imageView = helper.getView<ImageView>(R.id.imageView)
                    GlideHelper.loadImage(mBaseActivity(), imageView, item.bean.type_arg.left_ico)
                    val ledTextView = helper.getView<MyTextView>(R.id.ledTextView)
                    ledTextView?.text = item.bean.type_arg.title
                    // init receives the window manager before startScroll is called, and both run
                    // on every bind.
                    ledTextView?.init(windowManager)
                    ledTextView?.startScroll()
                }
                PersonalCenterMultipleItem.TYPE_FIVE -> {
                    val balanceTextOne = helper.getView<TextView>(R.id.balanceTextOne)
                    // In this row a missing user shows "0" and "¥0", whereas the TYPE_TWO row
                    // shows empty text.
                    if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                        balanceTextOne?.text = PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.money
                    } else {
                        balanceTextOne?.text = "0"
                    }

                    val withdrawalBtn = helper.getView<TextView>(R.id.withdrawalBtn)
                    withdrawalBtn?.setOnClickListener(WithdrawalClickListener(this))

                    val lookLayout = helper.getView<LinearLayout>(R.id.lookLayout)
                    lookLayout?.setOnClickListener(LookClickListener(this))

                    val balanceTextTwo = helper.getView<TextView>(R.id.balanceTextTwo)
                    if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                        balanceTextTwo?.text = "¥" + PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.month_ygsr
                    } else {
                        balanceTextTwo?.text = "¥0"
                    }

                    val balanceTextThree = helper.getView<TextView>(R.id.balanceTextThree)
                    if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                        balanceTextThree?.text = "¥" + PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.pre_month_jssr
                    } else {
                        balanceTextThree?.text = "¥0"
                    }

                    val balanceTextFour = helper.getView<TextView>(R.id.balanceTextFour)
                    if (PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo != null) {
                        balanceTextFour?.text = "¥" + PreferenceHelper.getInstance(mBaseActivity()).userInfo.userinfo.total_jssr
                    } else {
                        balanceTextFour?.text = "¥0"
                    }
                }
                PersonalCenterMultipleItem.TYPE_SIX -> {
                    val titleText = helper.getView<TextView>(R.id.titleText)
                    val layoutOne = helper.getView<LinearLayout>(R.id.layoutOne)
                    val layoutTwo = helper.getView<LinearLayout>(R.id.layoutTwo)
                    val layoutThree = helper.getView<LinearLayout>(R.id.layoutThree)
                    val layoutFour = helper.getView<LinearLayout>(R.id.layoutFour)
                    val lableTextOne = helper.getView<TextView>(R.id.lableTextOne)
                    titleText?.text = item.bean.type_arg.title
                    if (Integer.parseInt(getPointNumber1) > 0) {
                        if (Integer.parseInt(getPointNumber1) > 99) {
                            lableTextOne?.text = "99+"
                        } else {
                            lableTextOne?.text = getPointNumber1
                        }
                        lableTextOne?.visibility = View.VISIBLE
                    } else {
                        lableTextOne?.visibility = View.GONE
                    }
                    val lableTextTwo = helper.getView<TextView>(R.id.lableTextTwo)
                    if (Integer.parseInt(getPointNumber2) > 0) {
                        if (Integer.parseInt(getPointNumber2) > 99) {
                            lableTextTwo?.text = "99+"
                        } else {
                            lableTextTwo?.text = getPointNumber2
                        }
                        lableTextTwo?.visibility = View.VISIBLE
                    } else {
                        lableTextTwo?.visibility = View.GONE
                    }
                    val lableTextThree = helper.getView<TextView>(R.id.lableTextThree)
                    if (Integer.parseInt(getPointNumber3) > 0) {
                        if (Integer.parseInt(getPointNumber3) > 99) {
                            lableTextThree?.text = "99+"
                        } else {
                            lableTextThree?.text = getPointNumber3
                        }
                        lableTextThree?.visibility = View.VISIBLE
                    } else {
                        lableTextThree?.visibility = View.GONE
                    }
                    val lableTextFour = helper.getView<TextView>(R.id.lableTextFour)
                    if (Integer.parseInt(getPointNumber4) > 0) {
                        if (Integer.parseInt(getPointNumber4) > 99) {
                            lableTextFour?.text = "99+"
                        } else {
                            lableTextFour?.text = getPointNumber4
                        }
                        lableTextFour?.visibility = View.VISIBLE
                    } else {
                        lableTextFour?.visibility = View.GONE
                    }
                    layoutOne?.setOnClickListener(PointOneClickListener(this))
                    layoutTwo?.setOnClickListener(PointTwoClickListener(this))
                    layoutThree?.setOnClickListener(PointThreeClickListener(this))
                    layoutFour?.setOnClickListener(PointFourClickListener(this))
                }
                PersonalCenterMultipleItem.TYPE_SEVEN -> {
                    val titleText = helper.getView<TextView>(R.id.titleText)
                    val layoutOne = helper.getView<LinearLayout>(R.id.layoutOne)
                    val layoutTwo = helper.getView<LinearLayout>(R.id.layoutTwo)
                    val layoutThree = helper.getView<LinearLayout>(R.id.layoutThree)
                    val layoutFour = helper.getView<LinearLayout>(R.id.layoutFour)
                    val lableTextOne = helper.getView<TextView>(R.id.lableTextOne)
                    titleText?.text = item.bean.type_arg.title
                    if (Integer.parseInt(getNearNumber1) > 0) {
                        if (Integer.parseInt(getNearNumber1) > 99) {
                            lableTextOne?.text = "99+"
                        } else {
                            lableTextOne?.text = getNearNumber1
                        }
                        lableTextOne?.visibility = View.VISIBLE
                    } else {
                        lableTextOne?.visibility = View.GONE
                    }
                    val lableTextTwo = helper.getView<TextView>(R.id.lableTextTwo)
                    if (Integer.parseInt(getNearNumber2) > 0) {
                        if (Integer.parseInt(getNearNumber2) > 99) {
                            lableTextTwo?.text = "99+"
                        } else {
                            lableTextTwo?.text = getNearNumber2
                        }
                        lableTextTwo?.visibility = View.VISIBLE
                    } else {
                        lableTextTwo?.visibility = View.GONE
                    }
                    val lableTextThree = helper.getView<TextView>(R.id.lableTextThree)
                    if (Integer.parseInt(getNearNumber3) > 0) {
                        if (Integer.parseInt(getNearNumber3) > 99) {
                            lableTextThree?.text = "99+"
                        } else {
                            lableTextThree?.text = getNearNumber3
                        }
                        lableTextThree?.visibility = View.VISIBLE
                    } else {
                        lableTextThree?.visibility = View.GONE
                    }
                    val lableTextFour = helper.getView<TextView>(R.id.lableTextFour)
                    if (Integer.parseInt(getNearNumber4) > 0) {
                        if (Integer.parseInt(getNearNumber4) > 99) {
                            lableTextFour?.text = "99+"
                        } else {
                            lableTextFour?.text = getNearNumber4
                        }
                        lableTextFour?.visibility = View.VISIBLE
                    } else {
                        lableTextFour?.visibility = View.GONE
                    }
                    layoutOne?.setOnClickListener(NearOneClickListener(this))
                    layoutTwo?.setOnClickListener(NearTwoClickListener(this))
                    layoutThree?.setOnClickListener(NearThreeClickListener(this))
                    layoutFour?.setOnClickListener(NearFourClickListener(this))
                }
                PersonalCenterMultipleItem.TYPE_EIGHT -> {
                    val orderRootLayout = helper.getView<LinearLayout>(R.id.orderRootLayout)
                    val pointOrderText = helper.getView<TextView>(R.id.pointOrderText)
                    val nearOrderText = helper.getView<TextView>(R.id.nearOrderText)
                    val pointOrderLayout = helper.getView<LinearLayout>(R.id.pointOrderLayout)
                    val nearOrderLayout = helper.getView<LinearLayout>(R.id.nearOrderLayout)

                    pointOrderText?.text = item.bean.type_arg.title_1
                    nearOrderText?.text = item.bean.type_arg.title_2

                    // Each bind draws the background of the tab whose order panel is visible. The
                    // two listeners below switch the background, the text colours and the panel.
                    orderRootLayout?.setBackgroundResource(if (nearOrderLayout?.visibility == View.VISIBLE) R.mipmap.point_shop_order_right_bg else R.mipmap.point_shop_order_left_bg)

                    // These listeners capture this holder's views, so a tab switch affects only
                    // this row.
                    pointOrderText?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            orderRootLayout?.setBackgroundResource(R.mipmap.point_shop_order_left_bg)
                            pointOrderText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                            nearOrderText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_9))
                            pointOrderLayout?.visibility = View.VISIBLE
                            nearOrderLayout?.visibility = View.GONE
                        }
                    })

                    nearOrderText?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            orderRootLayout?.setBackgroundResource(R.mipmap.point_shop_order_right_bg)
                            pointOrderText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_9))
                            nearOrderText?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
                            pointOrderLayout?.visibility = View.GONE
                            nearOrderLayout?.visibility = View.VISIBLE
                        }
                    })

                    val layoutOne = helper.getView<LinearLayout>(R.id.layoutOne)
                    val layoutTwo = helper.getView<LinearLayout>(R.id.layoutTwo)
                    val layoutThree = helper.getView<LinearLayout>(R.id.layoutThree)
                    val layoutFour = helper.getView<LinearLayout>(R.id.layoutFour)

                    val layoutFive = helper.getView<LinearLayout>(R.id.layoutFive)
                    val layoutSix = helper.getView<LinearLayout>(R.id.layoutSix)
                    val layoutSeven = helper.getView<LinearLayout>(R.id.layoutSeven)
                    val layoutEight = helper.getView<LinearLayout>(R.id.layoutEight)

                    val lableTextOne = helper.getView<TextView>(R.id.lableTextOne)
                    // Badges one to four use the point counts, and badges five to eight below use
                    // the near-shop counts. The 99+ rule is the same as in the rows above.
                    if (Integer.parseInt(getPointNumber1) > 0) {
                        if (Integer.parseInt(getPointNumber1) > 99) {
                            lableTextOne?.text = "99+"
                        } else {
                            lableTextOne?.text = getPointNumber1
                        }
                        lableTextOne?.visibility = View.VISIBLE
                    } else {
                        lableTextOne?.visibility = View.GONE
                    }
                    val lableTextTwo = helper.getView<TextView>(R.id.lableTextTwo)
                    if (Integer.parseInt(getPointNumber2) > 0) {
                        if (Integer.parseInt(getPointNumber2) > 99) {
                            lableTextTwo?.text = "99+"
                        } else {
                            lableTextTwo?.text = getPointNumber2
                        }
                        lableTextTwo?.visibility = View.VISIBLE
                    } else {
                        lableTextTwo?.visibility = View.GONE
                    }
                    val lableTextThree = helper.getView<TextView>(R.id.lableTextThree)
                    if (Integer.parseInt(getPointNumber3) > 0) {
                        if (Integer.parseInt(getPointNumber3) > 99) {
                            lableTextThree?.text = "99+"
                        } else {
                            lableTextThree?.text = getPointNumber3
                        }
                        lableTextThree?.visibility = View.VISIBLE
                    } else {
                        lableTextThree?.visibility = View.GONE
                    }
                    val lableTextFour = helper.getView<TextView>(R.id.lableTextFour)
                    if (Integer.parseInt(getPointNumber4) > 0) {
                        if (Integer.parseInt(getPointNumber4) > 99) {
                            lableTextFour?.text = "99+"
                        } else {
                            lableTextFour?.text = getPointNumber4
                        }
                        lableTextFour?.visibility = View.VISIBLE
                    } else {
                        lableTextFour?.visibility = View.GONE
                    }

                    val lableTextFive = helper.getView<TextView>(R.id.lableTextFive)
                    if (Integer.parseInt(getNearNumber1) > 0) {
                        if (Integer.parseInt(getNearNumber1) > 99) {
                            lableTextFive?.text = "99+"
                        } else {
                            lableTextFive?.text = getNearNumber1
                        }
                        lableTextFive?.visibility = View.VISIBLE
                    } else {
                        lableTextFive?.visibility = View.GONE
                    }
                    val lableTextSix = helper.getView<TextView>(R.id.lableTextSix)
                    if (Integer.parseInt(getNearNumber2) > 0) {
                        if (Integer.parseInt(getNearNumber2) > 99) {
                            lableTextSix?.text = "99+"
                        } else {
                            lableTextSix?.text = getNearNumber2
                        }
                        lableTextSix?.visibility = View.VISIBLE
                    } else {
                        lableTextSix?.visibility = View.GONE
                    }
                    val lableTextSeven = helper.getView<TextView>(R.id.lableTextSeven)
                    if (Integer.parseInt(getNearNumber3) > 0) {
                        if (Integer.parseInt(getNearNumber3) > 99) {
                            lableTextSeven?.text = "99+"
                        } else {
                            lableTextSeven?.text = getNearNumber3
                        }
                        lableTextSeven?.visibility = View.VISIBLE
                    } else {
                        lableTextSeven?.visibility = View.GONE
                    }
                    val lableTextEight = helper.getView<TextView>(R.id.lableTextEight)
                    if (Integer.parseInt(getNearNumber4) > 0) {
                        if (Integer.parseInt(getNearNumber4) > 99) {
                            lableTextEight?.text = "99+"
                        } else {
                            lableTextEight?.text = getNearNumber4
                        }
                        lableTextEight?.visibility = View.VISIBLE
                    } else {
                        lableTextEight?.visibility = View.GONE
                    }

                    layoutOne?.setOnClickListener(OrderOneClickListener(this))
                    layoutTwo?.setOnClickListener(OrderTwoClickListener(this))
                    layoutThree?.setOnClickListener(OrderThreeClickListener(this))
                    layoutFour?.setOnClickListener(OrderFourClickListener(this))

                    layoutFive?.setOnClickListener(OrderFiveClickListener(this))
                    layoutSix?.setOnClickListener(OrderSixClickListener(this))
                    layoutSeven?.setOnClickListener(OrderSevenClickListener(this))
                    layoutEight?.setOnClickListener(OrderEightClickListener(this))
                }
                PersonalCenterMultipleItem.TYPE_NINE -> {
                    val centerBannerView = helper.getView<Banner>(R.id.centerBannerView)
                    // The params are copied from the banner's current params into LinearLayout
                    // params, so the parent of the banner is expected to accept
                    // LinearLayout.LayoutParams.
                    val centerBannerLayoutParams = LinearLayout.LayoutParams(centerBannerView?.layoutParams)
                    centerBannerLayoutParams.width = GlobalData.getInstance().screenData.getScreenWidth()
                    // The banner fills the screen width, and its height is 17/50 of that width. On
                    // a 1080 px screen, 1080 * 17 / 50 = 367 after integer division. Multiplying
                    // before dividing matters here, because 1080 / 50 * 17 would give 357.
                    centerBannerLayoutParams.height = GlobalData.getInstance().screenData.getScreenWidth() * 17 / 50
                    centerBannerView?.layoutParams = centerBannerLayoutParams

                    // centerBannerDataList is a single field shared across binds. It is replaced
                    // with this item's controls every time the row binds, so with more than one
                    // banner row it holds whichever row was bound last.
                    centerBannerDataList.clear()
                    centerBannerDataList.addAll(item.bean.type_arg.control)

                    val imageList = ArrayList<String>()
                    if (!centerBannerDataList.isEmpty()) {
                        for (bean: ControlBean in centerBannerDataList) {
                            imageList.add(bean.type_arg.ico)
                        }
                    }

                    // The banner is configured and started only when at least one image exists.
                    // With no controls it is left untouched.
                    if (imageList.size > 0) {
                        centerBannerView?.setImageLoader(GlideImageLoader())
                        centerBannerView?.setBannerStyle(1)
                        centerBannerView?.setImages(imageList)
                        centerBannerView?.setIndicatorGravity(6)
                        centerBannerView?.setOnBannerListener(BannerListener(this, item))
                        centerBannerView?.start()
                    }
                }
                PersonalCenterMultipleItem.TYPE_TEN -> {
                    val textView = helper.getView<TextView>(R.id.textView)
                    textView?.text = item.bean.type_arg.label
                    val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    // This keeps the nested grid from taking focus away from the outer list.
                    recyclerView?.isFocusable = false
                    // line_btn becomes the grid's span count. GridLayoutManager rejects a span
                    // count below 1 with IllegalArgumentException, so the layout data must supply
                    // a positive value.
                    recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), item.bean.type_arg.line_btn)
                    val myAdapter = PersonalCenterBtnGridAdapter(item.bean.type_arg.control)
                    recyclerView?.adapter = myAdapter
                    myAdapter.notifyDataSetChanged()
                    myAdapter.onItemClickListener = BtnGridItemClickListener(this, item)
                }
                PersonalCenterMultipleItem.TYPE_ELEVEN -> {
                    val textView = helper.getView<TextView>(R.id.textView)
                    textView?.text = item.bean.type_arg.label
                    val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
                    recyclerView?.isFocusable = false
                    // One span means each button takes a full row.
                    recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
                    val myAdapter = PersonalCenterBtnHorizontalAdapter(item.bean.type_arg.control)
                    recyclerView?.adapter = myAdapter
                    myAdapter.notifyDataSetChanged()
                    myAdapter.onItemClickListener = BtnHorizontalItemClickListener(this, item)
                }
            }
        }
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the activity.
     */
    class LedAdapter(data: List<DataSourceBean>?) : XMarqueeViewAdapter<DataSourceBean>(data) {
        @SuppressLint("InflateParams")
        override fun onCreateView(parent: XMarqueeView): View {
            // The item is inflated without a parent, so layout params on the root of item_led are
            // not applied.
            return LayoutInflater.from(parent.context).inflate(R.layout.item_led, null)
        }

        override fun onBindView(parent: View, view: View, position: Int) {
            val ledText: TextView = view.findViewById(R.id.ledText)
            // The !! throws if the data list holds a null entry at this position.
            val bean: DataSourceBean = mDatas[position]!!
            ledText.text = bean.string
            // Every marquee item gets the same LedItemClickListener.
            view.setOnClickListener(LedItemClickListener)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_personal_center
    }

    override fun setListener() {}
}
