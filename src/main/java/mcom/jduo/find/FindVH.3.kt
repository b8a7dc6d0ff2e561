package mcom.jduo.find

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne.DataBean.NewHomeworkBean
import com.baseapplibrary.views.rv_lm.CenterSnapHelper
import com.baseapplibrary.views.rv_lm.ScaleLayoutManager
import com.baseapplibrary.views.rv_lm.ViewPagerLayoutManager
import com.valtarex.ThemeColors
import com.valtarex.config.MainFindVHEnum
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.image.ImageLoader
import com.valtarex.model.RecommendStudyListBean
import com.valtarex.utils.LayoutUtils
import mcom.jduo.R
import mcom.jduo.find.adp.FindRecommendStudyAdp
import mcom.jduo.find.adp.FindRhythmAdp
import mcom.jduo.find.adp.FindStarTeacherAdp
import mcom.jduo.find.adp.FindTeachingAdp
import mcom.jduo.find.adp.FindVipAreaAdp

/**
 * 发现列表ViewHolder
 * */
class FindVH{

    /**
     * 会员专区
     * */
    class VHVipArea(private val context: Context, itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * Visible outside the holder. It is added first to the RelativeLayout, so every child
         * added later in init draws on top of it.
         */
        val coverView: AppCompatImageView = AppCompatImageView(context)
        private var callback: FindItemClickListener? = null
        private var moreRow: LinearLayout
        private var snapHelper: CenterSnapHelper
        private var layoutManager: ScaleLayoutManager
        private var adapter: FindVipAreaAdp

        /**
         * The holder's own copy of the bound list. The page listener uses it to pick a cover by
         * page index without going through the adapter.
         */
        private val items = mutableListOf<NewHomeworkBean>()

        init {
            val layoutUtils = LayoutUtils.getInstance()
            //正常宽高
            val rvW = RecyclerView.LayoutParams.MATCH_PARENT
            val rvH = layoutUtils.dpSize(514f)
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            //最外层容器
            itemV.layoutParams = RecyclerView.LayoutParams(rvW, rvH)
            itemV.setBackgroundColor(Color.WHITE)
            //图片封面
            layoutUtils.applyLayout(layoutUtils.relativeParams(), coverView, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(),layoutUtils.zero())
            itemV.addView(coverView)
            //半透明遮罩
            val gradual_bg= View(context)
            layoutUtils.applyLayout(layoutUtils.relativeParams(), gradual_bg, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(),layoutUtils.zero())
            // ARGB colour with alpha 0x66 (about 40 percent), so the cover image still shows
            // through the tint.
            gradual_bg.setBackgroundColor(0x667C75A0)
            itemV.addView(gradual_bg)
            //左边部分
            val leftContent= LinearLayout(context)
            leftContent.orientation=LinearLayout.HORIZONTAL
            leftContent.gravity=Gravity.CENTER_VERTICAL
            layoutUtils.applyLayout(layoutUtils.linearParams(),leftContent,layoutUtils.matchParent(),layoutUtils.dpSize(100f),layoutUtils.zero(),layoutUtils.zero())
            itemV.addView(leftContent)
            //左边碎图标
            val leftIcon = AppCompatImageView(context)
            layoutUtils.applyLayout(layoutUtils.linearParams(),leftIcon,layoutUtils.dp(50f),layoutUtils.dpSize(44f),layoutUtils.dp(20f),layoutUtils.zero())
            itemV.addView(leftIcon)
            leftIcon.setImageResource(R.drawable.vip_piece)
            //左文字
            val leftText = AppCompatTextView(context)
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            leftText.setTextColor(ThemeColors.textColor())
            leftText.setLines(1)
            leftText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyPadding(leftText, 0, layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
            // Autosize runs in pixels because of COMPLEX_UNIT_PX: it goes from 9 px up to
            // dpSize(42f), in 1 px steps. Together with setLines(1), a long title shrinks until it
            // fits one line, and this overrides the fixed sp(42f) size set above.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(leftText,9,layoutUtils.dpSize(42f),1,TypedValue.COMPLEX_UNIT_PX)
            leftContent.addView(leftText)
            leftText.setText(context.getString(R.string.basetxt_cluber_zone));

            //右文字
            moreRow = LinearLayout(context)
            moreRow.orientation = LinearLayout.HORIZONTAL
            moreRow.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreRow, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), dpSpace, layoutUtils.zero())
            leftContent.addView(moreRow)

            val moreText = AppCompatTextView(context)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(24f))
            moreText.setTextColor(Color.WHITE)
            moreText.setLines(1)
            moreText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreText, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())

            // Int.MIN_VALUE is 0x80000000, which is black at half alpha. The shadow has a 4 px
            // blur and sits 2 px below the white text, which lies over the cover image.
            moreText.setShadowLayer(4f, 0f, 2f, Int.MIN_VALUE)
            moreRow.addView(moreText)
            moreText.text = context.getString(R.string.into_vip_zone);

            val moreImageView = AppCompatImageView(context)
            moreImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            layoutUtils.applyLayout(layoutUtils.linearParams(), moreImageView, layoutUtils.dp(20f), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero())
            moreImageView.setImageResource(R.drawable.jiantou_bai)
            moreRow.addView(moreImageView)

            //横一行
            val rv = RecyclerView(context)
            layoutUtils.applyLayout(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.dpSize(332f), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(rv)
            //滚轮效果实现
            snapHelper = CenterSnapHelper();
            layoutManager = ScaleLayoutManager(context, LinearLayoutManager.HORIZONTAL);
            layoutManager.setInfinite(true)
            layoutManager.setMinScale(.95f)
            rv.layoutManager = layoutManager
            adapter = FindVipAreaAdp(context)
            rv.adapter = adapter
            snapHelper.attachToRecyclerView(rv)
            // Only the "more" row opens the whole section. The receiver learns which section from
            // the enum and gets no bean and an empty string. With no callback set, the tap does
            // nothing.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHVipArea, true, null, "")
            }

            //切换页面时更新封面
            layoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
                override fun onPageScrollStateChanged(i: Int) {}
                override fun onPageSelected(i: Int) {
                    // With no data there is nothing to load and the current cover stays. items[i]
                    // assumes the reported page index is below items.size.
                    if (items.isNotEmpty()) {
                        val bean = items[i]
                        // coverView.width is 0 until the holder has been laid out at least once.
                        ImageLoader.getLazyInstance().loadImage(context, coverView, bean.cover_url,coverView.width, 0,250,1)
                    }
                }
            })
        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // The copy is reset on every bind. A null or empty list leaves it empty, and the cover
            // is then not reloaded, so the previous image remains visible.
            if (items.isNotEmpty()) {
                items.clear()
            }
            if (!list.isNullOrEmpty()) {
                items.addAll(list)
            }
            // The adapter gets the caller's list as passed, null included, while items holds
            // separate references. Later changes to the caller's list do not reach items.
            adapter.setItems(list)
            if (items.isNotEmpty()) {
                // Each bind moves the cover back to the first item, whatever page the carousel was
                // showing.
                val bean = items[0]
                ImageLoader.getLazyInstance().loadImage(context, coverView, bean.cover_url,coverView.width,0, 250,1)
            }
        }

        /**
         * One listener serves both the "more" row and the adapter's items. Passing null is also
         * handed on to the adapter.
         */
        fun setCallback(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

    /**
     * 教学成绩
     * */
    class VHTeaching(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * A header row (title plus "more" link) above a horizontal list. The height wraps its
         * content, unlike the fixed-height member section.
         */
        private var callback: FindItemClickListener? = null
        private var moreRow: LinearLayout
        private var adapter: FindTeachingAdp

        init {
            val layoutUtils = LayoutUtils.getInstance()
            //正常宽高
            val rvW = RecyclerView.LayoutParams.MATCH_PARENT
            val rvH = RecyclerView.LayoutParams.WRAP_CONTENT
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            //最外层容器
            itemV.layoutParams = RecyclerView.LayoutParams(rvW, rvH)
            itemV.gravity = Gravity.CENTER
            itemV.orientation = LinearLayout.VERTICAL
            itemV.setBackgroundColor(Color.WHITE)
            //填充元素
            //1.第一行容器
            val firstRow = LinearLayout(context)
            firstRow.orientation = LinearLayout.HORIZONTAL
            firstRow.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayout(layoutUtils.linearParams(), firstRow, layoutUtils.matchParent(), layoutUtils.dpSize(100f), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(firstRow)
            //1.1标题
            val titleText = AppCompatTextView(context)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            titleText.setTextColor(ThemeColors.textColor())
            titleText.setLines(1)
            titleText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyPadding(titleText, 0, layoutUtils.matchParent(), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
            // Same one-line autosize rule as the member section title: 9 px up to dpSize(42f), in
            // 1 px steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleText,9,layoutUtils.dpSize(42f),1,TypedValue.COMPLEX_UNIT_PX)
            firstRow.addView(titleText)
            titleText.text = context.getString(R.string.basetxt_teach_achievements)
            //右文字
            moreRow = LinearLayout(context)
            moreRow.orientation = LinearLayout.HORIZONTAL
            moreRow.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreRow, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), dpSpace, layoutUtils.zero())
            firstRow.addView(moreRow)
            val moreText = AppCompatTextView(context)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(24f))
            moreText.setTextColor(ThemeColors.textColor())
            moreText.setLines(1)
            moreText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreText, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
            moreRow.addView(moreText)
            moreText.text = context.getString(R.string.right_more);
            val moreImageView = AppCompatImageView(context)
            moreImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            layoutUtils.applyLayout(layoutUtils.linearParams(), moreImageView, layoutUtils.dp(20f), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero())
            moreImageView.setImageResource(R.drawable.jiantou_more)
            moreRow.addView(moreImageView)
            //2.最大的横一行
            val rv = RecyclerView(context)
            layoutUtils.applyLayout(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(rv)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FindTeachingAdp(context)
            rv.adapter = adapter
            // Same decoration arguments as the rhythm list, so the two horizontal rows get
            // matching spacing.
            rv.addItemDecoration(RvItemDividerVH(0, true, false, dpSpace, true, true, dpSpace, true, dpSpace))


            // Opens the full teaching section. Only the "more" row does this; taps on list items
            // go through the adapter's listener.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHTeaching, true, null, "")
            }

        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // The holder keeps no copy of the list, so empty or null input is handled only by the
            // adapter.
            adapter.setData(list)
        }

        /**
         * The callback drives the "more" row, and the adapter gets the same listener for item
         * taps.
         */
        fun setCallback(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }


    /**
     * 明星老师
     * */
    class VHStarTeacher(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * A header row above a vertical list that is embedded in the outer list.
         */
        private var callback: FindItemClickListener? = null
        private var moreRow: LinearLayout
        private var adapter: FindStarTeacherAdp

        init {
            val layoutUtils = LayoutUtils.getInstance()
            //正常宽高
            val rvW = RecyclerView.LayoutParams.MATCH_PARENT
            val rvH = RecyclerView.LayoutParams.WRAP_CONTENT
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            //最外层容器
            itemV.layoutParams = RecyclerView.LayoutParams(rvW, rvH)
            itemV.gravity = Gravity.CENTER
            itemV.orientation = LinearLayout.VERTICAL
            itemV.setBackgroundColor(Color.WHITE)
            //填充元素
            //1.第一行容器
            val firstRow = LinearLayout(context)
            firstRow.orientation = LinearLayout.HORIZONTAL
            firstRow.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayout(layoutUtils.linearParams(), firstRow, layoutUtils.matchParent(), layoutUtils.dpSize(100f), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(firstRow)
            //1.1标题
            val titleText = AppCompatTextView(context)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            titleText.setTextColor(ThemeColors.textColor())
            titleText.setLines(1)
            titleText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyPadding(titleText, 0, layoutUtils.matchParent(), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleText,9,layoutUtils.dpSize(42f),1,TypedValue.COMPLEX_UNIT_PX)
            firstRow.addView(titleText)
            titleText.text = context.getString(R.string.basetxt_master_column)
            //右文字
            moreRow = LinearLayout(context)
            moreRow.orientation = LinearLayout.HORIZONTAL
            moreRow.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreRow, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), dpSpace, layoutUtils.zero())
            firstRow.addView(moreRow)
            val moreText = AppCompatTextView(context)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(24f))
            moreText.setTextColor(ThemeColors.textColor())
            moreText.setLines(1)
            moreText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreText, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
            moreRow.addView(moreText)
            moreText.text = context.getString(R.string.right_more)
            val moreImageView = AppCompatImageView(context)
            moreImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            layoutUtils.applyLayout(layoutUtils.linearParams(), moreImageView, layoutUtils.dp(20f), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero())
            moreImageView.setImageResource(R.drawable.jiantou_more)
            moreRow.addView(moreImageView)
            //2.列表
            val rv = RecyclerView(context)
            layoutUtils.applyLayout(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(rv)
            rv.layoutManager = object : LinearLayoutManager(context) {
                // Vertical scrolling is switched off so that drags go to the outer list. Since the
                // height is wrap_content, every row is laid out inside the outer item.
                override fun canScrollVertically(): Boolean = false
            }
            adapter = FindStarTeacherAdp(context)
            rv.adapter = adapter
            // The literal exceeds Int.MAX_VALUE, so Kotlin types it as a Long. toInt() keeps the
            // low 32 bits, giving an opaque ARGB colour.
            rv.addItemDecoration(RvItemDividerVH(0xfff0f0f0.toInt(), false, true, layoutUtils.dpSize(1f), true))


            // Opens the full teacher section with its own enum value. No bean is passed.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHStarTeacher, true, null, "")
            }
        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // Delegates directly; nothing is cached in the holder.
            adapter.setData(list)
        }

        fun setCallback(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

    /**
     * 节奏课程
     * */
    class VHRhythm(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * This section has only a list, with no header row and no "more" row.
         */
        private var callback: FindItemClickListener? = null
        private var adapter: FindRhythmAdp

        init {
            val layoutUtils = LayoutUtils.getInstance()
            //正常宽高
            val rvW = RecyclerView.LayoutParams.MATCH_PARENT
            val rvH = RecyclerView.LayoutParams.WRAP_CONTENT
            //最外层容器
            itemV.layoutParams = RecyclerView.LayoutParams(rvW, rvH)
            itemV.gravity = Gravity.CENTER
            itemV.orientation = LinearLayout.VERTICAL
            itemV.setBackgroundColor(Color.WHITE)


            val rv = RecyclerView(context)
            // The list gets the outer spacing through margins, because the item container has no
            // padding of its own.
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.dpSize(10f), layoutUtils.zero(), layoutUtils.dpSize(10f))

            itemV.addView(rv)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FindRhythmAdp(context)
            rv.adapter = adapter
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            // Same decoration arguments as the teaching list, so both horizontal rows space their
            // items the same way.
            rv.addItemDecoration(RvItemDividerVH(0, true, false, dpSpace, true, true, dpSpace, true, dpSpace))

        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            adapter.setData(list)
        }

        fun setCallback(listener: FindItemClickListener?) {
            callback = listener;
            // Item taps reach the listener through the adapter.
            adapter.setListener(listener)
        }
    }

    /**
     * 推荐学习
     * */
    class VHRecommendStudy(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * A header row above a vertical, non-scrolling list of study entries.
         */
        private var callback: FindItemClickListener? = null
        private var moreRow: LinearLayout
        private var adapter: FindRecommendStudyAdp

        init {
            val layoutUtils = LayoutUtils.getInstance()
            //正常宽高
            val rvW = RecyclerView.LayoutParams.MATCH_PARENT
            val rvH = RecyclerView.LayoutParams.WRAP_CONTENT
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            //最外层容器
            itemV.layoutParams = RecyclerView.LayoutParams(rvW, rvH)
            itemV.gravity = Gravity.CENTER
            itemV.orientation = LinearLayout.VERTICAL
            itemV.setBackgroundColor(Color.WHITE)
            //填充元素
            //1.第一行容器
            val firstRow = LinearLayout(context)
            firstRow.orientation = LinearLayout.HORIZONTAL
            firstRow.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayout(layoutUtils.linearParams(), firstRow, layoutUtils.matchParent(), layoutUtils.dpSize(100f), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(firstRow)
            //1.1标题
            val titleText = AppCompatTextView(context)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            titleText.setTextColor(ThemeColors.textColor())
            titleText.setLines(1)
            titleText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyPadding(titleText, 0, layoutUtils.matchParent(), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleText,9,layoutUtils.dpSize(42f),1,TypedValue.COMPLEX_UNIT_PX)
            firstRow.addView(titleText)
            titleText.text = context.getString(R.string.basetxt_rcmm_study)
            //右文字
            moreRow = LinearLayout(context)
            moreRow.orientation = LinearLayout.HORIZONTAL
            moreRow.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreRow, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), dpSpace, layoutUtils.zero())
            firstRow.addView(moreRow)
            val moreText = AppCompatTextView(context)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(24f))
            moreText.setTextColor(ThemeColors.textColor())
            moreText.setLines(1)
            moreText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreText, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
            moreRow.addView(moreText)
            moreText.text = context.getString(R.string.right_more)
            val moreImageView = AppCompatImageView(context)
            moreImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            layoutUtils.applyLayout(layoutUtils.linearParams(), moreImageView, layoutUtils.dp(20f), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero())
            moreImageView.setImageResource(R.drawable.jiantou_more)
            moreRow.addView(moreImageView)
            //2.列表
            val rv = RecyclerView(context)
            // 10dp margins on the sides keep the list rows inset from the container edges.
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.dp(10f), layoutUtils.zero(), layoutUtils.dp(10f), layoutUtils.zero())
            itemV.addView(rv)
            // Vertical scrolling is off for the same reason as in the teacher list: drags belong
            // to the outer list.
            rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = FindRecommendStudyAdp(context)
            rv.adapter = adapter
            // Opens the full recommended-study section. No bean is passed and the string is empty.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHRecommendStudy, true, null, "")
            }
        }

        /**
         * 填充数据
         * */
        fun setData(list: List<RecommendStudyListBean.DataBean>?) {
            // Appends to the rows the adapter already holds instead of replacing them. Use
            // updateData to replace the contents.
            adapter.appendData(list)
        }

        /**
         * 更新数据
         * */
        fun updateData(list: List<RecommendStudyListBean.DataBean>?) {
            // Replaces the adapter's rows with the given list.
            adapter.setData(list)
        }

        /**
         * One listener serves the "more" row and the adapter's items.
         */
        fun setCallback(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

}
