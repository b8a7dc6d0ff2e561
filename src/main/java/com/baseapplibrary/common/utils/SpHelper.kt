/*
 * Wraps the app's private SharedPreferences file. getSp builds a new wrapper on each call, but
 * every wrapper writes to the same named file.
 */
package com.baseapplibrary.common.utils

import android.content.Context
import android.content.SharedPreferences

/** 应用配置的 SharedPreferences（文件名 SpHelper.NAME） */
class SpHelper private constructor(private val sp: SharedPreferences) {

    fun putString(key: String, value: String) {
        // apply saves in the background, so the value can be read at once from the same
        // preferences but reaches disk later.
        sp.edit().putString(key, value).apply()
    }

    companion object {
        const val NAME = "jduo_config"

        @JvmStatic
        fun getSp(context: Context) = SpHelper(context.getSharedPreferences(NAME, Context.MODE_PRIVATE))
    }
}
