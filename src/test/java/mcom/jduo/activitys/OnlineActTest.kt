/*
 * Robolectric tests for OnlineAct: the location prompt, loading the lists, where each tap
 * navigates, the empty state, and how scrolling and the activity lifecycle drive image loading and
 * the banner. Each test first seeds a cached location fix with cachedFix. It then opens the
 * activity through the same ARouter route the tabs use, and pumps the main looper with settle
 * until an expected title is on screen. LiveTestSupport owns the shared state that setUp and
 * tearDown reset around every test: opened() returns the last recorded route as a path and intent,
 * and user holds the saved location.
 */
package mcom.jduo.activitys

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.talvalio.homepage.adapter.FragMainLiveAdapter
import com.valtarex.views.viewd.OptionDialog
import mcom.jduo.TestSupport
import mcom.jduo.live.LiveTestSupport
import mcom.jduo.live.LiveTestSupport.cachedFix
import mcom.jduo.live.LiveTestSupport.deviceLocated
import mcom.jduo.live.LiveTestSupport.find
import mcom.jduo.live.LiveTestSupport.opened
import mcom.jduo.live.LiveTestSupport.settle
import mcom.jduo.live.LiveTestSupport.shows
import mcom.jduo.live.LiveTestSupport.tap
import mcom.jduo.live.LiveTestSupport.user
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Fixes the screen height at 800dp for every test, so the on-screen lists are laid out against the
 * same window size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class OnlineActTest {
    @Before
    fun setUp() = LiveTestSupport.setUp()

    @After
    fun tearDown() = LiveTestSupport.tearDown()

    /** Opens the route as the Find and Learn tabs do. */
    private fun open(): ActivityController<OnlineAct> {
        // Navigating first makes ARouter record the route. The activity below is then built from
        // the recorded intent, so the extras the route adds reach it. opened()!! fails if nothing
        // was recorded, and setup() runs create, start and resume.
        ARouter.getInstance().build("/jduo/OnlineAct").navigation(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(OnlineAct::class.java, opened()!!.second).setup()
    }

    private fun OnlineAct.root() = window.decorView

    /**
     * The cast throws if the newest dialog is of another type, so call this only after settle has
     * seen a dialog showing.
     */
    private fun optionDialog(): OptionDialog = ShadowDialog.getLatestDialog() as OptionDialog

    @Test
    fun withoutPermissionAndAnOldFixItAsksThenConfirmLocatesAndShowsLives() {
        // The tests treat an age of 90_000 as an old fix that triggers the prompt and 60 as a
        // fresh one that does not.
        cachedFix("100", "20", 90_000)
        val act = open().get()
        // The prompt is shown asynchronously after setup, so wait for it.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = optionDialog().window!!.decorView
        assertTrue(shows(dialog, "开启定位，为您推荐附近的直播"))
        tap(find(dialog, "开启定位")!!)
        // Sets the location the device will report before the grant arrives, so the load after the
        // grant uses 31.2, 121.5.
        deviceLocated(31.2, 121.5)
        val asked = shadowOf(act).lastRequestedPermission
        // A zero-filled IntArray marks every requested permission as PERMISSION_GRANTED, whose
        // value is 0.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        settle { shows(act.root(), "钢琴考级曲目精讲") }
        // The granted fix replaced the cached longitude "100".
        assertEquals("121.5", user.getUserLocationLongitude())
        assertTrue(shows(act.root(), "古筝") && shows(act.root(), "周六晚 钢琴公开课预告"))
    }

    @Test
    fun cancelLoadsWithTheOldFixAndSavesTheTime() {
        cachedFix("100", "20", 90_000)
        val act = open().get()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(find(optionDialog().window!!.decorView, "取消")!!)
        settle { shows(act.root(), "钢琴考级曲目精讲") }
        assertEquals("100", user.getUserLocationLongitude())
        // The saved time is compared with seconds since the epoch, so it is stored in seconds and
        // must be under 5 seconds old.
        assertTrue(System.currentTimeMillis() / 1000 - user.getSaveLiveLocationTime() < 5)
        // No permission was ever requested after cancelling.
        assertNull(shadowOf(act).lastRequestedPermission)
    }

    @Test
    fun aFreshFixLoadsWithoutAsking() {
        cachedFix("100", "20", 60)
        val act = open().get()
        settle { shows(act.root(), "钢琴考级曲目精讲") }
        // A fresh fix never creates a dialog at all, not even a hidden one.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun titleButtonsAndItemsOpenTheirTargets() {
        cachedFix("100", "20", 60)
        val act = open().get()
        settle { shows(act.root(), "钢琴考级曲目精讲") }
        // The title text's parent is the title row. Its children 0, 2 and 3 are back, mine-live
        // and search, and the next assertion checks that left-to-right order.
        val titleRow = find(act.root(), "Jduo")!!.parent as ViewGroup
        val (back, mineLive, search) = listOf(0, 2, 3).map { titleRow.getChildAt(it) }
        assertTrue(back.right < search.left && search.right <= mineLive.left)

        tap(search)
        // Each tap records a route, and opened() always returns the most recent one.
        assertEquals("/live/LiveSearchAct", opened()!!.first)
        tap(mineLive)
        assertEquals("/appsub/KMineLiveAct", opened()!!.first)
        tap(find(act.root(), "古筝")!!)
        val label = opened()!!
        // Comparing pairs checks the label's keyword and its labelId 2 in one assertion.
        assertEquals("古筝" to 2, label.second.getStringExtra("keyword") to label.second.getIntExtra("labelId", 0))
        tap(find(act.root(), "更多")!!)
        assertEquals("/live/LiveListAct", opened()!!.first)
        // The item's click listener sits on the title's parent, not on the title.
        tap(find(act.root(), "钢琴考级曲目精讲")!!.parent as View)
        val room = opened()!!
        assertEquals("/live/LiveRoomAct", room.first)
        assertEquals(listOf(101, 1), listOf(room.second.getIntExtra("liveId", 0), room.second.getIntExtra("type", 0)))
        assertEquals("https://cdn.example/live/101.png", room.second.getStringExtra("coverUrl"))
        tap(find(act.root(), "周六晚 钢琴公开课预告")!!.parent as View)
        // The second row opens the same room route but with liveId 201 and type 2, against 101 and
        // 1 above.
        assertEquals(listOf(201, 2), opened()!!.second.let { listOf(it.getIntExtra("liveId", 0), it.getIntExtra("type", 0)) })
        tap(back)
        assertTrue(act.isFinishing)
    }

    @Test
    fun noLivesShowsTheNoDataText() {
        cachedFix("100", "20", 60)
        // An empty slider list and all three sections hidden with Show "0" leave nothing to list.
        TestSupport.putRow("live_slider", "Id", mapOf("Id" to "1", "preview" to "{\"list\":[]}"))
        listOf("1", "2", "3").forEach { TestSupport.putRow("live_sections", "Id", mapOf("Id" to it, "Show" to "0")) }
        val act = open().get()
        settle { shows(act.root(), "当前没有直播") }
        assertFalse(shows(act.root(), "热门标签"))
    }

    @Test
    fun scrollingPausesImagesAndTheBannerRunsOnlyWhileShown() {
        cachedFix("100", "20", 60)
        val controller = open()
        val act = controller.get()
        settle { shows(act.root(), "钢琴考级曲目精讲") }
        val list = find(act.root(), "热门标签")!!.parent.parent as RecyclerView
        // setScrollState is private, so it is called by reflection to change the list's scroll
        // state without a real drag. Dragging must pause Glide requests for this activity, and
        // idle must resume them.
        val setScrollState = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType).apply { isAccessible = true }
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING)
        assertTrue(Glide.with(act).isPaused)
        setScrollState.invoke(list, RecyclerView.SCROLL_STATE_IDLE)
        assertFalse(Glide.with(act).isPaused)

        // Position 0 holds the top holder, which carries the banner.
        val banner = (list.findViewHolderForAdapterPosition(0) as FragMainLiveAdapter.TopVH).banner
        val first = banner.currentItem
        settle { banner.currentItem != first }
        controller.pause()
        val paused = banner.currentItem
        // Advancing the looper clock by 10 seconds while paused must not move the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(paused, banner.currentItem)
        controller.resume()
        // After resume the banner advances again.
        settle { banner.currentItem != paused }
    }
}
