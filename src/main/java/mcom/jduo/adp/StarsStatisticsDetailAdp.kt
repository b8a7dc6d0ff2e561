/*
 * Keeps the records in one list that holds no nulls. setData replaces the list and redraws
 * everything, while addData appends and announces only the new range. Each row is built in code by
 * the view holder, and binding just fills its three texts and colours the star count.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mcom.jduo.bean.StuListModel

/** Star records: what each was for and when on the left, the stars (+n or -n) on the right. */
class StarsStatisticsDetailAdp(private val context: Context) : RecyclerView.Adapter<StarsStatisticsDetailAdp.VH>() {
    private val items = mutableListOf<StuListModel.DataBean>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<StuListModel.DataBean?>?) {
        items.clear()
        // A null list leaves the adapter empty; null entries are dropped.
        list?.filterNotNullTo(items)
        notifyDataSetChanged()
    }

    fun addData(list: List<StuListModel.DataBean?>?) {
        val start = items.size
        list?.filterNotNullTo(items)
        // E.g. 10 rows plus 5 non-null entries gives start 10 and count 5; a null list gives count
        // 0.
        notifyItemRangeInserted(start, items.size - start)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(LinearLayout(context))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.title.text = item.title.orEmpty()
        holder.time.text = item.createTime.orEmpty()
        // Only positive counts get a plus sign; negatives already carry their minus, and zero
        // shows as 0.
        holder.number.text = if (item.number > 0) "+${item.number}" else item.number.toString()
        // One colour for negative counts, another for zero and positive ones.
        holder.number.setTextColor(if (item.number < 0) 0xFFE04B4B.toInt() else 0xFFF5A623.toInt())
    }

    class VH(row: LinearLayout) : RecyclerView.ViewHolder(row) {
        val title = TextView(row.context)
        val time = TextView(row.context)
        val number = TextView(row.context)

        init {
            row.layoutParams = RecyclerView.LayoutParams(-1, -2)
            row.gravity = Gravity.CENTER_VERTICAL
            // Raw pixels, not density-scaled.
            row.setPadding(30, 20, 30, 20)
            val texts = LinearLayout(row.context)
            texts.orientation = LinearLayout.VERTICAL
            title.setTextColor(0xFF505050.toInt())
            title.textSize = 15f
            time.setTextColor(0xFF9B9B9B.toInt())
            time.textSize = 12f
            texts.addView(title)
            texts.addView(time)
            // Weight 1 on the text column pushes the count to the right edge.
            row.addView(texts, LinearLayout.LayoutParams(0, -2, 1f))
            number.textSize = 17f
            row.addView(number)
        }
    }
}
