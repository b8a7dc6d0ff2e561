/*
 * Uses the library's classic header unchanged; only its code constructor is exposed.
 */
package com.valtarex.views.smartrefresh;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/** The app's pull-down header: the classic arrow, spinner and state text. */
public class DuoRefreshHeader extends ClassicsHeader {
    public DuoRefreshHeader(Context context) {
        super(context);
    }
}
