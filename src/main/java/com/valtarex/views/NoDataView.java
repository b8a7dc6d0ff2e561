/*
 * Builds the empty-state view on a white background: a 295-unit square picture with 200 units
 * above it, and 30 units below it a centred line of secondary-colour text at 28 scaled pixels. The
 * picture is a public field. The text is reachable through getTv(), and setNoDataOneText replaces
 * the default string resource.
 */
package com.valtarex.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valtarex.R;
import com.valtarex.ThemeColors;
import com.valtarex.utils.LayoutUtils;

/** The empty state: a picture and a line of text (暂无数据 unless set), centred at the top third. */
public class NoDataView extends LinearLayout {
    public final ImageView iv;
    private final TextView tv;

    public NoDataView(Context context) {
        super(context);
        LayoutUtils lu = LayoutUtils.getInstance();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        iv = new AppCompatImageView(context);
        iv.setImageResource(R.drawable.base_no_data);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams ivLp = new LayoutParams(lu.scale(295f), lu.scale(295f));
        ivLp.topMargin = lu.scale(200f);
        addView(iv, ivLp);
        tv = new AppCompatTextView(context);
        tv.setTextColor(ThemeColors.INSTANCE.secondaryTextColor());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.scaleF(28f));
        tv.setGravity(Gravity.CENTER);
        // The default comes from a string resource, so it follows the device language until
        // setNoDataOneText replaces it.
        tv.setText(R.string.basetxt_no_data_tag1);
        LayoutParams tvLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.topMargin = lu.scale(30f);
        addView(tv, tvLp);
    }

    public TextView getTv() { return tv; }

    public void setNoDataOneText(String text) { tv.setText(text); }
}
