package com.valtarex.rhythm.bean

/** The USB drum device chosen last, kept as JSON under "SP_RhythmUsbDev". */
data class SelectUsbDevBean(val vendorId: Int, val productId: Int, val productName: String?)
