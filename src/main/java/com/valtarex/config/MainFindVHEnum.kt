/*
 * Each section is one constant; ordinals follow declaration order, so inserting one shifts the
 * rest.
 */
package com.valtarex.config

/** 发现页各栏目 */
enum class MainFindVHEnum {
    VHCycle, VHAd, VHMatch, VHNews, VHRhythm, VHLive, VHTeaching, VHMaster, VHToday, VHHomework,
    VHCurStudy, VHMusicAlbum, VHStarTeacher, VHWeekStar, VHNewShop, VHFunction, VHRecommendStudy,
    VHVipMusic, VHVipLesson, VHVipLive, VHVipArea
}
