/*
 * Gives one shared instance with two helpers: fragment tags made from the host's class name, and a
 * config writer that joins its four values with commas into one preferences string. For example,
 * app id a1 with 1, 2, 3 and x is stored as 1,2,3,x under SP_Config_a1.
 */
package com.valtarex.utils

import android.content.Context

/** Fragment tags and the app's stored config. */
class SystemHelper private constructor() {
    /** The FragmentManager tag of a main-page fragment: the host's class and the key. */
    fun getFragmentTag(ctx: Context, key: String): String = ctx.javaClass.simpleName + "_" + key

    /** Stores the app's config (three numbers and a text) under its app id. */
    fun saveConfig(appId: String, first: Int, second: Int, third: Int, extra: String) =
        SharedPrefs.getInstance(com.valtarex.baseview.BaseApplication.getContext()).put("SP_Config_$appId", "$first,$second,$third,$extra")

    companion object {
        // Created eagerly with the companion, so getInstance always returns this same object.
        private val instance = SystemHelper()
        @JvmStatic fun getInstance() = instance
    }
}
