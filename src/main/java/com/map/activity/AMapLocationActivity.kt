package com.map.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.ntsshop.taobaoke.R

class AMapLocationActivity : BaseActivity() {
    companion object {
        /**
         * Set in initView, so it holds the most recently created instance; reading it before any
         * instance has been created throws.
         */
        lateinit var mActivity: AMapLocationActivity
    }

    private var getShowBack = "show"//显示返回箭头
    private var getTitle = "位置选择"







    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()

        }
    }

    override fun initData() {

        // An absent or empty extra keeps the default "show", so the back arrow stays visible
        // unless the caller passes a different non-empty value.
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

        // Same rule for the title: an empty extra keeps the default text.
        if (!TextUtils.isEmpty(
                intent.getStringExtra("title")
            )
        ) {
            getTitle = intent.getStringExtra("title")!!
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_a_map_location
    }


}
