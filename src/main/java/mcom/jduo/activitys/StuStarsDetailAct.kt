/*
 * Shows a student's star totals for one school: a collapsing header card with the total and five
 * per-category counts, and under it a tab strip over five FragStarsStatisticsDetail pages.
 * buildContentView builds the whole view tree in code and assigns the view fields; initPage then
 * reads SchoolId and ShowName from the intent and creates the pages, so both must run before
 * anything reads those fields. initData sends one ApiClient.getStuInfo request, and each of its
 * callbacks hides the loading dialog, then either fills the counts through bindStarStats or shows
 * a toast. bindViewData fills the avatar, user name and campus name. The category codes 1 to 5 tie
 * the two halves together: bindStarStats uses them to pick a card row, and initTabs passes the
 * same codes to each page as FragType.
 */
package mcom.jduo.activitys

import android.graphics.Color
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.net.ApiClient
import com.valtarex.baseview.BaseActivity
import com.valtarex.image.ImageLoader
import com.valtarex.model.StuInfoModel
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.CommonTitleLayout
import com.valtarex.views.NoDataView
import com.valtarex.views.viewd.ActivityController
import com.valtarex.views.x_tablayout.XTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.zalrabex.bl.utils.ToastUtils
import mcom.jduo.R
import mcom.jduo.fragments.FragStarsStatisticsDetail

@Route(path = "/jduo/StarsStatisticsDetailAct")
class StuStarsDetailAct : BaseActivity(), View.OnClickListener {

    /**
     * Parent of the app bar and the pager; the pager's ScrollingViewBehavior only works because
     * both are direct children of this coordinator.
     */
    private lateinit var clLayout: CoordinatorLayout
    /**
     * Holds showName, written in bindViewData.
     */
    private lateinit var tvCurCampus: AppCompatTextView
    private lateinit var ivStuIcon: AppCompatImageView
    private lateinit var tvStuName: AppCompatTextView
    /**
     * Total from starNumberTotal, shown as sent rather than summed from the five categories.
     */
    private lateinit var tvStuTotalStar: AppCompatTextView
    /**
     * These five fields take the counts for typeId codes 4, 3, 5, 2 and 1 respectively, as matched
     * in bindStarStats.
     */
    private lateinit var tvClassStar: AppCompatTextView
    private lateinit var tvLiveStar: AppCompatTextView
    private lateinit var tvHwStar: AppCompatTextView
    private lateinit var tvAddStar: AppCompatTextView
    private lateinit var tvSubStar: AppCompatTextView
    /**
     * Tab strip and pager are created in buildContentView and wired together in initTabs.
     */
    private lateinit var tabOptions: XTabLayout
    private lateinit var vpPage: ViewPager
    /**
     * Added last to the root and left GONE at build time.
     */
    private lateinit var noDataV: NoDataView
    /**
     * Created in initPage rather than buildContentView, so loadStars fails with an uninitialized
     * lateinit if it runs before initPage.
     */
    private lateinit var loadingDialog: ActivityController
    /**
     * Empty until initPage reads the SchoolId extra; sent to the API and copied into every page's
     * arguments, so it must be set before initTabs and loadStars run.
     */
    private var schoolId: String = ""
    /**
     * ShowName extra, displayed as the campus name; stays empty when the extra is absent.
     */
    private var showName: String = ""
    /**
     * Filled by initTabs with five pages, index-aligned with the local titles list and types array
     * there.
     */
    private lateinit var frags: MutableList<FragStarsStatisticsDetail>
    private val tabTitles = mutableListOf<String>()
    private val tabSubtitles = mutableListOf<String>()
    private var pageTitle: String = ""

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * This relies on initPage having run first, because loadStars uses loadingDialog and schoolId,
     * both set there.
     */
    override fun initData() {
        loadStars()
    }

    override fun bindViewData() {
        // The avatar load passes ivStuIcon's current width and the same zhanwei_yuan drawable
        // buildContentView set as its initial image.
        val userInfo:UserInfoUtil = UserInfoUtil.getInstance()
        ImageLoader.getLazyInstance()
            .loadResized(getActivity(), ivStuIcon, userInfo.userHeaderImage, ivStuIcon.width, R.drawable.zhanwei_yuan)

        tvStuName.text = userInfo.userName
        // showName comes from initPage, so an absent ShowName extra leaves this text blank.
        tvCurCampus.text = showName

        onPageReady()
    }

    override fun initPage() {
        super.initPage()
        // Created here because initData's loadStars shows this dialog right away.
        this.loadingDialog = ActivityController(getActivity())

        if (intent != null) {
            // getStringExtra gives null for a missing key; orEmpty turns that into "", so both
            // fields stay non-null.
            this.schoolId = intent.getStringExtra("SchoolId").orEmpty()
            this.showName = intent.getStringExtra("ShowName").orEmpty()
        }

        // Runs after the extras are read, because each page bundle copies schoolId's value at
        // creation and later changes to the field never reach the pages.
        initTabs()
    }

    private fun onPageReady() {
    }

    override fun onClick(view: View?) {
    }

    private fun bindStarStats(data: StuInfoModel.DataBean) {
        // A null total is shown as 0.
        this.tvStuTotalStar.text = (data.starNumberTotal ?: 0).toString()
        // All five start at 0, so a category absent from starNumberArr is shown as 0.
        var classStar = 0
        var hwStar = 0
        var liveStar = 0
        var addStar = 0
        var subStar = 0

        val starArr = data.starNumberArr
        // A null or empty array leaves every category at 0.
        if (!starArr.isNullOrEmpty()) {
            val iterator = starArr.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // A null typeId becomes "" and matches no branch; a null number counts as 0.
                val typeId = item.typeId.orEmpty()
                val number = item.number ?: 0
                // Unknown codes are ignored and a repeated code overwrites, so the last entry
                // wins; e.g. [{typeId "4", number 7}, {typeId "4", number 2}, {typeId "9", number
                // 5}] shows 2 for class stars and 0 for the other four.
                when (typeId) {
                    "1" -> subStar = number
                    "2" -> addStar = number
                    "3" -> liveStar = number
                    "4" -> classStar = number
                    "5" -> hwStar = number
                }
            }
        }
        this.tvClassStar.text = classStar.toString()
        this.tvLiveStar.text = liveStar.toString()
        this.tvHwStar.text = hwStar.toString()
        this.tvAddStar.text = addStar.toString()
        this.tvSubStar.text = subStar.toString()
    }

    private fun loadStars() {
        // Dismissed by both callbacks, whichever one the client calls.
        this.loadingDialog.show()

        val map = HashMap<String, String>()
        // Sent as "" when the SchoolId extra was missing.
        map["SchoolId"] = this.schoolId
        map["UserId"] = UserInfoUtil.getInstance().userId
        // Category and CourseType are always sent as empty strings, so the request carries no
        // filter on them.
        map["Category"] = ""
        map["CourseType"] = ""

        // The two lambdas only forward to onStarsLoaded and onStarsLoadFailed, which keep the
        // dialog and toast handling in one place each.
        ApiClient.getStuInfo(map, { model ->
            onStarsLoaded(model)
        }, { code, msg ->
            onStarsLoadFailed(code, msg)
        })
    }

    private fun onStarsLoaded(model: StuInfoModel) {
        // Dismissed before branching so the dialog closes on all three outcomes: data bound, empty
        // data, or server error code.
        loadingDialog.dismiss()
        // Only code 0 counts as success; any other code shows the server's message and leaves the
        // star fields with their previous text.
        if (model.code == 0) {
            val data = model.data
            if (data != null) {
                bindStarStats(data)
            } else {
                ToastUtils.show("data is empty")
            }
        } else {
            ToastUtils.show(model.message)
        }
    }

    private fun onStarsLoadFailed(code: Int,msg: String) {
        loadingDialog.dismiss()
        // The failure message is shown as given; the code argument is not used in the toast.
        ToastUtils.show(msg)
    }

    private fun initTabs() {
        // titles[i] and types[i] describe the same page: page 0 is titled "课堂评分" and gets FragType
        // 4, the code bindStarStats maps to tvClassStar, and the card rows use the same labels.
        val titles = listOf("课堂评分", "直播奖励", "作业评分", "手动增加", "手动扣除")
        val types = intArrayOf(4, 3, 5, 2, 1)
        // A fresh list each call, so calling initTabs again replaces the pages instead of
        // appending.
        frags = mutableListOf()
        for (i in types.indices) {
            val fragment = FragStarsStatisticsDetail()
            val bundle = Bundle()
            // FragType and SchoolId are the only arguments each page receives.
            bundle.putInt("FragType", types[i])
            bundle.putString("SchoolId", schoolId)
            fragment.arguments = bundle
            frags.add(fragment)
        }

        // getItem hands back the prebuilt instances; FragmentPagerAdapter only calls it for a
        // position that has no fragment stored in the manager yet.
        vpPage.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = frags.size
            override fun getItem(position: Int): Fragment = frags[position]
            // Tab texts come from here once setupWithViewPager reads the adapter.
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }

        // Must follow the adapter assignment so the tabs are built from the adapter's five page
        // titles.
        tabOptions.setupWithViewPager(vpPage)
    }

    /**
     * The root holds the title bar, a CoordinatorLayout with the collapsing header, tab strip and
     * pager, and a full-size NoDataView that starts GONE. Every lateinit view field except
     * loadingDialog is assigned here.
     */
    override fun buildContentView(): View {
        val layoutUtils = LayoutUtils.getInstance()
        val viewFactory = ViewFactory.getInstance()
        // Filled once, for totalStarRow's RelativeLayout rules.
        val rules = HashMap<Int, Int>()

        val rootLayout = viewFactory.createRootLayout(getActivity())

        val titleLayout = CommonTitleLayout(getActivity())
        titleLayout.backIv.setImageResource(R.drawable.fanhui_bai)
        titleLayout.titleTv.text = "我的星星"
        titleLayout.titleTv.setTextColor(Color.WHITE)
        // The title bar wraps titleLayout, whose back icon and white title sit on the theme's
        // primary color.
        val titleBar = viewFactory.createTitleBar(getActivity(), titleLayout)
        val themeColors = ThemeColors
        titleBar.setBackgroundColor(themeColors.primaryColor())
        rootLayout.addView(titleBar)

        val coordinator = CoordinatorLayout(getActivity())
        this.clLayout = coordinator
        val clLayoutId = this.clLayout.hashCode()
        this.clLayout.id = clLayoutId
        // The coordinator fills the root below the title bar and hosts everything that scrolls.
        layoutUtils.applyLayout(layoutUtils.centerGravity(), coordinator, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero())
        this.clLayout.setBackgroundColor(Color.WHITE)
        rootLayout.addView(this.clLayout)

        val appBarLayout = AppBarLayout(getActivity())
        val appBarId = appBarLayout.hashCode()
        appBarLayout.id = appBarId
        layoutUtils.applyLayout(layoutUtils.topGravity(), appBarLayout, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
        // These params replace the ones applyLayout just set, so the app bar carries
        // CoordinatorLayout.LayoutParams, the type the coordinator keeps behaviors on.
        val appBarParams = CoordinatorLayout.LayoutParams(-1, -2)
        appBarLayout.layoutParams = appBarParams
        if (Build.VERSION.SDK_INT >= 21) {
            // Zero elevation and translationZ keep the app bar from casting a shadow onto the
            // pager.
            appBarLayout.elevation = 0.0F
            appBarLayout.translationZ = 0.0F
        }

        this.clLayout.addView(appBarLayout)

        val collapsingLayout = CollapsingToolbarLayout(getActivity())
        val collapsingParams = AppBarLayout.LayoutParams(-1, -1)
        collapsingParams.scrollFlags = 3
        collapsingLayout.layoutParams = collapsingParams
        if (Build.VERSION.SDK_INT >= 21) {
            // The collapsing layout draws no title of its own; the only title is the one in the
            // title bar.
            collapsingLayout.isTitleEnabled = false
        }

        appBarLayout.addView(collapsingLayout)

        val headerLayout = RelativeLayout(getActivity())
        val headerParams = CollapsingToolbarLayout.LayoutParams(-1, -2)
        headerLayout.layoutParams = headerParams
        headerLayout.gravity = Gravity.CENTER_HORIZONTAL
        headerLayout.setBackgroundColor(Color.WHITE)
        collapsingLayout.addView(headerLayout)

        val headerBg = View(getActivity())
        // A band in the primary color, 172 high, continuing the title bar's color down behind the
        // campus row.
        layoutUtils.applyLayout(layoutUtils.startGravity(), headerBg, layoutUtils.matchParent(), layoutUtils.dp(172f), layoutUtils.zero(), layoutUtils.zero())
        headerBg.setBackgroundColor(themeColors.primaryColor())
        headerLayout.addView(headerBg)

        val campusRow = LinearLayout(getActivity())
        campusRow.orientation = LinearLayout.HORIZONTAL
        campusRow.gravity = Gravity.CENTER_VERTICAL
        layoutUtils.applyLayoutMargins(layoutUtils.startGravity(), campusRow, layoutUtils.matchParent(), layoutUtils.dp(52f), layoutUtils.zero(), layoutUtils.dp(12f), layoutUtils.zero(), layoutUtils.zero())
        headerLayout.addView(campusRow)

        val campusIcon = AppCompatImageView(getActivity())
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), campusIcon, layoutUtils.dp(38f), layoutUtils.dp(28f), layoutUtils.marginDp(30f), layoutUtils.zero(), layoutUtils.marginDp(9f), layoutUtils.zero())
        campusIcon.setImageResource(R.drawable.jigou_mark)
        campusIcon.scaleType = ScaleType.FIT_CENTER
        // Tinted white to read against the primary-colored band.
        campusIcon.setColorFilter(Color.WHITE)
        campusRow.addView(campusIcon)

        val campusTv = viewFactory.createTextView(getActivity(), Color.WHITE, layoutUtils.sp(28f), TextUtils.TruncateAt.END)
        this.tvCurCampus = campusTv
        // Width 0 with weight 1 gives the campus text all width the icon leaves, and the END
        // ellipsis shortens long names.
        val campusParams = LinearLayout.LayoutParams(0, -1)
        campusParams.weight = 1.0F
        campusTv.layoutParams = campusParams
        campusTv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        // Zero padding plus includeFontPadding false makes the view's height just the text's, a
        // pattern every text view below repeats.
        campusTv.setPadding(0, 0, 0, 0)
        campusTv.setPaddingRelative(0, 0, 0, 0)

        campusTv.includeFontPadding = false
        campusRow.addView(campusTv)

        val cardLayout = LinearLayout(getActivity())
        cardLayout.orientation = LinearLayout.VERTICAL
        cardLayout.id = cardLayout.hashCode()
        layoutUtils.applyLayoutMargins(layoutUtils.startGravity(), cardLayout, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.dp(134f), layoutUtils.marginDp(30f), layoutUtils.dp(40f))
        if (Build.VERSION.SDK_INT >= 21) {
            // Elevation 13 casts the card's shadow; clipToOutline clips children to the rounded
            // outline set just below.
            cardLayout.elevation = 13.0F
            cardLayout.clipToOutline = true
            cardLayout.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        // Uses the same sp(8f) radius as cardBg's cornerRadius, so clipping and
                        // shadow follow the drawn rounded corners.
                        outline.setRoundRect(0, 0, view.width, view.height, layoutUtils.sp(8f))
                    }

                }
            }
            // Shadow color setters exist only from API 28; earlier versions keep the default
            // shadow color.
            if (Build.VERSION.SDK_INT >= 28) {
                cardLayout.outlineAmbientShadowColor = -6710887
                cardLayout.outlineSpotShadowColor = -6710887
            }
        }

        val cardBg = GradientDrawable()
        cardBg.setColor(Color.WHITE)
        // A 1-wide border drawn around the white card.
        cardBg.setStroke(layoutUtils.dp(1f), 429365143)
        cardBg.cornerRadius = layoutUtils.sp(8f)
        cardLayout.background = cardBg
        headerLayout.addView(cardLayout)

        val nameRow = RelativeLayout(getActivity())
        // Row for the user's name on one side and the total star count on the other.
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), nameRow, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(170f), layoutUtils.zero(), layoutUtils.marginDp(30f), layoutUtils.zero())
        cardLayout.addView(nameRow)

        val nameTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(36f), null)
        this.tvStuName = nameTv
        val nameLayoutType = layoutUtils.startGravity()
        layoutUtils.applyLayout(nameLayoutType, nameTv, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.dp(21f))
        nameTv.setPadding(0, 0, 0, 0)
        nameTv.setPaddingRelative(0, 0, 0, 0)

        nameTv.includeFontPadding = false
        nameRow.addView(nameTv)

        val totalStarRow = LinearLayout(getActivity())
        totalStarRow.orientation = LinearLayout.HORIZONTAL
        totalStarRow.gravity = Gravity.CENTER_VERTICAL
        rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        // ALIGN_PARENT_END is set alongside ALIGN_PARENT_RIGHT so the
        // total stays at the trailing edge in either layout direction.
        rules[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
        // With the rules above the total row sits at the trailing edge of nameRow while the name
        // stays at its start.
        layoutUtils.applyRelativeLayout(totalStarRow, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.dp(15f), layoutUtils.zero(), layoutUtils.zero(), rules)
        nameRow.addView(totalStarRow)

        val totalStarIcon = AppCompatImageView(getActivity())
        val starIconRes = R.drawable.stars_statistics_icon
        totalStarIcon.setImageResource(starIconRes)
        layoutUtils.applyLayout(layoutUtils.centerGravity(), totalStarIcon, layoutUtils.dp(46f), layoutUtils.dp(45f), layoutUtils.zero(), layoutUtils.zero())
        totalStarIcon.scaleType = ScaleType.FIT_CENTER
        totalStarRow.addView(totalStarIcon)

        val totalStarTv = viewFactory.createTextView(getActivity(), -943802, layoutUtils.sp(42f), null)
        this.tvStuTotalStar = totalStarTv
        layoutUtils.applyLayout(layoutUtils.centerGravity(), totalStarTv, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.marginDp(9f), layoutUtils.zero())
        totalStarTv.setPadding(0, 0, 0, 0)
        totalStarTv.setPaddingRelative(0, 0, 0, 0)

        totalStarTv.includeFontPadding = false
        // A white glow of radius 30 with no offset behind the total's digits.
        totalStarTv.setShadowLayer(30F, 0.0F, 0.0F, Color.WHITE)
        totalStarRow.addView(totalStarTv)

        val systemTitleTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), null)
        systemTitleTv.text = "系统评分"
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), systemTitleTv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.dp(60f), layoutUtils.marginDp(6f), layoutUtils.zero())
        systemTitleTv.setPadding(0, 0, 0, 0)
        systemTitleTv.setPaddingRelative(0, 0, 0, 0)

        systemTitleTv.includeFontPadding = false
        systemTitleTv.gravity = Gravity.CENTER_VERTICAL
        systemTitleTv.typeface = Typeface.DEFAULT_BOLD
        cardLayout.addView(systemTitleTv)

        val systemRow = LinearLayout(getActivity())
        systemRow.orientation = LinearLayout.HORIZONTAL
        systemRow.gravity = Gravity.CENTER_VERTICAL
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), systemRow, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.dp(40f), layoutUtils.marginDp(30f), layoutUtils.zero())
        // weightSum 2 with two weight-1 children splits the row evenly; a 600 px wide row gives
        // each half 300 px.
        systemRow.weightSum = 2.0F
        cardLayout.addView(systemRow)

        val classStarRow = LinearLayout(getActivity())
        classStarRow.orientation = LinearLayout.HORIZONTAL
        classStarRow.gravity = Gravity.CENTER_VERTICAL
        // Width 0 with weight 1 is what lets weightSum decide this half's width.
        layoutUtils.applyWeightLayout(classStarRow, 0, layoutUtils.wrapContent(), 1.0F)
        systemRow.addView(classStarRow)

        val classStarLabel = viewFactory.createTextView(getActivity(), -6579291, layoutUtils.sp(28f), null)
        classStarLabel.text = "课堂评分"
        layoutUtils.applyLayout(layoutUtils.centerGravity(), classStarLabel, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
        classStarLabel.setPadding(0, 0, 0, 0)
        classStarLabel.setPaddingRelative(0, 0, 0, 0)

        classStarLabel.includeFontPadding = false
        classStarLabel.gravity = Gravity.CENTER_VERTICAL
        classStarRow.addView(classStarLabel)

        val classStarIcon = AppCompatImageView(getActivity())
        classStarIcon.setImageResource(starIconRes)
        layoutUtils.applyLayout(layoutUtils.centerGravity(), classStarIcon, layoutUtils.dp(44f), layoutUtils.dp(42f), layoutUtils.marginDp(21f), layoutUtils.zero())
        classStarIcon.scaleType = ScaleType.FIT_CENTER
        classStarRow.addView(classStarIcon)

        val classStarTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), TextUtils.TruncateAt.END)
        this.tvClassStar = classStarTv
        // Matching its half's width lets the value fill what the label and icon leave and
        // ellipsize there instead of overlapping the other half.
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), classStarTv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(11f), layoutUtils.zero(), layoutUtils.marginDp(6f), layoutUtils.zero())
        classStarTv.setPadding(0, 0, 0, 0)
        classStarTv.setPaddingRelative(0, 0, 0, 0)

        classStarTv.includeFontPadding = false
        classStarTv.gravity = Gravity.CENTER_VERTICAL
        classStarRow.addView(classStarTv)

        val liveStarRow = LinearLayout(getActivity())
        liveStarRow.orientation = LinearLayout.HORIZONTAL
        // This half is pushed to the end, while the left half is start-aligned.
        liveStarRow.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        layoutUtils.applyWeightLayout(liveStarRow, 0, layoutUtils.wrapContent(), 1.0F)
        systemRow.addView(liveStarRow)

        val liveStarLabel = viewFactory.createTextView(getActivity(), -6579291, layoutUtils.sp(28f), null)
        liveStarLabel.text = "直播奖励"
        layoutUtils.applyLayout(layoutUtils.centerGravity(), liveStarLabel, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.marginDp(6f), layoutUtils.zero())
        liveStarLabel.setPadding(0, 0, 0, 0)
        liveStarLabel.setPaddingRelative(0, 0, 0, 0)

        liveStarLabel.includeFontPadding = false
        liveStarLabel.gravity = Gravity.CENTER_VERTICAL
        liveStarRow.addView(liveStarLabel)

        val liveStarIcon = AppCompatImageView(getActivity())
        liveStarIcon.setImageResource(starIconRes)
        layoutUtils.applyLayout(layoutUtils.centerGravity(), liveStarIcon, layoutUtils.dp(44f), layoutUtils.dp(42f), layoutUtils.marginDp(21f), layoutUtils.zero())
        liveStarIcon.scaleType = ScaleType.FIT_CENTER
        liveStarRow.addView(liveStarIcon)

        val liveStarTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), TextUtils.TruncateAt.END)
        this.tvLiveStar = liveStarTv
        // Wrap width keeps the label, icon and value packed together at the end of the right half.
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), liveStarTv, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.marginDp(11f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
        liveStarTv.setPadding(0, 0, 0, 0)
        liveStarTv.setPaddingRelative(0, 0, 0, 0)

        liveStarTv.includeFontPadding = false
        liveStarTv.gravity = Gravity.CENTER_VERTICAL
        liveStarRow.addView(liveStarTv)

        val hwStarRow = LinearLayout(getActivity())
        hwStarRow.orientation = LinearLayout.HORIZONTAL
        hwStarRow.gravity = Gravity.CENTER_VERTICAL
        // The homework row spans the full card width on its own line, unlike the paired row above.
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), hwStarRow, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.dp(40f), layoutUtils.marginDp(30f), layoutUtils.zero())
        cardLayout.addView(hwStarRow)

        val hwStarLabel = viewFactory.createTextView(getActivity(), -6579291, layoutUtils.sp(28f), null)
        hwStarLabel.text = "作业评分"
        layoutUtils.applyLayout(layoutUtils.centerGravity(), hwStarLabel, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
        hwStarLabel.setPadding(0, 0, 0, 0)
        hwStarLabel.setPaddingRelative(0, 0, 0, 0)

        hwStarLabel.includeFontPadding = false
        hwStarLabel.gravity = Gravity.CENTER_VERTICAL
        hwStarRow.addView(hwStarLabel)

        val hwStarIcon = AppCompatImageView(getActivity())
        hwStarIcon.setImageResource(starIconRes)
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), hwStarIcon, layoutUtils.dp(44f), layoutUtils.dp(42f), layoutUtils.marginDp(21f), layoutUtils.zero(), layoutUtils.marginDp(11f), layoutUtils.zero())
        hwStarIcon.scaleType = ScaleType.FIT_CENTER
        hwStarRow.addView(hwStarIcon)

        val hwStarTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), TextUtils.TruncateAt.END)
        this.tvHwStar = hwStarTv
        // Width 0 with weight 1 gives the value the rest of the row after label and icon.
        layoutUtils.applyWeightLayout(hwStarTv, 0, layoutUtils.wrapContent(), 1.0F)
        hwStarTv.setPadding(0, 0, 0, 0)
        hwStarTv.setPaddingRelative(0, 0, 0, 0)

        hwStarTv.includeFontPadding = false
        hwStarTv.gravity = Gravity.CENTER_VERTICAL
        hwStarRow.addView(hwStarTv)

        val divider = View(getActivity())
        // A 1-high line separating the system section from the manual section.
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), divider, layoutUtils.matchParent(), layoutUtils.dp(1f), layoutUtils.marginDp(30f), layoutUtils.dp(40f), layoutUtils.marginDp(30f), layoutUtils.dp(30f))
        divider.setBackgroundColor(-921103)
        cardLayout.addView(divider)

        val manualTitleTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), null)
        manualTitleTv.text = "手动评分"
        layoutUtils.applyLayout(layoutUtils.centerGravity(), manualTitleTv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.zero())
        manualTitleTv.setPadding(0, 0, 0, 0)
        manualTitleTv.setPaddingRelative(0, 0, 0, 0)

        manualTitleTv.includeFontPadding = false
        manualTitleTv.gravity = Gravity.CENTER_VERTICAL
        manualTitleTv.typeface = Typeface.DEFAULT_BOLD
        cardLayout.addView(manualTitleTv)

        val addStarRow = LinearLayout(getActivity())
        addStarRow.orientation = LinearLayout.HORIZONTAL
        addStarRow.gravity = Gravity.CENTER_VERTICAL
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), addStarRow, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.dp(40f), layoutUtils.marginDp(30f), layoutUtils.zero())
        cardLayout.addView(addStarRow)

        val addStarLabel = viewFactory.createTextView(getActivity(), -6579291, layoutUtils.sp(28f), null)
        addStarLabel.text = "手动增加"
        layoutUtils.applyLayout(layoutUtils.centerGravity(), addStarLabel, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
        addStarLabel.setPadding(0, 0, 0, 0)
        addStarLabel.setPaddingRelative(0, 0, 0, 0)

        addStarLabel.includeFontPadding = false
        addStarLabel.gravity = Gravity.CENTER_VERTICAL
        addStarRow.addView(addStarLabel)

        val addStarIcon = AppCompatImageView(getActivity())
        addStarIcon.setImageResource(starIconRes)
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), addStarIcon, layoutUtils.dp(44f), layoutUtils.dp(42f), layoutUtils.marginDp(21f), layoutUtils.zero(), layoutUtils.marginDp(11f), layoutUtils.zero())
        addStarIcon.scaleType = ScaleType.FIT_CENTER
        addStarRow.addView(addStarIcon)

        val addStarTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), TextUtils.TruncateAt.END)
        this.tvAddStar = addStarTv
        layoutUtils.applyWeightLayout(addStarTv, 0, layoutUtils.wrapContent(), 1.0F)
        addStarTv.setPadding(0, 0, 0, 0)
        addStarTv.setPaddingRelative(0, 0, 0, 0)

        addStarTv.includeFontPadding = false
        addStarTv.gravity = Gravity.CENTER_VERTICAL
        addStarRow.addView(addStarTv)

        val subStarRow = LinearLayout(getActivity())
        subStarRow.orientation = LinearLayout.HORIZONTAL
        subStarRow.gravity = Gravity.CENTER_VERTICAL
        // The only manual row with a bottom margin, keeping space between the last row and the
        // card's lower edge.
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), subStarRow, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.marginDp(30f), layoutUtils.dp(40f), layoutUtils.marginDp(30f), layoutUtils.dp(40f))
        cardLayout.addView(subStarRow)

        val subStarLabel = viewFactory.createTextView(getActivity(), -6579291, layoutUtils.sp(28f), null)
        subStarLabel.text = "手动扣除"
        layoutUtils.applyLayout(layoutUtils.centerGravity(), subStarLabel, layoutUtils.wrapContent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
        subStarLabel.setPadding(0, 0, 0, 0)
        subStarLabel.setPaddingRelative(0, 0, 0, 0)

        subStarLabel.includeFontPadding = false
        subStarLabel.gravity = Gravity.CENTER_VERTICAL
        subStarRow.addView(subStarLabel)

        val subStarIcon = AppCompatImageView(getActivity())
        subStarIcon.setImageResource(starIconRes)
        layoutUtils.applyLayoutMargins(layoutUtils.centerGravity(), subStarIcon, layoutUtils.dp(44f), layoutUtils.dp(42f), layoutUtils.marginDp(21f), layoutUtils.zero(), layoutUtils.marginDp(11f), layoutUtils.zero())
        subStarIcon.scaleType = ScaleType.FIT_CENTER
        subStarRow.addView(subStarIcon)

        val subStarTv = viewFactory.createTextView(getActivity(), -11513776, layoutUtils.sp(34f), TextUtils.TruncateAt.END)
        this.tvSubStar = subStarTv
        layoutUtils.applyWeightLayout(subStarTv, 0, layoutUtils.wrapContent(), 1.0F)
        subStarTv.setPadding(0, 0, 0, 0)
        subStarTv.setPaddingRelative(0, 0, 0, 0)

        subStarTv.includeFontPadding = false
        subStarTv.gravity = Gravity.CENTER_VERTICAL
        subStarRow.addView(subStarTv)

        val stuIcon = AppCompatImageView(getActivity())
        // Added to headerLayout after the card so it is drawn on top of the card.
        this.ivStuIcon = stuIcon
        stuIcon.setImageResource(R.drawable.zhanwei_yuan)
        layoutUtils.applyLayout(layoutUtils.centerGravity(), stuIcon, layoutUtils.marginDp(128f), layoutUtils.marginDp(128f), layoutUtils.marginDp(52f), layoutUtils.dp(103f))
        val iconBg = GradientDrawable()
        iconBg.setColor(Color.WHITE)
        iconBg.cornerRadius = layoutUtils.radius(64f)
        stuIcon.background = iconBg
        val iconPadding = layoutUtils.marginDp(4f)
        // The padding shows a ring of the white rounded background around the picture.
        stuIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        if (Build.VERSION.SDK_INT >= 17) {
            // The relative padding call is API-guarded since setPaddingRelative exists only from
            // API 17.
            stuIcon.setPaddingRelative(iconPadding, iconPadding, iconPadding, iconPadding)
        }

        headerLayout.addView(stuIcon)
        if (Build.VERSION.SDK_INT >= 21) {
            // Same elevation as the card, so the z-order falls back to child order and the avatar,
            // added later, stays above the card and its shadow.
            stuIcon.elevation = 13.0F
        }

        val tabPadding = layoutUtils.marginDp(25f)
        val tabLayout = XTabLayout(getActivity())
        this.tabOptions = tabLayout
        val tabId = tabLayout.hashCode()
        tabLayout.id = tabId
        val tabParams = com.google.android.material.appbar.AppBarLayout.LayoutParams(-1, layoutUtils.dp(88f))
        tabLayout.layoutParams = tabParams
        // Scrollable mode together with a requested minimum tab width of 0 lets the five tabs size
        // to their text and scroll when they exceed the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
        tabLayout.setBackgroundColor(themeColors.tabBackgroundColor())
        tabLayout.isHorizontalScrollBarEnabled = false
        tabLayout.setSelectedTabIndicatorColor(themeColors.primaryColor())
        tabLayout.setSelectedTabIndicatorHeight(layoutUtils.dp(4f))
        tabLayout.setTabTextColors(themeColors.tabTextColor(), themeColors.primaryColor())
        tabLayout.setTabTextSize(layoutUtils.sp(30f))
        // Selected and unselected sizes match, so selection changes only color, indicator and bold
        // weight.
        tabLayout.setTabSelectedTextSize(layoutUtils.sp(30f))
        tabLayout.setTabPaddingStart(tabPadding)
        tabLayout.setTabPaddingEnd(tabPadding)
        tabLayout.setTabTextSelectedBold(true)
        tabLayout.setTabDividerWidthWidthText(true)
        tabLayout.setRequestedTabMinWidth(0)
        // Added after the collapsing layout and given no scroll flags, so the tab strip stays
        // visible when the header above it scrolls away.
        appBarLayout.addView(tabLayout)

        val behavior = AppBarLayout.ScrollingViewBehavior()
        this.vpPage = ViewPager(getActivity())
        val pagerId = this.vpPage.hashCode()
        this.vpPage.id = pagerId
        val pagerParams = CoordinatorLayout.LayoutParams(-1, -1)
        // ScrollingViewBehavior lays the pager out below the app bar and moves it as the bar
        // collapses.
        pagerParams.setBehavior(behavior)
        // No anchor to the app bar: the behavior already places the pager, and an anchor clamped
        // inside the parent moved it back each frame, so the layout never settled.
        this.vpPage.layoutParams = pagerParams
        this.vpPage.setBackgroundColor(Color.WHITE)
        // With five pages a limit of 4 keeps every page around any current page, so no fragment
        // view is destroyed while swiping.
        this.vpPage.offscreenPageLimit = 4
        clLayout.addView(this.vpPage)

        this.noDataV = NoDataView(getActivity())
        layoutUtils.applyLayout(layoutUtils.centerGravity(), this.noDataV, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero())
        this.noDataV.setBackgroundColor(Color.WHITE)
        // Added to the root after the coordinator and starts GONE, so the coordinator is what the
        // user sees at first.
        rootLayout.addView(this.noDataV)
        this.noDataV.visibility = View.GONE

        return rootLayout
    }
}
