/*
 * Holds the ids and tokens of the user answer inside BaseNetModel's envelope.
 */
package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import java.io.Serializable

/** The user answer whose data UserInfoUtil.updateUserJson stores (tokens, ids, phone). */
class UserInfoModel : BaseNetModel<UserInfoModel.DataBean>(), Serializable {
    class DataBean : Serializable {
        /**
         * Every field defaults to an empty string, not null.
         */
        var uid = ""
        var newUserId = ""
        var accessToken = ""
        var jpToken = ""
        var phpToken = ""
        var wxOpenId = ""
        var phone = ""
    }
}
