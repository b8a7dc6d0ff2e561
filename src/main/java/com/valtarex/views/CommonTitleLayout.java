/*
 * Builds a title bar from code: a square back icon at the start, a single-line title centred in
 * the bar, and an optional right icon made on demand. All sizes are design units converted by
 * LayoutUtils. The default back action climbs the context chain through findActivity and finishes
 * the first Activity it finds. Callers can replace that action through getBackIv().
 */
package com.valtarex.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.valtarex.R;
import com.valtarex.ThemeColors;
import com.valtarex.utils.LayoutUtils;

/** A title bar: the back icon (finishes the screen unless the caller sets another listener) and the centred title. */
public class CommonTitleLayout extends RelativeLayout {
    private final ImageView backIv;
    private final TextView titleTv;
    private BaseImageView rightIv;

    public CommonTitleLayout(Context context) {
        super(context);
        LayoutUtils lu = LayoutUtils.getInstance();
        backIv = new AppCompatImageView(context);
        backIv.setImageResource(R.drawable.title_back);
        backIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = lu.scale(20f);
        backIv.setPadding(pad, pad, pad, pad);
        // 88 units wide and full height, so the icon forms a square tap area in the 88-unit bar.
        LayoutParams backLp = new LayoutParams(lu.scale(88f), LayoutParams.MATCH_PARENT);
        backLp.addRule(ALIGN_PARENT_START);
        addView(backIv, backLp);
        // getContext() may be a wrapper, such as a themed context, so the activity is looked up at
        // click time. With no activity in the chain the tap does nothing.
        backIv.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) activity.finish();
        });

        titleTv = new AppCompatTextView(context);
        titleTv.setTextColor(ThemeColors.INSTANCE.textColor());
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.scaleF(34f));
        titleTv.setSingleLine();
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setGravity(Gravity.CENTER);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleLp.addRule(CENTER_IN_PARENT);
        // The 120-unit margins on both sides are wider than the 88-unit icons, so a long title
        // ellipsizes before it reaches either icon.
        titleLp.leftMargin = lu.scale(120f);
        titleLp.rightMargin = lu.scale(120f);
        addView(titleTv, titleLp);
        setMinimumHeight(lu.scale(88f));
    }

    public ImageView getBackIv() { return backIv; }

    public TextView getTitleTv() { return titleTv; }

    /** The icon at the right end, added on first use. */
    public BaseImageView getRightImageView() {
        // The first call adds the view and later calls return the same view, so the icon is added
        // only once.
        if (rightIv == null) {
            LayoutUtils lu = LayoutUtils.getInstance();
            rightIv = new BaseImageView(getContext());
            rightIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int pad = lu.scale(20f);
            rightIv.setPadding(pad, pad, pad, pad);
            LayoutParams lp = new LayoutParams(lu.scale(88f), LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_END);
            addView(rightIv, lp);
        }
        return rightIv;
    }

    static Activity findActivity(Context context) {
        // Each wrapper is unwrapped through getBaseContext until an Activity appears. An
        // application context, or any context that is not a wrapper, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
