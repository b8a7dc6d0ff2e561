/*
 * Draws the span's drawable vertically centred on the text of its line rather than on its
 * baseline.
 */
package com.valtarex.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An ImageSpan whose drawable sits centred on the text line (ImageSpan.ALIGN_CENTER before API 29). */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        canvas.save()
        // ascent is negative, so y + (descent + ascent) / 2 is the text's middle. For baseline
        // 100, ascent -30 and descent 10, the middle is 90, and a 20-pixel drawable is drawn from
        // 80 to 100. save/restore keep the shift off later drawing.
        canvas.translate(x, (y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2).toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
