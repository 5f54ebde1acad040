/*
 * Lets a user buy a privilege item, either by paying online for an item picked from a server list,
 * by redeeming a card number and password, or by scanning a QR code. initData reads the launch
 * extras and stored flags to decide which tabs and sections show, then loads the item list.
 * Picking a row stores its id and price, which openBtn sends to create an order. A created order
 * opens a pay dialog, and the chosen method leads to requestPayOrder, which starts WeChat pay or
 * aliPay; the Alipay result returns to the main thread through mHandler. Card and scan requests
 * each post once and show the server's message.
 */
package com.briletra.activity

import android.Manifest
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
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.ntsshop.taobaoke.R
import com.pay.bean.CommonPaybean
import com.pay.utils.WeChatCallback
import com.briletra.adapter.RechargeCenterAdapter
import com.briletra.bean.PrivilegeCardPayBean
import com.briletra.bean.PrivilegeCreateOrderBean
import com.briletra.bean.PrivilegePayItemBean
import com.briletra.bean.ScanCardBean
import com.utils.CommonPayDialogHelper
import com.utils.LogHelper
import com.utils.PayDialogCallBackHelper
import com.utils.PayResult
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.rm2020.niuxiaojia.wxapi.WXPayEntryActivity
import com.uuzuche.lib_zxing.activity.CaptureActivity
import kotlinx.android.synthetic.main.activity_recharge_center.*

class RechargeCenterActivity : BaseActivity() {

    // Created in initAdapter over dataList; it is null before that, so every use goes through ?.
    private var mAdapter: RechargeCenterAdapter? = null
    // Only the exact value "show" keeps the back button visible; any other non-empty "showBack"
    // extra replaces it and hides the button.
    private var getShowBack = "show"
    // Default header text, replaced only by a non-empty "title" extra.
    private var getTitle = "充值中心"
    // The adapter holds this same list, so it is cleared and refilled in place and never
    // reassigned; otherwise the adapter would keep showing the old rows.
    private val dataList = ArrayList<PrivilegePayItemBean>()
    // Stays empty until the item list loads with at least one row; until then openBtn sends an
    // empty item_id.
    private var getItemId = ""
    // Set together with getItemId from the selected row and passed to the pay dialog as the amount
    // to show.
    var getPrice = ""
    // Holds "1" when the dialog returns "alipay", "0" for "wechat" and "" for anything else.
    var getPayType = ""
    // Only read in requestPayOrder: when false, a wechat response shows the server message and
    // closes the page instead of launching WeChat pay.
    var isOnLinePay = true

    companion object {
        /**
         * Set in initView; reading it before any instance has run initView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mActivity: RechargeCenterActivity
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_recharge_center
    }

    override fun initView() {
        mActivity = this
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        backLayout?.setOnClickListener { finish() }
        tabLayoutOne?.setOnClickListener { setTabLayoutState(0) }
        tabLayoutTwo?.setOnClickListener { setTabLayoutState(1) }
        // Uses whatever item is selected when tapped, which is the first row by default after
        // loading.
        openBtn?.setOnClickListener { requestCreateOrder(getItemId) }
        rechargeBtn?.setOnClickListener {
            // Each empty field shows its own hint as the toast, and the request is sent only when
            // both fields have text.
            if (TextUtils.isEmpty(inputCardNumber?.text)) {
                ToastHelper.shortToast(mBaseActivity(), inputCardNumber?.hint)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(inputCardPwd?.text)) {
                ToastHelper.shortToast(mBaseActivity(), inputCardPwd?.hint)
                return@setOnClickListener
            }
            requestCardPay(inputCardNumber?.text.toString(), inputCardPwd?.text.toString())
        }
    }

    override fun initData() {
        // A null or empty extra keeps the default, so launching without extras shows the back
        // button and the default title.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) getShowBack = intent.getStringExtra("showBack")
        if ("show" == getShowBack) backLayout?.visibility = View.VISIBLE else backLayout?.visibility = View.GONE
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) getTitle = intent.getStringExtra("title")
        centerText?.text = getTitle
        initAdapter()
        requestPayItem()
        // The stored value defaults to "2", so the scan icon and its click handler are only set up
        // when the stored value is exactly "1".
        if ("1" == PreferenceHelper.getInstance(mBaseActivity()).getString("buyListQrCode", "2")) {
            scanImage?.visibility = View.VISIBLE
            rightLayout?.setOnClickListener {
                XXPermissions.with(this@RechargeCenterActivity)
                    .constantRequest()
                    .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    .request(object : OnPermission {
                        override fun hasPermission(granted: List<String>, isAll: Boolean) {
                            // Scanning starts only when every requested permission is granted; a
                            // partial grant does nothing here.
                            if (isAll) {
                                val intent = Intent(mBaseActivity(), CaptureActivity::class.java)
                                // Request code 1 is the one onActivityResult checks before reading
                                // the scan result.
                                startActivityForResult(intent, 1)
                            }
                        }

                        override fun noPermission(denied: List<String>, quick: Boolean) {
                            ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                            // On a denial the user gets a toast and is sent to the app's
                            // permission settings.
                            XXPermissions.gotoPermissionSettings(mBaseActivity())
                        }
                    })
            }
        }
        // Both flags default to "0"; the four branches below cover the combinations of "1" and "0"
        // for these flags.
        val buyListOline = PreferenceHelper.getInstance(mBaseActivity()).getString("buyListOline", "0")
        val buyListCard = PreferenceHelper.getInstance(mBaseActivity()).getString("buyListCard", "0")
        // Both modes on: both tabs are shown and the online tab is selected first.
        if ("1" == buyListOline && "1" == buyListCard) {
            setTabLayoutState(0)
            tabLayoutOne?.visibility = View.VISIBLE
            tabLayoutTwo?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            openBtn?.visibility = View.VISIBLE
            cardRechargeLayout?.visibility = View.VISIBLE
        } else if ("1" == buyListOline && "0" == buyListCard) {
            setTabLayoutState(0)
            tabLayoutOne?.visibility = View.VISIBLE
            tabLayoutTwo?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            openBtn?.visibility = View.VISIBLE
            cardRechargeLayout?.visibility = View.GONE
        } else if ("0" == buyListOline && "1" == buyListCard) {
            setTabLayoutState(1)
            tabLayoutOne?.visibility = View.GONE
            tabLayoutTwo?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            openBtn?.visibility = View.GONE
            cardRechargeLayout?.visibility = View.VISIBLE
        } else {
            setTabLayoutState(0)
            tabLayoutOne?.visibility = View.GONE
            tabLayoutTwo?.visibility = View.GONE
            recyclerView?.visibility = View.GONE
            openBtn?.visibility = View.GONE
            cardRechargeLayout?.visibility = View.GONE
        }
    }

    // The unselected tab's underline is INVISIBLE rather than GONE so the tab row keeps its
    // layout; positions other than 0 and 1 change nothing.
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
        mAdapter = RechargeCenterAdapter(dataList)
        recyclerView?.adapter = mAdapter
        // Keeps a single selection: the loop checks only the tapped row and unchecks all others,
        // e.g. tapping position 2 of 4 marks row 2 and takes its id and price.
        mAdapter?.setOnItemClickListener { _, _, position ->
            for (i in 0 until dataList.size) {
                if (i == position) {
                    dataList[i].checked = true
                    getItemId = dataList[i].id
                    getPrice = dataList[i].price
                } else {
                    dataList[i].checked = false
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun requestPayItem() {
        // Each request shows a progress dialog first and cancels it first thing in its callback.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        // Every endpoint path is appended to this base URL string resource.
        val url = getString(com.photoselector.R.string.home_url)
        HttpHelper.post(
            mBaseActivity(),
            "${url}api/privilege/payitem",
            map,
            PrivilegePayItemBean::class.java,
            object : INetListenner<IBaseModel?> {
                override fun onResult(model: IBaseModel?) {
                    // The callback assumes the result is an HttpResult; any other model type would
                    // throw a ClassCastException here.
                    model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    // Only errcode 200 counts as success; any other code shows errmsg.
                    if (model.errcode == 200) {
                        val data = model.data as ArrayList<PrivilegePayItemBean>
                        // An empty list leaves the previous rows and selection unchanged.
                        if (data.isNotEmpty()) {
                            dataList.clear()
                            dataList.addAll(data)
                            // Preselects the first row so an order can be opened without a tap.
                            for (i in 0 until dataList.size) {
                                if (i == 0) {
                                    dataList[i].checked = true
                                    getItemId = dataList[i].id
                                    getPrice = dataList[i].price
                                } else {
                                    dataList[i].checked = false
                                }
                            }
                            mAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                    }
                }
            }
        )
    }

    private fun requestCardPay(cardNo: String, cardPassWord: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["card_no"] = cardNo
        map["card_password"] = cardPassWord
        val url = getString(com.photoselector.R.string.home_url)
        HttpHelper.post(
            mBaseActivity(),
            "${url}api/privilege/cardpay",
            map,
            PrivilegeCardPayBean::class.java,
            object : INetListenner<IBaseModel?> {
                override fun onResult(model: IBaseModel?) {
                    model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    // The server message is shown on success and failure alike; only errcode 200
                    // closes the page.
                    ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                    if (model.errcode == 200) {
                        finish()
                    }
                }
            }
        )
    }

    // On success the returned order id is kept in the dialog callback, so the later payment goes
    // to this order.
    private fun requestCreateOrder(itemId: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["item_id"] = itemId
        val url = getString(com.photoselector.R.string.home_url)
        HttpHelper.post(
            mBaseActivity(),
            "${url}api/privilege/createorder",
            map,
            PrivilegeCreateOrderBean::class.java,
            object : INetListenner<IBaseModel?> {
                override fun onResult(model: IBaseModel?) {
                    model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    if (model.errcode == 200) {
                        val bean = model.data as PrivilegeCreateOrderBean
                        // The dialog shows getPrice as read when the order response arrives; the
                        // payment method is chosen inside the dialog.
                        CommonPayDialogHelper.commonPayDialog(
                            mBaseActivity(),
                            getPrice,
                            "fromTypeOne",
                            "",
                            object : PayDialogCallBackHelper {
                                override fun back(viewId: Int, payType: String?) {
                                    // Only the pay button is handled; any other view id from the
                                    // dialog is ignored.
                                    when (viewId) {
                                        R.id.payBtn -> {
                                            getPayType =
                                                if ("alipay" == payType.toString()) "1"
                                                else if ("wechat" == payType.toString()) "0"
                                                else ""
                                            requestPayOrder(bean.order_id, getPayType)
                                        }
                                    }
                                }
                            }
                        )
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                    }
                }
            }
        )
    }

    // Sends the order id and the "1"/"0" pay type and, on errcode 200, launches payment based on
    // the pay_type the server returns.
    fun requestPayOrder(orderId: String, payType: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["pay_type"] = payType
        val url = getString(com.photoselector.R.string.home_url)
        HttpHelper.post(
            mBaseActivity(),
            "${url}api/privilege/payorder",
            map,
            CommonPaybean::class.java,
            object : INetListenner<IBaseModel?> {
                override fun onResult(model: IBaseModel?) {
                    model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    if (model.errcode == 200) {
                        val paybean = model.data as CommonPaybean

                        // The branch follows the server's pay_type, not getPayType; any value
                        // other than "wechat" goes to the Alipay path.
                        if ("wechat" == paybean.pay_type) {
                            if (isOnLinePay)
                                WXPayEntryActivity.weChatPay(
                                    mBaseActivity(), getString(R.string.wx_appid),
                                    paybean.wx_pay_data, object : WeChatCallback {
                                        // WeChat success closes the page; failure only shows a
                                        // toast, so the user can retry from the same screen.
                                        override fun success() {
                                            ToastHelper.shortToast(mBaseActivity(), "支付成功")
                                            finish()
                                        }

                                        override fun fail() {
                                            ToastHelper.shortToast(mBaseActivity(), "支付失败")
                                        }
                                    }
                                )
                            else {
                                ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                                finish()
                            }
                        } else {
                            // Hands the signed pay string from ali_pay_data to aliPay, whose
                            // result later arrives in mHandler.
                            aliPay(paybean.ali_pay_data.paystr, mBaseActivity())
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                    }
                }
            }
        )
    }

    // PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread; the true
    // argument asks the SDK to show its loading view.
    fun aliPay(payData: String, activity: Activity) {
        val runnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(payData, true)
            val msg = Message()
            // The what value 100 is the only one mHandler acts on; the result map travels in obj.
            msg.what = 100
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val thread = Thread(runnable)
        thread.start()
    }

    // Receives the Alipay result posted from the payment thread (what == 100)
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        // Messages with any other what are ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) try {
                // The cast and parsing sit inside the try, so a malformed result is printed and
                // leaves the page as it is, with no toast.
                val resultInfo = msg.obj as Map<String, String>
                val payResult = PayResult(resultInfo)
                val resultStatus = payResult.resultStatus
                // Only resultStatus "9000" is treated as success and closes the page; any other
                // status, including a missing one, shows the failure toast.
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

    // Acts only on an OK result for request code 1; a cancelled scan or a null intent or bundle
    // does nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    // result_type 1 carries the decoded text, 2 shows a decode failure toast, and
                    // any other value is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        // The returned String is declared non-null, so a bundle with result_type 1
                        // but no result_string would throw here.
                        val result: String = bundle.getString("result_string")
                        LogHelper.i("data===", "===result===$result")
                        requestScanCard(result)
                    } else if (bundle.getInt("result_type") == 2) {
                        ToastHelper.shortToast(mBaseActivity(), "解析二维码失败")
                    }
                }
            }
        }
    }

    // Sends the scanned text unchanged as "content"; the page stays open whatever the outcome.
    private fun requestScanCard(content: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        map["content"] = content
        val url = getString(com.photoselector.R.string.home_url)
        HttpHelper.post(
            mBaseActivity(),
            "${url}api/privilege/scancard",
            map,
            ScanCardBean::class.java,
            object : INetListenner<IBaseModel?> {
                override fun onResult(model: IBaseModel?) {
                    model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    // The server message is shown whether or not errcode is 200, and nothing else
                    // changes on this screen.
                    ToastHelper.shortToast(mBaseActivity(), model.errmsg)
                }
            }
        )
    }
}
