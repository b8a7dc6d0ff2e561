/*
 * Adds nothing to LinearLayout beyond its one-argument code constructor.
 */
package com.valtarex.views;

import android.content.Context;

import android.widget.LinearLayout;

/** The app's plain LinearLayout, for code-built screens. */
public class BaseLinearLayout extends LinearLayout {
    public BaseLinearLayout(Context context) {
        super(context);
    }
}
