/*
 * Network response model whose data is a ListBean. It holds a nullable list of phone entries, each
 * an integer id and a phone string.
 */
package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import java.io.Serializable

class AssociationPhoneBean : BaseNetModel<AssociationPhoneBean.ListBean>(), Serializable {
    class ListBean : Serializable {
        public var joinPhoneList: List<DataBean>? = null
    }
    class DataBean : Serializable {
        var joinPhoneId = 0
        var phone: String = ""
    }
}
