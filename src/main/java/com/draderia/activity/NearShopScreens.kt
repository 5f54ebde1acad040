package com.draderia.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class NearShopActivity : TitleBarActivity("附近商家")

class NearShopMerchantListActivity : TitleBarActivity("商家列表")

class NearShopMerchantDetailsActivity : TitleBarActivity("商家详情")

/** Opened with a status extra: 0 to 3. */
class NearShopOrderActivity : TitleBarActivity("商家订单")
