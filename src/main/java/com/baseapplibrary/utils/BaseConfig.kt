/*
 * One process-wide object holding plain in-memory vars, so every value resets when the process
 * restarts. statusBarHeight is read from StatusBarUtils once, when BaseConfig is first used.
 */
package com.baseapplibrary.utils

import com.zalrabex.bl.utils.StatusBarUtils

/** App-wide state: the jump parameters an outside link brings (the home page handles them once, then clears them), sizes, the floating player. */
object BaseConfig {
    var jumpType = ""
    var jumpParam = ""
    var jumpParam2 = ""
    var jumpTag = ""
    var jumpUrl = ""
    var webUrl = ""

    /** whether the floating video player is playing */
    @JvmField var isFloatPlaying = false

    /** the status bar's height in px, as measured at the app's start */
    @JvmField var statusBarHeight = StatusBarUtils.statusBarHeight
}
