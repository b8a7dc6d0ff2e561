package com.duoduo.model_main

import com.duoduo.model_main.models.StuCourseListInfoModel
import com.duoduo.model_main.models.StudyClassModel
import com.duoduo.model_main.models.StudyScheduleModel
import com.valtarex.net.ApiClient

/** The study page's requests, over the app's API. */
object StuCourseRepository {
    /** 学员在校区的课程 {UserId, SchoolId} */
    fun fetchCourseList(params: Map<String, String>, onSuccess: (StuCourseListInfoModel) -> Unit, onFail: (Int, String) -> Unit) =
        ApiClient.request("/study/course/list", params, onSuccess, onFail)

    /** 课程账户的课表 {AccountId, ClassIds（逗号分隔）} */
    fun fetchSchedule(params: Map<String, String>, onSuccess: (StudyScheduleModel) -> Unit, onFail: (Int, String) -> Unit) =
        ApiClient.request("/study/schedule/list", params, onSuccess, onFail)

    /** 班级详情 {ClassIds（逗号分隔）} */
    fun fetchClassList(params: Map<String, String>, onSuccess: (StudyClassModel) -> Unit, onFail: (Int, String) -> Unit) =
        ApiClient.request("/study/class/list", params, onSuccess, onFail)
}
