package com.tiktok.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class TikTokActivity : TitleBarActivity("抖音")
