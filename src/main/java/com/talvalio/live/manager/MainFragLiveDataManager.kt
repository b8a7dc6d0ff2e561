/*
 * Fetches the live page's slider and live list, and each request carries the user's cached
 * longitude and latitude. Both requests follow one rule: success only when code is 0 and data is
 * non-null. Anything else, network errors included, goes to onFail. A result goes to whichever
 * callback is set when the answer arrives.
 */
package com.talvalio.live.manager

import com.baseapplibrary.cm.models.MainFragLiveDataModel
import com.baseapplibrary.cm.models.MainFragLiveSliderImageModel
import com.valtarex.UserInfoUtil
import com.valtarex.net.ApiClient

/**
 * 直播页数据：顶部预告轮播和直播列表，请求时带上本地缓存的经纬度
 */
open class MainFragLiveDataManager {
    interface SliderDataCallback {
        fun onFail(failMsg: String)
        fun onSuccess(data: MainFragLiveSliderImageModel.DataBean)
    }

    interface LiveListDataCallback {
        fun onFail(failMsg: String)
        /**
         * JvmSuppressWildcards lets Java implementers declare List<DataBean> rather than a
         * wildcard list.
         */
        fun onSuccess(data: List<@JvmSuppressWildcards MainFragLiveDataModel.DataBean>)
    }

    /**
     * Both are null until set, and a result that arrives with none set is dropped by the ?. calls.
     */
    private var sliderDataCallback: SliderDataCallback? = null
    private var liveListDataCallback: LiveListDataCallback? = null

    fun setSliderDataCallback(callback: SliderDataCallback) {
        sliderDataCallback = callback
    }

    fun setLiveListDataCallback(callback: LiveListDataCallback) {
        liveListDataCallback = callback
    }

    private fun locationParams(): HashMap<String, String> {
        val userInfoUtil = UserInfoUtil.getInstanceLazy()
        return hashMapOf("longitude" to userInfoUtil.getUserLocationLongitude(), "latitude" to userInfoUtil.getUserLocationLatitude())
    }

    //顶部预告轮播
    fun requestData() {
        ApiClient.requestLiveSlider(locationParams(), { model ->
            val data = model.data
            // An answer with code 0 but no data counts as failure, and a null message becomes an
            // empty string.
            if (model.code == 0 && data != null) sliderDataCallback?.onSuccess(data)
            else sliderDataCallback?.onFail(model.message ?: "")
        }, { _, msg -> sliderDataCallback?.onFail(msg) })
    }

    //直播列表
    fun requestLiveList() {
        ApiClient.requestLiveList(locationParams(), { model ->
            val data = model.data
            if (model.code == 0 && data != null) liveListDataCallback?.onSuccess(data)
            else liveListDataCallback?.onFail(model.message ?: "")
        }, { _, msg -> liveListDataCallback?.onFail(msg) })
    }
}
