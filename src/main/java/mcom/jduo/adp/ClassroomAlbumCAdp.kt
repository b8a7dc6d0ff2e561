/*
 * Shows one day's album entries as rounded cover images centered in their cells, with a play icon
 * over entries whose fileType is video. setData replaces the backing list. onBindViewHolder loads
 * the cover through bind and attaches a click handler that reports the entry to listener, skipping
 * clicks that CommonUtils.isRapidClick(500) flags. Cells are built in code in the holder's
 * constructor, which sizes the cover and icon through LayoutUtils.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.image.ImageLoader
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.utils.LayoutUtils
import com.zalrabex.bl.utils.CommonUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R

class ClassroomAlbumCAdp(val activity: AppCompatActivity) : RecyclerView.Adapter<ClassroomAlbumCAdp.VH>() {

    var listener: OnItemClickListener? = null

    private val items = mutableListOf<ClassroomAlbumBean.ListBean>()

    /**
     * Copies the given list, so later changes to the caller's list do not show until setData runs
     * again; null or empty clears the grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ClassroomAlbumBean.ListBean>?) {
        items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (items.isNotEmpty()){
            val itemData = items[position]
            holder.bind(itemData.fileType, itemData.fileUrl)
            // Set on every bind, replacing the handler from the holder's previous entry, so a
            // recycled cell reports the entry it now shows.
            holder.cover.setOnClickListener {
                if (!CommonUtils.isRapidClick(500)){
                    listener?.onItemClick(itemData)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(RelativeLayout(activity))
    }

    inner class VH(itemV:RelativeLayout) : RecyclerView.ViewHolder(itemV){
        private val sizer = LayoutUtils.getInstance()
        /**
         * Computed once per holder and used by both image loaders in bind.
         */
        private var cornerRadius = 0
        private val playIcon:AppCompatImageView
        val cover:AppCompatImageView

        init {
            // One map is reused: it still holds CENTER_HORIZONTAL when CENTER_IN_PARENT is added
            // for the play icon, so both rules are passed for the icon.
            val rules = HashMap<Int, Int>()
            cornerRadius = sizer.dp(8F)

            //封面布局
            itemV.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemV.gravity = Gravity.CENTER_VERTICAL
            cover = AppCompatImageView(activity)
            cover.scaleType = ImageView.ScaleType.FIT_CENTER
            rules[RelativeLayout.CENTER_HORIZONTAL] = RelativeLayout.TRUE
            sizer.layoutRelative(cover, sizer.dp(216F), sizer.dp(134F), sizer.zero(), sizer.zero(),
                sizer.zero(), sizer.sp(20F).toInt(), rules)
            itemV.addView(cover)

            //播放控件布局
            playIcon = AppCompatImageView(activity)
            playIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            rules[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
            sizer.setSizeAndRules(playIcon, sizer.dp(48F), sizer.dp(48F), rules)
            playIcon.setImageResource(R.drawable.bofang_shipin)
            itemV.addView(playIcon)
            // Hidden until bind finds a video entry.
            playIcon.visibility = View.GONE
        }

        /**
         * Only the exact string "video" shows the icon and uses loadRoundedImage; any other value,
         * including other letter case, hides it and uses loadRoundedCrop. Visibility is set in
         * both branches because a recycled holder may still show the previous entry's state.
         */
        fun bind(fileType: String, fileUrl: String) {
            if (fileType == "video"){
                playIcon.visibility = View.VISIBLE
                ImageLoader.getLazyInstance().loadRoundedImage(
                    activity,cover,fileUrl,2000,R.drawable.zhanwei_juxing,
                    cornerRadius, RoundedCornersTransformation.CornerType.ALL)
            }else{
                playIcon.visibility = View.GONE
                ImageLoader.getLazyInstance().loadRoundedCrop(
                    activity,cover,fileUrl,cornerRadius,
                    RoundedCornersTransformation.CornerType.ALL,R.drawable.zhanwei_juxing)
            }
        }
    }

    /**
     * Single-method interface, so callers can pass a lambda.
     */
    fun interface OnItemClickListener{
        fun onItemClick(itemData: ClassroomAlbumBean.ListBean)
    }

}
