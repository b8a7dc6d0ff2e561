/*
 * Robolectric tests for MainController, driven through the main activity. They cover what
 * refresh() does with a pending launch target and an outside jump, the start-up server calls, the
 * camera permission and scan rules, and tab actions. Results are observed through LostRoutes,
 * shared preferences, toasts and the test server's tables. Most tests start from launchApp, but
 * the start-up test seeds server rows first and relaunches with launchBack.
 */
package mcom.jduo.find

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.baseapplibrary.common.utils.SpHelper
import com.baseapplibrary.utils.BaseConfig
import com.talvalio.LaunchState
import com.valtarex.UserInfoUtil
import com.valtarex.scan.ScanCameraActivity
import com.valtarex.scan.ScanHelper
import mcom.jduo.JPDMainActivity
import mcom.jduo.MainController
import mcom.jduo.R
import mcom.jduo.TestSupport
import mcom.jduo.stars.all
import androidx.appcompat.widget.AppCompatImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainControllerTest {
    /**
     * A getter, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private fun prefs() = app.getSharedPreferences(SpHelper.NAME, Context.MODE_PRIVATE)

    /** A pending launch target opens once; an outside jump opens its page once and its fields are cleared. */
    @Test
    fun refreshOpensALaunchTargetOrAnOutsideJumpOnce() {
        val act = launchApp()
        // Both a launch target and an outside jump are pending. The first refresh handles only the
        // launch.
        LaunchState.launchType = "Video"
        LaunchState.launchId = "21"
        LaunchState.needsLaunch = true
        BaseConfig.jumpType = "jump_hlag_favour2"
        BaseConfig.jumpParam = "9"
        act.controller.refresh()
        assertEquals("/course/VideoCourseDetailAct", LostRoutes.last().path)
        // The launch id "21" arrives as an Int extra.
        assertEquals(21, LostRoutes.last().extras.getInt("id"))
        assertFalse(LaunchState.needsLaunch)
        act.controller.refresh() // now the outside jump, which the launch held back
        assertEquals("/jduo/CommonMatchDetailActivity", LostRoutes.last().path)
        assertEquals("9", LostRoutes.last().extras.getString("project_id"))
        // After the jump is handled, both fields are cleared to empty strings.
        assertEquals("" to "", BaseConfig.jumpType to BaseConfig.jumpParam)
        val opened = LostRoutes.lost.size
        act.controller.refresh()
        // A third refresh opens nothing, so the lost count stays the same.
        assertEquals(opened, LostRoutes.lost.size)
    }

    /** The device info goes to the conversation, the WeChat app id is kept, the service flag follows the server. */
    @Test
    fun startSendsDeviceInfoKeepsWeChatIdAndServiceFlag() {
        // The uid is set before launch so the service_staff row for 10001 matches this user.
        UserInfoUtil.getInstance().setUid("10001")
        TestSupport.startServer()
        TestSupport.resetServer()
        TestSupport.putRow("service_staff", "uid", mapOf("uid" to "10001", "online" to "1"))
        val act = launchBack()
        // Waits for all three asynchronous results together: the conversation message, the staff
        // flag and the stored app id.
        waitUntil { TestSupport.rows("conversation_messages").contains("产品Model") && UserInfoUtil.getInstance().isCustomerServiceExecutive() && prefs().getString("app_id_wx", null) != null }
        assertEquals("wx-server-app-0001", prefs().getString("app_id_wx", null))
        assertTrue(UserInfoUtil.getInstance().isCustomerServiceExecutive())
        act.finish()

        // an empty id from the server falls back to the configured one; offline clears the flag
        TestSupport.putRow("wx_config", "Id", mapOf("Id" to "1", "app_id" to ""))
        TestSupport.putRow("service_staff", "uid", mapOf("uid" to "10001", "online" to "0"))
        launchBack()
        waitUntil { !UserInfoUtil.getInstance().isCustomerServiceExecutive() && prefs().getString("app_id_wx", null) == app.getString(R.string.wechat_app_id) }
        assertEquals(app.getString(R.string.wechat_app_id), prefs().getString("app_id_wx", null))
    }

    /** The Find tab's scan button asks for the camera; a refusal opens nothing, allowing it opens the camera, whose text reaches the scan rules. */
    @Test
    fun scanButtonHandsTheScannedTextToTheRules() {
        val act = launchApp()
        act.controller.mainFragmentHome.requireView().all().filterIsInstance<AppCompatImageView>().first().performClick()
        val asked = shadowOf(act).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Drains already started activities so the next check sees only starts caused by the
        // result.
        while (shadowOf(app).nextStartedActivity != null) Unit // the system's permission dialog
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // A denied result starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The granted result started the camera, which is built from that intent.
        val camera = Robolectric.buildActivity(ScanCameraActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        camera.input.setText("https://jduo.test/page?a=1")
        // Clicks the last view that all() yields on the camera screen, which submits the entered
        // text.
        camera.window.decorView.all().last().performClick()
        // A URL opens the web page route with the text as WebUseUrl.
        assertEquals("/main/SimpleShowWebAct", LostRoutes.last().path)
        assertEquals("https://jduo.test/page?a=1", LostRoutes.last().extras.getString("WebUseUrl"))
    }

    /** Scan rules: JSON types toast or go to their handlers; other text is not handled. */
    @Test
    fun scanRulesByType() {
        val c = launchApp().controller
        // Each handled JSON type returns true.
        assertTrue(c.handleScanResult("""{"type":"class"}""", c.act))
        assertEquals(app.getString(R.string.base_cannot_join_old_class), ShadowToast.getTextOfLatestToast())
        for (t in listOf("school", "tv", "mechanism_code")) {
            assertTrue(c.handleScanResult("""{"type":"$t"}""", c.act))
            // These three types only toast, each with the same prefix.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请使用"))
        }
        assertTrue(c.handleScanResult("""{"type":"textbook","id":"11","title":"教材"}""", c.act))
        // The textbook id string "11" is passed as Int 11.
        assertEquals("/book/BookDetailAct" to 11, LostRoutes.last().path to LostRoutes.last().extras.getInt("id"))
        assertTrue(c.handleScanResult("""{"type":"exam","url":"https://jduo.test/exam"}""", c.act))
        assertEquals("https://jduo.test/exam", LostRoutes.last().extras.getString("WebUseUrl"))
        val before = LostRoutes.lost.size
        // Plain text, an unknown type and JSON without a type are all not handled.
        assertFalse(c.handleScanResult("hello", c.act))
        assertFalse(c.handleScanResult("""{"type":"other"}""", c.act))
        assertFalse(c.handleScanResult("""{"name":"x"}""", c.act))
        // A result delivered when no camera was opened returns false.
        assertFalse(ScanHelper.deliver("no camera was opened"))
        // None of the unhandled inputs navigated anywhere.
        assertEquals(before, LostRoutes.lost.size)
    }

    /** A bad tab index (the shop) opens nothing; re-tapping Find scrolls up and reloads. */
    @Test
    fun shopTabOpensNothingAndReTapReloads() {
        val act = launchApp()
        // The shop action has no tab here, so Find stays visible.
        act.controller.handleAction(null, "MainShop")
        assertTrue(act.controller.mainFragmentHome.isVisible)
        // A controller built without a home fragment ignores the action.
        MainController(act, act.window.decorView, act.supportFragmentManager).handleAction("sToT", "ok") // no home fragment: nothing
        act.controller.handleAction(null, "MainLive") // the live tab
        assertFalse(act.controller.mainFragmentHome.isVisible)
        act.selectTab(0)
        // A new recommend row is added before the re-tap, so a reload shows it.
        TestSupport.putRow("find_recommend", "id", mapOf("id" to "201", "title" to "已更新", "cover_url" to "", "mechanism_id" to "1"))
        val rv = list(act)
        // Scrolls far past the end, so being back at position 0 proves the re-tap scrolled up.
        rv.scrollBy(0, 100_000) // to the very bottom
        (act.window.decorView.all().first { it is android.widget.TextView && it.text == "发现" }).performClick()
        lay(rv)
        // The list is back at its top.
        assertEquals(0, (rv.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition())
        waitUntil { runCatching { row(act, FindVH.VHRecommendStudy::class.java).itemView.all().any { it is android.widget.TextView && it.text == "已更新" } }.getOrDefault(false) }
    }

    private fun launchBack(): JPDMainActivity = Robolectric.buildActivity(JPDMainActivity::class.java).setup().get()
}
