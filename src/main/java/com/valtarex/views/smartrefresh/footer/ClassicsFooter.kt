package com.valtarex.views.smartrefresh.footer

import android.content.Context
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/** The classic load-more footer, with the short setter names older screens chain. */
class ClassicsFooter(context: Context) : com.scwang.smart.refresh.footer.ClassicsFooter(context) {
    /** spinner style */
    fun v(style: SpinnerStyle): ClassicsFooter = apply { setSpinnerStyle(style) }
    /** space between the icon and the text, dp */
    fun u(dp: Int): ClassicsFooter = apply { setDrawableMarginRight(dp.toFloat()) }
    /** how long the finished text stays, ms */
    fun t(ms: Int): ClassicsFooter = apply { setFinishDuration(ms) }
}
