package com.baseapplibrary.common.utils

import android.util.Log

/**
 * Thin wrappers over android.util.Log: e and i keep the caller's tag, d logs at debug level under
 * the fixed tag "LogUtil", and log logs at debug level under the caller's tag.
 */
object LogUtil {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun d(msg: String) {
        Log.d("LogUtil", msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
