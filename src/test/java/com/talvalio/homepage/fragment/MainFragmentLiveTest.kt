/*
 * Robolectric tests of the live tab inside the main screen, run on an 800dp-tall screen. Each test
 * opens the main activity and switches to the live tab through the controller. It then checks the
 * stored location fix, the list contents, where taps lead, and how scrolling and tab visibility
 * affect images and the banner. LiveTestSupport helpers prepare a stored fix (cachedFix) or a
 * device fix (deviceLocated), wait for a condition (settle), look for text in the list (shows,
 * find) and return the last opened route and intent (opened).
 */
package com.talvalio.homepage.fragment

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvalio.homepage.adapter.FragMainLiveAdapter
import com.valtarex.net.ApiHost
import com.valtarex.scan.ScanCameraActivity
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import mcom.jduo.JPDMainActivity
import mcom.jduo.R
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class MainFragmentLiveTest {
    @Before
    fun setUp() = LiveTestSupport.setUp()

    @After
    fun tearDown() = LiveTestSupport.tearDown()

    /** Opens the app and its live tab, as MainController does for "MainLive". */
    private fun openLiveTab(): JPDMainActivity {
        val act = Robolectric.buildActivity(JPDMainActivity::class.java).setup().get()
        act.controller.handleAction(null, "MainLive")
        return act
    }

    private fun JPDMainActivity.list() = findViewById<RecyclerView>(R.id.rv_main_frag_live)!!

    private fun JPDMainActivity.showsLives() = shows(list(), "钢琴考级曲目精讲")

    /**
     * True when the saved time, in epoch seconds, is under 5 seconds old; e.g. now 1000 and saved
     * 997 gives 3, so true.
     */
    private fun fresh(seconds: Long) = System.currentTimeMillis() / 1000 - seconds < 5

    @Test
    fun withoutACachedFixItLocatesStoresTheFixThenLoadsSliderAndList() {
        // Latitude then longitude; the stored values come back as strings, longitude first.
        deviceLocated(31.2, 121.5)
        val act = openLiveTab()
        settle { act.showsLives() }
        assertEquals("121.5" to "31.2", user.getUserLocationLongitude() to user.getUserLocationLatitude())
        // The fix's save time is stamped with the current time.
        assertTrue(fresh(user.getSaveLiveLocationTime()))
        assertNotNull((act.list().adapter as FragMainLiveAdapter).sliderData)
    }

    @Test
    fun aFreshCachedFixLoadsWithoutLocating() {
        // A fix aged 60 counts as fresh, so the different device fix below is never used.
        cachedFix("100", "20", 60)
        deviceLocated(31.2, 121.5)
        val act = openLiveTab()
        settle { act.showsLives() }
        assertEquals("100", user.getUserLocationLongitude())
    }

    @Test
    fun aFailedLocatingClearsTheFixAndStillLoads() {
        // A fix aged 90_000 is stale, so locating starts and asks for permission.
        cachedFix("100", "20", 90_000)
        val act = openLiveTab()
        settle { shadowOf(act).lastRequestedPermission != null }
        val asked = shadowOf(act).lastRequestedPermission
        // Denying every requested permission makes locating fail.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        settle { act.showsLives() }
        // The old fix is cleared to an empty string, yet the save time is still renewed.
        assertEquals("", user.getUserLocationLongitude())
        assertTrue(fresh(user.getSaveLiveLocationTime()))
    }

    @Test
    fun withoutAnAnswerItLoadsAfterTenSeconds() {
        // Permission is granted but no fix is ever reported, so locating never answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // no fix known
        val act = openLiveTab()
        val end = System.currentTimeMillis() + 15_000
        // Runs main-looper tasks one at a time, capped at 15 seconds of wall time, until the lives
        // appear.
        while (!act.showsLives() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(2)
        }
        // Uptime of at least 10000 ms shows the list loaded through the ten-second fallback, not
        // through a fix.
        assertTrue(act.showsLives() && SystemClock.uptimeMillis() >= 10_000)
        // Nothing was saved, so the save time stays 0.
        assertEquals(0L, user.getSaveLiveLocationTime())
    }

    @Test
    fun pullToRefreshReloadsAndAFailedRequestToasts() {
        cachedFix("100", "20", 60)
        val act = openLiveTab()
        val refresh = act.findViewById<SmartRefreshLayout>(R.id.rrl_root)!!
        // Waits for the first load and for the refresh layout to return to its idle state.
        settle { act.showsLives() && refresh.state.toString() == "None" }
        // A new section row on the server should appear after the next pull.
        TestSupport.putRow("live_sections", "Id", mapOf("Id" to "2", "title" to "此刻直播"))
        refresh.autoRefresh()
        settle { shows(act.list(), "此刻直播") && refresh.state.toString() == "None" }

        val base = System.getProperty(ApiHost.BASE_PROPERTY)
        // Points the API at port 1 on the local host, where the request fails.
        System.setProperty(ApiHost.BASE_PROPERTY, "http://127.0.0.1:1")
        try {
            ShadowToast.reset()
            refresh.autoRefresh()
            // The failed reload empties the list and shows a toast.
            settle { !act.showsLives() && ShadowToast.getTextOfLatestToast() != null }
        } finally {
            // Restored even if the wait fails, so later tests reach the server again.
            System.setProperty(ApiHost.BASE_PROPERTY, base)
        }
    }

    @Test
    fun tapsOpenSearchLabelsLiveRoomsAndTheScanner() {
        cachedFix("100", "20", 60)
        val act = openLiveTab()
        settle { act.showsLives() }
        tap(act.findViewById<View>(R.id.iv_sousuo)!!)
        val search = opened()!!
        assertEquals("/live/LiveSearchAct" to "MainFragLive", search.first to search.second.getStringExtra("from"))
        // A label tap passes its keyword and label id.
        tap(find(act.list(), "古筝")!!)
        val label = opened()!!.second
        assertEquals("古筝" to 2, label.getStringExtra("keyword") to label.getIntExtra("labelId", 0))
        // The room is opened from the title's parent, the whole item.
        tap(find(act.list(), "钢琴考级曲目精讲")!!.parent as View)
        val room = opened()!!
        assertEquals("/live/LiveRoomAct", room.first)
        assertEquals(listOf(101, 1), listOf(room.second.getIntExtra("liveId", 0), room.second.getIntExtra("type", 0)))
        assertEquals("https://cdn.example/live/101.png", room.second.getStringExtra("coverUrl"))
        tap(act.findViewById<View>(R.id.iv_saoma)!!)
        assertEquals(ScanCameraActivity::class.java.name, opened()!!.second.component!!.className)
    }

    @Test
    fun scrollingPausesImagesAndTheBannerStopsWhileTheTabIsHidden() {
        cachedFix("100", "20", 60)
        val act = openLiveTab()
        settle { act.showsLives() }
        // setScrollState is private, so it is called by reflection to fake a fling and a stop.
        val setScrollState = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType).apply { isAccessible = true }
        val images = Glide.with(act as Activity) // as the tab and its adapter ask for them
        setScrollState.invoke(act.list(), RecyclerView.SCROLL_STATE_SETTLING)
        // Settling pauses image loads, and idle resumes them.
        assertTrue(images.isPaused)
        setScrollState.invoke(act.list(), RecyclerView.SCROLL_STATE_IDLE)
        assertFalse(images.isPaused)

        val banner = (act.list().findViewHolderForAdapterPosition(0) as FragMainLiveAdapter.TopVH).banner
        // Selecting slot 0 hides the live tab.
        act.selectTab(0)
        val hidden = banner.currentItem
        // Ten seconds of looper time pass without the banner moving while it is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(hidden, banner.currentItem)
        act.selectTab(1)
        // Showing slot 1 again lets the banner turn pages.
        settle { banner.currentItem != hidden }
    }
}
