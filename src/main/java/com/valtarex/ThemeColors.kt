/*
 * Every property and function returns one of eight private ARGB constants, so several names share
 * one value. For example, pageColor, pageBackground, pageBackgroundColor and getBackgroundColor
 * all give PAGE, and changing PAGE changes all four.
 */
package com.valtarex

/**
 * The app's colour palette (ARGB). Screens read it under their own names; each name hands on to
 * one of the few colours below.
 */
object ThemeColors {
    /** 主色：标题栏、选中的标签、强调 */
    private const val PRIMARY = 0xFFFF7A2F.toInt()
    /**
     * The literals are Longs because 0xFF000000 and above exceed Int; toInt keeps the bits, so
     * opaque colours become the negative Ints Android uses.
     */
    private const val TEXT = 0xFF333333.toInt()
    private const val TEXT_SECONDARY = 0xFF999999.toInt()
    private const val TEXT_NORMAL = 0xFF666666.toInt()
    private const val PAGE = 0xFFF5F6F8.toInt()
    private const val CARD = 0xFFFFFFFF.toInt()
    private const val BORDER = 0xFFEEEEEE.toInt()
    private const val HIGHLIGHT = 0xFFFF3B30.toInt()

    /**
     * Returns the same object, so ThemeColors.palette.textPrimary equals ThemeColors.textPrimary.
     */
    val palette get() = this
    val textPrimary get() = TEXT
    val textSecondary get() = TEXT_SECONDARY
    val accentColor get() = PRIMARY
    val cardColor get() = CARD
    val pageColor get() = PAGE
    val pageBackground get() = PAGE
    val sectionBackground get() = CARD
    val tabBackground get() = CARD
    val tabTextNormal get() = TEXT_NORMAL

    fun primaryColor() = PRIMARY
    fun getThemeColor() = PRIMARY
    fun textColor() = TEXT
    fun getTextColor() = TEXT
    fun secondaryTextColor() = TEXT_SECONDARY
    fun tipTextColor() = TEXT_SECONDARY
    fun versionTextColor() = TEXT_SECONDARY
    fun tabTextColor() = TEXT_NORMAL
    fun tabBackgroundColor() = CARD
    fun pageBackgroundColor() = PAGE
    fun getBackgroundColor() = PAGE
    fun borderColor() = BORDER
    fun highlightColor() = HIGHLIGHT
}
