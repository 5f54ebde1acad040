package com.draderia.activity

import com.map.activity.AMapLocationActivity

/** The shop location choice is the location screen. */
typealias NearShopMapActivity = AMapLocationActivity
