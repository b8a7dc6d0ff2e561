/*
 * Fetches the current user by sending the stored user id and token to /user/info.
 */
package com.valtarex.net

import com.valtarex.UserInfoUtil
import com.valtarex.model.UserInfoModel

/** 用户信息接口：按保存的登录令牌取当前用户 */
object UserInfoApi {
    fun getUserInfo(onSuccess: (UserInfoModel) -> Unit, onError: (Int, String) -> Unit) {
        val user = UserInfoUtil.instance
        // Values are read from UserInfoUtil at call time, so a call made after logout sends
        // whatever the cleared store returns.
        val params = hashMapOf("UserId" to user.getUserId(), "token" to user.getUserIntlToken())
        ApiClient.request("/user/info", params, onSuccess, onError)
    }
}
