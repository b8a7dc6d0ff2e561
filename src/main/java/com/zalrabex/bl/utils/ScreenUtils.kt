/*
 * Returns the screen width and the status bar height in pixels; the height is 0 if the platform
 * dimension is not found.
 */
package com.zalrabex.bl.utils

import android.content.Context

object ScreenUtils {
    @JvmStatic fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
