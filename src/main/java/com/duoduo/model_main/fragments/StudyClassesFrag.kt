/*
 * Loads the details of the classes set through updateClassList and turns each one into a row. The
 * row has no tag and four lines: teacher, time, room and student count.
 */
package com.duoduo.model_main.fragments

import com.duoduo.model_main.R
import com.duoduo.model_main.StuCourseRepository
import com.duoduo.model_main.adapter.StudyRowsAdp

/** 班级：the details of the bound course's classes. */
class StudyClassesFrag : StudyListFrag() {
    private var classIds: List<String> = emptyList()

    fun updateClassList(classIds: List<String>) {
        this.classIds = classIds
        reload()
    }

    override fun load(onRows: (() -> List<StudyRowsAdp.Row>) -> Unit, onFail: (String) -> Unit) {
        // The ids are sent as one comma-joined value; for example ["7", "9"] becomes "7,9". An
        // empty list sends "".
        StuCourseRepository.fetchClassList(hashMapOf("ClassIds" to classIds.joinToString(",")), { model ->
            onRows {
                val res = mContext.resources
                (if (model.code == 0) model.data.orEmpty() else emptyList()).map {
                    StudyRowsAdp.Row(
                        it.className ?: "", "", listOf(
                            res.getString(R.string.study_class_teacher, it.teacherName ?: ""),
                            res.getString(R.string.study_class_time, it.classTime ?: ""),
                            res.getString(R.string.study_class_room, it.roomName ?: ""),
                            res.getString(R.string.study_class_students, it.studentNum)
                        )
                    )
                }
            }
        }, { _, msg -> onFail(msg) })
    }
}
