/*
 * Builds a RecyclerView adapter for recommended-study cards. Each card is a white vertical
 * LinearLayout made in code, with a rounded cover image above a one-line title. VH creates and
 * sizes its views once, using dimensions scaled through LayoutUtils, and onBindViewHolder only
 * fills in the title, loads the cover and sets the click handler. setData replaces the list and
 * appendData adds to its end; both feed the items list that getItemCount and onBindViewHolder
 * read. A tap is passed, through onRecommendStudyClick, to whichever FindItemClickListener was
 * last given to setListener.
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
import com.valtarex.image.ImageLoader
import com.valtarex.model.RecommendStudyListBean
import com.valtarex.utils.LayoutUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

/**
 * 发现-推荐学习：adp
 */
class FindRecommendStudyAdp(val mContext: Context) : RecyclerView.Adapter<FindRecommendStudyAdp.VH>() {
    /**
     * Owned by the adapter. setData and appendData copy elements into it, so later changes to the
     * caller's list object are not seen here until one of them is called again.
     */
    private val items = mutableListOf<RecommendStudyListBean.DataBean>()
    private var listener: FindItemClickListener? = null

    /**
     * Builds the whole card in code, so onCreateViewHolder only has to supply an empty
     * LinearLayout, and every holder gets the same sizes.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        var imageView: AppCompatImageView
            private set
        var titleView: AppCompatTextView
            private set

        private var imageW = 0
        /**
         * Exposed so that each bind passes the same scaled radius to the image loader.
         */
        var cornerRadius = 0
            private set
        private var imageH = 0

        init {
            imageW = LayoutUtils.instance.scaleWidth(325f)
            imageH = LayoutUtils.instance.scaleHeight(188f)
            cornerRadius = LayoutUtils.instance.scaleWidth(8f)
            // Used in two margin slots of both the image and the title, so both share the same
            // scaled spacing.
            val bottom10px = LayoutUtils.instance.scaleWidth(10f)

            itemV.layoutParams = RecyclerView.LayoutParams(
                LayoutUtils.instance.scaleWidth(345f), LayoutUtils.instance.scaleHeight(274f)
            )
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.CENTER_HORIZONTAL
            itemV.setBackgroundColor(0xffffffff.toInt())

            // 图片
            imageView = AppCompatImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(), imageView,
                imageW, imageH,
                bottom10px,
                LayoutUtils.instance.noMargin(), bottom10px, LayoutUtils.instance.noMargin()
            )
            itemV.addView(imageView)

            // 标题
            titleView = AppCompatTextView(mContext)
            titleView.setTextColor(0xff5d5c66.toInt())
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.instance.scaleTextSize(28f))
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(), titleView,
                LayoutUtils.instance.matchParent(), LayoutUtils.instance.scaleHeight(68f),
                bottom10px,
                LayoutUtils.instance.scaleHeight(9f),
                bottom10px,

                LayoutUtils.instance.noMargin()
            )
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            titleView.setLines(1)
            titleView.isSingleLine = true
            // With a single line and END truncation, a long title ends in an ellipsis and does not
            // grow past the fixed-height title row.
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
        // With no data there is nothing to read; without this return, items[i] would throw.
        if (items.isEmpty()) {
            return
        }
        val item = items[i]
        vh.titleView.text = item.title

        // 设置图片
        val url = item.cover_url
        ImageLoader.getLazyInstance().loadRoundedCrop(
            mContext, vh.imageView, url, vh.cornerRadius,
            RoundedCornersTransformation.CornerType.ALL,
            R.drawable.zhanwei_juxing
        )

        // The lambda captures this item, but it reads listener only when tapped. A listener set
        // after binding still gets the click, and with none set the tap does nothing. Rebinding a
        // recycled holder replaces the earlier handler.
        vh.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onRecommendStudyClick(item)
            }
        }
    }

    /**
     * Clears and refills items; a null or empty list leaves the adapter empty. The full
     * notifyDataSetChanged rebinds every visible card.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<RecommendStudyListBean.DataBean>?) {
        // 改变一下数据源
        if (!items.isEmpty()) {
            items.clear()
        }

        if (list != null && !list.isEmpty()) {
            items.addAll(list)
        }

        notifyDataSetChanged()
    }

    fun appendData(list: List<RecommendStudyListBean.DataBean>?) {
        if (list != null && !list.isEmpty()) {
            items.addAll(list)
            // The new block starts where the old list ended. For example, with 4 items and 3
            // appended, the size becomes 7 and the range is start 4, count 3. A null or empty list
            // changes nothing and sends no notification.
            notifyItemRangeInserted(items.size - list.size, list.size)
        }
    }

    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
    }
}
