package com.taoshop.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class CollectCouponsActivity : TitleBarActivity("领券记录")

class DiyActivity : TitleBarActivity("专题")

class TaoShopCommodityDetailActivity : TitleBarActivity("商品详情")

class TaoShopCommodityListActivity : TitleBarActivity("商品列表")

class TaoShopOrderActivity : TitleBarActivity("淘宝订单")

class TaoShopSearchActivity : TitleBarActivity("搜索")

class TaoShopSearchResultActivity : TitleBarActivity("搜索结果")

class TaoShopActivity : TitleBarActivity("淘宝") {
    override fun initView() {
        mActivity = this
    }

    /** Shows the screen's data again when its tab is chosen. */
    fun refreshData() {
        initData()
    }

    companion object {
        lateinit var mActivity: TaoShopActivity
    }
}
