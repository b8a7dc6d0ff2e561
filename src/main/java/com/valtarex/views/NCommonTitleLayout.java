/*
 * Frames the plain title bar at 88 scaled units high. getRightImageView forwards to the inner bar,
 * so the right icon lives inside that bar, as does the back icon.
 */
package com.valtarex.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.valtarex.utils.LayoutUtils;

/** The newer title bar: holds the title row (getTitleRl(): back icon, title) and a right icon. */
public class NCommonTitleLayout extends FrameLayout {
    private final CommonTitleLayout titleRl;

    public NCommonTitleLayout(Context context) {
        super(context);
        titleRl = new CommonTitleLayout(context);
        addView(titleRl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.getInstance().scale(88f)));
    }

    public CommonTitleLayout getTitleRl() { return titleRl; }

    public BaseImageView getRightImageView() { return titleRl.getRightImageView(); }
}
