/*
 * OpenedRoutes registers itself in ARouter's Warehouse maps by reflection as the
 * PretreatmentService, so every navigation is recorded and stopped before any page opens.
 * LearnTabTest signs a user in against the test server before each test and installs that capture,
 * then removes it afterwards. Most tests open the main activity on its Learn tab and settle the
 * looper. They then read the shown texts or tap views, and check the recorded route paths and
 * extras. Other tests exercise the timeline adapter, the growth web fragment and the nested web
 * view directly in a plain AppCompatActivity.
 */
package mcom.jduo.learn

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.google.gson.JsonParser
import com.valtarex.UserInfoUtil
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.net.ApiHost
import com.valtarex.utils.SharedPrefs
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.valtarex.scan.ScanCameraActivity
import mcom.jduo.JPDMainActivity
import mcom.jduo.R
import mcom.jduo.TestSupport
import mcom.jduo.adp.MainLearnFragAdp
import mcom.jduo.fragments.JPDMainFragmentLearn
import mcom.jduo.fragments.MainLearnContentFrag
import mcom.jduo.stars.all
import mcom.jduo.stars.texts
import mcom.jduo.stars.withText
import mcom.jduo.view.LearnNestedWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Records the pages ARouter is asked to open (path and extras) instead of opening them. */
class OpenedRoutes : PretreatmentService {
    val opened = ArrayList<Postcard>()
    /**
     * Returning false from onPretreatment makes ARouter stop, so nothing opens and only the
     * postcard is kept.
     */
    override fun onPretreatment(context: Context?, postcard: Postcard): Boolean { opened += postcard; return false }
    override fun init(context: Context?) {}

    @Suppress("UNCHECKED_CAST")
    private fun table(name: String) = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField(name)
        .apply { isAccessible = true }.get(null) as MutableMap<Any, Any>

    fun install() = apply {
        val meta = RouteMeta.build(RouteType.PROVIDER, OpenedRoutes::class.java, "/test/opened", "test", -1, Int.MIN_VALUE)
        table("routes")[meta.path] = meta
        table("providersIndex")[PretreatmentService::class.java.name] = meta
        // Putting this instance into providers makes ARouter call this same object, whose opened
        // list the tests read.
        table("providers")[OpenedRoutes::class.java] = this
    }

    /**
     * Only the provider entries are removed. The route entry stays.
     */
    fun uninstall() { table("providersIndex").remove(PretreatmentService::class.java.name); table("providers").remove(OpenedRoutes::class.java) }

    /**
     * Throws if nothing was opened, and fails if the last path differs.
     */
    fun last(path: String): Postcard = opened.last().also { assertEquals(path, it.path) }
}

@RunWith(RobolectricTestRunner::class)
class LearnTabTest {
    private val routes = OpenedRoutes()

    @Before
    fun signedIn() {
        TestSupport.startServer()
        TestSupport.resetServer()
        UserInfoUtil.getInstance().setUid("10001")
        UserInfoUtil.getInstance().setLearnSelectSchoolId("99")
        routes.install()
    }

    @After
    fun restore() = routes.uninstall()

    /**
     * Ten rounds of 60 ms of looper time plus 15 ms of wall time, about 600 ms in total, let
     * background replies post back to the main thread.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); Thread.sleep(15) }

    /** Opens the app on its Learn tab and lets the school list load. */
    private fun openLearnTab(): View {
        val main = Robolectric.buildActivity(JPDMainActivity::class.java).setup().get()
        // Tab index 2 is the Learn tab.
        main.selectTab(2)
        settle()
        // single() fails unless exactly one Learn fragment is attached.
        return main.supportFragmentManager.fragments.filterIsInstance<JPDMainFragmentLearn>().single().requireView()
    }

    /** A user's tap: past the app's 500 ms (wall clock) guard against rapid clicks. */
    private fun tap(view: View) { Thread.sleep(510); view.performClick(); settle() }

    /**
     * Walks up from the text view to the first ancestor with a click listener and taps that.
     */
    private fun View.tapText(text: String) = tap(withText(text).let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() } })

    private fun View.pages() = all().filterIsInstance<ViewPager>().single()

    private fun View.pageList(index: Int): RecyclerView {
        pages().currentItem = index
        settle()
        // Asks the pager's adapter for the page's fragment after selecting the page, then returns
        // that page's only RecyclerView.
        return (pages().adapter!!.instantiateItem(pages(), index) as androidx.fragment.app.Fragment).requireView().all().filterIsInstance<RecyclerView>().single()
    }

    /** How many growth records the server holds for the school (the user's own). */
    private fun records(schoolId: String, type: String? = null) = JsonParser.parseString(TestSupport.rows("growup")).asJsonObject["data"].asJsonArray
        .map { it.asJsonObject }.count { it["SchoolId"].asString == schoolId && (type == null || it["GrowUpType"].asString == type) }

    @Test
    fun showsTheFirstSchoolWithTwoWaitRowsTwoHomeworksNineTilesAndTheTipUntilClosedToday() {
        val tab = openLearnTab()
        val texts = tab.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Jduo 音乐学校（中心校区）", "钢琴基础课（直播）", "乐理课", "练习曲 第一首", "音阶练习 C 大调")))
        assertFalse(texts.contains("视唱练耳") || texts.contains("乐理作业 第三章"))
        assertEquals(1, texts.count { it == "直播中" })
        assertEquals(2, texts.count { it == "未提交" })
        // Nine children in the grid whose adapter has 9 items means every tile is laid out.
        assertEquals(9, tab.all().filterIsInstance<RecyclerView>().first { it.adapter!!.itemCount == 9 }.childCount)
        val tip = tab.all().first { it is TextView && it.text.contains("请及时续费") }
        // The second child of the tip's row is the close control.
        tap((tip.parent as ViewGroup).getChildAt(1))
        assertFalse(tip.isShown)
        // Reopening the tab the same day keeps the tip closed.
        assertFalse(openLearnTab().texts().any { it.contains("请及时续费") })
        // Backdating the stored close time in the key for user 10001 by 86_400_000 ms, one day,
        // brings the tip back.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putLong("LearnTip-10001-1", System.currentTimeMillis() - 86_400_000)
        assertTrue(openLearnTab().texts().any { it.contains("请及时续费") })
    }

    @Test
    fun noSchoolShowsTheJoinClassViewAndErrorsToast() {
        // Both schools get an empty StudentIds list, so the user belongs to neither.
        TestSupport.putRow("schools", "SchoolId", mapOf("SchoolId" to "1", "StudentIds" to "[]"))
        TestSupport.putRow("schools", "SchoolId", mapOf("SchoolId" to "2", "StudentIds" to "[]"))
        val tab = openLearnTab()
        assertTrue(tab.texts().toString(), tab.texts().containsAll(listOf("您还没有加入班级", "扫一扫", "校区码 开始学习")))
        assertFalse(tab.texts().contains("待上课"))

        val base = System.getProperty(ApiHost.BASE_PROPERTY)
        // Pointing the API base at a missing path makes the loads fail. The finally block restores
        // it so later tests are unaffected.
        System.setProperty(ApiHost.BASE_PROPERTY, "$base/gone")
        try { openLearnTab() } finally { System.setProperty(ApiHost.BASE_PROPERTY, base) }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("ClientError"))
    }

    @Test
    fun pickingAnotherSchoolShowsItOnTheTabAndBothTimelinePages() {
        val tab = openLearnTab()
        tab.tapText("Jduo 音乐学校（中心校区）")
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Item 1 in the picker is the second school.
        picker.listView.performItemClick(null, 1, 1)
        settle()
        assertTrue(tab.texts().toString(), tab.texts().containsAll(listOf("Jduo 音乐学校（东区）", "东区 视唱作业")))
        // The choice is saved as the selected school id "2".
        assertEquals("2", UserInfoUtil.getInstance().getLearnSelectSchoolId())
        assertEquals(records("2"), tab.pageList(0).adapter!!.itemCount)
        // The second page holds only one row, the empty-data placeholder checked next.
        assertEquals(1, tab.pageList(1).adapter!!.itemCount)
        assertTrue(tab.texts().contains("暂无数据"))
        // Reopening the tab keeps the chosen school.
        assertTrue(openLearnTab().texts().contains("Jduo 音乐学校（东区）"))
    }

    @Test
    fun tapsOpenTheirPagesWithTheirExtras() {
        // A video and an image record for school 1. The video's larger CreateTime puts it in row 0
        // and the image in row 1.
        TestSupport.putRow("growup", "Id", mapOf("Id" to "v1", "SchoolId" to "1", "StudentId" to "10001", "GrowUpType" to "8",
            "FileType" to "video", "FileUrl" to "/files/v1.mp4", "Title" to "公开课视频", "CreateTime" to "1893456000000"))
        TestSupport.putRow("growup", "Id", mapOf("Id" to "i1", "SchoolId" to "1", "StudentId" to "10001", "GrowUpType" to "8",
            "FileType" to "image", "FileUrl" to "/files/i1.jpg", "Title" to "公开课照片", "CreateTime" to "1893455000000"))
        val tab = openLearnTab()
        // Compares each extra with Bundle.get, so Int extras must be stored as Int.
        fun opened(path: String, vararg extras: Pair<String, Any>) =
            routes.last(path).extras.let { b -> extras.forEach { (k, v) -> assertEquals(k, v, b.get(k)) } }

        // The first "更多" opens MainStu on fragment 1 for school 1.
        tab.tapText("更多"); opened("/jduo/MainStu", "SchoolId" to "1", "ShowFragNum" to 1)
        tab.tapText("学习进度"); opened("/jduo/MainStu", "SchoolId" to "1")
        tab.tapText("星星"); opened("/jduo/StarsStatisticsDetailAct", "SchoolId" to "1", "ShowName" to "Jduo 音乐学校（中心校区）")
        tab.tapText("课堂相册"); opened("/jduo/ClassroomAlbumAct", "SchoolId" to "1")
        tab.tapText("网课"); opened("/jduo/OnlineAct")
        tab.tapText("作业"); opened("/mine/MineHwAct", "SchoolId" to "1")
        tab.tapText("练习曲 第一首"); opened("/homework/HomeworkDetailsAct", "ClassId" to "11", "HomeWorkId" to "301")
        tab.tapText("钢琴基础课（直播）"); opened("/live/LiveRoomAct", "liveId" to 201, "type" to 1)

        val list = tab.pageList(0)
        // Taps the first shown, clickable view in the row, which is its cover.
        fun tapCover(row: Int) = tap(list.findViewHolderForAdapterPosition(row)!!.itemView.all().first { it.isShown && it.hasOnClickListeners() })
        tapCover(0); opened("/jduo/NVideoPlayerAct", "path" to "/files/v1.mp4", "videoName" to "公开课视频")
        tapCover(1); opened("/jduo/SimpleShowOneImageActivity", "ShowImageUrl" to "/files/i1.jpg", "name" to "公开课照片")
    }

    @Test
    fun scanStartsTheCameraWhoseResultReachesTheMainController() {
        val app = RuntimeEnvironment.getApplication()
        // The camera is already granted, so the scan button starts the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val tab = openLearnTab()
        // The first clickable ImageView on the tab is the scan button.
        tap(tab.all().first { it is ImageView && it.hasOnClickListeners() })
        val camera = Robolectric.buildActivity(ScanCameraActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The class JSON goes through the main controller's scan rules and gives the same toast as
        // in MainControllerTest.
        camera.input.setText("{\"type\":\"class\"}")
        camera.window.decorView.withText("确定").performClick()
        assertEquals(app.getString(R.string.base_cannot_join_old_class), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun timelineLoadsPageByPageAndStopsOnAnEmptyPage() {
        val tab = openLearnTab()
        val total = records("1")
        val list = tab.pageList(0)
        // The first page holds 30 records.
        assertEquals(30, list.adapter!!.itemCount)
        val refresh = generateSequence(list as View) { it.parent as? View }.filterIsInstance<SmartRefreshLayout>().first()
        refresh.autoLoadMore(); settle()
        // One more page brings the count to 60, or to every record if there are fewer.
        assertEquals(minOf(60, total), list.adapter!!.itemCount)
        // Three more load-mores run past the last page, and the footer then shows its no-more
        // text.
        repeat(3) { refresh.autoLoadMore(); settle() }
        assertEquals(total, list.adapter!!.itemCount)
        assertTrue(tab.texts().toString(), tab.texts().any { it.contains("no more", ignoreCase = true) })
        // The second timeline page lists only GrowUpType 7 records.
        assertEquals(records("1", "7"), tab.pageList(1).adapter!!.itemCount)
    }

    @Test
    @Config(shadows = [WebDebugSwitch::class])
    fun growthWebPageLoadsItsUrlOpensItsSchoolsAlbumAndInAReleaseBuildIsNotDebuggableNorMixed() {
        val app = RuntimeEnvironment.getApplication()
        // Clearing FLAG_DEBUGGABLE makes the app behave as a release build.
        app.applicationInfo.flags = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        val frag = MainLearnContentFrag().apply { arguments = Bundle().apply { putString("actionUrl", "https://h5.example/growthRecord"); putString("SchoolId", "1") } }
        // commitNow attaches the fragment synchronously before settle.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        settle()
        val web = frag.requireView().all().filterIsInstance<WebView>().single()
        assertEquals("https://h5.example/growthRecord", shadowOf(web).lastLoadedUrl)
        // WebDebugSwitch.on must read false after the load.
        assertEquals(false, WebDebugSwitch.on)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        (shadowOf(web).getJavascriptInterface("WeTalvaLio") as MainLearnContentFrag.JsInterface).postMessage("{\"method\":\"growthRecordPhoto\"}")
        // The growthRecordPhoto message opens the album for the fragment's school, "1".
        assertEquals("1", routes.last("/jduo/ClassroomAlbumAct").extras.getString("SchoolId"))
    }

    @Test
    fun growthWebViewLeavesTheParentAloneOnATouchDownAndTakesAVerticalDrag() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var disallowed = false
        val parent = object : FrameLayout(host) { override fun requestDisallowInterceptTouchEvent(d: Boolean) { disallowed = d } }
        val web = LearnNestedWebView(host).also { parent.addView(it) }
        // A touch down alone must not ask the parent to stop intercepting.
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300f, 100f, 0))
        assertFalse(disallowed)
        // A move 100 px straight down is a vertical drag, so the view asks the parent to stop
        // intercepting.
        web.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300f, 200f, 0))
        assertTrue(disallowed)
    }

    @Test
    fun aPageAppendedToTheEmptyTimelineTakesThePlaceholdersPlace() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A new adapter with no items starts by showing its placeholder.
        val adp = MainLearnFragAdp(host)
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = adp }
        host.setContentView(list); settle()
        adp.appendItems(listOf(ClassroomAlbumBean.ListBean().apply { title = "a" }, ClassroomAlbumBean.ListBean().apply { title = "b" }))
        settle()
        // Both children have view type 1 and there are only two, so the two appended items
        // replaced the placeholder.
        assertEquals(listOf(1, 1), (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).itemViewType })
    }
}
