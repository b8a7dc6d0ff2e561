package com.valtarex.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.valtarex.views.smartrefresh.footer.ClassicsFooter;

/**
 * The app's pull-to-refresh layout: scwang90's SmartRefreshLayout, with the short member names the
 * older screens call. Every layout gets the app's header and the classic footer unless one is set.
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

    public RefreshLayout R(RefreshHeader header, int width, int height) { return setRefreshHeader(header, width, height); }
    public RefreshLayout O(RefreshFooter footer) { return setRefreshFooter(footer); }
    public RefreshLayout M(View content) { return setRefreshContent(content); }
    public RefreshLayout L(OnRefreshListener listener) { return setOnRefreshListener(listener); }
    public RefreshLayout K(OnLoadMoreListener listener) { return setOnLoadMoreListener(listener); }
    public boolean l() { return autoRefresh(); }
    public RefreshLayout r() { return finishRefresh(); }
    public RefreshLayout n() { return finishLoadMore(); }
    public RefreshLayout q() { return finishLoadMoreWithNoMoreData(); }
    public RefreshLayout A() { return resetNoMoreData(); }
    public RefreshLayout G(boolean enabled) { return setEnableRefresh(enabled); }
    public RefreshLayout C(boolean enabled) { return setEnableLoadMore(enabled); }
    public RefreshLayout a(boolean enabled) { return setEnableOverScrollDrag(enabled); }
    public RefreshLayout D(boolean enabled) { return setEnableAutoLoadMore(enabled); }
    public RefreshLayout E(boolean enabled) { return setEnableLoadMoreWhenContentNotFull(enabled); }
    public RefreshLayout F(boolean enabled) { return setEnableFooterFollowWhenNoMoreData(enabled); }
    public RefreshLayout H(boolean enabled) { return setEnableFooterTranslationContent(enabled); }
    public RefreshLayout I(boolean enabled) { return setEnableOverScrollBounce(enabled); }
    public RefreshLayout B(boolean enabled) { return setEnableScrollContentWhenLoaded(enabled); }
    public RefreshLayout c(boolean enabled) { return setEnableNestedScroll(enabled); }
}
