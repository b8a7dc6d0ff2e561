package com.valtarex.config

import com.valtarex.baseview.BaseApplication
import com.valtarex.utils.SharedPrefs

/** The user's app-wide choices, kept in the app's settings file. */
object ConfigManager {
    /** whether the user agreed to the privacy terms */
    @JvmStatic fun setPrivacyAgreed(agreed: Boolean) =
        SharedPrefs.getInstance(BaseApplication.getContext()).put("SP_PrivacyAgreed", agreed)
}
