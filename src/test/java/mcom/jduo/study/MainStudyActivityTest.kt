/*
 * Robolectric tests of the study screen reached through the /jduo/MainStu route. They cover its
 * course card, switching between a student's course accounts, the schedule and class pages, and
 * the empty, refunded and failed cases. open builds the route with the school and the first tab,
 * then settle waits until the shown texts stop changing, so each assertion sees a finished screen.
 * field reads the activity's private views and fragments by reflection, so renaming those fields
 * breaks these tests. Several tests also read and write the account id that StuStudyDao keeps for
 * a user and school.
 */
package mcom.jduo.study

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.duoduo.model_main.views.ClassSelectView
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseFragment
import com.valtarex.net.ApiHost
import com.valtarex.scan.ScanCameraActivity
import com.valtarex.store.StuStudyDao
import com.valtarex.views.NoDataView
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import mcom.jduo.MainStudyActivity
import mcom.jduo.TestSupport
import mcom.jduo.stars.all
import mcom.jduo.stars.routerOnThisApp
import mcom.jduo.stars.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainStudyActivityTest {
    @Before
    fun user() {
        TestSupport.startServer()
        TestSupport.resetServer()
        UserInfoUtil.getInstance().setUid("10001")
    }

    /** Opens /jduo/MainStu as the Learn tab does and lets its loads finish. */
    private fun open(schoolId: String?, tab: Int = 0): MainStudyActivity {
        routerOnThisApp()
        // ShowFragNum selects the starting page, so open("1", 1) leaves vpPage on item 1.
        val card = ARouter.getInstance().build("/jduo/MainStu").withInt("ShowFragNum", tab)
        // With a null school the extra is left out entirely, which is the no-school case.
        if (schoolId != null) card.withString("SchoolId", schoolId)
        card.navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Same routing as openRoute, but with an Int extra, which openRoute's String pairs cannot
        // carry, and followed by settle.
        return Robolectric.buildActivity(MainStudyActivity::class.java, intent).setup().get().also { settle(it) }
    }

    /** Runs the main looper (and its clock) until the screen's texts stay the same for half a second. */
    private fun settle(act: MainStudyActivity) {
        var last = ""
        var since = System.currentTimeMillis()
        val end = since + 10_000
        while (System.currentTimeMillis() < end) {
            // Each turn moves the looper's clock by 100 ms, so delayed posts and animations
            // complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val now = act.window.decorView.texts().joinToString("|")
            // The timer restarts whenever the joined texts change, and 500 ms of real time with no
            // change ends the wait. After 10 s the loop returns anyway without failing, so the
            // following assertion reports what is on screen.
            if (now != last) { last = now; since = System.currentTimeMillis() } else if (System.currentTimeMillis() - since > 500) return
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> MainStudyActivity.field(name: String): T =
        MainStudyActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun MainStudyActivity.shown() = window.decorView.texts()
    /**
     * Index 0 is the schedule page and 1 the classes page, as theSchedulePageAndTheClassesPage
     * reads them.
     */
    private fun MainStudyActivity.page(i: Int) = field<List<BaseFragment>>("frags")[i].requireView()
    /**
     * Throws if the page has no NoDataView; isShown is false while any ancestor is hidden.
     */
    private fun View.noData() = all().first { it is NoDataView }.isShown

    @Test
    fun loadsTheCoursesOnOpeningAndOnPullToRefresh() {
        // User 10003 starts with no course, so the no-class text shows and the switch is gone.
        UserInfoUtil.getInstance().setUid("10003")
        val act = open("1", 1)
        assertTrue(act.shown().contains("您还没有加入班级"))
        assertEquals(View.GONE, act.field<View>("llSwitchCourse").visibility)

        TestSupport.putRow("study_courses", "Id", mapOf("Id" to "9", "studentId" to "10003", "schoolId" to "1",
            "account" to """{"accountId":"a901","category":"吉他","courseType":"1","payStatus":2,"totalNumber":6,"usedNumber":1}"""))
        // The added row is expected to appear through pull-to-refresh alone, without reopening.
        // The 5 on the card matches totalNumber 6 minus usedNumber 1.
        act.field<SmartRefreshLayout>("refreshRoot").autoRefresh()
        settle(act)
        assertTrue(act.shown().toString(), act.shown().containsAll(listOf("吉他 (一对一)", "未上课时：5", "课表", "班级")))
        assertEquals(View.VISIBLE, act.field<View>("llSwitchCourse").visibility)
        assertEquals(1, act.field<ViewPager>("vpPage").currentItem)
    }

    @Test
    fun noSchoolNoCourseOrFailureShowsTheNoClassView() {
        // Baseline for the toast count; later cases compare counts, because the toast text can
        // repeat.
        val toasts = ShadowToast.shownToastCount()
        var act = open(null)
        assertTrue(act.shown().contains("您还没有加入班级"))
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast())

        // School 3 is expected to give no course and exactly one more toast.
        act = open("3")
        assertTrue(act.shown().contains("您还没有加入班级"))
        assertEquals(toasts + 1, ShadowToast.shownToastCount())

        val base = System.getProperty(ApiHost.BASE_PROPERTY)
        // Points the API base at an address where the tests expect the connection to fail. It is
        // restored only after open has settled, so the screen's requests have already used it, and
        // the finally block puts it back even if open throws.
        System.setProperty(ApiHost.BASE_PROPERTY, "http://127.0.0.1:1")
        try {
            act = open("1")
        } finally {
            System.setProperty(ApiHost.BASE_PROPERTY, base)
        }
        assertTrue(act.shown().contains("您还没有加入班级"))
        // The failure also toasts and still ends on the no-class view.
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
    }

    @Test
    fun theCardShowsTheCourse() {
        val act = open("1")
        assertTrue(act.shown().toString(), act.shown().containsAll(listOf("钢琴 启蒙班 (小组课)", "Jduo 音乐学校中心校区", "未上课时：8",
            "下次上课时间：2030-01-05 09:00", "班级：", "钢琴启蒙一班", "钢琴周末班", "缺勤次数 1")))
    }

    @Test
    fun statusRules() {
        UserInfoUtil.getInstance().setUid("10002")
        // School 2 gives a different status for user 10002 than for user 10001, and both hide the
        // next-lesson time.
        var act = open("2")
        assertTrue(act.shown().contains("全部上完"))
        assertEquals(View.GONE, act.field<View>("tvNextSchoolTime").visibility)
        assertEquals(View.GONE, act.field<View>("tvClassRecord").visibility)

        UserInfoUtil.getInstance().setUid("10001")
        act = open("2")
        assertTrue(act.shown().contains("已退费"))
        assertEquals(View.GONE, act.field<View>("tvNextSchoolTime").visibility)
    }

    @Test
    fun theCourseLastChosenAtTheSchoolIsShownAgain() {
        val dao = StuStudyDao.getInstance()
        // Saves a102 as user 10001's choice at school 1 before opening, so the screen is expected
        // to start on that account instead of the default one.
        dao.insertAccount("10001", "a102", "1", "中心校区", "1", "Jduo 音乐学校")
        var act = open("1")
        assertTrue(act.shown().toString(), act.shown().containsAll(listOf("乐理 (一对一)", "未交费", "班级：暂无班级")))
        // This account has no class, so the class list is hidden rather than shown empty.
        assertEquals(View.GONE, act.field<RecyclerView>("rvClass").visibility)
        assertEquals(View.GONE, act.field<View>("tvNextSchoolTime").visibility)

        // An id that matches no account: the screen falls back to the piano account and writes its
        // id, a101, back, which queryAccountId confirms.
        dao.updateAccountId("10001", "1", "gone")
        act = open("1")
        assertTrue(act.shown().contains("钢琴 启蒙班 (小组课)"))
        assertEquals("a101", dao.queryAccountId("10001", "1"))
    }

    @Test
    fun theSwitchPicksAnotherCourseAndRebindsTheCardAndPages() {
        val act = open("1")
        act.field<View>("llSwitchCourse").performClick()
        // The cast fails if a dialog other than the picker was shown last.
        val picker = ShadowDialog.getLatestDialog() as ClassSelectView
        assertTrue(picker.isShowing)
        val rows = picker.window!!.decorView.all().filterIsInstance<TextView>().map { it.text.toString() }
        // The current account's row ends in two spaces and a check mark.
        assertTrue(rows.toString(), rows.containsAll(listOf("钢琴 启蒙班 (小组课)  ✓", "乐理 (一对一)")))

        // Choosing the other row is expected to close the picker, store a102 for the school,
        // rebind the card, and leave both pages on their empty view for the new account.
        picker.window!!.decorView.all().first { it is TextView && it.text.toString() == "乐理 (一对一)" }.performClick()
        settle(act)
        assertFalse(picker.isShowing)
        assertEquals("a102", StuStudyDao.getInstance().queryAccountId("10001", "1"))
        assertTrue(act.shown().contains("乐理 (一对一)"))
        assertTrue(act.page(0).noData())
        assertTrue(act.page(1).noData())
    }

    @Test
    fun theSchedulePageAndTheClassesPageShowTheBoundAccount() {
        val act = open("1")
        val lessons = act.page(0).texts()
        // Only the lesson-title rows are compared, and their order is part of the assertion.
        assertEquals(listOf("第 12 课 和弦", "第 11 课 音阶", "第 13 课 练习曲"), lessons.filter { it.startsWith("第") })
        assertTrue(lessons.toString(), lessons.containsAll(listOf("缺勤", "已上课", "未上课")))
        val classes = act.page(1).texts()
        assertTrue(classes.toString(), classes.containsAll(listOf("钢琴启蒙一班", "钢琴周末班")))
        assertTrue(classes.joinToString("\n").contains("授课老师：王老师"))
        // A class outside the bound account is expected to be absent.
        assertFalse(classes.contains("视唱体验班"))
    }

    @Test
    fun backFinishesAndTheScanLinkStartsTheScanner() {
        UserInfoUtil.getInstance().setUid("10003")
        val act = open("1")
        // The course switch stays at the end of the title bar, off the back arrow.
        val switchRules = (act.field<View>("llSwitchCourse").layoutParams as RelativeLayout.LayoutParams).rules
        // A rule that is not set reads 0 in the rules array, so both zeros mean the switch is
        // neither pinned left nor centred.
        assertEquals(0, switchRules[RelativeLayout.ALIGN_PARENT_LEFT])
        assertEquals(0, switchRules[RelativeLayout.CENTER_IN_PARENT])

        // The camera permission is granted up front, so this test covers the scan path that
        // already has it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        act.field<View>("tvScan").performClick()
        assertEquals(ScanCameraActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        // Real time, not looper time: Thread.sleep does not advance the paused looper's clock.
        Thread.sleep(510)
        act.field<View>("btnBack").performClick()
        assertTrue(act.isFinishing)
    }
}
