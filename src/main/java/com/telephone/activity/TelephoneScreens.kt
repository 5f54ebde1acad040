package com.telephone.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class TelePhoneActivity : TitleBarActivity("拨号")

class PhoneBillRechargeActivity : TitleBarActivity("话费充值")
