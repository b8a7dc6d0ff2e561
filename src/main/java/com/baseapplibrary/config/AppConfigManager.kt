/*
 * Reads app settings through one shared instance. curProjectId, and its alias currentProjectId,
 * come fresh from UserInfoUtil on each access. wdM_WeChat_AppID reads the wechat_app_id string
 * resource through the application context each time.
 */
package com.baseapplibrary.config

import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseApplication
import mcom.jduo.R

/** 应用配置：当前机构（项目）id，微信 AppID（资源 wechat_app_id） */
class AppConfigManager private constructor() {
    val curProjectId: String get() = UserInfoUtil.getInstance().getUserMechanismId()
    val currentProjectId: String get() = curProjectId
    val wdM_WeChat_AppID: String get() = BaseApplication.getContext().getString(R.string.wechat_app_id)

    companion object {
        private val instance = AppConfigManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
