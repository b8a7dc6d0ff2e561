/*
 * Shrinks each page by its distance from center, using scale = 1 − (1 − minScale) × min(1,
 * |pagesFromCenter|). With minScale 0.8, a page half a page away scales to 0.9, and any page one
 * or more pages away stays at 0.8.
 */
package com.baseapplibrary.views.rv_lm

import android.content.Context
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/** 翻页布局，离中心越远的页缩得越小（最小 minScale） */
class ScaleLayoutManager(context: Context, @Suppress("UNUSED_PARAMETER") itemSpace: Int) : ViewPagerLayoutManager(context) {
    private var minScale = 0.8f

    fun setMinScale(minScale: Float) {
        this.minScale = minScale
        // The relayout reapplies the scale to the pages already on screen.
        requestLayout()
    }

    override fun setItemViewProperty(view: View, pagesFromCenter: Float) {
        val scale = 1f - (1f - minScale) * min(1f, abs(pagesFromCenter))
        view.scaleX = scale
        view.scaleY = scale
    }
}
