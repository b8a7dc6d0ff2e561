/*
 * Serializable mutable holder of user strings, all empty by default.
 */
package com.valtarex.model

import java.io.Serializable

class BaseUserInfoModel(
    var userId: String = "",
    var headerUrl: String = "",
    var userName: String = "",
    var userInfo: String = "",
    var extra: String = "",
    var key: String = ""
) : Serializable
