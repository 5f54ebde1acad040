/*
 * Lets a user fill in and submit a merchant application: text fields, a category and a map
 * location chosen in other screens, an opening-hours range from two chained time pickers, three
 * single images and a grid of up to nine more. Each image choice goes through a permission
 * request, the Matisse picker and an upload to api/common/upload. The shared addImageType field
 * then routes the returned URL to one of the three image slots or to the grid. On start the screen
 * fetches any saved application and prefills the form. The submit button checks five text fields
 * and posts everything to api/aroundshop/shopapply, then shows a success or failure dialog. The
 * get* fields hold the form state: the pickers, the upload callback and the prefill write them,
 * and submit reads them.
 */
package com.beltara.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.base.bean.CommonUploadBean
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.http.HttpHelper
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.http.MD5Helper
import com.jiameng.data.GlobalData
import com.jiameng.lib.custom.CustomDialog
import com.draderia.activity.NearShopMapActivity
import com.draderia.bean.UserShopInfoBean
import com.ntsshop.taobaoke.R
import com.beltara.bean.ImagePickerBean
import com.beltara.utils.Loader
import com.utils.ConfigureHelper
import com.utils.DeviceHelper
import com.utils.GifSizeFilter
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.MyGlideEngine
import com.utils.NetWorkHelper
import com.utils.PhoneScreenHelper
import com.utils.PreferenceHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import imagepicker.ImageShowPickerBean
import imagepicker.ImageShowPickerListener
import imagepicker.ImageShowPickerView

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Objects

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Dispatches results in onActivityResult by request code: 1 for the image picker, 2 for the map
 * location screen and 3 for the category screen.
 */
public class MerchantEntryActivity : BaseActivity() {

    /**
     * Holds the most recent result dialog; each call to commonImagePromptDialog replaces it with a
     * new instance.
     */
    private var commonImagePromptDialog : CustomDialog? = null
    /**
     * Built in initStartTimePickerView. Its finish button also opens endTimePickerView, so both
     * pickers must be built before the time row is tapped.
     */
    private var startTimePickerView: TimePickerView? = null
    private var endTimePickerView: TimePickerView? = null
    /**
     * Set from the showBack extra; only the exact value show keeps the back row visible, any other
     * non-empty value hides it.
     */
    private var getShowBack : String = "show"
    /**
     * Default title, replaced only by a non-empty title extra.
     */
    private var getTitle : String = "商家入驻"
    /**
     * Category id from the category screen result or the saved record, sent as cid.
     */
    private var getCid : String = ""
    /**
     * Province, city and area names and lng/lat come from the saved record or from the map result.
     * The map result overwrites each one only when its extra is non-empty.
     */
    private var getProvinceName : String = ""
    private var getCityName : String = ""
    private var getAdName : String = ""
    /**
     * Shown on the location row only; the address that is submitted is read from the
     * inputShopAddress field instead.
     */
    private var getAddress : String = ""
    private var getLng : String = ""
    private var getLat : String = ""
    /**
     * Start and end times in HH:mm:ss form. Submit joins them as start-end, so with neither time
     * picked the value sent is a lone dash.
     */
    private var getStartTime : String = ""
    private var getEndTime : String = ""
    /**
     * Starts empty; the grid grows only through addData after each upload.
     */
    private var imageDataList: List<ImagePickerBean> = ArrayList()
    /**
     * Tells the upload callback where the returned URL goes: businessLicense, merchantLogo or
     * merchantDetail, or the grid for anything else, including imageList and the initial empty
     * value. It is set just before chooseImage and read only when the upload finishes.
     */
    private var addImageType : String = ""
    /**
     * Server URLs for the three single-image slots, taken from an upload response or from the
     * saved record.
     */
    private var getBusinessLicense : String = ""
    private var getMerchantLogo : String = ""
    private var getMerchantDetail : String = ""
    /**
     * Rebuilt from the grid contents on every submit.
     */
    private var getImages : String = ""

    companion object {
        /**
         * Set in initView, so reading it earlier throws because it is lateinit. It always points
         * at the most recently created instance.
         */
        lateinit var mActivity: MerchantEntryActivity
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_merchant_entry
    }

    override fun initView() {
        mActivity = this@MerchantEntryActivity
        // Each line looks up the same view again. The picker gets three thumbnails per row, at
        // most nine images and delete buttons before show() renders it.
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.setImageLoaderInterface(Loader())
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.setOneLineShowNum(3)
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.setMaxNum(9)
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.setShowDel(true)
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.setNewData(imageDataList)
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.setShowAnim(true)
        // Tapping the add cell marks the next upload for the grid. Tapping or deleting an existing
        // image does nothing extra here, so the view's own list stays the only record of the grid.
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView).setPickerListener(object: ImageShowPickerListener{
            override fun addOnClickListener(remainNum: Int) {
                addImageType = "imageList"
                chooseImage()
            }

            override fun picOnClickListener(
                list: MutableList<out ImageShowPickerBean>,
                position: Int,
                remainNum: Int
            ) {

            }

            override fun delOnClickListener(position: Int, remainNum: Int) {

            }

        })
        findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.show()
    }

    /**
     * Wires every click on the form. Every image target sets addImageType before calling
     * chooseImage, because the upload result is routed by that field.
     */
    override fun setListener() {

        //关闭页面
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        //按照规划进行入住商家的分类
        findViewById<TextView>(R.id.choiceShopType)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Request code 3; the result brings cid, topName and name.
                var intent = Intent(mBaseActivity(), BusinessCategoryActivity::class.java)
                startActivityForResult(intent, 3)
            }

        })

        //选择商家的位置
        findViewById<TextView>(R.id.choiceShopAddress)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Request code 2; onActivityResult reads the address, region names and coordinates
                // from the result extras.
                var intent = Intent(mBaseActivity(), NearShopMapActivity::class.java)
                startActivityForResult(intent, 2)
            }

        })

        //营业时间的选择
        findViewById<TextView>(R.id.choiceShopTime)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens only the start picker; its finish button chains to the end picker, so one
                // tap on the row collects both times.
                startTimePickerView?.show()
            }

        })

        //营业执照
        findViewById<ImageView>(R.id.businessLicenseImage)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The type must be set before chooseImage, since the upload callback reads it only
                // after the file has been sent.
                addImageType = "businessLicense"
                chooseImage()
            }

        })

        //商家logo
        findViewById<ImageView>(R.id.merchantLogoImage)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                addImageType = "merchantLogo"
                chooseImage()
            }

        })

        //商家详情图
        findViewById<ImageView>(R.id.merchantDetailImage)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                addImageType = "merchantDetail"
                chooseImage()
            }

        })

        //提交审核
        findViewById<TextView>(R.id.confirmBtn)?.setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The checks run in the order password, shop name, phone, address, service. The
                // first empty field shows its hint as a toast and stops the submit. Images,
                // category, time and location are not checked.
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPasWord)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPasWord)?.hint)
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputShopName)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputShopName)?.hint)
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneText)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneText)?.hint)
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputShopAddress)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputShopAddress)?.hint)
                    return
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputShopService)?.text)) {
                    ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputShopService)?.hint)
                    return
                }

                // Reset so a second submit does not append to the previous list.
                getImages = ""
                // The home_url string is removed from each grid URL, and each URL is preceded by a
                // comma. Two images u1 and u2 therefore give ,u1,u2, with a leading comma.
                var imageArrayList = findViewById<ImageShowPickerView>(R.id.imageShowPickerView)?.getDataList<ImagePickerBean>()
                for (index in 0 until imageArrayList!!.size){
                    getImages += ","
                    getImages += imageArrayList[index].imageShowPickerUrl.toString().replace(getString(R.string.home_url),"")
                }

                // Text fields are read at submit time and the rest come from the get* fields.
                // business joins the two times, for example 09:00:00-18:00:00.
                requestShopApply(
                    shopPassWord = findViewById<EditText>(R.id.inputPasWord)?.text.toString(),
                    name = findViewById<EditText>(R.id.inputShopName)?.text.toString(),
                    ico = getMerchantLogo,
                    backGround = getMerchantDetail,
                    imgs = getImages,
                    service = findViewById<EditText>(R.id.inputShopService)?.text.toString(),
                    tel = findViewById<EditText>(R.id.inputPhoneText)?.text.toString(),
                    license = getBusinessLicense,
                    lng = getLng,
                    lat = getLat,
                    province = getProvinceName,
                    city = getCityName,
                    area = getAdName,
                    address = findViewById<EditText>(R.id.inputShopAddress)?.text.toString(),
                    cid = getCid,
                    business = "$getStartTime-$getEndTime"
                )
            }

        })

    }

    /**
     * Reads the optional showBack and title extras, builds both time pickers, then loads any saved
     * application, which may overwrite the form and the get* fields.
     */
    override fun initData() {

        // An absent or empty extra keeps the default value.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){
            getShowBack = intent.getStringExtra("showBack")
        }
        if ("show" == getShowBack){
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle

        // Both pickers must exist before the time row is used, because the start picker's finish
        // button reaches endTimePickerView.
        initStartTimePickerView()
        initEndTimePickerView()
        // The prefill response arrives asynchronously and can overwrite anything the user has
        // already typed.
        requestUserShopInfo()

    }

    /**
     * 开始时间选择弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun initStartTimePickerView(){
        // Calendar months are zero-based, so 9 is October. The picker opens on 1 October 2020 and
        // allows dates up to 28 March 2127. The setType mask enables only the last three columns,
        // the ones labelled for hours, minutes and seconds, and getTime drops the date anyway.
        val startDate = Calendar.getInstance() //开始日期
        startDate.set(2020, 9, 1)

        val endDate = Calendar.getInstance() //结束日期
        endDate.set(2127, 2, 28)

        // The select callback stores the formatted start time and redraws the row with whatever
        // end time is already set, so after only a start pick the row reads like 09:00:00-.
        this.startTimePickerView = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) { //选中事件回调
                getStartTime = getTime(date)
                findViewById<TextView>(R.id.choiceShopTime)?.text = "$getStartTime-$getEndTime"
            }
        }).setDate(startDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, object : CustomListener{
                override fun customLayout(v: View?) {
                    // Uses the custom layout's own finish and cancel views instead of the
                    // library's buttons; v is the inflated custom layout.
                    val finishTextView: TextView = v!!.findViewById(R.id.finishText)
                    val timeTitleText: TextView = v.findViewById(R.id.timeTitleText)
                    val cancelTextView: TextView = v.findViewById(R.id.cancelText)
                    timeTitleText.text = "开始时间选择"
                    finishTextView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // returnData fires onTimeSelect with the wheel value. The picker then
                            // closes and the end picker opens to complete the range.
                            startTimePickerView!!.returnData()//点击完成回调时间
                            startTimePickerView!!.dismiss()   //关闭时间选择器弹框
                            endTimePickerView?.show()
                        }
                    })
                    cancelTextView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Cancelling keeps the previous start time and does not open the end
                            // picker.
                            startTimePickerView!!.dismiss()           //关闭时间选择器弹框
                        }
                    })
                }

            })
            .setContentTextSize(18)
            .setType(booleanArrayOf(false, false, false, true, true, true))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.GRAY)
            .build()

    }

    /**
     * 结束时间选择弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun initEndTimePickerView(){
        // Same range and layout as the start picker, but this one stores only the end time and
        // chains to nothing.
        val startDate = Calendar.getInstance() //开始日期
        startDate.set(2020, 9, 1)

        val endDate = Calendar.getInstance() //结束日期
        endDate.set(2127, 2, 28)

        this.endTimePickerView = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) { //选中事件回调
                getEndTime = getTime(date)
                findViewById<TextView>(R.id.choiceShopTime)?.text = "$getStartTime-$getEndTime"
            }
        }).setDate(startDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, object : CustomListener{
                override fun customLayout(v: View?) {
                    val finishTextView: TextView = v!!.findViewById(R.id.finishText)
                    val timeTitleText: TextView = v.findViewById(R.id.timeTitleText)
                    val cancelTextView: TextView = v.findViewById(R.id.cancelText)
                    timeTitleText.text = "结束时间选择"
                    finishTextView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Fires onTimeSelect, which writes getEndTime and the combined row
                            // text.
                            endTimePickerView!!.returnData()//点击完成回调时间
                            endTimePickerView!!.dismiss()   //关闭时间选择器弹框
                        }
                    })
                    cancelTextView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            endTimePickerView!!.dismiss()           //关闭时间选择器弹框
                        }
                    })
                }

            })
            .setContentTextSize(18)
            .setType(booleanArrayOf(false, false, false, true, true, true))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.GRAY)
            .build()

    }

    @SuppressLint("SimpleDateFormat")
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        // Keeps only the 24-hour time, for example 14:05:00; the date part is dropped.
        val format = SimpleDateFormat("HH:mm:ss")
        return format.format(date)
    }

    /**
     * 选择图片
     */
    private fun chooseImage(){
        // constantRequest asks again after a refusal. All three permissions must be granted before
        // the picker opens.
        XXPermissions.with(mBaseActivity()).constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
            .permission(Permission.CAMERA,Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermission{
                override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                    // With only some permissions granted nothing happens. The picker allows a
                    // single item, stores camera shots through the app's fileprovider authority,
                    // and returns with request code 1.
                    if (isAll){
                        /**
                         * 选择本地照片和拍照
                         */
                        Matisse.from(mBaseActivity())
                            .choose(MimeType.ofAll(), false) // 选择mime的类型，照片视频全部显示
                            .countable(true)    //显示选择的图片数量
                            .capture(true) //是否提供拍照功能
                            .captureStrategy(CaptureStrategy(true, GlobalData.getInstance().appInfoUtil.packageName + ".fileprovider")) //是否开启调用相机功能并且设置存放路径位置
                            .maxSelectable(1) // 图片选择的最多数量
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K.toInt()))
                            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size)) // 列表中显示图片大小
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)  //强制竖屏
                            .thumbnailScale(0.85f)  // 缩略图的比例
                            .imageEngine(MyGlideEngine()) // 使用的图片加载引擎
                            .forResult(1); //请求码
                    }
                }

                override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                    // A refusal shows a toast and sends the user to the app's permission settings.
                    ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                    XXPermissions.gotoPermissionSettings(mBaseActivity())
                }

            })
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1: only one item can be selected, so the first path is the one uploaded. An empty
        // result makes get(0) throw, and the catch absorbs that.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // Cleared first so that index 0 is always the new pick.
                mPaths.clear()
                mPaths.addAll(Matisse.obtainPathResult(data))
                requestUploadFile(mPaths.get(0))
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
        }
        // Code 2: each value replaces the stored one only if its extra is non-empty, so a partial
        // result keeps earlier or prefilled values.
        if (requestCode == 2 && data != null && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("address"))){
                getAddress = data.getStringExtra("address")
                findViewById<TextView>(R.id.choiceShopAddress)?.text = getAddress
            }
            if (!TextUtils.isEmpty(data.getStringExtra("provinceName"))){
                getProvinceName = data.getStringExtra("provinceName")
            }
            if (!TextUtils.isEmpty(data.getStringExtra("cityName"))){
                getCityName = data.getStringExtra("cityName")
            }
            if (!TextUtils.isEmpty(data.getStringExtra("adName"))){
                getAdName = data.getStringExtra("adName")
            }
            if (!TextUtils.isEmpty(data.getStringExtra("lat"))){
                getLat = data.getStringExtra("lat")
            }
            if (!TextUtils.isEmpty(data.getStringExtra("lng"))){
                getLng = data.getStringExtra("lng")
            }
        }
        if (requestCode == 3 && data != null && resultCode == RESULT_OK) {
            // Code 3: cid is taken as given, and the row shows topName/name.
            getCid = data.getStringExtra("cid")
            findViewById<TextView>(R.id.choiceShopType)?.text = "${data.getStringExtra("topName")}/${data.getStringExtra("name")}"
        }
    }
    /**
     * Declared after its use, but as a property it is initialised when the activity is
     * constructed.
     */
    private val mPaths: MutableList<String> = ArrayList()

    /**
     * Uploads one file as multipart together with device and session fields and a sign value.
     * MD5Helper builds that sign from appKey and a map of the same seven fields. The response URL
     * goes to the slot named by addImageType at the moment the upload ends.
     */
    private fun requestUploadFile(filePaths: String){
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val params = RequestParams(getString(R.string.home_url) + "api/common/upload")
        //上传文件需使用multipart方式
        params.isMultipart = true
        val appId = ConfigureHelper.getAppId(mBaseActivity())
        val appKey = ConfigureHelper.getAppKey(mBaseActivity())
        // The map mirrors the body parameters except sign and file. A field added to or changed in
        // the body must therefore change here too, or the sign will not cover it.
        val map: MutableMap<String, String> = HashMap()
        // Seconds since the epoch, computed once so the signed map and the body carry the same
        // value.
        val timeline = (System.currentTimeMillis() / 1000).toString()
        // requireNonNull throws a NullPointerException if the app id, device model or network type
        // is null, before any request is sent.
        map["appid"] = Objects.requireNonNull<String>(appId)
        map["timeline"] = timeline
        map["token"] = PreferenceHelper.getInstance(mBaseActivity()).token
        map["os"] = "0"
        map["device"] = Objects.requireNonNull<String>(DeviceHelper.getModel())
        map["screen"] = PhoneScreenHelper.getScreenWidth(mBaseActivity())
            .toString() + "," + PhoneScreenHelper.getScreenHeight(mBaseActivity())
        map["network"] = Objects.requireNonNull<String>(NetWorkHelper.getNetworkType(mBaseActivity()))
        params.addBodyParameter("appid", Objects.requireNonNull<String>(appId))
        params.addBodyParameter("timeline", timeline)
        params.addBodyParameter("token", PreferenceHelper.getInstance(mBaseActivity()).token)
        params.addBodyParameter("os", "0")
        params.addBodyParameter("device", Objects.requireNonNull<String>(DeviceHelper.getModel()))
        params.addBodyParameter("screen", PhoneScreenHelper.getScreenWidth(mBaseActivity())
                .toString() + "," + PhoneScreenHelper.getScreenHeight(mBaseActivity()))
        params.addBodyParameter("network", Objects.requireNonNull<String>(NetWorkHelper.getNetworkType(mBaseActivity())))
        params.addBodyParameter("sign", MD5Helper.getSign(appKey, map))
        params.addBodyParameter("file", File(filePaths))

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                LogHelper.i("data===", "onSuccess===$result")
                // 成功时返回
                try {
                    val gson = Gson()
                    // A null parse result or any exception is dropped after a stack trace. Only a
                    // non-200 errcode shows errmsg to the user.
                    val userListBean: CommonUploadBean? = gson.fromJson(result,CommonUploadBean::class.java)
                    if (userListBean != null) {
                        if (200 == userListBean.errcode) {
                            LogHelper.i("data===", "getUrl===" + userListBean.data.img_url)
                            val imageUrl = userListBean.data.img_url
                            // The three named slots show the image and remember its URL. Every
                            // other type appends a one-item list to the grid, whose ninth item is
                            // its limit.
                            if ("businessLicense" == addImageType){
                                GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.businessLicenseImage), imageUrl)
                                getBusinessLicense = imageUrl
                            }else if ("merchantLogo" == addImageType){
                                GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantLogoImage), imageUrl)
                                getMerchantLogo = imageUrl
                            }else if ("merchantDetail" == addImageType){
                                GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantDetailImage), imageUrl)
                                getMerchantDetail = imageUrl
                            }else{
                                // A fresh list for each upload, so only the new image is added.
                                var newImageDatalist: MutableList<ImagePickerBean> = ArrayList()

                                newImageDatalist.clear()
                                newImageDatalist.add(ImagePickerBean(imageUrl))
                                findViewById<ImageShowPickerView>(R.id.imageShowPickerView).addData(newImageDatalist)
                            }

                        } else {
                            ToastHelper.shortToast(mBaseActivity(), userListBean.errmsg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogHelper.i("data===", "onError===$ex")
                // Shows the failure message; the progress dialog is closed in onFinished.
                ToastHelper.shortToast(mBaseActivity(), "网络请求失败：" + ex.message)
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                LogHelper.i("data===", "onCancelled===$cex")
            }

            override fun onFinished() {
                LogHelper.i("data===", "onFinished===")
                // Closes the dialog opened at the start of the upload, whichever way the request
                // ends.
                ProgressDialogHelper.cancelProgressDialog()
            }
        })
    }

    /**
     * 获取已提交的商家入驻信息
     */
    @SuppressLint("SetTextI18n")
    private fun requestUserShopInfo(){
        // Sends an empty parameter map, and the response is parsed as UserShopInfoBean.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val map: MutableMap<String, String> = HashMap()

        HttpHelper.post(mBaseActivity(),getString(R.string.home_url)+"api/aroundshop/usershopinfo", map, UserShopInfoBean::class.java, object : INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val userShopInfo = model as HttpResult<*>
                // Closed before branching, so it closes for both outcomes.
                ProgressDialogHelper.cancelProgressDialog()
                // 200 means a saved application exists, so the form is filled from it and the
                // button becomes a resubmit. Otherwise the three image slots show the add
                // placeholder and the button keeps the first-submit text.
                if (userShopInfo.errcode == 200) {
                    val shopInfo = userShopInfo.data as UserShopInfoBean
                    findViewById<EditText>(R.id.inputPasWord)?.setText(shopInfo.shop_password)
                    findViewById<EditText>(R.id.inputShopName)?.setText(shopInfo.name)
                    if (!TextUtils.isEmpty(shopInfo.name)){
                        // Moves the cursor to the end of the prefilled text; skipped when the
                        // value is empty.
                        findViewById<EditText>(R.id.inputShopName)?.setSelection(findViewById<EditText>(R.id.inputShopName)?.text?.length!!)
                    }
                    findViewById<TextView>(R.id.choiceShopType)?.text = "${shopInfo.top_class}/${shopInfo.className}"
                    // Overwrites getCid even if the user has already chosen a category.
                    getCid = shopInfo.cid
                    findViewById<TextView>(R.id.choiceShopTime)?.text = shopInfo.business
                    // business is stored as start-end. For 09:00:00-18:00:00, the split gives
                    // 09:00:00 and 18:00:00. Without a dash the stored times stay as they were,
                    // while the row still shows the raw text.
                    if (shopInfo.business.toString().contains("-")){
                        getStartTime = shopInfo.business.toString().split("-")[0]
                        getEndTime = shopInfo.business.toString().split("-")[1]
                    }
                    findViewById<EditText>(R.id.inputPhoneText)?.setText(shopInfo.tel)
                    if (!TextUtils.isEmpty(shopInfo.tel)){
                        findViewById<EditText>(R.id.inputPhoneText)?.setSelection(findViewById<EditText>(R.id.inputPhoneText)?.text?.length!!)
                    }
                    findViewById<EditText>(R.id.inputShopAddress)?.setText(shopInfo.address)
                    if (!TextUtils.isEmpty(shopInfo.address)){
                        findViewById<EditText>(R.id.inputShopAddress)?.setSelection(findViewById<EditText>(R.id.inputShopAddress)?.text?.length!!)
                    }
                    findViewById<EditText>(R.id.inputShopService)?.setText(shopInfo.service)
                    if (!TextUtils.isEmpty(shopInfo.service)){
                        findViewById<EditText>(R.id.inputShopService)?.setSelection(findViewById<EditText>(R.id.inputShopService)?.text?.length!!)
                    }
                    // Each image slot keeps the saved URL when there is one. Otherwise it shows
                    // the placeholder and leaves its URL field unchanged, which may be empty.
                    if (!TextUtils.isEmpty(shopInfo.license)){
                        getBusinessLicense = shopInfo.license
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.businessLicenseImage), getBusinessLicense)
                    }else{
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.businessLicenseImage), R.mipmap.add_image_default)
                    }
                    if (!TextUtils.isEmpty(shopInfo.ico)){
                        getMerchantLogo = shopInfo.ico
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantLogoImage), getMerchantLogo)
                    }else{
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantLogoImage), R.mipmap.add_image_default)
                    }

                    if (!TextUtils.isEmpty(shopInfo.background)){
                        getMerchantDetail = shopInfo.background
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantDetailImage), getMerchantDetail)
                    }else{
                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantDetailImage), R.mipmap.add_image_default)
                    }

                    // Province, city, area and position come from the saved record, so a resubmit
                    // without a new map pick still sends them.
                    getProvinceName = shopInfo.province
                    getCityName = shopInfo.city
                    getAdName = shopInfo.area
                    getLng = shopInfo.lng
                    getLat = shopInfo.lat

                    // Relabels the submit button; the same shopapply request is sent either way.
                    findViewById<TextView>(R.id.confirmBtn)?.text = "重新提交"

                }else{
                    GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.businessLicenseImage), R.mipmap.add_image_default)
                    GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantLogoImage), R.mipmap.add_image_default)
                    GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.merchantDetailImage), R.mipmap.add_image_default)
                    findViewById<TextView>(R.id.confirmBtn)?.text = "提交审核"
                }
            }

        })
    }

    /**
     * 商家信息申请
     */
    private fun requestShopApply(
        shopPassWord: String,   //店铺密码
        name: String,           //店铺名称
        ico: String,            //店铺图标
        backGround: String,     //店铺首张背景图
        imgs: String,           //店铺图片
        service: String,        //提供服务
        tel: String,            //电话
        license:String,         //营业执照
        lng: String,             //经度
        lat: String,            //纬度
        province: String,       //省
        city: String,           //市
        area: String,           //地区
        address: String,        //详细地址
        cid: String,            //商家分类
        business: String        //营业时间
    ){
        // Posts all sixteen values under the server's key names. The result dialog shows errmsg
        // with a success image for errcode 200 and a failure image otherwise.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val map: MutableMap<String, String> = HashMap()
        map["shop_password"] = shopPassWord
        map["name"] = name
        map["ico"] = ico
        map["background"] = backGround
        map["imgs"] = imgs
        map["service"] = service
        map["tel"] = tel
        map["license"] = license
        map["lng"] = lng
        map["lat"] = lat
        map["province"] = province
        map["city"] = city
        map["area"] = area
        map["address"] = address
        map["cid"] = cid
        map["business"] = business

        HttpHelper.post(mBaseActivity(),getString(R.string.home_url)+"api/aroundshop/shopapply", map, UserShopInfoBean::class.java, object : INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                val shopApply = model as HttpResult<*>
                // Closed before the dialog is shown, so the two never overlap.
                ProgressDialogHelper.cancelProgressDialog()
                if (shopApply.errcode == 200) {
                    commonImagePromptDialog(mBaseActivity(),"success",shopApply.errmsg)
                }else{
                    commonImagePromptDialog(mBaseActivity(),"fail",shopApply.errmsg)
                }
            }

        })
    }

    /**
     * 提交结果的提示弹窗
     */
    private fun commonImagePromptDialog(context: Context,promptType: String,promptText:String){
        // Creates a new dialog on each call and stores it in the field, so the listeners below
        // dismiss this latest instance.
        commonImagePromptDialog = CustomDialog(context, R.layout.dialog_common_image_prompt)
        commonImagePromptDialog?.setGravity(Gravity.CENTER)
        commonImagePromptDialog?.show()
        // The getView results are cast directly, so the layout must contain topImageView,
        // contentText and confirmBtn of these view types.
        val promptTopImageView = commonImagePromptDialog?.getView(R.id.topImageView) as ImageView
        val promptContentText = commonImagePromptDialog?.getView(R.id.contentText) as TextView
        val promptConfirmBtn = commonImagePromptDialog?.getView(R.id.confirmBtn) as TextView
        // Only the exact value success picks the success image and the confirm label. Any other
        // type gets the failure image and the resubmit label.
        if ("success" == promptType){
            GlideHelper.loadImage(context,promptTopImageView,R.mipmap.merchant_entry_apply_success)
            promptContentText.text = promptText
            promptConfirmBtn.text = "确定"
        }else{
            GlideHelper.loadImage(context,promptTopImageView,R.mipmap.merchant_entry_apply_fail)
            promptContentText.text = promptText
            promptConfirmBtn.text = "重新提交"
        }
        // The confirm button only dismisses the dialog; it neither resubmits nor closes the
        // screen.
        commonImagePromptDialog?.setOnItemClickListener(R.id.confirmBtn,object :View.OnClickListener{
            override fun onClick(v: View?) {
                commonImagePromptDialog?.dismiss()
            }

        })
        // The close image behaves the same as confirm and only dismisses the dialog.
        commonImagePromptDialog?.setOnItemClickListener(R.id.cancelImageBtn,object :View.OnClickListener{
            override fun onClick(v: View?) {
                commonImagePromptDialog?.dismiss()
            }

        })
    }

}
