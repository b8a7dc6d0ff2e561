/*
 * Builds every row of a scrolling feed in code: two banners, a current-study block, a row of
 * shortcut icons, a news ticker, several titled rows that host a nested horizontal or vertical
 * list, and a looping carousel with a changing cover. Each holder lays out its views once in its
 * constructor. The owning adapter then feeds it through setItems, setData or updateData and gives
 * it a FindItemClickListener through setListener. Holders with a nested list forward both data and
 * listener to the inner adapter and handle only their own header tap. Every callback made here
 * names its section with a MainFindVHEnum value, and its boolean is true for header or more taps
 * and false for item taps. Click handlers read the listener field when a tap happens, so
 * setListener may come after construction or be repeated on rebind.
 */
package mcom.jduo.find

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.baseapplibrary.cm.models.LibFragMainOne.DataBean.NewHomeworkBean
import com.baseapplibrary.event.EventReporter
import com.baseapplibrary.views.rv_lm.CenterSnapHelper
import com.baseapplibrary.views.rv_lm.ScaleLayoutManager
import com.baseapplibrary.views.rv_lm.ViewPagerLayoutManager
import com.baseapplibrary.views.view_common.wheelviews.EasyPickerView
import com.valtarex.ThemeColors
import com.valtarex.config.MainFindVHEnum
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.image.ImageLoader
import com.valtarex.model.RecommendStudyListBean
import com.valtarex.utils.LayoutUtils
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import mcom.jduo.R
import mcom.jduo.find.adp.FindAdAdp
import mcom.jduo.find.adp.FindCycleAdp
import mcom.jduo.find.adp.FindHomeworkAdp
import mcom.jduo.find.adp.FindLiveAdp
import mcom.jduo.find.adp.FindMasterAdp
import mcom.jduo.find.adp.FindMatchAdp
import mcom.jduo.find.adp.FindNewAlbumAdp
import mcom.jduo.find.adp.FindNewShopAdp
import mcom.jduo.find.adp.FindRecommendStudyAdp
import mcom.jduo.find.adp.FindRhythmAdp
import mcom.jduo.find.adp.FindStarTeacherAdp
import mcom.jduo.find.adp.FindTeachingAdp
import mcom.jduo.find.adp.FindTodayAdp
import mcom.jduo.find.adp.FindVipAreaAdp

/**
 * Groups all holders of the feed with two private helpers, addHeader and addHorizontalList. The
 * nested holder classes can call those helpers because private members of the object are visible
 * to classes nested inside it.
 */
object FindVH {
    /**
     * Banner row that cycles vertically every 3000 ms through FindAdAdp pages. It owns the list
     * that both the adapter and the click handler read, so that list has to be refilled in place
     * and never swapped for another instance.
     */
    class VHAd(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        val banner = Banner<LibFragMainOne.DataBean.NewHomeworkBean, FindAdAdp>(context)
        /**
         * The same list instance is given to FindAdAdp and to banner.setDatas, so setItems clears
         * and refills it instead of assigning a new one. Replacing it would leave the adapter and
         * the click handler reading different data.
         */
        private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
        /**
         * Read at tap time, so a listener set after construction, or replaced on rebind, is the
         * one notified. While it is null, taps are still sent to EventReporter but to nobody else.
         */
        private var listener: FindItemClickListener? = null

        init {
            val utils = LayoutUtils.getInstance()
            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemV.gravity=Gravity.CENTER
            itemV.setBackgroundColor(Color.WHITE)
            // Height comes from the scaled 750 width in two truncating steps. If scaleW(750f)
            // returned 1080, then h = (1080 × 0.94667).toInt() = 1022, and the banner height h2 =
            // (1022 × 0.317647).toInt() = 324.
            val h = (utils.scaleW(750f) * 0.94667f).toInt()
            val h2 = (h * 0.317647f).toInt()
            // The banner fills the width at height h2. The row wraps its content and holds nothing
            // else, so h2 also sets the row's height.
            utils.layoutView(utils.gravity(), banner,
                utils.matchParent(), h2, utils.zeroMargin(), utils.zeroMargin())
            itemV.addView(banner)
            // Precondition: the holder must be built with an AppCompatActivity as its context. The
            // cast throws ClassCastException for any other Context, such as an application
            // context.
            banner.addBannerLifecycleObserver(context as AppCompatActivity)
            banner.setLoopTime(3000L)
            banner.setOrientation(Banner.VERTICAL)
            banner.setAdapter(FindAdAdp(context, items))
            // Taps look up the bean in items by pos, so pos must index the list last passed to
            // setItems. EventReporter always gets the event, with content_type and content joined
            // by a full-width colon; a null field prints as "null" there. The listener gets the
            // same fields with null replaced by empty strings.
            banner.setOnBannerListener { bean, pos ->
                val item = items[pos]
                EventReporter.onEvent(context, "banner", "${item.content_type}：${item.content}")
                listener?.onItemClick(MainFindVHEnum.VHAd, false, bean,
                    item.content_type ?: "", item.content ?: "", item.title ?: "")
            }
        }
        /**
         * Clears only when there is something to clear, then adds the elements of a non-empty
         * list. A null or empty list leaves the banner with no pages. For example, after three
         * items, setItems(null) passes an empty list to setDatas.
         */
        fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            items.takeIf { it.isNotEmpty() }?.clear()
            list?.takeIf { it.isNotEmpty() }?.let { items.addAll(it) }
            banner.setDatas(items)
        }
        fun setListener(l: FindItemClickListener?) { listener = l }
    }

    /**
     * Horizontal banner with a circle indicator that advances every 5000 ms. Unlike VHAd, it keeps
     * the reference the caller passes instead of filling a list of its own.
     */
    class VHCycle(context: Context, itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {
        val banner = Banner<LibFragMainOne.DataBean.NewHomeworkBean, FindCycleAdp>(context)
        /**
         * Holds whatever reference setItems received, possibly null. The click handler treats null
         * and empty alike and reports nothing.
         */
        private var items: List<LibFragMainOne.DataBean.NewHomeworkBean>? = null
        private var listener: FindItemClickListener? = null

        init {
            val utils = LayoutUtils.getInstance()
            // Fixed height of scaleW(314f). The banner below is laid out to fill the row in both
            // directions.
            itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, utils.scaleW(314f))
            itemV.gravity=Gravity.CENTER
            itemV.setBackgroundColor(Color.WHITE)
            utils.layoutView(utils.gravityFill(), banner,
                utils.matchParent(), utils.matchParent(), utils.zeroMargin(), utils.zeroMargin())
            itemV.addView(banner)
            // Same precondition as VHAd: the context must be an AppCompatActivity, or this cast
            // throws.
            banner.addBannerLifecycleObserver(context as AppCompatActivity)
            banner.setIndicator(CircleIndicator(context))
            // Each dot is indSize wide and tall, with half a dot of space between dots. For
            // example, an indSize of 20 gives a spacing of 10. Only the bottom margin set below is
            // non-zero.
            val indSize = utils.scaleW(10f)
            banner.setIndicatorWidth(indSize, indSize)
            banner.setIndicatorSpace(indSize / 2)
            banner.setIndicatorNormalColor(Color.WHITE)
            banner.setIndicatorSelectedColor(0xFF868FBF.toInt())
            val margins = IndicatorConfig.Margins()
            margins.leftMargin = 0
            margins.topMargin = 0
            margins.rightMargin = 0
            margins.bottomMargin = utils.scaleW(30f)
            banner.setIndicatorMargins(margins)
            banner.setLoopTime(5000L)
            banner.setOrientation(Banner.HORIZONTAL)
            // The adapter starts with no data. Pages appear only once setItems calls
            // banner.setDatas.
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
        /**
         * Stores the caller's list reference and hands the same reference to the banner. If the
         * caller later mutates that list, the click handler sees the change.
         */
        fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            this.items = list
            banner.setDatas(this.items)
        }
        fun setListener(l: FindItemClickListener?) { listener = l }
    }

    /**
     * Current-study block: a header row with a title and a more icon, followed by three fixed
     * shortcut cells. The cells' icons and labels never change. setItems only decides which taps
     * get reported and with which bean.
     */
    class VHCurStudy(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        private val utils = LayoutUtils.getInstance()
        private var listener: FindItemClickListener? = null
        private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
        /**
         * iconSize and textSize must stay declared above the init block. createItem runs inside
         * init and reads them, and properties declared after init would still be zero at that
         * point.
         */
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
            utils.layoutView(utils.gravity(), indicator, utils.scaleW(8f), utils.scaleH(40f), utils.scaleW(20f), utils.zeroMargin())
            indicator.setBackgroundColor(0xFFE5675C.toInt())
            layout.addView(indicator)

            val title = AppCompatTextView(context)
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleSp(32f))
            title.setTextColor(ThemeColors.palette.textColor())
            title.setLines(1)
            title.setGravity(Gravity.CENTER_VERTICAL)
            // Width 0 with weight 1 lets the title take all the space the indicator and icon
            // leave, which pushes the icon to the end of the row.
            utils.layoutWeighted(title, 0, utils.matchParent(), utils.scaleW(20f), utils.zeroMargin(), utils.scaleW(10f), utils.zeroMargin(), 1f)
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


            // The header tap is reported only when the listener is set and items is non-empty.
            // With an empty list the tap is dropped.
            layout.setOnClickListener(View.OnClickListener {
                listener?.takeIf { items.isNotEmpty() }?.let {
                    it.onItemClick(MainFindVHEnum.VHCurStudy, true, null, "")
                }
            })
            // Each cell is tied to a fixed position in items. Course needs at least one item and
            // sends items[0]; video book needs two and sends items[1]; music needs three and sends
            // items[2]. With a two-item list, course and video book report, and a music tap does
            // nothing.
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
         * Builds one vertical cell: a square icon of iconSize above a one-line centred label. The
         * returned cell has no listener; the caller attaches clicks.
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
            // Uniform auto-size lets the label shrink from textSize down to 6 px, in 1 px steps,
            // when the text does not fit the cell's width.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 6, textSize.toInt(), 1,
                TypedValue.COMPLEX_UNIT_PX)
            label.text = text
            return btn
        }
        /**
         * Only replaces the list that the click handlers read; the cells are not rebound. The old
         * items are cleared first, so a null or empty list disables all four taps: the header and
         * the three cells.
         */
        fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            items.takeIf { it.isNotEmpty() }?.clear()
            list?.takeIf { it.isNotEmpty() }?.let { items.addAll(it) }

        }
        fun setListener(l: FindItemClickListener?) { listener = l }
    }

    /**
     * Single row of shortcut cells, each carrying a fixed string tag. Taps report that tag and no
     * bean, so this holder has no data setter.
     */
    class VHFunction(private val context: Context,
                     itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        private val utils = LayoutUtils.getInstance()
        private var listener: FindItemClickListener? = null
        /**
         * These sizes are read by createItem while init runs, so they must stay declared above the
         * init block. Moved below it, they would still be zero when the cells are built.
         */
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
            // setPaddingRelative after setPadding makes the start and end padding the values in
            // force. Both sides get the same sidePadding, so the result is identical in
            // left-to-right and right-to-left layouts.
            itemV.setPadding(sidePadding, 0, sidePadding, 0)
            itemV.setPaddingRelative(sidePadding, 0, sidePadding, 0)
            itemV.setBackgroundColor(Color.WHITE)
            // 练习曲库
            libraryItem = createItem(R.drawable.npage_lianxiquku, context.getString(R.string.basetxt_etude_library), "Music")
            // Every cell gets width 0, weight 1 and a minimum height of scaleH(180f), so the
            // visible cells split the width equally.
            utils.layoutWeight(libraryItem, 0, utils.wrapContent(),  1f)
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
            // GONE removes the cell from layout, so its weight no longer counts and five cells
            // share the width. If the row were 1080 wide and sidePadding were 20, each visible
            // cell would get (1080 − 40) / 5 = 208.
            rhythmItem.visibility= View.GONE

            // 在线商城
            shopItem = createItem(R.drawable.zaixianshangcheng, context.getString(R.string.basetxt_shop_main), "Shop")
            utils.layoutWeight(shopItem, 0, utils.wrapContent(),  1f)
            shopItem.setMinimumHeight(utils.scaleH(180f))
            itemV.addView(shopItem)
            shopItem.visibility = View.VISIBLE

        }

        /**
         * Builds one cell as an icon above an auto-sizing one-line label, then attaches the tap.
         * funTag is captured in the lambda. listener is read when the tap happens, so setListener
         * may come after construction.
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
                // The label may shrink from textSize to 6 px in 1 px steps, so long labels stay on
                // one line.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 6,
                    textSize.toInt(), 1, TypedValue.COMPLEX_UNIT_PX)
                tv.text = label
                setOnClickListener {
                    listener?.let { it.onItemClick(MainFindVHEnum.VHFunction, false, null, funTag) }
                }
            }
        }
        fun setListener(l: FindItemClickListener?) { listener = l }
    }


    /** 资讯滚动 VH */
    class VHNews(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * Keeps every bean passed to setData, in order. The picker holds only titles, and a tap
         * looks up this list by the picker's current index.
         */
        private val newsDataList = ArrayList<LibFragMainOne.DataBean.NewHomeworkBean>()
        /**
         * Declared lateinit, but init always assigns it before any method can run.
         */
        private lateinit var picker: EasyPickerView
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            // This row has a fixed height of 98 dp, unlike the other holders, whose rows wrap their
            // content.
            itemV.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lu.dpToPxF(98f)))
            itemV.setGravity(Gravity.CENTER_VERTICAL)
            itemV.setOrientation(LinearLayout.HORIZONTAL)
            itemV.setBackgroundColor(Color.WHITE)

            // Fixed 68 dp icon at the start of the row. It has no listener; only the picker added
            // next reacts to taps.
            val imgWH = lu.dpToPx(68f)
            val newIc = AppCompatImageView(context)
            newIc.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), newIc, imgWH, imgWH, lu.dpToPx(20f), lu.zero(), lu.dpToPx(15f), lu.zero())
            newIc.setImageResource(R.drawable.home_news)
            itemV.addView(newIc)

            // Laid out match by match, so the picker fills the space after the icon.
            picker = EasyPickerView(context)
            lu.applyLayoutWithMargin(lu.newParams(), picker, lu.match(), lu.match(), lu.zero(), lu.zero(), lu.dpToPx(20f), lu.zero())
            itemV.addView(picker)
            picker.setOnClickListener { onItemClick(this, it) }
        }

        /**
         * Rebuilds both lists from scratch. newsDataList receives every bean, while newsTitleList
         * receives only titles that are neither null nor empty. A null or empty list clears
         * newsDataList and gives the picker an empty title list.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            if (!newsDataList.isEmpty()) newsDataList.clear()
            val newsTitleList = ArrayList<String?>()
            if (!list.isNullOrEmpty()) {
                newsDataList.addAll(list)
                for (newsBean: LibFragMainOne.DataBean.NewHomeworkBean in list) {
                    var newTitle = newsBean.getTitle()
                    // Null is first mapped to an empty string, so the emptiness check below skips
                    // both null and empty titles.
                    if (newTitle == null) newTitle = ""
                    if (!TextUtils.isEmpty(newTitle)) newsTitleList.add(newTitle)
                }
            }
            picker.setDataList(newsTitleList)
        }

        fun setListener(controller: FindItemClickListener?) { listener = controller }

        /**
         * Needs at least two beans. With a one-item or empty list it returns without touching the
         * picker; otherwise it moves the picker to index 1.
         */
        fun scrollToSecond() { if (newsDataList.isEmpty() || newsDataList.size <= 1) return; picker.scrollToIndex(1) }

        /**
         * Sends the bean at the picker's current index, with null content_type, content and title
         * replaced by empty strings. Nothing happens while no listener is set.
         */
        private fun onItemClick(holder: FindVH.VHNews, view: View) {
            if (holder.listener != null) {
                val selectedBean: LibFragMainOne.DataBean.NewHomeworkBean = holder.newsDataList.get(holder.picker.getCurIndex())
                var contentType = selectedBean.getContent_type()
                if (contentType == null) contentType = ""
                var content = selectedBean.getContent()
                if (content == null) content = ""
                var title = selectedBean.getTitle()
                if (title == null) title = ""
                holder.listener!!.onClick(MainFindVHEnum.VHNews, false, selectedBean, contentType, content, title)
            }
        }
    }

    /** 大师课程 VH - 复用 FindMasterAdp */
    class VHMaster(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * Assigned in init. It receives both the data and the listener, so item taps inside the
         * nested list are handled by FindMasterAdp, not by this holder.
         */
        private val adapter: FindMasterAdp
        private val moreContainer: LinearLayout
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            // Shared spacing: the right margin of the more button and the spacing arguments of the
            // item divider.
            val padding = lu.dpToPx(20f)
            // The row's height follows the header plus the nested list.
            itemV.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            // Header row of fixed height dpToPxF(100f), holding the title and the more button.
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            // Width 0 with weight 1 lets the title fill the header up to the more button.
            lu.applyTextLayout(titleBar, 0, lu.match(), lu.dpToPx(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
            // The title may shrink from 42 down to 9 px, in 1 px steps, to stay on one line.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.basetxt_master_class))

            // The only clickable part of the header. A tap on the title does nothing.
            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            // Horizontal, non-reversed nested list. It wraps its content height under the header.
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindMasterAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(0, true, false, padding, true, true, padding, true, padding))
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        /**
         * Delegates to FindMasterAdp.setItems; this holder keeps no copy of the list.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) { adapter.setItems(list) }
        /**
         * Gives the listener to both the holder, for the more tap, and the adapter, for item taps.
         * Passing null silences both.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }

        /**
         * The more tap reports VHMaster with true, no bean and an empty tag. It does nothing while
         * no listener is set.
         */
        private fun onMoreClick(holder: FindVH.VHMaster, view: View) {
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHMaster, true, null, "")
        }
    }

    /** 新店推荐 VH - 复用 FindNewShopAdp */
    class VHNewShop(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Declared lateinit, though init always assigns it. Same header and list structure as
         * VHMaster, with a different title, adapter and section value.
         */
        private lateinit var moreContainer: LinearLayout
        private val adapter: FindNewShopAdp
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            itemV.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            // Same fixed-height header as the other titled rows: dpToPxF(100f) tall, with the
            // title weighted to fill up to the more button.
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyTextLayout(titleBar, 0, lu.match(), lu.dpToPx(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
            // Title auto-size range is 9 px up to dpToPxF(42f), in 1 px steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.basetxt_new_rcmm))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindNewShopAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(0, true, false, padding, true, true, padding, true, padding))
            // The more button is the only header tap target. Item taps go through FindNewShopAdp.
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        /**
         * Reports VHNewShop with true, no bean and an empty tag. Nothing happens while no listener
         * is set.
         */
        private fun onMoreClick(holder: FindVH.VHNewShop, view: View) {
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHNewShop, true, null, "")
        }

        /**
         * Delegates to FindNewShopAdp.setItems; no copy is kept here.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) { adapter.setItems(list) }
        /**
         * The listener goes to both the holder and the adapter, so one call wires the header and
         * the items.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 练习伙伴 VH - 复用 FindLiveAdp */
    class VHLive(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Assigned in init. Same titled-row layout as VHMaster, but backed by FindLiveAdp.
         */
        private val adapter: FindLiveAdp
        private var listener: FindItemClickListener? = null
        private lateinit var moreContainer: LinearLayout

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            itemV.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)
            // The header gets its own white background in addition to the row's.
            headerBox.setBackgroundColor(Color.WHITE)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            // The title's start margin reuses padding, the same value used for the more button and
            // the dividers.
            lu.applyTextLayout(titleBar, 0, lu.match(), padding, lu.zero(), lu.zero(), lu.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.live_practice_partner))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindLiveAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(0, true, false, padding, true, true, padding, true, padding))
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        /**
         * Reports VHLive with true, no bean and an empty tag. Nothing happens while no listener is
         * set.
         */
        private fun onMoreClick(holder: FindVH.VHLive, view: View) {
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHLive, true, null, "")
        }

        /**
         * Unlike most sibling holders, data goes through adapter.replaceItems rather than
         * setItems.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) { adapter.replaceItems(list) }
        /**
         * Sets the holder's listener for the more tap and the adapter's for item taps.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 新碟上架 VH - 复用 FindNewAlbumAdp */
    class VHMusicAlbum(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Assigned in init. Same titled-row layout, backed by FindNewAlbumAdp.
         */
        private val adapter: FindNewAlbumAdp
        private var listener: FindItemClickListener? = null
        private lateinit var moreContainer: LinearLayout

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            itemV.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyTextLayout(titleBar, 0, lu.match(), lu.dpToPx(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.basetxt_new_arrival))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindNewAlbumAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(0, true, false, padding, true, true, padding, true, padding))
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        /**
         * Reports VHMusicAlbum with true, no bean and an empty tag. Nothing happens while no
         * listener is set.
         */
        private fun onMoreClick(holder: FindVH.VHMusicAlbum, view: View) {
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHMusicAlbum, true, null, "")
        }

        /**
         * Delegates to FindNewAlbumAdp.setItems without keeping a copy.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) { adapter.setItems(list) }
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 横向列表 VH - 复用 FindMatchAdp */
    class VHMatch(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * This row has no header and no more button; it is a single horizontal list. The listener
         * is therefore used only by FindMatchAdp, through setListener.
         */
        private val adapter: FindMatchAdp
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            itemV.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            val recyclerView = RecyclerView(context)
            // The list is the row's only child. The row wraps it, so the list's height plus these
            // two margins give the row's height.
            lu.applyLayoutWithMargin(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.dpToPxF(10f), lu.zero(), lu.dpToPxF(10f))
            itemV.addView(recyclerView)
            val padding = lu.dpToPx(20f)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindMatchAdp(context)
            recyclerView.setAdapter(adapter)
            // Same divider arguments as the titled rows, with dpToPx(20f) as the spacing.
            recyclerView.addItemDecoration(RvItemDividerVH(0, true, false, padding, true, true, padding, true, padding))
        }

        /**
         * Delegates to FindMatchAdp.setItems; no copy is kept here.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) { adapter.setItems(list) }
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }


    /**
     * 会员专区
     * */
    class VHVipArea(private val context: Context, itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * Public cover image that fills the row behind everything else. It is reloaded for the
         * first bean in setData and for each selected page.
         */
        val coverView: AppCompatImageView = AppCompatImageView(context)
        /**
         * Used only by the more row. Item taps reach the adapter's listener, set in setListener.
         */
        private var callback: FindItemClickListener? = null
        private var moreRow: LinearLayout
        private var snapHelper: CenterSnapHelper
        private var layoutManager: ScaleLayoutManager
        private var adapter: FindVipAreaAdp

        /**
         * Own copy of the beans, so the page-change callback can map a page index to a cover URL.
         * The adapter is given the caller's list separately.
         */
        private val items = mutableListOf<NewHomeworkBean>()

        init {
            val layoutUtils = LayoutUtils.getInstance()
            //正常宽高
            val rvW = RecyclerView.LayoutParams.MATCH_PARENT
            // Fixed row height of dpSize(514f). The header takes dpSize(100f) at the top and the
            // carousel takes dpSize(332f) at the bottom.
            val rvH = layoutUtils.dpSize(514f)
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            //最外层容器
            itemV.layoutParams = RecyclerView.LayoutParams(rvW, rvH)
            itemV.setBackgroundColor(Color.WHITE)
            //图片封面
            layoutUtils.applyLayout(layoutUtils.relativeParams(), coverView, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(),layoutUtils.zero())
            // Children of this RelativeLayout are drawn in the order they are added: the cover
            // first, then the overlay, then the header and the carousel on top.
            itemV.addView(coverView)
            //半透明遮罩
            val gradual_bg= View(context)
            layoutUtils.applyLayout(layoutUtils.relativeParams(), gradual_bg, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(),layoutUtils.zero())
            // Fills the row above the cover, so the header and carousel added later are drawn over
            // the tinted layer.
            gradual_bg.setBackgroundColor(0x667C75A0)
            itemV.addView(gradual_bg)
            //左边部分
            val leftContent= LinearLayout(context)
            leftContent.orientation=LinearLayout.HORIZONTAL
            leftContent.gravity=Gravity.CENTER_VERTICAL
            // Header row. In the RelativeLayout it keeps the default top-left position, while the
            // carousel is pinned to the bottom.
            layoutUtils.applyLayout(layoutUtils.linearParams(),leftContent,layoutUtils.matchParent(),layoutUtils.dpSize(100f),layoutUtils.zero(),layoutUtils.zero())
            itemV.addView(leftContent)
            //左边碎图标
            val leftIcon = AppCompatImageView(context)
            layoutUtils.applyLayout(layoutUtils.linearParams(),leftIcon,layoutUtils.dp(50f),layoutUtils.dpSize(44f),layoutUtils.dp(20f),layoutUtils.zero())
            leftContent.addView(leftIcon)
            leftIcon.setImageResource(R.drawable.vip_piece)
            //左文字
            val leftText = AppCompatTextView(context)
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            leftText.setTextColor(ThemeColors.textColor())
            leftText.setLines(1)
            leftText.gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the title fill the header up to the more row.
            layoutUtils.layoutWeighted(leftText, 0, layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
            // The title may shrink from dpSize(42f) down to 9 px, in 1 px steps, to stay on one
            // line.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(leftText,9,layoutUtils.dpSize(42f),1,TypedValue.COMPLEX_UNIT_PX)
            leftContent.addView(leftText)
            leftText.setText(context.getString(R.string.basetxt_cluber_zone));

            //右文字
            moreRow = LinearLayout(context)
            moreRow.orientation = LinearLayout.HORIZONTAL
            moreRow.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            // The more row sits at the end of the header, with dp(10f) and dpSpace margins.
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreRow, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.dp(10f), layoutUtils.zero(), dpSpace, layoutUtils.zero())
            leftContent.addView(moreRow)

            val moreText = AppCompatTextView(context)
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(24f))
            moreText.setTextColor(Color.WHITE)
            moreText.setLines(1)
            moreText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), moreText, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())

            // Draws a shadow of radius 4 with a 2 px downward offset behind the white text, which
            // sits over the cover image.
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
            (rv.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            //滚轮效果实现
            snapHelper = CenterSnapHelper();
            // Horizontal ScaleLayoutManager set to loop infinitely, with a minimum scale of .95.
            // CenterSnapHelper is attached only after the layout manager and adapter are in place.
            layoutManager = ScaleLayoutManager(context, LinearLayoutManager.HORIZONTAL);
            layoutManager.setInfinite(true)
            layoutManager.setMinScale(.95f)
            rv.layoutManager = layoutManager
            adapter = FindVipAreaAdp(context)
            rv.adapter = adapter
            snapHelper.attachToRecyclerView(rv)
            // Reports VHVipArea with true, no bean and an empty tag through open. Nothing happens
            // while no callback is set.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHVipArea, true, null, "")
            }

            //切换页面时更新封面
            layoutManager.setOnPageChangeListener(object : ViewPagerLayoutManager.OnPageChangeListener {
                override fun onPageScrollStateChanged(i: Int) {}
                override fun onPageSelected(i: Int) {
                    if (items.isNotEmpty()) {
                        val bean = items[i]
                        ImageLoader.getLazyInstance().loadImage(context, coverView, bean.cover_url,coverView.width, 0,250,1)
                    }
                }
            })
        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // Copies a non-empty list into items after clearing it, gives the adapter the caller's
            // list as it is, then loads the first bean's cover. With null or an empty list, items
            // stays empty and no load happens, so the cover keeps its previous image.
            if (items.isNotEmpty()) {
                items.clear()
            }
            if (!list.isNullOrEmpty()) {
                items.addAll(list)
            }
            adapter.setItems(list)
            if (items.isNotEmpty()) {
                val bean = items[0]
                ImageLoader.getLazyInstance().loadImage(context, coverView, bean.cover_url,coverView.width,0, 250,1)
            }
        }

        /**
         * Stores the listener for the more row and forwards it to the adapter for item taps.
         */
        fun setListener(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

    /**
     * 教学成绩
     * */
    class VHTeaching(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Used only by the more row. FindTeachingAdp receives the same listener for item taps.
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
            // Header row of fixed height dpSize(100f), holding the title and the more row.
            layoutUtils.applyLayout(layoutUtils.linearParams(), firstRow, layoutUtils.matchParent(), layoutUtils.dpSize(100f), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(firstRow)
            //1.1标题
            val titleText = AppCompatTextView(context)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            titleText.setTextColor(ThemeColors.textColor())
            titleText.setLines(1)
            titleText.gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the title fill the header up to the more row.
            layoutUtils.layoutWeighted(titleText, 0, layoutUtils.matchParent(), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
            // The title may shrink from dpSize(42f) to 9 px, in 1 px steps.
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
            // Horizontal nested list whose item spacing comes from the divider using dpSpace.
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FindTeachingAdp(context)
            rv.adapter = adapter
            rv.addItemDecoration(RvItemDividerVH(0, true, false, dpSpace, true, true, dpSpace, true, dpSpace))


            // Reports VHTeaching with true, no bean and an empty tag through open.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHTeaching, true, null, "")
            }

        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // Delegates to FindTeachingAdp.setData; this holder keeps no copy.
            adapter.setData(list)
        }

        /**
         * Sets the callback for the more row and forwards the listener to the adapter.
         */
        fun setListener(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }


    /**
     * 明星老师
     * */
    class VHStarTeacher(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Used only by the more row. Item taps are handled by FindStarTeacherAdp.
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
            // Same fixed-height header as the other titled rows: title on the left, more row at
            // the end.
            layoutUtils.applyLayout(layoutUtils.linearParams(), firstRow, layoutUtils.matchParent(), layoutUtils.dpSize(100f), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(firstRow)
            //1.1标题
            val titleText = AppCompatTextView(context)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(42f))
            //文字自动改变
            titleText.setTextColor(ThemeColors.textColor())
            titleText.setLines(1)
            titleText.gravity = Gravity.CENTER_VERTICAL
            layoutUtils.layoutWeighted(titleText, 0, layoutUtils.matchParent(), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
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
            // Vertical nested list that reports it cannot scroll vertically, so vertical drags are
            // left to the outer feed.
            rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = FindStarTeacherAdp(context)
            rv.adapter = adapter
            // Draws a dpSize(1f) divider between rows in the given colour. Unlike the horizontal
            // rows, no side spacing arguments are passed.
            rv.addItemDecoration(RvItemDividerVH(0xfff0f0f0.toInt(), false, true, layoutUtils.dpSize(1f), true))


            // Reports VHStarTeacher with true, no bean and an empty tag through open.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHStarTeacher, true, null, "")
            }
        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // Delegates to FindStarTeacherAdp.setData without keeping a copy.
            adapter.setData(list)
        }

        fun setListener(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

    /**
     * 节奏课程
     * */
    class VHRhythm(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Stored by setListener. In this holder only the adapter is given the listener, because
         * there is no header or more row.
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
            // The list is the row's only child. The row wraps it, so the list's height plus these
            // margins set the row's height.
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.dpSize(10f), layoutUtils.zero(), layoutUtils.dpSize(10f))

            itemV.addView(rv)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FindRhythmAdp(context)
            rv.adapter = adapter
            //自定义间距
            val dpSpace = layoutUtils.dp(20f)
            // Spacing between items comes from the divider, using dp(20f).
            rv.addItemDecoration(RvItemDividerVH(0, true, false, dpSpace, true, true, dpSpace, true, dpSpace))

        }

        /**
         * 填充数据
         * */
        fun setData(list: List<NewHomeworkBean>?) {
            // Delegates to FindRhythmAdp.setData; no copy is kept here.
            adapter.setData(list)
        }

        fun setListener(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

    /**
     * 推荐学习
     * */
    class VHRecommendStudy(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * Used only by the more row. Item taps go through FindRecommendStudyAdp.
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
            layoutUtils.layoutWeighted(titleText, 0, layoutUtils.matchParent(), layoutUtils.dp(20f), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), 1f)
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
            // Side margins of dp(10f), and no item decoration, unlike the horizontal rows.
            layoutUtils.applyLayoutMargins(layoutUtils.linearParams(), rv, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.dp(10f), layoutUtils.zero(), layoutUtils.dp(10f), layoutUtils.zero())
            itemV.addView(rv)
            // Vertical nested list that reports it cannot scroll vertically, so the outer feed
            // handles vertical drags.
            rv.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = FindRecommendStudyAdp(context)
            rv.adapter = adapter
            // Reports VHRecommendStudy with true, no bean and an empty tag through open.
            moreRow.setOnClickListener { view ->
                callback?.open(MainFindVHEnum.VHRecommendStudy, true, null, "")
            }
        }

        /**
         * 填充数据
         * */
        fun setData(list: List<RecommendStudyListBean.DataBean>?) {
            // This holder takes RecommendStudyListBean.DataBean, not NewHomeworkBean. setData
            // passes the list to adapter.appendData; to replace the contents, call updateData
            // instead.
            adapter.appendData(list)
        }

        /**
         * 更新数据
         * */
        fun updateData(list: List<RecommendStudyListBean.DataBean>?) {
            // Replaces the adapter's contents through adapter.setData.
            adapter.setData(list)
        }

        fun setListener(listener: FindItemClickListener?) {
            callback = listener;
            adapter.setListener(listener)
        }
    }

    /** 未知类型的空行 */
    class VHDefault(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV)

    /** 标题 + 更多 的栏目头，点"更多"报告栏目标题点击 */
    private fun addHeader(context: Context, itemV: LinearLayout, title: String, onMore: () -> Unit) {
        /**
         * Turns itemV into a full-width vertical white row and appends a fixed-height header.
         * Callers must run it before addHorizontalList, so the header sits above the list. onMore
         * runs on every tap of the more label.
         */
        val lu = LayoutUtils.getInstance()
        itemV.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemV.orientation = LinearLayout.VERTICAL
        itemV.setBackgroundColor(Color.WHITE)
        val headerBox = LinearLayout(context)
        headerBox.gravity = Gravity.CENTER_VERTICAL
        lu.applyLayout(lu.linearParams(), headerBox, lu.matchParent(), lu.dpSize(100f), lu.zero(), lu.zero())
        itemV.addView(headerBox)
        val titleBar = AppCompatTextView(context)
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.sp(42f))
        titleBar.setTextColor(ThemeColors.textColor())
        titleBar.setLines(1)
        /**
         * Weight 1 makes the title fill the header up to the more label.
         */
        lu.layoutWeighted(titleBar, 0, lu.wrapContent(), lu.dp(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
        titleBar.text = title
        headerBox.addView(titleBar)
        val more = AppCompatTextView(context)
        more.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.sp(24f))
        more.setTextColor(ThemeColors.textColor())
        more.text = context.getString(R.string.right_more)
        /**
         * The arrow is drawn as an end compound drawable of the more label, so the label and the
         * arrow form one tap target.
         */
        more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.jiantou_more, 0)
        lu.applyLayoutMargins(lu.linearParams(), more, lu.wrapContent(), lu.wrapContent(), lu.dp(10f), lu.zero(), lu.dp(20f), lu.zero())
        headerBox.addView(more)
        more.setOnClickListener { onMore() }
    }

    /** 横向列表 */
    private fun addHorizontalList(context: Context, itemV: LinearLayout, adapter: RecyclerView.Adapter<*>) {
        // Appends below whatever itemV already holds a horizontal list that wraps its height,
        // binds the given adapter and spaces items with dp(20f) dividers. It does not touch
        // itemV's own layout params and relies on addHeader for them.
        val lu = LayoutUtils.getInstance()
        val space = lu.dp(20f)
        val rv = RecyclerView(context)
        lu.applyLayout(lu.linearParams(), rv, lu.matchParent(), lu.wrapContent(), lu.zero(), lu.zero())
        itemV.addView(rv)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = adapter
        rv.addItemDecoration(RvItemDividerVH(0, true, false, space, true, true, space, true, space))
    }

    /** 今日课程 VH - 复用 FindTodayAdp */
    class VHToday(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * Created in the property initializer, which runs before init, so the adapter already
         * exists when init passes it to addHorizontalList.
         */
        private val adapter = FindTodayAdp(context)
        private var listener: FindItemClickListener? = null

        init {
            // The more lambda reads listener when tapped, so a listener set later is used. It
            // reports VHToday with true and no bean.
            addHeader(context, itemV, context.getString(R.string.find_today_lesson)) {
                listener?.onItemClick(MainFindVHEnum.VHToday, true, null, "")
            }
            addHorizontalList(context, itemV, adapter)
        }

        /**
         * Delegates to FindTodayAdp.setItems. setListener below wires both the header and the
         * items.
         */
        fun setData(list: List<NewHomeworkBean>?) { adapter.setItems(list) }
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 最新作业 VH - 复用 FindHomeworkAdp */
    class VHHomework(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * Created before init for the same reason as in VHToday: addHorizontalList needs it during
         * construction.
         */
        private val adapter = FindHomeworkAdp(context)
        private var listener: FindItemClickListener? = null

        init {
            // Reports VHHomework with true and no bean when the more label is tapped, using the
            // listener current at tap time.
            addHeader(context, itemV, context.getString(R.string.find_new_homework)) {
                listener?.onItemClick(MainFindVHEnum.VHHomework, true, null, "")
            }
            addHorizontalList(context, itemV, adapter)
        }

        /**
         * As in VHLive, data goes through replaceItems rather than setItems.
         */
        fun setData(list: List<NewHomeworkBean>?) { adapter.replaceItems(list) }
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }
}
