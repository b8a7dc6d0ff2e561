/*
 * Shows ClassroomAlbumBean.ListBean records as a vertical timeline in a RecyclerView, with one
 * placeholder row when there are none. Rows live in a private list that replaceItems or
 * appendItems fill. getItemCount, getItemViewType and onCreateViewHolder turn an empty list into a
 * single VHNoData holder and a non-empty one into VH holders. VH builds its whole view tree in
 * code once. onBindViewHolder resets spacers, padding and media views, then bindText and bindMedia
 * choose what to show from growUpType and fileType. Taps on the description link, covers and video
 * are debounced and forwarded to the optional listener, which is read only at tap time, while
 * fragType is read at bind time.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.valtarex.image.ImageLoader
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.NoDataView
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.utils.CommonUtils

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import mcom.jduo.R

/**
 * Hosts two row kinds, type 1 for data rows and type 2 for the no-data placeholder. The activity
 * given here is the context for every view it builds and for every image load.
 */
class MainLearnFragAdp(mContext: AppCompatActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only by bindText, where the value "Record" blanks the description of growUpType "7"
     * rows. Changing it does not rebind rows already on screen.
     */
    var fragType: String = ""

    val activity: AppCompatActivity = mContext
    /**
     * The only source of rows. When it is empty, the adapter reports one placeholder row instead
     * of zero.
     */
    private val items: MutableList<ClassroomAlbumBean.ListBean> = mutableListOf()

    /**
     * onTextClick comes from the link span in the description, onCoverClick from both the image
     * cover and the audio cover, and onPlayClick from the video cover.
     */
    interface OnAlbumItemClickListener {
        fun onTextClick(itemData: ClassroomAlbumBean.ListBean)

        fun onCoverClick(itemData: ClassroomAlbumBean.ListBean)

        fun onPlayClick(itemData: ClassroomAlbumBean.ListBean)
    }

    /**
     * May stay null. Taps are then ignored, because every handler calls it with a safe call.
     */
    var listener: OnAlbumItemClickListener? = null

    override fun getItemCount(): Int {
        // For example, 0 stored rows gives a count of 1 (the placeholder) and 3 rows give 3, so
        // positions never exceed items.size - 1 while data exists.
        return if (items.isNotEmpty()) items.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, so every position gets the same type
        // at a given moment.
        return if (items.isNotEmpty()) 1 else 2
    }

    fun appendItems(list: List<ClassroomAlbumBean.ListBean>?) {
        // Captured before the add so the notified range starts at the first new row. For example,
        // 10 rows plus 5 appended notifies positions 10 to 14; rows appended to an empty list take
        // the no-data placeholder's place, so the whole list changes. Null or empty input changes
        // nothing.
        val start = items.size
        // The early return happens after start is read, so a null or empty list neither changes
        // items nor sends any notification.
        if (list == null || list.isEmpty()) return
        items.addAll(list)
        // Going from empty to non-empty swaps the view type of position 0, so a full refresh is
        // used instead of a range insert.
        if (start == 0) notifyDataSetChanged() else notifyItemRangeInserted(start, list.size)
        // The old last row loses its last-row spacer and padding.
        if (start > 0) notifyItemChanged(start - 1)
    }

    /**
     * Binding rebuilds every variable part of a recycled VH: spacers, padding, title, media
     * visibility, text and click targets. Nothing from the previous row should survive.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        // The placeholder holder has nothing to bind, so binding stops here when the list is
        // empty.
        if (items.isEmpty() || itemType != 1) return

        val vh = holder as VH
        val itemData = items[position]

        // Example with 3 rows: row 0 shows the top spacer, row 1 shows neither spacer, and row 2
        // shows the bottom spacer with no content padding. A list of one row takes this first
        // branch, so its only row gets the top spacer and keeps its bottom padding.
        if (position == 0) {
            vh.topSpacer.visibility = View.VISIBLE
            vh.bottomSpacer.visibility = View.GONE
            vh.setLastItemPadding(false)
        } else if (position == items.size - 1) {
            vh.topSpacer.visibility = View.GONE
            vh.bottomSpacer.visibility = View.VISIBLE
            vh.setLastItemPadding(true)
        } else {
            vh.topSpacer.visibility = View.GONE
            vh.bottomSpacer.visibility = View.GONE
            vh.setLastItemPadding(false)
        }
        // createTime is formatted with a year-month-day pattern. The resulting date, not the
        // record's title, becomes the bold heading of the bubble.
        val dateTime = CommonUtils.formatTimestampWithPattern(
            itemData.createTime,
            "yyyy年MM月dd日"
        )
        vh.titleView.text = dateTime

        // All four optional views are hidden before bindText and bindMedia run, because those
        // calls only ever turn views on. Reversing this order would hide what they just showed.
        vh.coverImage.visibility = View.GONE
        vh.videoLayout.visibility = View.GONE
        vh.audioCover.visibility = View.GONE
        vh.extraView.visibility = View.GONE

        vh.bindText(itemData)
        vh.bindMedia(itemData)

        // The listeners are replaced on every bind so that each closure captures the row now shown
        // by this recycled holder.
        vh.coverImage.setOnClickListener { view ->
            onCoverImageClick(this, itemData, view)
        }

        vh.audioCover.setOnClickListener { view ->
            onAudioCoverClick(this, itemData, view)
        }

        vh.videoLayout.setOnClickListener { view ->
            onVideoClick(this, itemData, view)
        }

    }

    /**
     * Builds its view tree once per holder. The tree is itemV, then the top spacer, a
     * RelativeLayout frame and the bottom spacer. The frame holds the timeline dot, contentLayout
     * and the vertical line. contentLayout wraps the white bubble, which holds the title,
     * description, extra text, image cover, video frame and audio cover.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        /**
         * These sizes are kept as fields because bindMedia and setLastItemPadding use them after
         * init. The corner radius also sets the audio cover's stroked background.
         */
        private val cornerRadius = LayoutUtils.getInstance()!!.dpToPx(8f)
        private val contentWidth = LayoutUtils.getInstance()!!.dpToPx(56f)
        private val marginEnd = LayoutUtils.getInstance()!!.dpToPx(18f)
        private val bottomPadding = LayoutUtils.getInstance()!!.dpToPxOffset(13f)

        val topSpacer: View
        val bottomSpacer: View
        private val contentLayout: LinearLayout
        val titleView: AppCompatTextView
        private val descView: AppCompatTextView
        val extraView: AppCompatTextView
        val coverImage: AppCompatImageView
        val videoLayout: RelativeLayout
        private val videoCover: AppCompatImageView
        val audioCover: AppCompatImageView

        init {
            val u = LayoutUtils.getInstance()!!
            val v = ViewFactory.getInstance()!!
            // shared by the play icon and the timeline line
            val relativeRules = HashMap<Int, Int>()

            val lp =
                RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            itemV.layoutParams = lp
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START
            val itemBottom = u.dpToPxOffset(17f)
            // The same bottom padding is set through both calls, so start and end stay zero under
            // either layout direction.
            itemV.setPadding(0, 0, 0, itemBottom)
            itemV.setPaddingRelative(0, 0, 0, itemBottom)

            topSpacer = View(activity)
            // Gives the first row extra space above the timeline. onBindViewHolder shows it only
            // at position 0.
            u.applyLayout(
                u.defaultLayoutType(), topSpacer,
                u.matchParent(), u.dpToPxOffset(46f),
                u.zeroMargin(), u.zeroMargin(), u.zeroMargin(), u.zeroMargin()
            )
            topSpacer.setBackgroundColor(Color.TRANSPARENT)
            itemV.addView(topSpacer)

            val contentFrame = RelativeLayout(activity)
            u.applyLayout(
                u.defaultLayoutType(), contentFrame,
                u.matchParent(), u.wrapContent(),
                u.zeroMargin(), u.zeroMargin(), u.zeroMargin(), u.zeroMargin()
            )
            contentFrame.setBackgroundColor(Color.TRANSPARENT)
            itemV.addView(contentFrame)

            // Space under the last row, shown only for position items.size - 1.
            bottomSpacer = View(activity)
            u.applyLayout(
                u.defaultLayoutType(), bottomSpacer,
                u.matchParent(), u.dpToPxOffset(6f),
                u.zeroMargin(), u.zeroMargin(), u.zeroMargin(), u.zeroMargin()
            )
            bottomSpacer.setBackgroundColor(Color.TRANSPARENT)
            itemV.addView(bottomSpacer)

            // dot
            val dotOuterSize = u.dpToPx(10f)
            val dotStrokeWidth = u.dpToPx(4f)
            val dot = View(activity)
            val dotColor = -1554114
            // The dot has a fixed size and position inside contentFrame, to the left of
            // contentLayout, whose start margin is contentWidth.
            u.applyFixedLayout(
                u.linearLayoutType(), dot,
                dotOuterSize, dotOuterSize,
                u.dpToPx(31f), u.dpToPxOffset(2f)
            )
            // A transparent fill with a thick stroke of half the dot's size as radius draws the
            // dot as a ring.
            dot.background = CommonUtils.createPressedDrawableWithStroke(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                dotOuterSize / 2f,
                dotStrokeWidth,
                dotColor,
                dotColor
            )
            contentFrame.addView(dot)

            // The line's top offset equals the dot's size plus a gap, so the line starts below the
            // dot and not through it.
            val lineTopPx = dotOuterSize + u.dpToPxOffset(16f)
            val contentInnerBottom = u.dpToPxOffset(32f)

            contentLayout = LinearLayout(activity)
            contentLayout.id = contentLayout.hashCode()
            contentLayout.gravity = Gravity.START
            contentLayout.orientation = LinearLayout.VERTICAL
            u.applyLayout(
                u.linearLayoutType(), contentLayout,
                u.matchParent(), u.wrapContent(),
                contentWidth, u.zeroMargin(), marginEnd, bottomPadding
            )
            // This is the default bottom padding. setLastItemPadding removes it for the last row
            // and restores it elsewhere, because holders move between positions.
            contentLayout.setPadding(0, 0, 0, bottomPadding)
            contentLayout.setPaddingRelative(0, 0, 0, bottomPadding)
            contentFrame.addView(contentLayout)

            val bubble = LinearLayout(activity)
            bubble.id = bubble.hashCode()
            bubble.gravity = Gravity.START
            bubble.orientation = LinearLayout.VERTICAL
            u.applyLayout(
                u.defaultLayoutType(), bubble,
                u.matchParent(), u.wrapContent(),
                u.zeroMargin(), u.zeroMargin(),
                u.zeroMargin(), u.zeroMargin()
            )

            // A white rounded background on the bubble sets the card apart from the transparent
            // frame around it.
            bubble.background = CommonUtils.createPressedDrawable(
                Color.WHITE,
                Color.WHITE,
                u.dpToFloatPx(14f)
            )

            bubble.setPadding(0, 0, 0, contentInnerBottom)
            bubble.setPaddingRelative(0, 0, 0, contentInnerBottom)
            contentLayout.addView(bubble)

            // Receives the formatted date in onBindViewHolder and is kept to one line that ends in
            // an ellipsis.
            titleView = v.createTextView(
                activity, 0xff7e84a3.toInt(),
                u.dpToFloatPx(28f), Typeface.BOLD
            )
            u.applyLayout(
                u.defaultLayoutType(), titleView,
                u.matchParent(), u.wrapContent(),
                u.dpToPx(24f), u.dpToPxOffset(32f),
                u.dpToPx(24f), u.zeroMargin()
            )
            titleView.gravity = Gravity.START
            titleView.setSingleLine(true)
            titleView.ellipsize = TextUtils.TruncateAt.END
            bubble.addView(titleView)

            // Holds the description text plus the appended action span and trailing text that
            // bindText builds.
            descView = v.createTextView(
                activity,
                0xff7e84a3.toInt(),
                u.dpToFloatPx(32f)
            )
            u.applyLayout(
                u.defaultLayoutType(), descView,
                u.matchParent(), u.wrapContent(),
                u.dpToPx(24f), u.dpToPxOffset(17f),
                u.dpToPx(24f), u.zeroMargin()
            )
            descView.gravity = Gravity.START
            descView.setLineSpacing(0f, 1.3f)
            bubble.addView(descView)

            // Hidden on every bind. bindText shows it only for growUpType "11" rows that have a
            // school name.
            extraView = v.createTextView(
                activity,
                0xff7e84a3.toInt(),
                u.dpToFloatPx(32f)
            )
            u.applyLayout(
                u.defaultLayoutType(), extraView,
                u.wrapContent(), u.wrapContent(),
                u.dpToPx(24f), u.dpToPxOffset(17f),
                u.dpToPx(24f), u.zeroMargin()
            )
            extraView.gravity = Gravity.START
            extraView.setLineSpacing(0f, 1.3f)
            bubble.addView(extraView)

            // The image cover, video frame and audio cover all sit in the bubble, and bindMedia
            // makes at most one of them visible per row.
            coverImage = AppCompatImageView(activity)
            u.applyLayout(
                u.defaultLayoutType(), coverImage,
                u.dpToPx(240f), u.dpToPx(180f),
                u.dpToPx(24f), u.dpToPxOffset(16f),
                u.zeroMargin(), u.zeroMargin()
            )
            coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
            bubble.addView(coverImage)

            videoLayout = RelativeLayout(activity)
            u.applyLayout(
                u.defaultLayoutType(), videoLayout,
                u.dpToPx(240f), u.dpToPx(180f),
                u.dpToPx(24f), u.dpToPxOffset(16f),
                u.zeroMargin(), u.zeroMargin()
            )
            bubble.addView(videoLayout)

            // The video frame shows a still image at the same size as its container, with the play
            // icon layered above it.
            videoCover = AppCompatImageView(activity)
            u.applyFixedLayout(
                u.linearLayoutType(),
                videoCover,
                u.dpToPx(240f),
                u.dpToPx(180f),
                u.zeroMargin(),
                u.zeroMargin()
            )
            videoCover.scaleType = ImageView.ScaleType.FIT_CENTER
            videoLayout.addView(videoCover)

            val playIcon = AppCompatImageView(activity)
            // Centres the play icon over the video cover.
            relativeRules[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE
            u.applyRelativeSize(
                playIcon,
                u.dpToPx(48f),
                u.dpToPx(48f),
                relativeRules
            )
            playIcon.scaleType = ImageView.ScaleType.FIT_CENTER
            playIcon.setImageResource(R.drawable.bofang_shipin)
            videoLayout.addView(playIcon)

            audioCover = AppCompatImageView(activity)
            // Unlike the image and video covers, the audio cover uses the same two sizes in
            // swapped order.
            u.applyLayout(
                u.defaultLayoutType(),
                audioCover,
                u.dpToPx(180f),
                u.dpToPx(240f),
                u.dpToPx(24f),
                u.dpToPxOffset(16f),
                u.zeroMargin(),
                u.zeroMargin()
            )
            audioCover.scaleType = ImageView.ScaleType.FIT_CENTER

            // A thin stroke frames the audio cover, using the same corner radius as its rounded
            // image.
            audioCover.background = CommonUtils.createPressedDrawableWithStroke(
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                cornerRadius.toFloat(),
                u.dpToPx(1f),
                0xff979797.toInt(),
                0xff979797.toInt()
            )

            bubble.addView(audioCover)

            val line = View(activity)
            // Cleared first, so the line does not inherit the play icon's CENTER_IN_PARENT. Both
            // rules point at contentLayout's id, which is why that id is set earlier.
            relativeRules.clear()
            relativeRules[RelativeLayout.ALIGN_TOP] = contentLayout.id
            relativeRules[RelativeLayout.ALIGN_BOTTOM] = contentLayout.id
            u.applyRelativeLayout(
                line, dotStrokeWidth,
                u.wrapContent(), u.dpToPx(34f),
                lineTopPx,
                u.zeroMargin(), u.zeroMargin(),
                relativeRules
            )
            // The line is added to contentFrame after the other children, and its rules tie its
            // height to contentLayout so it spans the whole bubble.
            line.setBackgroundColor(0xffdee1ef.toInt())
            contentFrame.addView(line)

        }
        /**
         * Chooses the media view from growUpType and then fileType. Type "15" always loads the
         * audio cover, and type "8" loads an image or a video cover. Other types load one only
         * when fileUrl is not empty. A fileType that is neither "image" nor "video" leaves every
         * media view hidden.
         */
        fun bindMedia(itemData: ClassroomAlbumBean.ListBean) {
            val type = itemData.growUpType
            val fileType = itemData.fileType
            val mediaUrl = itemData.fileUrl

            when (type) {
                "15" -> {
                    audioCover.visibility = View.VISIBLE
                    // The URL is loaded here without the empty check used in the else branch, so
                    // the placeholder drawable shows if the URL is missing.
                    ImageLoader.getLazyInstance().loadRoundedCrop(
                        activity, audioCover, mediaUrl,
                        cornerRadius, RoundedCornersTransformation.CornerType.ALL,
                        R.drawable.zhanwei_juxingv
                    )
                }

                "8" -> {
                    if (fileType == "image") {
                        coverImage.visibility = View.VISIBLE
                        ImageLoader.getLazyInstance().loadRoundedCrop(
                            activity,
                            coverImage, mediaUrl, cornerRadius,
                            RoundedCornersTransformation.CornerType.ALL,
                            R.drawable.zhanwei_juxing
                        )
                    } else if (fileType == "video") {
                        videoLayout.visibility = View.VISIBLE
                        // The video cover goes through a different loader method than the image
                        // covers, although it uses the same placeholder and corners.
                        ImageLoader.getLazyInstance().loadRoundedImage(
                            activity,
                            videoCover, mediaUrl, 2000,
                            R.drawable.zhanwei_juxing,
                            cornerRadius, RoundedCornersTransformation.CornerType.ALL
                        )
                    }
                }

                else -> {
                    if (!TextUtils.isEmpty(mediaUrl)) {
                        if (fileType == "image") {
                            coverImage.visibility = View.VISIBLE
                            ImageLoader.getLazyInstance().loadRoundedCrop(
                                activity, coverImage,
                                mediaUrl,
                                cornerRadius,
                                RoundedCornersTransformation.CornerType.ALL,
                                R.drawable.zhanwei_juxing
                            )
                        } else if (fileType == "video") {
                            videoLayout.visibility = View.VISIBLE
                            ImageLoader.getLazyInstance().loadRoundedImage(
                                activity,
                                videoCover, mediaUrl, 2000,
                                R.drawable.zhanwei_juxing,
                                cornerRadius,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        }
                    }
                }
            }
        }

        /**
         * The last row drops the bottom padding of contentLayout so the list ends against the
         * bottom spacer. Every other row gets the default back, because a recycled holder may come
         * from the last position.
         */
        fun setLastItemPadding(isLast: Boolean) {
            if (isLast) {
                contentLayout.setPadding(0, 0, 0, 0)
                contentLayout.setPaddingRelative(0, 0, 0, 0)
            } else {
                contentLayout.setPadding(0, 0, 0, bottomPadding)
                contentLayout.setPaddingRelative(0, 0, 0, bottomPadding)
            }
        }

        /**
         * Builds the description as the plain growUpTypeDescribe text, then the title as a colored
         * span, then optional trailing text. The growUpType decides whether the span reacts to
         * taps. Type "8" always links and swaps the title for a fixed label. Type "15" links only
         * when mechanism_id is 15, type "3" only when dataType is "xt", and type "14" always. Type
         * "11" fills the extra line instead.
         */
        fun bindText(itemData: ClassroomAlbumBean.ListBean) {
            val type = itemData.growUpType
            var text = itemData.growUpTypeDescribe
            var action = itemData.title

            var canClick = false
            var trailingText = ""
            when (type) {

                "8" -> {
                    canClick = true
                    action = "课堂相册"
                }

                "15" -> {
                    canClick = itemData.mechanism_id == 15
                }

                "3" -> {
                    if (itemData.dataType == "xt") {
                        canClick = true
                        trailingText = "，上传了一个作品"
                    }
                }

                "14" -> {
                    canClick = true
                }

                "11" -> {
                    val schoolName = itemData.schoolName
                    if (!TextUtils.isEmpty(schoolName)) {
                        extraView.visibility = View.VISIBLE
                        val extra =
                            "加入了$schoolName，开启了音乐学习之路"
                        extraView.text = extra
                    }
                }

                "7" -> {
                    if (fragType == "Record") {
                        // For Record fragments, type "7" rows show only the title span, with no
                        // description before it.
                        text = ""
                    }
                }
            }
            // A ClickableSpan receives taps only when the TextView has a LinkMovementMethod. The
            // transparent highlight hides the tap flash. Non-clickable rows skip this, but the
            // ClickableSpan below still ignores their taps.
            if (canClick) {
                descView.movementMethod = LinkMovementMethod.getInstance()
                descView.highlightColor = Color.TRANSPARENT
            }
            // Setting the text first replaces the content of a recycled holder. The appends below
            // then start from fresh text and do not stack up across binds.
            descView.text = text
            if (!TextUtils.isEmpty(action)) {
                // The link color marks tappable titles, and non-tappable ones use the same dark
                // color as the trailing text.
                val color = if (canClick) 0xff676df1.toInt() else 0xff131523.toInt()
                val span = SpannableString(action)
                span.setSpan(
                    object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = color
                        }

                        override fun onClick(v: View) {
                            Logger.log("ClickableSpan canClick:$canClick")
                            // A second tap within the debounce window is dropped, so one quick
                            // double tap reports a single onTextClick.
                            if (canClick && !CommonUtils.isRapidClick(500)) {
                                Logger.log("ClickableSpan isFastTxtDoubleClick")
                                listener?.onTextClick(itemData)
                            }
                        }
                    },
                    0,
                    span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                descView.append(span)
            }
            // 追加普通文本
            if (!TextUtils.isEmpty(trailingText)) {
                val span = SpannableString(trailingText)
                span.setSpan(
                    ForegroundColorSpan(0xff131523.toInt()),
                    0,
                    span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                descView.append(span)
            }
        }
    }

    /**
     * Fills the whole RecyclerView with a NoDataView. It is used only as the single row shown
     * while items is empty.
     */
    inner class VHNoData(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        init {
            val u = LayoutUtils.getInstance()!!
            // 容器
            val lp =
                RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            itemV.layoutParams = lp
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START

            // 缺省页
            val noDataView: LinearLayout = NoDataView(activity)
            u.applyLayout(
                u.defaultLayoutType(), noDataView,
                u.matchParent(), u.matchParent(),
                u.zeroMargin(), u.zeroMargin(),
                u.zeroMargin(), u.zeroMargin()
            )
            noDataView.setBackgroundColor(Color.TRANSPARENT)
            itemV.addView(noDataView)
        }

    }

    /**
     * The cover and audio handlers both report onCoverClick, and only the video frame reports
     * onPlayClick. Each is debounced with the same window as the text link.
     */
    private fun onCoverImageClick(
        adp: MainLearnFragAdp,
        itemData: ClassroomAlbumBean.ListBean,
        view: View
    ) {
        if (CommonUtils.isRapidClick(500)) return
        adp.listener?.onCoverClick(itemData)
    }

    private fun onAudioCoverClick(
        adp: MainLearnFragAdp,
        itemData: ClassroomAlbumBean.ListBean,
        view: View
    ) {
        if (CommonUtils.isRapidClick(500)) return
        adp.listener?.onCoverClick(itemData)
    }

    private fun onVideoClick(
        adp: MainLearnFragAdp,
        itemData: ClassroomAlbumBean.ListBean,
        view: View
    ) {
        if (CommonUtils.isRapidClick(500)) return
        adp.listener?.onPlayClick(itemData)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(list: List<ClassroomAlbumBean.ListBean>?) {
        val empty = items.isEmpty()
        if (!empty) {
            items.clear()
        }
        if (list != null && list.isNotEmpty()) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 builds the placeholder holder, which matches the 2 that
        // getItemViewType returns for an empty list.
        return if (viewType == 1) {
            VH(LinearLayout(activity))
        } else {
            VHNoData(LinearLayout(activity))
        }
    }

}
