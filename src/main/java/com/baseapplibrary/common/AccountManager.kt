/*
 * Exposes the signed-in account through one shared instance. Each property reads UserInfoUtil
 * again on every access, so nothing is cached here and changes made there show at once.
 */
package com.baseapplibrary.common

import com.valtarex.UserInfoUtil

/** 当前账号（登录信息存在 UserInfoUtil） */
class AccountManager private constructor() {
    val token: String get() = UserInfoUtil.getInstance().userJpToken
    val userId: String get() = UserInfoUtil.getInstance().userId
    val schoolIds: String get() = UserInfoUtil.getInstance().learnSelectSchoolId

    companion object {
        private val instance = AccountManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
