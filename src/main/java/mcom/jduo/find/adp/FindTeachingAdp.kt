/*
 * Supplies fixed-size teaching cards for a RecyclerView. Each holder is a white vertical
 * LinearLayout, exactly as wide as its cover image, with a one-line title under the image. VH
 * builds and sizes the views once. onBindViewHolder sets the title, loads the rounded cover and
 * attaches a click handler, which sends MainFindVHEnum.VHTeaching, the item and its null-checked
 * content type, content and title to the listener. setData replaces the whole list and refreshes
 * every card.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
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

class FindTeachingAdp(val mContext: Context) : RecyclerView.Adapter<FindTeachingAdp.VH>() {
    /**
     * Filled only by setData. getItemCount and onBindViewHolder read it directly.
     */
    private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
    private var listener: FindItemClickListener? = null

    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        var imageView: AppCompatImageView
            private set
        var titleView: AppCompatTextView
            private set

        /**
         * Used for both the card and its image, so the image spans the card's full width with no
         * side margin.
         */
        private var imageW = 0
        /**
         * Exposed so that each bind passes the same scaled radius to the image loader.
         */
        var cornerRadius = 0
            private set
        private var imageH = 0

        init {
            imageW = LayoutUtils.instance.scaleWidth(334f)
            imageH = LayoutUtils.instance.scaleHeight(188f)
            cornerRadius = LayoutUtils.instance.scaleWidth(8f)

            // The height is given as the sum 244 + 8 + 22 = 274, which is scaled once as a single
            // value.
            itemV.layoutParams = RecyclerView.LayoutParams(
                imageW,
                LayoutUtils.instance.scaleHeight(244f + 8f + 22f)
            )
            itemV.setBackgroundColor(0xffffffff.toInt())
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START

            // 图片
            imageView = AppCompatImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            LayoutUtils.instance.setLayoutSize(
                LayoutUtils.instance.linearLayoutType(), imageView,
                imageW, imageH,
                LayoutUtils.instance.noMargin(),
                LayoutUtils.instance.noMargin()
            )
            itemV.addView(imageView)

            // 标题
            titleView = AppCompatTextView(mContext)
            titleView.setTextColor(0xff5d5c66.toInt())
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.instance.scaleTextSize(28f))
            // The title row has a fixed scaled height of 68, with the scaled 9 in its second
            // margin slot; the other margins are zero.
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(), titleView,
                LayoutUtils.instance.matchParent(), LayoutUtils.instance.scaleHeight(68f),
                LayoutUtils.instance.noMargin(), LayoutUtils.instance.scaleHeight(9f),
                LayoutUtils.instance.noMargin(), LayoutUtils.instance.noMargin()
            )
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            titleView.setLines(1)
            titleView.isSingleLine = true
            // With a single line and END truncation, a long title ends in an ellipsis inside the
            // fixed-height row.
            titleView.ellipsize = TextUtils.TruncateAt.END
            itemV.addView(titleView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val l = LinearLayout(mContext)
        return VH(l)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(vh: VH, i: Int) {
        // With no data there is nothing to bind, and items[i] would throw.
        if (items.isEmpty()) {
            return
        }
        val item = items[i]
        // Set directly, so a null title shows an empty view. The click handler uses its own
        // null-checked copy.
        vh.titleView.text = item.title

        // 设置图片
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

        // listener is read at tap time, so one set after binding still works; a tap with no
        // listener set is ignored. Each rebind replaces the earlier handler.
        vh.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(
                    MainFindVHEnum.VHTeaching,
                    false,
                    item,
                    contentType, content, title
                )
            }
        }
    }

    /**
     * Clears and refills items; a null or empty list leaves the adapter empty. The full
     * notifyDataSetChanged rebinds every visible card.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        // 改变一下数据源
        if (!items.isEmpty()) {
            items.clear()
        }

        if (list != null && !list.isEmpty()) {
            items.addAll(list)
        }

        notifyDataSetChanged()
    }

    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
    }
}
