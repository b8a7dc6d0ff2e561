/*
 * Starts AddressAMapActivity for a result once location permission is held and a location provider
 * is on. openMap first stores the caller's activity, request code, address parts and coordinates
 * in fields of the shared instance. It then either asks for permission, goes straight on, or shows
 * a dialog that offers the system location settings. Every path that reaches the map goes through
 * jumpToBdMap, which copies those fields into intent extras. The permission callbacks, the
 * settings-page callback and the dialog listener all run later and read whatever the latest
 * openMap call stored.
 */
package com.valtarex.map

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import com.valtarex.R
import com.valtarex.utils.LayoutUtils
import com.valtarex.views.viewd.OptionDialog
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.permission.StoragePermissionHelper
import com.zalrabex.bl.utils.ToastUtils

@SuppressLint("MissingPermission")
class MapUtil {

    /**
     * Null until the first openMap; kept so the later callbacks can start the map and show toasts.
     */
    private var activity: Activity? = null
    /**
     * Passed to startActivityForResult, so the result reaches the stored activity under this code.
     */
    private var requestCode: Int = 0
    /**
     * Besides being sent as extras, the two coordinates decide whether the dialog's cancel option
     * still opens the map.
     */
    private var longitude: Double = 0.0
    private var latitude: Double = 0.0
    private var country: String = ""
    private var province: String = ""
    private var city: String = ""
    private var area: String = ""
    private var address: String = ""


    fun openMap(
        activity: Activity?,
        requestCode: Int,
        country: String,
        province: String,
        city: String,
        area: String,
        address: String,
        longitude: Double,
        latitude: Double,
    ) {
        // Returns before any field is written, so values from an earlier call stay in place.
        if (activity == null) return
        this.activity = activity
        this.requestCode = requestCode
        this.country = country
        this.province = province
        this.city = city
        this.area = area
        this.address = address
        this.longitude = longitude
        this.latitude = latitude

        if (!StoragePermissionHelper.hasLocationPermission(activity)) {
            StoragePermissionHelper.requestLocationPermission(activity, object : OnPermissionCallback {
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // With doNotAskAgain the prompt cannot be shown again, so the user is sent to
                    // the app's permission page, and PermissionSettingCallback resumes the flow
                    // from there.
                    if (doNotAskAgain) {
                        XXPermissions.startPermissionActivity(
                            activity, permissions, PermissionSettingCallback(
                                this@MapUtil, activity
                            )
                        )
                    } else {
                        ToastUtils.show(this@MapUtil.activity!!.getString(R.string.permission_no_need_location))
                    }
                }

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // allGranted is false when only some of the requested permissions were
                    // granted; that case shows the same toast as a denial.
                    if (allGranted) {
                        if (isLocationEnabled(activity)) {
                            jumpToBdMap()
                        } else {
                            showLocationDialog(activity)
                        }
                    } else {
                        ToastUtils.show(this@MapUtil.activity!!.getString(R.string.permission_no_need_location))
                    }
                }
            })
        } else {
            // Permission is already held, so the flow goes straight to the provider check that
            // onGranted also uses.
            if (isLocationEnabled(activity)) {
                jumpToBdMap()
            } else {
                showLocationDialog(activity)
            }
        }

    }

    /**
     * True if either provider is on; `or` evaluates both checks. For example, with GPS off and
     * network on the result is true and the map opens.
     */
    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return isGPSEnabled or isNetworkEnabled
    }

    /**
     * Depends on openMap having set activity first; if it has not, `activity!!` throws.
     */
    private fun jumpToBdMap() {
        Logger.info(
            "location",
            "jumpToBDMap " + " Country:" + country + "  Province:" + province + "  City:" + city + "  Area:" + area + "  Longitude:" + longitude + "  Latitude:" + latitude
        )
        val intent = Intent(activity, AddressAMapActivity::class.java)
        intent.putExtra("Country", country)
        intent.putExtra("Province", province)
        intent.putExtra("City", city)
        intent.putExtra("Area", area)
        intent.putExtra("Address", address)
        intent.putExtra("Latitude", latitude)
        intent.putExtra("Longitude", longitude)
        // startActivityForResult delivers the result to the stored activity with the stored
        // request code.
        activity!!.startActivityForResult(intent, requestCode)

    }


    /**
     * 位置提示弹窗
     */
    private fun showLocationDialog(activity: Activity) {


        val dialog = OptionDialog(activity)
        dialog.setTitle(activity.getString(R.string.base_sys_location_off))
        val options =
            listOf(
                activity.getString(R.string.base_location_setting),
                activity.getString(R.string.base_location_cancel)
            )
        val colors = listOf(0, 1)
        dialog.setOptions(
            options, colors
        )
        dialog.setCornerRadius(LayoutUtils.getInstance().toPx(40f))
        dialog.setOnOptionClickListener(object : OptionDialog.OptionDialogListener {
            override fun onOptionClick(
                view: View,
                optionText: String,
                dialog: OptionDialog,
            ) {

                // Options are matched by their localized text, so this comparison must read the
                // same string resources as the options list.
                if (optionText == activity.getString(R.string.base_location_setting)) {
                    // startActivity here has no result hook, so coming back from settings does not
                    // itself reach jumpToBdMap.
                    openLocationSettings(activity)
                } else if (optionText == activity.getString(R.string.base_location_cancel) && longitude > 0.0 && latitude > 0.0) {
                    jumpToBdMap()
                }
            }

        })
        // Dismissing without a choice opens nothing.
        dialog.setOnCancelListener(OptionDialogCancelListener())
        dialog.show()

    }


    /**
     * 打开系统位置服务
     */
    private fun openLocationSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        activity.startActivity(intent)
    }


    /** Back from the app's permission settings page: the map flow goes on once location is allowed. */
    class PermissionSettingCallback(private val mapUtil: MapUtil, private val activity: Activity) : OnPermissionPageCallback {
        override fun onGranted() {
            // Repeats the provider check, so the map opens only if a provider is on, and otherwise
            // the settings dialog is shown.
            if (mapUtil.isLocationEnabled(activity)) mapUtil.jumpToBdMap() else mapUtil.showLocationDialog(activity)
        }

        override fun onDenied() {
            ToastUtils.show(activity.getString(R.string.permission_no_need_location))
        }
    }

    /** The location dialog dismissed without a choice: nothing more is opened. */
    class OptionDialogCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface?) {}
    }

    /**
     * There is a single shared MapUtil, so a second openMap before the callbacks fire replaces the
     * values they read.
     */
    companion object {
        /**
         * 使用 lazy（线程安全模式）实现的单例
         */
        val instance: MapUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MapUtil() }
    }
}
