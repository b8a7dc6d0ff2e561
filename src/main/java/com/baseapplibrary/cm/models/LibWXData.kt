/*
 * Holds the server's WeChat configuration answer; data, and the app_id inside it, stay null until
 * filled.
 */
package com.baseapplibrary.cm.models

/** 服务器下发的微信配置 */
class LibWXData {
    var code = 0
    var message = ""
    var data: DataBean? = null

    class DataBean {
        var app_id: String? = null
    }
}
