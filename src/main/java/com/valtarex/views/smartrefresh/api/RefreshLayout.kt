package com.valtarex.views.smartrefresh.api

/** The refresh layout as its listeners receive it. */
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
