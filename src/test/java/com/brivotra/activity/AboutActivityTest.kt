/*
 * Robolectric tests for the About page that drive it by tapping its rows. Each test starts and
 * resets the local test server and turns pages into probes that record where they would have
 * opened. open() navigates by route and builds the activity from the intent that navigation
 * started. Results are read from the probes, dialogs, toasts, shared preferences, the shadow
 * ActivityManager and the server's reports table.
 */
package com.brivotra.activity

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.UserInfoUtil
import com.valtarex.utils.SharedPrefs
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.StorageUtils
import mcom.jduo.R
import mcom.jduo.TestSupport
import mcom.jduo.mine.MineTestSupport
import mcom.jduo.mine.MineTestSupport.tap
import mcom.jduo.mine.MineTestSupport.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.resetServer()
        MineTestSupport.pagesAsProbes()
    }

    private fun open(): AboutActivity {
        ARouter.getInstance().build("/mine/AboutAct").navigation()
        // nextStartedActivity takes the intent ARouter just started, so the page gets the same
        // extras as at run time; setup brings it up to resumed.
        return Robolectric.buildActivity(AboutActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Finds the label by its text and returns its parent, the whole row; first throws if no label
     * matches.
     */
    private fun AboutActivity.row(text: Int): View =
        window.decorView.texts().first { it.text == getString(text) }.parent as View

    @Test
    fun showsTheVersionAndOpensEachRowsPage() {
        UserInfoUtil.instance.setNineBeatsServiceProtocol("https://cdn.example/agreement/service.html")
        // One absolute address and one relative path, to see how each is opened.
        UserInfoUtil.instance.setNineBeatsPrivacyProtocol("/agreement/privacy.html")
        val about = open()
        assertTrue(about.window.decorView.texts().any { it.text == "Jduo v1.0.0" })

        tap(about.row(R.string.about_use_terms_str))
        assertEquals("https://cdn.example/agreement/service.html", MineTestSupport.openedWebUrl())
        tap(about.row(R.string.about_privacy_policy_str))
        // The relative path is joined to the test server's base; the absolute address passes
        // unchanged.
        assertEquals(TestSupport.startServer() + "/agreement/privacy.html", MineTestSupport.openedWebUrl())
        tap(about.row(R.string.about_tab_sdk))
        // This address does not come from the stored settings.
        assertEquals("https://cdn.example/agreement/C_ThirdDirectory.html", MineTestSupport.openedWebUrl())
        tap(about.row(R.string.about_tab_permission))
        assertEquals("/mine/PermissionManagerAct", MineTestSupport.lastLostPath())
    }

    @Test
    fun cancelAccountTakesTwoConfirmationsAndClearsTheData() {
        // Stored as true so the later read can show it was set to false.
        SharedPrefs.getInstance(app).put("SP_UseAgree", true)
        val about = open()
        tap(about.row(R.string.about_tab_recession))
        // Answering no must close the first confirmation.
        tap(ShadowDialog.getLatestDialog().window!!.decorView.texts().first { it.text == about.getString(R.string.about_cancel_no) })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        tap(about.row(R.string.about_tab_recession))
        // Answering yes opens a second confirmation, which must be showing.
        tap(ShadowDialog.getLatestDialog().window!!.decorView.texts().first { it.text == about.getString(R.string.about_cancel_ok) })
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second.isShowing)
        tap(second.window!!.decorView.texts().first { it.text == about.getString(R.string.confirm_dialog_ok) })

        // The default is true, so this passes only if false was written, not if the key was merely
        // removed.
        assertFalse(SharedPrefs.getInstance(app).getBoolean("SP_UseAgree", true))
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow records a request to clear the app's user data.
        assertTrue(shadowOf(am).isApplicationUserDataCleared)
    }

    @Test
    fun imLogsOfTodayAreUploadedAndReportedOnce() {
        val about = open()
        tap(about.row(R.string.about_imlog_report_str))
        // With no log files yet, the page toasts tip5.
        assertEquals(about.getString(R.string.about_tip5), ShadowToast.getTextOfLatestToast())

        val dir = File(StorageUtils.getExternalPath(app, null) + "/log/tencent/imsdk").apply { mkdirs() }
        val today = CommonUtils.formatMillisWithPattern("yyyyMMdd", System.currentTimeMillis())
        File(dir, "imsdk_${today}_1.log").writeText("a")
        File(dir, "imsdk_${today}_2.log").writeText("b")
        // A log from another day, which must not be uploaded.
        File(dir, "imsdk_20000101.log").writeText("old")
        tap(about.row(R.string.about_imlog_report_str))
        // The toast and the report row appear asynchronously, so both are awaited.
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == about.getString(R.string.about_tip4) }
        TestSupport.waitFor { TestSupport.rows("reports").contains("TencentImLog") }
        val reports = TestSupport.rows("reports")
        // Today's files are uploaded under log/TIMLog with their own names.
        assertTrue(reports.contains("log/TIMLog/imsdk_${today}_1.log") && reports.contains("log/TIMLog/imsdk_${today}_2.log"))
        assertFalse(reports.contains("20000101"))
        // Two files still give exactly one report row.
        assertEquals(1, Regex("TencentImLog").findAll(reports).count())
    }

    @Test
    fun aFailedUploadHidesTheLoadingViewAndSaysWhy() {
        val dir = File(StorageUtils.getExternalPath(app, null) + "/log/tencent/imsdk")
        val today = CommonUtils.formatMillisWithPattern("yyyyMMdd", System.currentTimeMillis())
        File(dir, "imsdk_$today.log").mkdirs() // a folder where a log file should be: it can't be read
        val about = open()
        // Cleared so a toast from opening the page cannot end the wait.
        ShadowToast.reset()
        tap(about.row(R.string.about_imlog_report_str))
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The loading view is hidden again after the failure.
        assertEquals(View.GONE, about.getLoadingView().visibility)
        // No report is recorded for a failed upload.
        assertNull(Regex("TencentImLog").find(TestSupport.rows("reports")))
    }
}
