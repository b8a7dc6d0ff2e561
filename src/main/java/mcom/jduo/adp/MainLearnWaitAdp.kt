/*
 * Lists class timetable entries as white rows: a title, a live badge that appears only for entries
 * currently marked live, and the start time at the right end. setData replaces the list and
 * refreshes the adapter. onBindViewHolder sets the title, the badge visibility, the formatted time
 * and a click handler on views that VH builds in code. Taps pass through handleItemClick, which
 * can drop them before they reach the WaitItemListener.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.model.HomeSchoolListBean.ClassTimeTableBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.zalrabex.bl.utils.CommonUtils
import mcom.jduo.R

class MainLearnWaitAdp(val mContext: AppCompatActivity) : RecyclerView.Adapter<MainLearnWaitAdp.VH> (){
    /**
     * Nullable, so taps do nothing until a listener is set.
     */
    var listener: WaitItemListener? = null
    fun setItemListener(l: WaitItemListener) { listener = l }
    private var items: MutableList<ClassTimeTableBean> = ArrayList()

    /**
     * titleView and liveView are placed inside the inner row, while timeView is added directly to
     * itemV after it, so the time always follows the title and badge at the row's end.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder (itemV) {
        val titleView: AppCompatTextView
        val liveView: AppCompatTextView
        val timeView: AppCompatTextView
        init {
            val layoutUtils = LayoutUtils.getInstance()
            val factory = ViewFactory.getInstance()

            itemV.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, layoutUtils.dp(56F))
            itemV.orientation = LinearLayout.HORIZONTAL
            itemV.gravity = Gravity.CENTER_VERTICAL
            itemV.setBackgroundColor(Color.WHITE)
            // weighted row holding the title and the live badge
            val line = LinearLayout(mContext)
            line.gravity = Gravity.CENTER_VERTICAL
            line.orientation =  LinearLayout.HORIZONTAL
            layoutUtils.setWeightLayout(line, 0, layoutUtils.wrapContent(), 1F)
            itemV.addView(line)
            titleView= factory.createTextView(mContext, 0xFF131523.toInt(), layoutUtils.sp(28F))
            layoutUtils.constrainLayout(layoutUtils.parentId(), titleView, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
            titleView.gravity = Gravity.START
            titleView.setLines(1)
            titleView.setSingleLine()
            // With a single line and an ellipsis at the end, a long table name is cut off rather
            // than pushing the badge and the time out of the row.
            titleView.ellipsize = TextUtils.TruncateAt.END
            line.addView(titleView)
            liveView= factory.createTextView(mContext, Color.WHITE, layoutUtils.sp(22F))
            liveView.gravity = Gravity.CENTER
            layoutUtils.constrainLayoutCompact(layoutUtils.parentId(), liveView, layoutUtils.wrapContent(), layoutUtils.dp(30F), layoutUtils.dpSize(7F), layoutUtils.zero())
            // Both the TextView limit and the View limit are set, so a short live label still
            // gives an 82-sized badge.
            liveView.minWidth= layoutUtils.dpSize(82F)
            liveView.minimumWidth= layoutUtils.dpSize(82F)
            liveView.includeFontPadding = false
            val hPad = layoutUtils.dpSize(9F)
            liveView.setPadding(hPad,0,hPad,0)
            liveView.setPaddingRelative(hPad,0,hPad,0)
            line.addView(liveView)

            // The badge text and colour are fixed here; each bind only decides whether the badge
            // is shown.
            liveView.text = mContext.getString(R.string.main_learn_living)
            val drawable = CommonUtils.createPressedDrawable(0xFFFEC03E.toInt(), 0xFFFEC03E.toInt(), layoutUtils.radius(4F))
            liveView.background = drawable
            timeView=factory.createTextView(mContext, 0xFF7E84A3.toInt(), layoutUtils.sp(28F), 1)
            layoutUtils.constrainLayout(layoutUtils.parentId(), timeView, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.dpSize(9F), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
            // Aligns the time to the end of its own view and centres it vertically within the row
            // height.
            timeView.gravity = Gravity.END.or(Gravity.CENTER_VERTICAL)
            // The unit is pixels. The time text shrinks from dp(26f) down to 9 px in 1 px steps to
            // fit its width.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(timeView, 9, layoutUtils.dp(26f), 1, TypedValue.COMPLEX_UNIT_PX)
            itemV.addView(timeView)
        }
    }

    /**
     * Drops the tap when CommonUtils.isRapidClick(500) returns true. Otherwise it passes the
     * ClassTimeTableBean to the listener, if one is set.
     */
    private fun handleItemClick (adapter: MainLearnWaitAdp, itemData:ClassTimeTableBean, itemV: View){
        if (!CommonUtils.isRapidClick(500)) {
            adapter.listener?.onItemClick(itemData)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Returns before indexing if the list is empty, so a bind can never throw.
        if (items.isEmpty ()) return
        val item = items[position]
        holder.titleView.text = item.tableName
        // Both fields must equal 1. For example, isLive 1 with liveStatus 0 gives GONE, which also
        // frees the badge's space for the title. Both branches are needed because a recycled
        // holder keeps the visibility from its previous item.
        if (item.isLive == 1 && item.liveStatus == 1) holder.liveView.visibility = View.VISIBLE
        else holder.liveView.visibility = View.GONE
        // The pattern has no year. For example, a start time of 5 March at 09:30 is shown as
        // "03-05 09:30".
        holder.timeView.text = CommonUtils.formatTimestampWithPattern(item.startTime, "MM-dd HH:mm")
        // Replaced on every bind so that the handler captures the item now shown in this holder.
        holder.itemView.setOnClickListener {
            handleItemClick(this, item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LinearLayout(mContext))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ClassTimeTableBean>?) {
        if (items.isNotEmpty()) items.clear()
        if (!list.isNullOrEmpty()) items.addAll(list)

        notifyDataSetChanged()
    }

    interface WaitItemListener {
        fun onItemClick(item: ClassTimeTableBean)
    }
}
