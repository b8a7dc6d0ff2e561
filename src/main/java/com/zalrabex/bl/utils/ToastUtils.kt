/*
 * Shows short toasts through AppContext, which must be set first; null or empty messages show
 * nothing.
 */
package com.zalrabex.bl.utils

import android.widget.Toast
import com.zalrabex.bl.base.AppContext

object ToastUtils {
    @JvmStatic fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(AppContext.context, msg, Toast.LENGTH_SHORT).show()
    }
}
