/*
 * Groups album entries by the calendar day of their createTime and shows one row per day: a day
 * title above a three-column grid driven by a nested ClassroomAlbumCAdp. dates holds the row order
 * and itemsByDate holds each day's entries, and the two are kept in step. setData replaces both,
 * while appendData merges new entries into existing days or adds new days at the end. Each row's
 * grid forwards cell clicks to this adapter's listener, so callers register once here.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.zalrabex.bl.utils.CommonUtils

@SuppressLint("NotifyDataSetChanged")
class ClassroomAlbumAdp(val activity: AppCompatActivity) : RecyclerView.Adapter<ClassroomAlbumAdp.VH>() {

    /**
     * Read at click time by every row's grid, so it can be set or replaced after rows are bound.
     */
    var listener: OnAlbumClickListener? = null

    /**
     * Day keys in display order; outer position n shows dates[n].
     */
    private val dates = mutableListOf<String>()
    /**
     * Entries per key in dates; each list is a new list built here, not the caller's list.
     */
    private val itemsByDate = mutableMapOf<String, MutableList<ClassroomAlbumBean.ListBean>>()

    /**
     * Replaces all rows; null or empty input leaves no rows but still notifies, so stale rows
     * disappear.
     */
    fun setData(list: List<ClassroomAlbumBean.ListBean>?) {
        if (dates.isNotEmpty()) dates.clear()
        if (itemsByDate.isNotEmpty()) itemsByDate.clear()

        if (!list.isNullOrEmpty()){
            // groupBy keeps keys in the order their first entry appears, so days are not sorted:
            // entries on days B, A, B give rows B then A, with B holding two entries.
            val groupedData = list.groupBy {
                CommonUtils.formatTimestampWithPattern(it.createTime,"yyyy-MM-dd")
            }
            val dateKeys = groupedData.keys
            if (dateKeys.isNotEmpty()){
                dates.addAll(dateKeys.toList())
                dateKeys.forEach {
                    itemsByDate[it] = mutableListOf<ClassroomAlbumBean.ListBean>().apply {
                        addAll(groupedData[it] ?: emptyList())
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Merges a further page: entries for a day already shown are appended to that day's list and
     * its row is rebound, and entries for a new day become rows at the end; null or empty input
     * changes nothing.
     */
    fun appendData(list: List<ClassroomAlbumBean.ListBean>?){
        if (list.isNullOrEmpty()) return
        // Row count before merging; this is where the inserted range starts.
        val oldCount = dates.size
        val groupedData = list.groupBy {
            CommonUtils.formatTimestampWithPattern(it.createTime,"yyyy-MM-dd")
        }
        val dateKeys = groupedData.keys
        if (dateKeys.isNotEmpty()){
            dateKeys.forEach {
                if (dates.contains(it)){
                    val currentList = mutableListOf<ClassroomAlbumBean.ListBean>().apply {
                        addAll(itemsByDate[it] ?: emptyList())
                        addAll(groupedData[it] ?: emptyList())
                    }
                    itemsByDate[it] = currentList
                    notifyItemChanged(dates.indexOf(it))
                }else{
                    dates.add(it)
                    itemsByDate[it] = mutableListOf<ClassroomAlbumBean.ListBean>().apply {
                        addAll(groupedData[it] ?: emptyList())
                    }
                }
            }
        }
        // Only new days count as inserted: with 3 rows before and entries for one old and two new
        // days, positions 3 and 4 are reported; if every day already existed, the count is 0.
        notifyItemRangeInserted(oldCount, dates.size - oldCount)
    }

    override fun getItemCount(): Int = dates.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (dates.isNotEmpty()){
            val date = dates[position]
            holder.title.text = date
            // Gives the whole day list to the nested grid, whose setData copies it and redraws.
            holder.adapter.setData(itemsByDate[date])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The row is built in code rather than inflated; VH creates its children.
        return VH(LinearLayout(activity))
    }

    /**
     * Each holder builds a vertical row holding the title and its own grid, whose nested adapter
     * is created once and reused on every rebind.
     */
    inner class VH(itemV:LinearLayout) : RecyclerView.ViewHolder(itemV){
        val title:AppCompatTextView
        val adapter: ClassroomAlbumCAdp

        init {
            val sizer = LayoutUtils.getInstance()
            val factory = ViewFactory.getInstance()
            itemV.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemV.orientation = LinearLayout.VERTICAL
            //日期标题布局
            title = factory.createTextView(activity, -0x817B5D, sizer.fontSp(28F),1)
            sizer.applyLayout(
                sizer.linearParams(), title, sizer.matchParent(), sizer.wrapContent(), sizer.dp(30F), sizer.sp(20F).toInt(), sizer.dp(30F), sizer.zero())
            title.gravity = Gravity.START
            // Lets the title shrink uniformly in 1px steps from sp(26) down to 9px so the day text
            // fits; all sizes are pixels because of COMPLEX_UNIT_PX.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title,9, sizer.sp(26F).toInt(),1,TypedValue.COMPLEX_UNIT_PX)
            itemV.addView(title)

            //相册表格布局
            val rv = RecyclerView(activity)
            sizer.applyLayout(
                sizer.linearParams(), rv, sizer.matchParent(), sizer.wrapContent(), sizer.dp(20F),sizer.sp(17F).toInt(),sizer.dp(20F),sizer.zero()
            )
            itemV.addView(rv)
            // Scrolling is off both ways, so the grid does not scroll by itself inside the outer
            // list.
            rv.layoutManager = object : GridLayoutManager(activity, 3) {
                override fun canScrollVertically() = false
                override fun canScrollHorizontally() = false
            }
            adapter = ClassroomAlbumCAdp(activity)
            rv.adapter = adapter
            // Relays a cell click to the outer listener without changing it.
            adapter.listener = object : ClassroomAlbumCAdp.OnItemClickListener {
                override fun onItemClick(itemData: ClassroomAlbumBean.ListBean) {
                    listener?.onAlbumClick(itemData)
                }
            }
        }
    }


    /**
     * Single-method interface, so callers can pass a lambda.
     */
    fun interface OnAlbumClickListener{
        fun onAlbumClick(item:ClassroomAlbumBean.ListBean)
    }

}
