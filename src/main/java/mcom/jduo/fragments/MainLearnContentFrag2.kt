/*
 * Shows one school's classroom album and growth items as a paged list that loads more when the
 * user pulls up, and opens the right screen when an item is tapped. onCreateContentView builds the
 * refresh layout, RecyclerView and adapter in code. initViews then reads the fragment type and
 * wires the load-more listener and the adapter's click callbacks. lazyLoad sends the first page-1
 * request once, and setSchoolId restarts from page 1 after that. Each response goes into
 * applyList, which ends the loading animation and replaces or appends adapter items depending on
 * pageNum.
 */
package mcom.jduo.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.talvalio.TalvaLioRouter
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseFragment
import com.valtarex.net.ApiClient
import com.valtarex.net.ApiConfig
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.views.smartrefresh.DuoRefreshHeader
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.utils.ToastUtils
import mcom.jduo.adp.MainLearnFragAdp

class MainLearnContentFrag2 : BaseFragment() {

    private lateinit var refreshRoot: SmartRefreshLayout
    private lateinit var rv: RecyclerView
    private lateinit var rvManager:LinearLayoutManager
    private lateinit var adp: MainLearnFragAdp

    /**
     * Set true by the first lazyLoad; until then setSchoolId only stores the id and sends no
     * request.
     */
    private var loaded = false

    /**
     * Read from the "FragType" argument; the value "Record" adds a GrowUpType filter to every
     * request and is also passed to the adapter.
     */
    private var fragType = ""

    private var schoolId = ""

    /**
     * One-based page counter, increased before each load-more request and decreased again when
     * that page comes back empty.
     */
    private var pageNum = 1

    /**
     * The view is built in code in onCreateContentView, so no layout resource id is given here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Takes the result of one request, or null for any failure, and applies it according to
     * pageNum and the refresh layout's current state.
     */
    private fun applyList(list: List<ClassroomAlbumBean.ListBean>?) {
        // Pull-down refresh is disabled, so page-1 loads from lazyLoad or setSchoolId usually
        // arrive in neither state and take the else branch, which ends both animations.
        when (refreshRoot.state) {
            RefreshState.Refreshing -> {
                refreshRoot.finishRefresh()
                refreshRoot.resetNoMoreData()
            }
            RefreshState.Loading -> {
                refreshRoot.finishLoadMore()
            }
            else -> {
                refreshRoot.finishRefresh()
                refreshRoot.finishLoadMore()
            }
        }

        Logger.log("list.isNullOrEmpty():" + list.isNullOrEmpty() + "  mPageNum:" + pageNum)

        if (list.isNullOrEmpty()) {
            // An empty first page clears the list and turns off load-more. An empty later page,
            // such as page 3, moves pageNum back to 2 and shows the no-more-data footer, so the
            // next pull asks for page 3 again.
            if (pageNum == 1) {
                refreshRoot.setEnableLoadMore(false)
                adp.replaceItems(null)
            } else {
                --pageNum
                refreshRoot.finishLoadMoreWithNoMoreData()
            }
        } else {
            // A non-empty first page replaces the items and turns load-more back on; later pages
            // add to the end.
            if (pageNum == 1) {
                refreshRoot.setEnableLoadMore(true)
                refreshRoot.resetNoMoreData()
                adp.replaceItems(list)
            } else {
                adp.appendItems(list)
            }
        }
    }

    /**
     * Builds the query for the current pageNum and schoolId and sends it; the result reaches
     * applyList through the callbacks below.
     */
    private fun loadData() {
        // A page-1 load moves the list back to the top and clears any earlier no-more-data footer
        // before the new items replace the old ones.
        if (pageNum == 1) {
            rv.scrollToPosition(0)
            rvManager.scrollToPositionWithOffset(0, 0)

            refreshRoot.setEnableLoadMore(true)
            refreshRoot.resetNoMoreData()
        }

        val map = HashMap<String, Any?>()
        map["SchoolId"] = schoolId
        map["StudentId"] = UserInfoUtil.getInstanceLazy().userId
        // Page carries the current pageNum, and Limit sets the page size to 30.
        map["Limit"] = 30
        map["Page"] = pageNum
        if(fragType == "Record") {
            map["GrowUpType"] = "7"
        }

        // Every outcome (server error, null data, transport failure) goes through applyList, so
        // the refresh state is always updated and pageNum rolled back on failure. A response for a
        // school that is no longer shown is dropped.
        val requestSchoolId = schoolId
        ApiClient.api.request(map, {
            if (requestSchoolId != schoolId) return@request
            // A code of 0 with data passes the list on; a code of 0 without data is treated like
            // an empty page, and the server message is shown for any other code.
            if (it.code == 0) {
                val data = it.data
                if (data != null) {
                    applyList(data.list)
                } else {
                    applyList(null)
                    ToastUtils.show("data is null")
                }
            } else {
                applyList(null)
                ToastUtils.show(it.message)
            }
        }, { code, message ->
            if (requestSchoolId != schoolId) return@request
            applyList(null)
            ToastUtils.show(message)
        })
    }

    override fun onCreateContentView(): View? {
        LayoutUtils.getInstanceLazy().run {

            refreshRoot = SmartRefreshLayout(ctx())
            // Footer and scrolling options for the pull-up load-more; auto load-more is off, so
            // each new page needs the user to pull.
            refreshRoot.setEnableFooterTranslationContent(true)
            refreshRoot.setEnableOverScrollBounce(false)
            refreshRoot.setEnableScrollContentWhenLoaded(true)
            refreshRoot.setEnableAutoLoadMore(false)
            refreshRoot.setEnableFooterFollowWhenNoMoreData(true)
            refreshRoot.setEnableLoadMoreWhenContentNotFull(true)
            refreshRoot.setEnableNestedScroll(true)
            refreshRoot.setRefreshHeader(
                    DuoRefreshHeader(ctx()),
                    -1,
                    dp(100f)
            )
            refreshRoot.setRefreshFooter(
                ClassicsFooter(ctx())
                    .setSpinnerStyle(SpinnerStyle.Translate)
                    .setDrawableMarginRight(0f)
                    .setFinishDuration(0)
            )
            // The refresh layout and the RecyclerView both fill their parent.
            setLayoutParams(generateViewId(), refreshRoot, matchParent(), matchParent(), zero(), zero())

            rv = RecyclerView(ctx())
            setLayoutParams(generateViewId(), rv, matchParent(), matchParent(), zero(), zero())
            rv.isNestedScrollingEnabled = true
            refreshRoot.addView(rv)

            // Only pull-up load-more is active; pull-down refresh stays off.
            refreshRoot.setEnableRefresh(false)
            refreshRoot.setEnableLoadMore(true)

            rvManager = LinearLayoutManager(ctx())
            rv.layoutManager = rvManager

            adp = MainLearnFragAdp(ctx())
            rv.adapter = adp

            return refreshRoot
        }
    }

    /**
     * Uses adp and refreshRoot, so it must run after onCreateContentView has set those lateinit
     * fields.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {

        if (arguments != null) {
            fragType = arguments!!.getString("FragType") ?: ""
        }

        adp.fragType = fragType

        // load the next page
        refreshRoot.setOnLoadMoreListener {
            // The counter is moved forward first so that loadData requests the next page.
            ++pageNum

            loadData()

        }

        // Routes taps on an item by its growUpType and fileType; any combination not matched here
        // does nothing.
        adp.listener = object : MainLearnFragAdp.OnAlbumItemClickListener {
            override fun onCoverClick(itemData: ClassroomAlbumBean.ListBean) {
                // Type "15" items open a detail screen through TalvaLioRouter only when
                // mechanism_id is 15. Other items open an image or video screen by fileType.
                if (itemData.growUpType == "15") {
                    if (itemData.mechanism_id == 15) {
                        val horId = itemData.dataJoinId
                        val horName = itemData.title

                        TalvaLioRouter.openDetail(ctx(),"MainStudy", horName, horId, 0)
                    }
                } else {
                    val fileType = itemData.fileType
                    if (fileType == "image") {
                        ARouter.getInstance().build("/jduo/SimpleShowOneImageActivity")
                            .withString("from", "MainStudy")
                            .withString("ShowImageUrl", itemData.fileUrl)
                            .withString("name", itemData.title)
                            .withLong("FileSize", itemData.fileSize)
                            .navigation()
                    } else if (fileType == "video") {
                        ARouter.getInstance().build("/jduo/NVideoPlayerAct")
                            .withString("from", "MainStudy")
                            .withString("path", itemData.fileUrl)
                            .withString("videoName", itemData.title)
                            .navigation()
                    }
                }
            }

            // Opens the video player only for video items and ignores other file types.
            override fun onPlayClick(itemData: ClassroomAlbumBean.ListBean) {
                if (itemData.fileType == "video") {
                    ARouter.getInstance().build("/jduo/NVideoPlayerAct")
                        .withString("from", "MainStudy")
                        .withString("path", itemData.fileUrl)
                        .withString("videoName", itemData.title)
                        .navigation()
                }
            }

            override fun onTextClick(itemData: ClassroomAlbumBean.ListBean) {
                // Text taps use different routes than cover taps: "14" opens homework details with
                // the item's class, homework and student ids, and "15" matches the cover tap.
                when (itemData.growUpType) {
                    "14" -> { //班级作业
                        val homeWorkId = itemData.dataJoinId
                        val clsId = itemData.classId
                        val studentId = itemData.studentId
                        ARouter.getInstance().build("/homework/HomeworkDetailsAct")
                            .withString("ClassId", clsId)
                            .withString("HomeWorkId", homeWorkId)
                            .withString("StudentId", studentId)
                            .navigation()
                    }
                    "15" -> {
                        if (itemData.mechanism_id == 15) {
                            val horId = itemData.dataJoinId
                            val horName = itemData.title

                            TalvaLioRouter.openDetail(ctx(),"MainStudy", horName, horId, 0)
                        }
                    }
                    "8" -> { //班级相册
                        // Passes the fragment's current schoolId, not a value from the item.
                        ARouter.getInstance().build("/jduo/ClassroomAlbumAct")
                            .withString("SchoolId", schoolId)
                            .navigation()
                    }
                    "3" -> {
                        if (itemData.dataType == "xt") {
                            val matchId = itemData.dataJoinId

                            // Builds the web page address from the API base URL plus the item's
                            // dataJoinId as the Id query parameter.
                            val navUrl = ApiConfig.ApiHost.getBaseUrl(true) + "/royal/entrance?Id=" + matchId
                            ARouter.getInstance().build("/appsub/MatchWebCommonAct")
                                .withString("from", "Rhythm")
                                .withString("actionUrl", navUrl)
                                .navigation()
                        }
                    }
                }
            }
        }
    }

    override fun lazyLoad() {
        // The guard makes the first load happen only once; later reloads come from setSchoolId or
        // load-more.
        if (!loaded) {
            pageNum = 1
            loadData()

            loaded = true
        }
    }

    /**
     * Before the first lazyLoad this only stores the id. After it, the list restarts at page 1,
     * and an older response for the previous id is dropped when it arrives.
     */
    fun setSchoolId(schoolId: String) {
        this.schoolId = schoolId

        if (loaded) {
            pageNum = 1
            loadData()
        }
    }

    /**
     * Nothing to set up here; the first request is sent from lazyLoad.
     */
    override fun initData() {
    }
}
