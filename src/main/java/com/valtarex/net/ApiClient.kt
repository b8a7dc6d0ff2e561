/*
 * Sends form POSTs to the API server through one Volley queue and parses each answer with Gson
 * into the type that the caller's success lambda names. Each named call fixes a path and passes
 * its params and callbacks on. The reified request turns the lambda's type into a Gson Type. The
 * core request builds the Volley request and routes parse failures to the failure lambda.
 */
package com.valtarex.net

import com.android.volley.RequestQueue
import com.baseapplibrary.cm.models.MainMineAdModel
import com.valtarex.baseview.BaseNetModel
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.StringRequest
import com.baseapplibrary.cm.models.MainFragLiveDataModel
import com.baseapplibrary.cm.models.MainFragLiveSliderImageModel
import com.google.gson.Gson
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.model.HomeSchoolListBean
import com.google.gson.reflect.TypeToken
import com.valtarex.model.StuInfoModel
import java.lang.reflect.Type

/**
 * The app's API calls. Each one is a line over [request], e.g.
 * `fun requestSchoolList(params: HashMap<String, String>, ok: (HomeSchoolListBean) -> Unit, fail: (Int, String) -> Unit) = request("/school/list", params, ok, fail)`.
 */
object ApiClient {
    val gson = Gson()
    /**
     * Built and started on the first request. NoCache means every call goes to the network.
     */
    private val queue: RequestQueue by lazy { RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() } }

    /**
     * POSTs params (form-encoded) to ApiHost.url(false) + path and hands the answer, parsed as [type], to
     * onSuccess on the main thread. A transport error, an HTTP error or an unreadable answer goes to
     * onFail(code, msg), code being the HTTP status or -1.
     */
    fun <T> request(path: String, params: Map<String, *>, type: Type, onSuccess: (T) -> Unit, onFail: (Int, String) -> Unit) {
        val req = object : StringRequest(Method.POST, ApiHost.url(false) + path, { body ->
            val model = try { gson.fromJson<T>(body, type) } catch (e: RuntimeException) { null }
            // An empty body parses to null and a malformed one throws. Both end as onFail(-1, ...)
            // with the raw body in the message.
            if (model != null) onSuccess(model) else onFail(-1, "bad answer: $body")
        }, { e -> onFail(e.networkResponse?.statusCode ?: -1, e.message ?: e.toString()) }) {
            // Volley sends these as the form body. A null value is sent as an empty string and any
            // other value by toString, so Type 0 goes as "0".
            override fun getParams(): Map<String, String> = params.mapValues { it.value?.toString() ?: "" }
        }
        // The request is only queued here and the callbacks run later, so request returns before
        // any answer arrives.
        queue.add(req)
    }

    /** “我的”页广告位 */
    fun requestMineAd(ok: (MainMineAdModel) -> Unit, fail: (Int, String) -> Unit) = request("/mine/ad", HashMap<String, String>(), ok, fail)

    /** 用户的合同列表 {userId} */
    fun post(params: HashMap<String, String>, ok: (BaseNetModel<List<Any>>) -> Unit, fail: (Int, String) -> Unit) = request("/contract/list", params, ok, fail)

    /** 上报（type 0：IM 日志），不等结果 */
    fun sendReport(type: Int, content: String, ext: MutableMap<String, String>) =
        request<BaseNetModel<Any>>("/report/send", ext + mapOf("Type" to type, "Content" to content), {}, { _, _ -> })

    /**
     * Captures T through an anonymous TypeToken subclass, so generic answers such as
     * BaseNetModel<List<Any>> keep their type arguments for Gson. The named calls get T from the
     * type of their success lambda.
     */
    inline fun <reified T> request(path: String, params: Map<String, *>, noinline onSuccess: (T) -> Unit, noinline onFail: (Int, String) -> Unit) =
        request(path, params, object : TypeToken<T>() {}.type, onSuccess, onFail)

    /**
     * Both pass the caller's params unchanged to the live endpoints.
     */
    fun requestLiveSlider(params: HashMap<String, String>, ok: (MainFragLiveSliderImageModel) -> Unit, fail: (Int, String) -> Unit) = request("/live/slider", params, ok, fail)
    fun requestLiveList(params: HashMap<String, String>, ok: (MainFragLiveDataModel) -> Unit, fail: (Int, String) -> Unit) = request("/live/list", params, ok, fail)

    /** 用户的校区列表 {UserId}：每个校区带待上课程、未完成作业和续费提示 */
    fun requestSchoolList(params: HashMap<String, String>, ok: (HomeSchoolListBean) -> Unit, fail: (Int, String) -> Unit) =
        request("/school/list", params, ok, fail)

    /** 成长记录 {SchoolId, StudentId, Limit, Page, GrowUpType（可选：7 获奖，8 课堂相册）} */
    fun getClassroomAlbum(params: Map<String, *>, ok: (ClassroomAlbumBean) -> Unit, fail: (Int, String) -> Unit) =
        request("/student/growup/list", params, ok, fail)

    /** The growth records under the name the Learn tab's pages call: ApiClient.api.request(params, ok, fail). */
    object api {
        fun request(params: Map<String, *>, ok: (ClassroomAlbumBean) -> Unit, fail: (Int, String) -> Unit) = getClassroomAlbum(params, ok, fail)
    }

    fun getStuInfo(params: HashMap<String, String>, ok: (StuInfoModel) -> Unit, fail: (Int, String) -> Unit) =
        request("/student/star/info", params, ok, fail)
}
