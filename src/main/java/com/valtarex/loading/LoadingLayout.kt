/*
 * Builds a full-size overlay with a centred spinner, which callers show before a load and hide
 * after it.
 */
package com.valtarex.loading

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.valtarex.utils.LayoutUtils

/**
 * The loading view: a spinner (ivAnim, ivAnimW wide) over a page or a list. It takes the taps
 * while it shows, so nothing under it can be pressed during the load.
 */
class LoadingLayout(context: Context) : RelativeLayout(context) {
    /**
     * The spinner's side in design units. On a 1080 px wide screen, scale(100f) gives 144 px.
     */
    val ivAnimW: Int = LayoutUtils.instance.scale(100f)
    val ivAnim: ProgressBar = ProgressBar(context)

    init {
        setBackgroundColor(0x33FFFFFF)
        isClickable = true
        addView(ivAnim, LayoutParams(ivAnimW, ivAnimW).apply { addRule(CENTER_IN_PARENT) })
    }

    fun showLoading() {
        visibility = View.VISIBLE
        // Raises the overlay above siblings added after it, so it covers them and takes their
        // taps.
        bringToFront()
    }

    fun hideLoading() {
        visibility = View.GONE
    }

    fun show() = showLoading()
    fun hide() = hideLoading()
}
