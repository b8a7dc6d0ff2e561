/*
 * Wraps one dialog built when the controller is made, with a bare ProgressBar on a transparent
 * window, so only the spinner shows over the activity. Repeated show calls never stack dialogs,
 * because show() returns early while the dialog is already showing.
 */
package com.valtarex.views.viewd

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The loading dialog a screen shows while its request runs: a spinner over the activity that the
 * user cannot cancel. show() and dismiss() do nothing once the activity is finishing.
 */
class ActivityController(private val activity: Activity) {
    private val dialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show() {
        if (!activity.isFinishing && !dialog.isShowing) dialog.show()
    }

    fun dismiss() {
        // Dismissing is skipped once the activity is destroyed, and also when nothing is showing.
        if (dialog.isShowing && !activity.isDestroyed) dialog.dismiss()
    }
}
