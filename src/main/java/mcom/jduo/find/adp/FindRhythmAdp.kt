/*
 * Shows the Find page's rhythm block as image-only banners. Each holder is a white horizontal
 * LinearLayout whose single image fills it and is loaded with rounded corners. setData replaces
 * the list and sets isMultiple from the new size; that flag picks the view type and, when a holder
 * is constructed, its banner width. A tap is forwarded as onItemClick with
 * MainFindVHEnum.VHRhythm, the item, and its content type, content and title, with nulls replaced
 * by empty strings.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

/**
 * 发现页，block节奏显示
 */
@SuppressLint("NotifyDataSetChanged")
class FindRhythmAdp(val mContext: Context) : RecyclerView.Adapter<FindRhythmAdp.VH>() {
    /**
     * Filled only by setData. getItemCount and onBindViewHolder read it directly.
     */
    private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
    /**
     * Each VH reads this when it is constructed, so it sizes only holders created after setData
     * sets it. The view type follows it, so holders built at the other width are not reused.
     */
    private var isMultiple = false
    private var listener: FindItemClickListener? = null

    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        var imageView: AppCompatImageView
            private set
        // 多个条目时宽度略窄
        private var imageW = if (isMultiple) {
            (LayoutUtils.instance.scaleWidth(750f) * 0.90667f).toInt()
        } else {
            (LayoutUtils.instance.scaleWidth(750f) * 0.94667f).toInt()
        }
        /**
         * Height keeps a fixed ratio to width: a width of 979 gives 310, and 1022 gives 324.
         */
        private var imageH = (imageW * 0.317647).toInt()
        var cornerRadius = 0
            private set

        init {
            cornerRadius = LayoutUtils.instance.scaleWidth(10f)
            // The item is exactly banner-sized, and the image below fills it with match-parent on
            // both sides.
            itemV.layoutParams = RecyclerView.LayoutParams(imageW, imageH)
            itemV.orientation = LinearLayout.HORIZONTAL
            itemV.gravity = Gravity.CENTER_VERTICAL
            itemV.setBackgroundColor(0xffffffff.toInt())

            // 图片
            imageView = AppCompatImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            LayoutUtils.instance.setLayoutSize(
                LayoutUtils.instance.linearLayoutType(), imageView,
                LayoutUtils.instance.matchParent(), LayoutUtils.instance.matchParent(),
                LayoutUtils.instance.noMargin(), LayoutUtils.instance.noMargin()
            )
            itemV.addView(imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val l = LinearLayout(mContext)
        return VH(l)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type is the same for every position, so all banners in one data set share one holder
     * kind and one width.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isMultiple) 1 else 0
    }

    override fun onBindViewHolder(vh: VH, i: Int) {
        // With no data there is nothing to bind, and items[i] would throw.
        if (items.isEmpty()) {
            return
        }
        val item = items[i]

        // 图片
        val url = item.cover_url
        ImageLoader.getLazyInstance().loadRoundedCrop(
            mContext, vh.imageView, url, vh.cornerRadius,
            RoundedCornersTransformation.CornerType.ALL,
            R.drawable.zhanwei_juxing
        )

        // 类型
        var contentType = ""
        if (item.content_type != null) {
            contentType = item.content_type
        }

        // 链接
        var content = ""
        if (item.content != null) {
            content = item.content
        }

        // 标题
        var title = ""
        if (item.title != null) {
            title = item.title
        }

        // listener is read at tap time; a tap with no listener set is ignored.
        vh.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(
                    MainFindVHEnum.VHRhythm,
                    false,
                    item,
                    contentType, content, title
                )
            }
        }
    }

    fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        // 改变一下数据源
        if (!items.isEmpty()) {
            items.clear()
        }

        if (list != null && !list.isEmpty()) {
            items.addAll(list)
        }

        // Computed after the list is rebuilt, so it reflects the new data; zero or one item gives
        // false.
        isMultiple = items.size > 1

        notifyDataSetChanged()
    }

    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
    }
}
