/*
 * Builds screens in code with one shared factory. Every text view starts from the three-argument
 * createTextView, which sets a pixel size and drops font padding. The other text builders add a
 * line limit, an ellipsis, a typeface style or line spacing on top of it. Title bars wrap a
 * CommonTitleLayout in a white row. Refresh layouts wrap a list in DuoRefreshContent, so one
 * layout carries both the list and its no-data view. The option picker is a plain AlertDialog that
 * hands the picked index to the listener.
 */
package com.valtarex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import androidx.appcompat.widget.AppCompatTextView;

import com.valtarex.ThemeColors;
import com.valtarex.views.CommonTitleLayout;
import com.valtarex.views.smartrefresh.DuoRefreshContent;
import com.valtarex.views.smartrefresh.SmartRefreshLayout;

/** Builds the standard views of the code-built screens (sizes in px, from LayoutUtils). */
public class ViewFactory {
    /**
     * The public field and getInstance() return the same object.
     */
    public static final ViewFactory instance = new ViewFactory();

    public static ViewFactory getInstance() { return instance; }

    /** The page root: a vertical LinearLayout filling the screen. */
    public LinearLayout createRootLayout(Context context) {
        LinearLayout root = createLinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setBackgroundColor(ThemeColors.INSTANCE.pageBackgroundColor());
        return root;
    }

    /**
     * Only the orientation is set here; the caller supplies layout params and background.
     */
    public LinearLayout createLinearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /** A text of that colour and size (px); multi-line. */
    public AppCompatTextView createTextView(Context context, int color, float size) {
        AppCompatTextView tv = new AppCompatTextView(context);
        tv.setTextColor(color);
        // A pixel unit means the user's font-size setting does not rescale the text.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Without font padding, the view's height sits close to the text size itself.
        tv.setIncludeFontPadding(false);
        return tv;
    }

    /** One line, ending as ellipsize says (null: cut). */
    public AppCompatTextView createTextView(Context context, int color, float size, TextUtils.TruncateAt ellipsize) {
        return createSingleLineText(context, color, size, 1, ellipsize);
    }

    /** With a typeface style (Typeface.BOLD, ...). */
    public AppCompatTextView createTextView(Context context, int color, float size, int style) {
        AppCompatTextView tv = createTextView(context, color, size);
        tv.setTypeface(Typeface.DEFAULT, style);
        return tv;
    }

    /** The same with a size in whole px. */
    public AppCompatTextView createTextView(Context context, int color, int size, TextUtils.TruncateAt ellipsize) { return createTextView(context, color, (float) size, ellipsize); }
    public AppCompatTextView createTextView(Context context, int color, int size, int style) { return createTextView(context, color, (float) size, style); }

    public AppCompatTextView createText(Context context, int color, float size, TextUtils.TruncateAt ellipsize) {
        return createSingleLineText(context, color, size, 1, ellipsize);
    }

    public AppCompatTextView createSingleLineText(Context context, int color, float size, int maxLines, TextUtils.TruncateAt ellipsize) {
        AppCompatTextView tv = createTextView(context, color, size);
        // With maxLines 1, setSingleLine keeps the text on one unwrapped line. With 2, the text
        // wraps to two lines and then ellipsizes. A null ellipsize cuts the text without a mark.
        if (maxLines == 1) tv.setSingleLine(); else tv.setMaxLines(maxLines);
        tv.setEllipsize(ellipsize);
        return tv;
    }

    public AppCompatTextView createStyledTextView(Context context, int color, float size) {
        AppCompatTextView tv = createTextView(context, color, size);
        // Adds nothing and multiplies by 1.2, so each line is 1.2 times its normal height.
        tv.setLineSpacing(0f, 1.2f);
        return tv;
    }

    /** The title bar row, 88 units high, white, holding the title layout. */
    public View createTitleBar(Context context, CommonTitleLayout titleLayout) {
        LinearLayout bar = createLinearLayout(context);
        bar.setBackgroundColor(0xFFFFFFFF);
        bar.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The inner height is 88 design units converted by LayoutUtils; the outer row wraps it.
        bar.addView(titleLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.instance.scale(88f)));
        return bar;
    }

    /**
     * The new title layout keeps its default back action, which finishes the hosting activity.
     */
    public View createTitleBar(Context context, String title) {
        CommonTitleLayout titleLayout = new CommonTitleLayout(context);
        titleLayout.getTitleTv().setText(title);
        return createTitleBar(context, titleLayout);
    }

    public View wrapTitleLayout(Context context, CommonTitleLayout titleLayout) {
        return createTitleBar(context, titleLayout);
    }

    /** A pull-to-refresh layout (the app's header; load more off until the screen turns it on). */
    public SmartRefreshLayout createRefreshLayout(Context context) {
        SmartRefreshLayout layout = new SmartRefreshLayout(context);
        layout.setEnableLoadMore(false);
        return layout;
    }

    /** A pull-to-refresh layout holding content; loadMore turns loading the next page on. */
    public SmartRefreshLayout createRefreshLayout(Context context, DuoRefreshContent content, boolean loadMore) {
        SmartRefreshLayout layout = createRefreshLayout(context);
        // The content goes in before load more is set, so a refresh layout returned from here
        // always holds the given content.
        layout.setRefreshContent(content);
        layout.setEnableLoadMore(loadMore);
        return layout;
    }

    /** The list with its no-data view, as a refresh layout's content. */
    public DuoRefreshContent createRefreshContent(Context context, View list) {
        return new DuoRefreshContent(context, list);
    }

    /** The option picker's answer: the picked index (one column here, so options2, options3 and v stay unused). */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    /** A one-column picker of options under title, selected checked; a pick closes it and hands its index on. */
    public void showOptionPicker(Activity activity, List<String> options, String selected, String title, OnOptionsSelectListener listener) {
        // indexOf gives -1 when selected is missing or null, so no row is checked. For options A
        // and B with selected B, row 1 starts checked. With duplicates, the first match is
        // checked.
        new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(options.toArray(new String[0]), options.indexOf(selected), (dialog, which) -> {
                    // The dialog is closed before the listener runs. Cancel closes it without
                    // calling the listener.
                    dialog.dismiss();
                    listener.onOptionsSelect(which, 0, 0, null);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
