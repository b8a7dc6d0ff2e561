/*
 * Shows the first confirmation before cancelling an account: a white rounded card with a title, an
 * explanation and two equal-width buttons, built in code in onCreate. Each button passes the
 * dialog to the listener, which decides whether to dismiss it; with no listener set, the dialog
 * simply dismisses itself.
 */
package com.brivotra.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.brivotra.R

/**
 * 注销账号的第一次确认弹窗
 */
class CancelAccountDialog(context: Context) : Dialog(context) {

    interface CancelAccountDialogListener {
        fun onCancel(dialog: CancelAccountDialog)
        fun onConfirm(dialog: CancelAccountDialog)
    }

    private var listener: CancelAccountDialogListener? = null

    /**
     * The listener is read at click time, so it can be set before or after show.
     */
    fun setListener(listener: CancelAccountDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every size below is dp multiplied by density, so 24 becomes 24 × density pixels.
        val dp = context.resources.displayMetrics.density
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding((24 * dp).toInt(), (20 * dp).toInt(), (24 * dp).toInt(), (8 * dp).toInt())
        root.background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * dp }
        root.addView(text(R.string.about_cancel_title, 0xFF131523.toInt(), 17f))
        root.addView(text(R.string.about_cancel_content, 0xFF5A607F.toInt(), 14f).apply {
            gravity = Gravity.START
            setPadding(0, (12 * dp).toInt(), 0, (12 * dp).toInt())
        })
        val buttons = LinearLayout(context)
        val cancel = text(R.string.about_cancel_no, 0xFF7E84A3.toInt(), 15f)
        val confirm = text(R.string.about_cancel_ok, 0xFFE8493E.toInt(), 15f)
        for (b in listOf(cancel, confirm)) {
            b.setPadding(0, (12 * dp).toInt(), 0, (12 * dp).toInt())
            buttons.addView(b, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        // onCancel and onConfirm return Unit, which is never null, so dismiss runs only when no
        // listener is set.
        cancel.setOnClickListener { listener?.onCancel(this) ?: dismiss() }
        confirm.setOnClickListener { listener?.onConfirm(this) ?: dismiss() }
        root.addView(buttons)
        setContentView(root)
        // A transparent window background lets the card's rounded corners show in place of the
        // default frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is fixed at 300 dp, and the height follows the content.
        window?.setLayout((300 * dp).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun text(res: Int, color: Int, sizeSp: Float) = TextView(context).apply {
        setText(res)
        setTextColor(color)
        textSize = sizeSp
        gravity = Gravity.CENTER
    }
}
