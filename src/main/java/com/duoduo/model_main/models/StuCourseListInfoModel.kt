/*
 * Describes the course-list response, with data as a list of DataBean. Every field is nullable, so
 * a missing JSON key leaves null, and readers fall back to "" or skip.
 */
package com.duoduo.model_main.models

import com.valtarex.baseview.BaseNetModel

/** The student's courses at a school: one course account each, with its school, classes and next class time. */
class StuCourseListInfoModel : BaseNetModel<List<StuCourseListInfoModel.DataBean>>() {
    /**
     * One course entry. ClassSelectView reads its account to build the title and to match the
     * stored choice.
     */
    class DataBean {
        var schoolId: String? = null
        var schoolName: String? = null
        var mechanismId: String? = null
        var mechanismNickName: String? = null
        var account: AccountBean? = null
        var nextClassTime: NextClassTimeBean? = null
    }

    /** 课程账户：payStatus 1 未交费，3 已退费；课时 totalNumber，已上 usedNumber，缺勤 leaveNum */
    class AccountBean {
        /**
         * ClassSelectView compares this with the account id stored for the school to decide which
         * course is checked.
         */
        var accountId: String? = null
        var category: String? = null
        var courseType: String? = null
        var courseName: String? = null
        var payStatus: Int? = null
        var totalNumber: Int? = null
        var usedNumber: Int? = null
        var leaveNum: Int? = null
        /**
         * These are the ClassBean entries that SStuDataClassAdp shows by name.
         */
        var classList: List<ClassBean>? = null
    }

    class ClassBean {
        var classId: String? = null
        var className: String? = null
    }

    class NextClassTimeBean {
        var text: String? = null
    }
}
