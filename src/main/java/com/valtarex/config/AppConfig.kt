package com.valtarex.config

import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseApplication

/** The app's fixed settings: preference keys, its id, the key of the home fragment's tag. */
object AppConfig {
    /** preference key of the IM login token */
    val sp_user_im_token = "SP_UserImToken"

    /** the app's id: its package name */
    @JvmStatic fun getAppId(): String = BaseApplication.getContext().packageName

    /** the key the home (Find) fragment's tag is made from */
    @JvmStatic fun getMainTag(): String = "MainFind"

    /** the signed-in user's id */
    @JvmStatic fun getUserId(): String = UserInfoUtil.instance.getUserId()
}
