/*
 * Shows a fixed two-row list of meter choices, 4/4 and 12/8, each with a title, a check mark and a
 * divider below it. The selection is stored not as a row index but as the row index plus two, so
 * row 0 maps to 2 and row 1 maps to 3. Both setSelectedPosition and the click handler use that
 * value, and each change calls notifyDataSetChanged so every row's check state is redrawn. VH
 * builds its whole view tree in code from an empty LinearLayout, and OnItemSelectListener receives
 * each click.
 */
package com.valtarex.rhythm.adp

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.R
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import java.util.HashMap

class YfPopupAdp(val context: Context) : RecyclerView.Adapter<YfPopupAdp.VH>() {
    // 列表数量
    public override fun getItemCount(): Int {
        // The count is fixed; onBindViewHolder gives row 0 the 4/4 title and every other row the
        // 12/8 title.
        return 2
    }

    // 设置 ViewHolder
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Only an empty container is made here; VH's init sets its layout params and fills it with
        // the title row and the divider.
        val item = LinearLayout(context)
        return VH(item)
    }

    /**
     * Holds the encoded value (row plus two), not a row index. The initial 0 matches neither row,
     * so no row shows a check until setSelectedPosition is called or a row is clicked.
     */
    private var selectedPosition: Int = 0

    // 选择后的回调
    private var listener: OnItemSelectListener? = null
    fun setListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }

    /**
     * Expects the same encoding as onBindViewHolder: 2 checks the first row, 3 checks the second,
     * and any other value leaves both unchecked.
     */
    fun setSelectedPosition(selected: Int) {
        this.selectedPosition = selected //4/4 b=2;12/8 b=3

        this.notifyDataSetChanged()
    }

    public override fun onBindViewHolder(holder: VH, position: Int) {
        // 隐藏最后一项的分隔线
        val count = this.getItemCount()
        // With a count of 2, only position 1 hides its divider, so the list ends without a
        // trailing line; recycled holders need the else branch to show the divider again.
        if (position == count - 1) {
            // 最后一项，隐藏分隔线
            holder.getDivider().setVisibility(View.GONE)
        } else {
            // 否则显示出来
            holder.getDivider().setVisibility(View.VISIBLE)
        }

        // 获取到标题
        var title: String = ""
        if (position == 0) {
            title =
                context.getString(R.string.rhythm_act4) + " (4/4 " + context.getString(R.string.rhythm_beat) + ")"
        } else {
            title =
                context.getString(R.string.rhythm_act49) + " (12/8 " + context.getString(R.string.rhythm_beat) + ")"
        }
        holder.getTitleView().setText(title)
        // Example: position 0 gives 2 and position 1 gives 3, the values compared with
        // selectedPosition and passed to the listener.
        val selectValue = position + 2

        // 设置选择的
        holder.setChecked(this.selectedPosition == selectValue)

        // A new listener is set on every bind and captures that bind's position and selectValue,
        // so a rebound holder always reports its current row.
        holder.itemView.setOnClickListener(View.OnClickListener { view ->
            // 更新选中项
            if (this.selectedPosition != selectValue) {
                this.selectedPosition = selectValue
                this.notifyDataSetChanged()
            }

            // 通知选择
            if (listener != null) {
                // Called on every click, even when the row was already selected; the title is read
                // back from the view, so it is the text set by the latest bind.
                listener!!.onItemSelected(holder.getTitleView().getText().toString(), position, selectValue)
            }
        })

    }

    /**
     * Inner so it can use the adapter's context when building its children.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        private val titleView //标题
                : AppCompatTextView
        private val checkIcon //选中后的钩钩
                : AppCompatImageView
        private val divider //分隔线
                : View

        init {

            val layoutUtils = LayoutUtils.getInstance()
            val viewFactory = ViewFactory.getInstance()

            itemV.setOrientation(LinearLayout.VERTICAL)
            layoutUtils.setParams(
                layoutUtils.recyclerType(),
                itemV,
                layoutUtils.matchParent(),
                layoutUtils.wrapContent(),
                layoutUtils.noMargin(),
                layoutUtils.noMargin()
            )

            // 设置标题
            val titleLayout = RelativeLayout(context)
            layoutUtils.setParams(
                layoutUtils.linearType(),
                titleLayout,
                layoutUtils.matchParent(),
                layoutUtils.scaleSize(100f),
                layoutUtils.noMargin(),
                layoutUtils.noMargin()
            )
            itemV.addView(titleLayout)

            // This text colour matches the unchecked colour in setChecked, so a fresh row looks
            // unselected before it is bound.
            titleView = viewFactory.createTextView(context, -0xafafb0, layoutUtils.scaleTextSize(34f), 1)
            layoutUtils.setMarginParams(
                layoutUtils.relativeType(),
                titleView,
                layoutUtils.matchParent(),
                layoutUtils.matchParent(),
                layoutUtils.scaleWidth(20f),
                layoutUtils.noMargin(),
                layoutUtils.scaleWidth(50f),
                layoutUtils.noMargin()
            )
            titleView.setGravity(Gravity.CENTER_VERTICAL)
            titleView.setPadding(0, 0, 0, 0)
            titleView.setPaddingRelative(0, 0, 0, 0)
            titleView.setIncludeFontPadding(false)
            val maxTextSize = layoutUtils.scaleSize(34f)
            // Autosize shrinks the title from the scaled size down to 9 in steps of 1; the bounds
            // are pixels.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                titleView,
                9,
                maxTextSize,
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
            titleLayout.addView(titleView)

            // 设置已选中的图标
            checkIcon = AppCompatImageView(context)
            // Vertical centring is the only rule given; the rest of the icon's placement comes
            // from the sizes passed to setRelativeParams.
            val rules = HashMap<Int, Int>()
            rules[RelativeLayout.CENTER_VERTICAL] = RelativeLayout.TRUE
            layoutUtils.setRelativeParams(
                checkIcon,
                layoutUtils.scaleSize(32f),
                layoutUtils.scaleSize(26f),
                layoutUtils.scaleWidth(353f),
                layoutUtils.noMargin(),
                layoutUtils.noMargin(),
                layoutUtils.noMargin(),
                rules
            )
            checkIcon.setScaleType(ImageView.ScaleType.FIT_CENTER)
            checkIcon.setImageResource(R.drawable.dd_nd_duigou_lan)
            // The tint equals the checked title colour in setChecked, so the icon and the text
            // share one highlight colour.
            checkIcon.setColorFilter(-0x9b8724)
            titleLayout.addView(checkIcon)

            // 设置分隔线
            divider = View(context)
            layoutUtils.setParams(
                layoutUtils.linearType(),
                divider,
                layoutUtils.matchParent(),
                layoutUtils.scaleSize(1f),
                layoutUtils.noMargin(),
                layoutUtils.noMargin()
            )
            divider.setBackgroundColor(-0xe0e0f)
            itemV.addView(divider)

        }

        // 获取到标题
        fun getTitleView(): AppCompatTextView {
            return titleView
        }

        // 获取到分隔线
        fun getDivider(): View {
            return divider
        }

        // 设置已选中
        fun setChecked(checked: Boolean) {
            // Runs on every bind, and both branches set both properties, so a recycled holder
            // never keeps the previous row's state.
            if (checked) {
                titleView.setTextColor(-0x9b8724)
                checkIcon.setVisibility(View.VISIBLE)
            } else {
                titleView.setTextColor(-0xafafb0)
                checkIcon.setVisibility(View.GONE)
            }
        }
    }


    interface OnItemSelectListener {
        /**
         * position is the row index; selectedPosition is the encoded value, which is the row plus
         * two.
         */
        fun onItemSelected(title: String?, position: Int, selectedPosition: Int)
    }
}
