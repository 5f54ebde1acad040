/*
 * Screen that lets the user confirm the device's current location. initData sets the back arrow
 * and title from intent extras, then asks for fine and coarse location permission. Once permission
 * is granted, showLocation fills a shared result Intent with coordinates and, if the geocoder
 * finds one, the address parts. The confirm button returns that Intent with RESULT_OK even if it
 * is still empty. The back arrow only finishes, so the caller gets no result data.
 */
package com.map.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.LocationManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.ntsshop.taobaoke.R
import com.utils.ToastHelper
import java.util.Locale

class AMapLocationActivity : BaseActivity() {
    companion object {
        /**
         * Set to the running instance in initView. Reading it before any instance has started
         * throws, and it still refers to the last instance after that instance finishes.
         */
        lateinit var mActivity: AMapLocationActivity
    }

    private var getShowBack = "show"//显示返回箭头
    private var getTitle = "位置选择"
    /**
     * Filled only by showLocation. The confirm button returns it as it stands at that moment.
     */
    private val resultIntent = Intent()







    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()

        }
        findViewById<TextView>(R.id.sureBtn)?.setOnClickListener {
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun initData() {

        // An extra replaces the default only when it is non-empty. Any value other than "show",
        // for example "hide", hides the back arrow.
        if (!TextUtils.isEmpty(
                intent.getStringExtra("showBack")
            )
        ) {
            getShowBack = intent.getStringExtra("showBack")!!
        }
        if ("show" == getShowBack) {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(
                intent.getStringExtra("title")
            )
        ) {
            getTitle = intent.getStringExtra("title")!!
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        // Location is read only after the permission callback. If permission is denied, only a
        // toast is shown and the result Intent stays empty.
        XXPermissions.with(this).constantRequest()
            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .request(object : OnPermission {
                // This also runs when only part of the permissions is granted (isAll false).
                override fun hasPermission(granted: List<String>, isAll: Boolean) {
                    showLocation()
                }

                override fun noPermission(denied: List<String>, quick: Boolean) {
                    ToastHelper.shortToast(mBaseActivity(), "请打开定位权限后再使用")
                }
            })
    }

    /**
     * Shows the device's newest last known position and its address from the platform geocoder,
     * and keeps address, provinceName, cityName, adName, lat and lng for the result.
     */
    @SuppressLint("MissingPermission")
    private fun showLocation() {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the cached fix from each enabled provider and keeps the newest by time. No fresh
        // fix is requested, so the result is null when no provider has a cached one.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        if (location == null) {
            findViewById<TextView>(R.id.contentText)?.text = "未能获取当前位置"
            return
        }
        // Coordinates are stored as strings, so a latitude of 31.23 is stored as "31.23".
        resultIntent.putExtra("lat", location.latitude.toString())
        resultIntent.putExtra("lng", location.longitude.toString())
        // Any geocoder exception gives null. In that case no address extras are set and the screen
        // shows raw coordinates.
        val address = try {
            Geocoder(this, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        if (address != null) {
            resultIntent.putExtra("address", address.getAddressLine(0))
            resultIntent.putExtra("provinceName", address.adminArea)
            resultIntent.putExtra("cityName", address.locality)
            resultIntent.putExtra("adName", address.subLocality)
        }
        // Without an address, the text reads like "31.23,121.47".
        findViewById<TextView>(R.id.contentText)?.text = address?.getAddressLine(0) ?: "${location.latitude},${location.longitude}"
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_a_map_location
    }


}
