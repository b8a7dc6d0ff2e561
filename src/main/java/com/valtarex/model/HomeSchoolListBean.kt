/*
 * Models a network response whose payload, through the generic BaseNetModel, is a mutable list of
 * DataBean, one per school record. Each DataBean nests optional timetable and homework lists.
 * Every nested class is Serializable so the whole object graph can be serialized together.
 */
package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HomeSchoolListBean : BaseNetModel<MutableList<HomeSchoolListBean.DataBean>>(), Serializable {
    class DataBean : Serializable {
        /**
         * Nullable, unlike the String fields, so a list absent from the JSON stays null rather
         * than empty, and callers must null-check it.
         */
        @SerializedName("ClassTimeTableList") var classTimeTableList: MutableList<ClassTimeTableBean>? = null
        @SerializedName("HomeWorkList") var homeWorkList: MutableList<HomeWorkBean>? = null
        @SerializedName("SchoolStudentId") var schoolStudentId: String = ""
        @SerializedName("SchoolId") var schoolId: String = ""
        @SerializedName("SchoolName") var schoolName: String = ""
        @SerializedName("XuFeiTitle") var xuFeiTitle: String = ""
    }

    class HomeWorkBean : Serializable {
        @SerializedName("HomeWorkId") var homeWorkId: String = ""
        @SerializedName("ClassId") var classId: String = ""
        @SerializedName("HomeWorkName") var homeWorkName: String = ""
    }

    class ClassTimeTableBean : Serializable {
        /**
         * Defaults to 0 when the key is absent, because Gson keeps the property initializers set
         * by the implicit no-arg constructor.
         */
        @SerializedName("StartTime") var startTime: Long = 0
        @SerializedName("IsLive") var isLive = 0
        @SerializedName("ClassTimeTableId") var classTimeTableId: String = ""
        @SerializedName("TableName") var tableName: String = ""
        @SerializedName("LiveStatus") var liveStatus = 0
        @SerializedName("LiveId") var liveId: String = ""
    }
}
