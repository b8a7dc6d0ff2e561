package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import java.io.Serializable

class HomeSchoolListBean : BaseNetModel<MutableList<HomeSchoolListBean.DataBean>>(), Serializable {
    /**
     * Every nested class is Serializable too, because Java serialization throws
     * NotSerializableException on any reachable object that isn't.
     */
    class DataBean : Serializable {
        /**
         * These lists stay null when unset, unlike the strings, which default to empty.
         */
        var ClassTimeTableList: MutableList<ClassTimeTableBean>? = null
        var HomeWorkList: MutableList<HomeWorkBean>? = null
        var SchoolStudentId: String = ""
        var SchoolId: String = ""
        var SchoolName: String = ""
        var XuFeiTitle: String = ""
    }

    class HomeWorkBean : Serializable {
        var HomeWorkId: String = ""
        var ClassId: String = ""
        var HomeWorkName: String = ""
    }

    class ClassTimeTableBean : Serializable {
        var StartTime: Long = 0
        var IsLive = 0
        var ClassTimeTableId: String = ""
        var TableName: String = ""
        var LiveStatus = 0
        var LiveId: String = ""
    }
}
