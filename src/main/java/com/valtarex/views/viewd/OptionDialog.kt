/*
 * Builds a bottom sheet from values the setters store. The sheet is made in onCreate, which Dialog
 * runs once on the first show, so the setters have to run before then. Each option becomes a
 * centred text row. A row whose style is 0 uses the theme's primary colour. A missing style, when
 * styles is shorter than options, gives the plain text colour. A tap dismisses the sheet before
 * calling the listener with the row, its text and the dialog. With no listener, the tap only
 * closes the sheet.
 */
package com.valtarex.views.viewd

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valtarex.ThemeColors
import com.valtarex.utils.LayoutUtils

/**
 * A sheet of options at the bottom of the screen under an optional title. Each option has a style
 * (0: the main choice, in the theme colour; otherwise plain). A tap closes the sheet and reports
 * the option's view and text.
 */
class OptionDialog(private val activity: Activity) : Dialog(activity) {

    interface OnOptionClickListener {
        fun onOptionClick(view: View, text: String, dialog: OptionDialog)
    }

    interface OptionDialogListener : OnOptionClickListener

    private var title = ""
    private var options: List<String> = emptyList()
    private var styles: List<Int> = emptyList()
    /**
     * Only the alpha of this colour is used, as the dim amount. 0x66 is 102, so the default dims
     * by 102 / 255 = 0.4. The RGB part is ignored.
     */
    private var bgColor = 0x66000000
    private var cornerRadius = 0
    private var listener: OnOptionClickListener? = null

    /**
     * Takes a String, so it stores the sheet's title rather than setting the window title. An
     * empty title leaves out the title row.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    fun setTitleText(title: String) = setTitle(title)

    fun setOptions(options: List<String>, styles: List<Int>) {
        this.options = options
        this.styles = styles
    }

    fun setBgColor(color: Int) {
        bgColor = color
    }

    fun setCornerRadius(radius: Int) {
        cornerRadius = radius
    }

    /**
     * Sets whether a touch on the dimmed area outside the sheet closes it.
     */
    fun setCancelOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)

    fun setOnOptionClickListener(listener: OnOptionClickListener) {
        this.listener = listener
    }

    /**
     * The sheet is not shown while the activity is finishing.
     */
    fun showDialog() {
        if (!activity.isFinishing) show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lu = LayoutUtils.instance
        val sheet = LinearLayout(context)
        sheet.orientation = LinearLayout.VERTICAL
        sheet.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            val r = cornerRadius.toFloat()
            // The eight values are x and y radii for top-left, top-right, bottom-right and
            // bottom-left. Only the top corners are rounded, so the flat bottom edge sits on the
            // screen edge.
            cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        }
        if (title.isNotEmpty()) {
            sheet.addView(row(title, ThemeColors.secondaryTextColor(), lu.scaleF(26f)))
        }
        options.forEachIndexed { i, text ->
            val color = if (styles.getOrNull(i) == 0) ThemeColors.primaryColor() else ThemeColors.textColor()
            val item = row(text, color, lu.scaleF(32f))
            item.setOnClickListener {
                dismiss()
                listener?.onOptionClick(it, text, this)
            }
            sheet.addView(item)
        }
        setContentView(sheet)
        window?.apply {
            // The transparent window background lets the rounded corners show, and a full-width,
            // wrap-height window at the bottom makes it a sheet.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setDimAmount(Color.alpha(bgColor) / 255f)
        }
    }

    private fun row(text: String, color: Int, size: Float) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        gravity = Gravity.CENTER
        // Every row is at least 100 scaled units high, whatever its text size.
        minHeight = LayoutUtils.instance.scale(100f)
    }
}
