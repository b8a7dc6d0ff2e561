/*
 * getItemOffsets reserves the gaps, and onDraw paints only the trailing gap of each laid-out
 * child, so the start space stays unpainted. The gaps go left and right only when horizontal is
 * true and vertical is false; any other pair, both true included, puts them above and below.
 */
package com.valtarex.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space (and, with a colour other than 0, a line filling it) between a list's items.
 * [horizontal] / [vertical]: the list's direction; [space]: the gap between two items;
 * [betweenOnly]: no gap after the last item; [withStart]/[startSpace] and [withEnd]/[endSpace]:
 * room before the first and after the last item.
 */
class RvItemDividerVH @JvmOverloads constructor(
    color: Int,
    private val horizontal: Boolean,
    private val vertical: Boolean,
    private val space: Int,
    private val betweenOnly: Boolean = false,
    private val withStart: Boolean = false,
    private val startSpace: Int = 0,
    private val withEnd: Boolean = false,
    private val endSpace: Int = 0
) : RecyclerView.ItemDecoration() {
    /**
     * Colour 0 leaves paint null, so onDraw returns at once and only the spacing remains.
     */
    private val paint = if (color != 0) Paint().apply { this.color = color } else null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item with no adapter position, such as one being removed, keeps a zero rect.
        if (position == RecyclerView.NO_POSITION) return
        val isLast = position == state.itemCount - 1
        // Only position 0 gets startSpace, and only when withStart is set.
        val before = if (position == 0 && withStart) startSpace else 0
        // Example with itemCount 5 and space 8: items 0 to 3 get 8 after them. Item 4 gets
        // endSpace when withEnd is set, else 0 with betweenOnly, else 8, so withEnd wins over
        // betweenOnly.
        val after = when {
            !isLast -> space
            withEnd -> endSpace
            betweenOnly -> 0
            else -> space
        }
        if (horizontal && !vertical) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val p = paint ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val lm = parent.layoutManager ?: return
            if (horizontal && !vertical) {
                val right = lm.getDecoratedRight(child).toFloat()
                // The rect runs from the child's right edge to its decorated right, which includes
                // the offset, so it fills exactly the trailing gap.
                c.drawRect(child.right.toFloat(), child.top.toFloat(), right, child.bottom.toFloat(), p)
            } else {
                val bottom = lm.getDecoratedBottom(child).toFloat()
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), bottom, p)
            }
        }
    }
}
