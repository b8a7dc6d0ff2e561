/*
 * Adapter for week-star entries: each row is a fixed-size white card whose upper part is a cover
 * image with a play icon centered over it. setItems replaces the whole list and setClickListener
 * installs the FindItemClickListener. VH builds the views in code, and onBindViewHolder only loads
 * the cover and sets the click. A click reports VHWeekStar with the item, its content_type and
 * content (null becomes empty) and an empty extra string.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils

import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindWeekStarAdp(val context: Context) : RecyclerView.Adapter<FindWeekStarAdp.VH>() {
    /**
     * The adapter owns this list, which is refilled on each setItems call.
     */
    private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
    private var clickListener: FindItemClickListener? = null

    /**
     * Clears the list, refills it and redraws every row; a null or empty argument leaves zero
     * items.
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

    fun setClickListener(clickListener: FindItemClickListener?) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Every view type gets the same holder, and the parent is not used.
        return VH(LinearLayout(context))
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (items.isNotEmpty()) {
            val itemData = items[position]
            // Passes the holder's scaled width as the target size, with the drawable resource as
            // placeholder; unlike rounded loading, no corner transformation is applied.
            ImageLoader.Companion.lazyInstance.loadSized(
                context,
                holder.imageView,
                itemData.cover_url,
                holder.itemWidth,
                R.drawable.zhanwei_juxing
            )
            val type = itemData.content_type ?: ""
            val link = itemData.content ?: ""
            // The listener is looked up at click time, so it can be set or replaced after binding.
            holder.itemView.setOnClickListener {
                clickListener?.onItemClick(
                    MainFindVHEnum.VHWeekStar,
                    false, itemData, type, link, ""
                )
            }
        }
    }

    /**
     * The card is 348 by 222 units and the image area is 348 by 192. Both heights go through
     * scaleHeight and nothing else is added below the image, so a 30-unit white strip remains
     * under it.
     */
    inner class VH(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        /**
         * Public because onBindViewHolder passes it to the image loader as the load width.
         */
        val itemWidth: Int
        private val imageHeight: Int
        val imageView: AppCompatImageView

        init {
            val layoutUtils = LayoutUtils.instance
            // Maps a RelativeLayout rule verb to its anchor value; it is handed to
            // applyRelativeRules for the play icon.
            val defaultMap = HashMap<Int, Int>()
            itemWidth = layoutUtils.scaleWidth(348f)
            imageHeight = layoutUtils.scaleHeight(192f)
            view.layoutParams =
                RecyclerView.LayoutParams(itemWidth, layoutUtils.scaleHeight(222f))
            view.setBackgroundColor(Color.WHITE)
            view.orientation = LinearLayout.VERTICAL
            view.gravity = Gravity.START

            // A RelativeLayout frame lets the play icon overlap the image; inside the vertical
            // LinearLayout they would be stacked instead.
            val imgFrameL = RelativeLayout(context)
            var paramsType = layoutUtils.linearParamsType()
            layoutUtils.applyLayoutParams(
                paramsType, imgFrameL, itemWidth, imageHeight,
                layoutUtils.noMargin(), layoutUtils.noMargin()
            )
            view.addView(imgFrameL)

            imageView = AppCompatImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The parameter type changes to relative because the image's parent is the
            // RelativeLayout frame, not the card.
            paramsType = layoutUtils.relativeParamsType()
            layoutUtils.applyLayoutParams(
                paramsType, imageView, itemWidth, imageHeight,
                layoutUtils.noMargin(), layoutUtils.noMargin()
            )
            imgFrameL.addView(imageView)

            // Play icon centered over the cover
            val playImg = AppCompatImageView(context)
            playImg.scaleType = ImageView.ScaleType.FIT_CENTER
            // The centering rule is turned on for the 60 x 60 icon.
            defaultMap[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
            layoutUtils.applyRelativeRules(
                playImg,
                layoutUtils.scaleWidth(60f),
                layoutUtils.scaleWidth(60f),
                defaultMap
            )
            playImg.setImageResource(R.drawable.npage_bofang)
            // Added after the image, so the icon draws on top of the cover.
            imgFrameL.addView(playImg)
        }
    }
}
