package com.briletra.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class PrivilegeActivity : TitleBarActivity("特权")
