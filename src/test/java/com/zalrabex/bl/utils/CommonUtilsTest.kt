/*
 * Checks CommonUtils helpers that screens depend on: the tap repeat guard, timestamp and weekday
 * formatting, and lenient number parsing. It also checks pressed-state drawables, the default
 * cursor drawable, empty-string comparison, relative time text and clipboard reading. The click
 * guard keeps its last time in a static field, which the test environment resets to 0 before each
 * test.
 */
package com.zalrabex.bl.utils

import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.zalrabex.bl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    /** The rules the screens rest on. */
    @Test
    fun clickGuardDatesNumbersAndStateDrawables() {
        // a second tap within the interval is refused, and the refused tap does not restart it
        CommonUtils.isRapidClick(500)
        // The first call, on a guard reset to 0, is accepted and records the time; the 5 ms pause
        // keeps the next call well inside 500 ms.
        Thread.sleep(5)
        assertTrue(CommonUtils.isRapidClick(500))
        // isFastClick is expected to see the same last accepted tap.
        assertTrue(CommonUtils.isFastClick(500))
        Thread.sleep(5)
        // With a 1 ms interval, the 10 ms since the accepted tap let this call through.
        assertFalse(CommonUtils.isRapidClick(1))

        // a timestamp in seconds and the same one in milliseconds give the same date
        val day = CommonUtils.formatTimestampWithPattern(1600000000L, "yyyy-MM-dd")
        // The method tells seconds from milliseconds by itself: 1600000000 and 1600000000000 give
        // the same day.
        assertEquals(day, CommonUtils.formatTimestampWithPattern(1600000000000L, "yyyy-MM-dd"))
        assertTrue(day.startsWith("2020-09-1"))
        // where the week starts on Monday, too, Monday is 1 and Sunday 7
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.FRANCE)
        val sundayBased = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK counts Sunday as 1 whatever the locale, and (d + 5) % 7 + 1 maps Sunday 1 to
        // 7 and Monday 2 to 1.
        assertEquals((sundayBased + 5) % 7 + 1, CommonUtils.getMondayBasedWeekDay())
        Locale.setDefault(locale)

        assertEquals(12, CommonUtils.parseIntOrZero("+12"))
        // A negative number gives 0, just as unparsable text and null do.
        assertEquals(0, CommonUtils.parseIntOrZero("-3"))
        assertEquals(0, CommonUtils.parseIntOrZero("abc"))
        assertEquals(0, CommonUtils.parseIntOrZero(null))
        assertEquals(1.5, CommonUtils.parseDoubleOrZero("1.5"), 0.0)

        val drawable = CommonUtils.createPressedDrawable(0xFFFFFFFF.toInt(), 0xFF000000.toInt(), 4f)
        // Switching the state between pressed and none must change the current drawable.
        drawable.state = intArrayOf(android.R.attr.state_pressed)
        val pressed = drawable.current
        drawable.state = intArrayOf()
        assertNotEquals(pressed, drawable.current)
    }

    /** The hand-kept com.zalrabex.bl.R id names the packaged cursor drawable. */
    @Test
    fun cursorDrawableIdResolves() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("base_input_cursor", context.resources.getResourceEntryName(R.drawable.base_input_cursor))
        val edit = EditText(context)
        CommonUtils.setDefaultCursorDrawable(edit)
        assertNotNull(edit.textCursorDrawable)
    }

    /** Rules the callers rest on: empty strings compare equal, the clipboard reads null when empty. */
    @Test
    fun emptyTextAndClipboardRules() {
        assertTrue(CommonUtils.equalsIgnoreEmpty(null, ""))
        assertFalse(CommonUtils.equalsIgnoreEmpty("1", null))
        assertTrue(CommonUtils.equalsIgnoreEmpty("1", "1"))
        assertEquals("刚刚", CommonUtils.formatTimeAgo(System.currentTimeMillis() / 1000))
        // Two days and five seconds back gives the two-day text, so only whole days are counted.
        assertEquals("2天前", CommonUtils.formatTimeAgo(System.currentTimeMillis() / 1000 - 2 * 86400 - 5))

        val context = RuntimeEnvironment.getApplication()
        // An empty clipboard gives null rather than an empty string.
        assertNull(CommonUtils.getClipboardText(context))
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("l", "口令"))
        assertEquals("口令", CommonUtils.getClipboardText(context))
    }
}
