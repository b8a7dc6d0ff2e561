package com.valtarex.views.smartrefresh.constant

import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/** Spinner styles of headers and footers under the short names older screens use: a = Translate. */
@Suppress("ClassName")
object b_2 {
    @JvmField
    val a: SpinnerStyle = SpinnerStyle.Translate
}
