/*
 * Opens the goods detail page through TalvaLioRouter; flag goes to the router call and also, with
 * from and goodsId, as an extra.
 */
package com.talvalio.store

import android.content.Context
import com.talvalio.TalvaLioRouter

/** Opens the shop's pages by ARouter path (this app holds no shop). */
object StoreRouter {
    @JvmStatic fun openGoodsDetail(ctx: Context?, from: String?, goodsId: String?, flag: Int) =
        TalvaLioRouter.go(ctx, "/store/GoodsDetailAct", flag, "from" to from, "goodsId" to goodsId, "flag" to flag)
}
