/*
 * Holds one LoginHelper, whose logout clears the user data through UserInfoUtil.
 */
package com.valtarex.net

import com.valtarex.UserInfoUtil

/** 登录状态 */
class LoginHelper private constructor() {

    /** 退出登录：清除本地的登录令牌和用户资料 */
    fun logout() {
        UserInfoUtil.instance.clearUserData()
    }

    companion object {
        private val instance = LoginHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
