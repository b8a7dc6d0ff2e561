/*
 * Compares calendar dates, not 24-hour spans: 23:59 yesterday and 00:01 today are two minutes
 * apart, yet isToday returns false.
 */
package com.zalrabex.bl.utils

import java.util.Calendar

object TimeUtils {
    /** Whether the time (ms) falls on today's date, in the device's time zone. */
    @JvmStatic
    fun isToday(millis: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }
}
