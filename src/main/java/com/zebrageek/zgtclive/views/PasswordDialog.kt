/*
 * Builds a password prompt entirely in code: a white vertical panel with a masked text field above
 * a row of two equal-width text buttons. Both buttons dismiss the dialog first and only then
 * notify the listener. Cancel calls onCancel, and OK calls onInput with the field's text. With no
 * listener set, a tap just closes the dialog.
 */
package com.zebrageek.zgtclive.views

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** 直播密码输入框 */
class PasswordDialog(context: Context) : Dialog(context) {

    interface InputListener {
        fun onCancel()
        fun onInput(content: String?)
    }

    private var inputListener: InputListener? = null
    val input = EditText(context)

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(0xFFFFFFFF.toInt())
        // 16dp converted to pixels, e.g. 32 at density 2; the buttons use half of it above and
        // below their text.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        root.setPadding(pad, pad, pad, pad)
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        root.addView(input)
        val buttons = LinearLayout(context)
        val cancel = TextView(context)
        cancel.text = context.getString(android.R.string.cancel)
        val ok = TextView(context)
        ok.text = context.getString(android.R.string.ok)
        ok.setTextColor(0xFFFF7A2F.toInt())
        for (b in listOf(cancel, ok)) {
            b.gravity = Gravity.CENTER
            b.setPadding(0, pad / 2, 0, pad / 2)
            // Width 0 with weight 1 splits the row evenly between the two buttons; -2 is
            // wrap-content height.
            buttons.addView(b, LinearLayout.LayoutParams(0, -2, 1f))
        }
        root.addView(buttons)
        setContentView(root)
        cancel.setOnClickListener { dismiss(); inputListener?.onCancel() }
        ok.setOnClickListener { dismiss(); inputListener?.onInput(input.text.toString()) }
    }

    fun setInputListener(listener: InputListener) {
        inputListener = listener
    }

    fun showDialog() = show()

    fun dismissDialog() = dismiss()
}
