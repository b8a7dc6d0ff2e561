/*
 * Shows a paged, pull-to-refresh list of classroom album items for one school and the current
 * user, and opens an overlay with an item's details when it is tapped. The view is built in code,
 * and the first show starts an automatic refresh. The refresh and load-more listeners set the page
 * counter and call loadAlbums. The companion handlers pass every network outcome, success or
 * failure, to applyListResult. That method chooses what to do from the layout's current refresh
 * state, and the page counter is the state these steps share.
 */
package mcom.jduo.activitys

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseActivity
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.net.ApiClient
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.CommonTitleLayout
import com.valtarex.views.smartrefresh.DuoRefreshContent
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalrabex.bl.utils.ToastUtils
import mcom.jduo.R
import mcom.jduo.adp.ClassroomAlbumAdp
import mcom.jduo.view.ClassroomAlbumOverlay

@Route(path = "/jduo/ClassroomAlbumAct")
class ClassroomAlbumAct : BaseActivity() {

    private lateinit var refreshRoot: SmartRefreshLayout
    private lateinit var refreshContent: DuoRefreshContent
    private lateinit var adp: ClassroomAlbumAdp

    /**
     * Stays empty when the intent carries no SchoolId extra, and is sent as-is in that case.
     */
    private var schoolId: String = ""
    /**
     * One-based page number. Refresh resets it to 1, load-more raises it before the request, and
     * an empty or failed load-more lowers it again, so the next load-more asks for the same page.
     */
    private var page = 1

    override fun parseIntent() {
        super.parseIntent()

        if (intent != null) {
            schoolId = intent.getStringExtra("SchoolId") ?: ""
        }
    }

    override fun getLayoutId(): Int {
        // No layout resource is given here because the whole view is built in createContentView.
        return 0
    }

    override fun createContentView(): View {
        val layoutUtils = LayoutUtils.getInstance()
        val viewFactory = ViewFactory.getInstance()

        val root = viewFactory.createLinearLayout(getActivity())

        // 标题栏
        val titleBar = CommonTitleLayout(getActivity())
        titleBar.titleTv.text = getString(R.string.learn_func_album)
        root.addView(viewFactory.wrapTitleLayout(getActivity(), titleBar))

        // 列表
        val listView = RecyclerView(getActivity())
        refreshContent = viewFactory.createRefreshContent(getActivity(), listView)
        refreshRoot = viewFactory.createRefreshLayout(getActivity(), refreshContent, true)

        layoutUtils.setLinearLayoutParams(
            layoutUtils.getMatchParent(), refreshRoot,
            layoutUtils.matchParent(), layoutUtils.matchParent(),
            layoutUtils.getVerticalMargin(), layoutUtils.getVerticalMargin()
        )
        refreshRoot.setBackgroundColor(-460291)
        root.addView(refreshRoot)

        refreshRoot.setEnableAutoLoadMore(true)
        refreshRoot.setEnableRefresh(true)
        refreshRoot.setEnableLoadMore(true)

        listView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adp = ClassroomAlbumAdp(getActivity())
        listView.adapter = adp

        refreshContent.setNoDataTextOne(getString(R.string.basetxt_no_data_tag1))
        // Shows the list area at first rather than the empty-state view, which only
        // applyListResult switches to.
        refreshContent.showContent()

        return root
    }

    override fun onFirstShow() {
        // The first load goes through the refresh listener, so its result is handled by the
        // Refreshing branch of applyListResult.
        refreshRoot.autoRefresh()
    }

    override fun initEvents() {
        refreshRoot.setOnRefreshListener { onRefresh(this, it) }
        refreshRoot.setOnLoadMoreListener { onLoadMore(this, it) }
        adp.listener = object : ClassroomAlbumAdp.OnAlbumClickListener {
            override fun onAlbumClick(itemData: ClassroomAlbumBean.ListBean) {
                onAlbumItemClick(this@ClassroomAlbumAct, itemData)
            }
        }
    }

    companion object {

        private fun onRefresh(act: ClassroomAlbumAct, event: RefreshLayout) {
            act.page = 1
            act.loadAlbums()
        }

        private fun onLoadMore(act: ClassroomAlbumAct, event: RefreshLayout) {
            act.page++
            act.loadAlbums()
        }

        private fun onAlbumItemClick(act: ClassroomAlbumAct, bean: ClassroomAlbumBean.ListBean) {
            act.showAlbumDetail(bean)
        }

        /**
         * Only a code of 0 with non-null data counts as success. Every other case passes null,
         * which clears the list on refresh or ends loading more, and then shows a toast.
         */
        private fun onLoadSuccess(act: ClassroomAlbumAct, bean: ClassroomAlbumBean) {
            if (bean.code == 0) {
                val data = bean.data
                if (data != null) {
                    act.applyListResult(data.list)
                } else {
                    act.applyListResult(null)
                    ToastUtils.show("data is null")
                }
            } else {
                act.applyListResult(null)
                ToastUtils.show(bean.message)
            }
        }

        private fun onLoadFailure(act: ClassroomAlbumAct, code: Int, msg: String?) {
            act.applyListResult(null)
            ToastUtils.show(msg)
        }
    }

    private fun loadAlbums() {
        val params = HashMap<String, Any>()
        params["SchoolId"] = schoolId
        params["StudentId"] = UserInfoUtil.getInstanceLazy().userId
        params["GrowUpType"] = "8"
        // Thirty items per page, so Page 3 asks for items 61 to 90.
        params["Limit"] = 30
        params["Page"] = page

        ApiClient.getClassroomAlbum(
            params,
            { bean -> onLoadSuccess(this, bean) },
            { code, msg -> onLoadFailure(this, code, msg) }
        )
    }

    private fun applyListResult(list: List<ClassroomAlbumBean.ListBean>?) {
        // Branching on the state works only because the finish calls below have not run yet, so
        // the state still shows which gesture started this request.
        when (refreshRoot.state) {
            RefreshState.Refreshing -> {
                refreshRoot.finishRefresh()
                // Clears any earlier no-more-data mark so that load-more works again after a fresh
                // first page.
                refreshRoot.resetNoMoreData()
                if (list != null && list.isNotEmpty()) {
                    refreshContent.showContent()
                    adp.setData(list)
                } else {
                    refreshContent.showNoData()
                    adp.setData(null)
                }
            }
            RefreshState.Loading -> {
                refreshRoot.finishLoadMore()
                if (list != null && list.isNotEmpty()) {
                    adp.appendData(list)
                } else {
                    // For example, if page 4 comes back empty, page returns to 3 and the footer
                    // shows that there is no more data.
                    page--
                    refreshRoot.finishLoadMoreWithNoMoreData()
                }
            }
            else -> {
                // Reached when the result comes back while the layout is neither refreshing nor
                // loading. Both indicators are closed and the empty state is shown, whatever the
                // list holds.
                refreshRoot.finishRefresh()
                refreshRoot.finishLoadMore()
                refreshContent.showNoData()
            }
        }
    }

    private fun showAlbumDetail(bean: ClassroomAlbumBean.ListBean) {
        // Each tap builds a new overlay bound to the tapped item.
        val overlay = ClassroomAlbumOverlay(this)
        overlay.bind(bean)
        overlay.show()
    }
}
