/*
 * Builds the profile ("mine") tab entirely in code and keeps it in sync with the stored user
 * record. getContentView calls createContentView, which builds, in order, a scroll view with a
 * title bar laid over it, the user header, a spacer, the ad banner and a list of menu rows.
 * initView then attaches every listener, so that ordering matters. Each time the tab is shown,
 * requestUserData fetches the profile and contract list, and updateUserInfo copies the stored
 * values into the header. onClick sends each row to its screen through ARouter.
 */
package mcom.jduo.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.baseapplibrary.cm.models.MainMineAdModel
import com.talvalio.TalvaLioRouter
import com.talvalio.data.mine.MineDataManager
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseFragment
import com.valtarex.net.ApiClient
import com.valtarex.net.LoginHelper
import com.valtarex.net.UserInfoApi
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.BaseImageView
import com.valtarex.views.BaseLinearLayout
import com.valtarex.views.BaseRelativeLayout
import com.valtarex.views.NCommonTitleLayout
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.permission.StoragePermissionHelper
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ScreenUtils
import com.zalrabex.bl.utils.ToastUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import mcom.jduo.R
import mcom.jduo.account.login.AccountLoginHelper

/**
 * Every view field is lateinit and is created in createContentView or one of its setup helpers.
 * Any method that touches these views before getContentView has run will throw.
 */
class JPDMainFragmentMine : BaseFragment(), OnClickListener {

    private lateinit var rhythmLayout: BaseRelativeLayout
    private lateinit var kaojiLayout: BaseRelativeLayout
    private lateinit var contractLayout: BaseRelativeLayout
    private lateinit var llHeTongSplit: View
    private lateinit var llAppContact: BaseRelativeLayout
    private lateinit var llReport: BaseRelativeLayout
    /**
     * Set to true in onLazyLoad and reset to false in onPause. No code in this class reads it.
     */
    private var needRefresh = false
    private lateinit var tvUserName: AppCompatTextView
    private lateinit var tvUserPhone: AppCompatTextView
    private lateinit var ivUserIcon: AppCompatImageView
    private lateinit var titleLayout: NCommonTitleLayout
    private lateinit var nsvLayout: NestedScrollView
    private lateinit var tvTitle: TextView
    /**
     * Scroll distance in pixels over which the title bar fades from clear to opaque. It is set
     * once in createContentView and divides scrollY in the scroll listener.
     */
    private var scrollThreshold = 0

    private lateinit var llVipInfo: BaseLinearLayout
    private lateinit var ivVipIcon: AppCompatImageView
    private lateinit var tvVipInfo: AppCompatTextView

    // 我的课程
    private lateinit var llMyStudyCourse: BaseRelativeLayout

    // 个人资料
    private lateinit var llPersonalData: BaseRelativeLayout
    /**
     * Hint text on the personal-data row. updateUserInfo shows it only while the user has no
     * header image URL.
     */
    private lateinit var tvPDataTips: AppCompatTextView

    // 设置
    private lateinit var btnSetting: BaseImageView

    /**
     * The vertical column inside the scroll view. The header, spacer, ad block and every menu row
     * and divider are appended to it in build order, so call order decides the on-screen order.
     */
    private lateinit var svRoot: BaseLinearLayout

    // 订单相关
    private lateinit var orderLayout:  BaseRelativeLayout

    // 数据管理
    private lateinit var mineDataManager: MineDataManager

    // 缓存相关
    private lateinit var downloadLayout:BaseRelativeLayout

    // 广告
    private var adBean: MainMineAdModel.DataBean? = null
    /**
     * Container for the whole ad block. It starts GONE in initView and is shown only when a loaded
     * ad has is_show other than 0.
     */
    private lateinit var adRlLayout: RelativeLayout
    private lateinit var adImage: BaseImageView

    // 直播
    private lateinit var liveLayout: BaseRelativeLayout

    // 金币
    private lateinit var coinLayout:BaseRelativeLayout
    /**
     * Trailing text on the coin row. The shown code builds it but never sets its text.
     */
    private lateinit var tvCoinTips: AppCompatTextView


    /**
     * Returns 0 because the layout is built in code; getContentView supplies the root view
     * instead.
     */
    override fun getLayoutId(): Int = 0

    override fun initData() {
    }

    /**
     * Builds the whole view tree in code, so every lateinit view field is ready before initView
     * runs.
     */
    override fun getContentView(): View {
        return createContentView()
    }

    /**
     * Runs after getContentView has built every view. It hides the title text until the user
     * scrolls, keeps the ad block hidden until an ad arrives, and then wires up all listeners.
     */
    override fun initView(view: View, bundle: Bundle?) {
        tvTitle.alpha = 0f
        adRlLayout.visibility = View.GONE
        tvUserName.setOnClickListener {
        }
        bindClickListeners()
    }


    /**
     * Builds the ad block as three layers in one RelativeLayout: a white panel, the banner image
     * over it, and a primary-coloured strip pinned to the bottom.
     */
    private fun setupAdView() {
        val layoutUtils = LayoutUtils.getInstance()
        val hashMap = hashMapOf<Int, Int>()

        val adW = layoutUtils.scaleWidth(690f)
        // The banner keeps a fixed aspect ratio taken from its scaled width. For example, adW =
        // 690 px gives adH = (690 × 0.2056338).toInt() = 141 px.
        val adH = (adW * 0.2056338f).toInt()
        val blankH = layoutUtils.scaleHeight(20f)
        // Twice the scaled 30 used as the image's top margin, so the white panel holds the image
        // plus equal room above and below it.
        val blueH = layoutUtils.scaleHeight(30f) * 2
        // The container height is the white panel (blueH + adH) plus the bottom strip (blankH).
        // With blueH 60, adH 141 and blankH 20 that gives 221 px, which leaves the strip uncovered
        // by the white panel.
        val totalH = blueH + adH + blankH

        adRlLayout = RelativeLayout(mContext)
        // Gives the view a non-default id, taken from its identity hash.
        adRlLayout.id = adRlLayout.hashCode()
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeDefault(),
            adRlLayout,
            layoutUtils.matchParent(),
            totalH,
            layoutUtils.zero(),
            layoutUtils.zero()
        )
        adRlLayout.setBackgroundColor(ThemeColors.primaryColor())
        svRoot.addView(adRlLayout)

        val whiteView = View(mContext)
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeText(),
            whiteView,
            layoutUtils.matchParent(),
            blueH+adH,
            layoutUtils.zero(),
            layoutUtils.zero()
        )
        whiteView.setBackgroundColor(Color.WHITE)
        adRlLayout.addView(whiteView)

        adImage = BaseImageView(mContext)
        // The banner gets scaled margins of 30 on the left, top and right, so it sits inside the
        // white panel.
        layoutUtils.applyLayoutFull(
            layoutUtils.layoutTypeText(),
            adImage,
            adW,
            adH,
            layoutUtils.scaleWidth(30f),
            layoutUtils.scaleHeight(30f),
            layoutUtils.scaleWidth(30f),
            layoutUtils.zero()
        )
        adImage.scaleType = ScaleType.FIT_CENTER
        // A placeholder drawable shows until onAdLoaded loads the real image.
        adImage.setImageResource(R.drawable.zhanwei_juxing)
        adRlLayout.addView(adImage)

        val blueView = View(mContext)
        // Only the bottom strip uses this rule map, so it lies along the container's lower edge
        // under the white panel.
        hashMap[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE
        layoutUtils.applyRulesSimple(
            blueView,
            layoutUtils.matchParent(),
            blankH,
            hashMap
        )
        blueView.setBackgroundColor(ThemeColors.primaryColor())
        adRlLayout.addView(blueView)
    }

    /**
     * Appends the eleven menu rows in display order, each followed by its own divider. The
     * contract row's divider is kept in llHeTongSplit so that loadContracts can hide it together
     * with the row.
     */
    private fun setupMenuItems() {
        val layoutUtils = LayoutUtils.getInstance()
        val vf = ViewFactory.getInstance()

        // 1. 个人信息
        llPersonalData = BaseRelativeLayout(mContext)
        // The id comes from the identity hash so the row has a non-default id.
        llPersonalData.id = llPersonalData.hashCode()

        tvPDataTips = AppCompatTextView(mContext)
        // Needs an id because buildMenuItem places it with RIGHT_OF the title, and the title
        // likewise gets a hash id.
        tvPDataTips.id = tvPDataTips.hashCode()

        svRoot.addView(
            buildMenuItem(
                llPersonalData,
                R.drawable.stu_gerenziliao,
                getString(R.string.mine_information),
                tvPDataTips,
                layoutUtils,
                vf
            )
        )
        // The hint text is set after the row is built. buildMenuItem only styles and places the
        // hint view and never sets its text.
        tvPDataTips.text = getString(R.string.mine_maturity_information)
        svRoot.addView(createDivider())

        // 2. 我的直播
        liveLayout = BaseRelativeLayout(mContext)
        liveLayout.id = liveLayout.hashCode()

        svRoot.addView(
            buildMenuItem(
                liveLayout,
                R.drawable.stu_wodezhibo,
                getString(R.string.mine_live),
                null, layoutUtils,
                vf
            )
        )

        svRoot.addView(createDivider())

        // 3. 我的金币
        coinLayout = BaseRelativeLayout(mContext)
        coinLayout.id = coinLayout.hashCode()

        tvCoinTips = AppCompatTextView(mContext)
        tvCoinTips.id = tvCoinTips.hashCode()

        svRoot.addView(
            buildMenuItem(
                coinLayout,
                R.drawable.stu_wodejinbi,
                getString(R.string.mine_coin),
                tvCoinTips, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 4. 我的订单
        orderLayout = BaseRelativeLayout(mContext)
        orderLayout.id = orderLayout.hashCode()

        svRoot.addView(
            buildMenuItem(
                orderLayout,
                R.drawable.stu_wodedingdan,
                getString(R.string.mine_order_m),
                null, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 5. 我的缓存
        downloadLayout = BaseRelativeLayout(mContext)
        downloadLayout.id = downloadLayout.hashCode()

        svRoot.addView(
            buildMenuItem(
                downloadLayout,
                R.drawable.stu_wodexiazai,
                getString(R.string.mine_load),
                null, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 6. 我的观看记录
        llMyStudyCourse =  BaseRelativeLayout(mContext)
        llMyStudyCourse.id = llMyStudyCourse.hashCode()

        svRoot.addView(
            buildMenuItem(
                llMyStudyCourse,
                R.drawable.stu_kangukecheng,
                getString(R.string.mine_course_studyed),
                null, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 7. 我的节奏表
        rhythmLayout = BaseRelativeLayout(mContext)

        // A blank trailing text view. It still takes the space right of the title through the same
        // hint layout rules.
        val rhythmTips = AppCompatTextView(mContext).apply { text = "" }
        svRoot.addView(
            buildMenuItem(
                rhythmLayout,
                R.drawable.mine_jiezou,
                mContext.getString(R.string.mine_tab_rhythm),
                rhythmTips, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 8. 我的考级
        kaojiLayout = BaseRelativeLayout(mContext)
        svRoot.addView(
            buildMenuItem(
                kaojiLayout,
                R.drawable.kaoji_icon,
                mContext.getString(R.string.mine_tab_kj),
                null, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 9. 我的合同
        contractLayout = BaseRelativeLayout(mContext)
        svRoot.addView(
            buildMenuItem(
                contractLayout,
                R.drawable.mine_wodehetong,
                getString(R.string.mine_tab_hetong),
                null, layoutUtils,
                vf
            )
        )
        // Kept as a field so loadContracts can show or hide this divider together with
        // contractLayout.
        llHeTongSplit = createDivider()
        svRoot.addView(llHeTongSplit)

        // 10. 联系我们
        llAppContact = BaseRelativeLayout(mContext)
        svRoot.addView(
            buildMenuItem(
                llAppContact,
                R.drawable.app_lianxi,
                mContext.getString(R.string.mine_tab_lx),
                null, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())

        // 11. 我要举报
        llReport = BaseRelativeLayout(mContext)
        svRoot.addView(
            buildMenuItem(
                llReport,
                R.drawable.jubao_icon,
                mContext.getString(R.string.mine_tab_jb),
                null, layoutUtils,
                vf
            )
        )
        svRoot.addView(createDivider())
    }


    // ---------- 构建单个设置项 ----------
    private fun buildMenuItem(
        itemLayout: BaseRelativeLayout,
        iconRes: Int,
        title: String,
        extraText: AppCompatTextView?,
        layoutUtils: LayoutUtils,
        vf: ViewFactory
    ): BaseRelativeLayout {
        // A single rule map serves the left icon, the optional hint and the right arrow. Each view
        // gets only the keys present when it is laid out, so which keys are added or removed, and
        // in what order, decides each child's position.
        val hashMap = hashMapOf<Int, Int>()

        itemLayout.gravity = Gravity.CENTER_VERTICAL
        // Every row takes the full width and a scaled height of 98, scaled through scaleFont.
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeDefault(),
            itemLayout,
            layoutUtils.matchParent(),
            layoutUtils.scaleFont(98f).toInt(),
            layoutUtils.zero(),
            layoutUtils.zero()
        )

        // Gives the row a white background that changes to the border colour while pressed, with
        // square corners (radius 0).
        itemLayout.background=
            CommonUtils.createPressedDrawable(
                Color.WHITE,
                ThemeColors.borderColor(),
                0f)

        val leftIcon = AppCompatImageView(mContext)
        leftIcon.scaleType = ScaleType.FIT_CENTER
        // Centres the icon vertically. This key stays in the map for the hint and the arrow too.
        hashMap[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        layoutUtils.applyRules(
            leftIcon,
            layoutUtils.scaleWidth(30f),
            layoutUtils.scaleHeight(30f),
            layoutUtils.scaleWidth(30f),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.zero(),
            hashMap
        )
        itemLayout.addView(leftIcon)
        leftIcon.setImageResource(iconRes)

        // The title is a single ellipsized label, placed 90 scaled units from the left so it
        // clears the icon.
        val titleView = vf.createTextView(
            mContext,
            ThemeColors.textColor(),
            layoutUtils.scaleFont(34f), TextUtils.TruncateAt.END
        )
        // Needs a real id so the hint's RIGHT_OF rule below can point to it.
        titleView.id = titleView.hashCode()
        titleView.text = title
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeText(),
            titleView,
            layoutUtils.wrapContent(),
            layoutUtils.matchParent(),
            layoutUtils.scaleWidth(90f),
            layoutUtils.zero()
        )
        titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        itemLayout.addView(titleView)

        if (extraText != null) {
            // The hint fills the space from the right of the title, with a right margin of 63 so
            // it clears the arrow. Its text is right-aligned and cut with an ellipsis when it runs
            // too long.
            hashMap[RelativeLayout.RIGHT_OF] = titleView.id
            layoutUtils.applyRules(
                extraText,
                layoutUtils.matchParent(),
                layoutUtils.matchParent(),
                layoutUtils.scaleWidth(10f),
                layoutUtils.zero(),
                layoutUtils.scaleWidth(63f),
                layoutUtils.zero(),
                hashMap
            )
            // The size is set in raw pixels because scaleFont already returns a pixel value.
            extraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.scaleFont(28f))
            extraText.setTextColor(ThemeColors.tipTextColor())
            extraText.setSingleLine()
            extraText.maxLines = 1
            extraText.ellipsize = TextUtils.TruncateAt.END
            extraText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            itemLayout.addView(extraText)
        }

        val rightIcon = AppCompatImageView(mContext)
        hashMap.remove(RelativeLayout.RIGHT_OF) // the rules map is shared: the arrow is not right of the title
        // The arrow keeps CENTER_VERTICAL from the icon, is pinned to the right edge, and sits 30
        // scaled units in from it.
        hashMap[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        hashMap[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
        layoutUtils.applyRules(
            rightIcon,
            layoutUtils.scaleWidth(26f),
            layoutUtils.scaleHeight(26f),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.scaleWidth(30f),
            layoutUtils.zero(),
            hashMap
        )
        rightIcon.scaleType = ScaleType.FIT_CENTER
        rightIcon.setImageResource(R.drawable.to_right_arrow)
        itemLayout.addView(rightIcon)

        // Returns the same layout it was given, now filled, so callers can add it to svRoot in one
        // expression.
        return itemLayout
    }

    /**
     * Returns a new thin light-grey full-width line. Its height is a scaled 1.1 and it carries a
     * scaled 30 margin. Each call makes a separate view because a view can have only one parent.
     */
    private fun createDivider(): View {
        val layoutUtils = LayoutUtils.getInstance()
        return View(mContext).also { divider ->
            divider.setBackgroundColor(0xFFF1F1F1.toInt())
            layoutUtils.applyLayout(
                layoutUtils.layoutTypeDefault(),
                divider,
                layoutUtils.matchParent(),
                layoutUtils.scaleFont(1.1f).toInt(),
                layoutUtils.scaleMargin(30f).toInt(),
                layoutUtils.zero()
            )
        }
    }

    /**
     * Builds the fixed-height header. A full-size background image sits behind an avatar pinned
     * bottom-right and a bottom-left stack of name, phone and VIP pill.
     */
    private fun setupUserHeader() {
        val layoutUtils = LayoutUtils.getInstance()
        val hashMap = HashMap<Int, Int>()
        val vf = ViewFactory.getInstance()
        val rlHeight = layoutUtils.scaleHeight(375f)
        val rlHead: RelativeLayout = BaseRelativeLayout(mContext)
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeDefault(),
            rlHead,
            layoutUtils.matchParent(),
            rlHeight,
            layoutUtils.zero(),
            layoutUtils.zero()
        )
        svRoot.addView(rlHead)

        // 背景图
        val ivBg = BaseImageView(mContext)
        // The rule map is still empty here, so the background just fills the header and is
        // centre-cropped.
        layoutUtils.applyRulesSimple(
            ivBg,
            layoutUtils.matchParent(),
            layoutUtils.matchParent(),
            hashMap
        )

        ivBg.scaleType = ScaleType.CENTER_CROP
        ivBg.setImageResource(R.drawable.stu_mine_bg)
        rlHead.addView(ivBg)

        // 用户头像
        ivUserIcon = AppCompatImageView(mContext)
        // The avatar is 140 scaled units square and sits bottom-right, 37 in from the right edge
        // and 74 up from the bottom.
        hashMap[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE

        layoutUtils.applyRules(
            ivUserIcon,
            layoutUtils.scaleHeight(140f),
            layoutUtils.scaleHeight(140f),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.scaleWidth(37f),
            layoutUtils.scaleHeight(74f),
            hashMap
        )

        // The default icon stays until updateUserInfo loads the user's image.
        ivUserIcon.setImageResource(R.drawable.base_mine_no_icon)
        ivUserIcon.scaleType = ScaleType.FIT_CENTER
        rlHead.addView(ivUserIcon)

        // 用户姓名
        tvUserName = vf.createTextView(
            mContext, ThemeColors.textColor(),
            layoutUtils.scaleFont(62f), TextUtils.TruncateAt.END)
        // Ids on the header views come from their identity hashes.
        tvUserName.id = tvUserName.hashCode()
        hashMap.clear() // the avatar's right-side rules are not the name's (nor the phone's and the VIP pill's)
        // The name, phone and VIP pill all hang from the bottom-left. They stack through their
        // bottom margins, not relative rules: 152 for the name, 96 for the phone and 19 for the
        // pill, so the name sits highest.
        hashMap[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE
        layoutUtils.applyRules(
            tvUserName,
            layoutUtils.wrapContent(),
            layoutUtils.wrapContent(),
            layoutUtils.scaleWidth(30f),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.scaleHeight(152f),
            hashMap
        )
        tvUserName.typeface = Typeface.DEFAULT_BOLD
        rlHead.addView(tvUserName)

        // 电话
        tvUserPhone = vf.createTextView(
            mContext, ThemeColors.secondaryTextColor(),
            layoutUtils.scaleFont(28f), TextUtils.TruncateAt.END)
        tvUserPhone.id = tvUserPhone.hashCode()
        // These keys are already in the map after the name's rules. Putting them again leaves the
        // map unchanged.
        hashMap[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE

        layoutUtils.applyRules(
            tvUserPhone,
            layoutUtils.wrapContent(),
            layoutUtils.wrapContent(),
            layoutUtils.scaleWidth(30f),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.scaleHeight(96f),
            hashMap
        )
        rlHead.addView(tvUserPhone)

        // 会员信息
        llVipInfo = BaseLinearLayout(mContext)
        llVipInfo.id = llVipInfo.hashCode()
        llVipInfo.orientation = LinearLayout.HORIZONTAL
        llVipInfo.gravity = Gravity.CENTER_VERTICAL

        hashMap[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE
        hashMap[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE
        layoutUtils.applyRules(llVipInfo,
            layoutUtils.wrapContent(),
            layoutUtils.scaleHeight(60f),
            layoutUtils.scaleWidth(20f),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.scaleHeight(19f),
            hashMap)
        rlHead.addView(llVipInfo)
        // A light fill that darkens while pressed. Its scaled radius of 30 is half the pill's 60
        // height, so the ends are fully rounded.
        val vipBack = CommonUtils.createPressedDrawable(
            0xFFFAFAFA.toInt(),
                0xFFF1F1F1.toInt(),
                layoutUtils.scaleFont(30f)
        )

        llVipInfo.background = vipBack


        // 会员图标
        ivVipIcon = AppCompatImageView(mContext)
        ivVipIcon.id = ivVipIcon.hashCode()
        ivVipIcon.scaleType = ScaleType.FIT_CENTER
        // The VIP icon is 30 scaled units square, with margins of 26 on the left and 10 on the
        // right before the text.
        layoutUtils.applyLayoutFull(
            layoutUtils.layoutTypeDefault(),
            ivVipIcon,
            layoutUtils.scaleWidth(30f),
            layoutUtils.scaleWidth(30f),
            layoutUtils.scaleWidth(26f),
            layoutUtils.zero(),
            layoutUtils.scaleWidth(10f),
            layoutUtils.zero()
        )
        llVipInfo.addView(ivVipIcon)
        // 会员信息
        tvVipInfo = vf.createTextView(mContext,
            ThemeColors.secondaryTextColor(),
            layoutUtils.scaleFont(24f),
            TextUtils.TruncateAt.END)
        tvVipInfo.id = tvVipInfo.hashCode()
        layoutUtils.applyLayout(
           layoutUtils.layoutTypeDefault(),
           tvVipInfo,
           layoutUtils.wrapContent(),
           layoutUtils.wrapContent(),
           layoutUtils.zero(),
           layoutUtils.zero()
        )
        llVipInfo.addView(tvVipInfo)

        val ivArrow = AppCompatImageView(mContext)
        ivArrow.scaleType = ScaleType.FIT_END
        // The trailing arrow keeps a scaled 22 margin on its right so it doesn't touch the pill's
        // rounded end.
        layoutUtils.applyLayoutFull(
            layoutUtils.layoutTypeDefault(),
            ivArrow,
            layoutUtils.scaleWidth(26f),
            layoutUtils.scaleWidth(26f),
            layoutUtils.scaleWidth(4f),
            layoutUtils.zero(),
            layoutUtils.scaleWidth(22f),
            layoutUtils.zero()
        )
        ivArrow.setImageResource(R.drawable.to_right_arrow)
        llVipInfo.addView(ivArrow)

    }

    /**
     * Must run before initView. It creates mineDataManager, computes scrollThreshold and builds
     * every view that bindClickListeners and updateUserInfo use.
     */
    override fun createContentView(): View {
        val layoutUtils = LayoutUtils.getInstance()
        val vf = ViewFactory.getInstance()
        val hashMap = hashMapOf<Int, Int>()

        mineDataManager = MineDataManager()
        // The title reaches full opacity after scrolling past the status-bar base offset plus a
        // scaled 88 bar height. For example, offset 60 + 88 px = 148 px.
        scrollThreshold = StatusBarUtils.baseOffset + layoutUtils.scaleHeight(88f)
        val root = RelativeLayout(mContext) // the title bar lies over the scroll view

        nsvLayout = NestedScrollView(mContext)
        nsvLayout.id = nsvLayout.hashCode()
        // The rule map is empty, so the scroll view fills the root.
        layoutUtils.applyRules(
            nsvLayout,
            layoutUtils.matchParent(),
            layoutUtils.matchParent(),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.zero(),
            layoutUtils.zero(),
            hashMap
        )
        nsvLayout.overScrollMode = View.OVER_SCROLL_NEVER
        nsvLayout.isVerticalScrollBarEnabled = false
        root.addView(nsvLayout)

        titleLayout = NCommonTitleLayout(mContext)
        titleLayout.id = titleLayout.hashCode()
        // Added after the scroll view, so it draws on top of it. With the empty rule map it stays
        // pinned at the top of the root.
        layoutUtils.applyRulesSimple(
            titleLayout,
            layoutUtils.matchParent(),
            layoutUtils.wrapContent(),
            hashMap
        )
        root.addView(titleLayout)

        // The title text and right-hand icon belong to the shared title layout and are reused, not
        // created here. The back icon is hidden because this screen is a tab.
        tvTitle = titleLayout.titleRl.titleTv
        btnSetting = titleLayout.getRightImageView()
        btnSetting.setImageResource(R.drawable.mine_setting)
        titleLayout.titleRl.backIv.visibility = View.GONE

        // 内容区域
        svRoot = BaseLinearLayout(mContext)
        svRoot.orientation = LinearLayout.VERTICAL

        svRoot.setBackgroundColor(ThemeColors.primaryColor())
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeVertical(),
            svRoot,
            layoutUtils.matchParent(),
            layoutUtils.wrapContent(),
            layoutUtils.zero(),
            layoutUtils.zero()
        )
        nsvLayout.addView(svRoot)

        val statusHeight = ScreenUtils.getStatusBarHeight(mContext)
        // Makes the content at least as tall as the fade distance plus the status bar.
        svRoot.minimumHeight = scrollThreshold + statusHeight
        setupUserHeader()

        val blankView = View(mContext)
        layoutUtils.applyLayout(
            layoutUtils.layoutTypeDefault(),
            blankView,
            layoutUtils.matchParent(),
            layoutUtils.scaleHeight(20f),
            layoutUtils.zero(),
            layoutUtils.zero()
        )
        blankView.setBackgroundColor( ThemeColors.primaryColor())
        // A primary-coloured spacer of 20 between the header and the ad block.
        svRoot.addView(blankView)

        // The ad block must be built before the menu rows so it appears above them in svRoot.
        setupAdView()
        setupMenuItems()

        return root
    }

    /**
     * Refreshes the profile each time the tab becomes visible to the user.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        requestUserData()
    }


    /**
     * The first lazy load also fetches profile and contract data.
     */
    override fun onLazyLoad() {
        needRefresh = true
        requestUserData()
    }

    /**
     * Shows the contract row and its divider only when the request succeeds with code 0 and a
     * non-empty data list. A null or empty list, any other code, or a network error hides both.
     */
    private fun loadContracts() {
        val map = HashMap<String, String>()
        // The only request field is the stored user id.
        map["userId"] = UserInfoUtil.getInstance2().userId
        ApiClient.post(
            map,
            { model -> // 返回成功
                if (model.code == 0) {
                    val array = model.data
                    if (array != null && !array.isEmpty()) {
                        contractLayout.visibility = View.VISIBLE
                        llHeTongSplit.visibility = View.VISIBLE
                    } else {
                        contractLayout.visibility = View.GONE
                        llHeTongSplit.visibility = View.GONE
                    }
                } else {
                    contractLayout.visibility = View.GONE
                    llHeTongSplit.visibility = View.GONE
                }
            },
            { code, msg ->
                contractLayout.visibility = View.GONE
                llHeTongSplit.visibility = View.GONE
            },
        )
    }

    /**
     * Needs every view from createContentView and the mineDataManager it creates, so it may only
     * run after getContentView.
     */
    private fun bindClickListeners() {
        btnSetting.setOnClickListener(this)
        ivUserIcon.setOnClickListener(this)
        llVipInfo.setOnClickListener(this)
        liveLayout.setOnClickListener(this)
        coinLayout.setOnClickListener(this)
        llPersonalData.setOnClickListener(this)
        downloadLayout.setOnClickListener(this)
        llMyStudyCourse.setOnClickListener(this)
        adImage.setOnClickListener(this)
        orderLayout.setOnClickListener(this)
        rhythmLayout.setOnClickListener(this)
        kaojiLayout.setOnClickListener(this)
        contractLayout.setOnClickListener(this)
        llAppContact.setOnClickListener(this)
        llReport.setOnClickListener(this)

        // Fades the title bar in as the content scrolls. The ratio is scrollY / scrollThreshold
        // clamped to 0..1 and drives both the bar's background alpha (× 255) and the title text
        // alpha. For example, threshold 148 and scrollY 74 give ratio 0.5, so background alpha 127
        // and text alpha 0.5.
        nsvLayout.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                var ratio = scrollY.toFloat() / scrollThreshold
                if (ratio > 1f) ratio = 1f else if (ratio < 0f) ratio = 0f
                val alp = ratio * 255
                titleLayout.setBackgroundColor(Color.argb(alp.toInt(), 252, 252, 252))
                tvTitle.alpha = ratio
            })

        // Handles the result of the ad load. A null bean, is_show equal to 0, or a failure hides
        // the whole block. Any other bean shows it and loads its image with rounded corners,
        // keeping the placeholder while it loads.
        mineDataManager.setAdListener(object : MineDataManager.AdListener {
            override fun onAdLoaded(bean: MainMineAdModel.DataBean?) {
                adBean = bean
                adBean?.let {
                    if (it.is_show == 0) {
                        adRlLayout.visibility = View.GONE
                    } else {
                        adRlLayout.visibility = View.VISIBLE
                        val url = it.img_address
                        val layoutUtils = LayoutUtils.getInstance()
                        ImageLoader.getLazyInstance().loadRounded(
                            mContext,
                            adImage,
                            url,
                            layoutUtils.scaleWidth(8f),
                            RoundedCornersTransformation.CornerType.ALL,
                            R.drawable.zhanwei_juxing
                        )
                    }
                } ?: run {
                    adRlLayout.visibility = View.GONE
                }
            }

            override fun onAdFailed(msg: String) {
                adRlLayout.visibility = View.GONE
                // Clearing adBean makes later banner taps do nothing.
                adBean = null
            }

        })
    }


    /**
     * Fetches the profile. On code 200 the response is stored as the user JSON, and the header is
     * updated only after AccountLoginHelper.startLogin reports success. Any other code shows the
     * server message; code 60004 logs out, and any other code redraws the header from the stored
     * data. A request error shows its message and also redraws from stored data.
     */
    private fun requestUserData() {
        UserInfoApi.getUserInfo(
            { response ->
                if (response.code == 200) {
                    UserInfoUtil.getInstance2().updateUserJson(Gson().toJson(response))
                    Logger.d("verifyTokenverifyToken" + UserInfoUtil.getInstance2().userName)
                    AccountLoginHelper.startLogin(mContext, object :AccountLoginHelper.LoginCallback {
                        override fun onSuccess() {
                            updateUserInfo()
                        }
                    })
                } else {
                    ToastUtils.show(response.message)
                    if (response.code == 60004) {
                        LoginHelper.getInstance().logout()
                    } else {
                        updateUserInfo()
                    }
                }
            },
            { code, msg ->
                ToastUtils.show(msg)
                updateUserInfo()
            })
        // Starts right after the profile request is sent and does not wait for its result.
        loadContracts()
    }

    /**
     * Maps user data to corresponding UI components
     */
    private fun updateUserInfo() {
        // Every value is read from the UserInfoUtil store, so this reflects whatever
        // requestUserData last saved.
        val userInfo = UserInfoUtil.getInstance2()

        // The name also goes into the title bar, which shows it as the page is scrolled.
        tvTitle.text = userInfo.userName
        tvUserName.text = userInfo.userName

        val phone = userInfo.childPhone
        tvUserPhone.text = phone

        val iconUrl = userInfo.userHeaderImage
        ImageLoader.getLazyInstance().loadThumbnail(mContext, ivUserIcon, iconUrl, R.drawable.zhanwei_yuan_duo)

        // The personal-data hint stays visible until the user has a header image URL.
        tvPDataTips.visibility = if (iconUrl.isNotEmpty()) View.GONE else View.VISIBLE
        val days = UserInfoUtil.getInstance2().jpVipSurplus
        // Zero or negative remaining VIP days show the no-VIP text and the invalid icon.
        if (days <= 0) {
            tvVipInfo.text = mContext.getString(R.string.my_vip1)
            ivVipIcon.setImageResource(R.drawable.vip_invalid)
        } else {
            val ds = days.toString()
            // The text is my_vip2 + " " + days + " " + my_vip3.
            val vipText = mContext.getString(R.string.my_vip2) + " " + ds + " " + mContext.getString(R.string.my_vip3)

            // 关键：让 ds 变色
            val spannable = SpannableString(vipText)
            // The highlight covers ds.length characters starting at fixed offset 3. For example,
            // days = 15 colours characters 3 to 5 (end exclusive).
            val start = 3
            val end = start + ds.length   // 只变 ds
            spannable.setSpan(ForegroundColorSpan(ThemeColors.highlightColor()),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvVipInfo.text = spannable

            ivVipIcon.setImageResource(R.drawable.vip_available)
        }

        // Asks MineDataManager to refresh after each header update. Ad results are handled by the
        // AdListener set in bindClickListeners.
        mineDataManager.refresh()
    }


    override fun onPause() {
        super.onPause()
        // Cleared whenever the fragment pauses. The shown code never reads it.
        needRefresh = false
    }
    override fun onClick(v: View) {
        // Ignores a tap that follows another within 500 ms.
        if (CommonUtils.isRapidClick(500)) return

        if (v == btnSetting) {
            ARouter.getInstance().build("/mine/setting").navigation()
        } else if (v == ivUserIcon || v == llPersonalData) {
            ARouter.getInstance().build("/mine/mineInfo").navigation()
        } else if (v == llVipInfo) {
            ARouter.getInstance().build("/appsub/vip/VipZoneAct").navigation()
        } else if (v == liveLayout) {
            ARouter.getInstance().build("/appsub/KMineLiveAct").navigation()
        } else if (v == coinLayout) {
            ARouter.getInstance().build("/appsub/mine/MineCoin").navigation()
        } else if (v == downloadLayout) {
            // Without storage permission this requests it and returns. The local music screen then
            // opens only from the callback when every permission was granted, and a partial grant
            // or a denial shows a toast instead.
            if (!StoragePermissionHelper.hasStoragePermission(mContext)){
                StoragePermissionHelper.requestStoragePermission(mContext, object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                        if (allGranted){
                            ARouter.getInstance().build("/appsub/mine/LocalMusic").navigation()
                      }else{
                            ToastUtils.show(mContext.getString(com.zebrageek.zgtclive.R.string.permission_no_need_storage))
                        }
                    }
                    override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                        ToastUtils.show(mContext.getString(com.zebrageek.zgtclive.R.string.permission_no_need_storage))
                    }
                })
                return
            }
            ARouter.getInstance().build("/appsub/mine/LocalMusic").navigation()
        } else if (v == llMyStudyCourse) {
            ARouter.getInstance().build("/appsub/mine/LearningCurrent").navigation()
        } else if (v == adImage) {
            // Does nothing until an ad has loaded. Otherwise it passes the ad's content type,
            // content and image address to TalvaLioRouter.openContent.
            if (adBean != null) {
                val contentType = adBean?.content_type
                val content = adBean?.content
                val posterUrl = adBean?.img_address
                TalvaLioRouter.openContent(context,
                    contentType, content, posterUrl)
            }
        } else if (v == orderLayout) {
            ARouter.getInstance().build("/jduo/MallOrderActivity").navigation()
        } else if (v == rhythmLayout) {
            val userInfo = UserInfoUtil.getInstance2()
            // With an empty rhythmVip and no remaining VIP days, only a VIP-only toast is shown.
            if (userInfo.rhythmVip == "") {
                if (userInfo.jpVipSurplus<=0){
                    ToastUtils.show(mContext.getString(R.string.mine_only_vip))
                }else{
                    ARouter.getInstance().build("").navigation()
                }
            } else {

                ARouter.getInstance().build("").navigation()
            }
        }  else if (v == kaojiLayout) {

            ARouter.getInstance().build("").navigation()
        } else if (v == contractLayout) {

            ARouter.getInstance().build("").navigation()
        } else if (v == llAppContact) {
            // The contact page URL comes from the stored user record and is passed to the web
            // screen as WebUseUrl.
            val url = UserInfoUtil.getInstance2().appContact
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl", url)
                .navigation()
        }else if (v == llReport) {
            // The report row opens the same web screen with a fixed page URL.
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl","https://cdn.example/agreement/complain.html")
                .navigation()

        }

    }
}
