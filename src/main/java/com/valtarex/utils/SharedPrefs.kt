/*
 * Wraps one private preferences file in typed getters and setters. Each getter runs its platform
 * read through read(), which turns the ClassCastException thrown for a key stored with another
 * type into the caller's default. Each put opens its own editor and applies it, so later reads see
 * the value at once while the disk write runs in the background.
 */
package com.valtarex.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings file. A key read with another type than it was written with gives the default.
 */
class SharedPrefs private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * The elvis fallback keeps the result non-null even if the platform call returns null.
     */
    fun getString(key: String, def: String): String = read(def) { prefs.getString(key, def) ?: def }
    fun getBoolean(key: String, def: Boolean): Boolean = read(def) { prefs.getBoolean(key, def) }
    fun getInt(key: String, def: Int): Int = read(def) { prefs.getInt(key, def) }
    fun getLong(key: String, def: Long): Long = read(def) { prefs.getLong(key, def) }

    fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun put(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun put(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putString(key: String, value: String) = put(key, value)
    fun putLong(key: String, value: Long) = put(key, value)

    private inline fun <T> read(def: T, get: () -> T): T =
        try { get() } catch (e: ClassCastException) { def }

    companion object {
        private const val NAME = "jduo_prefs"

        /**
         * Builds a new wrapper on every call, over the application context when one is available.
         */
        @JvmStatic fun getInstance(context: Context) = SharedPrefs(context.applicationContext ?: context)
    }
}
