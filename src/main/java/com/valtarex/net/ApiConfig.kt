/*
 * Forwards to ApiHost.url, so both names always give the same base URL.
 */
package com.valtarex.net

/** The base URL under the name some callers use: ApiConfig.ApiHost.getBaseUrl(web). */
object ApiConfig {
    object ApiHost {
        fun getBaseUrl(web: Boolean): String = com.valtarex.net.ApiHost.url(web)
    }
}
