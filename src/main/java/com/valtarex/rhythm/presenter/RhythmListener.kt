/*
 * Callbacks that the presenter fires as the drum device links, unlinks and reports hits.
 */
package com.valtarex.rhythm.presenter

/** What the rhythm screen hears from RhythmPresenter: the drum device comes and goes, and its pads are hit. */
interface RhythmListener {
    fun onDeviceOffLink()

    fun onDeviceOnLink()

    fun onKnockResult(hexNum: String, extra: String)
}
