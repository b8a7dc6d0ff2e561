/*
 * Holds the list answer's code, message and items. data stays null when the answer has none.
 */
package com.valtarex.model

/** 推荐学习列表（分页） */
class RecommendStudyListBean {
    var code = 0
    var message = ""
    var data: List<DataBean>? = null

    class DataBean {
        var id = 0
        var title: String? = null
        var cover_url = ""
    }
}
