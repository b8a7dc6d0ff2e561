/*
 * Builds its layout in code at construction: a white vertical panel holding the title and two
 * option rows, then a row with cancel and confirm side by side. The setters change only text and
 * visibility, so they work before or after showDialog. Every click dismisses the dialog first and
 * then calls the matching listener if one is set. Option taps go to the lambda and the two buttons
 * go to ButtonListener.
 */
package com.zebrageek.zgtclive.views

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 确认框：标题、两个可选项（报告 "one"/"two"）、确认和取消按钮；文字为空的项不显示
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    interface ButtonListener {
        fun onCancel()
        fun onConfirm(which: String)
    }

    private val titleView = TextView(context)
    private val optionOne = TextView(context)
    private val optionTwo = TextView(context)
    private val confirmBtn = TextView(context)
    private val cancelBtn = TextView(context)
    private var buttonListener: ButtonListener? = null
    /**
     * Receives "one" or "two". The type is nullable, but this class passes only those two strings.
     */
    private var onOptionSelected: ((String?) -> Unit)? = null

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(0xFFFFFFFF.toInt())
        // 16dp in pixels. For example, density 3 gives 48px padding around the panel and 24px
        // above and below each row.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        for (v in listOf(titleView, optionOne, optionTwo)) {
            v.gravity = Gravity.CENTER
            v.setPadding(0, pad / 2, 0, pad / 2)
            root.addView(v)
        }
        optionOne.setTextColor(0xFF2F7BFF.toInt())
        optionTwo.setTextColor(0xFF2F7BFF.toInt())
        val buttons = LinearLayout(context)
        for (b in listOf(cancelBtn, confirmBtn)) {
            b.gravity = Gravity.CENTER
            b.setPadding(0, pad / 2, 0, pad / 2)
            // Width 0 with weight 1 splits the row evenly between the two buttons; -2 is
            // WRAP_CONTENT height.
            buttons.addView(b, LinearLayout.LayoutParams(0, -2, 1f))
        }
        confirmBtn.setTextColor(0xFFFF7A2F.toInt())
        root.addView(buttons)
        setContentView(root)
        optionOne.setOnClickListener { dismiss(); onOptionSelected?.invoke("one") }
        optionTwo.setOnClickListener { dismiss(); onOptionSelected?.invoke("two") }
        // The confirm listener receives the button's current text, not a fixed key.
        confirmBtn.setOnClickListener { dismiss(); buttonListener?.onConfirm(confirmBtn.text.toString()) }
        cancelBtn.setOnClickListener { dismiss(); buttonListener?.onCancel() }
    }

    private fun setText(view: TextView, text: String) {
        view.text = text
        // Empty text hides the view with GONE so the other rows close up, and non-empty text shows
        // it again.
        view.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setTitleText(text: String) = setText(titleView, text)
    fun setOptionOne(text: String) = setText(optionOne, text)
    fun setOptionTwo(text: String) = setText(optionTwo, text)
    fun setConfirmText(text: String) = setText(confirmBtn, text)
    fun setCancelText(text: String) = setText(cancelBtn, text)

    fun setOnOptionSelected(listener: (String?) -> Unit) {
        onOptionSelected = listener
    }

    fun setButtonListener(listener: ButtonListener) {
        buttonListener = listener
    }

    fun showDialog() = show()
}
