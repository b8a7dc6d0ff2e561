/*
 * Paged list fragment for one school's star statistics: it builds its view tree in code, reads
 * FragType and SchoolId from the arguments, and reloads from StuListApi each time it becomes
 * visible. pageId works as a cursor. When it is empty the request is a first page: the
 * no-more-data flag is reset, the loading overlay is shown and the adapter's data is replaced.
 * Otherwise the results are appended. After a successful page, pageId takes the last item's id.
 * isLoading drops any call made while a request is running, and both callbacks clear it and close
 * any running refresh or load-more animation.
 */
package mcom.jduo.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseFragment
import com.valtarex.loading.LoadingLayout
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.NoDataView
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalrabex.bl.utils.ToastUtils

import mcom.jduo.StuListApi
import mcom.jduo.adp.StarsStatisticsDetailAdp
import mcom.jduo.bean.StuListModel

class FragStarsStatisticsDetail : BaseFragment() {
    /**
     * Set before a request starts and cleared in both callbacks; while true, loadData returns at
     * once.
     */
    private var isLoading = false
    /**
     * Read from the FragType argument and sent as StarType.
     */
    private var fragType = 0
    // Id of the last loaded item; empty means the first page
    private var pageId = ""
    /**
     * While empty, onFragmentVisible does not load, so without a SchoolId argument the fragment
     * stays blank.
     */
    private var schoolId = ""
    private lateinit var adapter: StarsStatisticsDetailAdp
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var noDataView: NoDataView
    /**
     * Each time the fragment becomes visible it resets the cursor and reloads the first page. If a
     * request is still running, the call is dropped by the isLoading check.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (schoolId.isNotEmpty()) {
            pageId = ""
            loadData()
        }
    }

    /**
     * Builds SmartRefreshLayout > NestedScrollView > RelativeLayout, and the RelativeLayout holds
     * the RecyclerView, NoDataView and LoadingLayout. Children added later draw on top of earlier
     * ones.
     */
    override fun createContentView(): View {
        val layoutUtils = LayoutUtils.instance
        val viewFactory = ViewFactory.instance
        val defaultMap = HashMap<Int, Int>()
        refreshLayout = viewFactory.createRefreshLayout(hostContext())
        var paramsType = layoutUtils.groupParamsType()
        layoutUtils.applyLayoutParams(
            paramsType, refreshLayout, layoutUtils.matchParent(),
            layoutUtils.matchParent(), layoutUtils.noMargin(), layoutUtils.noMargin()
        )
        // Pull-to-refresh is off and load-more is on. Load-more is not offered when the list does
        // not fill the screen, and the footer does not follow the content once no more data is
        // flagged.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableOverScrollDrag(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableRefresh(false)
        val scrollView = NestedScrollView(hostContext())
        paramsType = layoutUtils.groupParamsType()
        layoutUtils.applyLayoutParams(
            paramsType, scrollView, layoutUtils.matchParent(),
            layoutUtils.matchParent(), layoutUtils.noMargin(), layoutUtils.noMargin()
        )
        scrollView.setBackgroundColor(ThemeColors.pageBackgroundColor())
        refreshLayout.addView(scrollView)
        // Shared container so that the empty view and the loading overlay can cover the list area.
        val stateLayout = RelativeLayout(hostContext())
        paramsType = layoutUtils.frameParamsType()
        layoutUtils.applyLayoutParams(
            paramsType, stateLayout, layoutUtils.matchParent(),
            layoutUtils.matchParent(), layoutUtils.noMargin(), layoutUtils.noMargin()
        )
        scrollView.addView(stateLayout)
        val rcv = RecyclerView(hostContext())
        paramsType = layoutUtils.relativeParamsType()
        layoutUtils.applyLayoutParams(
            paramsType, rcv, layoutUtils.matchParent(),
            layoutUtils.matchParent(), layoutUtils.noMargin(), layoutUtils.noMargin()
        )
        rcv.setBackgroundColor(-0x1)
        stateLayout.addView(rcv)
        noDataView = NoDataView(hostContext())
        paramsType = layoutUtils.relativeParamsType()
        layoutUtils.applyLayoutParams(
            paramsType, noDataView, layoutUtils.matchParent(),
            layoutUtils.matchParent(), layoutUtils.noMargin(), layoutUtils.noMargin()
        )
        stateLayout.addView(noDataView)
        loadingLayout = LoadingLayout(hostContext())
        paramsType = layoutUtils.relativeParamsType()
        layoutUtils.applyLayoutParams(
            paramsType, loadingLayout, layoutUtils.matchParent(),
            layoutUtils.matchParent(), layoutUtils.noMargin(), layoutUtils.noMargin()
        )
        // Added last so that the loading overlay covers both the list and the empty view.
        stateLayout.addView(loadingLayout)
        // The animation is centered horizontally, 200 scaled units from the top.
        defaultMap[RelativeLayout.CENTER_HORIZONTAL] = RelativeLayout.TRUE
        layoutUtils.applyRelativeParams(
            loadingLayout.ivAnim, loadingLayout.ivAnimW, loadingLayout.ivAnimW,
            layoutUtils.noMargin(), layoutUtils.scaleHeight(200f), layoutUtils.noMargin(),
            layoutUtils.noMargin(), defaultMap
        )
        rcv.layoutManager = LinearLayoutManager(hostContext())
        adapter = StarsStatisticsDetailAdp(hostContext())
        rcv.adapter = adapter
        noDataView.setNoDataOneText("还没有记录数据")
        // Both start hidden; loadData decides which of them to show.
        noDataView.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        return refreshLayout
    }

    /**
     * Missing arguments leave fragType at 0 and schoolId empty. setupListeners relies on
     * refreshLayout, which createContentView has already assigned.
     */
    override fun onContentCreated(view: View, bundle: Bundle?) {
        arguments?.let {
            fragType = it.getInt("FragType")
            schoolId = it.getString("SchoolId").orEmpty()
        }
        setupListeners()
    }

    override fun initEvents() {}
    override fun getLayoutId(): Int = 0

    override fun initData() {}

    /**
     * Sends one page request. Its callbacks update the adapter, the empty view and the refresh
     * footer according to whether the request was for the first page.
     */
    private fun loadData() {
        if (isLoading) return
        isLoading = true
        // A first page clears an earlier "no more data" state and shows the full-screen loading
        // animation.
        if (pageId.isEmpty()) {
            refreshLayout.resetNoMoreData()
            loadingLayout.showLoading()
        }
        // PageId is sent empty for the first page; otherwise it carries the id of the last item
        // already shown.
        val map = HashMap<String, String>()
        map["SchoolId"] = schoolId
        map["UserId"] = UserInfoUtil.instance.getUserId()
        map["StarType"] = fragType.toString()
        map["PageId"] = pageId
        StuListApi.requestStuList(map, { model: StuListModel ->
            isLoading = false
            // The overlay is hidden only when pageId is empty, which is where showLoading was
            // called.
            if (pageId.isEmpty()) loadingLayout.hideLoading()
            // Ends whichever animation is running; an idle layout is left alone.
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            } else if (refreshLayout.state == RefreshState.Loading) {
                refreshLayout.finishLoadMore()
            }
            // A code of 0 counts as success; any other code shows the server's message.
            if (model.code == 0) {
                val data = model.data
                if (data != null && data.isNotEmpty()) {
                    if (pageId.isEmpty()) {
                        noDataView.visibility = View.GONE
                        adapter.setData(data)
                    } else {
                        adapter.addData(data)
                    }
                    // Example: a page ending with an item whose id is "57" makes the next
                    // load-more send PageId "57". A null id empties pageId, so the next load is
                    // handled as a first page.
                    pageId = data.last().id ?: ""
                } else {
                    // No items: on the first page the list is cleared and the empty view shown; on
                    // a later page the footer is switched to its no-more-data state.
                    if (pageId.isEmpty()) {
                        adapter.setData(null)
                        noDataView.visibility = View.VISIBLE
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            } else {
                // On a failed later page the rows already loaded stay; only a failed first page
                // clears the list and shows the empty view.
                if (pageId.isEmpty()) {
                    adapter.setData(null)
                    noDataView.visibility = View.VISIBLE
                }
                ToastUtils.show(model.message)
            }
        }) { _: Int, message: String ->
            isLoading = false
            // On a request failure the same first-page cleanup applies, and the loading overlay is
            // hidden here as well.
            if (pageId.isEmpty()) {
                adapter.setData(null)
                noDataView.visibility = View.VISIBLE
                loadingLayout.hideLoading()
            }
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            } else if (refreshLayout.state == RefreshState.Loading) {
                refreshLayout.finishLoadMore()
            }
            ToastUtils.show(message)
        }
    }

    /**
     * Refresh restarts from an empty cursor, while load-more continues from the current pageId.
     */
    private fun setupListeners() {
        refreshLayout.setOnRefreshListener {
            pageId = ""
            loadData()
        }
        refreshLayout.setOnLoadMoreListener { loadData() }
    }
}
