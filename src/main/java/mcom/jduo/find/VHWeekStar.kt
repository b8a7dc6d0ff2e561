/*
 * Creates, in code, a list row with a clickable header and a horizontally scrolling RecyclerView
 * filled by FindWeekStarAdp. The header holds a small coloured bar, the R.string.basetxt_week_star
 * title and an icon. At the end of init a click handler is set on the whole header row. That
 * handler reads the listener field on each tap and reports MainFindVHEnum.VHWeekStar. setListener
 * stores that field and also passes the listener to the adapter through setClickListener.
 * setHomeworkList forwards items to the adapter.
 */
package mcom.jduo.find

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.ThemeColors
import com.valtarex.config.MainFindVHEnum
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.utils.LayoutUtils
import mcom.jduo.R
import mcom.jduo.find.adp.FindWeekStarAdp

open class VHWeekStar(
    context: Context,
    itemV: LinearLayout
) : RecyclerView.ViewHolder(itemV) {

    private var listener: FindItemClickListener? = null
    private var adapter: FindWeekStarAdp

    init {
        val lu = LayoutUtils.getInstance()
        val margin20 = lu.dp(20f)
        // The item view of the outer RecyclerView must use RecyclerView.LayoutParams. It spans the
        // full width, and its height comes from the header plus the fixed-height list.
        itemV.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        itemV.gravity = Gravity.CENTER
        itemV.orientation = LinearLayout.VERTICAL
        itemV.setBackgroundColor(Color.WHITE)

        val topRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        lu.layoutView(
            lu.params(),
            topRow,
            lu.matchParent(),
            lu.dpHeight(100f),
            lu.zero(), lu.zero()
        )
        itemV.addView(topRow)

        View(context).apply {
            lu.layoutView(lu.params(), this, lu.dp(8f), lu.dpHeight(40f), margin20, lu.zero())
            // The literal is too large for Int, so Kotlin types it as Long. toInt keeps the low 32
            // bits, which setBackgroundColor reads as an ARGB colour.
            setBackgroundColor(0xFFE5675C.toInt())
            topRow.addView(this)
        }

        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.sp(32f))
            setTextColor(ThemeColors.textColor())
            // Zero width with weight 1 lets the title fill the width left between the bar and the
            // icon. This title has no auto-size, so long text keeps the fixed size on its one
            // line.
            lu.layoutWeighted(
                this,
                0,
                lu.matchParent(),
                lu.dp(20f),
                lu.zero(),
                lu.dp(10f),
                lu.zero(),
                1f
            )
            setLines(1)
            gravity = Gravity.CENTER_VERTICAL
            topRow.addView(this)
            setText(context.getString(R.string.basetxt_week_star))
        }

        // No click listener of its own, so taps on the icon fall through to topRow's handler set
        // at the end of init.
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            lu.layoutView(
                lu.params(),
                this,
                lu.dp(34f),
                lu.dp(34f),
                lu.zero(),
                lu.zero(),
                lu.dp(20f),
                lu.zero()
            )
            setImageResource(R.drawable.npage_gengduo)
            topRow.addView(this)
        }

        val rv = RecyclerView(context)
        // Fixed height instead of wrap content. The row's total height is therefore the header
        // plus lu.dpHeight(222f), whatever the items measure.
        lu.layoutView(lu.params(), rv, lu.matchParent(), lu.dpHeight(222f), lu.zero(), lu.zero())
        itemV.addView(rv)
        // Horizontal, so the stars scroll sideways inside the vertical outer list; false means
        // items are not reversed.
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = FindWeekStarAdp(context)
        rv.adapter = adapter
        rv.addItemDecoration(
            RvItemDividerVH(
                0,
                true,
                false,
                margin20,
                true,
                true,
                margin20,
                true,
                margin20
            )
        )

        // Tapping the header row opens the full week-star section
        topRow.setOnClickListener { _ ->
            listener?.let {
                // listener is read at tap time, so a later setListener takes effect without
                // re-registering. Taps before then do nothing.
                it.onItemClick(MainFindVHEnum.VHWeekStar, true, null, "")
            }
        }
    }


    /**
     * Passes the list, possibly null, directly to the adapter.
     */
    fun setHomeworkList(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        adapter.setItems(list)
    }

    /**
     * Sets the listener the header click reads and hands the same instance to the adapter. Passing
     * null makes header taps do nothing.
     */
    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
        adapter.setClickListener(listener)
    }


}
