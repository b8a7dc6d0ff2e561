/*
 * Opens the recharge page with the adapter's context when the tapped option's text equals the
 * label it was given.
 */
package mcom.jduo.find.adp

import android.view.View
import com.talvalio.AppRouter
import com.valtarex.views.viewd.OptionDialog

class TrailerOptionListener(
    private val title: String,
    private val adapter: FindVipLiveAdp
) : OptionDialog.OnOptionClickListener {
    override fun onOptionClick(clickView: View, text: String, dialog: OptionDialog) {
        if (text == title) {
            AppRouter.openRechargePage(adapter.context, "livetrailer", 101, true)
        }
    }
}
