package com.ralvevio.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class RalveVioActivity : TitleBarActivity("积分商城")

/** Opened with a status extra: 0 to 3. */
class RalveVioOrderActivity : TitleBarActivity("积分订单")

/** Opened with the item as the "data" extra. */
class RalveVioConfirmOrderActivity : TitleBarActivity("确认订单")

class RalveVioCommodityListActivity : TitleBarActivity("商品列表") {
    override fun initView() {
        mActivity = this
    }

    companion object {
        lateinit var mActivity: RalveVioCommodityListActivity
    }
}
