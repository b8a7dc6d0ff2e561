/*
 * Any positive jpVipSurplus maps to level 1; zero or negative gives 0.
 */
package com.zebrageek.zgtclive.utils

import com.valtarex.UserInfoUtil

object LiveRoomUtil {
    /** 会员等级：还有会员天数为 1，否则 0 */
    @JvmStatic
    fun getVipLevel(): Int = if (UserInfoUtil.getInstance().jpVipSurplus > 0) 1 else 0
}
