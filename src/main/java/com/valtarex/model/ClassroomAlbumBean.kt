package com.valtarex.model

import com.valtarex.baseview.BaseNetModel
import java.io.Serializable

class ClassroomAlbumBean : BaseNetModel<ClassroomAlbumBean.DataBean>(), Serializable {
    class DataBean : Serializable {
        var Page = 0
        var Limit = 0
        var Skip = 0
        var Nums = 0
        var TotalPage = 0
        /**
         * This is null until set, so callers must handle a missing list as well as an empty page.
         */
        var List: List<ListBean>? = null
    }
    class ListBean : Serializable {
        var Id = ""
        var SchoolId = ""
        var ClassId = ""
        var DataType = ""
        var FileType = ""
        var StudentId = ""
        var Title = ""
        var ClassName = ""
        var SchoolName = ""
        var DataId = ""
        var GrowUpType = ""
        var IsShowSchoolName = ""
        var DataJoinId = ""
        var DataJoinTable = ""
        var GrowUpTypeDescribe = ""
        var FileUrl = ""
        var DataTable = ""
        /**
         * Numeric fields default to zero, and string fields default to empty text.
         */
        var CreateAt: Long = 0
        var CreateTime: Long = 0
        var mechanism_id = 0
        var FileSize: Long = 0
        var FileTime: Long = 0
    }
}
