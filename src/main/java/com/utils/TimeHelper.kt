package com.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeHelper {
    /** Unix seconds as year-month-day, e.g. "1767225600" gives "2026-01-01" in UTC+8. */
    fun timeYMDs(seconds: String): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds.toLong() * 1000))
    }
}
