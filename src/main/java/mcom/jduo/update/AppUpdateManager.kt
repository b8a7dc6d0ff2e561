/*
 * Asks the server for the latest Android release. When its version code beats the installed one,
 * it shows a dialog whose positive button opens the download address through ACTION_VIEW; failures
 * are ignored.
 */
package mcom.jduo.update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.valtarex.baseview.BaseNetModel
import com.valtarex.net.ApiClient
import mcom.jduo.R

/** 检查更新：服务器上的最新版本号大于本机时提示下载 */
class AppUpdateManager(private val act: Activity) {

    class VersionBean {
        var version_code = 0
        var version_name = ""
        var content = ""
        var url = ""
    }

    class VersionModel : BaseNetModel<VersionBean>()

    fun checkUpdate() {
        ApiClient.request("/app/version", mapOf("platform" to "android"), { m: VersionModel ->
            val v = m.data ?: return@request
            // Reached only when the reply has data; the installed version code is read as a long.
            val current = PackageInfoCompat.getLongVersionCode(act.packageManager.getPackageInfo(act.packageName, 0))
            // A non-zero code, an equal or lower version, or a finishing activity each skip the
            // dialog; e.g. server 12 against installed 11 prompts, but 11 against 11 does not.
            if (m.code == 0 && v.version_code > current && !act.isFinishing) {
                AlertDialog.Builder(act)
                    .setTitle(act.getString(R.string.update_new_version, v.version_name))
                    .setMessage(v.content)
                    .setPositiveButton(R.string.update_now) { _, _ ->
                        act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v.url)))
                    }
                    .setNegativeButton(R.string.update_later, null)
                    .show()
            }
        }, { _, _ -> })
    }
}
