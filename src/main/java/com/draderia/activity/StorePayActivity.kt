/*
 * Runs the in-store payment screen. initData reads discount and share settings from the launching
 * intent and sets the price labels to zero. The amount field's watcher recomputes the deduction,
 * the amount due and the share reward on each edit. The confirm button posts the shop, amount and
 * pay type to the server, whose reply starts WeChat pay or Alipay. Alipay's blocking call runs on
 * a worker thread and hands its result back through mHandler.
 */
package com.draderia.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.base.BaseActivity
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.ntsshop.taobaoke.R
import com.pay.bean.CommonPaybean
import com.rm2020.niuxiaojia.wxapi.WXPayEntryActivity
import com.utils.ColorHelper
import com.utils.PayResult
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import java.util.HashMap

class StorePayActivity : BaseActivity() {

    override fun initView() {
        mActivity = this
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_store_pay
    }

    /**
     * Each setting below keeps this default unless the launching intent carries a non-empty extra
     * under the matching key in initData.
     */
    private var getShowBack: String = "show"
    private var getTitle: String = "到店支付"
    private var getShopId: String = ""
    private var getOnPayMode: String = ""
    private var getOnPayRate: String = ""
    private var getDedTitle: String = ""
    private var getOnPayTitle: String = ""
    private var getSharePrefix: String = ""
    private var getShareEnd: String = ""
    private var getShareRate: String = ""
    private var getShareShow: String = ""
    /**
     * Fraction taken off the entered amount, derived in initData from the on_pay_rate percentage.
     */
    private var getRate: Double = 0.0
    /**
     * Stays empty until ChoicePayTypeCallback stores the chosen type; confirm refuses to submit
     * while it is empty.
     */
    var getPayType: String = ""

    @SuppressLint("SetTextI18n")
    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack")
        }
        if ("show" == getShowBack) {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle

        if (!TextUtils.isEmpty(intent.getStringExtra("shop_id"))) {
            getShopId = intent.getStringExtra("shop_id")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("on_pay_mode"))) {
            getOnPayMode = intent.getStringExtra("on_pay_mode")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("on_pay_rate"))) {
            getOnPayRate = intent.getStringExtra("on_pay_rate")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("onPayTitle"))) {
            getOnPayTitle = intent.getStringExtra("onPayTitle")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("dedTitle"))) {
            getDedTitle = intent.getStringExtra("dedTitle")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("sharePrefix"))) {
            getSharePrefix = intent.getStringExtra("sharePrefix")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shareEnd"))) {
            getShareEnd = intent.getStringExtra("shareEnd")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shareRate"))) {
            getShareRate = intent.getStringExtra("shareRate")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shareShow"))) {
            getShareShow = intent.getStringExtra("shareShow")
        }

        // The rate is read as a percentage in either mode: on_pay_rate "10" gives 0.1, so an
        // entered 200 later deducts 20.0.
        getRate = getOnPayRate.toDouble() / 100

        // Only "discount" shows the discount badge and highlight colour with onPayTitle; every
        // other mode shows dedTitle plus the deduction label in black. Both start the prices at
        // zero.
        if ("discount" == getOnPayMode) {
            findViewById<TextView>(R.id.modeTitleText)?.text = "折"
            findViewById<TextView>(R.id.modeMsgText)?.text = getOnPayTitle
            findViewById<TextView>(R.id.modeMsgText)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.color_FF6010))
            setPriceData("0.00", "0.00")
        } else {
            findViewById<TextView>(R.id.modeTitleText)?.text = "惠"
            findViewById<TextView>(R.id.modeMsgText)?.text = getDedTitle + "抵扣"
            findViewById<TextView>(R.id.modeMsgText)?.setTextColor(ColorHelper.getColor(mBaseActivity(), R.color.black_3))
            setPriceData("0.00", "0.00")
        }

        // The share row is shown only when shareShow is "1"; its amount starts at 0.0 followed by
        // shareEnd until an amount is typed.
        if ("1" == getShareShow) {
            findViewById<TextView>(R.id.sharePrefixText)?.text = getSharePrefix
            findViewById<TextView>(R.id.shareBalanceText)?.text = (0 * getShareRate.toDouble()).toString() + getShareEnd
            findViewById<LinearLayout>(R.id.shareLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.shareLayout)?.visibility = View.GONE
        }
    }

    /**
     * Adds the currency sign, and a minus on the deduction; values are shown as passed, so a raw
     * Double such as 20.0 is not padded to two decimals.
     */
    @SuppressLint("SetTextI18n")
    private fun setPriceData(modePrice: String, payMoney: String) {
        findViewById<TextView>(R.id.modePriceText)?.text = "-¥$modePrice"
        findViewById<TextView>(R.id.payMoneyText)?.text = "¥$payMoney"
    }

    private var isOnLinePay: Boolean = true

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                100 -> {
                    try {
                        // The Alipay result map is wrapped in PayResult to read its status; a cast
                        // or parse failure is caught and only logged, leaving the screen open.
                        val payResult = PayResult(msg.obj as Map<String?, String?>)

                        val resultStatus = payResult.resultStatus

                        // Only status 9000 counts as success and closes the screen; any other
                        // status shows a failure toast and lets the user retry.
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

    /**
     * 支付宝支付
     */
    internal fun aliPay(payData: String, activity: Activity) {

        val runnable = Runnable {
            /**
             * PayTask：支付宝提供支付订单
             */
            val alipay = PayTask(activity)
            // payV2 blocks until the user leaves the Alipay flow and returns the outcome as a map;
            // the true flag asks the SDK to show its loading indicator.
            val result = alipay.payV2(payData, true)

            val msg = Message()
            msg.what = 100
            msg.obj = result

            mHandler.sendMessage(msg)
        }

        /**
         * 在子线程中调用，结果通过 mHandler 返回
         */
        val payThread = Thread(runnable)
        payThread.start()
    }

    override fun setListener() {

        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        findViewById<EditText>(R.id.inputMoney)?.addTextChangedListener(object : TextWatcher {

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(editable: Editable) {
                // An emptied field leaves the last computed prices on screen; text that does not
                // parse as a number is caught and ignored the same way.
                if (editable.isNotEmpty()) {
                    try {
                        val balance = findViewById<EditText>(R.id.inputMoney)?.text.toString().toDouble()
                        if (balance > -1) {
                            // With getRate 0.1 and 200 typed, the deduction shows -¥20.0 and the
                            // amount due ¥180.0; with shareRate "0.05" the share text becomes 10.0
                            // followed by shareEnd.
                            val modePrice: Double = getRate * balance
                            setPriceData(modePrice.toString(), (balance-modePrice).toString())
                            findViewById<TextView>(R.id.shareBalanceText)?.text = (balance * getShareRate.toDouble()).toString() + getShareEnd
                        } else {
                            // Clearing the field fires this watcher again with empty text, which
                            // the isNotEmpty check skips, so the reset below stays.
                            ToastHelper.shortToast(mBaseActivity(), "请输入正确金额")
                            findViewById<EditText>(R.id.inputMoney)?.setText("")
                            setPriceData("0.00", "0.00")
                            findViewById<TextView>(R.id.shareBalanceText)?.text = (0 * getShareRate.toDouble()).toString() + getShareEnd
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<LinearLayout>(R.id.choicePayTypeLayout)?.setOnClickListener(ChoicePayTypeClickListener(this))

        //确认支付
        findViewById<TextView>(R.id.sureBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checks run in order: an empty amount shows the field's hint as the toast, then a
                // missing pay type; the amount string is sent without parsing.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputMoney)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputMoney)?.hint)
                } else if (TextUtils.isEmpty(getPayType)) {
                    ToastHelper.shortToast(mBaseActivity(), "请选择支付方式")
                } else {
                    requestOnPay(getShopId, findViewById<EditText>(R.id.inputMoney)?.text.toString(), getPayType)
                }
            }
        })
    }

    /**
     * 请求调用支付接口
     */
    private fun requestOnPay(shop_id: String, balance: String, pay_type: String) {
        // The progress dialog stays up until the response arrives and is closed before the result
        // is inspected.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val parMap = HashMap<String, String>()
        parMap["shop_id"] = shop_id
        parMap["balance"] = balance
        parMap["pay_type"] = pay_type

        // The endpoint is the home_url string plus the onpay path, and the reply's data is
        // expected to be a CommonPaybean.
        HttpHelper.post(mBaseActivity(), getString(com.photoselector.R.string.home_url) + "api/aroundshop/onpay", parMap, CommonPaybean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(iBaseModel: IBaseModel?) {
                val rm = iBaseModel as HttpResult<*>
                //进度条关闭
                ProgressDialogHelper.cancelProgressDialog()
                // Only errcode 200 goes on to payment; any other code shows the server's errmsg.
                if (rm.errcode == 200) {
                    val model = rm.data as CommonPaybean
                    // The server's pay_type, not getPayType, chooses the channel: "wechat" goes to
                    // WeChat pay with wx_pay_data, and any other value goes to Alipay with
                    // ali_pay_data.paystr.
                    if ("wechat" == model.pay_type) {
                        if (isOnLinePay) {
                            WXPayEntryActivity.weChatPay(
                                    mBaseActivity(),
                                    getString(R.string.wx_appid),
                                    model.wx_pay_data,
                                    WeChatPayCallback(this@StorePayActivity)
                            )
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), rm.errmsg)
                            finish()
                        }
                    } else {
                        aliPay(model.ali_pay_data.paystr, mBaseActivity())
                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity(), rm.errmsg)
                }
            }
        })
    }

    /**
     * mActivity holds the instance that most recently ran initView; reading it before any instance
     * has done so throws UninitializedPropertyAccessException.
     */
    companion object {
        //存储上下文当前对象
        lateinit var mActivity: StorePayActivity
    }
}
