/*
 * Adds a typed, nullable data field, null until filled, to the library answer.
 */
package com.valtarex.baseview

/** An API answer with its typed data (the models in com.valtarex.model extend it). */
open class BaseNetModel<T> : com.baseapplibrary.cm.base.BaseNetModel() {
    var data: T? = null
}
