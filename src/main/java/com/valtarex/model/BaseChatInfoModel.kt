/*
 * Serializable mutable holder of user, group, time and key values; every field has a default, so
 * it can be built without arguments.
 */
package com.valtarex.model

import java.io.Serializable

class BaseChatInfoModel(
    var userId: String = "",
    var headerUrl: String = "",
    var userName: String = "",
    var userInfo: String = "",
    var time: Long = 0,
    var groupId: String = "",
    var groupType: String = "",
    var key: String = ""
) : Serializable
