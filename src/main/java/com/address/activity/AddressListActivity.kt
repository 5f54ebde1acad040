package com.address.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class AddressListActivity : TitleBarActivity("收货地址")
