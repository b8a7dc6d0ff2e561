/*
 * Parses the star answer into nullable fields, so a missing total or list stays null rather than
 * becoming zero or empty.
 */
package com.valtarex.model

import com.valtarex.baseview.BaseNetModel

/** The student's stars at one school: the total and the count of each type (1 deducted, 2 added, 3 live, 4 class, 5 homework). */
class StuInfoModel : BaseNetModel<StuInfoModel.DataBean>() {
    class DataBean {
        var starNumberTotal: Int? = null
        var starNumberArr: List<StarNumberBean>? = null
    }

    class StarNumberBean {
        var typeId: String? = null
        var number: Int? = null
    }
}
