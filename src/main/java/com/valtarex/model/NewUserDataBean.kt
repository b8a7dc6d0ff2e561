/*
 * Wraps the login user data in BaseNetModel's envelope. Both levels are Serializable, so the bean
 * can be passed as a Serializable.
 */
package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import java.io.Serializable

/** The student's data that UserInfoUtil.saveUserInfo stores at login. */
class NewUserDataBean : BaseNetModel<NewUserDataBean.DataBean>(), Serializable {
    class DataBean : Serializable {
        var uid = ""
        var email: String? = null
        var phone = ""
        var name: String? = null
        var headImage: String? = null
        var birthday: String? = null
        var studentNumber: String? = null
        var sex: String? = null
        var status = 0
        var mechanismId: String? = null
        var mechanismName: String? = null
        var jpUserId: String? = null
        var isJoinUser = 0
        /**
         * A val with no setter, so only a reflective parser such as Gson can fill it. It stays
         * null when the answer has no list.
         */
        val cpVipList: List<CpVipBean>? = null
    }

    /** The VIP state of one enterprise. */
    class CpVipBean : Serializable {
        var enterpriseId = ""
        var vipSurplus = 0
        var coin = 0
        var vipExpiryTime = ""
    }
}
