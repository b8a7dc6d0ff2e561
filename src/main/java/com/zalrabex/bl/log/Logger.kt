/*
 * Every method forwards straight to android.util.Log at debug, verbose, info, warn or error level.
 * d, debug and log are aliases, and so are e and error. @JvmStatic lets Java callers use them as
 * static methods.
 */
package com.zalrabex.bl.log

import android.util.Log

/**
 * Logcat wrapper; the one-argument forms log under [TAG].
 */
object Logger {
    private const val TAG = "Jduo"

    @JvmStatic fun d(msg: String) { Log.d(TAG, msg) }
    @JvmStatic fun debug(msg: String) { Log.d(TAG, msg) }
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun log(msg: String) { Log.d(TAG, msg) }
    @JvmStatic fun log(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun verbose(tag: String, msg: String) { Log.v(tag, msg) }
    @JvmStatic fun info(msg: String) { Log.i(TAG, msg) }
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun warn(tag: String, msg: String) { Log.w(tag, msg) }
    @JvmStatic fun e(tag: String, msg: String) { Log.e(tag, msg) }
    @JvmStatic fun error(tag: String, msg: String) { Log.e(tag, msg) }
}
