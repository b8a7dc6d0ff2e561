/*
 * Holds one study page: a list wrapped in a refresh container with a no-data state. Subclasses
 * store their ids and call reload, then supply load. reload returns early while there is no view,
 * and initData repeats it once the view exists. Each load gets a sequence number, and only replies
 * whose number is still current reach show.
 */
package com.duoduo.model_main.fragments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.duoduo.model_main.adapter.StudyRowsAdp
import com.valtarex.ThemeColors
import com.valtarex.baseview.BaseFragment
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.utils.ViewFactory
import com.valtarex.views.smartrefresh.DuoRefreshContent
import com.zalrabex.bl.utils.ToastUtils

/**
 * A page of the study screen: its rows, or the no-data view when there are none. It loads when the screen has
 * given it its ids and it has its view, whichever comes last; only the latest load is shown.
 */
abstract class StudyListFrag : BaseFragment() {
    private lateinit var content: DuoRefreshContent
    private lateinit var adp: StudyRowsAdp
    /**
     * Set by the first reload. It tells initData that ids have already arrived, so a load must
     * happen once the view is ready.
     */
    private var wanted = false
    /**
     * Counts loads so stale replies are ignored. For example, after two reloads loadSeq is 2, so a
     * late reply tagged 1 is dropped.
     */
    private var loadSeq = 0

    override fun createView(): View {
        val rv = RecyclerView(requireContext())
        rv.layoutManager = LinearLayoutManager(requireContext())
        adp = StudyRowsAdp(requireContext())
        rv.adapter = adp
        rv.addItemDecoration(RvItemDividerVH(ThemeColors.borderColor(), false, true, 1))
        content = ViewFactory.getInstance().createRefreshContent(requireContext(), rv)
        return content
    }

    override fun initData() {
        if (wanted) reload()
    }

    /** Loads the page again for the ids just given (now, or once the view exists). */
    protected fun reload() {
        wanted = true
        // Before the view exists, the request waits: wanted stays true, so initData calls reload
        // again.
        if (view == null) return
        val seq = ++loadSeq
        // Rows are passed as a builder, so a dropped reply never builds its rows or touches
        // resources. The view check also drops replies that arrive after the view is gone.
        load({ rows -> if (seq == loadSeq && view != null) show(rows()) }, { msg ->
            if (seq == loadSeq && view != null) {
                // On failure, the rows are cleared before the toast, so stale rows from an earlier
                // load don't stay on screen.
                show(emptyList())
                ToastUtils.show(msg)
            }
        })
    }

    private fun show(rows: List<StudyRowsAdp.Row>) {
        adp.update(rows)
        if (rows.isEmpty()) content.showNoData() else content.showContent()
    }

    /** Requests the page's data and hands on its rows (built only if still wanted), or the failure's message. */
    protected abstract fun load(onRows: (() -> List<StudyRowsAdp.Row>) -> Unit, onFail: (String) -> Unit)
}
