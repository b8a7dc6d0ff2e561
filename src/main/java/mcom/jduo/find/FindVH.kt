package mcom.jduo.find

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.baseapplibrary.event.EventReporter
import com.valtarex.ThemeColors
import com.valtarex.config.MainFindVHEnum
import com.valtarex.utils.LayoutUtils
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import mcom.jduo.R
import mcom.jduo.find.adp.FindAdAdp
import mcom.jduo.find.adp.FindCycleAdp

object FindVH {
    class VHAd(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        private val banner = Banner<LibFragMainOne.DataBean.NewHomeworkBean, FindAdAdp>(context)
        private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
        private var listener: FindItemClickListener? = null

        init {
            val utils = LayoutUtils.getInstance()
            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemV.gravity=Gravity.CENTER
            itemV.setBackgroundColor(Color.WHITE)
            // Two fixed ratios give the banner height. If scaleW(750f) returns 1080, h = (1080 ×
            // 0.94667).toInt() = 1022, and h2 = (1022 × 0.317647).toInt() = 324. Each toInt()
            // truncates.
            val h = (utils.scaleW(750f) * 0.94667f).toInt()
            val h2 = (h * 0.317647f).toInt()
            utils.layoutView(utils.gravity(), banner,
                utils.matchParent(), h2, utils.zeroMargin(), utils.zeroMargin())
            itemV.addView(banner)
            // The context must be an AppCompatActivity, or this cast throws ClassCastException.
            // The banner is tied to that activity's lifecycle.
            banner.addBannerLifecycleObserver(context as AppCompatActivity)
            banner.setLoopTime(3000L)
            banner.setOrientation(Banner.VERTICAL)
            banner.setAdapter(FindAdAdp(context, items))
            // pos is looked up in items, the same list handed to the adapter and to setDatas. This
            // keeps the click and the shown page on the same index.
            banner.setOnBannerListener { bean, pos ->
                val item = items[pos]
                EventReporter.onEvent(context, "banner", "${item.content_type}：${item.content}")
                listener?.onItemClick(MainFindVHEnum.VHAd, false, bean,
                    item.content_type ?: "", item.content ?: "", item.title ?: "")
            }
        }
        fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            // Clearing first means each call replaces the content rather than appending to it. A
            // null or empty list leaves the banner with no data.
            items.takeIf { it.isNotEmpty() }?.clear()
            list?.takeIf { it.isNotEmpty() }?.let { items.addAll(it) }
            // The same list instance is handed back to the banner on every call.
            banner.setDatas(items)
        }
        fun getBanner() = banner
        fun setListener(l: FindItemClickListener) { listener = l }
    }

    class VHCycle(context: Context, itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {
        private val banner = Banner<LibFragMainOne.DataBean.NewHomeworkBean, FindCycleAdp>(context)
        private var items: List<LibFragMainOne.DataBean.NewHomeworkBean>? = null
        private var listener: FindItemClickListener? = null

        init {
            val utils = LayoutUtils.getInstance()
            // The height is a fixed scaled value. The banner fills it through gravityFill and
            // matchParent.
            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, utils.scaleW(314f))
            itemV.gravity=Gravity.CENTER
            itemV.setBackgroundColor(Color.WHITE)
            utils.layoutView(utils.gravityFill(), banner,
                utils.matchParent(), utils.matchParent(), utils.zeroMargin(), utils.zeroMargin())
            itemV.addView(banner)
            banner.addBannerLifecycleObserver(context as AppCompatActivity)
            banner.setIndicator(CircleIndicator(context))
            val indSize = utils.scaleW(10f)
            // scaleW returns an Int, so the spacing below uses integer division. If indSize is 15,
            // the spacing is 7.
            banner.setIndicatorWidth(indSize, indSize)
            banner.setIndicatorSpace(indSize / 2)
            banner.setIndicatorNormalColor(Color.WHITE)
            // 0xFF868FBF is a Long literal in Kotlin because it exceeds Int range. toInt() keeps
            // the same ARGB bits as a negative Int.
            banner.setIndicatorSelectedColor(0xFF868FBF.toInt())
            val margins = IndicatorConfig.Margins()
            margins.leftMargin = 0
            margins.topMargin = 0
            margins.rightMargin = 0
            margins.bottomMargin = utils.scaleW(30f)
            banner.setIndicatorMargins(margins)
            banner.setLoopTime(5000L)
            banner.setOrientation(Banner.HORIZONTAL)
            // The adapter starts with no data. Pages only appear once setItems calls setDatas.
            banner.setAdapter(FindCycleAdp(null))
            banner.setOnBannerListener { bean, pos ->
                items?.takeIf { it.isNotEmpty() }?.let {
                    val item = it[pos]
                    EventReporter.onEvent(context, "banner", "${item.content_type}：${item.content}")
                    listener?.onItemClick(MainFindVHEnum.VHCycle, false, bean,
                        item.content_type ?: "", item.content ?: "", item.title ?: "")
                }
            }
        }
        fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            this.items = list
            banner.setDatas(this.items)
        }
        fun getBanner() = banner
        fun setListener(l: FindItemClickListener) { listener = l }
    }

    class VHCurStudy(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        private val utils = LayoutUtils.getInstance()
        private var listener: FindItemClickListener? = null
        private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
        private val iconSize = utils.scaleW(120f)
        private val textSize = utils.scaleSp(28f)

        private val courseItem : LinearLayout
        private val videoBookItem : LinearLayout
        private val musicItem : LinearLayout
        init {
            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemV.gravity=Gravity.CENTER
            itemV.setBackgroundColor(Color.WHITE)
            itemV.orientation=LinearLayout.VERTICAL
            //空间
            var space = View(context)
            utils.layoutView(utils.gravity(), space,  utils.matchParent(),utils.scaleH(
                10f), utils.zeroMargin(), utils.zeroMargin())
            itemV.addView(space)

            //当前学习
            var layout = LinearLayout(context)
            layout.setOrientation(LinearLayout.HORIZONTAL)
            layout.setGravity(Gravity.CENTER_VERTICAL)
            utils.layoutView(utils.gravity(), layout, utils.matchParent(),utils.scaleH(100f), utils.zeroMargin(), utils.zeroMargin())
            itemV.addView( layout)
            val indicator = View(context)
            // This is a narrow coloured bar drawn to the left of the section title.
            utils.layoutView(utils.gravity(), indicator, utils.scaleW(8f), utils.scaleH(40f), utils.scaleW(20f), utils.zeroMargin())
            indicator.setBackgroundColor(0xFFE5675C.toInt())
            layout.addView(indicator)

            val title = AppCompatTextView(context)
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleSp(32f))
            title.setTextColor(ThemeColors.palette.textColor())
            title.setLines(1)
            title.setGravity(Gravity.CENTER_VERTICAL)
            // A zero width with weight 1 lets the title take the remaining row width. This pushes
            // the arrow icon to the end.
            utils.layoutTextView(title, 0, utils.matchParent(), utils.scaleW(20f), utils.zeroMargin(), utils.scaleW(10f), utils.zeroMargin(), 1f)
            layout.addView(title)
            title.text= context.getString(R.string.basetxt_current_learning)

            val btn = AppCompatImageView(context)
            btn.setScaleType(ImageView.ScaleType.FIT_CENTER)
            utils.layoutViewWithMargins(utils.gravity(), btn, utils.scaleW(34f), utils.scaleW(34f), utils.zeroMargin(), utils.zeroMargin(), utils.scaleW(20f), utils.zeroMargin())
            btn.setImageResource(R.drawable.npage_gengduo)
            layout.addView(btn)
            //布局功能
            var flbg = LinearLayout(context)
            flbg.setOrientation(LinearLayout.HORIZONTAL)
            flbg.setGravity(Gravity.CENTER_VERTICAL)
            utils.layoutViewWithMargins(utils.gravity(), flbg, utils.matchParent(),utils.scaleH(200f), utils.scaleW(20f), utils.zeroMargin(), utils.scaleW(20f), utils.zeroMargin())
            itemV.addView( flbg)
            courseItem = createItem(context, R.drawable.npage_jiaocai,  context.getString(R.string.basetxt_course66))
            utils.layoutWeight(courseItem, 0, utils.matchParent(),  1f)
            flbg.addView(courseItem)
            videoBookItem  = createItem(context,R.drawable.npage_shipinkecheng_2,  context.getString(R.string.basetxt_video_book))
            utils.layoutWeight(videoBookItem, 0, utils.matchParent(),  1f)
            flbg.addView(videoBookItem)
            musicItem  = createItem(context, R.drawable.npage_yuequ,  context.getString(R.string.basetxt_music56))
            utils.layoutWeight( musicItem, 0, utils.matchParent(),  1f)
            flbg.addView( musicItem)


            // The header row reports a click only once data exists. It passes no bean and an empty
            // tag.
            layout.setOnClickListener(View.OnClickListener {
                listener?.takeIf { items.isNotEmpty() }?.let {
                    it.onItemClick(MainFindVHEnum.VHCurStudy, true, null, "")
                }
            })
            // The three shortcuts are positional: items[0] is "Book", items[1] is "Video" and
            // items[2] is "Music". Each size check stops a short list from throwing
            // IndexOutOfBoundsException.
            courseItem.setOnClickListener(View.OnClickListener {
                listener?.takeIf { items.isNotEmpty() }?.let {
                    it.onItemClick(MainFindVHEnum.VHCurStudy, false, items[0], "Book")
                }
            })
            videoBookItem.setOnClickListener(View.OnClickListener {
                listener?.takeIf { items.size>=2 }?.let {
                    it.onItemClick(MainFindVHEnum.VHCurStudy, false, items[1], "Video")
                }
            })
            musicItem.setOnClickListener(View.OnClickListener {
                listener?.takeIf { items.size>=3 }?.let {
                    it.onItemClick(MainFindVHEnum.VHCurStudy, false, items[2], "Music")
                }
            })

        }

        /**
         * Builds one fixed-size icon stacked above a single-line label. Only the visual part is
         * built here; clicks are attached by the caller.
         */
        private fun createItem(context: Context, icoRes: Int, text: String): LinearLayout {
            val btn = LinearLayout(context)
            btn.setOrientation(LinearLayout.VERTICAL)
            btn.setGravity(Gravity.CENTER)

            val icon = AppCompatImageView(context)
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER)
            icon.setImageResource(icoRes)
            utils.layoutViewWithMargins(utils.gravity(), icon, iconSize, iconSize, utils.zeroMargin(),
                utils.zeroMargin(), utils.zeroMargin(), utils.zeroMargin())
            btn.addView(icon)

            val label = AppCompatTextView(context)
            label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
            label.setTextColor(ThemeColors.palette.textColor())
            label.setLines(1)
            utils.layoutViewWithMargins(utils.gravity(), label, utils.matchParent(), utils.scaleH(
                74f), utils.zeroMargin(), utils.zeroMargin(), utils.zeroMargin(), utils.zeroMargin())
            label.setGravity(Gravity.CENTER)
            btn.addView(label)
            // The label shrinks in 1 px steps from textSize down to 6 px. This fits the text on
            // one line within the fixed scaleH(74f) height.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 6, textSize.toInt(), 1,
                TypedValue.COMPLEX_UNIT_PX)
            label.text = text
            return btn
        }
        /**
         * This only replaces the list that the click handlers read. Null or empty input leaves
         * every shortcut inert.
         */
        fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            items.takeIf { it.isNotEmpty() }?.clear()
            list?.takeIf { it.isNotEmpty() }?.let { items.addAll(it) }

        }
        fun setListener(l: FindItemClickListener) { listener = l }
    }

    class VHFunction(private val context: Context,
                     itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        private val utils = LayoutUtils.getInstance()
        private var listener: FindItemClickListener? = null
        private val iconSize = utils.scaleW(88f)
        private val topDp = utils.scaleH(10f)
        private val sideDp = utils.scaleH(15f)
        private val textSize = utils.scaleSp(22f)
        private val libraryItem : LinearLayout
        private val videoItem : LinearLayout
        private val masterItem : LinearLayout
        private val audioBookItem : LinearLayout
        private val rhythmItem : LinearLayout
        private val shopItem : LinearLayout
        init {
            val sidePadding = utils.scaleW(20f)
            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemV.gravity=Gravity.CENTER
            itemV.orientation=LinearLayout.HORIZONTAL
            itemV.setPadding(sidePadding, 0, sidePadding, 0)
            // The relative call sets start and end padding to the same side value. The inset stays
            // equal in both layout directions.
            itemV.setPaddingRelative(sidePadding, 0, sidePadding, 0)
            itemV.setBackgroundColor(Color.WHITE)
            // 练习曲库
            libraryItem = createItem(R.drawable.npage_lianxiquku, context.getString(R.string.basetxt_etude_library), "Music")
            // Items use a zero width with equal weight, so visible items split the row evenly. Six
            // items are added, but one is hidden below, so five share the width.
            utils.layoutWeight(libraryItem, 0, utils.wrapContent(),  1f)
            // The minimum height keeps all cells the same height even when a label wraps
            // differently.
            libraryItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(libraryItem)

            // 视频课程
            videoItem = createItem(R.drawable.npage_shipinkecheng, context.getString(R.string.basetxt_video_book),  "Video")
            utils.layoutWeight(videoItem, 0, utils.wrapContent(),  1f)
            videoItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(videoItem)
            // 大师频道
            masterItem = createItem(R.drawable.npage_dashipindao, context.getString(R.string.basetxt_master_class),  "Master")
            utils.layoutWeight(masterItem, 0, utils.wrapContent(),  1f)
            masterItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(masterItem)

            audioBookItem = createItem(R.drawable.npage_xuexiziliao, context.getString(R.string.basetxt_audio_book), "Book")
            utils.layoutWeight(audioBookItem, 0, utils.wrapContent(),  1f)
            audioBookItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(audioBookItem)
            // 节奏训练
            rhythmItem = createItem(R.drawable.jiezouxunlian_icon, context.getString(R.string.basetxt_rhythm), "Rhythm")
            utils.layoutWeight(rhythmItem, 0, utils.wrapContent(),  1f)
            rhythmItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(rhythmItem)
            // GONE removes this cell from the weight split entirely, unlike INVISIBLE. The other
            // cells widen to fill its space.
            rhythmItem.visibility= View.GONE

            // 在线商城
            shopItem = createItem(R.drawable.zaixianshangcheng, context.getString(R.string.basetxt_shop_main), "Shop")
            utils.layoutWeight(shopItem, 0, utils.wrapContent(),  1f)
            shopItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(shopItem)
            shopItem.visibility = View.VISIBLE

        }

        /**
         * funTag is the only thing that tells cells apart in the click callback. The listener
         * always gets a null bean and isAll = false.
         */
        private fun createItem(@DrawableRes iconRes: Int, label: String, funTag: String): LinearLayout {
            return LinearLayout(context).apply {
                orientation=LinearLayout.VERTICAL
                gravity=Gravity.CENTER

                // 图标
                val icon = AppCompatImageView(context)
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER)
                icon.setImageResource(iconRes)
                utils.layoutViewWithMargins(utils.gravity(), icon, iconSize, iconSize, utils.zeroMargin(),
                    sideDp, utils.zeroMargin(), utils.zeroMargin())
                addView(icon)

                // 标签文字
                val tv = AppCompatTextView(context)
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
                tv.setTextColor(ThemeColors.palette.textColor())
                tv.setLines(1)
                utils.layoutViewWithMargins(utils.gravity(), tv, utils.matchParent(), utils.wrapContent(),
                    utils.zeroMargin(), topDp, utils.zeroMargin(), sideDp)
                tv.setGravity(Gravity.CENTER)
                addView(tv)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 6,
                    textSize.toInt(), 1, TypedValue.COMPLEX_UNIT_PX)
                tv.text = label
                // The listener is read when the click happens, not when the cell is built. Setting
                // it after construction still takes effect.
                setOnClickListener {
                    listener?.let { it.onItemClick(MainFindVHEnum.VHFunction, false, null, funTag) }
                }
            }
        }
        fun setListener(l: FindItemClickListener) { listener = l }
    }


}
