package com.valtarex.views.smartrefresh.a

/** The refresh layout as its listeners receive it (the short name older screens use). */
typealias j = com.scwang.smart.refresh.layout.api.RefreshLayout
