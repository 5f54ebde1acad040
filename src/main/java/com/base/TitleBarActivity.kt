package com.base

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ntsshop.taobaoke.R

/**
 * A screen with the title bar only: the showBack extra ("show" by default) shows the back arrow,
 * and a non-empty title extra replaces the default title.
 */
open class TitleBarActivity(private var getTitle: String) : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_title_bar
    }

    override fun initView() {
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener { finish() }
    }

    override fun initData() {
        val showBack = if (TextUtils.isEmpty(intent.getStringExtra("showBack"))) "show" else intent.getStringExtra("showBack")
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = if ("show" == showBack) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")!!
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
    }
}
