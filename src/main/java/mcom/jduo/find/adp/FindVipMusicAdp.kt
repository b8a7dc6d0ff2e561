/*
 * Adapter that shows a list of NewHomeworkBean entries as fixed-size white cards, each a vertical
 * LinearLayout with a square cover image above a one-line title. The caller replaces the whole
 * list through setItems and installs a FindItemClickListener. VH builds every view in code, so
 * onCreateViewHolder needs no inflation, and onBindViewHolder only fills in the cover, the title
 * and the click handler. A click reports VHVipMusic together with the item and its content_type,
 * content and title, with any null field turned into an empty string.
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

class FindVipMusicAdp(
    val context: Context
) : RecyclerView.Adapter<FindVipMusicAdp.VH>() {
    /**
     * The adapter owns this list; setItems refills it instead of keeping the caller's list, so
     * later changes to the caller's list do not reach the adapter.
     */
    private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
    private var clickListener: FindItemClickListener? = null

    /**
     * Clears the list, refills it, then redraws every row; a null or empty argument leaves the
     * adapter empty and getItemCount returns 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        if (this.items.isNotEmpty()) {
            this.items.clear()
        }
        if (!items.isNullOrEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Null is allowed; clicks then do nothing because the handler calls the listener through a
     * safe call.
     */
    fun setClickListener(clickListener: FindItemClickListener?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every view type gets the same holder; parent is not used because the card layout is built in
     * VH's init.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LinearLayout(context))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (items.isNotEmpty()) {
            val itemData = items[position]
            holder.titleView.text = itemData.title
            // Crops cover_url with all four corners rounded by the holder's scaled radius, and
            // shows the drawable resource as placeholder.
            ImageLoader.Companion.lazyInstance.loadRoundedCrop(
                context, holder.coverView, itemData.cover_url, holder.cornerRadius,
                RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing
            )
            // Null fields become empty strings so the listener always receives non-null values.
            val type = itemData.content_type ?: ""
            val link = itemData.content ?: ""
            val extra = itemData.title ?: ""
            // The listener is read when the click happens, not at bind time, so a listener set
            // after binding still receives clicks.
            holder.itemView.setOnClickListener {
                clickListener?.onItemClick(
                    MainFindVHEnum.VHVipMusic,
                    false, itemData, type, link, extra
                )
            }
        }
    }

    /**
     * The holder builds the card itself: sizes are in design units converted by LayoutUtils, and
     * the card is 218 wide by 286 tall.
     */
    inner class VH(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        private val itemWidth: Int
        val cornerRadius: Int
        val coverView: AppCompatImageView
        val titleView: AppCompatTextView

        init {
            val layoutUtils = LayoutUtils.instance
            itemWidth = layoutUtils.scaleWidth(218f)
            cornerRadius = layoutUtils.scaleWidth(8f)
            view.layoutParams = RecyclerView.LayoutParams(itemWidth, layoutUtils.scaleHeight(286f))
            view.setBackgroundColor(Color.WHITE)
            view.orientation = LinearLayout.VERTICAL
            view.gravity = Gravity.START

            // Square cover image, as wide as the item
            coverView = AppCompatImageView(context)
            // CENTER_CROP fills the square and trims the parts of a non-square cover that do not
            // fit.
            coverView.scaleType = ImageView.ScaleType.CENTER_CROP
            val paramsType = layoutUtils.linearParamsType()
            layoutUtils.applyLayoutParams(
                paramsType, coverView, itemWidth, itemWidth,
                layoutUtils.noMargin(), layoutUtils.noMargin()
            )
            view.addView(coverView)

            titleView = AppCompatTextView(context)
            titleView.setTextColor(-10658714)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.scaleTextSize(28f))
            // Height 0 with weight 1 gives the title whatever height the 218 cover leaves in the
            // 286 card, roughly 68 units.
            layoutUtils.applyWeightedParams(titleView, layoutUtils.matchParent(), 0, 1f)
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Keeps the title on one line and ends it with an ellipsis when it is wider than the
            // card.
            titleView.setLines(1)
            titleView.setSingleLine()
            titleView.ellipsize = TextUtils.TruncateAt.END
            view.addView(titleView)
        }
    }
}
