/*
 * Robolectric tests of the classroom album screen, opened through its route with a SchoolId
 * against the test backend's album data. The default time zone is UTC during each test and
 * restored after. Day rows are read by creating and binding a holder per position by hand, so
 * every row is checked, not only those laid out. Paging and refresh are driven through the
 * SmartRefreshLayout's auto calls.
 */
package mcom.jduo.stars

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.UserInfoUtil
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import mcom.jduo.NVideoPlayerActivity
import mcom.jduo.R
import mcom.jduo.TestSupport
import mcom.jduo.activitys.ClassroomAlbumAct
import mcom.jduo.adp.ClassroomAlbumAdp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ClassroomAlbumActTest {
    /**
     * Captured when the test instance is built, before setUp changes it, so tearDown can put the
     * host's zone back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")) // the album groups by the day of the device's zone
        TestSupport.startServer()
        TestSupport.resetServer()
        UserInfoUtil.getInstance().setUid("10001")
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    private fun open(schoolId: String) = openRoute(ClassroomAlbumAct::class.java, "/jduo/ClassroomAlbumAct", "SchoolId" to schoolId).get()

    /**
     * The first RecyclerView found is the outer day list; each row holds its own grid RecyclerView
     * further down.
     */
    private fun outer(act: ClassroomAlbumAct) = act.window.decorView.all().filterIsInstance<RecyclerView>().first()

    /** Each day row as the list binds it: its date and how many cells its grid holds. */
    private fun rows(rv: RecyclerView): List<Pair<String, Int>> {
        // Each position gets a fresh holder of view type 0, so reading rows leaves the laid-out
        // ones alone; the title gives the date and the inner adapter's count gives the cells.
        val adp = rv.adapter as ClassroomAlbumAdp
        return (0 until adp.itemCount).map { i ->
            val vh = adp.createViewHolder(rv, 0)
            adp.bindViewHolder(vh, i)
            vh.title.text.toString() to vh.adapter.itemCount
        }
    }

    /** photos and videos by day in the server's order, three to a row; more pages append; an empty page stops; refresh reloads. */
    @Test
    fun albumGroupsByDayAndPages() {
        val act = open("1")
        val rv = outer(act)
        waitUntil { rv.adapter!!.itemCount > 0 }
        val first = rows(rv)
        // The first page yields six day rows, in the order the server sent them.
        assertEquals(listOf("2024-05-27" to 1, "2024-05-24" to 1, "2024-05-21" to 8, "2024-05-20" to 7, "2024-05-19" to 7, "2024-05-18" to 6), first)
        val grid = rv.getChildAt(0).all().filterIsInstance<RecyclerView>().first()
        assertEquals(3, (grid.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)

        val refresh = act.window.decorView.all().filterIsInstance<SmartRefreshLayout>().first()
        // waitUntil retries until autoLoadMore returns true, that is, until a load actually
        // starts.
        waitUntil { refresh.autoLoadMore() }
        // The second page brings the list to 15 rows. 2024-05-18 grows from 6 to 8 cells, so a day
        // split across pages merges into one row rather than repeating.
        waitUntil { rv.adapter!!.itemCount == 15 }
        val second = rows(rv)
        assertEquals("2024-05-18" to 8, second[5])
        assertEquals("2024-04-27", second.last().first)
        // Both pages hold 51 cells in all.
        assertEquals(51, second.sumOf { it.second })
        // The third load returns an empty page: the state settles, further loads are refused, and
        // the count stays 15.
        waitUntil { refresh.autoLoadMore() }
        waitUntil { refresh.state == RefreshState.None }
        assertFalse(refresh.autoLoadMore())
        assertEquals(15, rv.adapter!!.itemCount)

        // Refresh drops back to the first page's six rows and allows loading more again.
        waitUntil { refresh.autoRefresh() }
        waitUntil { refresh.state == RefreshState.None && rv.adapter!!.itemCount == 6 }
        assertTrue(refresh.autoLoadMore())
    }

    /** a cell opens the preview (title or "unnamed", class, media); its video opens the player; back gives the window its callback back. */
    @Test
    fun cellPreviewOpensThePlayerAndCloses() {
        val act = open("1")
        val rv = outer(act)
        waitUntil { rv.adapter!!.itemCount > 0 && rv.childCount > 2 }
        // The activity's own window callback; the preview replaces it while open, and closing must
        // restore this very object.
        val own = act.window.callback
        // Cells are the clickable image views inside the day row at that position among the
        // laid-out children.
        val cells = { row: Int -> rv.getChildAt(row).all().filterIsInstance<AppCompatImageView>().filter { it.hasOnClickListeners() } }

        cells(0)[0].performClick() // learn's photo without a title
        assertTrue(act.window.decorView.texts().contains(act.getString(R.string.unnamed_str)))
        // The 600 ms sleeps keep clicks beyond the 500 ms window in which the app drops repeated
        // taps.
        act.window.decorView.withText(act.getString(R.string.back_str)).let { Thread.sleep(600); it.performClick() }
        waitUntil { act.window.callback === own }
        assertFalse(act.window.decorView.texts().contains(act.getString(R.string.unnamed_str)))

        Thread.sleep(600)
        cells(2)[3].performClick() // 2024-05-21: the fourth cell is a video
        val texts = act.window.decorView.texts()
        assertTrue(texts.containsAll(listOf("课堂视频 4", "声乐二班")))
        Thread.sleep(600)
        // The preview is the last child of the decor view; its clickable RelativeLayout starts the
        // player.
        val overlayRoot = (act.window.decorView as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) }
        overlayRoot.all().first { it is android.widget.RelativeLayout && it.hasOnClickListeners() }.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NVideoPlayerActivity::class.java.name, started.component!!.className)
        // The player receives the cell's media path and title as the path and videoName extras.
        assertEquals("/files/album/1_4.mp4", started.getStringExtra("path"))
        assertEquals("课堂视频 4", started.getStringExtra("videoName"))
        waitUntil { act.window.callback === own }

        Thread.sleep(600)
        cells(2)[0].performClick()
        // A full back press, down then up, must close the preview without finishing the activity.
        act.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        act.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitUntil { act.window.callback === own }
        assertFalse(act.isFinishing)
    }

    /** An empty album shows the no-data text. */
    @Test
    fun emptyAlbumShowsNoData() {
        // School 9 has no album entries on the backend.
        val act = open("9")
        val text = act.getString(R.string.basetxt_no_data_tag1)
        waitUntil { act.window.decorView.texts().contains(text) }
        assertEquals(0, outer(act).adapter!!.itemCount)
    }
}
