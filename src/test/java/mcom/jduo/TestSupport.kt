/*
 * Shared by the tests and StartApp: starts the stub backend once per JVM and points the app at it,
 * sends control calls to it, and polls the main looper. It also adds ARouter routes and removes
 * them again later. ResetStatics runs resetStatics before each test, because Robolectric keeps a
 * sandbox's statics. addedRoutes is the state that ties addRoute to that cleanup.
 */
package mcom.jduo

import android.os.Looper
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.net.ApiHost
import com.zalrabex.bl.utils.CommonUtils
import mcom.jduo.backend.BackendServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The tests' side of the host: the stub backend, started once per JVM, and waiting for the main looper. */
object TestSupport {
    /**
     * Paths added since the last reset; resetStatics removes exactly these from ARouter's route
     * map.
     */
    private val addedRoutes = HashSet<String>()

    /** Gives ARouter a page this app doesn't hold (a plain activity, so the started intent tells it); gone after the test. */
    fun addRoute(path: String, page: Class<*>) {
        // The group is the second piece of the split, so "/test/page" splits into "", "test",
        // "page" and gives "test"; a path with no '/' throws here.
        ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, page, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        addedRoutes += path
    }

    /**
     * Robolectric keeps a sandbox's statics from test to test: drops the routes the last test added and the taps'
     * 500 ms repeat guard (CommonUtils.isRapidClick, on a clock that starts again each test). Run before each test.
     */
    fun resetStatics() {
        @Suppress("UNCHECKED_CAST")
        (Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes").apply { isAccessible = true }
            .get(null) as MutableMap<String, Any>).keys.removeAll(addedRoutes)
        addedRoutes.clear()
        // The field is static, hence setLong on null; 0 makes the next tap count as a first one.
        CommonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    /** Starts the stub backend on a free port (once per JVM, whatever the sandbox) and points the app at it. */
    fun startServer(): String {
        // System properties and this lock are JVM-wide, while statics are loaded anew by each
        // sandbox, so the property both marks the server as started and gives the app its address.
        // A property set beforehand is returned as it is, and no server is started.
        synchronized(System.getProperties()) {
            System.getProperty(ApiHost.BASE_PROPERTY)?.let { return it }
            val url = BackendServer.start().baseUrl
            System.setProperty(ApiHost.BASE_PROPERTY, url)
            return url
        }
    }

    /** Restores the backend's data from its files. */
    fun resetServer() = call("/_stub/reset", emptyMap())

    /** Updates (or adds) the row of table whose key field has the value in fields, as a test's own call. */
    fun putRow(table: String, key: String, fields: Map<String, String>) = call("/_stub/put", fields + mapOf("table" to table, "key" to key))

    /** The rows of a table as the backend holds them now (JSON of {"code", "message", "data": [rows]}). */
    fun rows(table: String) = call("/_stub/rows", mapOf("table" to table))

    /** Runs the main looper (where Volley delivers) until condition holds; fails after timeoutMs. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // The looper idles before each check, so a result it delivers is seen at once; the 10
            // ms sleep lets the network thread work.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The deadline is checked after the condition, so a condition met at the deadline
            // still passes.
            if (System.currentTimeMillis() > end) throw AssertionError("not done within $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    private fun call(path: String, params: Map<String, String>): String {
        // startServer makes sure the backend is up before any control call.
        val con = URL(startServer() + path).openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { out ->
            out.write(params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        // The reply body is read as UTF-8; HttpURLConnection throws here on an error status, so a
        // failed control call fails the test.
        return con.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}

/** Runs TestSupport.resetStatics before each test (registered in META-INF/services). */
class ResetStatics : TestEnvironmentLifecyclePlugin {
    /**
     * Robolectric calls this as it sets up each test's application state.
     */
    override fun onSetupApplicationState() = TestSupport.resetStatics()
}
