/*
 * Trims and then parses, so " 42 " gives 42, while "4.2" or a value beyond Long's range gives 0.
 */
package com.baseapplibrary.util

object NumberUtils {
    /** 不是数字（含空串）时为 0 */
    @JvmStatic
    fun parseLong(str: String?): Long = str?.trim()?.toLongOrNull() ?: 0L
}
