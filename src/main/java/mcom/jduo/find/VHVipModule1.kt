/*
 * Creates one row of a vertical list from code alone. It stacks a header above a horizontal
 * RecyclerView whose adapter is FindVipMusicAdp. The header carries the R.string.basetxt_vip_audio
 * title, with the R.string.right_more label and an arrow pushed to its right end. The views and
 * the adapter are built once in init. After that, setHomeworkList and setListener only forward
 * their arguments to the adapter, the listener through its setClickListener method. All spacing
 * and text sizes are read from the shared LayoutUtils instance.
 */
package mcom.jduo.find

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.ThemeColors
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.utils.LayoutUtils
import mcom.jduo.R
import mcom.jduo.find.adp.FindVipMusicAdp

open class VHVipModule1(
    context: Context,
    itemV: LinearLayout
) : RecyclerView.ViewHolder(itemV) {

    private var listener: FindItemClickListener? = null
    private var moreRow: LinearLayout
    /**
     * Created in init alongside the inner RecyclerView; it is a FindVipMusicAdp, whose listener
     * setter is setClickListener rather than setListener.
     */
    private var adapter: FindVipMusicAdp

    init {
        val lu = LayoutUtils.getInstance()
        val margin20 = lu.dp(20f)
        // As the outer RecyclerView's item view, this LinearLayout needs
        // RecyclerView.LayoutParams. It spans the full width, and its height follows its content.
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

        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.sp(42f))
            setTextColor(ThemeColors.textColor())
            // Zero width and weight 1 make the title take the width left after moreRow, giving
            // auto-size a bounded box.
            lu.layoutWeighted(
                this,
                0,
                lu.matchParent(),
                lu.dp(20f),
                lu.zero(),
                lu.zero(),
                lu.zero(),
                1f
            )
            // Auto-size fits the one line of text by stepping down 1 px at a time, staying within
            // 9 px and lu.dpHeight(42f).
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, 9, lu.dpHeight(42f), 1, TypedValue.COMPLEX_UNIT_PX
            )
            setLines(1)
            gravity = Gravity.CENTER_VERTICAL
            topRow.addView(this)
            setText(context.getString(R.string.basetxt_vip_audio))
        }


        moreRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // END or-ed with CENTER_VERTICAL right-aligns the label and arrow and centres them in
            // the header's height.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        lu.layoutView(
            lu.params(),
            moreRow,
            lu.wrapContent(),
            lu.matchParent(),
            lu.dp(10f),
            lu.zero(),
            margin20,
            lu.zero()
        )
        topRow.addView(moreRow)

        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.sp(24f))
            setTextColor(ThemeColors.textColor())
            lu.layoutView(
                lu.params(),
                this,
                lu.wrapContent(),
                lu.matchParent(),
                lu.zero(),
                lu.zero(),
                lu.zero(),
                lu.zero()
            )
            setLines(1)
            gravity = Gravity.CENTER_VERTICAL
            moreRow.addView(this)
            setText(context.getString(R.string.right_more))
        }
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            lu.layoutView(lu.params(), this, lu.dp(20f), lu.dp(20f), lu.zero(), lu.zero())
            setImageResource(R.drawable.jiantou_more)
            moreRow.addView(this)
        }

        val rv = RecyclerView(context)
        lu.layoutView(lu.params(), rv, lu.matchParent(), lu.wrapContent(), lu.zero(), lu.zero())
        // Added after topRow, so the vertical LinearLayout places the list under the header. Its
        // wrap-content height follows its items.
        itemV.addView(rv)
        // Horizontal orientation makes the list scroll sideways inside the vertical outer list;
        // false means no reversed order.
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = FindVipMusicAdp(context)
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
    }

    /**
     * Hands the list, possibly null, directly to the adapter; what null or empty shows is up to
     * it.
     */
    fun setHomeworkList(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
        adapter.setItems(list)
    }

    /**
     * Saves the listener and forwards the same instance to the adapter, so a new call replaces the
     * old one for item taps.
     */
    fun setListener(listener: FindItemClickListener?) {
        this.listener = listener
        adapter.setClickListener(listener)
    }

}
