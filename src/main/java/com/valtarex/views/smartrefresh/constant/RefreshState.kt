package com.valtarex.views.smartrefresh.constant

/** The refresh layout's states (Refreshing, Loading, RefreshReleased, ...). */
typealias RefreshState = com.scwang.smart.refresh.layout.constant.RefreshState
