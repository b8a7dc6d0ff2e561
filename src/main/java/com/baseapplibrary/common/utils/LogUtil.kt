package com.baseapplibrary.common.utils

import android.util.Log

object LogUtil {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
