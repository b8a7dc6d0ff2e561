/*
 * Shows NewHomeworkBean entries as white rows holding only a cover image, with the row width
 * chosen from whether more than one item is loaded. setItems replaces the list and recomputes
 * multiple before redrawing. VH reads that flag while it is being built, and getItemViewType
 * reports it as 1 or 0. A click forwards the bean and its content fields to the stored listener,
 * tagged VHMatch.
 */
package mcom.jduo.find.adp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne.DataBean.NewHomeworkBean
import com.valtarex.config.MainFindVHEnum
import com.valtarex.image.ImageLoader
import com.valtarex.utils.LayoutUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R
import mcom.jduo.find.FindItemClickListener

@SuppressLint("NotifyDataSetChanged")
class FindMatchAdp(val mContext: Context) :RecyclerView.Adapter<FindMatchAdp.VH>()  {
    private val items = mutableListOf<NewHomeworkBean>()
    /**
     * Set in setItems and read while a holder is being built; the view type follows it, so a
     * holder built at the other width is not reused.
     */
    private var multiple:Boolean = false


    private var listener: FindItemClickListener?=null

    inner class VH(itemV:LinearLayout): RecyclerView.ViewHolder(itemV){
        private var width: Int=0
        private var height: Int=0
        val cover:AppCompatImageView
        val cornerRadius:Int
        init {
            val utils = LayoutUtils.getInstance()
            val sw = utils.scaleWidth(750f)
            var cW = (sw*0.94667f).toInt()
            // narrower cards when more than one item is shown
            if(multiple){
                cW = (sw*0.90667f).toInt()
            }
            width = cW
            // Example: if scaleWidth(750f) returned 1080, a single item gives cW = 1022 and height
            // = 324, while several items give cW = 979 and height = 310; both casts truncate
            // toward zero.
            height = (cW * 0.317647).toInt()
            cornerRadius = utils.scaleWidth(10f)
            itemV.layoutParams = RecyclerView.LayoutParams(width,height)
            itemV.orientation = LinearLayout.HORIZONTAL
            itemV.gravity = Gravity.CENTER_VERTICAL
            itemV.setBackgroundColor(Color.WHITE)
            cover = AppCompatImageView(mContext).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            utils.layoutView(utils.getAlignRule(),cover,utils.matchParent(),utils.matchParent(),utils.zeroMargin(),utils.zeroMargin())
            itemV.addView(cover)


        }

    }
    /**
     * Reached from the click lambda in onBindViewHolder, where this is the adapter itself; the
     * listener is read at tap time, not at bind time.
     */
    private fun onItemClick(adp:FindMatchAdp,itemData:NewHomeworkBean,type:String,link:String,extra:String,view:View){
        adp.listener?.onItemClick(MainFindVHEnum.VHMatch,false,itemData,type,link,extra)
    }
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (multiple) 1 else 0

    /**
     * The holder's width comes from multiple at construction, not from viewType; the two agree
     * because both derive from that one flag.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH  = VH(LinearLayout(mContext))

    override fun onBindViewHolder(vh: VH, position: Int) {
        if(items.isNotEmpty()){
            val itemData = items[position]

            val coverUrl = itemData.cover_url
            ImageLoader.getLazyInstance().loadRoundedCrop(mContext,vh.cover,coverUrl,
                vh.cornerRadius, RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)

            // Null fields become empty strings, so the listener always gets non-null type, link
            // and extra; extra repeats the title.
            val type = itemData.content_type ?: ""
            val link = itemData.content ?: ""
            val extra = itemData.title ?: ""
            vh.itemView.setOnClickListener { onItemClick(this,itemData,type,link,extra,it) }
        }
    }
    fun setItems(list:List<NewHomeworkBean>?){
        if(items.isNotEmpty()){
            items.clear()
        }
        if(!list.isNullOrEmpty()){
            items.addAll(list)
        }
        // Computed from the new contents before the notify, so rebuilt holders pick the width for
        // the current count: one item keeps the wide card, and two or more switch to the narrower
        // one.
        multiple = items.size>1
        notifyDataSetChanged()
    }
    fun setListener(clickListener:FindItemClickListener?){
        listener = clickListener
    }
}
