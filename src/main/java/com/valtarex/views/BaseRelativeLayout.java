/*
 * Adds nothing to RelativeLayout beyond its one-argument code constructor.
 */
package com.valtarex.views;

import android.content.Context;

import android.widget.RelativeLayout;

/** The app's plain RelativeLayout, for code-built screens. */
public class BaseRelativeLayout extends RelativeLayout {
    public BaseRelativeLayout(Context context) {
        super(context);
    }
}
