/*
 * Checks and requests two fixed permission groups through XXPermissions, spreading each array as
 * varargs. The has methods answer at once. The request methods only start the library's request,
 * and the outcome arrives through the OnPermissionCallback passed in.
 */
package com.zalrabex.bl.permission

import android.Manifest
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * Checks and asks for the app's runtime permissions: storage (reading and writing local files) and
 * location (the live list and the map).
 */
object StoragePermissionHelper {
    /**
     * Read and write are always asked for together.
     */
    private val STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Fine and coarse location are always asked for together.
     */
    private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun hasStoragePermission(context: Context) = XXPermissions.isGranted(context, *STORAGE)

    @JvmStatic
    fun requestStoragePermission(context: Context, callback: OnPermissionCallback) =
        XXPermissions.with(context).permission(*STORAGE).request(callback)

    @JvmStatic
    fun hasLocationPermission(context: Context) = XXPermissions.isGranted(context, *LOCATION)

    @JvmStatic
    fun requestLocationPermission(context: Context, callback: OnPermissionCallback) =
        XXPermissions.with(context).permission(*LOCATION).request(callback)
}
