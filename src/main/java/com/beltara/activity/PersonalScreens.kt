package com.beltara.activity

import com.base.TitleBarActivity

// Screens opened from the tabs, rows and buttons; each shows its title bar.
class FeedBackActivity : TitleBarActivity("意见反馈")

class MessageActivity : TitleBarActivity("消息中心")

class MyCollectionActivity : TitleBarActivity("我的收藏")

class MyTeamActivity : TitleBarActivity("我的团队")

class SetActivity : TitleBarActivity("设置")

class SharePosterActivity : TitleBarActivity("分享海报")

class WithdrawalActivity : TitleBarActivity("提现")
