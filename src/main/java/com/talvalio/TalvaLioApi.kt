package com.talvalio

import com.android.volley.VolleyError
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.model.RecommendStudyListBean
import com.valtarex.net.ApiClient

/** 发现页接口 */
object TalvaLioApi {
    /** 发现页主数据（栏目顺序 sort_list 和各栏目） */
    fun requestMainData(params: MutableMap<String, String>, ok: (LibFragMainOne) -> Unit, fail: (VolleyError) -> Unit) =
        ApiClient.request("/find/main", params, ok) { _, msg -> fail(VolleyError(msg)) }

    /** 推荐学习，按 page 分页 */
    fun requestRecommendList(params: MutableMap<String, String>, ok: (RecommendStudyListBean) -> Unit, fail: (VolleyError) -> Unit) =
        ApiClient.request("/find/recommend", params, ok) { _, msg -> fail(VolleyError(msg)) }
}
