/*
 * Adds nothing to AppCompatImageView beyond its one-argument code constructor.
 */
package com.valtarex.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** The app's plain AppCompatImageView, for code-built screens. */
public class BaseImageView extends AppCompatImageView {
    public BaseImageView(Context context) {
        super(context);
    }
}
