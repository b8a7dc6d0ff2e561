/*
 * Robolectric tests of the star-record detail screen, opened through its ARouter route. They cover
 * the header with campus, user and per-type counts, the per-type tabs that page their records by
 * last id, and the empty state for an unknown school. Each test opens the screen with openRoute
 * and then polls with waitUntil, because the data arrives asynchronously. page finds a tab's
 * fragment by its FragType argument, and list finds the RecyclerView inside that fragment. setUp
 * starts and resets the server and sets the uid and the name that the header is expected to show,
 * before every test.
 */
package mcom.jduo.stars

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.UserInfoUtil
import com.valtarex.views.NoDataView
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valtarex.views.x_tablayout.XTabLayout
import mcom.jduo.TestSupport
import mcom.jduo.activitys.StuStarsDetailAct
import mcom.jduo.fragments.FragStarsStatisticsDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StuStarsDetailActTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.resetServer()
        UserInfoUtil.getInstance().apply { setUid("10001"); setUserName("Jduo 学员") }
    }

    /**
     * Both extras are strings; ShowName is the campus text the header test expects to see.
     */
    private fun open(schoolId: String) =
        openRoute(StuStarsDetailAct::class.java, "/jduo/StarsStatisticsDetailAct", "SchoolId" to schoolId, "ShowName" to "Jduo 音乐学校").get()

    /**
     * first throws if no attached fragment carries that FragType. As the tests use them, type 4 is
     * the page of tab index 0 and type 1 the page of tab index 4.
     */
    private fun page(act: StuStarsDetailAct, type: Int) =
        act.supportFragmentManager.fragments.filterIsInstance<FragStarsStatisticsDetail>().first { it.requireArguments().getInt("FragType") == type }

    /**
     * Takes the first RecyclerView found in the fragment's tree, depth-first.
     */
    private fun list(frag: FragStarsStatisticsDetail) = frag.requireView().all().filterIsInstance<RecyclerView>().first()

    /** campus, user and the total in the header; each count under its type's label. */
    @Test
    fun headerShowsCampusUserAndTheCountsByType() {
        val root = open("1").window.decorView
        waitUntil { root.texts().contains("80") }
        val texts = root.texts()
        assertTrue(texts.containsAll(listOf("Jduo 音乐学校", "Jduo 学员")))
        val pairs = texts.zipWithNext()
        // zipWithNext pairs each shown text with the next one, so each label must sit directly
        // before its count. The expected figures fit the awaited total as 49 + 12 + 15 + 7 − 3 =
        // 80, with the deduction counting against it.
        listOf("课堂评分" to "49", "直播奖励" to "12", "作业评分" to "15", "手动增加" to "7", "手动扣除" to "3").forEach { assertTrue(it.toString(), it in pairs) }

        // the header is counted from the records: a new added-star record moves its type's count and the total
        TestSupport.putRow("star_records", "id", mapOf("id" to "99", "SchoolId" to "1", "UserId" to "10001", "StarType" to "2",
            "title" to "帮助同学", "number" to "5", "createTime" to "2024-05-29 09:00"))
        // Opened again rather than refreshed, so the header is fetched anew. The new type-2 record
        // with number 5 is expected to lift that count from 7 to 12 and the total from 80 to 85.
        val again = open("1").window.decorView
        waitUntil { again.texts().contains("85") }
        assertTrue(("手动增加" to "12") in again.texts().zipWithNext())
    }

    /** each tab lists its type's records of the school, loads more after the last id, starts over when shown again. */
    @Test
    fun eachTabPagesItsRecordsByTheLastId() {
        val act = open("1")
        val classPage = page(act, 4)
        val rv = list(classPage)
        // 25 records in all, paged as 10, 10 and 5.
        waitUntil { rv.adapter!!.itemCount == 10 }
        val refresh = classPage.requireView() as SmartRefreshLayout
        // Retried until autoLoadMore reports that a load has started.
        waitUntil { refresh.autoLoadMore() }
        waitUntil { rv.adapter!!.itemCount == 20 }
        waitUntil { refresh.autoLoadMore() }
        waitUntil { rv.adapter!!.itemCount == 25 }
        waitUntil { refresh.autoLoadMore() }
        // A third load past the last row brings nothing. Once the layout is back to None, a
        // further autoLoadMore is refused, which the test reads as no more data.
        waitUntil { refresh.state == RefreshState.None }
        assertFalse(refresh.autoLoadMore())
        assertEquals(25, rv.adapter!!.itemCount)

        val tabs = act.window.decorView.all().filterIsInstance<XTabLayout>().first()
        // Tab index 4 shows the fragment with FragType 1; its three records include a deduction
        // shown as -1.
        tabs.getTabAt(4)!!.view.performClick()
        val subList = list(page(act, 1))
        waitUntil { subList.adapter!!.itemCount == 3 }
        assertTrue(subList.texts().contains("-1"))
        // shown again, the page starts over from the first page and can load more again
        tabs.getTabAt(0)!!.view.performClick()
        // Back on the first tab, the list is expected to reload from the first page (10 rows, not
        // 25) and to accept load-more again.
        waitUntil { rv.adapter!!.itemCount == 10 }
        waitUntil { refresh.autoLoadMore() }
        waitUntil { rv.adapter!!.itemCount == 20 }
    }

    /** An unknown school: the server's message is toasted and the page shows that there are no records. */
    @Test
    fun unknownSchoolToastsAndShowsNoRecords() {
        val act = open("9")
        val noData = page(act, 4).requireView().all().filterIsInstance<NoDataView>().first()
        // The toast and the empty view are awaited in one condition, since neither is certain to
        // appear before the other.
        waitUntil { noData.visibility == View.VISIBLE && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("没有星星数据", ShadowToast.getTextOfLatestToast())
        assertTrue(noData.texts().contains("还没有记录数据"))
        // The header total of school 1 must not appear either.
        assertFalse(act.window.decorView.texts().contains("80"))
    }
}
