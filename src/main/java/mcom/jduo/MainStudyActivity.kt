/*
 * Builds the student study screen entirely in code and keeps it in step with the user's course
 * list. The screen has a title bar with a back button and a course switcher. Below it, a
 * pull-to-refresh area hosts either a no-class prompt or a collapsing course card above schedule
 * and classes tabs. createView assembles every view and the pager, readIntent supplies the school
 * id and starting tab, and initView wires the listeners. A pull-down calls loadCourseList, whose
 * callback picks the remembered or first course, stores that choice in StuStudyDao and binds it to
 * the card and both fragments. A pick made in ClassSelectView is saved and bound the same way.
 */
package mcom.jduo

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseActivity
import com.valtarex.baseview.BaseFragment
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.store.StuStudyDao
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.BaseLinearLayout
import com.valtarex.views.BaseRelativeLayout
import com.valtarex.views.smartrefresh.DuoRefreshHeader
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valtarex.views.viewd.ActivityController
import com.valtarex.views.x_tablayout.XTabLayout
import com.duoduo.model_main.R
import com.duoduo.model_main.StuCourseRepository
import com.duoduo.model_main.adapter.SStuDataClassAdp
import com.duoduo.model_main.fragments.StudyClassesFrag
import com.duoduo.model_main.fragments.StudyScheduleFrag
import com.duoduo.model_main.models.StuCourseListInfoModel
import com.duoduo.model_main.views.ClassSelectView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ScreenUtils
import com.zalrabex.bl.utils.ToastUtils

/**
 * Registered under the router path "/jduo/MainStu"; readIntent reads the optional "SchoolId" and
 * "ShowFragNum" extras from the launching intent.
 */
@Route(path = "/jduo/MainStu")
class MainStudyActivity : BaseActivity(), View.OnClickListener {

    /**
     * Back button at the leading edge of the title row; onClick finishes the activity when it is
     * tapped.
     */
    private lateinit var btnBack: AppCompatImageView
    /**
     * Course switch control in the title row. initView hides it, only a non-empty course list
     * shows it, and tapping it opens selectClassV.
     */
    private lateinit var llSwitchCourse: BaseLinearLayout
    /**
     * Tab strip for the pager. It stays pinned under the collapsing card because it is added to
     * the AppBarLayout without scroll flags.
     */
    private lateinit var tabOptions: XTabLayout

    /**
     * Right-aligned status text that bindCourse fills from payStatus and the used and total
     * counts.
     */
    private lateinit var tvCourseStatus: AppCompatTextView
    private lateinit var tvClassName: AppCompatTextView
    /**
     * Course title that UserInfoUtil.buildColoredTitle builds from the account's category, course
     * type and course name.
     */
    private lateinit var tvClassCourse: AppCompatTextView
    private lateinit var tvClassSchool: AppCompatTextView
    /**
     * Hidden unless bindCourse finds a next class time for an account that still has classes left.
     */
    private lateinit var tvNextSchoolTime: AppCompatTextView
    /**
     * Shows the leave count; it is visible only when leaveNum is above zero.
     */
    private lateinit var tvClassRecord: AppCompatTextView
    /**
     * Tappable scan text in the no-class prompt.
     */
    private lateinit var tvScan: AppCompatTextView

    /**
     * Pull-down refresh container; showCourseSwitch swaps its content between nClassRoot and
     * clRoot.
     */
    private lateinit var refreshRoot: SmartRefreshLayout
    /**
     * First refresh content, kept until a course load picks one of the two real layouts; no
     * children are ever added to it.
     */
    private lateinit var rlContentRoot: BaseRelativeLayout
    /**
     * Root of the layout shown when the user has at least one course.
     */
    private lateinit var clRoot: CoordinatorLayout

    /**
     * Root of the layout shown when the list is empty, the server code is not 0, or the request
     * fails.
     */
    private lateinit var nClassRoot: RelativeLayout
    private lateinit var vpPage: ViewPager
    private lateinit var rvClass: RecyclerView
    private lateinit var adpClass: SStuDataClassAdp
    /**
     * Fixed pair of pages: the schedule page at index 0 and the classes page at index 1.
     * bindCourse reaches them through these indices.
     */
    private lateinit var frags: List<BaseFragment>
    private lateinit var activityController: ActivityController
    /**
     * Course picker that receives the full list on every successful load and reports the chosen
     * bean back through its listener.
     */
    private lateinit var selectClassV: ClassSelectView

    /**
     * School filter taken from the intent, or empty when the extra is absent. It is sent with
     * every course request and also keys the stored selection lookup.
     */
    private var schoolId: String = ""
    /**
     * Pager page selected each time courses load successfully; it defaults to 0, the schedule
     * page.
     */
    private var initialTab: Int = 0

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * Builds the tree without XML: a vertical title block (status-bar spacer plus an 88-high title
     * row) followed by the refresh layout. Both content layouts and the pager are built at the
     * end, so every lateinit view field is set before this returns. initView and the load
     * callbacks read those fields, and a lateinit field read before assignment throws.
     */
    override fun createView(): View {
        val layoutUtils = LayoutUtils.getInstance()
        val viewFactory = ViewFactory.getInstance()
        val rules = HashMap<Int, Int>()
        val rootLayout = viewFactory.createRootLayout(getActivity())

        //顶部标题
        val llTitleRoot = BaseLinearLayout(getActivity())
        // The id comes from the object's hash code, so the view carries an id without a resource
        // entry; the same pattern recurs for later views.
        llTitleRoot.id = llTitleRoot.hashCode()
        llTitleRoot.setBackgroundColor(ThemeColors.sectionBackground)
        llTitleRoot.orientation = LinearLayout.VERTICAL
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            llTitleRoot, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        rootLayout.addView(llTitleRoot)

        //状态栏占位布局
        val divider = View(getActivity())
        // The spacer height is StatusBarUtils.dividerHeight, which pushes the title row down below
        // the status bar area.
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            divider, layoutUtils.matchParent(), StatusBarUtils.dividerHeight,
            layoutUtils.zero(), layoutUtils.zero()
        )
        divider.id = divider.hashCode()
        llTitleRoot.addView(divider)

        //标题框
        val rlTitleRoot = RelativeLayout(getActivity())
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            rlTitleRoot, layoutUtils.matchParent(), layoutUtils.dpHeight(88f),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llTitleRoot.addView(rlTitleRoot)

        //标题文本
        val tvTitle =
            viewFactory.createText(
                getActivity(),
                ThemeColors.textPrimary,
                layoutUtils.sp(36f),
                TextUtils.TruncateAt.END
            )
        // First use of the shared rules map. Later views clear it first, so each
        // applyRelativeLayout call gets only the rules added for that view.
        rules[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
        layoutUtils.applyRelativeLayout(
            tvTitle,
            layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.dpWidth(150f), layoutUtils.zero(),
            layoutUtils.dpWidth(150f), layoutUtils.zero(),
            rules
        )
        tvTitle.gravity = Gravity.CENTER
        tvTitle.text = getActivity().resources.getString(R.string.btm_second_item_name)
        rlTitleRoot.addView(tvTitle)

        btnBack = AppCompatImageView(getActivity())
        // Cleared so the title's CENTER_IN_PARENT rule does not carry over to the back button.
        rules.clear()
        rules[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        rules[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE
        // The START rule covers right-to-left layouts, and the LEFT rule is set alongside it.
        rules[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE
        layoutUtils.applyRelativeLayout(
            btnBack, layoutUtils.dpWidth(56f), layoutUtils.dpWidth(56f),
            layoutUtils.dpWidth(30f), layoutUtils.zero(),
            layoutUtils.zero(), layoutUtils.zero(),
            rules
        )
        btnBack.scaleType = ImageView.ScaleType.FIT_CENTER
        btnBack.setImageResource(mcom.jduo.R.drawable.fanhui_c)
        rlTitleRoot.addView(btnBack)

        // Holds the course label and the switch icon; the whole row is the click target and spans
        // the full title-row height.
        llSwitchCourse = BaseLinearLayout(getActivity())
        llSwitchCourse.id = llSwitchCourse.hashCode()
        llSwitchCourse.orientation = LinearLayout.HORIZONTAL
        llSwitchCourse.gravity = Gravity.CENTER_VERTICAL
        // Cleared again so the back button's rules do not apply here; RIGHT and END pin this
        // control to the trailing edge.
        rules.clear()
        rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        rules[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
        layoutUtils.applyRelativeLayout(
            llSwitchCourse,
            layoutUtils.wrapContent(), layoutUtils.matchParent(),
            layoutUtils.zero(), layoutUtils.zero(),
            layoutUtils.dpWidth(30f), layoutUtils.zero(),
            rules
        )
        rlTitleRoot.addView(llSwitchCourse)

        val tvCourse =
            viewFactory.createText(
                getActivity(),
                ThemeColors.accentColor,
                layoutUtils.sp(32f),
                TextUtils.TruncateAt.END
            )
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvCourse, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        tvCourse.text = getActivity().resources.getString(R.string.course_str)
        llSwitchCourse.addView(tvCourse)

        val imgSwitch = AppCompatImageView(getActivity())
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            imgSwitch, layoutUtils.dpHeight(30f), layoutUtils.dpHeight(30f),
            layoutUtils.dpWidth(9f), layoutUtils.dpHeight(3f)
        )
        imgSwitch.scaleType = ImageView.ScaleType.FIT_CENTER
        imgSwitch.setImageResource(R.drawable.class_qiehuan)
        llSwitchCourse.addView(imgSwitch)

        rlContentRoot = BaseRelativeLayout(getActivity())
        rlContentRoot.id = rlContentRoot.hashCode()
        rlContentRoot.setBackgroundColor(ThemeColors.pageBackground)
        //内容区域
        val coordinatorParams = layoutUtils.coordinatorParams()
        layoutUtils.applyLayout(
            coordinatorParams,
            rlContentRoot, layoutUtils.matchParent(), layoutUtils.matchParent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        //下拉刷新
        refreshRoot = SmartRefreshLayout(getActivity())
        refreshRoot.id = refreshRoot.hashCode()
        // 指定顶部header
        val header = DuoRefreshHeader(getActivity())
        // The custom header is given dpHeight(100) as its height.
        refreshRoot.setRefreshHeader(header, -1, layoutUtils.dpHeight(100f))
        // Only pull-down is enabled and load-more is off, so loadCourseList runs only through the
        // refresh listener.
        refreshRoot.setEnableOverScrollDrag(true)
        refreshRoot.setEnableLoadMore(false)
        refreshRoot.setEnableRefresh(true)
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            refreshRoot, layoutUtils.matchParent(), layoutUtils.matchParent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        // The placeholder is the first content; showCourseSwitch replaces it after the first load
        // result.
        refreshRoot.setRefreshContent(rlContentRoot)
        rootLayout.addView(refreshRoot)

        // The order matters: initPager uses vpPage and tabOptions, which createHaveClassLayout
        // creates.
        createHaveClassLayout(layoutUtils, viewFactory)
        createNoClassLayout(layoutUtils, viewFactory)
        initPager()
        return rootLayout
    }

    override fun stopRefreshing() {
        // Starts a refresh from code; SmartRefreshLayout then calls the refresh listener, which
        // leads to loadCourseList.
        refreshRoot.autoRefresh()
    }

    /**
     * Builds the empty state: a gradient, a full-width background image, and a centered column
     * with two prompt lines and a scan row. Nothing attaches it here; showCourseSwitch(false)
     * makes it the refresh content.
     */
    private fun createNoClassLayout(layoutUtils: LayoutUtils, viewFactory: ViewFactory) {
        //当无课程时显示的布局
        nClassRoot = RelativeLayout(getActivity())
        val coordinatorParams = layoutUtils.coordinatorParams()
        layoutUtils.applyLayout(
            coordinatorParams,
            nClassRoot, layoutUtils.matchParent(), layoutUtils.matchParent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        nClassRoot.gravity = Gravity.CENTER_HORIZONTAL
        //线性渐变
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                Color.WHITE, -0xf0a01
            )
        )
        nClassRoot.background = drawable

        val ivBackground = AppCompatImageView(getActivity())
        // The image height scales with the screen width. For example, a width of 1080 px gives
        // (1080 * 1.4666667).toInt() = 1584 px.
        val width = ScreenUtils.getScreenWidth(getActivity())
        layoutUtils.applyLayout(
            layoutUtils.relativeParams(),
            ivBackground, width, (width * 1.4666667f).toInt(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        ivBackground.background = ContextCompat.getDrawable(getActivity(), R.drawable.xuexi_bg)
        ivBackground.scaleType = ImageView.ScaleType.FIT_END
        nClassRoot.addView(ivBackground)

        // Added after the background image, so this column draws on top of it and fills
        // nClassRoot.
        val llNoClassRoot = BaseLinearLayout(getActivity())
        llNoClassRoot.id = llNoClassRoot.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.relativeParams(),
            llNoClassRoot, layoutUtils.matchParent(), layoutUtils.matchParent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llNoClassRoot.orientation = LinearLayout.VERTICAL
        llNoClassRoot.gravity = Gravity.CENTER
        nClassRoot.addView(llNoClassRoot)

        val tvTips =
            viewFactory.createText(
                getActivity(),
                ThemeColors.textPrimary,
                layoutUtils.sp(34f),
                TextUtils.TruncateAt.END
            )
        tvTips.gravity = Gravity.CENTER
        tvTips.text = getActivity().resources.getString(R.string.no_join_class_str)
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvTips, layoutUtils.matchParent(), layoutUtils.dpHeight(46f),
            layoutUtils.zero(), layoutUtils.dpHeight(58f)
        )
        llNoClassRoot.addView(tvTips)

        val tvOpTips =
            viewFactory.createText(
                getActivity(),
                ThemeColors.textSecondary,
                layoutUtils.sp(28f),
                TextUtils.TruncateAt.END
            )
        tvOpTips.gravity = Gravity.CENTER
        tvOpTips.text = getActivity().resources.getString(R.string.join_class_tips)
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvOpTips, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.dpHeight(20f)
        )
        llNoClassRoot.addView(tvOpTips)

        // Horizontal row holding the tappable scan text and a plain text; only tvScan gets a click
        // listener.
        val llScanRoot = BaseLinearLayout(getActivity())
        llScanRoot.orientation = LinearLayout.HORIZONTAL
        llScanRoot.gravity = Gravity.CENTER
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            llScanRoot, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.dpHeight(40f)
        )
        llNoClassRoot.addView(llScanRoot)

        tvScan = viewFactory.createText(
            getActivity(), Color.parseColor("#6478DC"), layoutUtils.sp(34f), TextUtils.TruncateAt.END
        )
        tvScan.id = tvScan.hashCode()
        tvScan.text = getActivity().resources.getString(R.string.base_scan_str)
        layoutUtils.applyLayoutWithMargins(
            layoutUtils.linearParams(),
            tvScan, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero(), layoutUtils.dpWidth(13f), layoutUtils.zero()
        )
        llScanRoot.addView(tvScan)

        val tvTips1 =
            viewFactory.createText(
                getActivity(),
                Color.parseColor("#202020"),
                layoutUtils.sp(34f),
                TextUtils.TruncateAt.END
            )
        // Two resource strings joined by a single space.
        tvTips1.text =
            getActivity().resources.getString(R.string.base_campus_code_str) + " " + getActivity().resources.getString(R.string.base_start_study_str)
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvTips1, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llScanRoot.addView(tvTips1)
    }

    /**
     * Builds the course layout: a CoordinatorLayout whose AppBarLayout holds a collapsing class
     * card and the tab strip, with the ViewPager placed below by ScrollingViewBehavior. Like
     * nClassRoot, it is attached only when showCourseSwitch(true) runs.
     */
    private fun createHaveClassLayout(layoutUtils: LayoutUtils, viewFactory: ViewFactory) {
        val rules = HashMap<Int, Int>()
        //有课程时显示的布局
        clRoot = CoordinatorLayout(getActivity())
        clRoot.id = clRoot.hashCode()
        val coordinatorParams = layoutUtils.coordinatorParams()
        layoutUtils.applyLayout(
            coordinatorParams,
            clRoot, layoutUtils.matchParent(), layoutUtils.matchParent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        clRoot.setBackgroundColor(Color.WHITE)

        val abRoot = AppBarLayout(getActivity())
        abRoot.id = abRoot.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.coordinatorParams(),
            abRoot, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        // Replaces the params applied just above with plain MATCH_PARENT by WRAP_CONTENT
        // coordinator params.
        val abParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        abRoot.layoutParams = abParams
        // Zero elevation and translationZ remove the app bar's shadow over the tabs and pager.
        abRoot.elevation = 0f
        abRoot.translationZ = 0f
        clRoot.addView(abRoot)

        // 折叠布局
        val ctlRoot = CollapsingToolbarLayout(getActivity())
        val ctParams = AppBarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the card scroll away as the pager content scrolls
        // up. The tab strip, added later without flags, stays in place.
        ctParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        ctlRoot.layoutParams = ctParams
        // Title drawing is off, so the collapsing layout only hosts the card.
        ctlRoot.isTitleEnabled = false
        abRoot.addView(ctlRoot)

        val llTopRoot = BaseLinearLayout(getActivity())
        val lpt = CollapsingToolbarLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        llTopRoot.layoutParams = lpt
        llTopRoot.gravity = Gravity.CENTER_HORIZONTAL
        llTopRoot.setBackgroundColor(Color.WHITE)
        ctlRoot.addView(llTopRoot)

        val llClassInfo = BaseLinearLayout(getActivity())
        llClassInfo.orientation = LinearLayout.VERTICAL
        llClassInfo.id = llClassInfo.hashCode()
        // The card is dpWidth(690) wide with dpWidth(30) on each side, 750 width units in total.
        layoutUtils.applyLayoutWithMargins(
            layoutUtils.linearParams(),
            llClassInfo, layoutUtils.dpWidth(690f), layoutUtils.wrapContent(),
            layoutUtils.dpWidth(30f), layoutUtils.dpHeight(40f), layoutUtils.dpWidth(30f), layoutUtils.dpHeight(40f)
        )
        llClassInfo.elevation = 9f
        llClassInfo.setPadding(
            layoutUtils.dpWidth(30f), layoutUtils.dpHeight(40f),
            layoutUtils.dpWidth(3f), layoutUtils.dpHeight(40f)
        )
        llClassInfo.setPaddingRelative(
            layoutUtils.dpWidth(30f), layoutUtils.dpHeight(40f),
            layoutUtils.dpWidth(3f), layoutUtils.dpHeight(40f)
        )
        // A transparent dpHeight(20) divider shown between children gives the card's rows equal
        // vertical gaps without per-child margins.
        val dividerDrawable = GradientDrawable()
        dividerDrawable.setColor(Color.TRANSPARENT)
        dividerDrawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, layoutUtils.dpHeight(20f))
        llClassInfo.dividerDrawable = dividerDrawable
        llClassInfo.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // White background with dpRadius(8) corners; together with elevation 9 it draws as a
        // raised card.
        val drawBackground = GradientDrawable()
        drawBackground.setColor(Color.WHITE)
        drawBackground.setCornerRadius(layoutUtils.dpRadius(8f))
        llClassInfo.background = drawBackground
        llTopRoot.addView(llClassInfo)

        // In this RelativeLayout the course row and the status text share one line, with the
        // status aligned to the right edge.
        val rlCourseRoot = BaseRelativeLayout(getActivity())
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            rlCourseRoot, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llClassInfo.addView(rlCourseRoot)

        val llCourseRoot = BaseLinearLayout(getActivity())
        llCourseRoot.orientation = LinearLayout.HORIZONTAL
        llCourseRoot.gravity = Gravity.CENTER_VERTICAL
        layoutUtils.applyLayout(
            layoutUtils.relativeParams(),
            llCourseRoot, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        rlCourseRoot.addView(llCourseRoot)

        // Single line with a middle ellipsis, so a long title keeps both its start and its end.
        tvClassCourse = viewFactory.createSingleLineText(
            getActivity(), ThemeColors.textPrimary, layoutUtils.sp(34f), 1, TextUtils.TruncateAt.MIDDLE
        )
        tvClassCourse.id = tvClassCourse.hashCode()
        layoutUtils.applyLayoutWithMargins(
            layoutUtils.linearParams(),
            tvClassCourse, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero(), layoutUtils.dpWidth(206f), layoutUtils.zero()
        )
        // The unit is TypedValue.COMPLEX_UNIT_PX, so the text shrinks in 1 px steps
        // from the dp(34) size down to 6 px to fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            tvClassCourse,
            6,
            layoutUtils.dpHeight(34f),
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
        tvClassCourse.gravity = Gravity.CENTER_VERTICAL
        llCourseRoot.addView(tvClassCourse)

        tvCourseStatus =
            viewFactory.createSingleLineText(
                getActivity(),
                ThemeColors.textSecondary,
                layoutUtils.sp(28f),
                1,
                TextUtils.TruncateAt.MIDDLE
            )
        tvCourseStatus.id = tvCourseStatus.hashCode()

        // This rules map is local to the method, and only the status text uses it.
        rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        layoutUtils.applyRelativeLayout(
            tvCourseStatus,
            layoutUtils.dpWidth(200f), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero(),
            layoutUtils.defaultEndMargin(), layoutUtils.zero(),
            rules
        )
        // Auto-sizes the status text in the same 1 px steps as the course title, between 6 px and
        // dpHeight(28).
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            tvCourseStatus,
            6,
            layoutUtils.dpHeight(28f),
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
        tvCourseStatus.gravity = Gravity.CENTER_VERTICAL or Gravity.END
        rlCourseRoot.addView(tvCourseStatus)

        tvClassSchool = viewFactory.createText(
            getActivity(),
            ThemeColors.textSecondary,
            layoutUtils.sp(28f),
            TextUtils.TruncateAt.END
        )
        tvClassSchool.id = tvClassSchool.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvClassSchool, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llClassInfo.addView(tvClassSchool)

        val llClassRoot = LinearLayout(getActivity())
        llClassRoot.id = llClassRoot.hashCode()
        llClassRoot.orientation = LinearLayout.HORIZONTAL
        llClassRoot.gravity = Gravity.START
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            llClassRoot, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llClassInfo.addView(llClassRoot)

        tvClassName = viewFactory.createText(
            getActivity(), ThemeColors.textSecondary, layoutUtils.sp(28f), TextUtils.TruncateAt.END
        )
        tvClassName.id = tvClassName.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvClassName, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        tvClassName.gravity = Gravity.CENTER_VERTICAL
        llClassRoot.addView(tvClassName)

        rvClass = RecyclerView(getActivity())
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            rvClass, layoutUtils.matchParent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llClassRoot.addView(rvClass)
        // The manager refuses scrolling in both directions, so all class rows are laid out at
        // wrap_content height inside the card and drags go to the outer scrolling views.
        rvClass.layoutManager = object : LinearLayoutManager(getActivity()) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adpClass =
            SStuDataClassAdp(getActivity())
        rvClass.adapter = adpClass
        // Row spacing decoration configured with dpHeight(10) as its size.
        rvClass.addItemDecoration(
            RvItemDividerVH(
                0, false, true, layoutUtils.dpHeight(10f)
            )
        )

        tvNextSchoolTime = viewFactory.createText(
            getActivity(), ThemeColors.textSecondary, layoutUtils.sp(28f), TextUtils.TruncateAt.END
        )
        tvNextSchoolTime.id = tvNextSchoolTime.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvNextSchoolTime, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llClassInfo.addView(tvNextSchoolTime)

        tvClassRecord = viewFactory.createText(
            getActivity(), ThemeColors.textSecondary, layoutUtils.sp(28f), TextUtils.TruncateAt.END
        )
        tvClassRecord.id = tvClassRecord.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.linearParams(),
            tvClassRecord, layoutUtils.wrapContent(), layoutUtils.wrapContent(),
            layoutUtils.zero(), layoutUtils.zero()
        )
        llClassInfo.addView(tvClassRecord)

        tabOptions = XTabLayout(getActivity())
        tabOptions.id = tabOptions.hashCode()
        val tabParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT,
            layoutUtils.dpHeight(88f)
        )
        tabOptions.layoutParams = tabParams
        // Fixed mode with GRAVITY_FILL splits the width equally between the two tabs.
        tabOptions.tabMode = TabLayout.MODE_FIXED
        tabOptions.setBackgroundColor(ThemeColors.tabBackground)
        //是否显示滑动指示条(水平滚动条)
        tabOptions.isHorizontalScrollBarEnabled = false
        tabOptions.setSelectedTabIndicatorColor(ThemeColors.accentColor)
        tabOptions.setSelectedTabIndicatorHeight(layoutUtils.dpHeight(4f))
        // Unselected tabs use tabTextNormal; the selected tab uses the accent color, the same as
        // its indicator, and bold text.
        tabOptions.setTabTextColors(
            ThemeColors.tabTextNormal,
            ThemeColors.accentColor
        )
        tabOptions.setTabTextSize(layoutUtils.sp(34f))
        tabOptions.setTabSelectedTextSize(layoutUtils.sp(34f))
        tabOptions.setTabTextSelectedBold(true)
        tabOptions.setTabDividerWidthWidthText(true)
        tabOptions.tabGravity = TabLayout.GRAVITY_FILL
        abRoot.addView(tabOptions)

        // Lays the pager out below the AppBarLayout and links its nested scrolling to the
        // collapsing card.
        val tabBehavior = AppBarLayout.ScrollingViewBehavior()

        vpPage = ViewPager(getActivity())
        vpPage.id = vpPage.hashCode()
        val vpParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.MATCH_PARENT,
            CoordinatorLayout.LayoutParams.MATCH_PARENT
        )
        vpParams.behavior = tabBehavior
        vpPage.layoutParams = vpParams
        vpPage.setBackgroundColor(Color.WHITE)
        clRoot.addView(vpPage)
    }

    /**
     * Creates the two page fragments once and hands the adapter those same instances, so
     * bindCourse can update them through frags. Titles and frags share indices: schedule at 0 and
     * classes at 1.
     */
    private fun initPager() {
        val titles = listOf(getActivity().resources.getString(R.string.m_tab_schedule), getActivity().resources.getString(R.string.m_tab_classes))
        frags = listOf(StudyScheduleFrag(), StudyClassesFrag())
        // Only the visible page is moved to RESUMED.
        vpPage.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return frags.size
            }

            // Returns the stored instance; FragmentPagerAdapter calls this only when the fragment
            // is not already in the fragment manager.
            override fun getItem(i: Int): Fragment {
                return frags[i]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }

        // Builds the tabs from getPageTitle and keeps tab selection and page swipes in sync.
        tabOptions.setupWithViewPager(vpPage)
    }

    /**
     * Reads views created in createView, so it must run after it. The course switch stays hidden
     * until a non-empty list arrives.
     */
    override fun initView() {
        activityController = ActivityController(this)
        selectClassV = ClassSelectView(this)
        llSwitchCourse.visibility = View.GONE
        bindListeners()
    }

    //设置所有点击事件监听
    private fun bindListeners() {
        btnBack.setOnClickListener(this)
        llSwitchCourse.setOnClickListener(this)
        tvScan.setOnClickListener(this)

        // Every pull-down goes through onRefreshTriggered, the only caller of loadCourseList.
        refreshRoot.setOnRefreshListener { onRefreshTriggered(it) }
        selectClassV.setOnItemSelectedListener(object :
            ClassSelectView.OnItemSelectedListener {
            override fun onItemSelected(
                position: Int,
                bean: StuCourseListInfoModel.DataBean?
            ) {
                // A null bean is ignored. Missing fields become empty strings before the choice is
                // saved, and then the card and both pages are rebound.
                bean?.apply {
                    val accountId = account?.accountId ?: ""
                    // Inside apply this name resolves to the bean's schoolId, not the activity's
                    // field; the new local is not visible in its own initializer.
                    val schoolId = schoolId ?: ""
                    val schoolName = schoolName ?: ""
                    val mechanismId = mechanismId ?: ""
                    val mechanismNickName = mechanismNickName ?: ""
                    saveSelectedCourse(
                        accountId,
                        schoolId,
                        schoolName,
                        mechanismId,
                        mechanismNickName
                    )
                    bindCourse(bean)
                }
            }
        })
    }

    //下拉刷新事件
    private fun onRefreshTriggered(refreshLayout: RefreshLayout) {
        loadCourseList()
    }

    /**
     * Sets schoolId and initialTab before any load; missing extras leave "" and 0.
     */
    override fun readIntent() {
        super.readIntent()
        if (null != intent) {
            this.schoolId = intent.getStringExtra("SchoolId") ?: ""
            initialTab = intent.getIntExtra("ShowFragNum", 0)
        }
    }

    /**
     * Taps that CommonUtils.isRapidClick(500) reports as rapid are dropped. The when compares the
     * clicked view with the three stored fields, and any other view does nothing.
     */
    override fun onClick(view: View) {
        if (!CommonUtils.isRapidClick(500)) {
            when (view) {
                btnBack -> {
                    finish()
                }

                llSwitchCourse -> {
                    selectClassV.show()
                }

                tvScan -> {
                    getScanHelper().startScan()
                }
            }
        }
    }

    /**
     * Requests the course list for the current user and the activity's schoolId, which may be
     * empty. The result goes to one of two callbacks, and both finish the refresh animation.
     */
    private fun loadCourseList() {
        val params = mutableMapOf<String, String>()
        params["UserId"] = UserInfoUtil.getInstance().userId
        params["SchoolId"] = schoolId
        StuCourseRepository.fetchCourseList(
            params,
            { model -> onCourseListLoaded(model) },
            { _, errMsg -> onCourseListFailed(errMsg) }
        )
    }

    /**
     * Finishing the refresh first stops the spinner on every path. Code 0 with at least one bean
     * selects a course; any other result falls back to the empty-state layout.
     */
    private fun onCourseListLoaded(model: StuCourseListInfoModel) {
        refreshRoot.finishRefresh()
        if (model.code == 0) {
            val list = model.data
            if (list != null && list.isNotEmpty()) {
                // Switches to the course layout before binding, which also moves the pager to
                // initialTab.
                showCourseSwitch(true)

                // Looks up the previously chosen account for this user under the activity's
                // schoolId field.
                val lastAccountId = StuStudyDao.getInstance()
                    .queryAccountId(UserInfoUtil.getInstance().userId, schoolId)
                if (lastAccountId.isNotEmpty()) {
                    var target: StuCourseListInfoModel.DataBean? = null
                    for (bean in list) {
                        // Elvis binds tighter than ==, so a bean without an account compares as ""
                        // and can never match the non-empty stored id.
                        if (lastAccountId == bean.account?.accountId ?: "") {
                            target = bean
                            break
                        }
                    }
                    // Example: with "A2" stored and beans A1 and A2, A2 is bound without writing
                    // the store. With "A9" stored, nothing matches, so A1 is saved and bound.
                    if (target != null) {
                        bindCourse(target)
                    } else {
                        val first = list[0]
                        val accountId = first.account?.accountId ?: ""
                        val schoolId = first.schoolId ?: ""
                        val schoolName = first.schoolName ?: ""
                        val mechanismId = first.mechanismId ?: ""
                        val mechanismNickName = first.mechanismNickName ?: ""
                        saveSelectedCourse(
                            accountId,
                            schoolId,
                            schoolName,
                            mechanismId,
                            mechanismNickName
                        )
                        bindCourse(list[0])
                    }
                } else {
                    // Nothing is stored yet, so the first bean becomes the selection and is
                    // persisted under its own schoolId.
                    val first = list[0]
                    val accountId = first.account?.accountId ?: ""
                    val schoolId = first.schoolId ?: ""
                    val schoolName = first.schoolName ?: ""
                    val mechanismId = first.mechanismId ?: ""
                    val mechanismNickName = first.mechanismNickName ?: ""
                    saveSelectedCourse(
                        accountId,
                        schoolId,
                        schoolName,
                        mechanismId,
                        mechanismNickName
                    )
                    bindCourse(list[0])
                }

                // The picker gets the full list and the activity's schoolId on every successful
                // load.
                selectClassV.setData(list)
                selectClassV.setSchoolId(schoolId)
            } else {
                showCourseSwitch(false)
            }
        } else {
            // Non-zero code: the screen falls back to the empty-state layout and shows the server
            // message as a toast.
            showCourseSwitch(false)
            ToastUtils.show(model.message)
        }
    }

    /**
     * Request failure takes the same empty-state fallback and passes errMsg, which may be null, to
     * the toast.
     */
    private fun onCourseListFailed(errMsg: String?) {
        refreshRoot.finishRefresh()
        showCourseSwitch(false)
        ToastUtils.show(errMsg)
    }

    /**
     * Upserts the selection for the current user and the given schoolId. With nothing stored, all
     * fields are inserted; otherwise only accountId is updated and the stored names are left as
     * they were.
     */
    private fun saveSelectedCourse(
        accountId: String,
        schoolId: String,
        schoolName: String,
        mechanismId: String,
        mechanismNickName: String
    ) {
        val userId = UserInfoUtil.getInstance().userId
        val dao = StuStudyDao.getInstance()
        val lastAccountId = dao.queryAccountId(userId, schoolId)
        if (lastAccountId.isEmpty()) {
            dao.insertAccount(
                userId,
                accountId,
                schoolId,
                schoolName,
                mechanismId,
                mechanismNickName
            )
        } else {
            dao.updateAccountId(userId, schoolId, accountId)
        }
    }

    /**
     * Fills the card from one course bean and pushes its class ids to both pages; a null bean
     * changes nothing. Missing strings become "" and missing counts become 0.
     */
    private fun bindCourse(bean: StuCourseListInfoModel.DataBean?) {
        bean?.apply {
            Logger.log("测试机构简称: $mechanismNickName")
            val category = account?.category ?: ""
            val courseType = account?.courseType ?: ""
            val courseName = account?.courseName ?: ""

            tvClassCourse.text = UserInfoUtil.getInstance().buildColoredTitle(
                category, courseType, courseName
            )
            val mNickname = mechanismNickName ?: ""
            val sName = schoolName ?: ""
            tvClassSchool.text = UserInfoUtil.getInstance().joinMechanismCampus(
                mNickname, sName
            )

            //支付状态（1：未交费；3：已退费）
            val payStatus = account?.payStatus
            val totalNumber = account?.totalNumber ?: 0
            val usedNumber = account?.usedNumber ?: 0
            // Pay status wins over the counts: 1 and 3 give fixed labels. Otherwise, total 10 with
            // used 7 shows a remainder of 3, and used 10 or more shows the all-done label.
            val status = if (payStatus == 1) {
                "未交费"
            } else if (payStatus == 3) {
                "已退费"
            } else {
                if (usedNumber >= totalNumber) {
                    "全部上完"
                } else {
                    "未上课时：${totalNumber - usedNumber}"
                }
            }
            tvCourseStatus.text = status
            var haveNextTime = false
            // The next class time appears only when the account is not refunded and classes
            // remain; total 0 with used 0 hides it. The text is the label, the colon string, then
            // the time.
            if (payStatus != 3 && usedNumber < totalNumber) {
                val nextClassTime = nextClassTime?.text ?: ""
                if (nextClassTime.isNotEmpty()) {
                    haveNextTime = true
                    tvNextSchoolTime.text = "${resources.getString(R.string.next_time_in_class)}${
                        resources.getString(R.string.base_colon)
                    }${nextClassTime}"
                }
            }
            tvNextSchoolTime.visibility = if (haveNextTime) View.VISIBLE else View.GONE

            // Collects one id per class, using "" for a missing classId, and passes the ids to
            // both pages.
            val classIds = ArrayList<String>()
            var className =
                "${resources.getString(R.string.base_class_str)}${resources.getString(R.string.base_colon)}"
            val classList = account?.classList
            // With classes, the label stays the class prefix and the list shows. Without them, the
            // list hides and the no-class text is appended to the label.
            if (null != classList && classList.isNotEmpty()) {
                rvClass.visibility = View.VISIBLE
                for (clazz in classList) {
                    classIds.add(clazz.classId ?: "")
                }
            } else {
                rvClass.visibility = View.GONE
                className += resources.getString(R.string.no_class_str)
            }
            // The adapter receives classList even when it is null or empty.
            adpClass.updateClasses(classList)
            tvClassName.text = className

            val leaveNum = account?.leaveNum ?: 0
            if (leaveNum > 0) {
                tvClassRecord.visibility = View.VISIBLE
                tvClassRecord.text = "${resources.getString(R.string.no_arrival_str)} $leaveNum"
            } else {
                tvClassRecord.visibility = View.GONE
            }

            // Index 1 holds the classes page as set in initPager, and the type check guards the
            // cast.
            if (frags[1] is StudyClassesFrag) {
                (frags[1] as StudyClassesFrag).updateClassList(
                    classIds
                )
            }

            // The schedule page gets the account id (or "" when missing) and the same class ids.
            if (frags[0] is StudyScheduleFrag) {
                (frags[0] as StudyScheduleFrag).updateSchedule(
                    account?.accountId ?: "",
                    classIds
                )
            }
        }
    }

    /**
     * Swaps what the refresh layout hosts and toggles the course switch. Showing courses also
     * resets the pager to initialTab on every successful load, and ViewPager clamps an
     * out-of-range index to a valid page.
     */
    private fun showCourseSwitch(show: Boolean) {
        if (show) {
            llSwitchCourse.visibility = View.VISIBLE
            refreshRoot.setRefreshContent(clRoot)
            vpPage.currentItem = initialTab
        } else {
            llSwitchCourse.visibility = View.GONE
            refreshRoot.setRefreshContent(nClassRoot)
        }
    }

}
