/*
 * Builds a feed screen entirely in code: a title bar with a scan button, a divider, and a
 * pull-to-refresh layout wrapping a RecyclerView fed by JPDMainFindAdp. A pull or autoRefresh
 * calls requestMainData, whose result (data or null) goes to applyMainData, which hands it to the
 * adapter, resets page to 1 and chains requestRecommendList. Load-more bumps page and calls
 * requestRecommendList directly, and applyRecommendList reads the refresh layout's state to decide
 * whether to replace or append items and which indicator to close. Adapter clicks go through
 * handleTagClick or handleItemClick to TalvaLioRouter, ARouter paths or an EventBus post.
 * createView must run before bindListeners, since the lateinit views it fills are used there.
 */
package mcom.jduo.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.volley.VolleyError
import com.baseapplibrary.cm.models.LibFragMainOne
import com.baseapplibrary.config.AppConfigManager
import com.talvalio.TalvaLioApi
import com.talvalio.TalvaLioRouter
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseFragment
import com.valtarex.config.MainFindVHEnum
import com.valtarex.model.RecommendStudyListBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.smartrefresh.DuoRefreshContent
import com.valtarex.views.smartrefresh.DuoRefreshHeader
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ToastUtils
import mcom.jduo.R
import mcom.jduo.adp.JPDMainFindAdp
import mcom.jduo.find.FindItemClickListener
import org.greenrobot.eventbus.EventBus

class JPDMainFragmentFind : BaseFragment(), View.OnClickListener {
    private lateinit var btnScan: AppCompatImageView

    private lateinit var refreshRoot: SmartRefreshLayout
    private lateinit var refreshContent: DuoRefreshContent
    private lateinit var rvC: RecyclerView
    private lateinit var rvManager: LinearLayoutManager
    private lateinit var adp: JPDMainFindAdp
    /**
     * Set to true by autoRefresh and cleared in onPause.
     */
    private var pendingRefresh = false
    /**
     * Status bar height plus the scaled 88-unit title row, computed in createView.
     */
    private var titleBarHeight = 0
    /**
     * Guard so a second refresh cannot start another main-data request while one is in flight;
     * cleared in both the success and error callbacks.
     */
    private var requestingMain = false
    /**
     * Same guard for the recommendation request.
     */
    private var loadingRecommend = false
    /**
     * One-based page number sent as "page". Reset to 1 on every main-data load, raised by
     * load-more, and lowered again when a load-more page comes back empty, so the next load-more
     * asks for that page again.
     */
    private var page = 1
    override fun getLayoutResId(): Int {
        return 0
    }

    /**
     * Handles a click on an item inside a section. VHCurStudy and VHFunction are resolved here by
     * itemTag; any other section passes tag, link and extra unchanged to TalvaLioRouter.openItem.
     */
    private fun handleItemClick(
        section: MainFindVHEnum,
        newHomeworkBean: LibFragMainOne.DataBean.NewHomeworkBean?,
        itemTag: String,
        itemLink: String,
        itemExtra: String
    ) {
        // Drops the click when CommonUtils.isRapidClick(500) reports it as a repeat.
        if (CommonUtils.isRapidClick(500)) {
            return
        }

        when (section) {
            MainFindVHEnum.VHCurStudy -> {
                var itemTitle = ""
                var itemId = ""

                // With no bean, itemId stays empty, so each tag below opens its list screen
                // instead of a detail screen.
                if (newHomeworkBean != null) {
                    itemId = newHomeworkBean.content ?: ""
                    itemTitle = newHomeworkBean.title ?: ""
                }

                // Tags other than Book, Music and Video do nothing in this section.
                when (itemTag) {
                    "Book" -> {
                        if (TextUtils.isEmpty(itemId)) {
                            TalvaLioRouter.openBook(mContext, "MainFind", 0)
                        } else {
                            // The book id is turned into an Int with parseIntOrZero, e.g. content
                            // "42" gives 42; music detail instead takes the id string as is.
                            TalvaLioRouter.openBookDetail(
                                mContext,
                                "MainFind",
                                0,
                                itemTitle,
                                CommonUtils.parseIntOrZero(itemId)
                            )
                        }
                    }
                    "Music" -> {
                        if (TextUtils.isEmpty(itemId)) {
                            TalvaLioRouter.openMusic(mContext, "MainFind", 0)
                        } else {
                            TalvaLioRouter.openMusicDetail(mContext, "MainFind", 0, itemId)
                        }
                    }
                    "Video" -> {
                        if (TextUtils.isEmpty(itemId)) {
                            TalvaLioRouter.openVideo(mContext, "MainFind", 0)
                        } else {
                            TalvaLioRouter.openVideoDetail(
                                mContext,
                                "MainFind",
                                0,
                                CommonUtils.parseIntOrZero(itemId)
                            )
                        }
                    }
                }
            }
            MainFindVHEnum.VHFunction -> {
                when (itemTag) {
                    "Rhythm" -> {
                        val ui = UserInfoUtil.getInstanceLazy()
                        val rhythmVip = ui.rhythmVip
                        // The VIP check applies only when rhythmVip matches "1": then jpVipSurplus
                        // 0 or less shows a toast and a positive value opens the rhythm screen.
                        // Any other rhythmVip opens it directly.
                        if (CommonUtils.equalsIgnoreEmpty("1", rhythmVip)) {
                            val jpVip = ui.jpVipSurplus
                            if (jpVip <= 0) {
                                ToastUtils.show(mContext.getString(R.string.mine_only_vip))
                            } else {
                                ARouter.getInstance()
                                    .build("/jduo/RhythmAct").navigation()
                            }
                        } else {
                            ARouter.getInstance()
                                .build("/jduo/RhythmAct").navigation()
                        }
                    }
                    "Master" -> {
                        TalvaLioRouter.openMaster(mContext, "MainFind", 0)
                    }
                    "Shop" -> {
                        // Shop does no navigation here; it posts a string event for whatever
                        // subscriber listens on the default bus.
                        EventBus.getDefault().post("EB_MainFindToShop")
                    }
                    "Book" -> {
                        TalvaLioRouter.openBook(mContext, "MainFind", 0)
                    }
                    "Music" -> {
                        TalvaLioRouter.openMusic(mContext, "MainFind", 0)
                    }
                    "Video" -> {
                        TalvaLioRouter.openVideo(mContext, "MainFind", 0)
                    }
                }
            }
            else -> {
                TalvaLioRouter.openItem(mContext, itemTag, itemLink, itemExtra)
            }
        }
    }

    /**
     * Handles a click where the adapter reports isTag, mapping each section to its own screen.
     * VHMaster passes "mainTwoNew" as the source while the rest pass "MainFind", and sections
     * without a case only show a toast with the section name.
     */
    private fun handleTagClick(section: MainFindVHEnum) {
        if (CommonUtils.isRapidClick(500)) {
            return
        }
        when (section) {
            MainFindVHEnum.VHCurStudy -> {
                TalvaLioRouter.openCurrentStudy(mContext, "MainFind", 0)
            }
            MainFindVHEnum.VHToday -> {
                TalvaLioRouter.openToday(mContext, "MainFind", 0)
            }
            MainFindVHEnum.VHHomework -> {
                TalvaLioRouter.openHomework(mContext, "MainFind", 0)
            }
            MainFindVHEnum.VHMusicAlbum -> {
                TalvaLioRouter.openMusic(mContext, "MainFind", 0)
            }
            MainFindVHEnum.VHLive -> {
                ARouter.getInstance()
                    .build("/jduo/OnlineAct").navigation()
            }
            MainFindVHEnum.VHTeaching -> {
                TalvaLioRouter.openTeaching(mContext, "MainFind", 0)
            }
            MainFindVHEnum.VHRecommendStudy -> {
                TalvaLioRouter.openVideo(mContext, "MainFind", 0)
            }
            MainFindVHEnum.VHMaster -> {
                TalvaLioRouter.openMaster(mContext, "mainTwoNew", 0)
            }
            MainFindVHEnum.VHVipArea -> {
                TalvaLioRouter.openVipArea(mContext, "MainFind", 0)
            }
            else -> {
                ToastUtils.show("FindTabClick:$section")
            }
        }
    }

    /**
     * Receives null when the main request failed or returned a nonzero code; recommendations are
     * still re-requested from page 1 in either case.
     */
    private fun applyMainData(respData: LibFragMainOne.DataBean?) {
        adp.setMainData(respData)
        page = 1
        requestRecommendList()
    }

    /**
     * Since applyMainData chains this request, a pull-to-refresh keeps its header visible until
     * the recommendation list arrives.
     */
    private fun applyRecommendList(list: List<RecommendStudyListBean.DataBean>?) {
        when (refreshRoot.state) {
            RefreshState.Refreshing -> {
                // Closes the refresh header and clears any earlier no-more-data flag so load-more
                // works again, then replaces the adapter's list.
                refreshRoot.finishRefresh()
                refreshRoot.resetNoMoreData()
                adp.setRecommendList(list)
            }
            RefreshState.Loading -> {
                // A null or empty page ends paging and rolls page back, e.g. page 3 empty leaves
                // page at 2 and shows no-more-data.
                if (list == null || list.isEmpty()) {
                    page--
                    refreshRoot.finishLoadMoreWithNoMoreData()
                } else {
                    refreshRoot.finishLoadMore()
                }
                adp.addRecommendList(list)
            }
            else -> {
                // In any other state both indicators are closed and the adapter list is left
                // untouched.
                refreshRoot.finishRefresh()
                refreshRoot.finishLoadMore()
            }
        }
    }

    /**
     * Layout order in the root: a vertical title column, a one-unit divider, then the refresh
     * layout, which takes the remaining height.
     */
    override fun createView(): View {
        val li = LayoutUtils.getInstance()
        val vf = ViewFactory.getInstance()
        titleBarHeight = StatusBarUtils.statusBarHeight + li.scaleSize(88f)
        val layoutResult = vf.createRootLayout(mContext)
        //标题栏
        val rootTitle = LinearLayout(mContext)
        rootTitle.orientation = LinearLayout.VERTICAL
        rootTitle.setBackgroundColor(ThemeColors.getBackgroundColor())
        li.setParams(
            li.linearLayoutType(),
            rootTitle,
            li.matchParent(),
            li.wrapContent(),
            li.unset(),
            li.unset()
        )
        layoutResult.addView(rootTitle)
        //补齐状态栏高度
        val statusView = View(mContext)
        li.setParams(
            li.linearLayoutType(),
            statusView,
            li.matchParent(),
            StatusBarUtils.statusBarHeight,
            li.unset(),
            li.unset()
        )
        rootTitle.addView(statusView)

        //标题栏
        val titleContainer = RelativeLayout(mContext)
        li.setParams(
            li.linearLayoutType(), titleContainer, li.matchParent(), li.scaleValue(88f).toInt(), li.unset(), li.unset()
        )
        rootTitle.addView(titleContainer)

        //标题
        if (true) {
            val textTitle = vf.createTextView(
                mContext,
                ThemeColors.getTextColor(),
                li.scaleValue(36f),
                TextUtils.TruncateAt.END
            )
            // The same rule map is reused for the scan button below
            val rules = HashMap<Int, Int>()
            rules[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
            li.setRelativeParams(
                textTitle, li.wrapContent(), li.wrapContent(), li.scaleMargin(150f), li.unset(), li.scaleMargin(150f), li.unset(), rules
            )
            textTitle.gravity = Gravity.CENTER
            textTitle.text = mContext.getString(R.string.app_name_tile)
            titleContainer.addView(textTitle)

            //右侧扫一扫
            btnScan = AppCompatImageView(mContext)
            rules[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
            rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
            rules[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
            li.setRelativeParams(
                btnScan, li.scaleSize(44f), li.scaleSize(44f), li.unset(), li.unset(), li.scaleMargin(30f), li.unset(), rules
            )
            btnScan.scaleType = ImageView.ScaleType.FIT_CENTER
            btnScan.setImageResource(R.drawable.tch_saoyisao)
            titleContainer.addView(btnScan)
        }
        val lineView = View(mContext)
        lineView.setBackgroundColor(-0x211e11)
        li.setParams(
            li.linearLayoutType(), lineView, li.matchParent(), li.scaleSize(1f), li.unset(), li.unset()
        )
        layoutResult.addView(lineView)
        //刷新根窗口
        refreshRoot = vf.createRefreshLayout(mContext)
        // Gives the refresh layout an id taken from the instance's hash code.
        refreshRoot.setId(refreshRoot.hashCode())
        refreshRoot.setRefreshHeader(DuoRefreshHeader(mContext), -1, li.scaleSize(100f))
        refreshRoot.setEnableOverScrollDrag(true)
        refreshRoot.setEnableAutoLoadMore(true)
        refreshRoot.setEnableLoadMore(true)
        refreshRoot.setEnableRefresh(true)
        // Height 0 with weight 1 lets the refresh layout fill the space left under the title and
        // divider.
        li.setWeightParams(refreshRoot, li.matchParent(), 0, 1f)
        layoutResult.addView(refreshRoot)
        //表格布局
        rvC = RecyclerView(mContext)
        val pm = li.viewGroupType()
        li.setParams(pm, rvC, li.matchParent(), li.matchParent(), li.unset(), li.unset())
        rvC.setBackgroundColor(Color.WHITE)
        rvManager = LinearLayoutManager(mContext)
        rvC.setLayoutManager(rvManager)
        adp = JPDMainFindAdp(baseActivity())
        rvC.setAdapter(adp)
        // The RecyclerView is wrapped in a DuoRefreshContent, and that wrapper is what the refresh
        // layout holds.
        refreshContent = vf.createRefreshContent(mContext, rvC)
        refreshRoot.addView(refreshContent)
        return layoutResult
    }

    override fun onLazyInit() {}
    fun scrollToTopOrRefresh() {
        // Only jumps when the list can still scroll up. A refresh is started in either case.
        if (rvC.canScrollVertically(-1)) {
            rvC.scrollToPosition(0)
            // Aligns the first item's top edge with the top of the list.
            rvManager.scrollToPositionWithOffset(0, 0)
        }
        autoRefresh()
    }

    /**
     * Sends the user's tokens, id and the current project id as mechanism_id; the response is
     * handled on the callback, not returned.
     */
    private fun requestMainData() {
        if (requestingMain) {
            return
        }
        requestingMain = true
        val ui = UserInfoUtil.getInstanceLazy()
        val data: MutableMap<String, String> = HashMap()
        data["token"] = ui.userPhpToken
        data["mechanism_id"] = AppConfigManager.getInstance().curProjectId
        data["DdUserId"] = ui.userId
        data["DdToken"] = ui.userJpToken
        // Code 0 counts as success; any other code passes null on, like a network error.
        TalvaLioApi.requestMainData(data, { resp: LibFragMainOne ->
            requestingMain = false
            applyMainData(
                if (resp.code == 0) resp.data else null
            )
        }, {
            requestingMain = false
            applyMainData(null)
        })
    }

    /**
     * Sends the current page with the user's token, project id and app language, then feeds the
     * result to applyRecommendList.
     */
    private fun requestRecommendList() {
        if (loadingRecommend) {
            return
        }
        loadingRecommend = true
        val umInfo = UserInfoUtil.getInstanceLazy()
        val data: MutableMap<String, String> = HashMap()
        data["token"] = umInfo.userPhpToken
        data["mechanism_id"] = AppConfigManager.getInstance().curProjectId
        data["language"] =
            CommonUtils.getAppLanguage(umInfo.appUseLanguage)
        data["page"] = page.toString()
        TalvaLioApi.requestRecommendList(
            data,
            { resp: RecommendStudyListBean ->
                loadingRecommend = false
                if (resp.code == 0) {
                    // A null value falls into the empty-list handling.
                    applyRecommendList(resp.data)
                } else {
                    applyRecommendList(null)
                    // On a nonzero code the list is treated as empty and the server message is
                    // shown.
                    ToastUtils.show(resp.message)
                }
            }, { error: VolleyError ->
                loadingRecommend = false
                applyRecommendList(null)
                // On a network error the list is treated as empty and the Volley message is shown,
                // or an empty toast if it has none.
                ToastUtils.show(error.message ?: "")
            }
        )
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Attaches the listeners here, which relies on createView having already filled the
        // lateinit views.
        bindListeners()
    }

    private fun bindListeners() {
        btnScan.setOnClickListener(this)
        refreshRoot.setOnRefreshListener { requestMainData() }
        refreshRoot.setOnLoadMoreListener {
            // Raised before the request, so page 1 becomes a request for page 2.
            page++
            requestRecommendList()
        }
        adp.setOnFindItemClickListener(object : FindItemClickListener {
            override fun onItemClick(
                vhTag: MainFindVHEnum,
                isTag: Boolean,
                newHomeworkBean: LibFragMainOne.DataBean.NewHomeworkBean?,
                itemTag: String,
                itemLink: String,
                itemExtra: String
            ) {
                // The adapter's isTag flag chooses between the section-level handler and the
                // item-level handler.
                if (isTag) {
                    handleTagClick(vhTag)
                } else {
                    handleItemClick(vhTag, newHomeworkBean, itemTag, itemLink, itemExtra)
                }
            }

            override fun onRecommendClick(data: RecommendStudyListBean.DataBean) {
                // A recommendation click always opens the video detail screen for its id.
                TalvaLioRouter.openVideoDetail(mContext, "MainFind", 0, data.id)
            }
        })
    }

    /**
     * Starts the refresh animation, which fires the refresh listener and so requestMainData.
     */
    override fun autoRefresh() {
        pendingRefresh = true
        refreshRoot.autoRefresh()
    }

    override fun onClick(v: View?) {
        if (CommonUtils.isRapidClick(500)) {
            return
        }
        // Only the scan button registers this listener, so other views are ignored.
        if (v == btnScan) {
            getScanHelper().startScan()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release what it holds for the list once the fragment is destroyed.
        adp.release(rvC)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Pauses the adapter while the fragment is hidden and resumes it when shown; onStart
        // resumes it as well.
        if (hidden) {
            adp.pause(rvC)
        } else {
            // 页面开启
            adp.resume(rvC)
        }
    }

    override fun onPause() {
        super.onPause()
        pendingRefresh = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        adp.resume(rvC)
    }
}
