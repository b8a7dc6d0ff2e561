/*
 * Response model for a paged list. BaseNetModel carries a DataBean with the paging counters and
 * the item list, and each ListBean is one item. Gson's @SerializedName binds the capitalized JSON
 * keys to the camel-case fields.
 */
package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ClassroomAlbumBean : BaseNetModel<ClassroomAlbumBean.DataBean>(), Serializable {
    /**
     * Keys missing from the JSON keep these defaults: zero for the counters and null for the list.
     */
    class DataBean : Serializable {
        @SerializedName("Page") var page = 0
        @SerializedName("Limit") var limit = 0
        @SerializedName("Skip") var skip = 0
        @SerializedName("Nums") var nums = 0
        @SerializedName("TotalPage") var totalPage = 0
        /**
         * Null when the response has no List key, so readers must handle null as well as empty.
         */
        @SerializedName("List") var list: List<ListBean>? = null
    }
    class ListBean : Serializable {
        @SerializedName("Id") var id = ""
        @SerializedName("SchoolId") var schoolId = ""
        @SerializedName("ClassId") var classId = ""
        @SerializedName("DataType") var dataType = ""
        @SerializedName("FileType") var fileType = ""
        @SerializedName("StudentId") var studentId = ""
        @SerializedName("Title") var title = ""
        @SerializedName("ClassName") var className = ""
        @SerializedName("SchoolName") var schoolName = ""
        @SerializedName("DataId") var dataId = ""
        @SerializedName("GrowUpType") var growUpType = ""
        /**
         * Held as text rather than a boolean, so callers compare the string.
         */
        @SerializedName("IsShowSchoolName") var isShowSchoolName = ""
        @SerializedName("DataJoinId") var dataJoinId = ""
        @SerializedName("DataJoinTable") var dataJoinTable = ""
        @SerializedName("GrowUpTypeDescribe") var growUpTypeDescribe = ""
        @SerializedName("FileUrl") var fileUrl = ""
        @SerializedName("DataTable") var dataTable = ""
        @SerializedName("CreateAt") var createAt: Long = 0
        @SerializedName("CreateTime") var createTime: Long = 0
        /**
         * Has no annotation, so with Gson's default naming it binds to the JSON key mechanism_id
         * exactly.
         */
        var mechanism_id = 0
        @SerializedName("FileSize") var fileSize: Long = 0
        @SerializedName("FileTime") var fileTime: Long = 0
    }
}
