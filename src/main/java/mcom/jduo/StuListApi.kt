/*
 * Sends the given query to the student star list endpoint and passes the parsed page to ok, or a
 * code and message to fail.
 */
package mcom.jduo

import com.valtarex.net.ApiClient
import mcom.jduo.bean.StuListModel

/** The star records of the Stars page's tabs. */
object StuListApi {
    fun requestStuList(params: HashMap<String, String>, ok: (StuListModel) -> Unit, fail: (Int, String) -> Unit) =
        ApiClient.request("/student/star/list", params, ok, fail)
}
