/*
 * Static helpers for an Android app: they build ColorStateLists and rounded-rectangle
 * StateListDrawables from plain colours, add colour or size spans to text, parse and format
 * timestamps, find week and month boundaries, parse numbers leniently, resize and measure views,
 * run paired slide animations and set cursor drawables. The methods work independently except for
 * shared static state: three timestamps back the rapid click, scroll and request throttles, and
 * one shared Random feeds randomColor. Several timestamp formatters accept either seconds or
 * milliseconds and decide which by counting digits. Many parsers and formatters catch their own
 * exceptions and return 0, "" or null instead.
 */
package com.zalrabex.bl.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalrabex.bl.R;
import com.zalrabex.bl.log.Logger;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members, so every caller shares the throttle timestamps and the Random below.
 */
public class CommonUtils {
    /**
     * Time in milliseconds of the last click that isRapidClick accepted; it is updated only when a
     * call is not judged rapid.
     */
    private static long lastClickTime = 0;
    /**
     * Last accepted scroll time for isRapidScroll, kept apart from the click and request
     * timestamps so each throttle has its own window.
     */
    private static long lastScrollTime = 0;
    /**
     * Last accepted request time for isRapidRequest.
     */
    private static long lastRequestTime = 0;
    /**
     * Shared generator that randomColor draws its colour channels from.
     */
    public static Random random = new Random();

    /**
     * A ColorStateList returns the colour of the first state set that matches. Selected views get
     * colorPress, and the empty set, which matches any state, supplies colorNormal; it must stay
     * last or it would hide the selected entry.
     */
    public static ColorStateList createSelectedColorList(int colorNormal, int colorPress) {
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{};
        int[] colors = new int[]{colorPress, colorNormal};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }


    /**
     * Copies txt into a new builder and scales the characters in [start, end) by scale, e.g. scale
     * 0.5 halves their size. If start or end fall outside the text, setSpan throws; the catch
     * turns that into an unstyled copy instead of a crash.
     */
    public static SpannableStringBuilder setRelativeSizeSpan(CharSequence txt, float scale, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        try {
            style.setSpan(new RelativeSizeSpan(scale), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的属性
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }

    /**
     * A view whose state contains stateId gets colorDisable and any other view gets colorNormal,
     * because the empty state set is listed second and matches everything.
     */
    public static ColorStateList createEnabledColorList(int stateId, int colorNormal, int colorDisable) {
        int[][] states = new int[2][];
        states[0] = new int[]{stateId};
        states[1] = new int[]{};
        int[] colors = new int[]{colorDisable, colorNormal};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Builds two rectangles that differ only in fill colour. A drawable whose state contains
     * stateId shows colorPress, and any other shows colorNormal. A radius of 0 or less leaves
     * square corners.
     */
    public static StateListDrawable createStateDrawable(int stateId, int colorNormal,
                                                        int colorPress, float cornerRadius) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorNormal);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            normalDrawable.setCornerRadius(cornerRadius);
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorPress);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            pressDrawable.setCornerRadius(cornerRadius);
        }

        // StateListDrawable picks the first matching entry, so the specific state is added before
        // the empty catch-all.
        stateListDrawable.addState(new int[]{stateId}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Same as createStateDrawable, plus a border on each rectangle whose colour follows the state.
     * The border is drawn only when strokeWidth is positive, so 0 gives a borderless drawable.
     */
    public static StateListDrawable createStateDrawableWithStroke(int stateId, int colorNormal,
                                                                  int colorPress, float cornerRadius
            , int strokeWidth, int strokeColorNormal, int strokeColorPress) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorNormal);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            normalDrawable.setCornerRadius(cornerRadius);
        }

        if (strokeWidth > 0) {
            normalDrawable.setStroke(strokeWidth, strokeColorNormal);
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorPress);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            pressDrawable.setCornerRadius(cornerRadius);
        }

        if (strokeWidth > 0) {
            pressDrawable.setStroke(strokeWidth, strokeColorPress);
        }

        stateListDrawable.addState(new int[]{stateId}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }


    /**
     * Returns null when either string is empty or source does not contain split; otherwise it
     * splits on split, which String.split reads as a regular expression, e.g. "a,b" with "," gives
     * ["a", "b"].
     */
    public static String[] splitIfContains(String source, String split) {
        String[] array = null;
        if (containsNonEmpty(split, source)) {
            array = source.split(split);
        }
        return array;
    }

    /**
     * Null, empty and whitespace-only input all give "", so callers never receive null; otherwise
     * the trimmed string, e.g. "  ab " gives "ab".
     */
    public static String trimOrEmpty(String sourceString) {
        if (TextUtils.isEmpty(sourceString)) {
            return "";
        }

        String trimString = sourceString.trim();
        if (TextUtils.isEmpty(trimString)) {
            return "";
        }

        return trimString;
    }

    /**
     * Parses time with pattern and returns epoch milliseconds. Because date starts as the current
     * time, text that fails to parse yields "now" rather than an error. Locale.CHINA governs
     * localized month and day names in the pattern.
     */
    public static long parseTime(String time, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();

    }

    /**
     * Returns the Sunday that ends d's week, with weeks starting on Monday, and keeps d's time of
     * day. Two calendars are used so that cal can still report d's own fields while cal_w is being
     * changed.
     */
    public static Date getWeekSunday(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(d);
        Calendar cal_w = Calendar.getInstance();
        cal_w.setFirstDayOfWeek(Calendar.MONDAY);
        cal_w.setTime(d);

        // A late-December date can belong to week 1 of the next year. Setting week 1 in the
        // current year would jump back to the start of that year, so the year is moved forward
        // first.
        if (cal.get(Calendar.WEEK_OF_YEAR) == 1
                && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {// 跨年问题
            cal_w.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        }

        cal_w.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR));
        // With Monday as the first day of the week, Sunday is the last day, so this lands on the
        // end of the week rather than the start.
        cal_w.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        return cal_w.getTime();
    }

    /**
     * 获取剪切板内容
     */
    @Nullable
    public static String getClipboardText(Context context) {
        // Returns null when there is no clipboard service, no primary clip, or any call throws,
        // for example getItemAt(0) on a clip with no items. It returns "" when the first item has
        // no text.
        try {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // Logs whether a clip exists before the early return, so the log entry appears
                // even when no content is read.
                Logger.e("tag", "剪切板是否有数据:" + cmb.hasPrimaryClip());
                if (!cmb.hasPrimaryClip()) {
                    return null;
                }
                ClipData clipData = cmb.getPrimaryClip();
                ClipDescription description = cmb.getPrimaryClipDescription();
                String label = "";
                if (description != null && !TextUtils.isEmpty(description.getLabel())) {
                    label = description.getLabel().toString();
                }
                String content = "";
                // coerceToText turns a URI or intent item into text as well, so content may be a
                // text form of non-text data.
                if (clipData != null && clipData.getItemAt(0) != null
                        && !TextUtils.isEmpty(clipData.getItemAt(0).coerceToText(context))) {
                    content = clipData.getItemAt(0).coerceToText(context).toString();
                }
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats a numeric timestamp string as year-month-day in the default locale. Null or
     * non-numeric input throws inside the try and gives null.
     */
    public static String formatDate(String data) {
        String format = "yyyy-MM-dd";
        try {
            long time = Long.parseLong(data);
            // 秒级时间戳转为毫秒
            if (data.length() < 11) {
                time = time * 1000;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale
                    .getDefault());
            return sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDateTime(String data) {
        String format = "yyyy/MM/dd HH:mm";
        try {
            // Appending "000" to a string shorter than 11 characters has the same effect as
            // multiplying seconds by 1000. An empty string is passed through unchanged, so
            // parseLong throws and the method returns null.
            long time = Long.parseLong((TextUtils.isEmpty(data) || data.length() >= 11) ? data : (data + "000"));
            // Built without a locale argument, so the default locale is used; format accepts the
            // long because SimpleDateFormat formats any Number as epoch milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the two-digit day of the month, e.g. "05". The value is scaled from seconds to
     * milliseconds when its decimal text has fewer than 11 characters.
     */
    public static String formatDayOfMonth(long value) {
        String data = "";
        try {
            value = ("" + value).length() < 11 ? value * 1000 : value;
            DateFormat format = new SimpleDateFormat("dd", Locale.CHINA);
            Date date = new Date(value);
            data = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * time must be epoch seconds, because it is subtracted from the current time divided by 1000.
     * Each bucket divides by its own unit, e.g. an interval of 90000 s is under a week, and 90000
     * / 86400 = 1 gives "1天前". Months count as 31 days and years as 365. A future time makes the
     * interval negative and falls into the first bucket.
     */
    public static String formatTimeAgo(long time) {
        long interval = System.currentTimeMillis() / 1000 - time;
        if (interval < 60) { //60秒以内
            return "刚刚";
        } else if (interval < 60 * 60) {//小于1小时
            return String.valueOf(interval / 60) + "分钟前";
        } else if (interval < 60 * 60 * 24) {//小于1天
            return String.valueOf(interval / (60 * 60)) + "小时前";
        } else if (interval < 60 * 60 * 24 * 7) {//小于1周
            return String.valueOf(interval / (60 * 60 * 24)) + "天前";
        } else if (interval < 60 * 60 * 24 * 31) {//小于1个月
            // Intervals from 7 to 30 days are reported in weeks, so this bucket yields only 1 to
            // 4.
            return String.valueOf(interval / (60 * 60 * 24 * 7)) + "星期前";
        } else if (interval < 60 * 60 * 24 * 365) {//小于1年
            return String.valueOf(interval / (60 * 60 * 24 * 31)) + "月前";
        } else {
            return String.valueOf(interval / (60 * 60 * 24 * 365)) + "年前";
        }
    }

    /**
     * value must already be in milliseconds; unlike formatDayOfMonth, no seconds scaling is done.
     * The result is the two-digit month.
     */
    public static String formatMonth(long value) {
        String data = "";
        try {
            DateFormat format = new SimpleDateFormat("MM", Locale.CHINA);
            Date date = new Date(value);
            data = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 根据Date和pattern获取日期时间字符串
     *
     * @param pattern eg:yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateObject(Date date, String pattern) {
        // A null date or an invalid pattern throws inside the try, so the caller gets "" instead.
        String data = "";
        try {
            DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            data = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 根据时间戳和pattern获取日期时间字符串
     *
     * @param pattern eg:yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestampWithPattern(long value, String pattern) {
        String data = "";
        try {
            // This threshold is 12 digits, unlike the 11 used by the other formatters, so values
            // with up to 11 digits are multiplied by 1000 here.
            value = String.valueOf(value).length() < 12 ? value * 1000 : value;
            DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Date date = new Date(value);
            data = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Like formatDateObject but takes epoch milliseconds directly, and its pattern argument comes
     * first.
     */
    public static String formatMillisWithPattern(String pattern, long millis) {
        String data = "";
        try {
            DateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            data = format.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the four-digit year of a millisecond timestamp, or "" if formatting throws.
     */
    public static String formatYear(long value) {
        String data = "";
        try {
            DateFormat format = new SimpleDateFormat("yyyy", Locale.CHINA);
            Date date = new Date(value);
            data = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //获取当月第一天

    public static Date getFirstDayOfMonth() {
        // Resets hour, minute and second to zero on today's date; the millisecond field is not
        // part of this set call.
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        // The actual minimum for DAY_OF_MONTH is 1, so this moves to the first of the current
        // month at 00:00:00.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    //获取当月最后一天

    public static Date getLastDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        // Moves to the last day of the current month, using the month's real length, e.g. 30 or
        // 31.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Hour 24 on the lenient default Calendar rolls over to 00:00 of the next day. The
        // returned instant is therefore the start of the following month, e.g. day 30 of a 30-day
        // month becomes 00:00 on day 1 of the next month.
        c.set(Calendar.HOUR_OF_DAY, 24);
        return c.getTime();
    }

    //获取今天是周几
    public static int getMondayBasedWeekDay() {
        boolean sundayFirst = false;
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK counts Sunday = 1 whatever the locale's first day of the week, so it is
        // always converted.
        sundayFirst = true;
        // Monday (2) becomes 1, Saturday (7) becomes 6, and Sunday (1) becomes 0 and is then
        // raised to 7, giving a Monday=1 to Sunday=7 range that getChineseWeekDay accepts.
        int weekday = c.get(Calendar.DAY_OF_WEEK);
        if (sundayFirst) {
            weekday = weekday - 1;
            if (weekday == 0) {
                weekday = 7;
            }
        }
        return weekday;
    }

    /**
     * Joins the parts with hyphens and no zero padding, e.g. ("p", 1, 2, 3) gives "p-1-2-3", so
     * callers must pass month and day the same way each time for keys to match.
     */
    public static String buildKey(String preKey, int year, int month, int day) {
        return preKey + "-" + year + "-" + month + "-" + day;
    }

    /**
     * duration is in seconds. Under an hour the result is "mm:ss", from an hour up it is
     * "hh:mm:ss", and each field is padded to at least two digits. Negative input takes the first
     * branch, e.g. -5 gives "00:0-5".
     */
    public static String formatDuration(int duration) {
        if (duration < 10) {
            return "00:0" + duration;
        } else if (duration < 60) {
            return "00:" + duration;
        } else if (duration < (60 * 60)) {
            // For 125 s: m = 2 and n = 125 - 120 = 5, which gives "02:05".
            int m = (duration / 60);
            int n = duration - m * (60);
            if (m < 10) {
                if (n < 10) {
                    return "0" + m + ":0" + n;
                } else {
                    return "0" + m + ":" + n;
                }
            } else {
                if (n < 10) {
                    return "" + m + ":0" + n;
                } else {
                    return "" + m + ":" + n;
                }
            }
        }

        // For 3725 s: h = 1, m = (3725 - 3600) / 60 = 2 and s = 3725 - 3600 - 120 = 5, which gives
        // "01:02:05". Hours of 100 or more simply print more digits.
        int h = (duration / (60 * 60));
        int m = (duration - h * (60 * 60)) / 60;
        int s = (duration - h * (60 * 60) - m * 60);

        if (h < 10) {
            if (m < 10) {
                if (s < 10) {
                    return "0" + h + ":0" + m + ":0" + s;
                } else {
                    return "0" + h + ":0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    return "0" + h + ":" + m + ":0" + s;
                } else {
                    return "0" + h + ":" + m + ":" + s;
                }
            }
        } else {
            if (m < 10) {
                if (s < 10) {
                    return "" + h + ":0" + m + ":0" + s;
                } else {
                    return "" + h + ":0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    return "" + h + ":" + m + ":0" + s;
                } else {
                    return "" + h + ":" + m + ":" + s;
                }
            }
        }
    }

    /**
     * General form of getWeekSunday and getMondayOfWeek: dayOfWeekField is a Calendar.DAY_OF_WEEK
     * constant, and the week is taken as Monday-first. The same December fix-up keeps week 1 in
     * the following year.
     */
    public static Date getDateOfWeekDay(Date d, int dayOfWeekField) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(d);
        Calendar cal_w = Calendar.getInstance();
        cal_w.setFirstDayOfWeek(Calendar.MONDAY);
        cal_w.setTime(d);

        if (cal.get(Calendar.WEEK_OF_YEAR) == 1
                && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {// 跨年问题
            cal_w.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        }

        cal_w.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR));
        cal_w.set(Calendar.DAY_OF_WEEK, dayOfWeekField);

        return cal_w.getTime();
    }

    /**
     * Changes the locale of this context's Resources in place, so later resource lookups through
     * it return Chinese or English strings.
     */
    public static void setAppLanguage(Context context, String lan) {
        Resources resources = context.getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        Locale locale;
        // With no explicit choice, any system language code containing "zh" maps to Chinese, and
        // every other language falls back to English.
        if (TextUtils.isEmpty(lan)) {
            locale = Locale.getDefault();
            if (locale.getLanguage().contains("zh")) {
                locale = Locale.CHINA;
            } else {
                locale = Locale.ENGLISH;
            }
        } else {
            // An explicit value must equal "zh" exactly; for example "zh-CN" or "ZH" selects
            // English.
            if (CommonUtils.equalsIgnoreEmpty(lan, "zh")) {
                locale = Locale.CHINA;
            } else {
                locale = Locale.ENGLISH;
            }
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 获取日期是周几
     */
    public static int getDayOfWeekIndex(String inputDate) {
        // Returns 0 for Sunday through 6 for Saturday. If inputDate does not parse as yyyy-MM-dd,
        // c keeps the current time and the result is today's index.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(inputDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static String wrapHtml(String origin) {
        // Input that already has html, head and body tags is returned unchanged. Anything else is
        // put in a full page whose viewport meta stops zooming and whose CSS scales images down to
        // the page width.
        if (origin.contains("<html") && origin.contains("<head") && origin.contains("<body")) {
            return origin;
        } else {
            return "<!DOCTYPE html>\n" +
                    "<html lang=\"en\">\n" +
                    "<head><meta charset=\"UTF-8\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head>\n" +
                    "<body>" + origin + "</body>\n" +
                    "</html>";
        }
    }

    /**
     * True when the value has neither the phone length for the region, checked by isValidLength,
     * nor the email shape, checked by isEmail. Only the length of a phone number is tested, not
     * its characters.
     */
    public static boolean isNotPhoneNorEmail(String value, boolean isZH) {
        if (!isValidLength(value, isZH) && !isEmail(value)) {
            return true;
        }
        return false;
    }

    /**
     * Slides viewFrom right by width pixels while viewTo comes in from width pixels to the left
     * and settles at 0. Both are shown while the animation runs.
     */
    public static void slideViewsForward(final View viewFrom, final View viewTo, long duration, int width) {
        ObjectAnimator fromAnimator = ObjectAnimator.ofFloat(viewFrom, "translationX", new float[]{0, width});
        ObjectAnimator toAnimator = ObjectAnimator.ofFloat(viewTo, "translationX", new float[]{-width, 0});

        AnimatorSet set = new AnimatorSet();
        set.play(fromAnimator).with(toAnimator);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewFrom.setVisibility(View.VISIBLE);
                viewTo.setVisibility(View.VISIBLE);
            }

            // onAnimationEnd also runs after cancel, so viewFrom is hidden either way. Its
            // translationX stays at width, so a caller reusing it must reset the translation.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewFrom.setVisibility(View.GONE);
                viewTo.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    /**
     * Compares the device's default time-zone ID against three ID prefixes; any other zone, even
     * one with the same UTC offset, returns false.
     */
    public static boolean isChinaTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        String ret = tz.getID();
        if (ret.startsWith("Asia/Shanghai") || ret.startsWith("Asia/Chongqing") || ret.startsWith("Asia/Urumqi")) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of slideViewsForward: viewFrom leaves to the left and viewTo enters from the right.
     * At the end viewFrom is GONE at -width.
     */
    public static void slideViewsBackward(final View viewFrom, final View viewTo, long duration, int width) {
        ObjectAnimator fromAnimator = ObjectAnimator.ofFloat(viewFrom, "translationX", new float[]{0, -width});
        ObjectAnimator toAnimator = ObjectAnimator.ofFloat(viewTo, "translationX", new float[]{width, 0});

        AnimatorSet set = new AnimatorSet();
        set.play(fromAnimator).with(toAnimator);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewFrom.setVisibility(View.VISIBLE);
                viewTo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewFrom.setVisibility(View.GONE);
                viewTo.setVisibility(View.VISIBLE);
            }
        });
        set.start();
    }

    public static boolean isEmail(String strEmail) {
        String strPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the system language code, such as "en", when lan is null or empty; otherwise lan is
     * returned unchanged.
     */
    public static String getLanguageOrDefault(String lan) {
        if (TextUtils.isEmpty(lan)) {
            return Locale.getDefault().getLanguage();
        }
        return lan;
    }

    /**
     * Null and "" count as equal to each other, and two non-empty strings must match exactly, case
     * included.
     */
    public static boolean equalsIgnoreEmpty(String src, String dest) {
        if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(dest)) {
            if (src.equals(dest)) {
                return true;
            }
        } else {
            if (TextUtils.isEmpty(src) && TextUtils.isEmpty(dest)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three rectangles with a shared corner radius: pressed while enabled, enabled, and a fallback
     * for anything not enabled.
     */
    public static StateListDrawable createPressedStateDrawable(int colorNormal,
                                                               int colorPress,
                                                               int colorDisable,
                                                               float cornerRadius) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorNormal);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            normalDrawable.setCornerRadius(cornerRadius);
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorPress);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            pressDrawable.setCornerRadius(cornerRadius);
        }

        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setColor(colorDisable);
        disableDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            disableDrawable.setCornerRadius(cornerRadius);
        }

        // Order matters because the first match wins. Pressed+enabled must come before plain
        // enabled, and the empty set must come last, where it catches only views that are not
        // enabled.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateListDrawable.addState(new int[]{}, disableDrawable);
        return stateListDrawable;
    }

    /**
     * Returns true when less than the interval has passed since the last accepted click; an
     * interval of 0 or less means 1000 ms. A rapid call does not move lastClickTime, so the window
     * counts from the last accepted click. For example, with 500 ms, calls at +400 and +450 are
     * rapid and a call at +600 is accepted and restarts the window.
     */
    public static boolean isRapidClick(int intervalInMills) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The lower bound 0 < timeD lets a second call in the same millisecond, or after the clock
        // moves backwards, through as not rapid.
        if (0 < timeD && timeD < (intervalInMills <= 0 ? 1000 : intervalInMills)) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Colours the characters in [start, end) of a copy of txt. Out-of-range indices are caught,
     * and the copy comes back uncoloured.
     */
    public static SpannableStringBuilder setColorSpan(CharSequence txt, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(txt);
        try {
            style.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置文字的属性
        } catch (Exception e) {
            e.printStackTrace();
        }
        return style;
    }

    /**
     * Same rule as isRapidClick, but it tracks lastScrollTime, so a scroll does not count toward
     * the click window.
     */
    public static boolean isRapidScroll(int intervalInMills) {
        long time = System.currentTimeMillis();
        long timeD = time - lastScrollTime;
        if (0 < timeD && timeD < (intervalInMills <= 0 ? 1000 : intervalInMills)) {
            return true;
        }
        lastScrollTime = time;
        return false;
    }

    /**
     * Like getLastDayOfMonth, but for date's month. The hour-24 rollover makes the result 00:00 on
     * the first day of the next month.
     */
    public static Date getEndOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 24);
        return c.getTime();
    }

    /**
     * Same rule as isRapidClick, applied to lastRequestTime.
     */
    public static boolean isRapidRequest(int intervalInMills) {
        long time = System.currentTimeMillis();
        long timeD = time - lastRequestTime;
        if (0 < timeD && timeD < (intervalInMills <= 0 ? 1000 : intervalInMills)) {
            return true;
        }
        lastRequestTime = time;
        return false;
    }

    public static Date getLastMonthDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Relies on the lenient Calendar. Month 0 minus 1 becomes December of the previous year,
        // and a day missing from the target month rolls forward, e.g. the 31st of a month that
        // follows a 30-day month becomes the 1st of that same month. Time of day is kept.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, c.get(Calendar.DATE));
        return c.getTime();
    }

    public static boolean isInteger(String number) {
        // An optional sign followed by zero or more digits, so "", "+" and "-" also match, and
        // there is no range check, e.g. a 30-digit string passes.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(number).matches();
    }

    /**
     * Unlike the other formatters, an invalid pattern is not caught here, so the exception reaches
     * the caller.
     */
    public static String formatTimeMillis(long timeMillis, String pattern) {
        Date date = new Date(timeMillis);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static boolean isDigits(String numberStr) {
        try {
            // "*" allows zero digits, so "" returns true; null makes matcher throw, which is
            // caught and gives false.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(numberStr);
            if (isNum.matches()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0.0 for null, empty or unparsable input. A leading "+" is dropped, and any value
     * starting with "-" is replaced by "0", so negatives come back as 0, e.g. "-3.5" gives 0.0 and
     * "+2" gives 2.0.
     */
    public static double parseDoubleOrZero(String target) {
        double result = 0.0d;
        if (!TextUtils.isEmpty(target)) {
            try {
                if (target.startsWith("+")) {
                    target = target.substring(1, target.length());
                } else if (target.startsWith("-")) {
                    target = "0";
                }
                result = Double.parseDouble(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only the length is checked: 11 characters when isZh is true and 10 otherwise, whatever the
     * characters are.
     */
    public static boolean isValidLength(String phoneOrEmail, boolean isZh) {
        boolean isFormatValid = true;
        if (isZh) {
            isFormatValid = (phoneOrEmail.length() == 11);
        } else {
            isFormatValid = (phoneOrEmail.length() == 10);
        }
        return isFormatValid;
    }

    /**
     * Divides by 100 and keeps up to two decimals with the default rounding, in the default locale
     * and without grouping, e.g. 12345.6 gives 123.46 and 50 gives 0.5.
     */
    public static String formatPercent(double value) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(false);
        return nf.format(value / 100);
    }

    /**
     * Note the argument order: this asks whether target starts with source, e.g. ("ab", "abc") is
     * true. Either string being null or empty gives false.
     */
    public static boolean startsWithSafe(String source, String target) {
        try {
            if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
                return false;
            }
            if (target.startsWith(source)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Divides by 100, then applies the DecimalFormat pattern, e.g. "0.0" with 2550 gives 25.5.
     */
    public static String formatPercentWithPattern(String pattern, double value) {
        return new DecimalFormat(pattern).format(value / 100);
    }

    /**
     * Asks whether target contains source. An empty or null string on either side gives false,
     * although "".contains would otherwise be true.
     */
    public static boolean containsNonEmpty(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return false;
        }
        return target.contains(source);
    }

    /**
     * Float version of parseDoubleOrZero, with the same rules: "+" is dropped, negatives become 0,
     * and failures give 0.
     */
    public static float parseFloatOrZero(String target) {
        float result = 0.0f;
        if (!TextUtils.isEmpty(target)) {
            try {
                if (target.startsWith("+")) {
                    target = target.substring(1, target.length());
                } else if (target.startsWith("-")) {
                    target = "0";
                }
                result = Float.parseFloat(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns source's position in target. Absence and empty input also return 0, the same as a
     * match at the very start, so callers cannot tell those cases apart.
     */
    public static int indexOfSafe(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return 0;
        }
        if (target.contains(source)) {
            return target.indexOf(source);
        }
        return 0;
    }

    /**
     * Integer version of the lenient parsers. Decimals such as "12.5" and values beyond the int
     * range throw inside the try and give 0.
     */
    public static int parseIntOrZero(String target) {
        int result = 0;
        if (!TextUtils.isEmpty(target)) {
            try {
                if (target.startsWith("+")) {
                    target = target.substring(1, target.length());
                } else if (target.startsWith("-")) {
                    target = "0";
                }
                result = Integer.valueOf(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Measures a view that has not been laid out yet, so getMeasuredWidth and getMeasuredHeight
     * can be read afterwards. Without layout params it assumes match-parent width and wrap-content
     * height.
     */
    public static void measureView(View view) {
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            }
            // With a parent spec of 0 (UNSPECIFIED), a fixed width of 0 or more becomes an EXACTLY
            // spec, and match-parent or wrap-content become UNSPECIFIED.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
            int childHeightSpec;
            int lpHeight = params.height;
            // Only a positive height is exact, so a height of 0 is measured as unbounded, unlike a
            // width of 0.
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            view.measure(childWidthSpec, childHeightSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long version of the lenient parsers: "+" is dropped, anything starting with "-" gives 0, and
     * parse failures give 0.
     */
    public static long parseLongOrZero(String target) {
        long result = 0;
        if (!TextUtils.isEmpty(target)) {
            try {
                if (target.startsWith("+")) {
                    target = target.substring(1, target.length());
                } else if (target.startsWith("-")) {
                    target = "0";
                }
                result = Long.valueOf(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * On API 29 and later it uses the public setter. Earlier releases have no such method, so the
     * resource id is written into TextView's private field by reflection. Any failure is swallowed
     * and leaves the cursor unchanged.
     */
    public static void setDefaultCursorDrawable(TextView tvCursor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tvCursor.setTextCursorDrawable(R.drawable.base_input_cursor);
            } else {
                Field fCursorDrawableRes =
                        TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                fCursorDrawableRes.set(tvCursor, R.drawable.base_input_cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike parseLongOrZero, negatives are kept, e.g. "-7" gives -7; only null, empty or
     * unparsable input gives 0.
     */
    public static long parseLongPlain(String target) {
        long result = 0;
        if (!TextUtils.isEmpty(target)) {
            try {
                result = Long.parseLong(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same as setDefaultCursorDrawable, but takes the drawable resource id from the caller.
     */
    public static void setCursorDrawable(TextView tvCursor, int res) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                tvCursor.setTextCursorDrawable(res);
            } else {
                Field fCursorDrawableRes =
                        TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                fCursorDrawableRes.set(tvCursor, res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caps the displayed count, e.g. (120, 99) gives "99+". A count equal to the limit is shown
     * plainly.
     */
    public static String formatCountWithLimit(int count, int limit) {
        if (count > limit) {
            return limit + "+";
        } else {
            return count + "";
        }
    }

    public static String removeWhitespace(String originWhenNotNull) {
        String dest = "";
        if (originWhenNotNull != null) {
            try {
                // \s already covers newline, tab and carriage return, and "*" also lets empty
                // matches happen. replaceAll replaces those with "" too, so every whitespace
                // character is removed, e.g. "a b\nc" gives "abc". Null input gives "".
                Pattern p = Pattern.compile("\\s*|\n|\t|\r");
                Matcher m = p.matcher(originWhenNotNull);
                dest = m.replaceAll("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dest;
    }

    /**
     * Monday of d's Monday-first week, keeping d's time of day, with the same year fix-up for
     * late-December dates in week 1.
     */
    public static Date getMondayOfWeek(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(d);
        Calendar cal_w = Calendar.getInstance();
        cal_w.setFirstDayOfWeek(Calendar.MONDAY);
        cal_w.setTime(d);

        if (cal.get(Calendar.WEEK_OF_YEAR) == 1
                && cal.get(Calendar.MONTH) == Calendar.DECEMBER) {// 跨年问题
            cal_w.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
        }

        cal_w.set(Calendar.WEEK_OF_YEAR, cal.get(Calendar.WEEK_OF_YEAR));
        cal_w.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return cal_w.getTime();
    }

    public static String stripTrailingZeros(String originWithoutUnit) {
        // Only strings with a dot after the first character are touched, so "100" and ".50" come
        // back unchanged.
        if (originWithoutUnit.indexOf(".") > 0) {
            //正则表达
            originWithoutUnit = originWithoutUnit.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            originWithoutUnit = originWithoutUnit.replaceAll("[.]$", "");
        }
        return originWithoutUnit;
    }

    /**
     * Colour-list counterpart of createPressedStateDrawable: pressed while enabled, then enabled,
     * then the catch-all for anything not enabled, in first-match order.
     */
    public static ColorStateList createPressedColorList(int colorNormal, int colorPress, int colorDisable) {
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[]{};
        int[] colors = new int[]{colorPress, colorNormal, colorDisable};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * The cast throws ClassCastException unless the view's parent is a LinearLayout. A negative
     * size means "leave unchanged", so MATCH_PARENT (-1) and WRAP_CONTENT (-2) cannot be set
     * through this method.
     */
    public static void setLinearLayoutSize(View view, int width, int height) {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        if (width >= 0) {
            param.width = width;
        }

        if (height >= 0) {
            param.height = height;
        }

        view.setLayoutParams(param); //使设置好的布局参数应用到控件
    }

    /**
     * Builds the same three rectangles as createPressedStateDrawable. Only the order of the
     * addState calls decides the result, not the order in which the drawables are created.
     */
    public static StateListDrawable createTripleStateDrawable(int colorNormal, int colorPress,
                                                              int colorDisable,
                                                              float cornerRadius) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setColor(colorDisable);
        disableDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            disableDrawable.setCornerRadius(cornerRadius);
        }

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorNormal);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            normalDrawable.setCornerRadius(cornerRadius);
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorPress);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            pressDrawable.setCornerRadius(cornerRadius);
        }

        // The same mapping as createPressedStateDrawable: enabled+pressed gets colorPress, enabled
        // gets colorNormal, anything else gets colorDisable.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateListDrawable.addState(new int[]{}, disableDrawable);
        return stateListDrawable;
    }

    /**
     * RelativeLayout twin of setLinearLayoutSize, with the same cast requirement and the same rule
     * that negative means unchanged.
     */
    public static void setRelativeLayoutSize(View view, int width, int height) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        if (width >= 0) {
            param.width = width;
        }

        if (height >= 0) {
            param.height = height;
        }

        view.setLayoutParams(param); //使设置好的布局参数应用到控件
    }

    /**
     * Text colour that is colorPress while pressed and colorNormal otherwise, with no separate
     * disabled colour.
     */
    public static ColorStateList createPressedTextColor(int colorNormal, int colorPress) {
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        int[] colors = new int[]{colorPress, colorNormal};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * Rectangle that shows colorPress while pressed and colorNormal otherwise. It ignores the
     * enabled state, so a disabled view keeps colorNormal.
     */
    public static StateListDrawable createPressedDrawable(int colorNormal, int colorPress, float cornerRadius) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorNormal);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            normalDrawable.setCornerRadius(cornerRadius);
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorPress);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            pressDrawable.setCornerRadius(cornerRadius);
        }

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Pressed/normal rectangles as in createPressedDrawable, plus a border whose colour follows
     * the pressed state when strokeWidth is positive.
     */
    public static StateListDrawable createPressedDrawableWithStroke(int colorNormal, int colorPress
            , float cornerRadius, int strokeWidth, int strokeColorNormal, int strokeColorPress) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(colorNormal);
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            normalDrawable.setCornerRadius(cornerRadius);
        }
        if (strokeWidth > 0) {
            normalDrawable.setStroke(strokeWidth, strokeColorNormal);
        }

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(colorPress);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        if (cornerRadius > 0) {
            pressDrawable.setCornerRadius(cornerRadius);
        }
        if (strokeWidth > 0) {
            pressDrawable.setStroke(strokeWidth, strokeColorPress);
        }

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Applies the DecimalFormat pattern with default-locale symbols and half-even rounding, e.g.
     * "#.00" with 3.14159 gives "3.14".
     */
    public static String formatDecimal(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);

    }

    public static int randomColor() {
        // Alpha is fixed at 100 of 255, so the colour is partly transparent. nextInt(255) excludes
        // 255, so each channel falls in 0 to 254.
        return Color.argb(100, random.nextInt(255), random.nextInt(255), random.nextInt(255));
    }

    /**
     * Days 1 to 6 map to Monday through Saturday, and every other value, both 0 and 7, maps to
     * Sunday. It therefore accepts both getMondayBasedWeekDay's 7 and getDayOfWeekIndex's 0 for
     * Sunday.
     */
    public static String getChineseWeekDay(int day) {
        String res = "周日";
        if (day == 1) {
            res = "周一";
        } else if (day == 2) {
            res = "周二";
        } else if (day == 3) {
            res = "周三";
        } else if (day == 4) {
            res = "周四";
        } else if (day == 5) {
            res = "周五";
        } else if (day == 6) {
            res = "周六";
        }
        return res;
    }

    // the names some callers use for the members above
    public static SpannableStringBuilder getColorBuilder(CharSequence txt, int color, int start, int end) { return setColorSpan(txt, color, start, end); }
    /**
     * Delegates to isRapidClick, so it shares lastClickTime: a click accepted through either name
     * opens the window for both.
     */
    public static boolean isFastClick(int intervalInMills) { return isRapidClick(intervalInMills); }
    public static StateListDrawable createRoundedDrawable(int colorNormal, int colorPress, float cornerRadius) { return createPressedDrawable(colorNormal, colorPress, cornerRadius); }
    /**
     * Same as getLanguageOrDefault; it does not read or change the app's configured locale.
     */
    public static String getAppLanguage(String lan) { return getLanguageOrDefault(lan); }
}
