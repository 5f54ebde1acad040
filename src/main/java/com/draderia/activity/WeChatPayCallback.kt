package com.draderia.activity

/** The in-store payment reports its WeChat result the same way as the privilege purchase. */
typealias WeChatPayCallback = com.briletra.activity.WeChatPayCallback
