// Stand-in for the IM SDK's cloud (COS) upload client, an outside service that can't be had here.
// The "bucket" is a folder in the app's own files dir: an upload copies the file to
// <filesDir>/cos/<bucket>/<cosDir>/<fileName> on a worker thread and answers on the main thread
// with the object's path, or with the error when the file can't be read.
package com.valtarex.h

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File

class ImClientManager(context: Context) {

    interface ImClientCallback {
        fun onSuccess(cosPath: String?)
        fun onFailure(errDesc: String?, errCode: String?)
    }

    private val appContext = context.applicationContext
    private var bucket = ""
    private val main = Handler(Looper.getMainLooper())

    fun init(context: Context, bucket: String) {
        this.bucket = bucket
    }

    /** The remote folder for one kind of log. */
    fun getLogTag(tag: String): String = "log/$tag"

    fun uploadFile(
        localPath: String, cosDir: String, fileName: String, overwrite: Boolean,
        progress: Any?, callback: ImClientCallback, extra: Any?
    ) {
        Thread {
            try {
                val target = File(appContext.filesDir, "cos/$bucket/$cosDir/$fileName")
                target.parentFile?.mkdirs()
                File(localPath).inputStream().use { input -> target.outputStream().use { input.copyTo(it) } }
                main.post { callback.onSuccess("$cosDir/$fileName") }
            } catch (e: Exception) {
                main.post { callback.onFailure(e.message, "-1") }
            }
        }.start()
    }
}
