/*
 * Helpers shared by the screen tests. openRoute builds an ARouter card, lets ARouter start it
 * against the current Robolectric application, takes the started Intent back from the shadow
 * application and drives that activity through setup. The View extensions flatten a view tree
 * depth-first so tests can search it and read its texts. waitUntil advances the paused main looper
 * in clock steps until a condition holds. routerOnThisApp has to run before any navigation in a
 * test, which is why openRoute and the study test's open both call it first.
 */
package mcom.jduo.stars

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * ARouter is initialised once per JVM and keeps the first test's application, on which it would start
 * activities; this points it at the current test's application.
 */
fun routerOnThisApp() {
    // Writes a static field by reflection, so the receiver passed to set is null; it throws if
    // that class or field is absent from the ARouter build on the classpath.
    Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
        .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
}

/** Opens a route as the app does (ARouter from the application) and starts the activity it asked for. */
fun <A : Activity> openRoute(cls: Class<A>, path: String, vararg extras: Pair<String, String>): ActivityController<A> {
    routerOnThisApp()
    val card = ARouter.getInstance().build(path)
    extras.forEach { card.withString(it.first, it.second) }
    // Under Robolectric nothing is launched; the started Intent is only queued on the shadow
    // application, so the next line reads it back from there.
    card.navigation()
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    // setup() runs create, start, postCreate, resume and visible in that order, so the returned
    // activity already has its views attached.
    return Robolectric.buildActivity(cls, intent).setup()
}

/**
 * Parent comes before its children, and a plain View yields just itself: a group holding a
 * TextView and an empty group gives [group, text, empty group].
 */
fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/**
 * isShown needs the view and every ancestor to be VISIBLE, so texts on hidden pages or gone rows
 * are left out; the order follows the tree walk.
 */
fun View.texts(): List<String> = all().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/**
 * Unlike texts, this also matches hidden views; first throws NoSuchElementException when no
 * TextView has exactly this text.
 */
fun View.withText(text: String): View = all().first { it is TextView && it.text.toString() == text }

/** Runs the main looper, moving its clock on by stepMs (for animations and delays), until condition holds. */
fun waitUntil(timeoutMs: Long = 10_000, stepMs: Long = 100, pauseMs: Long = 5, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // idleFor moves the paused looper's clock by stepMs and runs whatever falls due, so posted
        // delays finish in simulated time while the timeout counts wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        if (condition()) return
        // Checked after the condition, so a condition that turns true on the last step still
        // passes; the message rounds down, so 1500 ms reads as 1 s.
        if (System.currentTimeMillis() > end) throw AssertionError("not done within ${timeoutMs / 1000} s")
        // The short real sleep lets work on other threads progress between looper steps.
        Thread.sleep(pauseMs)
    }
}
