/*
 * Shows homework cards, each a vertical stack of a cover image, a title line and a subtitle line.
 * replaceItems swaps the whole backing list and redraws every row. onBindViewHolder copies one
 * item's text and cover into a holder and wires its click. Clicks go to the FindItemClickListener
 * last passed to setListener, tagged as MainFindVHEnum.VHHomework. The adapter owns its item list,
 * and callers pass data in only through replaceItems.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindHomeworkAdp(val context: Context) : RecyclerView.Adapter<FindHomeworkAdp.VH>() {

    /**
     * This private list changes only in replaceItems, so the item count and positions match what
     * the last notifyDataSetChanged announced.
     */
    private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()

    /**
     * Stays null until setListener is called, and while it is null, taps on items do nothing.
     */
    private var listener: FindItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (items.isEmpty()) {
            return
        }
        val item = items[position]

        val title = item.title
        holder.titleView.text = title
        val subtitle = item.subtitle1
        holder.subtitleView.text = subtitle
        val cover = item.cover_url
        // holder.width is handed to the loader, the same width the card and the cover view were
        // given in VH init.
        ImageLoader.lazyInstance.loadOrDefault(
            context, holder.coverView, cover, holder.width, R.drawable.zhanwei_juxing
        )

        // Null fields become empty strings, so the listener always gets non-null values. The
        // item's title is sent as the extra value.
        val contentType = item.content_type ?: ""
        val content = item.content ?: ""
        val extra = item.title ?: ""
        // The click listener is set again on every bind. A recycled holder therefore reports the
        // item it shows now, not the one it was first bound to.
        holder.itemView.setOnClickListener { v ->
            onItemClick(item, contentType, content, extra, v)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LinearLayout(context)
        return VH(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        // The old items are cleared before anything is added, so a null or empty list leaves the
        // adapter empty rather than keeping stale rows.
        if (items.isNotEmpty()) {
            items.clear()
        }
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        // Every row is redrawn because any part of the list may have changed; the lint warning for
        // this call is suppressed above.
        notifyDataSetChanged()
    }

    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
    }

    private fun onItemClick(
        itemData: LibFragMainOne.DataBean.NewHomeworkBean, type: String, link: String, extra: String, itemV: View
    ) {
        // The false flag and the VHHomework tag are the same on every click, and the tapped view
        // itself is not passed on.
        listener?.onItemClick(MainFindVHEnum.VHHomework, false, itemData, type, link, extra)
    }

    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        val width: Int
        private val imageHeight: Int
        val coverView: AppCompatImageView

        val titleView: AppCompatTextView
        val subtitleView: AppCompatTextView

        init {

            val layoutUtils = LayoutUtils.instance

            // The card width is dp(348f), while the cover height px(192f) and the card height
            // px(306f) leave the space under the cover for the two text rows.
            width = layoutUtils.dp(348f)
            imageHeight = layoutUtils.px(192f)
            val height = layoutUtils.px(306f)
            itemV.layoutParams = RecyclerView.LayoutParams(width, height)
            itemV.setBackgroundColor(Color.WHITE)

            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START

            coverView = AppCompatImageView(context)
            coverView.scaleType = ImageView.ScaleType.CENTER_CROP
            layoutUtils.layoutView(layoutUtils.gravityStart(), coverView, width, imageHeight, layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(coverView)

            titleView = AppCompatTextView(context)
            titleView.setTextColor(-10658714)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(28f))
            layoutUtils.layoutPadded(
                layoutUtils.gravityStart(),
                titleView, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.px(15f), layoutUtils.zero(), layoutUtils.zero(),
            )
            titleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Each text row is held to one line with an end ellipsis, so long text cannot push the
            // subtitle out of the fixed card height.
            titleView.setLines(1)
            titleView.isSingleLine = true
            titleView.ellipsize = TextUtils.TruncateAt.END
            itemV.addView(titleView)


            subtitleView = AppCompatTextView(context)
            subtitleView.setTextColor(-10658714)
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(28f))
            layoutUtils.layoutPadded(
                layoutUtils.gravityStart(),
                subtitleView,
                layoutUtils.matchParent(),
                layoutUtils.wrapContent(),
                layoutUtils.zero(), layoutUtils.px(10f), layoutUtils.zero(), layoutUtils.zero(),
            )
            subtitleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            subtitleView.setLines(1)
            subtitleView.isSingleLine = true
            subtitleView.ellipsize = TextUtils.TruncateAt.END
            itemV.addView(subtitleView)

        }

    }
}
