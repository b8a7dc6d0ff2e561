/*
 * Extends the library layout without changing its behaviour. The static block runs once, when this
 * class first loads. It sets the library-wide default header and footer factories, so every
 * library refresh layout created after that point gets them unless it sets its own. The two
 * constructors serve code and XML inflation.
 */
package com.valtarex.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The app's pull-to-refresh layout: scwang90's SmartRefreshLayout. Every layout gets the app's header
 * and the classic footer unless one is set.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    static {
        setDefaultRefreshHeaderCreator((context, layout) -> new DuoRefreshHeader(context));
        setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
