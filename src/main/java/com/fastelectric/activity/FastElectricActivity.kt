package com.fastelectric.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class FastElectricActivity : TitleBarActivity("快速充电")
