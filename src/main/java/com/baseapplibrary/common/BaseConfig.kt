package com.baseapplibrary.common

/** 外部链接带进来的跳转参数，主页处理一次后清空 */
object BaseConfig {
    var jumpType = ""
    var jumpParam = ""
    var jumpParam2 = ""
    var jumpTag = ""
    var jumpUrl = ""
    var webUrl = ""
}
