/*
 * Holds a shared Context; reading mContext before it is assigned throws.
 */
package com.zalrabex.bl.base

import android.content.Context

/** 数据层共用的上下文，由应用类启动时设置 */
object BaseDo {
    lateinit var mContext: Context
}
