/*
 * Builds the dialog's whole view in code when it is first created, sizing every dimension through
 * LayoutUtils. Clicks on the two buttons read the listener only at click time, so setListener can
 * be called before show or after it.
 */
package com.brivotra.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brivotra.R
import com.valtarex.ThemeColors
import com.valtarex.utils.LayoutUtils

/**
 * The second confirmation before the user's data is cleared: a title, the warning, cancel and
 * confirm. Each button reports to the listener, which decides what closes; without one it closes.
 */
class ConfirmDialog(context: Context) : Dialog(context) {

    interface ConfirmDialogListener {
        fun onCancel(dialog: ConfirmDialog)
        fun onConfirm(dialog: ConfirmDialog)
    }

    private var listener: ConfirmDialogListener? = null

    fun setListener(listener: ConfirmDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lu = LayoutUtils.instance
        // One scaled padding value sets the card's sides and top. Half of it spaces the warning
        // and each button vertically.
        val pad = lu.scale(40f)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, lu.scale(10f))
        root.background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = lu.scaleF(24f) }
        root.addView(text(R.string.confirm_dialog_title, ThemeColors.textColor(), lu.scaleF(34f)))
        root.addView(text(R.string.confirm_dialog_content, ThemeColors.secondaryTextColor(), lu.scaleF(28f)).apply {
            setPadding(0, pad / 2, 0, pad / 2)
        })
        val buttons = LinearLayout(context)
        val cancel = text(R.string.cancel, ThemeColors.secondaryTextColor(), lu.scaleF(30f))
        val confirm = text(R.string.confirm_dialog_ok, ThemeColors.primaryColor(), lu.scaleF(30f))
        for (b in listOf(cancel, confirm)) {
            b.setPadding(0, pad / 2, 0, pad / 2)
            // A width of 0 with weight 1 for both buttons splits the row into equal halves,
            // whatever each label's length.
            buttons.addView(b, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // The listener call returns Unit, which is never null, so dismiss runs only when no
        // listener is set. A listener that wants the dialog closed must dismiss it itself.
        cancel.setOnClickListener { listener?.onCancel(this) ?: dismiss() }
        confirm.setOnClickListener { listener?.onConfirm(this) ?: dismiss() }
        root.addView(buttons)
        setContentView(root)
        // The transparent window background lets the root's rounded white corners show, instead of
        // the window's own rectangular frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(lu.scale(600f), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun text(res: Int, color: Int, size: Float) = TextView(context).apply {
        setText(res)
        setTextColor(color)
        // LayoutUtils has already scaled the sizes, so the pixel unit stops the platform from
        // applying sp scaling a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        gravity = Gravity.CENTER
    }
}
