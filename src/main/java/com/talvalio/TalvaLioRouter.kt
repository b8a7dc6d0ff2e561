/*
 * Every public opener goes through page, which adds "from" and "flag", and page goes through go,
 * which builds the ARouter postcard. dispatch turns a content type tag and link into one of these
 * openers. The three entry points that use it differ only in the "from" they pass. navigate,
 * openLiveMore and openVideoCourseHome are plain aliases of other openers.
 */
package com.talvalio

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.talvalio.store.StoreRouter
import com.zalrabex.bl.utils.CommonUtils
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher

/**
 * Opens the app's pages by ARouter path, each parameter handed on as an extra of the same name ("from" is the
 * calling page, "flag" a request code when above 0). Pages this app doesn't hold are reported lost by ARouter.
 */
object TalvaLioRouter {
    /** Builds path with the extras and opens it, for a result when ctx is an Activity and requestCode > 0. */
    internal fun go(ctx: Context?, path: String, requestCode: Int, vararg extras: Pair<String, Any?>) {
        val card = ARouter.getInstance().build(path)
        // The extra's type follows the value. For example, "id" to 5 goes through withInt, while
        // "id" to "5" goes through withString, so the receiving page must read the same type. Null
        // and any other type are passed as strings.
        for ((key, value) in extras) when (value) {
            is Int -> card.withInt(key, value)
            is Boolean -> card.withBoolean(key, value)
            else -> card.withString(key, value?.toString())
        }
        // A result is requested only when the context is an Activity and the code is above 0.
        // Otherwise the page opens with plain navigation.
        if (ctx is Activity && requestCode > 0) card.navigation(ctx, requestCode) else card.navigation(ctx)
    }

    /**
     * flag serves twice, as the request code and as the Int extra "flag". For example, flag 3 from
     * an Activity opens for result 3 with flag=3.
     */
    private fun page(ctx: Context?, path: String, from: String?, flag: Int, vararg extras: Pair<String, Any?>) =
        go(ctx, path, flag, "from" to from, "flag" to flag, *extras)

    /** Opens what a content item (its type tag, link = id or URL, extra = title or cover) points at. */
    private fun dispatch(ctx: Context?, from: String, tag: String?, link: String?, extra: String?) {
        // The link is parsed once for the tags that need a numeric id. Music and Shop use the raw
        // link, and a null link is parsed as "".
        val id = CommonUtils.parseIntOrZero(link ?: "")
        when (tag) {
            "Book" -> openBookDetail(ctx, from, 0, extra, id)
            "Music" -> openMusicDetail(ctx, from, 0, link)
            "Video" -> openVideoDetail(ctx, from, 0, id)
            "Master" -> openMaster(ctx, from, 0)
            "Shop" -> StoreRouter.openGoodsDetail(ctx, from, link, 0)
            "Rhythm" -> go(ctx, "/jduo/RhythmAct", 0, "from" to from)
            "preparation", "playback" -> LiveRoomLauncher.launch(ctx, id, 2, extra)
            else -> if (link != null && link.startsWith("http")) openWebView(ctx, from, 0, extra, link)
        }
    }

    @JvmStatic fun openItem(ctx: Context?, tag: String?, link: String?, extra: String?) = dispatch(ctx, "MainFind", tag, link, extra)
    @JvmStatic fun openContent(ctx: Context?, contentType: String?, content: String?, imgUrl: String?) = dispatch(ctx, "MainMine", contentType, content, imgUrl)
    @JvmStatic fun openTarget(ctx: Context?, launchType: String?, launchId: String?, extra: String?) = dispatch(ctx, "launch", launchType, launchId, extra)

    @JvmStatic fun openWebView(ctx: Context?, from: String?, flag: Int, title: String?, url: String?) =
        page(ctx, "/main/SimpleShowWebAct", from, flag, "title" to title, "WebUseUrl" to url)
    @JvmStatic fun openSignIn(ctx: Context?, from: String?, flag: Int) = page(ctx, "/main/SignInAct", from, flag)
    @JvmStatic fun openLivePage(ctx: Context?, from: String?, flag: Int) = page(ctx, "/jduo/OnlineAct", from, flag)
    /**
     * Opens the same path as openLivePage.
     */
    @JvmStatic fun navigate(ctx: Context?, from: String?, flag: Int) = page(ctx, "/jduo/OnlineAct", from, flag)
    @JvmStatic fun openLiveSearch(ctx: Context?, from: String?, flag: Int, keyword: String?, labelId: Int) =
        page(ctx, "/live/LiveSearchAct", from, flag, "keyword" to keyword, "labelId" to labelId)
    @JvmStatic fun openLiveList(ctx: Context?, from: String?, flag: Int) = page(ctx, "/live/LiveListAct", from, flag)
    /**
     * Alias of openLiveList.
     */
    @JvmStatic fun openLiveMore(ctx: Context?, from: String?, flag: Int) = openLiveList(ctx, from, flag)
    @JvmStatic fun openBook(ctx: Context?, from: String?, flag: Int) = page(ctx, "/book/BookListAct", from, flag)
    @JvmStatic fun openBookDetail(ctx: Context?, from: String?, flag: Int, title: String?, id: Int) =
        page(ctx, "/book/BookDetailAct", from, flag, "title" to title, "id" to id)
    @JvmStatic fun openWork(ctx: Context?, from: String?, workName: String?, workId: String?, flag: Int) =
        page(ctx, "/book/WorkAct", from, flag, "workName" to workName, "workId" to workId)
    @JvmStatic fun openMusic(ctx: Context?, from: String?, flag: Int) = page(ctx, "/music/MusicListAct", from, flag)
    @JvmStatic fun openMusicDetail(ctx: Context?, from: String?, flag: Int, id: String?) =
        page(ctx, "/music/MusicDetailAct", from, flag, "id" to id)
    @JvmStatic fun openVideo(ctx: Context?, from: String?, flag: Int) = page(ctx, "/course/VideoCourseListAct", from, flag)
    @JvmStatic fun openVideoDetail(ctx: Context?, from: String?, flag: Int, id: Int) =
        page(ctx, "/course/VideoCourseDetailAct", from, flag, "id" to id)
    /**
     * Alias of openVideoDetail.
     */
    @JvmStatic fun openVideoCourseHome(ctx: Context?, from: String?, flag: Int, id: Int) = openVideoDetail(ctx, from, flag, id)
    @JvmStatic fun openVideoCourseVideo(ctx: Context?, from: String?, flag: Int, courseId: String?, videoId: String?) =
        page(ctx, "/course/VideoCourseVideoAct", from, flag, "courseId" to courseId, "videoId" to videoId)
    @JvmStatic fun openDetail(ctx: Context?, from: String?, name: String?, id: String?, flag: Int) =
        page(ctx, "/growth/GrowthDetailAct", from, flag, "name" to name, "id" to id)
    @JvmStatic fun openMovementHome(ctx: Context?, from: String?, flag: Int, id: String?) =
        page(ctx, "/movement/MovementHomeAct", from, flag, "id" to id)
    @JvmStatic fun openMaster(ctx: Context?, from: String?, flag: Int) = page(ctx, "/master/MasterAct", from, flag)
    @JvmStatic fun openCurrentStudy(ctx: Context?, from: String?, flag: Int) = page(ctx, "/appsub/mine/LearningCurrent", from, flag)
    @JvmStatic fun openToday(ctx: Context?, from: String?, flag: Int) = page(ctx, "/course/TodayCourseAct", from, flag)
    @JvmStatic fun openHomework(ctx: Context?, from: String?, flag: Int) = page(ctx, "/mine/MineHwAct", from, flag)
    @JvmStatic fun openTeaching(ctx: Context?, from: String?, flag: Int) = page(ctx, "/teaching/TeachingAchievementAct", from, flag)
    @JvmStatic fun openVipArea(ctx: Context?, from: String?, flag: Int) = page(ctx, "/appsub/vip/VipZoneAct", from, flag)
}
