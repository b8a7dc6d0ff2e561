/*
 * Stacks the list and a NoDataView in one frame, both filling it. The no-data view is added last,
 * so it draws on top, and it starts gone, so the list shows first. showContent and showNoData each
 * set both views, so exactly one is visible after either call. The remaining setters pass text,
 * text colour and background through to the no-data view.
 */
package com.valtarex.views.smartrefresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.valtarex.views.NoDataView;

/** A refresh layout's content: the list, with the no-data view in its place when there is nothing to show. */
public class DuoRefreshContent extends FrameLayout {
    private final View content;
    private final NoDataView noDataV;

    public DuoRefreshContent(Context context, View content) {
        super(context);
        this.content = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        noDataV = new NoDataView(context);
        noDataV.setVisibility(GONE);
        addView(noDataV, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public NoDataView getNoDataV() { return noDataV; }

    public void showContent() {
        content.setVisibility(VISIBLE);
        noDataV.setVisibility(GONE);
    }

    public void showNoData() {
        content.setVisibility(GONE);
        noDataV.setVisibility(VISIBLE);
    }

    public void setNoDataTextOne(String text) { noDataV.setNoDataOneText(text); }

    public void setNoDataTextOneColor(int color) { noDataV.getTv().setTextColor(color); }

    public void setNoDataBackground(int color) { noDataV.setBackgroundColor(color); }
}
