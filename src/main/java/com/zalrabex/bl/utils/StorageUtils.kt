/*
 * Returns an absolute path for app files. The fallback means there is still a path when external
 * storage is missing.
 */
package com.zalrabex.bl.utils

import android.content.Context

/**
 * 存储路径工具类
 */
object StorageUtils {

    /**
     * 应用的外部文件目录（type 为 null 时是根目录），外部存储不可用时退回内部文件目录
     */
    @JvmStatic
    fun getExternalPath(context: Context, type: String?): String {
        val dir = context.getExternalFilesDir(type) ?: context.filesDir
        return dir.absolutePath
    }
}
