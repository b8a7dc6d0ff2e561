/*
 * Loads the lessons for the account and classes set through updateSchedule. Each lesson becomes a
 * row: its name, a status tag, a time line and a class-and-teacher line.
 */
package com.duoduo.model_main.fragments

import com.duoduo.model_main.R
import com.duoduo.model_main.StuCourseRepository
import com.duoduo.model_main.adapter.StudyRowsAdp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 课表：the lessons of the bound course account in its classes, by time. */
class StudyScheduleFrag : StudyListFrag() {
    private var accountId = ""
    private var classIds: List<String> = emptyList()

    fun updateSchedule(accountId: String, classIds: List<String>) {
        this.accountId = accountId
        this.classIds = classIds
        reload()
    }

    override fun load(onRows: (() -> List<StudyRowsAdp.Row>) -> Unit, onFail: (String) -> Unit) {
        // The ids go as one comma-joined value. An empty list or accountId sends "".
        val params = hashMapOf("AccountId" to accountId, "ClassIds" to classIds.joinToString(","))
        StuCourseRepository.fetchSchedule(params, { model ->
            onRows {
                val status = mContext.resources.getStringArray(R.array.study_lesson_status)
                // Locale.CHINA sets the language of the weekday name that E produces. The start
                // time gets date, weekday and time, while the end time gets only hours and
                // minutes.
                val day = SimpleDateFormat("yyyy-MM-dd E HH:mm", Locale.CHINA)
                val hour = SimpleDateFormat("HH:mm", Locale.CHINA)
                (if (model.code == 0) model.data.orEmpty() else emptyList()).map {
                    StudyRowsAdp.Row(
                        it.lessonName ?: "", status.getOrElse(it.status) { "" },
                        listOf(day.format(Date(it.startTime)) + "-" + hour.format(Date(it.endTime)), "${it.className ?: ""}  ${it.teacherName ?: ""}")
                    )
                }
            }
        }, { _, msg -> onFail(msg) })
    }
}
