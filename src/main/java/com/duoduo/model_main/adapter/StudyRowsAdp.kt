/*
 * Shows Row values built by the StudyListFrag pages. Every holder is laid out in code: a top line
 * with the title at the start and the tag pinned to the end, then one text view that holds all the
 * detail lines. Calling update replaces every row and redraws the list.
 */
package com.duoduo.model_main.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.ThemeColors
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory

/** The rows of the study pages (schedule, classes): a title with a tag at its end, then lines of details. */
class StudyRowsAdp(private val context: Context) : RecyclerView.Adapter<StudyRowsAdp.RowVH>() {
    /**
     * The tag may be empty; the classes page always passes "". Lines may hold any number of
     * strings, and they all end up in one text view.
     */
    class Row(val title: String, val tag: String, val lines: List<String>)

    private val rows = ArrayList<Row>()

    fun update(list: List<Row>) {
        rows.clear()
        rows.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowVH {
        val lu = LayoutUtils.getInstance()
        val vf = ViewFactory.getInstance()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(lu.dpWidth(30f), lu.dpHeight(24f), lu.dpWidth(30f), lu.dpHeight(24f))
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val rlTop = RelativeLayout(context)
        root.addView(rlTop)
        val tvTitle = vf.createText(context, ThemeColors.textPrimary, lu.sp(32f), TextUtils.TruncateAt.END)
        tvTitle.typeface = Typeface.DEFAULT_BOLD
        // The 160 end margin keeps a long title from running under the tag. The title ellipsizes
        // at that point (-2 is WRAP_CONTENT).
        rlTop.addView(tvTitle, RelativeLayout.LayoutParams(-2, -2).apply { marginEnd = lu.dpWidth(160f) })
        val tvTag = vf.createText(context, ThemeColors.accentColor, lu.sp(28f), TextUtils.TruncateAt.END)
        // ALIGN_PARENT_END puts the tag at the right edge in left-to-right layouts and at the left
        // edge in right-to-left ones.
        rlTop.addView(tvTag, RelativeLayout.LayoutParams(-2, -2).apply { addRule(RelativeLayout.ALIGN_PARENT_END) })
        val tvLines = vf.createSingleLineText(context, ThemeColors.textSecondary, lu.sp(28f), 10, TextUtils.TruncateAt.END)
        // Adds a fixed 8-unit gap between the detail lines, with the line-height multiplier left
        // at 1.
        tvLines.setLineSpacing(lu.dpHeight(8f).toFloat(), 1f)
        root.addView(tvLines, LinearLayout.LayoutParams(-1, -2).apply { topMargin = lu.dpHeight(12f) })
        return RowVH(root, tvTitle, tvTag, tvLines)
    }

    override fun onBindViewHolder(holder: RowVH, position: Int) {
        val row = rows[position]
        holder.tvTitle.text = row.title
        holder.tvTag.text = row.tag
        // The lines are joined with newlines so one view shows them all. For example, ["A", "B"]
        // becomes "A\nB", and an empty list gives empty text.
        holder.tvLines.text = row.lines.joinToString("\n")
    }

    class RowVH(root: LinearLayout, val tvTitle: AppCompatTextView, val tvTag: AppCompatTextView, val tvLines: AppCompatTextView) :
        RecyclerView.ViewHolder(root)
}
