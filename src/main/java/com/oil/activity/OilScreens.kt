package com.oil.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class OilActivity : TitleBarActivity("加油")

class MyOilCardActivity : TitleBarActivity("我的油卡")
