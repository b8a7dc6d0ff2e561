/*
 * Requests the user's profile with the stored user id and token. When the reply has data, it saves
 * the profile and then calls onSuccess.
 */
package mcom.jduo.account.login

import android.content.Context
import com.valtarex.UserInfoUtil
import com.valtarex.model.NewUserDataBean
import com.valtarex.net.ApiClient
import com.zalrabex.bl.utils.ToastUtils

/** 账号登录：用保存的登录令牌登录账号，保存账号资料（姓名、头像、会员天数……）后回调 */
object AccountLoginHelper {

    interface LoginCallback {
        fun onSuccess()
    }

    @JvmStatic
    fun startLogin(context: Context, callback: LoginCallback) {
        val user = UserInfoUtil.instance
        val params = hashMapOf("UserId" to user.getUserId(), "token" to user.getUserIntlToken())
        ApiClient.request<NewUserDataBean>("/user/info", params, { model ->
            if (model.data != null) {
                user.saveUserInfo(model.data)
                callback.onSuccess()
            } else {
                ToastUtils.show(model.message)
            }
        }, { _, msg -> ToastUtils.show(msg) })
    }
}
