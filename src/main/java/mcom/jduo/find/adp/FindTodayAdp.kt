/*
 * Shows a list of NewHomeworkBean entries as fixed-size cards built entirely in code, each with a
 * cover image, a tinted mask, a centred title and subtitle, and an icon row with a second
 * subtitle. setItems copies the given beans into the adapter's own list and redraws everything.
 * onCreateViewHolder hands a bare RelativeLayout to VH, whose init builds the whole view tree once
 * per holder. onBindViewHolder then fills the texts, loads the cover with rounded corners, and
 * sends taps to the FindItemClickListener tagged as MainFindVHEnum.VHToday. VH calls the adapter's
 * getContext, so the adapter's context must be set before any holder is created.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindTodayAdp(private val context: Context) : RecyclerView.Adapter<FindTodayAdp.VH>() {

    /**
     * Backing list owned by the adapter; it is assigned in the init block at the end of the class,
     * and setItems only clears and refills it, so the list object itself is never replaced.
     */
    private lateinit var items: MutableList<LibFragMainOne.DataBean.NewHomeworkBean>
    /**
     * Nullable; while it is null, taps on items do nothing.
     */
    private var listener : FindItemClickListener? = null
    /**
     * Four mask drawables that cards cycle through by position; it is filled in the init block.
     */
    private lateinit var bgRes : ArrayList<Int>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // With an empty list getItemCount is 0, so this only returns early if the list was emptied
        // after the layout asked for a bind.
        if (items.isEmpty()){
            return
        }
        val item = items[position]
        // Cycles the mask drawable every four rows: position 0 gets photo_0, position 5 gives 5 %
        // 4 = 1 and gets photo_1, position 7 gets photo_3. This matches bgRes, which holds exactly
        // four entries.
        val indexC = position % 4
        holder.getMaskView().setBackgroundResource(bgRes[indexC])

        val titleStr = item.title
        holder.getTitle().text = titleStr
        val subTitle1 = item.subtitle1
        holder.getSubtitle1().text = subTitle1
        val subTitle2 = item.subtitle2
        holder.getSubtitle2().text = subTitle2
        val iconUrl = item.cover_url
        // The corner radius comes from the holder, so it matches the scaled width the card was
        // built with; zhanwei_juxing is the placeholder drawable passed to the loader.
        ImageLoader.getLazyInstance().loadRoundedCorners(context, holder.getCoverImage(),
            iconUrl, holder.getCornerRadius(),
            RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)

        // Null fields become empty strings, so the listener always receives non-null text for
        // these three values.
        val cType = item.content_type?:""
        val cContent  = item.content?:""
        val title = item.title?:""

        // The lambda reads the listener field when the tap happens, so a listener set after
        // binding still gets the tap.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(MainFindVHEnum.VHToday, false, item, cType, cContent, title) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The layout is not attached to parent here; VH's init gives it RecyclerView.LayoutParams
        // and its children.
        val frame = RelativeLayout(context)
        return VH(frame)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        // Copies the caller's elements into the adapter's own list, so later changes to the passed
        // list do not reach the adapter until setItems is called again.
        if (items.isNotEmpty()) {
            items.clear()
        }
        // A null or empty argument leaves the list empty, but the adapter still notifies, so the
        // list is redrawn as empty.
        if(list.isNullOrEmpty().not()){
            this.items.addAll(list!!)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: FindItemClickListener?){
        this.listener = listener
    }

    fun getContext (): Context {
        return this.context
    }

    /**
     * It is an inner class because its init calls the adapter's getContext to create child views.
     */
    inner class VH(item: RelativeLayout) : RecyclerView.ViewHolder(item) {
        private lateinit var coverImage: AppCompatImageView
        private lateinit var titleView: AppCompatTextView
        private lateinit var subtitleView1: AppCompatTextView
        private lateinit var subtitleView2: AppCompatTextView
        private lateinit var maskView: View
        private var itemWidth = 0
        private var itemHeight = 0
        private var cornerRadius = 0
        /**
         * Sizes are design values converted by LayoutUtils. The order of the addView calls sets
         * the drawing order in the RelativeLayout: the cover is at the bottom, the mask sits over
         * it, and the text column is on top.
         */
        init {
            val utils = LayoutUtils.getInstance()
            itemWidth = utils.scaleWidth(334f)
            itemHeight = utils.scaleHeight(244f)
            cornerRadius = utils.scaleWidth(8f)
            val lp = RecyclerView.LayoutParams(
                itemWidth,
                itemHeight
            )
            item.layoutParams = lp
            item.setBackgroundColor(Color.WHITE)
            item.gravity = Gravity.START

            // The cover fills the whole card, and CENTER_CROP fills it without distorting the
            // image.
            coverImage = AppCompatImageView(getContext())
            coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            utils.applyLayout(utils.relativeParent(), coverImage, itemWidth, itemHeight, utils.noMargin(), utils.noMargin())
            item.addView(coverImage)

            // The mask has the same size as the cover; onBindViewHolder later sets its background
            // from bgRes.
            maskView = View(getContext())
            utils.applyLayout(utils.relativeParent(), maskView, itemWidth, itemHeight, utils.noMargin(), utils.noMargin())
            item.addView(maskView)

            // This column fills the card and centres its three rows vertically: the title, the
            // first subtitle and the icon row.
            val nodeV1 = LinearLayout(getContext())
            nodeV1.orientation = LinearLayout.VERTICAL
            nodeV1.gravity = Gravity.CENTER
            utils.applyLayoutMargins(utils.relativeParent(), nodeV1,
                utils.matchParent(), utils.matchParent(), utils.noMargin(), utils.noMargin(), utils.noMargin(), utils.noMargin())
            item.addView(nodeV1)

            titleView = AppCompatTextView(getContext())
            titleView.setTextColor(Color.WHITE)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(36f))
            utils.applyLayoutMargins(utils.linearParent(), titleView,
                utils.matchParent(), utils.wrapContent(), utils.scaleWidth(10f), utils.noMargin(), utils.scaleWidth(10f), utils.noMargin())
            titleView.gravity = Gravity.CENTER
            // Each text line is held to a single line and ends with an ellipsis, so long titles
            // cannot push the other rows out of the fixed-height card.
            titleView.setLines(1)
            titleView.isSingleLine = true
            titleView.ellipsize = TextUtils.TruncateAt.END
            titleView.setShadowLayer(4f, 0f, 2f, 0x80000000.toInt())
            nodeV1.addView(titleView)

            subtitleView1 = AppCompatTextView(getContext())
            subtitleView1.setTextColor(Color.WHITE)
            subtitleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(28f))
            utils.applyLayoutMargins(utils.linearParent(), subtitleView1,
                utils.matchParent(), utils.wrapContent(), utils.noMargin(), utils.scaleHeight(5f), utils.noMargin(), utils.noMargin())
            subtitleView1.gravity = Gravity.CENTER
            subtitleView1.setLines(1)
            subtitleView1.isSingleLine = true
            subtitleView1.ellipsize = TextUtils.TruncateAt.END
            subtitleView1.setShadowLayer(4f, 0f, 2f, 0x80000000.toInt())
            nodeV1.addView(subtitleView1)

            // A horizontal row inside the column that puts the fixed icon to the left of the
            // second subtitle.
            val nodeV = LinearLayout(getContext())
            nodeV.orientation = LinearLayout.HORIZONTAL
            nodeV.gravity = Gravity.CENTER
            utils.applyLayoutMargins(utils.linearParent(), nodeV,
                utils.matchParent(), utils.wrapContent(), utils.noMargin(), utils.scaleHeight(5f), utils.noMargin(), utils.noMargin())
            nodeV1.addView(nodeV)

            val subIcon = AppCompatImageView(getContext())
            subIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            utils.applyLayoutMargins(utils.linearParent(), subIcon,
                utils.scaleWidth(32f), utils.scaleHeight(32f), utils.noMargin(), utils.noMargin(), utils.noMargin(), utils.noMargin())
            // The icon is a fixed drawable set at creation; binding never changes it.
            subIcon.setImageResource(R.drawable.npage_shijian)
            nodeV.addView(subIcon)

            // It wraps its content and has no single-line limit, unlike the other two text views.
            subtitleView2 = AppCompatTextView(getContext())
            subtitleView2.setTextColor(Color.WHITE)
            subtitleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(28f))
            utils.applyLayout(utils.linearParent(), subtitleView2,
                utils.wrapContent(), utils.wrapContent(), utils.scaleWidth(10f), utils.noMargin())
            subtitleView2.gravity = Gravity.CENTER

            subtitleView2.setShadowLayer(4f, 0f, 2f, 0x80000000.toInt())
            nodeV.addView(subtitleView2)
        }

        fun getCoverImage(): AppCompatImageView {
            return this.coverImage
        }

        fun getCornerRadius (): Int{
            return this.cornerRadius
        }

        fun getSubtitle1(): AppCompatTextView {
            return this.subtitleView1
        }

        fun getTitle(): AppCompatTextView {
            return this.titleView
        }

        fun getSubtitle2(): AppCompatTextView {
            return this.subtitleView2
        }

        fun getMaskView(): View {
            return this.maskView
        }
    }

    /**
     * Runs after the property declarations, so items and bgRes are ready before any call to
     * getItemCount or onBindViewHolder.
     */
    init {
        items = mutableListOf()
        bgRes = arrayListOf(
            R.drawable.photo_0, R.drawable.photo_1,
            R.drawable.photo_2, R.drawable.photo_3)
    }
}
