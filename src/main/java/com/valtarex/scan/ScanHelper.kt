/*
 * Opens the scan camera for one activity and hands the scanned text back. openCamera parks this
 * helper in a static slot, and the camera page's deliver call takes it out and passes the text on.
 */
package com.valtarex.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 扫一扫：有相机权限时打开相机页，扫到的文字交给结果监听处理
 */
class ScanHelper(private val activity: Activity) {

    interface OnScanResultListener {
        /** 返回是否已处理 */
        fun onScanResult(scanJson: String): Boolean
    }

    private var listener: OnScanResultListener? = null

    fun setOnScanResultListener(listener: OnScanResultListener?) {
        this.listener = listener
    }

    fun startScan() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            // The answer comes back to the activity with REQUEST_CAMERA. The camera opens only if
            // that activity then calls openCamera.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
        }
    }

    fun openCamera() {
        // Only the latest helper is kept, so opening the camera from a second page replaces the
        // first.
        pending = this
        activity.startActivity(Intent(activity, ScanCameraActivity::class.java))
    }

    companion object {
        const val REQUEST_CAMERA = 0x5C
        private var pending: ScanHelper? = null

        /** 相机页扫到文字时调用；交给最近一次打开相机的页面 */
        @JvmStatic
        fun deliver(text: String): Boolean {
            val helper = pending ?: return false
            // Cleared before delivery, so one scan reaches the listener once and a second deliver
            // returns false.
            pending = null
            return helper.listener?.onScanResult(text) ?: false
        }
    }
}
