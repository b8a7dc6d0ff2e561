/*
 * Both pay pages go through TalvaLioRouter.go with "from". When forResult is false, the request
 * code becomes 0, so go opens the page without waiting for a result.
 */
package com.talvalio

import android.content.Context

/** Opens the pay pages by ARouter path (requestCode: for a result when forResult); this app holds neither. */
object AppRouter {
    @JvmStatic fun openRechargePage(ctx: Context?, from: String?, requestCode: Int, forResult: Boolean) =
        TalvaLioRouter.go(ctx, "/appsub/pay/RechargeAct", if (forResult) requestCode else 0, "from" to from)

    /**
     * The extra value travels as a string extra named "extra".
     */
    @JvmStatic fun openMemberPage(ctx: Context?, from: String?, requestCode: Int, forResult: Boolean, extra: String?) =
        TalvaLioRouter.go(ctx, "/appsub/vip/OpenMemberAct", if (forResult) requestCode else 0, "from" to from, "extra" to extra)
}
