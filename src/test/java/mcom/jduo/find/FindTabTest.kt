/*
 * Robolectric tests for the main activity's Find tab, run against the test server from
 * TestSupport. Before each test, launchApp opens the app and waits for the first recommend page.
 * Tests find rows by holder type with row(), which scrolls the list until that holder is bound,
 * then read its texts or tap it. Routes to pages this project lacks are read from LostRoutes,
 * while started activities are read from the shadow application. Private fields such as page and
 * timer are read by reflection.
 */
package mcom.jduo.find

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.UserInfoUtil
import mcom.jduo.JPDMainActivity
import mcom.jduo.R
import com.valtarex.config.MainFindVHEnum
import mcom.jduo.TestSupport
import mcom.jduo.adp.JPDMainFindAdp
import mcom.jduo.fragments.JPDMainFragmentFind
import mcom.jduo.stars.all
import mcom.jduo.stars.texts
import mcom.jduo.stars.withText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindTabTest {
    /**
     * Each test gets a freshly launched activity from open().
     */
    private lateinit var act: JPDMainActivity

    @Before
    fun open() {
        act = launchApp()
    }

    /** Opening the app shows the Find tab with the server's sections, in sort_list order, and the recommend list. */
    @Test
    fun opensOnTheFindTabWithTheServersSections() {
        // 22 keys with data (resource_type always) + the recommend row
        assertEquals(23, list(act).adapter!!.itemCount)
        // Collects the texts of three rows so one containsAll check covers them, with the whole
        // list as the failure message.
        val shown = listOf(FindVH.VHFunction::class.java, FindVH.VHCurStudy::class.java, FindVH.VHLive::class.java)
            .flatMap { row(act, it).itemView.texts() }
        assertTrue(shown.toString(), shown.containsAll(listOf("练习曲库", "当前学习", "练习伙伴", "钢琴陪练：小汤普森第二册", "19:30 上课中")))
        assertTrue(row(act, FindVH.VHStarTeacher::class.java).itemView.texts().contains("如何培养孩子的乐感"))
        // The first page holds 10 recommend entries.
        assertEquals(10, recommendCount(act))
    }

    /** Load-more appends pages, pull-to-refresh starts again from page 1. */
    @Test
    fun loadsMorePagesStopsOnAnEmptyPageAndRefreshes() {
        // Each load-more appends a page, taking the count from 10 to 20 and then to 25. The
        // shorter third page shows the server has run out. The wait also needs the refresh layout
        // back in its idle "None" state.
        for (expected in listOf(20, 25)) {
            refresh(act).autoLoadMore()
            waitUntil { recommendCount(act) == expected && refresh(act).state.toString() == "None" }
        }
        // page 4 comes back empty: loading more stops there, the list and the page count stay
        refresh(act).autoLoadMore()
        waitUntil { refresh(act).state.toString() == "None" }
        assertEquals(25, recommendCount(act))
        // page is private, so it is read by reflection. It stays at 3, the last page that returned
        // data.
        assertEquals(3, JPDMainFragmentFind::class.java.getDeclaredField("page").apply { isAccessible = true }.get(act.controller.mainFragmentHome))
        // autoLoadMore returns false because loading more is now off.
        assertFalse(refresh(act).autoLoadMore())
        // A refresh goes back to page 1, so the count drops to 10.
        refresh(act).autoRefresh()
        waitUntil { recommendCount(act) == 10 && refresh(act).state.toString() == "None" }
    }

    /** A header opens its list, an entry its item. */
    @Test
    fun headersAndEntriesOpenTheirPages() {
        // The header's click listener is on the parent of its "更多" text.
        row(act, FindVH.VHLive::class.java).itemView.withText("更多").let { (it.parent as View).performClick() }
        var started: android.content.Intent? = null
        // Polls the started activities, since the live list is started directly rather than
        // through a lost route.
        waitUntil { started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; started != null }
        assertEquals("mcom.jduo.activitys.OnlineAct", started!!.component!!.className)
        // Waits past the app's 500 ms repeat guard on taps so the next click counts.
        Thread.sleep(600)
        val teachers = row(act, FindVH.VHStarTeacher::class.java).itemView.all().filterIsInstance<RecyclerView>().first()
        teachers.getChildAt(0).performClick()
        // The article page is not in this project, so ARouter reports it lost together with its
        // URL and title extras.
        assertEquals("/main/SimpleShowWebAct", LostRoutes.last().path)
        assertEquals("https://jduo.test/article/91", LostRoutes.last().extras.getString("WebUseUrl"))
        assertEquals("如何培养孩子的乐感", LostRoutes.last().extras.getString("title"))
    }

    /** Rhythm keeps its VIP check; Shop posts EB_MainFindToShop, which the main page takes to the shop tab it doesn't have. */
    @Test
    fun rhythmNeedsVipDaysAndShopPostsItsEvent() {
        val ui = UserInfoUtil.getInstance()
        // The rhythm VIP flag is on but no VIP days remain, so the tap only toasts.
        ui.setUserRhythmVip("1")
        ui.setJpVipSurplus(0)
        val functions = row(act, FindVH.VHFunction::class.java).itemView as LinearLayout
        val rhythm = functions.withText("节奏训练").parent as View
        rhythm.performClick()
        assertEquals(act.getString(R.string.mine_only_vip), ShadowToast.getTextOfLatestToast())
        ui.setJpVipSurplus(5) // a test's own call gives VIP days
        Thread.sleep(600)
        rhythm.performClick()
        assertEquals("/jduo/RhythmAct", LostRoutes.last().path)

        val events = ArrayList<String>()
        // This object receives every String posted on EventBus while it is registered. It is
        // registered only around the shop tap, so that tap's event is the only one it sees.
        val probe = object {
            @Subscribe
            fun on(e: String) {
                events += e
            }
        }
        EventBus.getDefault().register(probe)
        Thread.sleep(600)
        (functions.withText("在线商城").parent as View).performClick()
        EventBus.getDefault().unregister(probe)
        assertEquals(listOf("EB_MainFindToShop"), events)
        // The main page has no shop tab, so the event leaves the Find tab shown.
        assertTrue(act.controller.mainFragmentHome.isVisible) // no shop tab: the Find tab stays
    }

    /** The VIP audio header reports its section; a VIP area entry reports its own title. */
    @Test
    fun vipAudioHeaderAndVipAreaEntryReportTheirTap() {
        val taps = Taps()
        // A header tap reports the VipMusic section, true for isTag and empty tag, link and extra.
        row(act, VHVipMusic::class.java).apply { setListener(taps) }.itemView.withText("更多").let { (it.parent as View).performClick() }
        assertEquals(listOf(MainFindVHEnum.VHVipMusic, true, "", "", ""), taps.got.last())
        val entry = row(act, FindVH.VHVipArea::class.java).apply { setListener(taps) }.itemView.all().filterIsInstance<RecyclerView>().first().getChildAt(0)
        entry.performClick()
        // An entry tap puts its single text in the extra field, which is index 4 of the recorded
        // list.
        assertEquals(entry.texts().single(), taps.got.last()[4])
    }

    /** The news timer stops at destroy though its row is scrolled off. */
    @Test
    fun newsTimerStopsAtReleaseWithItsRowOffScreen() {
        val rv = list(act)
        val adp = rv.adapter as JPDMainFindAdp
        // Binds the news row so the adapter's timer has a row to run for before resume.
        row(act, FindVH.VHNews::class.java)
        adp.resume(rv)
        // Scrolling to the last item takes the news row off screen before release.
        rv.scrollToPosition(adp.itemCount - 1)
        lay(rv)
        adp.release(rv)
        // release still clears the private timer field to null.
        assertNull(JPDMainFindAdp::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(adp))
    }
}
