// Stand-in for the live-streaming cloud SDK (a vendor service that can't be had here): init() only
// records that the app started it; the live screens run without it.
package com.zebrageek.zgtclive.manager

class LiveSdkManager private constructor() {
    var isInitialized = false
        private set

    fun init() {
        isInitialized = true
    }

    companion object {
        private val instance = LiveSdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
