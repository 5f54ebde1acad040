/*
 * Shows the privilege purchase screen. It loads the purchasable items and the user's current
 * privilege status, and offers up to three ways to buy. The online route creates an order, shows a
 * pay dialog, requests payment data, and then hands off to WeChat or Alipay. The card route posts
 * a card number and password, and the scan route posts a scanned code that arrives through
 * onActivityResult. Saved preferences decide which tabs are visible. The selected item's id and
 * price are kept in fields that the open button and the pay dialog read later. The Alipay result
 * comes back from a worker thread through mHandler as message 100.
 */
package com.briletra.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.alipay.sdk.app.PayTask
import com.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.ntsshop.taobaoke.R
import com.pay.bean.CommonPaybean
import com.briletra.adapter.OpenPrivilegeRechargeAdapter
import com.briletra.bean.IsPrivilegeBean
import com.briletra.bean.PrivilegeCardPayBean
import com.briletra.bean.PrivilegeCreateOrderBean
import com.briletra.bean.PrivilegePayItemBean
import com.briletra.bean.ScanCardBean
import com.rm2020.niuxiaojia.wxapi.WXPayEntryActivity
import com.utils.CommonPayDialogHelper
import com.utils.LogHelper
import com.utils.PayDialogCallBackHelper
import com.utils.PayResult
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.TaoShopHelper
import com.utils.TimeHelper
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_open_privilege.*

/**
 * 描述：开通特权
 */
class OpenPrivilegeActivity : BaseActivity() {

    private var mAdapter: OpenPrivilegeRechargeAdapter? = null
    // Only the exact value "show" keeps the back button visible; initData may replace this default
    // with the "showBack" extra.
    private var getShowBack = "show"
    private var getTitle = "开通特权"
    private val dataList = arrayListOf<PrivilegePayItemBean>()
    // Stays empty until the item list loads or an item is tapped, and openBtn sends it to
    // createorder in either case.
    private var getItemId = ""
    // Price of the selected item, shown in the pay dialog after an order is created.
    var getPrice = ""
    // Holds "1" for Alipay, "0" for WeChat, or "" when the dialog returns any other pay type.
    var getPayType = ""
    // When false, a WeChat payment response only shows the server message and closes the screen
    // instead of launching WeChat.
    var isOnLinePay = true

    companion object {
        /**
         * Static reference assigned in initView; as a lateinit property, reading it before any
         * instance has run initView throws.
         */
        lateinit var mActivity: OpenPrivilegeActivity
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_open_privilege
    }

    override fun initView() {
        mActivity = this

        // A grid with span count 1 lays the items out as a single column.
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        backLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        rightLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the same help page as getCardLayout, built from home_url plus
                // "appview/privilegehelp".
                TaoShopHelper.openWebView(
                    mBaseActivity(),
                    "",
                    getString(com.photoselector.R.string.home_url) + "appview/privilegehelp"
                )
            }
        })

        tabLayoutOne?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTabLayoutState(0)
            }
        })
        tabLayoutTwo?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTabLayoutState(1)
            }
        })
        tabTextViewThree?.setOnClickListener(TabThreeClickListener(this@OpenPrivilegeActivity))

        openBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends whatever item id is selected, which is empty if the list has not loaded
                // yet.
                requestCreateOrder(getItemId)
            }
        })
        getCardLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                TaoShopHelper.openWebView(
                    mBaseActivity(),
                    "",
                    getString(com.photoselector.R.string.home_url) + "appview/privilegehelp"
                )
            }
        })
        rechargeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The card number is checked before the password, and each field's hint text is
                // reused as the toast message when that field is empty.
                if (TextUtils.isEmpty(inputCardNumber?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), inputCardNumber?.hint)
                } else if (TextUtils.isEmpty(inputCardPwd?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), inputCardPwd?.hint)
                } else {
                    requestCardPay(inputCardNumber?.text.toString(), inputCardPwd?.text.toString())
                }
            }
        })

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Extras replace the defaults only when they are non-empty, so a missing or blank extra
        // keeps "show" and the default title.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack")))
            getShowBack = intent.getStringExtra("showBack")
        if ("show" == getShowBack) {
            backLayout?.visibility = View.VISIBLE
        } else {
            backLayout?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        centerText?.text = getTitle

        rightText?.visibility = View.VISIBLE
        rightText?.text = "说明"

        // initAdapter must run before requestPayItem so the adapter already exists when the item
        // list arrives; requestPayItem and requestIsPrivilege are started one after the other
        // without waiting.
        initAdapter()
        requestPayItem()
        requestIsPrivilege()

        // 购买列表
        // 支持支付宝、微信支付（1：开通，0：隐藏）
        val buyListOline = PreferenceHelper.getInstance(mBaseActivity()).getString("buyListOline", "0")
        //  支持卡密（1：开通，0：隐藏）
        val buyListCard = PreferenceHelper.getInstance(mBaseActivity()).getString("buyListCard", "0")
        //  支持扫描充值卡二维码（1：开通，0：隐藏）
        if ("1" == PreferenceHelper.getInstance(mBaseActivity()).getString("buyListQrCode", "2")) {
            // The default here is "2", so the scan tab appears only when the saved value is
            // exactly "1".
            tabLayoutThree?.visibility = View.VISIBLE
        } else {
            tabLayoutThree?.visibility = View.GONE
        }

        // Only the exact strings "1" and "0" select the first three branches. For example,
        // buyListOline "1" with buyListCard "2" falls through to the last branch and hides every
        // purchase pane.
        if ("1" == buyListOline && "1" == buyListCard) {
            setTabLayoutState(0)
            tabLayoutOne?.visibility = View.VISIBLE
            tabLayoutTwo?.visibility = View.VISIBLE

            recyclerView?.visibility = View.VISIBLE
            openBtn?.visibility = View.VISIBLE
            // This runs after setTabLayoutState(0) and sets the card pane visible, overriding what
            // that call set.
            cardRechargeLayout?.visibility = View.VISIBLE
        } else if ("1" == buyListOline && "0" == buyListCard) {
            setTabLayoutState(0)
            tabLayoutOne?.visibility = View.VISIBLE
            tabLayoutTwo?.visibility = View.GONE

            recyclerView?.visibility = View.VISIBLE
            openBtn?.visibility = View.VISIBLE
            cardRechargeLayout?.visibility = View.GONE
        } else if ("0" == buyListOline && "1" == buyListCard) {
            // With only card sales enabled, the card tab starts selected and the online list and
            // open button stay hidden.
            setTabLayoutState(1)
            tabLayoutOne?.visibility = View.GONE
            tabLayoutTwo?.visibility = View.VISIBLE

            recyclerView?.visibility = View.GONE
            openBtn?.visibility = View.GONE
            cardRechargeLayout?.visibility = View.VISIBLE
        } else {
            // setTabLayoutState(0) shows the list, but the lines below then hide both tabs and all
            // panes.
            setTabLayoutState(0)
            tabLayoutOne?.visibility = View.GONE
            tabLayoutTwo?.visibility = View.GONE

            recyclerView?.visibility = View.GONE
            openBtn?.visibility = View.GONE
            cardRechargeLayout?.visibility = View.GONE
        }
    }

    // Any position other than 0 or 1 leaves the views unchanged. The tab underlines use INVISIBLE
    // rather than GONE, so the tab row keeps its layout.
    private fun setTabLayoutState(position: Int) {
        when (position) {
            0 -> {
                tabLineOne?.visibility = View.VISIBLE
                tabLineTwo?.visibility = View.INVISIBLE

                recyclerView?.visibility = View.VISIBLE
                openBtn?.visibility = View.VISIBLE
                cardRechargeLayout?.visibility = View.GONE
            }
            1 -> {
                tabLineOne?.visibility = View.INVISIBLE
                tabLineTwo?.visibility = View.VISIBLE

                recyclerView?.visibility = View.GONE
                openBtn?.visibility = View.GONE
                cardRechargeLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun initAdapter() {
        mAdapter = OpenPrivilegeRechargeAdapter(dataList)
        recyclerView?.adapter = mAdapter
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Keeps exactly one item checked and copies its id and price into the fields that
                // openBtn and the pay dialog read. For example, tapping position 2 of 3 unchecks
                // items 0 and 1.
                for (i in 0 until dataList.size) {
                    if (i == position) {
                        dataList[i].isChecked = true

                        getItemId = dataList[i].id
                        getPrice = dataList[i].price
                    } else {
                        dataList[i].isChecked = false
                    }
                }
                // Rebinds every row, because the previously checked row also changed state.
                mAdapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * 特权购买列表
     */
    private fun requestPayItem() {
        // The progress dialog stays up until the response callback cancels it.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        HttpHelper.post<PrivilegePayItemBean>(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/privilege/payitem",
            map,
            PrivilegePayItemBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<ArrayList<PrivilegePayItemBean>> =
                        model as HttpResult<ArrayList<PrivilegePayItemBean>>
                    ProgressDialogHelper.cancelProgressDialog()
                    // Only errcode 200 counts as success; any other code shows the server's
                    // errmsg.
                    if (result.errcode == 200) {
                        val data = result.data as ArrayList<PrivilegePayItemBean>
                        // An empty list leaves the current items and selection untouched.
                        if (data.isNotEmpty()) {
                            dataList.clear()
                            dataList.addAll(data)

                            // Preselects the first item so openBtn has an id and price before the
                            // user taps anything.
                            for (i in 0 until dataList.size) {
                                if (i == 0) {
                                    dataList[i].isChecked = true

                                    getItemId = dataList[i].id
                                    getPrice = dataList[i].price
                                } else {
                                    dataList[i].isChecked = false
                                }
                            }
                            mAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    /*
     *  卡密充值
     */
    private fun requestCardPay(
        cardNo: String,
        cardPassWord: String
    ) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        // The card number and password are sent as entered, without trimming.
        map["card_no"] = cardNo
        map["card_password"] = cardPassWord
        HttpHelper.post<PrivilegeCardPayBean>(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/privilege/cardpay",
            map,
            PrivilegeCardPayBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<PrivilegeCardPayBean> = model as HttpResult<PrivilegeCardPayBean>
                    ProgressDialogHelper.cancelProgressDialog()
                    // The server message is shown for both success and failure, but only errcode
                    // 200 closes the screen.
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    if (result.errcode == 200) {
                        finish()
                    }
                }
            })
    }

    /*
     *  创建订单
     */
    private fun requestCreateOrder(itemId: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["item_id"] = itemId
        HttpHelper.post<PrivilegeCreateOrderBean>(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/privilege/createorder",
            map,
            PrivilegeCreateOrderBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<PrivilegeCreateOrderBean> = model as HttpResult<PrivilegeCreateOrderBean>
                    ProgressDialogHelper.cancelProgressDialog()
                    if (result.errcode == 200) {
                        val data = result.data as PrivilegeCreateOrderBean
                        // The dialog shows getPrice as it stands when the order response arrives,
                        // not necessarily the price at the moment openBtn was tapped.
                        CommonPayDialogHelper.commonPayDialog(
                            mBaseActivity(),
                            getPrice,
                            "fromTypeOne", "", object : PayDialogCallBackHelper {
                                override fun back(viewId: Int, payType: String?) {
                                    when (viewId) {
                                        // Only the pay button triggers payment; any other view id
                                        // reported by the dialog is ignored.
                                        R.id.payBtn -> {
                                            //  pay_type：1：支付宝，0：微信
                                            getPayType = if ("alipay" == payType.toString()) {
                                                "1"
                                            } else if ("wechat" == payType.toString()) {
                                                "0"
                                            } else {
                                                ""
                                            }
                                            // Pays the order_id returned by this createorder
                                            // response.
                                            requestPayOrder(data.order_id, getPayType)
                                        }
                                    }
                                }
                            })
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    /*
     *  支付订单
     */
    internal fun requestPayOrder(
        orderId: String, payType: String
    ) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["pay_type"] = payType

        HttpHelper.post<CommonPaybean>(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/privilege/payorder",
            map,
            CommonPaybean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<CommonPaybean> = model as HttpResult<CommonPaybean>
                    ProgressDialogHelper.cancelProgressDialog()
                    if (result.errcode == 200) {
                        // The branch follows the pay_type in the server response, not the type
                        // that was requested. Any value other than "wechat" is treated as Alipay
                        // and reads ali_pay_data.paystr.
                        if ("wechat" == result.data.pay_type) {
                            if (isOnLinePay) {
                                WXPayEntryActivity.weChatPay(
                                    mBaseActivity(),
                                    getString(R.string.wx_appid),
                                    result.data.wx_pay_data,
                                    WeChatPayCallback(this@OpenPrivilegeActivity)
                                )
                            } else {
                                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                                finish()
                            }
                        } else {
                            aliPay(result.data.ali_pay_data.paystr, mBaseActivity())
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message 100 is the only one handled and is sent only by aliPay.
                100 -> {
                    try {
                        // If the payload is not the expected map, the exception is caught and
                        // printed, and no toast is shown.
                        val mPayResult = PayResult(msg.obj as Map<String?, String?>)
                        val resultStatus = mPayResult.getResultStatus()
                        // Only the status "9000" shows success and closes the screen; any other
                        // status shows a failure toast and leaves the screen open.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastHelper.shortToast(mBaseActivity(), "支付成功")
                            finish()
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), "支付失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /*
     *  支付宝支付
     */
    internal fun aliPay(payData: String, activity: Activity) {
        // payV2 runs on a new thread and its result is posted back instead of touching views from
        // the worker.
        val runnable = Runnable {
            val alipay = PayTask(activity)
            val result: Map<String, String> = alipay.payV2(payData, true)

            // The raw result map becomes msg.obj, which the handler wraps in PayResult.
            val msg = Message()
            msg.what = 100
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * 获取用户当前是否已开通特权服务
     */
    @SuppressLint("SetTextI18n")
    private fun requestIsPrivilege() {
        // No progress dialog is shown here, so this status request runs alongside the item request
        // without blocking the screen.
        val map = HashMap<String, String>()
        HttpHelper.post<IsPrivilegeBean>(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/privilege/isprivilege",
            map,
            IsPrivilegeBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<IsPrivilegeBean> = model as HttpResult<IsPrivilegeBean>
                    if (result.errcode == 200) {
                        // Only the exact string "0" means the privilege is not active; any other
                        // value shows the expiry date formatted by TimeHelper.timeYMDs.
                        if ("0" == result.data.is_privilege) {
                            isOpenText?.text = "您还未开通特权服务"
                            statusText?.text = "开通特权享更多优惠"
                        } else {
                            isOpenText?.text = "您已开通特权服务"
                            statusText?.text = "有效期至${TimeHelper.timeYMDs(result.data.privilege_exptime)}"
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (null != data) {
                val bundle = data.extras
                if (null != bundle) {
                    // A result_type of 1 carries the scanned text, and 2 shows a parse-failure
                    // toast; other types and missing extras are ignored.
                    if (bundle.getInt("result_type") == 1) {
                        val result = bundle.getString("result_string")
                        LogHelper.i("data===", "===result===$result")
                        // The !! throws if result_type is 1 but result_string is absent.
                        requestScanCard(result!!)

                    } else if (bundle.getInt("result_type") == 2) {
                        ToastHelper.shortToast(mBaseActivity(), "解析二维码失败")
                    }
                }
            }
        }
    }

    /**
     * 扫描卡密充值
     */
    private fun requestScanCard(content: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        // The scanned text is sent unchanged under "content".
        map["content"] = content
        HttpHelper.post<ScanCardBean>(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/privilege/scancard",
            map,
            ScanCardBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<ScanCardBean> = model as HttpResult<ScanCardBean>
                    ProgressDialogHelper.cancelProgressDialog()
                    // The server message is shown whatever the errcode, and the screen stays open
                    // even on success, unlike the card route.
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            })
    }
}
