/*
 * Shows one redeemable item and lets the user collect it or go on to order it. initData reads the
 * launch extras, sets the back button, title and detail-section state, then posts the item id to
 * the detail endpoint. A successful response is stored in `data` and fills the banner, a coloured
 * price line, sales, original price, title, introduction, an HTML body in the X5 web view and an
 * optional share text. The collect button posts the same id to a second endpoint, and each
 * response's `collection` flag updates `isCollection`, which refreshCollectionState paints. The
 * exchange button hands the stored bean to the order confirmation screen.
 */
package com.ralvevio.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.view.ViewPager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.base.BaseActivity
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.jiameng.data.GlobalData
import com.ntsshop.taobaoke.R
import com.ralvevio.bean.RalveVioCommodityCollectionBean
import com.ralvevio.bean.RalveVioCommodityDetailBean
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.utils.ColorHelper
import com.utils.GlideImageLoader
import com.utils.LogHelper
import com.utils.ProgressDialogHelper
import com.utils.StringHelper
import com.utils.ToastHelper
import com.webview.view.X5WebView
import com.youth.banner.Banner
import java.io.Serializable

class RalveVioCommodityDetailActivity : BaseActivity() {
    /**
     * Stays null until a detail request succeeds, so an exchange tap before then starts the
     * confirm screen with no "data" extra.
     */
    private var data: RalveVioCommodityDetailBean? = null
    /**
     * Set from the server's `collection` field in both the detail and collection responses: 1
     * means collected, and any other value means not collected.
     */
    private var isCollection = false
    /**
     * These four defaults are replaced in initData only by non-empty intent extras.
     */
    private var getShowBack = "show"
    private var getTitle = "商品详情"
    private var getFrom = ""
    private var getItemId = ""
    /**
     * Refilled from the detail response's image list. It is left untouched when that list is
     * empty, so the banner keeps its earlier images.
     */
    private val bannerImageList = ArrayList<String>()
    /**
     * True shows the web view with the up arrow, and false hides it with the down arrow. The
     * screen starts in the open state.
     */
    private var isOpen = true

    override fun getLayoutResource(): Int {
        return R.layout.activity_point_shop_commodity_detail
    }

    /**
     * Makes the banner square at screen width: on a 1080 px wide screen it becomes 1080 × 1080.
     * The new parameters copy the banner's current layout params before the size is overridden.
     */
    override fun initView() {
        val banner = findViewById<Banner>(R.id.bannerView)
        val params = LinearLayout.LayoutParams(banner?.getLayoutParams())
        params.width = GlobalData.getInstance().screenData.getScreenWidth()
        params.height = GlobalData.getInstance().screenData.getScreenWidth()
        findViewById<Banner>(R.id.bannerView)?.setLayoutParams(params)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.lookDetailLayout)?.setOnClickListener {
            isOpen = !isOpen
            setLookDetailState()
        }
        findViewById<LinearLayout>(R.id.backHomeLayout)?.setOnClickListener {
            // When the screen was opened from the list ("commodityList"), going home also closes
            // the list activity through its static `mActivity`. Any exception from that is printed
            // and ignored, so finish() below still runs.
            if ("commodityList" == getFrom) {
                try {
                    RalveVioCommodityListActivity.mActivity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            finish()
        }
        // The collected state is not flipped here. It changes only when the server's reply
        // arrives.
        findViewById<LinearLayout>(R.id.collectionLayout)?.setOnClickListener { requestCollection(getItemId) }
        findViewById<TextView>(R.id.exchangeBtn)?.setOnClickListener {
            val intent = Intent(mBaseActivity(), RalveVioConfirmOrderActivity::class.java)
            if (data != null) {
                intent.putExtra("data", data as Serializable)
            }
            startActivity(intent)
        }
    }

    override fun initData() {
        // A missing or empty "showBack" keeps "show" and the back button visible. Any other
        // non-empty value hides it.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack")
        }
        if ("show" == getShowBack) {
            findViewById<LinearLayout>(R.id.backLayout)?.setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.setVisibility(View.GONE)
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.setText(getTitle)
        // Without an "item_id" extra, both requests post an empty id.
        if (!TextUtils.isEmpty(intent.getStringExtra("item_id"))) {
            getItemId = intent.getStringExtra("item_id")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("from"))) {
            getFrom = intent.getStringExtra("from")
        }
        // Applies the starting isOpen state before any content arrives.
        setLookDetailState()
        requestDetail(getItemId)
    }

    private fun setLookDetailState() {
        if (isOpen) {
            findViewById<ImageView>(R.id.lookDetailImage)?.setImageResource(R.mipmap.commodity_detail_arrow_up_gray)
            findViewById<X5WebView>(R.id.webView)?.setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.lookDetailImage)?.setImageResource(R.mipmap.commodity_detail_arrow_down_gray)
            findViewById<X5WebView>(R.id.webView)?.setVisibility(View.GONE)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestDetail(itemId: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val params: MutableMap<String, String> = HashMap()
        params["item_id"] = itemId
        HttpHelper.post(
            mBaseActivity(), getString(com.photoselector.R.string.home_url) + "api/ralvevio/detail", params,
            RalveVioCommodityDetailBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    // The dialog is cancelled before the status check, so it closes on both
                    // success and error.
                    val result: HttpResult<*> = model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    if (result.errcode == 200) {
                        data = result.data as RalveVioCommodityDetailBean
                        if (!data?.images!!.isEmpty()) {
                            bannerImageList.clear()
                            bannerImageList.addAll(data!!.images)
                            if (!bannerImageList.isEmpty()) {
                                setBannerData(bannerImageList)
                            }
                        }
                        // Each part is added only when its value parses to a number greater than
                        // 0, and each part starts with "+".
                        var price = ""
                        var score = ""
                        var balance = ""
                        if (data?.price!!.toDouble() > 0) {
                            price = "<font color='#333333'>+¥" + data?.price + "</font>"
                        }
                        if (data?.score!!.toDouble() > 0) {
                            score =
                                "<font color='#FE1B46'>" + "+" + data?.score + StringHelper.getBalanceName(
                                    mBaseActivity(),
                                    "1"
                                ) + "</font>"
                        }
                        if (data?.exchange_balance!!.toDouble() > 0) {
                            balance =
                                "<font color='#FF8836'>" + "+" + data?.exchange_balance + StringHelper.getBalanceName(
                                    mBaseActivity(),
                                    "2"
                                ) + "</font>"
                        }
                        // Only the first "+" is removed, which is the leading one of the first
                        // included part, because the colour attributes contain none. For example,
                        // price "0", score "10" and balance "5" produce "10<name1>+5<name2>". If
                        // all three values are 0, the text is empty.
                        val content: String = (price + score +
                                balance).replaceFirst("+", "")
                        findViewById<TextView>(R.id.commodityPriceText)?.setText(
                            Html.fromHtml(content)
                        )
                        findViewById<TextView>(R.id.saleNumberText)
                            ?.setText("销量：" + data?.sales + '件')
                        findViewById<TextView>(R.id.oldPriceText)
                            ?.setText("原价¥" + data?.old_price)
                        findViewById<TextView>(R.id.commodityTitleText)
                            ?.setText(data?.title)
                        // The introduction view is shown only for a non-empty introduction,
                        // otherwise it is hidden.
                        if (!TextUtils.isEmpty(data?.introduce)) {
                            findViewById<TextView>(R.id.commodityIntroduceText)
                                ?.setText(data?.introduce)
                            findViewById<TextView>(R.id.commodityIntroduceText)
                                ?.setVisibility(View.VISIBLE)
                        } else {
                            findViewById<TextView>(R.id.commodityIntroduceText)
                                ?.setVisibility(View.GONE)
                        }

                        //加载Html text
                        if (!TextUtils.isEmpty(data?.content)) {
                            // The web view is loaded only for non-empty content. Otherwise it
                            // keeps whatever it showed before.
                            initWeb(data?.content!!)
                        }

                        if (data != null) {
                            isCollection = data?.collection == 1
                        }
                        refreshCollectionState()
                        //商品话术信息
                        if (data?.share_string != null) {
                            // After the share text is shown, this returns from onResult. The GONE
                            // line below is reached only when share_string is null or empty.
                            if (!TextUtils.isEmpty(data?.share_string)) {
                                findViewById<TextView>(R.id.shareStringText)
                                    ?.setVisibility(View.VISIBLE)
                                findViewById<TextView>(R.id.shareStringText)
                                    ?.setText(data?.share_string)
                                return
                            }
                        }
                        findViewById<TextView>(R.id.shareStringText)?.setVisibility(View.GONE)
                    } else {
                        // On a non-200 code only the server message is shown. Views filled by an
                        // earlier load stay as they were.
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    private fun requestCollection(itemId: String) {
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val params: MutableMap<String, String> = HashMap()
        params["item_id"] = itemId
        HttpHelper.post(
            mBaseActivity(),
            getString(com.photoselector.R.string.home_url) + "api/ralvevio/collection",
            params,
            RalveVioCommodityCollectionBean::class.java,
            object : INetListenner<IBaseModel> {
                override fun onResult(model: IBaseModel?) {
                    val result: HttpResult<*> = model as HttpResult<*>
                    ProgressDialogHelper.cancelProgressDialog()
                    // The server message is toasted for both success and failure.
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    if (result.errcode == 200) {
                        // This local `data` shadows the activity's bean. The stored detail keeps
                        // the `collection` value from the last detail load, and only
                        // `isCollection` is updated.
                        val data: RalveVioCommodityCollectionBean = result.data as RalveVioCommodityCollectionBean
                        isCollection = data.collection == 1
                        refreshCollectionState()
                    }
                }
            })
    }

    /**
     * Shows the collected state with the main colour and the checked icon, and the uncollected
     * state with black_3 and the normal icon.
     */
    private fun refreshCollectionState() {
        if (isCollection) {
            findViewById<TextView>(R.id.collectionText)?.setTextColor(
                ColorHelper.getColor(mBaseActivity(), com.jiameng.lib.R.color.main_color)
            )
            findViewById<ImageView>(R.id.collectionImage)
                ?.setImageResource(R.mipmap.collection_image_checked)
        } else {
            findViewById<TextView>(R.id.collectionText)?.setTextColor(
                ColorHelper.getColor(mBaseActivity(), R.color.black_3)
            )
            findViewById<ImageView>(R.id.collectionImage)
                ?.setImageResource(R.mipmap.collection_image_normal)
        }
    }

    /**
     * Runs on each successful detail load and reconfigures the banner from scratch: Glide loader,
     * style, images and indicator gravity, then start(). The click and page-change listeners do
     * nothing.
     */
    private fun setBannerData(imageList: List<String>) {
        findViewById<Banner>(R.id.bannerView).setImageLoader(GlideImageLoader())
        findViewById<Banner>(R.id.bannerView).setBannerStyle(2)
        findViewById<Banner>(R.id.bannerView).setImages(imageList)
        findViewById<Banner>(R.id.bannerView)
            .setIndicatorGravity(7)
        findViewById<Banner>(R.id.bannerView)
            .setOnBannerListener { }
        findViewById<Banner>(R.id.bannerView)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        findViewById<Banner>(R.id.bannerView).start()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWeb(body: String) {
        LogHelper.i("data===", "===initWeb======$body")
        // Loads the item body as an HTML string, not a URL. The settings below are applied after
        // this call on the same view.
        findViewById<X5WebView>(R.id.webView)?.loadData(body, "text/html; charset=UTF-8", null)
        val settings: WebSettings? = findViewById<X5WebView>(R.id.webView)?.settings
        // JavaScript is enabled, and scripts may open windows without a user gesture.
        settings?.javaScriptEnabled = true
        settings?.defaultTextEncodingName = "UTF-8"
        // Wide viewport plus overview mode let the page lay out at its own width and then scale to
        // fit the view.
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.cacheMode = 2
        findViewById<X5WebView>(R.id.webView)
            ?.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    }
                    return true
                }
            })
        // Attaches a plain WebChromeClient with no overrides.
        findViewById<X5WebView>(R.id.webView)
            ?.setWebChromeClient(object : WebChromeClient() {})
    }
}
