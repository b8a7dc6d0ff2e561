/*
 * Shows a pull-to-refresh screen of live broadcasts with a preview slider on top, building its
 * entire view tree in code. On each resume the refresh layout is asked to auto-refresh, and its
 * refresh listener goes to checkLocationAndLoad. That method either requests data at once, locates
 * the user first through MapManager, or asks for location permission with a dialog. On the data
 * manager's callbacks, the slider result always triggers the live-list request, and the live-list
 * result closes the refresh and lets updateContentState pick between the list and the no-data
 * view. The location callbacks, the dialog listener and a 10-second fallback timer share
 * refreshPending, so the fallback only requests data when no other path has done so.
 */
package mcom.jduo.activitys

import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baseapplibrary.cm.models.MainFragLiveDataModel
import com.baseapplibrary.cm.models.MainFragLiveSliderImageModel
import com.baseapplibrary.common.utils.LogUtil
import com.bumptech.glide.Glide
import com.talvalio.TalvaLioRouter
import com.talvalio.live.manager.MainFragLiveDataManager
import com.talvalio.homepage.adapter.FragMainLiveAdapter
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseActivity
import com.valtarex.map.MapManager
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.smartrefresh.DuoRefreshContent
import com.valtarex.views.smartrefresh.DuoRefreshHeader
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valtarex.views.viewd.OptionDialog
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.permission.StoragePermissionHelper
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ScreenUtils
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.ToastUtils
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher

import mcom.jduo.R

@Route(path = "/jduo/OnlineAct")
class OnlineAct : BaseActivity(), View.OnClickListener {

    /**
     * Hosts refreshContent, which wraps rvC; it has only a header, since load-more is switched off
     * when it is built.
     */
    private lateinit var refreshRoot: SmartRefreshLayout

    private lateinit var rvC: RecyclerView
    private lateinit var rvAdp: FragMainLiveAdapter
    private lateinit var refreshContent: DuoRefreshContent
    /**
     * Because this is lateinit, initParams must assign it before bindListeners registers callbacks
     * on it, or the first access throws.
     */
    private lateinit var mainFragLiveDataManager: MainFragLiveDataManager
    //顶部
    private lateinit var btnBack: AppCompatImageView
    private lateinit var btnSearch: AppCompatImageView
    private lateinit var btnMineLive: AppCompatImageView
    /**
     * True while the list is dragging or settling, so the idle state resumes Glide only after a
     * real scroll.
     */
    private var scrolling = false
    /**
     * Set by startRefreshTimer when locating begins, and cleared by every path that calls
     * requestData itself; the timer's delayed request checks it.
     */
    private var refreshPending = false

    /**
     * Builds a vertical header (a status-bar spacer, then an 88-unit bar with back, title, search
     * and mine-live) and below it the refresh layout holding the list. Everything is sized through
     * LayoutUtils scaling.
     */
    override fun createContentView(): View {
        val viewFactory = ViewFactory.getInstance()
        val mLU = LayoutUtils.getInstance()
        // One map of RelativeLayout rules is reused for every button; it is cleared before each
        // one so rules from an earlier button do not carry over.
        val params = HashMap<Int,Int>()

        val rootLayout = viewFactory.createRootLayout(currentActivity())
        //view初始化==================================
        val llTop = LinearLayout(currentActivity())
        llTop.orientation = LinearLayout.VERTICAL
        llTop.setBackgroundColor(ThemeColors.getThemeColor())
        mLU.setParams(mLU.typeLinear(), llTop, mLU.matchParent(), mLU.wrapContent(), mLU.noMargin(), mLU.noMargin())
        rootLayout.addView(llTop)

        val viewBack = View(currentActivity())
        // The spacer is as tall as the status bar, so the themed bar below it starts under the
        // system status area.
        mLU.setParams(mLU.typeLinear(), viewBack, mLU.matchParent(), StatusBarUtils.statusBarHeight, mLU.noMargin(), mLU.noMargin())
        llTop.addView(viewBack)

        val rlTop = RelativeLayout(currentActivity())
        mLU.setParams(mLU.typeLinear(), rlTop, mLU.matchParent(), mLU.scaleSize(88f).toInt(), mLU.noMargin(), mLU.noMargin())
        llTop.addView(rlTop)

        btnBack = AppCompatImageView(currentActivity())
        params[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        params[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE
        params[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE
        mLU.setRelativeParams(btnBack, mLU.scaleWidth(56f), mLU.scaleWidth(56f), mLU.scaleWidth(30f),
            mLU.noMargin(), mLU.noMargin(), mLU.noMargin(), params)
        btnBack.scaleType = ImageView.ScaleType.FIT_CENTER
        btnBack.setImageResource(R.drawable.fanhui_c)
        rlTop.addView(btnBack)
        //标题
        val titleMargin = mLU.scaleWidth(160f)
        // The title fills the whole bar but has 160-unit margins on both sides, so its centred
        // text cannot run under the buttons at either edge.
        val tvTitle = viewFactory.createTextView(currentActivity(), -0xeceadd, mLU.scaleSize(36f), Typeface.BOLD).apply {
            mLU.setParamsWithMargins(mLU.typeMargin(), this, mLU.matchParent(),mLU.matchParent(),titleMargin,mLU.noMargin(), titleMargin,mLU.noMargin())
            text = getString(R.string.app_name_tile)
            gravity = Gravity.CENTER
            rlTop.addView(this)
        }

        btnMineLive = AppCompatImageView(currentActivity())
        params.clear()
        params[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        params[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        params[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
        // Both right-hand buttons use the same rules and differ only in end margin: mine-live sits
        // 30 units from the edge and search 100 units, so search lands left of mine-live.
        mLU.setRelativeParams(btnMineLive, mLU.scaleWidth(48f), mLU.scaleWidth(48f), mLU.noMargin(),
            mLU.noMargin(), mLU.scaleWidth(30f), mLU.noMargin(), params)
        btnMineLive.setImageResource(R.drawable.wode_zhibo)
        btnMineLive.scaleType = ImageView.ScaleType.FIT_CENTER
        rlTop.addView(btnMineLive)
        btnSearch = AppCompatImageView(currentActivity())
        params.clear()
        params[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        params[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        params[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
        mLU.setRelativeParams(btnSearch, mLU.scaleWidth(48f), mLU.scaleWidth(48f), mLU.noMargin(),
            mLU.noMargin(), mLU.scaleWidth(100f), mLU.noMargin(), params)
        btnSearch.setImageResource(R.drawable.sousuo_feedback)
        btnSearch.scaleType = ImageView.ScaleType.FIT_CENTER
        rlTop.addView(btnSearch)
        //列表
        rvC = RecyclerView(currentActivity())
        mLU.setParams(mLU.typeMargin(),rvC,mLU.matchParent(),mLU.matchParent(),mLU.noMargin(),mLU.noMargin())
        rvC.setBackgroundColor(Color.WHITE)
        rvC.layoutManager = LinearLayoutManager(currentActivity())
        rvAdp = FragMainLiveAdapter(currentActivity())
        rvC.adapter = rvAdp


        // Added to rootLayout after llTop, so it fills the space below the header.
        refreshRoot = SmartRefreshLayout(currentActivity()).apply {
            mLU.setParams(mLU.typeLinear(), this, mLU.matchParent(),mLU.matchParent(),mLU.noMargin(),mLU.noMargin())
            setRefreshHeader(DuoRefreshHeader(currentActivity()),ViewGroup.LayoutParams.MATCH_PARENT,mLU.scaleHeight(100f))
            setEnableOverScrollDrag(true)
            setEnableLoadMore(false)
            setEnableRefresh(true)
            rootLayout.addView(this)
        }

        // The no-data image is a 295×295 square scaled by height, with a top margin of 360 scaled
        // units.
        refreshContent = viewFactory.createRefreshContent(currentActivity(),rvC).apply {
            refreshRoot.addView(this)
            setNoDataBackground(Color.WHITE)
            setNoDataTextOne("当前没有直播")
            setNoDataTextOneColor(0xFF9B9BA5.toInt())
            val noDataImgSW = mLU.scaleHeight(295f)
            val noDataImgSH = mLU.scaleHeight(295f)
            val noDataImgTopM = mLU.scaleHeight(360f)
            mLU.setParams(mLU.typeLinear(),this.getNoDataV().iv,noDataImgSW,noDataImgSH,
                mLU.noMargin(),noDataImgTopM)
        }

        // Slider images keep a 320:178 ratio to the screen width; for example, 1080 px wide gives
        // 1080*178/320 = 600.75, truncated to 600.
        val imgHeight = (ScreenUtils.getScreenWidth(currentActivity()) * 178f / 320f).toInt()
        rvAdp.setImageHeight(imgHeight)
        // The list is shown at first, and updateContentState later switches to the no-data view if
        // the loaded data is empty.
        refreshContent.showContent()

        return rootLayout
    }

    /**
     * Returns no layout resource; the view comes from createContentView instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initData() {

    }

    override fun initListener() {
        bindListeners()
    }

    override fun initParams() {
        super.initParams()
        mainFragLiveDataManager = MainFragLiveDataManager()
    }

    /**
     * Runs after every live-list result. If the header was released but never entered Refreshing,
     * the state is forced to Refreshing first so that the following finishRefresh closes it.
     */
    private fun updateContentState() {
        if (refreshRoot.getState() == RefreshState.RefreshReleased)
            refreshRoot.RefreshKernelImpl().setState(RefreshState.Refreshing)
        refreshRoot.finishRefresh()

        val sliderBean = rvAdp.getSliderData()
        val liveList = rvAdp.getLiveData()
        var haveContent = false

        val previewBeans = sliderBean?.preview?.list
        // A non-empty preview list in the slider counts as content on its own.
        if (previewBeans != null && previewBeans.isNotEmpty()) {
            haveContent = true
        }

        if (liveList != null && liveList.isNotEmpty()) {
            // Two or more sections always count as content. A single section counts only if it has
            // items: a type-1 section needs labels, and any other type needs live entries. For
            // example, one type-1 section with an empty labelList and no previews shows the
            // no-data view.
            if (liveList.size > 1) {
                haveContent = true
            } else {
                val beanT = liveList[0]
                val type = beanT.item_type
                val itemList = beanT.liveList
                val labelList = beanT.labelList
                haveContent = haveContent || (if (type == 1) {
                    if (labelList == null || labelList.isEmpty()) {
                        false
                    } else {
                        true
                    }
                } else {
                    !(itemList == null || itemList.isEmpty())
                })
            }
        }
        if (!haveContent) {
            refreshContent.showNoData()
        } else {
            refreshContent.showContent()
            // When content is shown, the list goes back to the top so a refresh starts at the
            // first item.
            rvC.scrollToPosition(0)
        }
    }

    private fun bindListeners() {
        btnBack.setOnClickListener(this)
        btnSearch.setOnClickListener(this)
        btnMineLive.setOnClickListener(this)

        // Both a manual pull and autoRefresh from onResume arrive here.
        refreshRoot.setOnRefreshListener {
            checkLocationAndLoad()
        }

        // Image loading is paused while the list moves and resumed once it stops.
        rvC.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if(scrolling){
                            Glide.with(currentActivity()).resumeRequests()
                        }
                        scrolling = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        scrolling = true
                        Glide.with(currentActivity()).pauseRequests()
                    }
                }
            }
        })

        // The slider request opens the chain: whether it succeeds or fails, the live list is
        // requested next. On failure the slider data is set to null before the toast.
        mainFragLiveDataManager.setSliderDataCallback(object : MainFragLiveDataManager.SliderDataCallback {
            override fun onFail(failMsg: String) {
                mainFragLiveDataManager.requestLiveList()

                rvAdp.setSliderData(null)
                ToastUtils.show(failMsg)
            }

            override fun onSuccess(data: MainFragLiveSliderImageModel.DataBean) {
                mainFragLiveDataManager.requestLiveList()

                rvAdp.setSliderData(data)
            }

        })
        // Both outcomes close the refresh and replace the adapter's live data, with null on
        // failure, and then re-evaluate the content state.
        mainFragLiveDataManager.setLiveListDataCallback(object : MainFragLiveDataManager.LiveListDataCallback {
            override fun onFail(failMsg: String) {
                refreshRoot.finishRefresh()

                rvAdp.setLiveData(null)
                updateContentState()
                ToastUtils.show(failMsg)
            }

            override fun onSuccess(data: List<MainFragLiveDataModel.DataBean>) {
                refreshRoot.finishRefresh()

                rvAdp.setLiveData(data)
                updateContentState()
            }

        })
        rvAdp.setLiveItemClickListener(object : FragMainLiveAdapter.LiveItemClickListener{
            override fun onPreviewClick(preview: MainFragLiveSliderImageModel.DataBean.PreviewBean.ListBean) {
                // Previews always enter the room with type 2.
                LiveRoomLauncher.enterLiveRoom(this@OnlineAct, preview.live_id, 2, preview.cover_url)
            }

            override fun onLiveClick(liveListBean: MainFragLiveDataModel.DataBean.LiveListBean) {
                val statusId = liveListBean.status_id
                Logger.log("log", "OnlineAct onLiveDataClick statusId:$statusId")
                // A status_id of 1 maps to room type 1, and every other status maps to 2.
                val type = if(statusId==1) 1 else 2
                LiveRoomLauncher.enterLiveRoom(this@OnlineAct, liveListBean.live_id, type,
                    liveListBean.cover_url)
            }

            override fun onLabelClick(data: Any, position: Int) {
                // The click data is cast to LabelListBean, so any other type passed here throws
                // ClassCastException.
                val labelBean = data as MainFragLiveDataModel.DataBean.LabelListBean
                TalvaLioRouter.openLiveSearch(this@OnlineAct, "Online", 0,labelBean.label_name,labelBean.label_id)
            }

            override fun onMoreClick( ) {
                TalvaLioRouter.openLiveList(this@OnlineAct,"Online", 0)
            }
        })
    }

    /**
     * Times are in epoch seconds. Locating is due when no time was saved (0 or less) or more than
     * locationUpdateTime seconds have passed; for example, saved 1000, now 1700 and interval 600
     * gives a difference of 700, which is over 600, so it locates again.
     */
    private fun checkLocationAndLoad() {
        val userInfoUtil = UserInfoUtil.getInstanceLazy()
        val nowSaveT: Long = userInfoUtil.saveLiveLocationTime
        val nowT = System.currentTimeMillis() / 1000
        val nowTimeInterval = userInfoUtil.locationUpdateTime
        val dif = nowT - nowSaveT
        val isTimeOut = (nowSaveT <= 0 || dif > nowTimeInterval)
        LogUtil.log(
            "location",
            "saveTime:" + nowSaveT + "  curSysTime:" + nowT + "  differ:" + dif + "   timeInterval:" + nowTimeInterval + "  timeOut" + isTimeOut
        )
        if (isTimeOut) {
            // With permission it locates at once; without it, the dialog lets the user choose
            // between locating and loading without location.
            if (StoragePermissionHelper.hasLocationPermission(this)) {
                loadLiveData()
            } else {
                showLocationDialog()
            }
        } else {
            // Still inside the interval, so data is requested directly with whatever location is
            // stored.
            refreshPending = false
            mainFragLiveDataManager.requestData()
        }

    }

    /**
     * onStart arms the 10-second fallback. Success and failure both save the current time, so
     * refreshes within the interval skip locating, and both clear refreshPending and request data.
     * Failure also turns off live location and empties the stored coordinates.
     */
    private fun loadLiveData() {
        val userInfoUtil = UserInfoUtil.getInstanceLazy()
        MapManager.getInstance().startLocation(currentActivity(), object : MapManager.LocationCallback {
            override fun onSuccess() {
                refreshPending = false
                val nowT = System.currentTimeMillis() / 1000
                userInfoUtil.saveLiveLocationTime = nowT

                mainFragLiveDataManager.requestData()
            }

            override fun onFail() {
                refreshPending = false
                userInfoUtil.setLiveLocation(false)
                userInfoUtil.saveUserLocationLongitude("")
                userInfoUtil.saveUserLocationLatitude("")

                val nowT = System.currentTimeMillis() / 1000
                userInfoUtil.saveLiveLocationTime = nowT

                mainFragLiveDataManager.requestData()
            }

            override fun onStart() {
                startRefreshTimer()
            }
        })
    }

    // Loads the data anyway if locating has not finished within 10 seconds
    private fun startRefreshTimer() {
        refreshPending = true
        // The handler is bound to the main looper, so the delayed request runs on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            if (refreshPending) {
                mainFragLiveDataManager.requestData()
            }
        }, 10000)
    }

    /**
     * Maps the dialog's chosen option text back to an action. Confirm starts locating. Cancel
     * saves the current time, so the dialog is not offered again until the interval passes, and
     * loads without locating.
     */
    private class LiveLocationOptionListener(
        private val confirmText: String,
        private val activity: OnlineAct,
        private val cancelText: String
    ) : OptionDialog.OptionDialogListener {
        override fun onOptionClick(view: View, optionText: String, dialog: OptionDialog) {
            // Options are matched by their display text, so any text other than the two stored
            // strings does nothing.
            if (optionText == confirmText) {
                activity.loadLiveData()
            } else if (optionText == cancelText) {
                val nowT = System.currentTimeMillis() / 1000
                val userInfoUtil = UserInfoUtil.getInstanceLazy()
                userInfoUtil.saveLiveLocationTime = nowT

                activity.refreshPending = false
                activity.mainFragLiveDataManager.requestData()
            }
        }
    }

    /**
     * Builds a two-option dialog with cancel first and confirm second. Outside taps are turned
     * off, so the user has to pick an option to continue the load.
     */
    private fun showLocationDialog() {
        val cancelText = getString(R.string.cancel)
        val confirmText = getString(R.string.live_location2)

        val locationDialog = OptionDialog(currentActivity())
        locationDialog.setBgColor(0x30000000)
        val titleText = getString(R.string.live_location1)
        locationDialog.setTitle(titleText)

        locationDialog.setCancelOutside(false)
        locationDialog.setOptions(
            listOf(cancelText, confirmText),
            listOf(1, 0)
        )
        val listener =
            LiveLocationOptionListener(confirmText, this, cancelText)
        locationDialog.setOnOptionClickListener(listener)
        locationDialog.showDialog()
    }

    override fun onClick(v: View?) {
        // Returns early when CommonUtils.isFastClick(500) reports a repeated click, so a double
        // tap does not open two screens.
        if(CommonUtils.isFastClick(500)) return

        if (v == btnBack){
            finish()
        }else if(v == btnSearch){
            TalvaLioRouter.openLiveSearch(this@OnlineAct, "Online", 0,"",0)
        }else if(v == btnMineLive){
            // Mine-live is opened by its route path through ARouter rather than by a
            // TalvaLioRouter helper.
            ARouter.getInstance().build("/appsub/KMineLiveAct")
                .navigation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner lives in the view holder at adapter position 0. If that row is not laid out,
        // the lookup returns null and nothing is destroyed.
        val holder = rvC.findViewHolderForAdapterPosition(0)
        if(holder!=null&&holder is FragMainLiveAdapter.TopVH){
            holder.getBanner()?.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner is stopped while the screen is paused, and onResume starts it again.
        val holder = rvC.findViewHolderForAdapterPosition(0)
        if(holder!=null&&holder is FragMainLiveAdapter.TopVH){
            holder.getBanner()?.stop()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume triggers a refresh, so returning to this screen reloads the slider and the
        // live list through the location check.
        refreshRoot.autoRefresh()

        val holder = rvC.findViewHolderForAdapterPosition(0)
        if(holder!=null&&holder is FragMainLiveAdapter.TopVH){
            holder.getBanner()?.start()
        }
    }
}
