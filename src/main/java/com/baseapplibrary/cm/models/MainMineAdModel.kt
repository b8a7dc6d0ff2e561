/*
 * Models the ad slot on the "Mine" page; img_address defaults to an empty string, while
 * content_type and content stay null until filled.
 */
package com.baseapplibrary.cm.models

import com.valtarex.baseview.BaseNetModel

/** “我的”页广告位 */
class MainMineAdModel : BaseNetModel<MainMineAdModel.DataBean>() {
    class DataBean {
        var is_show = 0 // 0 不显示
        var img_address = ""
        var content_type: String? = null
        var content: String? = null
    }
}
