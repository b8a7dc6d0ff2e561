/*
 * Serializable event payload pairing an event name with selected LiveDropBoxFileModel items, empty
 * by default.
 */
package com.valtarex.model

import java.io.Serializable

data class EBLiveDropBoxFile(
    var event: String = "",
    var selectedData: ArrayList<LiveDropBoxFileModel>? = ArrayList()
) : Serializable
