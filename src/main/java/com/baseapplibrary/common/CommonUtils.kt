/*
 * Null-tolerant helpers. isSame treats null as "", so isSame(null, "") is true; formatId trims
 * before parsing, so " 12 " gives 12, while "12a" and null give 0.
 */
package com.baseapplibrary.common

object CommonUtils {
    /** 两个字符串相同（null 当作空串） */
    @JvmStatic
    fun isSame(a: String?, b: String?): Boolean = (a ?: "") == (b ?: "")

    /** id 文本转数字，不是数字时为 0 */
    @JvmStatic
    fun formatId(id: String?): Int = id?.trim()?.toIntOrNull() ?: 0
}
