/*
 * Parses a reply whose data is a list of records, each with an id, title, signed star count and
 * creation time text.
 */
package mcom.jduo.bean

import com.valtarex.baseview.BaseNetModel

/** One page of a student's star records of one type; the next page starts after the last record's id. */
class StuListModel : BaseNetModel<List<StuListModel.DataBean>>() {
    class DataBean {
        var id: String? = null
        var title: String? = null
        var number: Int = 0
        var createTime: String? = null
    }
}
