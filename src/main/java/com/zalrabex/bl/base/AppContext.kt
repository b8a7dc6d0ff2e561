/*
 * Holds the process Application; reading context before instance is assigned throws.
 */
package com.zalrabex.bl.base

import android.app.Application
import android.content.Context

/** 应用级上下文，由应用类启动时设置 */
object AppContext {
    lateinit var instance: Application
    val context: Context get() = instance
}
