/*
 * Refreshes the stored user info and fetches the WeChat AppID that the server configures. loadData
 * saves a new profile only when the answer has data and ignores failures, so the old profile
 * stays. fetchWxAppId reports to the caller's callback and succeeds only with code 0 and non-null
 * data.
 */
package com.talvalio.manager_common

import com.baseapplibrary.cm.models.LibWXData
import com.valtarex.UserInfoUtil
import com.valtarex.model.NewUserDataBean
import com.valtarex.net.ApiClient

/** 主页数据：刷新时重新拉取用户信息（会员天数等），以及服务器配置的微信 AppID */
class MainDataManager {

    interface WxAppIdCallback {
        fun onFailed(failMsg: String)
        fun onSuccess(data: LibWXData.DataBean)
    }

    fun loadData() {
        val ui = UserInfoUtil.getInstance()
        ApiClient.request("/user/info", mapOf("UserId" to ui.userId, "token" to ui.getUserIntlToken()), { m: NewUserDataBean ->
            if (m.data != null) ui.saveUserInfo(m.data)
        }, { _, _ -> })
    }

    fun fetchWxAppId(callback: WxAppIdCallback) {
        ApiClient.request("/config/wx", emptyMap<String, String>(), { m: LibWXData ->
            val data = m.data
            if (m.code == 0 && data != null) callback.onSuccess(data) else callback.onFailed(m.message)
        }, { _, msg -> callback.onFailed(msg) })
    }
}
