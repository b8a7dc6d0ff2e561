/*
 * init fills these mutable process-wide fields once, and readers see 0 until it has run.
 */
package com.zalrabex.bl.utils

import android.content.Context

/**
 * 全局界面与跳转状态：状态栏/标题栏高度（启动时算好），外部跳转动作
 */
object StatusBarUtils {
    var statusBarHeight = 0
    var dividerHeight = 0
    var baseOffset = 0
    var titleBarHeight = 0
    var jumpAction = ""

    /**
     * Title bar example: a screen 1080px wide gives 88 × 1080 / 750 = 95040 / 750, which integer
     * division makes 126.
     */
    fun init(context: Context) {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (id > 0) res.getDimensionPixelSize(id) else 0
        dividerHeight = statusBarHeight
        baseOffset = statusBarHeight
        // 标题栏 88（设计稿 750 宽）
        titleBarHeight = 88 * res.displayMetrics.widthPixels / 750
    }

    /** 去掉首尾空白，没有参数时补上 "?"，后面可直接拼 "&key=value" */
    fun toSafeUrl(url: String?): String {
        // For example, " /page " becomes "/page?", "/page?id=1" is returned unchanged, and null
        // becomes "".
        val u = url?.trim() ?: ""
        if (u.isEmpty() || u.contains("?")) return u
        return "$u?"
    }
}
