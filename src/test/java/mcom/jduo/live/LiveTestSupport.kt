/*
 * Prepares and drives the live-feature tests under Robolectric. setUp starts and resets the test
 * backend, points ARouter's internal static context at this test's application, and routes the
 * live pages to plain activity classes; tearDown clears those statics again. Location helpers feed
 * either the device's last known GPS fix or the fix cached in the user store. settle and tap pump
 * the main looper so posted work runs. opened maps the next started intent back to its route path
 * through the same pages table, so setUp must run before it.
 */
package mcom.jduo.live

import android.app.Activity
import android.app.AliasActivity
import android.app.ExpandableListActivity
import android.app.ListActivity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valtarex.UserInfoUtil
import mcom.jduo.TestSupport
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The live tests' side of the host: the backend, the device's location, the pages this app doesn't hold, taps and texts. */
object LiveTestSupport {
    /**
     * Wall-clock time of this helper's last tap; it starts at 0, so the first tap never waits.
     */
    private var lastTap = 0L
    val user: UserInfoUtil get() = UserInfoUtil.getInstanceLazy()

    /** Starts the backend with its files' data; the pages of the live module and "my live" open plain activities. */
    fun setUp() {
        TestSupport.startServer()
        TestSupport.resetServer()
        // The router holds its context in a static field; setting it to this test's application
        // makes routed starts appear in this application's shadow, which opened reads.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        pages.forEach { (path, page) -> TestSupport.addRoute(path, page) }
    }

    /** Takes those pages away again, so that later tests find them lost as the app does. */
    fun tearDown() = TestSupport.resetStatics()

    /** A plain activity class per page, so that the started intent tells which page opened. */
    private val pages = mapOf("/live/LiveSearchAct" to ListActivity::class.java, "/live/LiveRoomAct" to AliasActivity::class.java,
        "/live/LiveListAct" to ExpandableListActivity::class.java, "/appsub/KMineLiveAct" to Activity::class.java)

    /** The user granted the location permission and the device knows where it is. */
    fun deviceLocated(latitude: Double, longitude: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix is stored under the GPS provider only, after both the fine and the coarse
        // permission are granted.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
    }

    /** A cached fix saved secondsAgo. */
    fun cachedFix(longitude: String, latitude: String, secondsAgo: Long) {
        user.setUserLocationLongitude(longitude)
        user.setUserLocationLatitude(latitude)
        // Stored in seconds, not milliseconds: secondsAgo = 600 saves now/1000 - 600, ten minutes
        // back.
        user.setSaveLiveLocationTime(System.currentTimeMillis() / 1000 - secondsAgo)
    }

    /** Runs the main looper (its clock moving) until condition holds; fails after 10 s. */
    fun settle(condition: () -> Boolean) {
        // The deadline is real time, while each round advances the looper's own clock by 50 ms, so
        // delayed posts fire sooner than they would in real time; the 10 ms sleep gives other
        // threads time to deliver results.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("not done within 10 s")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun shows(root: View, text: String) = find(root, text) != null

    /**
     * Depth-first search that returns the first TextView whose text matches exactly. Because
     * isShown also checks ancestors, a hidden parent prunes its whole subtree.
     */
    fun find(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** A user's tap; the app drops taps within 500 ms of the last one, so taps wait. */
    fun tap(v: View) {
        // Uses 510 rather than 500, a 10 ms margin over the app's window; a tap 200 ms after the
        // last one sleeps 310 ms.
        val wait = lastTap + 510 - System.currentTimeMillis()
        if (wait > 0) Thread.sleep(wait)
        v.performClick()
        // Recorded after the click, so the next wait is measured from when this tap landed.
        lastTap = System.currentTimeMillis()
        // Runs what the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The path of the page opened last, and its intent. */
    fun opened(): Pair<String?, Intent>? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
        pages.entries.firstOrNull { it.value.name == intent.component?.className }?.key to intent
    }
}
