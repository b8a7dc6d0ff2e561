/*
 * Opens one screen of the app as a user would, against the stub backend, and leaves a picture and
 * a text dump of it. It starts the backend, signs in with a token and fakes a known location, then
 * builds the intent from the launcher entry or an ARouter route. Next it creates the activity and
 * lets it settle, and it can tap a text and settle again. Finally it draws the root view to a PNG
 * and prints its texts. settle compares the same texts list that is printed, so the printed texts
 * are the ones that stopped changing.
 */
package mcom.jduo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.UserInfoUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): opens the app under Robolectric as a user does (its launcher entry), or the screen of
 * -Dstart.route with -Dstart.extras (Key=Value,Key:i=3 for an int), with the stub backend; lets the loads finish,
 * taps the text -Dstart.tap if given (e.g. a tab's name) and lets the loads finish again;
 * writes target/screens/<name>.png and prints the screen's texts. Not a test (surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        TestSupport.startServer()
        val app = RuntimeEnvironment.getApplication()
        // sign-in is an outside service: the app starts signed in as the stub server's sample user (-Dstart.token)
        UserInfoUtil.instance.setUserIntlToken(System.getProperty("start.token", "token-10001"))
        // the device: location allowed and known (Robolectric's LocationManager shadow), as on a phone in use
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A fix stamped with the current time, as a fresh reading would be.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47; time = System.currentTimeMillis() })
        val route = System.getProperty("start.route", "")
        val intent = if (route.isEmpty()) {
            // The launcher entry, as tapping the app's icon would start it.
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            val card = ARouter.getInstance().build(route)
            // Items without '=' are skipped, and limit = 2 keeps any later '=' in the value. For
            // example, "grade:i=3" gives withInt("grade", 3), "name=a=b" gives withString("name",
            // "a=b"), and a non-number after :i throws.
            System.getProperty("start.extras", "").split(',').filter { it.contains('=') }.forEach {
                val (key, value) = it.split('=', limit = 2)
                if (key.endsWith(":i")) card.withInt(key.removeSuffix(":i"), value.toInt()) else card.withString(key, value)
            }
            // Navigating only records the start in the shadow app; the next line takes that intent
            // and fails if the route started nothing.
            card.navigation(app)
            shadowOf(app).nextStartedActivity ?: error("no screen at $route")
        }
        // The activity is built directly from the intent's component class, which must be an
        // Activity.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle(activity)
        val root = activity.window.decorView
        System.getProperty("start.tap", "").takeIf { it.isNotEmpty() }?.let { tap -> // -Dstart.tap=我的: a user's tap on that text
            tapOn(root, tap) ?: error("no \"$tap\" shown")
            settle(activity)
        }
        // Drawn at the size set by the @Config qualifiers.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Named after the activity class, so two routes to the same class write the same file.
        val png = File("target/screens/${cls.simpleName}.png")
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${cls.name}\npng: ${png.absolutePath}\ntexts:")
        texts(root).forEach { println("  $it") }
    }

    private fun tapOn(v: View, text: String): View? = when {
        !v.isShown -> null
        // A text without its own click listener taps its parent, one level up. The TextView is
        // returned either way, so a match counts as found even if nothing reacted.
        v is TextView && v.text.toString() == text -> v.also { (if (it.hasOnClickListeners()) it else it.parent as View).performClick() }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { tapOn(v.getChildAt(it), text) }
        else -> null
    }

    /** Runs the main looper until the shown texts stop changing for a second (at most 15 s). */
    private fun settle(activity: Activity) {
        var last = ""
        var stableSince = System.currentTimeMillis()
        val end = stableSince + 15_000
        // Each round advances the looper by 100 ms and compares the shown texts. If the texts last
        // change at 0.3 s, it returns a little over 1 s later. If they never settle, it stops at
        // 15 s without failing.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            val now = texts(activity.window.decorView).joinToString("\n")
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 1000) return
            // The real-time sleep lets work on other threads, such as network calls, progress
            // between rounds.
            Thread.sleep(50)
        }
    }

    private fun texts(v: View): List<String> = when {
        // Only VISIBLE views count, so invisible and gone views are both left out, and texts come
        // in depth-first order.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
