/*
 * Lays pages out in one horizontal row from a single pixel offset: page k's center sits k ×
 * interval − offset from the view's center, so offset p × interval centers page p. Scrolling only
 * moves offset and refills the visible pages, and subclasses restyle each page through
 * setItemViewProperty. In infinite mode positions wrap modulo itemCount; otherwise offset is
 * clamped between the first and last page.
 */
package com.baseapplibrary.views.rv_lm

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * 横向翻页布局：当前页居中，两侧露出相邻页；可无限循环；页面停下时报告选中的页（0 until itemCount）
 */
open class ViewPagerLayoutManager(protected val context: Context) : RecyclerView.LayoutManager() {

    interface OnPageChangeListener {
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    private var infinite = false
    private var listener: OnPageChangeListener? = null
    private var offset = 0f // 滚过的距离（px）
    /**
     * Set at each layout from item 0's measured width, so every page is assumed to be as wide as
     * the first.
     */
    protected var interval = 0 // 相邻两页中心的距离
    /**
     * Starts at -1, so the first idle state with items always reports a page.
     */
    private var selected = -1

    fun setInfinite(infinite: Boolean) {
        this.infinite = infinite
        requestLayout()
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener) {
        this.listener = listener
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    /** 当前居中的页 */
    fun getCurrentPosition(): Int {
        if (itemCount == 0 || interval == 0) return 0
        val p = (offset / interval).roundToInt()
        // The double modulo maps the negative pages of infinite scrolling into range: with 5
        // items, p = −1 gives ((−1 % 5) + 5) % 5 = 4.
        return ((p % itemCount) + itemCount) % itemCount
    }

    /** 子类按离中心的距离（以页为单位，0 为居中）调整每一页 */
    protected open fun setItemViewProperty(view: View, pagesFromCenter: Float) {}

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0) {
            offset = 0f
            return
        }
        val probe = recycler.getViewForPosition(0)
        measureChildWithMargins(probe, 0, 0)
        interval = getDecoratedMeasuredWidth(probe)
        recycler.recycleView(probe)
        // The saved offset is pulled back into range because the item count may have shrunk: with
        // 3 items of 600 px, it is capped at 1200.
        if (!infinite) offset = offset.coerceIn(0f, ((itemCount - 1) * interval).toFloat())
        fill(recycler)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        if (itemCount == 0 || interval == 0) return
        val center = width / 2f
        val centerPage = offset / interval
        // reach is the number of pages that fit in half the width, plus one. With width 1080 and
        // interval 600, reach is 1, so centerPage 2.3 draws pages 1 to 4; the loop adds one extra
        // page on the right because toInt drops the fraction.
        val reach = (width / 2f / interval).toInt() + 1
        for (k in (centerPage.toInt() - reach)..(centerPage.toInt() + reach + 1)) {
            if (!infinite && (k < 0 || k >= itemCount)) continue
            val view = recycler.getViewForPosition(((k % itemCount) + itemCount) % itemCount)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            val left = (center + (k - centerPage) * interval - w / 2f).toInt()
            val top = (height - h) / 2
            layoutDecorated(view, left, top, left + w, top + h)
            setItemViewProperty(view, k - centerPage)
        }
        // Scrapped views that were not reused in this pass go back to the pool. The list is copied
        // first because recycleView removes entries from it.
        recycler.scrapList.toList().forEach { recycler.recycleView(it.itemView) }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (itemCount == 0 || interval == 0) return 0
        var move = dx.toFloat()
        // Consuming less than dx tells RecyclerView that the edge was reached: offset 1100 with a
        // maximum of 1200 and dx 300 moves only 100.
        if (!infinite) move = (offset + dx).coerceIn(0f, ((itemCount - 1) * interval).toFloat()) - offset
        offset += move
        fill(recycler)
        return move.toInt()
    }

    /** 到最近一页中心还差的距离 */
    fun distanceToCenter(): Int = if (interval == 0) 0 else ((offset / interval).roundToInt() * interval - offset).toInt()

    override fun scrollToPosition(position: Int) {
        // Not clamped here; onLayoutChildren clamps it in finite mode. Before the first layout,
        // interval is 0, so offset becomes 0.
        offset = (position * interval).toFloat()
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val pages = position - getCurrentPosition()
        // distanceToCenter first aligns to the nearest page: offset 1450 with interval 600 gives 2
        // × 600 − 1450 = −250. pages × interval then moves on from there.
        recyclerView.smoothScrollBy(pages * interval + distanceToCenter(), 0)
    }

    override fun onScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE && itemCount > 0) {
            val p = getCurrentPosition()
            // Reports only when the centered page differs from the last one reported, so snapping
            // back to the same page stays silent.
            if (p != selected) {
                selected = p
                listener?.onPageSelected(p)
            }
        }
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        // A new adapter restarts at page 0 and clears selected, so the first idle state after it
        // is reported.
        removeAllViews()
        offset = 0f
        selected = -1
    }

}
