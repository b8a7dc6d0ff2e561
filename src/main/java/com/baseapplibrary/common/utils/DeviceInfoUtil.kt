/*
 * Gathers device details as plain strings, and each one falls back to "" wherever the platform
 * value is null.
 */
package com.baseapplibrary.common.utils

import android.content.Context
import android.os.Build
import java.io.File
import java.util.Locale

/** 设备信息，用于提交给客服 */
object DeviceInfoUtil {
    /**
     * versionName may be null for a package, hence the empty-string fallback.
     */
    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getProduct(): String = Build.PRODUCT ?: ""

    /**
     * Builds text of the form "Android <release> (API <level>)" from Build.VERSION.
     */
    @JvmStatic
    fun getOsVersion(context: Context): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /**
     * Returns the default locale as a BCP 47 tag, such as "zh-CN".
     */
    @JvmStatic
    fun getSystemLanguage(): String = Locale.getDefault().toLanguageTag()

    /** 常见位置有 su 即认为已 root */
    @JvmStatic
    fun isRooted(): Boolean = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }
}
