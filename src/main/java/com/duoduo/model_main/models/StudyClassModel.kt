/*
 * Describes the class-details response. StudyClassesFrag turns each DataBean into a row.
 */
package com.duoduo.model_main.models

import com.valtarex.baseview.BaseNetModel

/** The details of classes. */
class StudyClassModel : BaseNetModel<List<StudyClassModel.DataBean>>() {
    class DataBean {
        var classId: String? = null
        var className: String? = null
        var teacherName: String? = null
        var classTime: String? = null
        var roomName: String? = null
        /**
         * This field is not nullable, so a missing count shows as 0.
         */
        var studentNum: Int = 0
    }
}
