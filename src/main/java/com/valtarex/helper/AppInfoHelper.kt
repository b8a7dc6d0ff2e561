/*
 * Answers app facts from the package manager and turns relative page paths into full addresses on
 * the host that ApiHost gives.
 */
package com.valtarex.helper

import android.content.Context
import com.valtarex.net.ApiHost

/** Facts about the installed app: version, flavour, and where its web pages live. */
object AppInfoHelper {
    /**
     * The JVM name keeps this getter from clashing with getInstance() below. Both return the
     * object itself.
     */
    @get:JvmName("instanceProperty")
    val instance: AppInfoHelper get() = this
    fun getInstance(): AppInfoHelper = this

    /**
     * Reads the installed package's version name. A package without one yields an empty string.
     */
    fun getVersionName(ctx: Context): String = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""

    /** A web page's address: kept when absolute, else on the web host (ApiHost.url(true)). */
    fun getWebUrl(url: String): String =
        if (url.isEmpty() || url.startsWith("http")) url else ApiHost.url(true) + (if (url.startsWith("/")) url else "/$url")

    /** The build's product flavour: this build has none. */
    fun getFlavorName(): String = ""
}
