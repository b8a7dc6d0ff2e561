/*
 * Shows live-session cards in a list. Each card is a rounded cover with four parts laid over it: a
 * status badge at top-start, a time label at top-end, and two shadowed text lines at bottom-start.
 * replaceItems replaces the backing list and redraws it. onBindViewHolder fills one holder:
 * subtitle3 chooses the badge and the time suffix, the cover is loaded cropped from its top, and a
 * click is wired to the FindItemClickListener set with setListener, tagged MainFindVHEnum.VHLive.
 * VH init builds the whole view tree once per holder, so binding only changes text, images and
 * visibility.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import com.zalrabex.bl.utils.CommonUtils
import java.util.ArrayList
import java.util.HashMap
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindLiveAdp(val context: Context) : RecyclerView.Adapter<FindLiveAdp.VH>() {

    /**
     * Stays null until setListener is called, and taps are dropped while it is null.
     */
    private var listener: FindItemClickListener? = null

    /**
     * Only replaceItems changes this list; getItemCount and onBindViewHolder read it directly.
     */
    private val items: MutableList<LibFragMainOne.DataBean.NewHomeworkBean> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: VH, position: Int) {

        if (items.isEmpty()) {
            return
        }

        val item = items[position]

        // A timerTag of -1 and an empty timerName mean no known status. They stay that way unless
        // subtitle3 matches one of the cases below.
        var timerTag = -1
        var timerName = ""

        val subtitle1 = item.subtitle1
        // The title view shows subtitle1 and the subtitle view shows title. So the smaller top
        // line holds subtitle1, and the larger line under it holds title.
        holder.titleView.text = subtitle1
        val title = item.title
        holder.subtitleView.text = title
        val subtitle2 = item.subtitle2

        // The parsed subtitle3 picks the status. The values 1, 2 and 3 each add a different string
        // resource after subtitle2 and choose a badge. For example, subtitle2 "19:00" with
        // subtitle3 "2" gives "19:00" followed by the previewed tag text, plus the list_yugao
        // badge. Any other parsed value leaves the time empty and hides the badge.
        when (CommonUtils.parseIntOrZero(item.subtitle3)) {
            1 -> {
                timerName = subtitle2 + context.getString(R.string.basetxt_playing_end_tag)
                timerTag = R.drawable.list_shangkezhong
            }
            2 -> {
                timerName = subtitle2 + context.getString(R.string.basetxt_previewed_end_tag)
                timerTag = R.drawable.list_yugao
            }
            3 -> {
                timerName = subtitle2 + context.getString(R.string.basetxt_played_end_tag)
                timerTag = R.drawable.list_huifang
            }
        }
        // The time text is set on every bind, even when it is empty, so a recycled holder never
        // keeps an earlier item's time.
        holder.timeView.text = timerName

        // Visibility is set in both branches so that a recycled holder does not keep showing the
        // previous item's badge.
        if (timerTag != -1) {
            holder.tagView.visibility = View.VISIBLE
            holder.tagView.setImageResource(timerTag)
        } else {
            holder.tagView.visibility = View.GONE
        }


        val cover = item.cover_url
        // The cover is cropped to the holder's width and height, keeping its top part, and then
        // rounded on all corners with holder.radius.
        ImageLoader.lazyInstance.loadCropped(
            context, holder.coverView, holder.width,
            holder.height, CropTransformation.CropType.TOP, cover, holder.radius,
            RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing
        )


        val contentType = item.content_type ?: ""
        val content = item.content ?: ""
        // Null fields become empty strings, and the cover URL is sent as the extra value.
        val extra = item.cover_url ?: ""
        // The listener is set again on every bind so that a tap reports the item this holder shows
        // now.
        holder.itemView.setOnClickListener { v ->
            onItemClick(item, contentType, content, extra, v)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = RelativeLayout(context)
        return VH(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        // The old items are cleared first, so a null or empty list leaves the adapter with no
        // rows.
        if (items.isNotEmpty()) {
            items.clear()
        }
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }


    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
    }

    private fun onItemClick(
        itemData: LibFragMainOne.DataBean.NewHomeworkBean,
        contentType: String,
        content: String,
        extra: String,
        itemV: View,
    ) {
        // The false flag and the VHLive tag are fixed, and the tapped view is not forwarded.
        listener?.onItemClick(MainFindVHEnum.VHLive, false, itemData, contentType, content, extra)
    }


    inner class VH(itemV: RelativeLayout) : RecyclerView.ViewHolder(itemV) {

        val width: Int
        val height: Int

        val radius: Int

        val coverView: AppCompatImageView
        val timeView: AppCompatTextView
        val tagView: AppCompatImageView

        val titleView: AppCompatTextView
        val subtitleView: AppCompatTextView

        init {
            val layoutUtils = LayoutUtils.instance
            val cm = HashMap<Int, Int>()

            // The width is dp(682f) and the height is width × 128 / 320, which is 0.4 of the
            // width. For a 682 px width the height is 272 px after toInt().
            width = layoutUtils.dp(682f)
            height = (width * 128f / 320f).toInt()
            radius = layoutUtils.dp(8f)

            // Only the card's width is fixed; its height wraps the inner frame built below.
            itemV.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemV.setBackgroundColor(Color.WHITE)

            // Every visible part sits in this frame. The cover is added first, so the badge, the
            // text block and the time label are drawn above it.
            val livLayout = RelativeLayout(context)
            layoutUtils.layoutPadded(
                layoutUtils.gravityFill(),
                livLayout, width, height, layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.px(20f)
            )
            itemV.addView(livLayout)

            coverView = AppCompatImageView(context)
            coverView.scaleType = ImageView.ScaleType.CENTER_CROP
            // The cover matches the frame in both directions, so it spans the full width × height
            // box that the cropped image was loaded for.
            layoutUtils.layoutView(
                layoutUtils.gravityFill(), coverView,
                layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero()
            )
            livLayout.addView(coverView)

            tagView = AppCompatImageView(context)
            // The cm map is shared; it is cleared before each view that needs other rules.
            tagView.scaleType = ImageView.ScaleType.FIT_START
            // The badge is a fixed dp(130f) by dp(50f) box pinned to the frame's top-start corner,
            // and FIT_START keeps the drawable at the box's start edge instead of centring it.
            cm[RelativeLayout.ALIGN_PARENT_TOP] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE
            layoutUtils.setSizeAndRules(tagView, layoutUtils.dp(130f), layoutUtils.dp(50f), cm)
            livLayout.addView(tagView)

            // 下半部分
            val layLayout = LinearLayout(context)
            layLayout.orientation = LinearLayout.VERTICAL
            layLayout.gravity = Gravity.START
            cm.clear()
            cm[RelativeLayout.ALIGN_PARENT_BOTTOM] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_START] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE

            // mar fills three of the four margin arguments and zero fills the other. The block
            // spans the frame's width and sits at its bottom-start corner.
            val mar = layoutUtils.dp(30f)
            layoutUtils.layoutMargins(
                layLayout, layoutUtils.matchParent(), layoutUtils.wrapContent(),
                mar, layoutUtils.zero(), mar, mar, cm
            )
            livLayout.addView(layLayout)

            titleView = AppCompatTextView(context)
            titleView.setTextColor(Color.WHITE)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(28f))
            layoutUtils.layoutPadded(
                layoutUtils.gravityStart(),
                titleView, layoutUtils.matchParent(), layoutUtils.wrapContent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero()
            )
            titleView.gravity = Gravity.START
            titleView.setLines(1)
            // The same small dark shadow is used on all three white text views, so the text stands
            // out over the cover image.
            titleView.setShadowLayer(3f, 0f, 1f, Int.MIN_VALUE)
            // Auto-size shrinks the text in 1 px steps, from px(28f) down to 9 px, so it fits the
            // single line.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                titleView, 9, layoutUtils.px(28f), 1, TypedValue.COMPLEX_UNIT_PX
            )
            layLayout.addView(titleView)


            subtitleView = AppCompatTextView(context)
            subtitleView.setTextColor(Color.WHITE)
            // The second line starts larger than the first and auto-sizes the same way, from
            // px(36f) down to 9 px.
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(36f))
            layoutUtils.layoutPadded(
                layoutUtils.gravityStart(),
                subtitleView,
                layoutUtils.matchParent(),
                layoutUtils.wrapContent(),
                layoutUtils.zero(), layoutUtils.dp(6f), layoutUtils.zero(), layoutUtils.zero(),
            )
            subtitleView.gravity = Gravity.START
            subtitleView.setLines(1)
            subtitleView.setShadowLayer(3f, 0f, 1f, Int.MIN_VALUE)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                subtitleView, 9, layoutUtils.px(36f), 1, TypedValue.COMPLEX_UNIT_PX
            )
            layLayout.addView(subtitleView)

            // The time label wraps its text and sits at the frame's top-end corner, opposite the
            // badge, with its own margins.
            timeView = AppCompatTextView(context)
            timeView.setTextColor(Color.WHITE)
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutUtils.sp(20f))
            timeView.gravity = Gravity.END
            timeView.setShadowLayer(3f, 0f, 1f, Int.MIN_VALUE)

            // The map is cleared again so the bottom rules used for the text block do not carry
            // over to the time label.
            cm.clear()
            cm[RelativeLayout.ALIGN_PARENT_TOP] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_END] = RelativeLayout.TRUE
            cm[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
            layoutUtils.layoutMargins(
                timeView,
                layoutUtils.wrapContent(),
                layoutUtils.wrapContent(),
                layoutUtils.zero(), layoutUtils.dp(20f), layoutUtils.dp(30f), layoutUtils.zero(), cm)

            livLayout.addView(timeView)

        }
    }
}
