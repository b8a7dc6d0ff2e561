/*
 * Carries the status code and message that API answers share. code starts at 0 and message at null
 * until a parser fills them.
 */
package com.baseapplibrary.cm.base

import java.io.Serializable

/**
 * The envelope of every API answer: code (0 is success unless an endpoint says otherwise) and message.
 * Callers that read only these use it plain; com.valtarex.baseview.BaseNetModel<T> adds the typed data.
 */
open class BaseNetModel : Serializable {
    var code = 0
    var message: String? = null
}
