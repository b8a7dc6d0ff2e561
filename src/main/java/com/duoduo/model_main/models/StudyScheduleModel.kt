/*
 * Describes the schedule response. StudyScheduleFrag turns each DataBean into a row.
 */
package com.duoduo.model_main.models

import com.valtarex.baseview.BaseNetModel

/** A course account's lessons; status 0 未上课，1 已上课，2 请假，3 缺勤 (R.array.study_lesson_status). */
class StudyScheduleModel : BaseNetModel<List<StudyScheduleModel.DataBean>>() {
    class DataBean {
        var classId: String? = null
        var className: String? = null
        var lessonName: String? = null
        var teacherName: String? = null
        /**
         * Passed to Date(long) as milliseconds. The default of 0 formats as the epoch.
         */
        var startTime: Long = 0
        var endTime: Long = 0
        /**
         * Used as an index into the status strings. Values outside the array give an empty tag.
         */
        var status: Int = 0
    }
}
