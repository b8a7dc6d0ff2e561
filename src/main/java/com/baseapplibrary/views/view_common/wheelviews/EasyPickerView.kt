/*
 * Draws a list of strings one row at a time, each row as tall as the view. scrollToIndex runs
 * offset from 0 to the row count over 400 ms while onDraw shifts the rows up by offset. When the
 * animation ends, curIndex jumps to the target and offset returns to 0.
 */
package com.baseapplibrary.views.view_common.wheelviews

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * 竖向滚动的文字轮：一次显示一行，scrollToIndex 向后滚动若干行（循环），点按触发点击
 */
class EasyPickerView(context: Context) : View(context) {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF333333.toInt()
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }
    private var dataList: List<String?> = emptyList()
    private var curIndex = 0
    private var offset = 0f // 已滚过的行数（动画中）
    private var animator: ValueAnimator? = null

    fun setDataList(list: ArrayList<String?>) {
        animator?.cancel()
        // The list is copied, so later changes to the caller's list cannot change what is drawn;
        // any running animation stops and the wheel restarts at row 0.
        dataList = ArrayList(list)
        curIndex = 0
        offset = 0f
        invalidate()
    }

    fun getCurIndex(): Int = curIndex

    /** 从当前行向后滚动 rows 行，到末尾后回到第一行 */
    fun scrollToIndex(rows: Int) {
        if (dataList.size < 2 || rows <= 0) return
        animator?.cancel()
        // Wraps past the end: 5 items, curIndex 3 and rows 4 give (3 + 4) % 5 = 2.
        val target = (curIndex + rows) % dataList.size
        animator = ValueAnimator.ofFloat(0f, rows.toFloat()).apply {
            duration = 400L
            addUpdateListener {
                offset = it.animatedValue as Float
                // The final frame commits the target and zeroes offset, so the wheel comes to rest
                // showing the target row.
                if (it.animatedFraction >= 1f) {
                    curIndex = target
                    offset = 0f
                }
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataList.isEmpty() || height == 0) return
        val fm = paint.fontMetrics
        val rowH = height.toFloat()
        val first = offset.toInt()
        // At most two rows can be visible: with offset 2.4, rows 2 and 3 are drawn, shifted up by
        // 0.4 of the height.
        for (k in first..first + 1) {
            val text = dataList[(curIndex + k) % dataList.size] ?: ""
            val shown = TextUtils.ellipsize(text, paint, width.toFloat(), TextUtils.TruncateAt.END).toString()
            // Subtracting half of ascent plus descent centers the text vertically within its row.
            val y = (k - offset) * rowH + rowH / 2 - (fm.ascent + fm.descent) / 2
            canvas.drawText(shown, 0f, y, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true for every event keeps the touch stream coming, so the view sees ACTION_UP
        // and can report the click.
        if (event.action == MotionEvent.ACTION_UP) performClick()
        return true
    }
}
