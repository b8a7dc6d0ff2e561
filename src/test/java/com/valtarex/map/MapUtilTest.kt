/*
 * Drives MapUtil.openMap on a plain AppCompatActivity and checks where each user answer leads: the
 * location permission request, a refusal, a refusal for good, the location-off dialog, and the
 * address map page. Helpers stand in for the system and the user. locationOn switches the
 * providers, answer hands back the permission result, and tapOption taps a dialog option.
 * startedMapPage reads what the activity started. Started activities queue in the activity's
 * shadow and each read takes one off, so each test reads them in the order the code starts them.
 */
package com.valtarex.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valtarex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapUtilTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both location permissions, granted together where a test needs location already allowed.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // A fresh activity for each test, with location switched on unless the test turns it off.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        locationOn(true)
    }

    private fun locationOn(on: Boolean) {
        // Both GPS and network providers follow the flag, so "off" means no provider at all is
        // enabled.
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, on)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
    }

    /**
     * The defaults give known coordinates, while open(0.0, 0.0) is the case with none. Request
     * code 7 comes back as the started map page's request code.
     */
    private fun open(longitude: Double = 116.46, latitude: Double = 39.91) =
        MapUtil.instance.openMap(activity, 7, "中国", "北京市", "北京市", "朝阳区", "建国路1号", longitude, latitude)

    /** The user's answer to the permission request the page made, handed back as the system does. */
    private fun answer(grant: Boolean, askAgain: Boolean = true) {
        // The permission request is itself started for result, so its intent carries the names
        // asked for; reading it also takes it off the shadow's queue.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // The shadow app's permission state is set to match the answer, so a later permission
        // check by the code agrees with the result handed back.
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        // Denied with no rationale to show is how the system marks a refusal for good; askAgain =
        // false builds that case.
        names.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, askAgain) }
        val results = IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        // The result is handled on the main looper, and idling runs that handling before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the next activity started for result and keeps it only if it is the map page, so a
     * settings screen or nothing gives null.
     */
    private fun startedMapPage() = shadowOf(activity).nextStartedActivityForResult?.takeIf {
        it.intent.component?.className == AddressAMapActivity::class.java.name
    }

    private fun tapOption(text: Int) {
        // Depth-first search for the TextView whose text equals the string resource; the !! below
        // fails the test if the latest dialog has no such option.
        fun find(v: View): TextView? = when (v) {
            is TextView -> v.takeIf { it.text == activity.getString(text) }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    @Test
    fun asksForLocationThenOpensTheMapPageShowingTheAddress() {
        open()
        answer(grant = true)
        val started = startedMapPage()!!
        assertEquals(7, started.requestCode)
        // The page is built from the very intent MapUtil started, so what it shows is what the
        // intent carried: the five address parts joined with no separator, and the coordinates
        // unchanged.
        val page = Robolectric.buildActivity(AddressAMapActivity::class.java, started.intent).setup().get()
        assertEquals("中国北京市北京市朝阳区建国路1号", page.addressView.text.toString())
        assertEquals(39.91, page.mapView.latitude, 0.0)
        assertEquals(116.46, page.mapView.longitude, 0.0)
    }

    @Test
    fun aRefusalIsExplainedAndARefusalForGoodOpensThePermissionSettings() {
        open()
        answer(grant = false)
        // A plain refusal ends in a toast and starts nothing.
        assertEquals(activity.getString(R.string.permission_no_need_location), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        open()
        answer(grant = false, askAgain = false)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        shadowOf(app).grantPermissions(*location) // allowed there: back on the page, the map opens
        // Coming back from settings gives RESULT_CANCELED, yet the map opens, so the permission is
        // checked again on return instead of the result code deciding.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(7, startedMapPage()!!.requestCode)
    }

    @Test
    fun withLocationOffTheDialogOffersTheSettingsOrTheMapOfAKnownPlace() {
        shadowOf(app).grantPermissions(*location)
        locationOn(false)
        // Permission held but location off: open shows a dialog instead of the map page.
        open(0.0, 0.0)
        tapOption(R.string.base_location_cancel)
        assertNull(shadowOf(activity).nextStartedActivityForResult) // no coordinates: nothing to show

        open()
        tapOption(R.string.base_location_setting)
        // The settings option uses a plain start, not one for result, so it is read with
        // nextStartedActivity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        open()
        tapOption(R.string.base_location_cancel)
        // Cancel with known coordinates still leads to the map page.
        assertEquals(7, startedMapPage()!!.requestCode)
    }
}
