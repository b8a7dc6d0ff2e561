/*
 * Lays out NewHomeworkBean entries as small square-cover tiles with a single-line title
 * underneath, with all views built in code at LayoutUtils-scaled sizes. setItems replaces the
 * adapter's list and redraws every row. onBindViewHolder sets the title text and cover and
 * installs a click handler. That handler passes the bean and its content fields to the listener
 * stored by setListener, tagged VHMusicAlbum.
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
import com.baseapplibrary.cm.models.LibFragMainOne.DataBean.NewHomeworkBean
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

class FindNewAlbumAdp(
    val mContext:Context
): RecyclerView.Adapter<FindNewAlbumAdp.VH>() {
    private val items = mutableListOf<NewHomeworkBean>()
    private var listener: FindItemClickListener?=null

    inner class VH(itemV:LinearLayout): RecyclerView.ViewHolder(itemV){
        val cover:AppCompatImageView
        val title:AppCompatTextView
        private val width: Int
        val cornerRadius:Int
        init {
            val utils = LayoutUtils.getInstance()
            width = utils.scaleWidth(109f)
            cornerRadius = utils.scaleWidth(8f)
            // Width is fixed but height is WRAP_CONTENT, so the tile grows to fit the square cover
            // plus the title row beneath it.
            val lp = RecyclerView.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT)
            itemV.layoutParams = lp
            itemV.setBackgroundColor(Color.WHITE)
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.START

            //封面
            cover = AppCompatImageView(mContext).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // Passing width for both sides makes the cover square, scaleWidth(109f) each way.
            utils.layoutView(utils.getAlignRule(),cover,width, width,utils.zeroMargin(),utils.zeroMargin())
            itemV.addView(cover)
            //标题
            title = AppCompatTextView(mContext).apply {
                setTextColor(0xFF5D5C66.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.scaleTextSize(28f))
            }
            // The title row is scaleHeight(68f) tall but set to one line with an end ellipsis, so
            // long titles are cut rather than wrapped.
            utils.layoutText(utils.getAlignRule(),title,utils.matchParent(), utils.scaleHeight(68f), utils.zeroMargin(), utils.scaleHeight(9f), utils.zeroMargin(),utils.zeroMargin())
            title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            title.setLines(1)
            title.isSingleLine = true
            title.ellipsize = TextUtils.TruncateAt.END
            itemV.addView(title)
        }

    }
    /**
     * Called from the click lambda, where this is the adapter; the listener is read at tap time,
     * so one set after binding still receives clicks.
     */
    private fun onItemClick(adp:FindNewAlbumAdp,itemData:NewHomeworkBean,type:String,link:String,extra:String,view:View){
        adp.listener?.onItemClick(MainFindVHEnum.VHMusicAlbum,false,itemData,type,link,extra)
    }
    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH  = VH(LinearLayout(mContext))

    override fun onBindViewHolder(vh: VH, position: Int) {
        if(items.isNotEmpty()){
            val itemData = items[position]
            val title = itemData.title
            vh.title.text = title

            val coverUrl = itemData.cover_url
            ImageLoader.getLazyInstance().loadRoundedCrop(mContext,vh.cover,coverUrl,vh.cornerRadius,
                RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)

            // Null fields become empty strings, so the listener always gets non-null type, link
            // and extra; extra repeats the title.
            val type = itemData.content_type ?: ""
            val link = itemData.content ?: ""
            val extra = itemData.title ?: ""
            // The lambda captures this position's bean; a later rebind of the holder replaces it
            // with the new item.
            vh.itemView.setOnClickListener {
                onItemClick(this,itemData,type,link,extra,it)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list:List<NewHomeworkBean>?){
        if(items.isNotEmpty()){
            items.clear()
        }
        // A null or empty list leaves the adapter empty and the notify still runs, clearing old
        // rows; otherwise the elements are copied into the adapter's own list.
        if(!list.isNullOrEmpty()){
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setListener(clickListener:FindItemClickListener?){
        listener = clickListener
    }
}
