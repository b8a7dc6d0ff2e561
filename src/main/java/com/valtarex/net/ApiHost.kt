/*
 * Resolves the base URL on every call, so a property set at runtime takes effect on the next
 * request.
 */
package com.valtarex.net

import com.valtarex.R
import com.valtarex.baseview.BaseApplication

/**
 * The API server's base URL: the system property jduo.api.base when set, else the resource string
 * api_base_url (this machine). web = true asks for the host of the H5 pages, which the same server serves.
 */
object ApiHost {
    const val BASE_PROPERTY = "jduo.api.base"

    fun url(web: Boolean): String =
        System.getProperty(BASE_PROPERTY) ?: BaseApplication.getContext().getString(R.string.api_base_url)
}
