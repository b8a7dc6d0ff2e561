/*
 * Plain in-memory fields with no synchronization, lost when the process ends.
 */
package com.talvalio

/** 启动参数：带目标启动应用时设置，主页刷新时打开一次 */
object LaunchState {
    var needsLaunch = false
    var launchType = ""
    var launchId = ""
}
