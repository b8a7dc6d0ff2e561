/*
 * A vertical LinearLayout kept as the home page's content area: init, resume and pause do nothing,
 * and its only state is the listener its host sets, which destroy drops.
 */
package com.talvalio.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baseapplibrary.base.baseview.BaseFragmentV4;

/**
 * 旧版首页的内容区（列表、轮播）。首页现由发现页承担，这里只保留首页碎片调用的入口。
 */
public class MainFragHomeContent extends LinearLayout {
    private BaseFragmentV4.OnActivityListener outFragmentOnStartListener;

    public MainFragHomeContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOutFragmentOnStartListener(BaseFragmentV4.OnActivityListener listener) {
        outFragmentOnStartListener = listener;
    }

    public void init() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        // After this the view keeps no reference to the host's listener.
        outFragmentOnStartListener = null;
    }
}
