/*
 * Lays out the star-teacher list. Each row is a full-width white horizontal LinearLayout with a
 * square rounded cover on the left and a weighted text column on the right. The column stacks a
 * bold title, a first subtitle, and a line holding a second subtitle, a read icon and a third
 * subtitle. VH builds this view tree once per holder. onBindViewHolder fills in the texts,
 * switches the optional parts of the bottom line on or off, loads the cover and sets the click
 * handler. setData replaces the list and refreshes every row, and a tap reaches the listener as
 * onItemClick tagged MainFindVHEnum.VHStarTeacher.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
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
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindStarTeacherAdp(val mContext: Context) : RecyclerView.Adapter<FindStarTeacherAdp.VH>() {
    /**
     * Filled only by setData. getItemCount and onBindViewHolder read it directly, so any change to
     * it must be followed by a notify call.
     */
    private val items = mutableListOf<LibFragMainOne.DataBean.NewHomeworkBean>()
    private var listener: FindItemClickListener? = null

    /**
     * Keeps direct references to every view it binds, so onBindViewHolder never has to search the
     * view hierarchy.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        var imageView: AppCompatImageView
            private set
        var titleView: AppCompatTextView
            private set
        var subtitleView1: AppCompatTextView
            private set
        var subtitleView2: AppCompatTextView
            private set
        var subtitleView3: AppCompatTextView
            private set
        var readIcon: AppCompatImageView
            private set

        /**
         * Exposed so that each bind passes the same scaled radius to the image loader.
         */
        var cornerRadius: Int = 0
            private set
        private var imageSize = 0

        init {
            // Both sides of the cover use this one scaleHeight value, so the cover stays square
            // whatever the screen ratio.
            imageSize = LayoutUtils.instance.scaleHeight(186f)

            cornerRadius = LayoutUtils.instance.scaleWidth(8f)
            val space20px = LayoutUtils.instance.scaleWidth(20f)
            val space10px = LayoutUtils.instance.scaleWidth(10f)
            val space5px = LayoutUtils.instance.scaleHeight(5f)

            // Width fills the list and only the height is scaled, to 266. That is taller than the
            // 186 cover, and the cover sits centered vertically in it.
            itemV.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.instance.scaleHeight(266f)
            )
            itemV.setBackgroundColor(0xffffffff.toInt())
            itemV.orientation = LinearLayout.HORIZONTAL
            itemV.gravity = Gravity.CENTER_VERTICAL

            // 活动图标
            imageView = AppCompatImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(), imageView,
                imageSize, imageSize,
                space20px,
                LayoutUtils.instance.noMargin(),
                space10px,
                LayoutUtils.instance.noMargin()
            )
            itemV.addView(imageView)

            // 垂直布局
            val vLayout = LinearLayout(mContext)
            vLayout.orientation = LinearLayout.VERTICAL
            vLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.START
            // Zero width with weight 1 makes the text column take whatever width the cover and its
            // margins leave. Long texts are then cut by their own ellipsizing instead of pushing
            // past the row.
            LayoutUtils.instance.setWeightMarginLayoutParams(
                vLayout,
                0, LayoutUtils.instance.wrapContent(), LayoutUtils.instance.noMargin(),
                LayoutUtils.instance.noMargin(), space20px, LayoutUtils.instance.noMargin(), 1f
            )
            itemV.addView(vLayout)

            // 标题1
            titleView = AppCompatTextView(mContext)
            titleView.setTextColor(0xff5d5c66.toInt())
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.instance.scaleTextSize(28f))
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(),
                titleView,
                LayoutUtils.instance.matchParent(),
                LayoutUtils.instance.wrapContent(),
                LayoutUtils.instance.noMargin(),
                LayoutUtils.instance.noMargin(),
                LayoutUtils.instance.noMargin(),
                LayoutUtils.instance.noMargin()
            )
            titleView.gravity = Gravity.START
            titleView.setLines(1)
            titleView.isSingleLine = true
            titleView.ellipsize = TextUtils.TruncateAt.END
            // Only the title is bold; the subtitles keep the default face.
            titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            vLayout.addView(titleView)

            // 描述1
            subtitleView1 = AppCompatTextView(mContext)
            subtitleView1.setTextColor(0xff5d5c66.toInt())
            subtitleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.instance.scaleTextSize(28f))
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(),
                subtitleView1,
                LayoutUtils.instance.matchParent(),
                LayoutUtils.instance.wrapContent(),
                LayoutUtils.instance.noMargin(),
                space5px, LayoutUtils.instance.noMargin(), LayoutUtils.instance.noMargin()
            )
            subtitleView1.gravity = Gravity.START
            subtitleView1.setLines(1)
            subtitleView1.isSingleLine = true
            subtitleView1.ellipsize = TextUtils.TruncateAt.END
            vLayout.addView(subtitleView1)

            // 布局2
            val hLayout = LinearLayout(mContext)
            hLayout.orientation = LinearLayout.HORIZONTAL
            hLayout.gravity = Gravity.CENTER_VERTICAL
            // A nested horizontal line, so the second subtitle, the read icon and the third
            // subtitle sit side by side under the first subtitle.
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(),
                hLayout,
                LayoutUtils.instance.matchParent(), LayoutUtils.instance.wrapContent(),
                LayoutUtils.instance.noMargin(), space5px,
                LayoutUtils.instance.noMargin(), LayoutUtils.instance.noMargin()
            )
            vLayout.addView(hLayout)

            // 描述2
            subtitleView2 = AppCompatTextView(mContext)
            subtitleView2.setTextColor(0xff8c8a99.toInt())
            subtitleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.instance.scaleTextSize(24f))
            // Wraps its content and has no ellipsize set, so a long second subtitle takes width
            // first and leaves less for the weighted third subtitle.
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(),
                subtitleView2,
                LayoutUtils.instance.wrapContent(), LayoutUtils.instance.wrapContent(),
                LayoutUtils.instance.noMargin(),
                LayoutUtils.instance.noMargin(), LayoutUtils.instance.noMargin(), LayoutUtils.instance.noMargin()
            )
            subtitleView2.gravity = Gravity.START
            subtitleView2.setLines(1)
            subtitleView2.isSingleLine = true
            hLayout.addView(subtitleView2)

            // 阅读 图标
            readIcon = AppCompatImageView(mContext)
            readIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            LayoutUtils.instance.setMarginLayoutParams(
                LayoutUtils.instance.linearLayoutType(),
                readIcon,
                LayoutUtils.instance.scaleWidth(36f), LayoutUtils.instance.scaleHeight(22f),
                space10px,
                LayoutUtils.instance.noMargin(),
                space10px,
                LayoutUtils.instance.noMargin()
            )
            // The icon image is set once here; binding only changes its visibility.
            readIcon.setImageResource(R.drawable.npage_yuedu)
            hLayout.addView(readIcon)

            // 描述3
            subtitleView3 = AppCompatTextView(mContext)
            subtitleView3.setTextColor(0xff8c8a99.toInt())
            subtitleView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.instance.scaleTextSize(24f))
            // Weight 1 at zero width gives the third subtitle the rest of the line after the
            // second subtitle and the icon. Its END ellipsizing then shortens text that does not
            // fit.
            LayoutUtils.instance.setWeightLayoutParams(
                subtitleView3,
                0, LayoutUtils.instance.wrapContent(),
                1f
            )
            subtitleView3.gravity = Gravity.START
            subtitleView3.setLines(1)
            subtitleView3.isSingleLine = true
            subtitleView3.ellipsize = TextUtils.TruncateAt.END
            hLayout.addView(subtitleView3)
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

        // 设置标题
        val title = item.title
        // Set directly, so a null title shows an empty view. The click handler below uses its own
        // null-checked copy.
        vh.titleView.text = title

        // 描述1
        val subtitle1 = item.subtitle1
        vh.subtitleView1.text = subtitle1

        // 设置描述2
        val subtitle2 = item.subtitle2
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the view.
        // Both branches set visibility because holders are recycled: without the VISIBLE branch, a
        // view hidden for one item would stay hidden for the next.
        if (!TextUtils.isEmpty(subtitle2)) {
            vh.subtitleView2.visibility = View.VISIBLE
            vh.subtitleView2.text = subtitle2
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the line, so the icon and the
            // third subtitle do not shift left.
            vh.subtitleView2.visibility = View.INVISIBLE
        }

        // 设置描述3
        val subtitle3 = item.subtitle3
        // The read icon follows the third subtitle, not the second: both are shown together or
        // hidden together.
        if (!TextUtils.isEmpty(subtitle3)) {
            vh.readIcon.visibility = View.VISIBLE
            vh.subtitleView3.visibility = View.VISIBLE
            vh.subtitleView3.text = subtitle3
        } else {
            vh.readIcon.visibility = View.INVISIBLE
            vh.subtitleView3.visibility = View.INVISIBLE
        }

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
        var title1 = ""
        if (item.title != null) {
            title1 = item.title
        }

        // listener is read at tap time, so one set after binding still works; a tap with no
        // listener set is ignored. Rebinding replaces the earlier handler.
        vh.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(
                    MainFindVHEnum.VHStarTeacher,
                    false,
                    item,
                    contentType, content, title1
                )
            }
        }
    }

    /**
     * Clears and refills items; a null or empty list leaves the list empty. notifyDataSetChanged
     * then rebinds every visible row.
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
