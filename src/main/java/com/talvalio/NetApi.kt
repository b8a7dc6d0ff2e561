/*
 * Wraps the two live requests so callers get Volley-style failures. ApiClient's failure code is
 * dropped, and only its message is put into a VolleyError.
 */
package com.talvalio

import com.android.volley.VolleyError
import com.baseapplibrary.cm.base.BaseNetModel
import com.valtarex.baseview.BaseApplication
import com.valtarex.net.ApiClient
import mcom.jduo.R

/** 会员直播：预约、密码校验 */
object NetApi {
    fun requestReserveLive(params: MutableMap<String, String>, ok: (BaseNetModel?) -> Unit, fail: (VolleyError?) -> Unit) =
        ApiClient.request("/live/reserve", params, ok) { _, msg -> fail(VolleyError(msg)) }

    fun requestCheckPassword(params: MutableMap<String, String>, ok: (BaseNetModel?) -> Unit, fail: (VolleyError?) -> Unit) =
        ApiClient.request("/live/check_password", params, ok) { _, msg -> fail(VolleyError(msg)) }

    /**
     * Returns the error's message. A null error, or a null or empty message, falls back to the
     * generic fetch-failure string.
     */
    fun getErrorMessage(error: VolleyError?): String =
        error?.message?.takeIf { it.isNotEmpty() } ?: BaseApplication.getContext().getString(R.string.basetxt_get_data_fail)
}
