/*
 * Extends Material's TabLayout so every tab shows its title in a TextView custom view, styled from
 * a few stored fields. Each public setter stores its value and calls restyle, which runs styleTab
 * over every tab. The selection listener registered in init reruns styleTab on the tab that gains
 * selection and on the tab that loses it, so size and weight follow the selection. addTab styles
 * each new tab as it arrives, so tabs added after a setter also get the stored values. All gaps
 * between tabs share one GradientDrawable, which is installed on the tab strip.
 */
package com.valtarex.views.x_tablayout

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * Material's TabLayout with the styling calls the screens make: a text size for normal and selected
 * tabs, bold selected text, tab padding and minimum width, and dividers between tabs. Each tab shows
 * its title in its own TextView, so these sizes are not reset by TabLayout's measuring.
 */
class XTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    /**
     * Zero means no size has been set, and styleTab then leaves the TextView's own size untouched.
     */
    private var textSizePx = 0f
    /**
     * Zero makes the selected tab fall back to textSizePx; for example, 0 here and 42f there gives
     * both states 42px.
     */
    private var selectedTextSizePx = 0f
    private var selectedBold = false
    /**
     * -1 means unset. Padding is applied only once start or end is at least zero, and the other
     * value's -1 then counts as 0.
     */
    private var tabPaddingStartPx = -1
    private var tabPaddingEndPx = -1
    /**
     * -1 leaves the tab view's minimum width as TabLayout set it.
     */
    private var tabMinWidthPx = -1
    /**
     * The divider's size and colour are changed in place, so every gap picks up each change.
     */
    private val divider = GradientDrawable()

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            // Switches the newly selected tab to the selected size and typeface.
            override fun onTabSelected(tab: Tab) = styleTab(tab)
            // Puts the normal size and typeface back on the tab that lost selection.
            override fun onTabUnselected(tab: Tab) = styleTab(tab)
            override fun onTabReselected(tab: Tab) {}
        })
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        // The custom view is attached before super.addTab, so the tab is added with its TextView
        // already in place.
        val textView = TextView(context)
        textView.id = android.R.id.text1
        textView.gravity = Gravity.CENTER
        textView.maxLines = 1
        tab.customView = textView
        super.addTab(tab, position, setSelected)
        // Runs after super.addTab, so a tab that is selected while being added gets the selected
        // size and weight.
        styleTab(tab)
    }

    private fun styleTab(tab: Tab) {
        // A tab whose custom view is not a TextView is skipped.
        val textView = tab.customView as? TextView ?: return
        // The colours are copied again on every call, so a later change to tabTextColors reaches
        // each tab the next time it is styled.
        textView.setTextColor(tabTextColors)
        val size = if (tab.isSelected && selectedTextSizePx > 0) selectedTextSizePx else textSizePx
        if (size > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        textView.typeface = if (tab.isSelected && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        if (tabPaddingStartPx >= 0 || tabPaddingEndPx >= 0) {
            // Top and bottom padding are always set to zero here.
            tab.view.setPaddingRelative(maxOf(tabPaddingStartPx, 0), 0, maxOf(tabPaddingEndPx, 0), 0)
        }
        if (tabMinWidthPx >= 0) tab.view.minimumWidth = tabMinWidthPx
    }

    private fun restyle() {
        // getTabAt returns a nullable Tab, so the ?.let call skips a missing tab.
        for (i in 0 until tabCount) getTabAt(i)?.let { styleTab(it) }
    }

    fun setTabTextSize(px: Float) { textSizePx = px; restyle() }

    fun setTabSelectedTextSize(px: Float) { selectedTextSizePx = px; restyle() }

    fun setTabTextSelectedBold(bold: Boolean) { selectedBold = bold; restyle() }

    fun setTabPaddingStart(px: Int) { tabPaddingStartPx = px; restyle() }

    fun setTabPaddingEnd(px: Int) { tabPaddingEndPx = px; restyle() }

    fun setRequestedTabMinWidth(px: Int) { tabMinWidthPx = px; restyle() }

    /** True: the selected indicator is as wide as the tab's text, not the whole tab. */
    fun setTabDividerWidthWidthText(widthWithText: Boolean) { isTabIndicatorFullWidth = !widthWithText }

    /**
     * Keeps the current height. intrinsicHeight is -1 until a size is set, so it is clamped to 0.
     */
    fun setDividerWidth(px: Int) { divider.setSize(px, divider.intrinsicHeight.coerceAtLeast(0)); applyDivider() }

    fun setDividerHeight(px: Int) { divider.setSize(divider.intrinsicWidth.coerceAtLeast(0), px); applyDivider() }

    fun setDividerColor(color: Int) { divider.setColor(color); applyDivider() }

    /**
     * Only the first child is treated as the tab strip, and nothing happens unless it is a
     * LinearLayout. SHOW_DIVIDER_MIDDLE draws dividers between tabs only, never at the ends.
     */
    private fun applyDivider() {
        val strip = getChildAt(0) as? LinearLayout ?: return
        strip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        strip.dividerDrawable = divider
    }
}
