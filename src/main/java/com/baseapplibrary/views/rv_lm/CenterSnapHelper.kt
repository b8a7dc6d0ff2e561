/*
 * Waits for a RecyclerView using ViewPagerLayoutManager to stop scrolling, then smooth-scrolls by
 * distanceToCenter so the nearest page ends centered. With any other layout manager it does
 * nothing.
 */
package com.baseapplibrary.views.rv_lm

import androidx.recyclerview.widget.RecyclerView

/** 滑动停下后把最近的一页滚到正中 */
class CenterSnapHelper : RecyclerView.OnScrollListener() {

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // Removing the listener first means repeated attach calls never register it twice.
        recyclerView.removeOnScrollListener(this)
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val lm = recyclerView.layoutManager as? ViewPagerLayoutManager ?: return
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val d = lm.distanceToCenter()
            if (d != 0) recyclerView.smoothScrollBy(d, 0)
        }
    }
}
