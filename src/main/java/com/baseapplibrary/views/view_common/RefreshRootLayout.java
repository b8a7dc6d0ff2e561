/*
 * Adapts SmartRefreshLayout to a single OnLoadingListener. setOnLoadingListener routes
 * pull-to-refresh to onRefresh and load-more to onLoadMore, initRefreshView installs a
 * DuoRefreshHeader, and setPullLoadEnable toggles load-more.
 */
package com.baseapplibrary.views.view_common;

import android.content.Context;
import android.util.AttributeSet;

import com.valtarex.views.smartrefresh.DuoRefreshHeader;
import com.valtarex.views.smartrefresh.SmartRefreshLayout;

/**
 * 下拉刷新的根布局：应用的 SmartRefreshLayout，带直播页调用的名字
 */
public class RefreshRootLayout extends SmartRefreshLayout {

    public interface OnLoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public RefreshRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullLoadEnable(boolean enable) {
        setEnableLoadMore(enable);
    }

    public void initRefreshView() {
        setRefreshHeader(new DuoRefreshHeader(getContext()));
    }

    public void setOnLoadingListener(final OnLoadingListener listener) {
        // Both lambdas call the listener without a null check, so it must not be null.
        setOnRefreshListener(layout -> listener.onRefresh());
        setOnLoadMoreListener(layout -> listener.onLoadMore());
    }

    //显示头部并回调 onRefresh
    public void startRefresh() {
        autoRefresh();
    }
}
