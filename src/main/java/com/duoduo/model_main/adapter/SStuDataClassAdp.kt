/*
 * Shows the class names given to updateClasses as a single text view per row. Each view is created
 * in code, full width and truncated with an ellipsis at the end.
 */
package com.duoduo.model_main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.duoduo.model_main.models.StuCourseListInfoModel
import com.valtarex.ThemeColors
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory

/** The course card's classes: one name a row. */
class SStuDataClassAdp(private val context: Context) : RecyclerView.Adapter<SStuDataClassAdp.ClassVH>() {
    private val classes = ArrayList<StuCourseListInfoModel.ClassBean>()

    /**
     * The entries are copied into the adapter's own list. A null list empties it, so the card
     * shows no rows.
     */
    fun updateClasses(list: List<StuCourseListInfoModel.ClassBean>?) {
        classes.clear()
        if (list != null) classes.addAll(list)
        // The whole list is redrawn, with no item-level diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = classes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassVH {
        val tv = ViewFactory.getInstance().createText(
            context, ThemeColors.textPrimary, LayoutUtils.getInstance().sp(28f), TextUtils.TruncateAt.END
        )
        tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ClassVH(tv)
    }

    override fun onBindViewHolder(holder: ClassVH, position: Int) {
        // A null class name is shown as empty text, and the row still takes its place.
        holder.tvName.text = classes[position].className ?: ""
    }

    class ClassVH(val tvName: AppCompatTextView) : RecyclerView.ViewHolder(tvName)
}
