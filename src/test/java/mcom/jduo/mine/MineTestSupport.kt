/*
 * Helpers shared by the Mine and About tests. pagesAsProbes must run before each test's taps: it
 * rebinds ARouter to the current application, routes the web page to a plain activity, turns on
 * logging and clears earlier log lines. lastLostPath parses ARouter's no-route messages from that
 * log. tap waits out the app's rapid-click guard, then runs the main looper.
 */
package mcom.jduo.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import mcom.jduo.TestSupport
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The Mine and About tests' side of the host: taps, texts, and the pages this app doesn't hold. */
object MineTestSupport {
    /**
     * ARouter keeps the first test's application: point it at this one. The web page (not in this app) opens a plain
     * activity whose extras the test reads; other missing pages are reported lost in ARouter's log.
     */
    fun pagesAsProbes() {
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        // Logging must be on for the no-route messages that lastLostPath parses to be written.
        ARouter.openLog()
        TestSupport.addRoute("/main/SimpleShowWebAct", Activity::class.java)
        // Drops log lines from earlier tests, so their lost paths are not read back.
        ShadowLog.clear()
    }

    /** The WebUseUrl of the web page opened last, if one was. */
    fun openedWebUrl(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.getStringExtra("WebUseUrl")

    /** The last path asked for that this app has no page for. */
    fun lastLostPath(): String? =
        ShadowLog.getLogs().mapNotNull { Regex("no route match the path \\[(.*?)]").find(it.msg ?: "")?.groupValues?.get(1) }.lastOrNull()

    /** A user's tap; the app drops taps within 500 ms of the last one (CommonUtils.isRapidClick), so taps wait. */
    fun tap(v: View) {
        // the guard's last accepted tap may be another test's, in this process
        val lastTap = com.zalrabex.bl.utils.CommonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.getLong(null)
        // If the last accepted tap was 300 ms ago, this sleeps 210 ms.
        val wait = lastTap + 510 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun View.texts(): List<TextView> = when {
        this is TextView -> listOf(this)
        // Collects every TextView depth-first, hidden or not; callers filter by isShown where that
        // matters.
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
