/*
 * Turns a fluent permission request into one call of Android's runtime-permission dialog through
 * the activity's result registry, and opens the app-details settings page for a settings round
 * trip. In debug builds XXPermissions throws when a requested permission is not declared in the
 * manifest; this code checks no manifest.
 */
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Stand-in for the XXPermissions library (not served): asks Android's own runtime-permission API
 * through the activity's result registry, and opens the app's permission settings page.
 */
class XXPermissions private constructor(private val context: Context) {
    private val permissions = ArrayList<String>()

    fun permission(vararg names: String): XXPermissions = apply { permissions.addAll(names) }

    fun request(callback: OnPermissionCallback) {
        val activity = findActivity(context) as? ComponentActivity ?: return
        val asked = permissions.toTypedArray()
        val key = "XXPermissions#" + nextKey++
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val granted = asked.filter { result[it] == true || isGranted(activity, it) }
            val denied = asked.filter { it !in granted }
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                callback.onDenied(denied, denied.any { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
            }
        }
        launcher.launch(asked)
    }

    companion object {
        private var nextKey = 0

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun isGranted(context: Context, vararg names: String): Boolean =
            names.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

        /** Opens the app's settings page; on return, reports whether the permissions are granted now. */
        @JvmStatic
        fun startPermissionActivity(activity: Activity, permissions: List<String>, callback: OnPermissionPageCallback) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            val host = activity as? ComponentActivity
            if (host == null) {
                activity.startActivity(intent)
                return
            }
            var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
            launcher = host.activityResultRegistry.register("XXPermissions#" + nextKey++, ActivityResultContracts.StartActivityForResult()) {
                launcher?.unregister()
                if (isGranted(activity, *permissions.toTypedArray())) callback.onGranted() else callback.onDenied()
            }
            launcher.launch(intent)
        }

        private fun findActivity(context: Context): Activity? {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
