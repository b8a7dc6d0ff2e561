// Stand-in for the analytics service (not rebuilt): onEvent writes the event to the log.
package com.baseapplibrary.event

import android.content.Context
import android.util.Log

object EventReporter {
    @JvmStatic
    fun onEvent(context: Context, eventId: String, label: String) {
        Log.i("EventReporter", "$eventId: $label")
    }
}
