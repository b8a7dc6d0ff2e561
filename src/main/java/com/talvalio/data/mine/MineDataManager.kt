/*
 * refresh requests the ad and sends the outcome to the listener current when the reply arrives. A
 * non-zero code becomes a failure with the response message, or "" if it has none. With no
 * listener, the result is dropped.
 */
package com.talvalio.data.mine

import com.baseapplibrary.cm.models.MainMineAdModel
import com.valtarex.net.ApiClient

/**
 * “我的”页数据管理：加载广告位
 */
class MineDataManager {

    interface AdListener {
        fun onAdLoaded(bean: MainMineAdModel.DataBean?)
        fun onAdFailed(msg: String)
    }

    private var adListener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        adListener = listener
    }

    fun refresh() {
        ApiClient.requestMineAd(
            { model ->
                if (model.code == 0) adListener?.onAdLoaded(model.data) else adListener?.onAdFailed(model.message ?: "")
            },
            { _, msg -> adListener?.onAdFailed(msg) })
    }
}
