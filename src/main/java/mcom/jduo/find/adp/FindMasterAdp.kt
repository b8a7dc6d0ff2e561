/*
 * Turns a list of NewHomeworkBean entries into fixed-size cards whose views are all built in code
 * and sized through LayoutUtils scale calls. Each card is a white vertical LinearLayout: a
 * RelativeLayout holds the cover with the title laid over it, and a subtitle row follows below.
 * setItems replaces the backing list and redraws every row, and onBindViewHolder fills a holder
 * from one bean. A row click hands the bean and its content fields to whatever listener
 * setListener last stored, tagged VHMaster.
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
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne.DataBean.NewHomeworkBean
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindMasterAdp(
    val mContext:Context
): RecyclerView.Adapter<FindMasterAdp.VH>() {

    /**
     * Adapter-owned list; setItems copies the caller's elements into it, so later structural
     * changes to the caller's list do not reach the adapter.
     */
    private val items = mutableListOf<NewHomeworkBean>()
    private var listener:FindItemClickListener?=null

    /**
     * Builds the whole view tree once, when created; binding only swaps text, image and click
     * handler, so anything set here is shared by every item this holder later shows.
     */
    inner class VH(itemV:LinearLayout): RecyclerView.ViewHolder(itemV){
        val cover:AppCompatImageView
        val subtitle:AppCompatTextView
        val title:AppCompatTextView
        private val width: Int
        private val height: Int
        val cornerRadius:Int
        init {
            val utils = LayoutUtils.getInstance()
            width = utils.scaleWidth(334f)
            height = utils.scaleHeight(188f)
            cornerRadius = utils.scaleWidth(8f)
            // The row is scaleHeight(254f) tall while the cover container is scaleHeight(188f),
            // which leaves the lower part of the card for the subtitle row.
            val lp = RecyclerView.LayoutParams(width,utils.scaleHeight(254f))
            itemV.layoutParams = lp
            itemV.setBackgroundColor(Color.WHITE)
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START
            //容器
            val dyRel = RelativeLayout(mContext)
            utils.layoutView(utils.getAlignRule(),dyRel,width, height,utils.zeroMargin(),utils.zeroMargin())
            itemV.addView(dyRel)
            //封面
            cover = AppCompatImageView(mContext).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            utils.layoutView(utils.getImageAlignRule(),cover,width, height,utils.zeroMargin(),utils.zeroMargin())
            dyRel.addView(cover)

            //标题
            title = AppCompatTextView(mContext).apply {
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(28f))
            }
            // In design units, the strip's 48 height plus the 140 passed after the first zero
            // margin equal the container's 188, so these values and the container height have to
            // change together.
            utils.layoutText(utils.getAlignRule(),title,utils.matchParent(), utils.scaleHeight(48f), utils.zeroMargin(), utils.scaleHeight(140f), utils.zeroMargin(),utils.zeroMargin())
            title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            title.setLines(1)
            title.isSingleLine = true
            title.ellipsize = TextUtils.TruncateAt.END
            title.setBackgroundResource(R.drawable.bg_main_master_name)
            title.setPaddingRelative(utils.scaleWidth(10f), 0, utils.scaleWidth(10f), 0)
            title.setPadding(utils.scaleWidth(10f),0,utils.scaleWidth(10f),0)
            // The .toInt() is needed because the literal 0x80000000 exceeds Int.MAX_VALUE and is
            // therefore typed as Long in Kotlin.
            title.setShadowLayer(4f,0f,2f,0x80000000.toInt())
            dyRel.addView(title)
            //副标题
            subtitle = AppCompatTextView(mContext).apply {
                setTextColor(0xFF5D5C66.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(28f))
            }
            utils.layoutText(utils.getAlignRule(),subtitle,utils.matchParent(), utils.scaleHeight(48f), utils.zeroMargin(), utils.scaleHeight(9f), utils.zeroMargin(),utils.zeroMargin())
            subtitle.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            subtitle.setLines(1)
            subtitle.isSingleLine = true
            subtitle.ellipsize = TextUtils.TruncateAt.END
            // Added to the outer LinearLayout rather than to dyRel, so it stacks below the cover
            // instead of overlapping it.
            itemV.addView(subtitle)
        }
    }
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH  = VH(LinearLayout(mContext))

    override fun onBindViewHolder(vh: VH, position: Int) {
        if(items.isNotEmpty()){
            val itemData = items[position]
            val title = itemData.title
            vh.title.text = title

            val subtitle1 = itemData.subtitle1
            vh.subtitle.text = subtitle1

            val coverUrl = itemData.cover_url
            ImageLoader.getLazyInstance().loadRoundedCrop(mContext,vh.cover,coverUrl,
                vh.cornerRadius, RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)

            // Null fields become empty strings, so the listener always receives non-null type,
            // link and extra; extra repeats the title.
            val type = itemData.content_type ?: ""
            val link = itemData.content ?: ""
            val extra = itemData.title ?: ""
            // The lambda captures this bean at bind time, and a rebind replaces it; listener is
            // read only on tap, so a listener set after binding still gets the click.
            vh.itemView.setOnClickListener {
                listener?.onItemClick(MainFindVHEnum.VHMaster, false, itemData, type, link, extra)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list:List<NewHomeworkBean>?){
        if(items.isNotEmpty()){
            items.clear()
        }
        // A null or empty list leaves the adapter empty, and the notify below still runs so stale
        // rows disappear.
        if(!list.isNullOrEmpty()){
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setListener(clickListener:FindItemClickListener?){
        listener = clickListener
    }
}
