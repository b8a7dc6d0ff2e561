/*
 * Builds the learning home screen entirely in code. A title bar with a scan button sits above a
 * pull-to-refresh area, which holds either a no-school placeholder or a collapsing header over a
 * two-page ViewPager. The header holds a school bar, a tip, two short lists, a function grid and
 * tabs. A pull, or lazyLoad, runs loadSchools: it fills schoolList, picks currentSchool from the
 * saved id or the first entry, and calls refreshSchoolView. refreshSchoolView fills the header,
 * saves the choice and passes the school id to both pages. Clicks and adapter callbacks open other
 * screens with currentSchool's id, using "" when none is chosen. The tip's dismissal time is
 * stored per user and school, so the tip stays hidden while TimeUtils.isToday matches that time.
 */
package mcom.jduo.fragments

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseFragment
import com.valtarex.model.HomeSchoolListBean
import com.valtarex.net.ApiClient
import com.valtarex.net.ApiHost
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.SharedPrefs
import com.valtarex.utils.ViewFactory
import com.valtarex.views.BaseLinearLayout
import com.valtarex.views.CenteredImageSpan
import com.valtarex.views.smartrefresh.DuoRefreshHeader
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.valtarex.views.x_tablayout.XTabLayout
import com.talvalio.TalvaLioRouter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ScreenUtils
import com.zalrabex.bl.utils.TimeUtils
import com.zalrabex.bl.utils.ToastUtils
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher

import mcom.jduo.R
import mcom.jduo.adp.MainLearnFunctionAdp
import mcom.jduo.adp.MainLearnUnFinishAdp
import mcom.jduo.adp.MainLearnWaitAdp
import mcom.jduo.bean.MainLearnFuncBean

/**
 * Handles its own clicks in onClick. initListeners registers this fragment on each clickable
 * header view, so identity checks there decide the action.
 */
class JPDMainFragmentLearn : BaseFragment(), View.OnClickListener {
    // ── Runtime fields ──

    private val contentFragments: MutableList<MainLearnContentFrag2> = ArrayList()
    /**
     * Cleared and refilled on each load that returns code 0. Its order is also the order of the
     * picker options in showCampusPicker, so a picker index selects the same school here.
     */
    private val schoolList: MutableList<HomeSchoolListBean.DataBean> = ArrayList()
    /**
     * Pixel size of the tip icon. It is set in createContentArea and read for the drawable bounds
     * in showTip, so showTip must not run before the content area is built.
     */
    private var iconSize: Int = 0
    /**
     * Stays null until a load returns at least one school. Readers fall back to "" for its id and
     * name, so routes opened before then receive an empty SchoolId.
     */
    private var currentSchool: HomeSchoolListBean.DataBean? = null
    private var isShown: Boolean = false

    // ── UI fields ──

    private lateinit var rlContentRoot: RelativeLayout
    /**
     * Its refresh listener, set in initListeners, is the only path in this file that runs
     * loadSchools. Both load callbacks call finishRefresh, so the pull ends on success, on an
     * error code and on failure.
     */
    private lateinit var refreshRoot: SmartRefreshLayout
    /**
     * clRoot and rlNoSchool are siblings inside rlContentRoot and both start GONE. Each response
     * with code 0 makes exactly one of them visible: rlNoSchool for no schools, clRoot otherwise.
     */
    private lateinit var clRoot: CoordinatorLayout
    private lateinit var abLayout: AppBarLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private lateinit var llTopRoot: LinearLayout
    private lateinit var rlNoSchool: RelativeLayout

    // Scan
    private lateinit var btnScan: AppCompatImageView
    private lateinit var tvScan: AppCompatTextView

    // School info bar
    private lateinit var llSchoolInfo: LinearLayout
    private lateinit var tvCurCampus: AppCompatTextView
    private lateinit var ivSwitchSchool: AppCompatImageView
    private lateinit var tvStuName: AppCompatTextView

    // Tip
    private lateinit var llTip: LinearLayout
    private lateinit var tvTip: AppCompatTextView
    private lateinit var ivCloseTip: AppCompatImageView
    /**
     * showTip and dismissTip always set this to the opposite visibility of llTip, so the header
     * keeps a gap under the school bar either way. initView hides both until the first showTip.
     */
    private lateinit var vTopSplit: View

    // Wait section
    private lateinit var llWaitClass: LinearLayout
    private lateinit var llWaitTab: LinearLayout
    private lateinit var llWaitMore: LinearLayout
    private lateinit var rvWait: RecyclerView
    /**
     * Receives at most two class entries from refreshSchoolView, or null when the school has none.
     */
    private lateinit var waitAdapter: MainLearnWaitAdp

    // Unfinished section
    private lateinit var llUnFinish: LinearLayout
    private lateinit var llUnFinishTab: LinearLayout
    private lateinit var llUnFinishMore: LinearLayout
    private lateinit var rvUnFinish: RecyclerView
    /**
     * Receives at most two homework entries from refreshSchoolView, or null when the school has
     * none; its clicks open the homework detail route.
     */
    private lateinit var unFinishAdapter: MainLearnUnFinishAdp

    // Function grid
    private lateinit var rvFunction: RecyclerView
    /**
     * Filled by loadItems in initView rather than by the school load. Its item clicks are passed
     * to navigateFunction.
     */
    private lateinit var functionAdapter: MainLearnFunctionAdp

    // Tabs
    private lateinit var tabOptions: XTabLayout
    /**
     * Holds the two MainLearnContentFrag2 pages created in initViewPager; tabOptions is linked to
     * it at the end of that method.
     */
    private lateinit var vpPage: ViewPager

    /**
     * No layout resource is given; the view tree is built in code by buildContentView and returned
     * from onCreateContentView.
     */
    override fun getLayoutId(): Int = 0

    override fun onCreateContentView(): View = buildContentView()

    /**
     * Every call below reads lateinit views that buildContentView assigns, so that must already
     * have run. initViewPager comes first because updateFragmentsSchool indexes the two pages it
     * creates.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initViewPager()
        initListeners()
        functionAdapter.loadItems()
        // Both tip views stay hidden until refreshSchoolView calls showTip, which then shows
        // exactly one of them.
        llTip.visibility = View.GONE
        vTopSplit.visibility = View.GONE
    }

    // ══════════════════════════════════════════════════════════════
    // UI BUILDING
    // ══════════════════════════════════════════════════════════════

    private fun buildContentView(): View {
        val l = LayoutUtils.instance
        val f = ViewFactory.instance

        // One map is shared by every applyConstraints call below and is never cleared, so each
        // call receives all rules added before it. The scan button therefore also carries the
        // title's CENTER_IN_PARENT entry along with its own vertical-centre and right/end rules.
        val rules = HashMap<Int, Int>()

        // Root
        val root = f.createRootLayout(baseActivity())

        // Title bar
        val llTitle = LinearLayout(baseActivity())
        llTitle.orientation = LinearLayout.VERTICAL
        llTitle.setBackgroundColor(ThemeColors.cardColor)
        l.setSizeAndMargins(l.defaultMode(), llTitle, l.matchParent(), l.wrapContent(), l.zero(), l.zero())
        root.addView(llTitle)

        // Status bar placeholder
        val vStatusBar = View(baseActivity())
        // The placeholder's height is StatusBarUtils.dividerHeight, so the title row starts that
        // far below the top of llTitle.
        l.setSizeAndMargins(l.defaultMode(), vStatusBar, l.matchParent(), StatusBarUtils.dividerHeight, l.zero(), l.zero())
        llTitle.addView(vStatusBar)

        val rlTitle = RelativeLayout(baseActivity())
        l.setSizeAndMargins(l.defaultMode(), rlTitle, l.matchParent(), l.sp(88f).toInt(), l.zero(), l.zero())
        llTitle.addView(rlTitle)

        val tvTitle = f.createTextView(baseActivity(), ThemeColors.textPrimary, l.sp(36f), TextUtils.TruncateAt.END)
        rules[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
        // The equal start and end margins keep the centred title text clear of the scan button,
        // which sits at the right edge of the same row.
        l.applyConstraints(tvTitle, l.wrapContent(), l.wrapContent(),
            l.dpX(150f), l.zero(), l.dpX(150f), l.zero(), rules)
        tvTitle.gravity = Gravity.CENTER
        tvTitle.text = baseActivity().getString(R.string.main_learn_title)
        rlTitle.addView(tvTitle)

        // Scan button
        btnScan = AppCompatImageView(baseActivity())
        // These rules place the button at the vertical centre and right/end edge of rlTitle; both
        // RIGHT and END are given so the position holds in either layout direction.
        rules[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        rules[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
        l.applyConstraints(btnScan, l.dpY(44f), l.dpY(44f),
            l.zero(), l.zero(), l.dpX(30f), l.zero(), rules)
        btnScan.scaleType = ImageView.ScaleType.FIT_CENTER
        btnScan.setImageResource(R.drawable.tch_saoyisao)
        rlTitle.addView(btnScan)

        // Divider
        val vDivider = View(baseActivity())
        vDivider.setBackgroundColor(-2170385)
        l.setSizeAndMargins(l.defaultMode(), vDivider, l.matchParent(), l.dpY(1f), l.zero(), l.zero())
        root.addView(vDivider)

        // Content area
        rlContentRoot = RelativeLayout(baseActivity())
        // Holds both the no-school overlay and the coordinator content. It becomes the refresh
        // layout's content at setRefreshContent, so a pull anywhere over either child starts a
        // refresh.
        rlContentRoot.id = rlContentRoot.hashCode()
        rlContentRoot.setBackgroundColor(ThemeColors.pageColor)
        l.setSizeAndMargins(l.rootMode(), rlContentRoot, l.matchParent(), l.matchParent(), l.zero(), l.zero())

        // SmartRefreshLayout wrapping content
        refreshRoot = SmartRefreshLayout(baseActivity())
        refreshRoot.id = refreshRoot.hashCode()
        // Only pull-to-refresh is active: load-more is off, so the refresh listener is the only
        // gesture that reaches loadSchools. Over-scroll drag stays enabled.
        refreshRoot.setRefreshHeader(DuoRefreshHeader(baseActivity()), -1, l.dpY(100f))
        refreshRoot.setEnableRefresh(true)
        refreshRoot.setEnableLoadMore(false)
        refreshRoot.setEnableOverScrollDrag(true)
        l.applyWeightParams(refreshRoot, l.matchParent(), 0, 1f)
        refreshRoot.setRefreshContent(rlContentRoot)
        root.addView(refreshRoot)

        // No-school view (overlay)
        createNoSchoolView(l, f)

        // Content area (inside rlContentRoot)
        createContentArea(l, f)

        // These two lines must follow the create calls, because clRoot and rlNoSchool are lateinit
        // and only assigned inside them. Both stay GONE until loadSchools decides which one to
        // show.
        clRoot.visibility = View.GONE
        rlNoSchool.visibility = View.GONE

        return root
    }

    // ── No-school placeholder ──────────────────────────────────────

    private fun createNoSchoolView(l: LayoutUtils, f: ViewFactory) {
        // Added to rlContentRoot before clRoot, so it is the lower child of that RelativeLayout.
        // Its visibility is driven only by loadSchools.
        rlNoSchool = RelativeLayout(baseActivity())
        l.setSizeAndMargins(l.rootMode(), rlNoSchool, l.matchParent(), l.matchParent(), l.zero(), l.zero())
        rlNoSchool.gravity = Gravity.CENTER_HORIZONTAL

        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(-0x1, -985601))
        rlNoSchool.background = gradient
        rlContentRoot.addView(rlNoSchool)

        // Background image
        val ivBg = AppCompatImageView(baseActivity())
        val screenW = ScreenUtils.getScreenWidth(baseActivity())
        // The height is the screen width times 1.4666667, truncated. For a 1080 px wide screen,
        // (1080 * 1.4666667f).toInt() gives 1584 px.
        l.setSizeAndMargins(l.fillParentMode(), ivBg, screenW, (screenW * 1.4666667f).toInt(), l.zero(), l.zero())
        ivBg.background = ContextCompat.getDrawable(baseActivity(), com.duoduo.model_main.R.drawable.xuexi_bg)
        ivBg.scaleType = ImageView.ScaleType.FIT_END
        rlNoSchool.addView(ivBg)

        // Centered vertical layout
        val llCenter = BaseLinearLayout(baseActivity())
        llCenter.id = llCenter.hashCode()
        l.setSizeAndMargins(l.fillParentMode(), llCenter, l.matchParent(), l.matchParent(), l.zero(), l.zero())
        llCenter.orientation = LinearLayout.VERTICAL
        llCenter.gravity = Gravity.CENTER
        rlNoSchool.addView(llCenter)

        // Tips text
        val tvTips = f.createTextView(baseActivity(), ThemeColors.textPrimary, l.sp(34f), TextUtils.TruncateAt.END)
        tvTips.gravity = Gravity.CENTER
        tvTips.text = baseActivity().getString(R.string.no_join_class_str)
        l.setSizeAndMargins(l.defaultMode(), tvTips, l.matchParent(), l.dpY(46f), l.zero(), l.dpY(58f))
        llCenter.addView(tvTips)

        // Join hint text
        val tvJoinTips = f.createTextView(baseActivity(), ThemeColors.textSecondary, l.sp(28f), TextUtils.TruncateAt.END)
        tvJoinTips.gravity = Gravity.CENTER
        tvJoinTips.text = baseActivity().getString(R.string.join_class_tips)
        l.setSizeAndMargins(l.defaultMode(), tvJoinTips, l.matchParent(), l.wrapContent(), l.zero(), l.dpY(20f))
        llCenter.addView(tvJoinTips)

        // Button row
        val btnRow = BaseLinearLayout(baseActivity())
        btnRow.orientation = LinearLayout.HORIZONTAL
        btnRow.gravity = Gravity.CENTER
        l.setSizeAndMargins(l.defaultMode(), btnRow, l.matchParent(), l.wrapContent(), l.zero(), l.dpY(40f))
        llCenter.addView(btnRow)

        // Scan button
        tvScan = f.createTextView(baseActivity(), -10192676, l.sp(34f), TextUtils.TruncateAt.END)
        // tvScan shares the scan branch of onClick with btnScan, so a user without a school can
        // start scanning from the placeholder.
        tvScan.id = tvScan.hashCode()
        tvScan.text = baseActivity().getString(R.string.base_scan_str)
        l.applyPaddedParams(l.defaultMode(), tvScan,
            l.wrapContent(), l.wrapContent(), l.zero(), l.zero(), l.dpX(13f), l.zero())
        btnRow.addView(tvScan)

        // Enter code button
        val tvEnterCode = f.createTextView(baseActivity(), -14671840, l.sp(34f), TextUtils.TruncateAt.END)
        // The label joins two string resources with a single space, so the order of the words
        // follows the two resources, not a single translated phrase.
        tvEnterCode.text = baseActivity().getString(R.string.base_campus_code_str) +
            " " + baseActivity().getString(R.string.base_start_study_str)
        l.setSizeAndMargins(l.defaultMode(), tvEnterCode, l.wrapContent(), l.wrapContent(), l.zero(), l.zero())
        btnRow.addView(tvEnterCode)
    }

    // ── Main content (AppBar + CoordinatorLayout) ──────────────────

    private fun createContentArea(l: LayoutUtils, f: ViewFactory) {
        // iconSize is set here, before any school load can call showTip, because the tip icon's
        // bounds read it.
        iconSize = l.dpY(28f)

        // CoordinatorLayout root
        clRoot = CoordinatorLayout(baseActivity())
        clRoot.id = clRoot.hashCode()
        l.setSizeAndMargins(l.rootMode(), clRoot, l.matchParent(), l.matchParent(), l.zero(), l.zero())
        clRoot.setBackgroundColor(-460291)
        clRoot.isNestedScrollingEnabled = true
        rlContentRoot.addView(clRoot)

        // ── AppBarLayout ──
        abLayout = AppBarLayout(baseActivity())
        abLayout.id = abLayout.hashCode()
        abLayout.layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT)
        // The coordinator, the header column, the split, the tabs and the pager all share one
        // background colour. With elevation and translationZ at zero, the app bar draws no shadow
        // edge against them.
        abLayout.elevation = 0f
        abLayout.translationZ = 0f
        clRoot.addView(abLayout)

        // CollapsingToolbarLayout
        collapsingToolbar = CollapsingToolbarLayout(baseActivity())
        val collapsingParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT,
            AppBarLayout.LayoutParams.WRAP_CONTENT)
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the header scroll away with the pager's scroll. No
        // minimum height is set, so it can leave completely. tabOptions is added to the app bar
        // later with no scroll flags, so it remains pinned at the top.
        collapsingParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        collapsingToolbar.layoutParams = collapsingParams
        // Title drawing is off, so the collapsing layout only hosts llTopRoot.
        collapsingToolbar.isTitleEnabled = false
        abLayout.addView(collapsingToolbar)

        llTopRoot = LinearLayout(baseActivity())
        // The create calls below each append a child here, so their call order sets the on-screen
        // order: school bar, tip, split, wait section, unfinished section, then function grid.
        llTopRoot.orientation = LinearLayout.VERTICAL
        llTopRoot.gravity = Gravity.CENTER_HORIZONTAL
        val topParams = CollapsingToolbarLayout.LayoutParams(
            CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
            CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT)
        llTopRoot.layoutParams = topParams
        llTopRoot.setBackgroundColor(-460291)
        collapsingToolbar.addView(llTopRoot)

        // ── School info bar ──
        llSchoolInfo = LinearLayout(baseActivity())
        // The whole bar is one click target, registered in initListeners, that opens the campus
        // picker.
        llSchoolInfo.orientation = LinearLayout.HORIZONTAL
        llSchoolInfo.gravity = Gravity.CENTER_VERTICAL
        l.applyPaddedParams(l.defaultMode(), llSchoolInfo,
            l.matchParent(), l.dpY(110f), l.zero(), l.zero(), l.zero(), l.zero())
        llSchoolInfo.setBackgroundColor(Color.WHITE)
        llTopRoot.addView(llSchoolInfo)

        // Location icon
        val ivLocation = AppCompatImageView(baseActivity())
        l.applyPaddedParams(l.defaultMode(), ivLocation,
            l.dpY(30f), l.dpY(30f), l.dpX(30f), l.zero(), l.dpX(10f), l.zero())
        ivLocation.setImageResource(R.drawable.dingwei_hei)
        ivLocation.scaleType = ImageView.ScaleType.FIT_CENTER
        llSchoolInfo.addView(ivLocation)

        // Campus name text
        tvCurCampus = f.createTextView(baseActivity(), -15526621, l.sp(30f), TextUtils.TruncateAt.END)
        // The campus name wraps its text width and is cut with an ellipsis at the end. The arrow
        // sits directly after it, whatever the name's length.
        val campusParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
        tvCurCampus.layoutParams = campusParams
        tvCurCampus.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        tvCurCampus.setPadding(0, 0, 0, 0)
        tvCurCampus.setPaddingRelative(0, 0, 0, 0)
        tvCurCampus.includeFontPadding = false
        llSchoolInfo.addView(tvCurCampus)

        // Switch campus arrow
        ivSwitchSchool = AppCompatImageView(baseActivity())
        l.applyPaddedParams(l.defaultMode(), ivSwitchSchool,
            l.dpY(20f), l.dpY(20f), l.dpX(7f), l.zero(), l.dpX(5f), l.zero())
        ivSwitchSchool.setImageResource(R.drawable.tch_sanjiao)
        ivSwitchSchool.scaleType = ImageView.ScaleType.FIT_CENTER
        llSchoolInfo.addView(ivSwitchSchool)

        // Student name
        tvStuName = f.createTextView(baseActivity(), -13420718, l.sp(28f), null)
        // Zero width with weight 1 gives the student name all the width left after the icon, the
        // campus name and the arrow. The text starts empty and is set in onResume from
        // UserInfoUtil, not from the school data.
        l.applyWeightMarginParams(tvStuName, 0, l.matchParent(),
            l.zero(), l.zero(), l.dpX(30f), l.zero(), 1f)
        tvStuName.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        llSchoolInfo.addView(tvStuName)
        tvStuName.text = ""

        // ── Tip bar ──
        llTip = LinearLayout(baseActivity())
        llTip.orientation = LinearLayout.HORIZONTAL
        llTip.gravity = Gravity.CENTER_VERTICAL
        l.applyPaddedParams(l.defaultMode(), llTip,
            l.matchParent(), l.wrapContent(), l.zero(), l.zero(), l.zero(), l.zero())
        llTip.setBackgroundColor(-1826)
        // Padding is applied in both absolute and relative forms with the same values; the
        // relative call runs last, so its start and end values are the ones kept.
        llTip.setPadding(l.dpX(30f), l.dpY(19f), l.dpX(20f), l.dpY(19f))
        llTip.setPaddingRelative(l.dpX(30f), l.dpY(19f), l.dpX(20f), l.dpY(19f))
        llTopRoot.addView(llTip)

        tvTip = f.createStyledTextView(baseActivity(), -3174640, l.sp(28f))
        // Weight 1 lets the tip text take every width the close icon leaves, so long tips wrap
        // instead of pushing the icon out.
        l.applyWeightParams(tvTip, 0, l.wrapContent(), 1f)
        tvTip.gravity = Gravity.START
        llTip.addView(tvTip)

        // Close tip
        val pad = l.dpX(10f)
        // Padding of pad on each side shrinks the drawn icon inside its square, while the whole
        // square still receives the click that calls dismissTip.
        ivCloseTip = AppCompatImageView(baseActivity())
        ivCloseTip.scaleType = ImageView.ScaleType.FIT_CENTER
        l.setSizeAndMargins(l.defaultMode(), ivCloseTip, l.dpY(40f), l.dpY(40f), l.zero(), l.zero())
        ivCloseTip.setImageResource(R.drawable.close_tip)
        ivCloseTip.setPadding(pad, pad, pad, pad)
        ivCloseTip.setPaddingRelative(pad, pad, pad, pad)
        llTip.addView(ivCloseTip)

        // Top split (visible when tip hidden)
        vTopSplit = View(baseActivity())
        l.applyPaddedParams(l.defaultMode(), vTopSplit,
            l.matchParent(), l.dpY(20f), l.zero(), l.zero(), l.zero(), l.zero())
        vTopSplit.setBackgroundColor(-460291)
        llTopRoot.addView(vTopSplit)

        // ── Wait class section ──
        createWaitSection(l)

        // ── Unfinished section ──
        createUnFinishSection(l)

        // ── Function grid ──
        createFunctionSection(l)

        // ── XTabLayout ──
        tabOptions = XTabLayout(baseActivity())
        tabOptions.id = tabOptions.hashCode()
        val tabParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT, l.dpY(80f))
        // Margins are set both through setMargins and as start/end, so the tabs keep equal insets
        // in either layout direction.
        tabParams.setMargins(l.dpX(30f), 0, l.dpX(30f), 0)
        tabParams.marginStart = l.dpX(30f)
        tabParams.marginEnd = l.dpX(30f)
        tabOptions.layoutParams = tabParams
        tabOptions.setTabMode(TabLayout.MODE_SCROLLABLE)
        tabOptions.setBackgroundColor(-460291)
        tabOptions.isHorizontalScrollBarEnabled = false
        tabOptions.setSelectedTabIndicatorColor(-1554114)
        tabOptions.setSelectedTabIndicatorHeight(l.dpY(6f))
        // The first colour is for unselected tab text and the second for selected; the selected
        // one equals the indicator colour set above.
        tabOptions.setTabTextColors(-15526621, -1554114)
        tabOptions.setTabTextSize(l.sp(30f))
        tabOptions.setTabSelectedTextSize(l.sp(30f))
        tabOptions.setTabPaddingStart(0)
        tabOptions.setTabPaddingEnd(0)
        tabOptions.setTabTextSelectedBold(true)
        tabOptions.setTabDividerWidthWidthText(false)
        tabOptions.setRequestedTabMinWidth(l.dpX(66f))
        tabOptions.setDividerWidth(l.dpX(45f))
        tabOptions.setDividerHeight(l.dpY(40f))
        tabOptions.setDividerColor(0)
        abLayout.addView(tabOptions)

        // ── ViewPager ──
        val vpParams = CoordinatorLayout.LayoutParams(-1, -1)
        // ScrollingViewBehavior positions the pager below the app bar and passes its nested
        // scrolls on, which is what lets the header collapse. No anchor: an anchor to the app bar
        // would move the pager back on every pre-draw, redrawing without end.
        vpParams.behavior = AppBarLayout.ScrollingViewBehavior()
        // The pager is the only coordinator child with a scrolling behaviour, so its nested
        // scrolls are what drive the app bar's collapse.
        vpPage = ViewPager(baseActivity())
        // FragmentPagerAdapter tags its fragments with the container's view id, so the pager needs
        // a non-zero id before the adapter adds pages. The other hashCode ids serve the same
        // purpose.
        vpPage.id = vpPage.hashCode()
        vpPage.layoutParams = vpParams
        vpPage.setBackgroundColor(-460291)
        // With only two pages, a limit of 1 keeps the page that is not shown attached too, so
        // switching tabs does not rebuild its view.
        vpPage.offscreenPageLimit = 1
        clRoot.addView(vpPage)
    }

    /**
     * Builds a white card with a title row, a more link (llWaitMore) and a list that never
     * scrolls. createUnFinishSection repeats the same structure for homework, with its own title
     * colour and string.
     */
    private fun createWaitSection(l: LayoutUtils) {
        val pad = l.dpX(30f)

        // Wrapper
        llWaitClass = LinearLayout(baseActivity())
        llWaitClass.orientation = LinearLayout.VERTICAL
        llWaitClass.gravity = Gravity.START
        l.applyPaddedParams(l.defaultMode(), llWaitClass,
            l.matchParent(), l.wrapContent(), l.zero(), l.zero(), l.zero(), l.dpY(20f))
        llWaitClass.setBackgroundColor(-1)
        llTopRoot.addView(llWaitClass)

        // Tab row
        llWaitTab = LinearLayout(baseActivity())
        llWaitTab.orientation = LinearLayout.HORIZONTAL
        llWaitTab.gravity = Gravity.CENTER_VERTICAL
        l.applyPaddedParams(l.defaultMode(), llWaitTab,
            l.matchParent(), l.wrapContent(), pad, l.dpY(30f), pad, l.dpY(14f))
        llWaitClass.addView(llWaitTab)

        val tvTitle = AppCompatTextView(baseActivity())
        tvTitle.setTextColor(-95195)
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, l.sp(34f))
        l.applyWeightParams(tvTitle, 0, l.matchParent(), 1f)
        tvTitle.gravity = Gravity.CENTER_VERTICAL
        tvTitle.text = baseActivity().getString(R.string.main_learn_wait)
        llWaitTab.addView(tvTitle)

        llWaitMore = LinearLayout(baseActivity())
        llWaitMore.orientation = LinearLayout.HORIZONTAL
        llWaitMore.gravity = Gravity.CENTER_VERTICAL
        l.applyPaddedParams(l.defaultMode(), llWaitMore,
            l.wrapContent(), l.matchParent(), l.zero(), l.zero(), l.zero(), l.zero())
        llWaitTab.addView(llWaitMore)

        val tvMore = AppCompatTextView(baseActivity())
        tvMore.setTextColor(-8485725)
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, l.sp(28f))
        l.setSizeAndMargins(l.defaultMode(), tvMore, l.wrapContent(), l.matchParent(), l.zero(), l.zero())
        tvMore.gravity = Gravity.CENTER_VERTICAL
        tvMore.text = baseActivity().getString(R.string.main_learn_more)
        llWaitMore.addView(tvMore)

        val ivMore = AppCompatImageView(baseActivity())
        ivMore.scaleType = ImageView.ScaleType.FIT_CENTER
        ivMore.setImageResource(R.drawable.more_learn)
        l.setSizeAndMargins(l.defaultMode(), ivMore, l.dpX(20f), l.dpX(20f), l.dpX(3f), l.zero())
        llWaitMore.addView(ivMore)

        // RecyclerView
        rvWait = RecyclerView(baseActivity())
        l.applyPaddedParams(l.defaultMode(), rvWait,
            l.matchParent(), l.wrapContent(), pad, l.zero(), pad, l.dpY(24f))
        llWaitClass.addView(rvWait)
        // Scrolling is disabled in both directions, so the list lays out every row inside the
        // header and the outer coordinator handles all scrolling. refreshSchoolView caps the rows
        // at two.
        rvWait.layoutManager = object : LinearLayoutManager(baseActivity(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        waitAdapter = MainLearnWaitAdp(baseActivity())
        rvWait.adapter = waitAdapter
    }

    /**
     * Same layout as the wait section, but fed with homework entries. Its more link goes to the
     * homework list route in onClick.
     */
    private fun createUnFinishSection(l: LayoutUtils) {
        val pad = l.dpX(30f)

        llUnFinish = LinearLayout(baseActivity())
        llUnFinish.orientation = LinearLayout.VERTICAL
        llUnFinish.gravity = Gravity.START
        l.applyPaddedParams(l.defaultMode(), llUnFinish,
            l.matchParent(), l.wrapContent(), l.zero(), l.zero(), l.zero(), l.dpY(20f))
        llUnFinish.setBackgroundColor(-1)
        llTopRoot.addView(llUnFinish)

        // Tab row
        llUnFinishTab = LinearLayout(baseActivity())
        llUnFinishTab.orientation = LinearLayout.HORIZONTAL
        llUnFinishTab.gravity = Gravity.CENTER_VERTICAL
        l.applyPaddedParams(l.defaultMode(), llUnFinishTab,
            l.matchParent(), l.wrapContent(), pad, l.dpY(30f), pad, l.dpY(14f))
        llUnFinish.addView(llUnFinishTab)

        val tvTitle = AppCompatTextView(baseActivity())
        tvTitle.setTextColor(-9998863)
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, l.sp(34f))
        l.applyWeightParams(tvTitle, 0, l.matchParent(), 1f)
        tvTitle.gravity = Gravity.CENTER_VERTICAL
        tvTitle.text = baseActivity().getString(R.string.main_learn_hw)
        llUnFinishTab.addView(tvTitle)

        llUnFinishMore = LinearLayout(baseActivity())
        llUnFinishMore.orientation = LinearLayout.HORIZONTAL
        llUnFinishMore.gravity = Gravity.CENTER_VERTICAL
        l.applyPaddedParams(l.defaultMode(), llUnFinishMore,
            l.wrapContent(), l.matchParent(), l.zero(), l.zero(), l.zero(), l.zero())
        llUnFinishTab.addView(llUnFinishMore)

        val tvMore = AppCompatTextView(baseActivity())
        tvMore.setTextColor(-8485725)
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, l.sp(28f))
        l.setSizeAndMargins(l.defaultMode(), tvMore, l.wrapContent(), l.matchParent(), l.zero(), l.zero())
        tvMore.gravity = Gravity.CENTER_VERTICAL
        tvMore.text = baseActivity().getString(R.string.main_learn_more)
        llUnFinishMore.addView(tvMore)

        val ivMore = AppCompatImageView(baseActivity())
        ivMore.scaleType = ImageView.ScaleType.FIT_CENTER
        ivMore.setImageResource(R.drawable.more_learn)
        l.setSizeAndMargins(l.defaultMode(), ivMore, l.dpX(20f), l.dpX(20f), l.dpX(3f), l.zero())
        llUnFinishMore.addView(ivMore)

        // RecyclerView
        rvUnFinish = RecyclerView(baseActivity())
        l.applyPaddedParams(l.defaultMode(), rvUnFinish,
            l.matchParent(), l.wrapContent(), pad, l.zero(), pad, l.dpY(24f))
        llUnFinish.addView(rvUnFinish)
        // Like the wait list, it never scrolls by itself, so its height follows its at most two
        // rows.
        rvUnFinish.layoutManager = object : LinearLayoutManager(baseActivity(), LinearLayoutManager.VERTICAL, false) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        unFinishAdapter = MainLearnUnFinishAdp(baseActivity())
        rvUnFinish.adapter = unFinishAdapter
    }

    private fun createFunctionSection(l: LayoutUtils) {
        val wrapper = LinearLayout(baseActivity())
        wrapper.orientation = LinearLayout.VERTICAL
        wrapper.gravity = Gravity.CENTER_HORIZONTAL
        l.applyPaddedParams(l.defaultMode(), wrapper,
            l.matchParent(), l.wrapContent(), l.zero(), l.zero(), l.zero(), l.dpY(30f))
        wrapper.setBackgroundColor(Color.WHITE)
        llTopRoot.addView(wrapper)

        // Holds the function items; their clicks go through functionAdapter's listener to
        // navigateFunction.
        rvFunction = RecyclerView(baseActivity())
        l.applyPaddedParams(l.defaultMode(), rvFunction,
            l.matchParent(), l.wrapContent(), l.dpX(25f), l.dpY(20f), l.dpX(25f), l.dpY(10f))
        rvFunction.setBackgroundColor(Color.WHITE)
        wrapper.addView(rvFunction)

        // Five columns with scrolling off, so the rows stack to fit however many items the adapter
        // loads, and the grid's height grows with them.
        rvFunction.layoutManager = object : GridLayoutManager(baseActivity(), 5) {
            override fun canScrollVertically() = false
            override fun canScrollHorizontally() = false
        }
        functionAdapter = MainLearnFunctionAdp(baseActivity())
        rvFunction.adapter = functionAdapter
    }

    // ══════════════════════════════════════════════════════════════
    // DATA LOADING
    // ══════════════════════════════════════════════════════════════

    private fun loadSchools() {
        // The request is keyed only by the current user id; school selection happens on the client
        // after the response arrives.
        val userInfo = UserInfoUtil.instanceLazy
        val params = HashMap<String, String>()
        params["UserId"] = userInfo.userId

        // Only a result with code 0 changes schoolList or the visible views. Any other code, or a
        // failure callback, only ends the pull and shows the message.
        ApiClient.requestSchoolList(params, { result ->
            refreshRoot.finishRefresh()
            if (result.code == 0) {
                // The list is cleared before the empty check, so an empty or null response also
                // empties the list the picker reads.
                if (!schoolList.isEmpty()) {
                    schoolList.clear()
                }
                val data = result.data
                // Null and empty data both switch to the no-school placeholder and hide the
                // coordinator content.
                if (data == null || data.isEmpty()) {
                    rlNoSchool.visibility = View.VISIBLE
                    clRoot.visibility = View.GONE
                } else {
                    rlNoSchool.visibility = View.GONE
                    clRoot.visibility = View.VISIBLE
                    schoolList.addAll(data)

                    // Selection order: the saved learnSelectSchoolId wins if it is still in the
                    // list, otherwise the first school. Example: saved "B" with list [A, B] picks
                    // B; saved "C", or an empty saved id, picks A.
                    currentSchool = null
                    val savedSchoolId = userInfo.learnSelectSchoolId
                    if (savedSchoolId.isNotEmpty()) {
                        for (item in schoolList) {
                            if (item.schoolId == savedSchoolId) {
                                currentSchool = item
                                break
                            }
                        }
                        if (currentSchool == null) {
                            currentSchool = schoolList[0]
                        }
                    } else {
                        currentSchool = schoolList[0]
                    }
                    // refreshSchoolView writes the picked id back as learnSelectSchoolId, so the
                    // next load keeps the same school while it is still returned.
                    refreshSchoolView()
                }
            } else {
                // A non-zero code leaves schoolList, currentSchool and both content views as they
                // were; only the message is shown.
                ToastUtils.show(result.message)
            }
        },
        { _, message ->
            refreshRoot.finishRefresh()
            // The failure callback ignores its first argument and shows only the message text.
            ToastUtils.show(message)
        })
    }

    /**
     * Applies currentSchool to the header and to both pages, and does nothing when no school is
     * selected. It is called from loadSchools and from the campus picker's callback.
     */
    private fun refreshSchoolView() {
        val school = currentSchool ?: return

        UserInfoUtil.instanceLazy.learnSelectSchoolId = school.schoolId
        tvCurCampus.text = school.schoolName

        // Tip
        val xuFeiTitle = school.xuFeiTitle
        // The tip shows only when xuFeiTitle is non-empty and the stored dismissal time is 0 or
        // not today. Example: nothing stored shows it; a dismissal earlier today hides it; one
        // from yesterday shows it again.
        var tip = ""
        if (!TextUtils.isEmpty(xuFeiTitle)) {
            val lastTipTime = getTipLastShown(school.schoolId)
            if (lastTipTime <= 0 || !TimeUtils.isToday(lastTipTime)) {
                tip = xuFeiTitle
            }
        }
        showTip(tip)

        // Wait classes
        var classTimeTableList = school.classTimeTableList
        // A null or empty list hides the whole wait card and clears the adapter with null.
        if (classTimeTableList == null || classTimeTableList.isEmpty()) {
            llWaitClass.visibility = View.GONE
            waitAdapter.setData(null)
        } else {
            llWaitClass.visibility = View.VISIBLE
            // Only the first two classes are shown. For five entries, subList(0, 2) passes items 0
            // and 1 as a view backed by the school's own list, not a copy.
            if (classTimeTableList.size > 2) {
                classTimeTableList = classTimeTableList.subList(0, 2)
            }
            waitAdapter.setData(classTimeTableList)
        }

        // Homework
        var homeWorkList = school.homeWorkList
        // Same rule as the classes: no homework hides the card, and more than two entries are cut
        // to the first two.
        if (homeWorkList == null || homeWorkList.isEmpty()) {
            llUnFinish.visibility = View.GONE
            unFinishAdapter.setData(null)
        } else {
            llUnFinish.visibility = View.VISIBLE
            if (homeWorkList.size > 2) {
                homeWorkList = homeWorkList.subList(0, 2)
            }
            unFinishAdapter.setData(homeWorkList)
        }

        // Update sub-fragments
        updateFragmentsSchool()
    }

    /**
     * Indexes 0 and 1 must exist, so initViewPager has to have run first; index 0 is the Doc page
     * and index 1 the Record page. With no school selected, both pages receive "".
     */
    private fun updateFragmentsSchool() {
        val schoolId = currentSchool?.schoolId ?: ""
        contentFragments[0].setSchoolId(schoolId)
        contentFragments[1].setSchoolId(schoolId)
    }

    // ══════════════════════════════════════════════════════════════
    // SETUP
    // ══════════════════════════════════════════════════════════════

    private fun initViewPager() {
        // Clearing first keeps the list at exactly two entries if this runs again. getCount and
        // the fixed indexes in updateFragmentsSchool rely on that.
        if (contentFragments.isNotEmpty()) {
            contentFragments.clear()
        }
        val docTitle = baseActivity().getString(R.string.main_learn_tab1)
        val recordTitle = baseActivity().getString(R.string.main_learn_tab2)
        val titles = listOf(docTitle, recordTitle)

        // Doc fragment
        val docFrag = MainLearnContentFrag2()
        val docArgs = Bundle()
        // Both tabs use the same fragment class; the FragType argument ("Doc" or "Record") is the
        // only thing that tells them apart.
        docArgs.putString("FragType", "Doc")
        docFrag.arguments = docArgs
        contentFragments.add(docFrag)

        // Record fragment
        val recordFrag = MainLearnContentFrag2()
        val recordArgs = Bundle()
        recordArgs.putString("FragType", "Record")
        recordFrag.arguments = recordArgs
        contentFragments.add(recordFrag)

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT caps the page that is not shown at STARTED, so
        // only the visible page reaches onResume. getItem hands out the instances kept in
        // contentFragments, the same objects that later receive setSchoolId.
        vpPage.adapter = object : FragmentPagerAdapter(childFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getPageTitle(position: Int): CharSequence = titles[position]
            override fun getItem(position: Int): Fragment = contentFragments[position]
            override fun getCount(): Int = contentFragments.size
        }
        // titles[position] pairs with contentFragments[position], so the two lists must stay in
        // the same order for each tab label to match its page.
        tabOptions.setupWithViewPager(vpPage)
    }

    /**
     * Registers this fragment for all header clicks, wires the three adapters' item listeners, and
     * connects the pull gesture to loadSchools. It must run after buildContentView has assigned
     * every view it touches.
     */
    private fun initListeners() {
        btnScan.setOnClickListener(this)
        tvScan.setOnClickListener(this)
        llSchoolInfo.setOnClickListener(this)
        ivCloseTip.setOnClickListener(this)
        llWaitMore.setOnClickListener(this)
        llUnFinishMore.setOnClickListener(this)

        vpPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        waitAdapter.setItemListener(object : MainLearnWaitAdp.WaitItemListener {
            override fun onItemClick(itemData: HomeSchoolListBean.ClassTimeTableBean) {
                val isLive = itemData.isLive
                val liveStatus = itemData.liveStatus
                // Only items with isLive == 1 react. liveStatus 1 opens the live room; any other
                // status goes through TalvaLioRouter. Items with other isLive values do nothing.
                if (isLive == 1) {
                    if (liveStatus == 1) {
                        val liveIdStr = itemData.liveId
                        // The string liveId is converted with CommonUtils.parseIntOrZero before
                        // the live room is entered with it.
                        val liveId = CommonUtils.parseIntOrZero(liveIdStr)
                        LiveRoomLauncher.enterLiveRoom(baseActivity(), liveId, 1, "")
                    } else {
                        TalvaLioRouter.navigate(baseActivity(), "MainLearn", 0)
                    }
                }
            }
        })

        unFinishAdapter.setItemListener(object : MainLearnUnFinishAdp.UnFinishItemListener {
            override fun onItemClick(itemData: HomeSchoolListBean.HomeWorkBean) {
                val homeWorkId = itemData.homeWorkId
                val classId = itemData.classId
                // Opens homework details with the class and homework ids as string extras; this
                // route receives no school id.
                ARouter.getInstance().build("/homework/HomeworkDetailsAct")
                    .withString("ClassId", classId)
                    .withString("HomeWorkId", homeWorkId)
                    .navigation()
            }
        })

        functionAdapter.setItemListener(object : MainLearnFunctionAdp.FunctionItemListener {
            override fun onItemClick(itemData: MainLearnFuncBean) {
                navigateFunction(itemData)
            }
        })

        // Each pull, and each autoRefresh started in lazyLoad, reloads the full school list and
        // redoes the school selection.
        refreshRoot.setOnRefreshListener { loadSchools() }
    }

    // ══════════════════════════════════════════════════════════════
    // EVENTS
    // ══════════════════════════════════════════════════════════════

    override fun onClick(v: View) {
        // Clicks are dropped whenever CommonUtils.isRapidClick(500) returns true, before any
        // branch below runs.
        if (CommonUtils.isRapidClick(500)) return

        // Views are matched by identity with ===, so only the exact instances registered in
        // initListeners reach a branch.
        if (v === btnScan || v === tvScan) {
            getScanner().startScan()
        } else if (v === llSchoolInfo) {
            showCampusPicker()
        } else if (v === ivCloseTip) {
            dismissTip()
        } else if (v === llWaitMore) {
            // Both more links send "" when no school is selected. The wait link also sends
            // ShowFragNum 1, which the study-schedule grid item leaves out for the same route.
            ARouter.getInstance().build("/jduo/MainStu")
                .withString("SchoolId", currentSchool?.schoolId ?: "")
                .withInt("ShowFragNum", 1)
                .navigation()
        } else if (v === llUnFinishMore) {
            ARouter.getInstance().build("/mine/MineHwAct")
                .withString("SchoolId", currentSchool?.schoolId ?: "")
                .navigation()
        }
    }

    override fun onPause() {
        super.onPause()
        isShown = false
    }

    override fun onResume() {
        super.onResume()
        // The name is read again on every resume, so a change made on another screen shows up when
        // the user comes back.
        tvStuName.text = UserInfoUtil.instanceLazy.userName
    }

    // ══════════════════════════════════════════════════════════════
    // HELPERS
    // ══════════════════════════════════════════════════════════════

    private fun navigateFunction(bean: MainLearnFuncBean) {
        // funcType values not listed here fall through the when and do nothing.
        when (bean.funcType) {
            "Func_Homework" -> {
                // Same route and extra as the unfinished-homework more link in onClick.
                ARouter.getInstance().build("/mine/MineHwAct")
                    .withString("SchoolId", currentSchool?.schoolId ?: "")
                    .navigation()
            }
            "Func_Star" -> {
                // Passes both the school id and the school name, each "" when no school is
                // selected.
                ARouter.getInstance().build("/jduo/StarsStatisticsDetailAct")
                    .withString("SchoolId", currentSchool?.schoolId ?: "")
                    .withString("ShowName", currentSchool?.schoolName ?: "")
                    .navigation()
            }
            "Func_Clbum" -> {
                ARouter.getInstance().build("/jduo/MineClassAct")
                    .withString("SchoolId", currentSchool?.schoolId ?: "")
                    .navigation()
            }
            "Func_StudySchedule" -> {
                ARouter.getInstance().build("/jduo/MainStu")
                    .withString("SchoolId", currentSchool?.schoolId ?: "")
                    .navigation()
            }
            "Func_ClassroomAlbum" -> {
                ARouter.getInstance().build("/jduo/ClassroomAlbumAct")
                    .withString("SchoolId", currentSchool?.schoolId ?: "")
                    .navigation()
            }
            "Func_Coupon" -> {
                val userInfo = UserInfoUtil.instanceLazy
                val schoolId = currentSchool?.schoolId ?: ""
                val studentAccountId = currentSchool?.schoolStudentId ?: ""
                val base = ApiHost.url(true)
                // The coupon URL starts from ApiHost.url(true) and carries the user id, the school
                // id and the school's student account id. Missing school values become empty query
                // values.
                val url = "$base/kaquan?userId=${userInfo.userId}&schoolId=${schoolId}&StudentAccountId=${studentAccountId}"
                ARouter.getInstance().build("/appsub/MatchWebCommonAct")
                    .withString("mName", baseActivity().getString(R.string.mine_coupon_m))
                    .withString("actionUrl", url)
                    .navigation()
            }
            "Func_Match" -> {
                val userInfo = UserInfoUtil.instanceLazy
                val base = ApiHost.url(true)
                // The game URL carries the user id and userJpToken as query parameters and does
                // not depend on the selected school.
                val url = "$base/Royal/game?UserId=${userInfo.userId}&token=${userInfo.userJpToken}"
                ARouter.getInstance().build("/appsub/MatchWebCommonAct")
                    .withString("mName", baseActivity().getString(R.string.learn_func_match))
                    .withString("actionUrl", url)
                    .navigation()
            }
            "Func_InternetCourse" -> {
                ARouter.getInstance().build("/jduo/OnlineAct").navigation()
            }
            "Func_Review" -> {
                val schoolId = currentSchool?.schoolId ?: ""
                val base = ApiHost.url(true)
                // The review URL carries only the school id, so with no school selected it ends in
                // SchoolId=.
                val url = "$base/Stage_evaluation/My_evaluation?SchoolId=$schoolId"
                ARouter.getInstance().build("/appsub/MatchWebCommonAct")
                    .withString("mName", baseActivity().getString(R.string.learn_func_test))
                    .withString("actionUrl", url)
                    .navigation()
            }
            "Func_LevelExamination" -> {
                ARouter.getInstance().build("/jduo/KaoJiAct").navigation()
            }
        }
    }

    /**
     * Empty content hides the tip bar and shows vTopSplit. Otherwise the bar is shown with the
     * text prefixed by the tip icon.
     */
    private fun showTip(content: String) {
        val hasTip = !TextUtils.isEmpty(content)
        llTip.visibility = if (hasTip) View.VISIBLE else View.GONE
        vTopSplit.visibility = if (hasTip) View.GONE else View.VISIBLE

        if (!hasTip) {
            tvTip.text = ""
        } else {
            // The builder starts with two placeholder characters. The image span covers only the
            // first, and the second separates the icon from the tip text.
            val sb = SpannableStringBuilder("\u3000 ")
            val icon = ContextCompat.getDrawable(baseActivity(), R.drawable.tip_zhuyi)
            // If the drawable cannot be loaded, the tip still shows, with the plain placeholder
            // characters in front of the text.
            if (icon != null) {
                icon.setBounds(0, 0, iconSize, iconSize)
                // The ALIGN_CENTER constant for ImageSpan exists only from API 29 (Q); older
                // versions use CenteredImageSpan instead.
                val imgSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ImageSpan(icon, DynamicDrawableSpan.ALIGN_CENTER)
                } else {
                    CenteredImageSpan(icon)
                }
                sb.setSpan(imgSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            sb.append(content)
            tvTip.text = sb
        }
    }

    /**
     * Stores the current time under LearnTip-<userId>-<schoolId>, the same key getTipLastShown
     * builds. refreshSchoolView then keeps the tip hidden while that time counts as today. With no
     * school selected, the key ends in "-".
     */
    private fun dismissTip() {
        val key = "LearnTip-" + UserInfoUtil.instanceLazy.userId + "-" +
            (currentSchool?.schoolId ?: "")
        SharedPrefs.getInstance(baseActivity()).putLong(key, System.currentTimeMillis())
        llTip.visibility = View.GONE
        vTopSplit.visibility = View.VISIBLE
    }

    /**
     * Returns 0 when nothing was stored, which refreshSchoolView treats as never dismissed.
     */
    private fun getTipLastShown(schoolId: String): Long {
        val key = "LearnTip-" + UserInfoUtil.instanceLazy.userId + "-" + schoolId
        return SharedPrefs.getInstance(baseActivity()).getLong(key, 0)
    }

    /**
     * Options are the school names in schoolList order, so the picker index maps straight back
     * into schoolList. With no schools, a single empty option is shown, and the callback's guard
     * ignores picking it.
     */
    private fun showCampusPicker() {
        val options = ArrayList<String>()
        if (!schoolList.isEmpty()) {
            for (school in schoolList) {
                options.add(school.schoolName)
            }
        } else {
            options.add("")
        }

        // The campus name currently shown is passed as the preselected option, so the picker opens
        // on the active school.
        val current = tvCurCampus.text.toString()
        val selected = if (current.isEmpty()) "" else current
        ViewFactory.instance.showOptionPicker(
            baseActivity(), options, selected, "\u5207\u6362\u6821\u533a"
        ) { index, _, _, _ ->
            if (!schoolList.isEmpty() && options[index].length > 0) {
                currentSchool = schoolList[index]
                refreshSchoolView()
            }
        }
    }

    /**
     * Does nothing while the no-school placeholder is showing or before the first successful load,
     * since clRoot is GONE in both cases.
     */
    private fun expandAppBarIfShown() {
        if (clRoot.visibility == View.VISIBLE) {
            abLayout.setExpanded(true)
        }
    }

    /**
     * Each lazyLoad opens the header fully and starts a refresh. That refresh reaches loadSchools
     * through the listener set in initListeners, so the school list is reloaded every time this
     * runs.
     */
    override fun lazyLoad() {
        isShown = true
        expandAppBarIfShown()
        refreshRoot.autoRefresh()
    }

    override fun onRelease() {
    }
}
