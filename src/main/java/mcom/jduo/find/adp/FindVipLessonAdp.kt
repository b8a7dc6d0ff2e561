/*
 * Shows NewHomeworkBean entries as white vertical cards, each with a cover image on top and a
 * one-line title below, and reports taps to FindItemClickListener as MainFindVHEnum.VHVipLesson.
 * setItems copies the given beans into the adapter's own list and redraws everything.
 * onCreateViewHolder passes a bare LinearLayout to VH, whose init sizes it and adds both children
 * once. onBindViewHolder sets the title, loads the cover through ImageLoader.loadRoundedCrop and
 * wires the click.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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

/**
 * vip课程
 */
class FindVipLessonAdp (mContext: Context) : RecyclerView.Adapter<FindVipLessonAdp.VH>() {

    /**
     * The adapter owns this list; setItems clears and refills it and never replaces it.
     */
    private var items: MutableList<LibFragMainOne.DataBean.NewHomeworkBean> = mutableListOf()
    /**
     * Assigned in the init block at the end of the class and used by VH to create child views.
     */
    private val context: Context
    private var listener : FindItemClickListener? = null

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

        val titleStr = item.title
        holder.getTitle().text = titleStr
        val coverUrl = item.cover_url
        ImageLoader.getLazyInstance().loadRoundedCrop(
            context, holder.getCoverImage(),
            coverUrl, holder.getCornerRadius(),
            RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)

        // Null fields become empty strings, so the listener always receives non-null text for
        // these three values.
        val cType = item.content_type?:""
        val cContent  = item.content?:""
        val title = item.title?:""
        // The lambda reads the listener field when the tap happens, so a listener set later still
        // applies; while the listener is null, taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(MainFindVHEnum.VHVipLesson, false, item, cType, cContent, title) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The layout is not attached to parent; VH sets its RecyclerView.LayoutParams.
        val frame = LinearLayout(context)
        return VH(frame)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        // Copies the caller's elements in. A null or empty argument leaves the list empty, and the
        // adapter still notifies.
        if (items.isNotEmpty()) {
            items.clear()
        }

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
     * It is an inner class because its init calls the adapter's getContext.
     */
    inner class VH(item: LinearLayout) : RecyclerView.ViewHolder(item) {
        private lateinit var coverImage: AppCompatImageView
        private lateinit var titleView: AppCompatTextView

        private var itemWidth = 0
        private var itemHeight = 0
        private var cornerRadius = 0
        init {
            val utils = LayoutUtils.getInstance()
            itemWidth = utils.scaleWidth(334f)
            // In design units the card is 334 wide and 254 tall, and the cover takes 188 of that
            // height. The title receives what is left, 254 − 188 = 66, through its weight.
            itemHeight = utils.scaleHeight(188f)
            cornerRadius = utils.scaleWidth(8f)
            val lp = RecyclerView.LayoutParams(
                itemWidth,
                utils.scaleHeight(254f)
            )
            item.layoutParams = lp
            item.setBackgroundColor(Color.WHITE)
            item.orientation = LinearLayout.VERTICAL
            item.gravity = Gravity.START

            coverImage = AppCompatImageView(getContext())
            coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
            utils.applyLayout(utils.linearParent(), coverImage, itemWidth, itemHeight, utils.noMargin(), utils.noMargin())
            item.addView(coverImage)

            titleView = AppCompatTextView(getContext())
            titleView.setTextColor(0xff5d5c66.toInt())
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(28f))
            // With a height of 0 and a weight of 1, the title is the only weighted child, so it
            // takes all the vertical space the cover leaves in the card.
            utils.applyWeightLayout(titleView, utils.matchParent(), 0, 1f)
            // Starts the text at the leading edge and centres it vertically within the remaining
            // strip.
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            titleView.setLines(1)
            titleView.isSingleLine = true
            titleView.ellipsize = TextUtils.TruncateAt.END
            item.addView(titleView)
        }

        fun getCoverImage(): AppCompatImageView {
            return this.coverImage
        }

        fun getCornerRadius (): Int{
            return this.cornerRadius
        }

        fun getTitle(): AppCompatTextView {
            return this.titleView
        }
    }
    /**
     * Runs after the property initialisers and stores the constructor argument before any holder
     * is created.
     */
    init {
        this.context = mContext
    }
}
