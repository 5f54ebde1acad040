/*
 * Base of every screen in the app. Each creation first records the app's package in GlobalData and
 * starts the xUtils helper with the application. It then builds the screen through the subclass
 * hooks.
 */
package com.base

import android.app.Activity
import android.os.Bundle
import com.jiameng.data.GlobalData
import org.xutils.x

/** Sets getLayoutResource() as content, then runs initView, setListener and initData in order. */
abstract class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalData.getInstance().init(this)
        x.Ext.init(application)
        // The layout is set before the hooks run, because their findViewById calls need its views.
        setContentView(getLayoutResource())
        initView()
        setListener()
        initData()
    }

    abstract fun getLayoutResource(): Int

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()

    fun mBaseActivity(): Activity {
        return this
    }
}
