/*
 * Keeps one timestamp for every caller, so a tap on one button soon after a tap on another also
 * counts as fast. The first call ever returns false, and elapsedRealtime ignores wall-clock
 * changes.
 */
package com.baseapplibrary.utils

import android.os.SystemClock

/** Tells a repeated tap from a new one. */
object ClickUtils {
    private var lastClickTime = 0L

    /** True when the previous call came less than intervalMs ago (the tap is then ignored). */
    @JvmStatic
    fun isFastClick(intervalMs: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClickTime != 0L && now - lastClickTime < intervalMs
        lastClickTime = now
        return fast
    }
}
