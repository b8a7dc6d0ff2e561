/*
 * Shows a fixed set of nine learning-function tiles, each an icon above a one-line title, and
 * reports taps to a FunctionItemListener. The list stays empty, and nothing is drawn, until
 * loadItems is called; that call fills it once and refreshes the adapter. VH builds each tile's
 * views in code, and onBindViewHolder only swaps the icon resource, the title text and the click
 * handler. Taps pass through handleItemClick, which can drop them before they reach the listener.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.zalrabex.bl.utils.CommonUtils
import mcom.jduo.R
import mcom.jduo.bean.MainLearnFuncBean

class MainLearnFunctionAdp(val mContext: AppCompatActivity) : RecyclerView.Adapter<MainLearnFunctionAdp.VH> (){
    /**
     * Nullable, so taps are silently ignored until setItemListener or a direct assignment provides
     * a listener.
     */
    var listener: FunctionItemListener? = null
    fun setItemListener(l: FunctionItemListener) { listener = l }
    /**
     * Only loadItems adds to this list, so getItemCount returns 0 before the first loadItems call.
     */
    private var items: MutableList<MainLearnFuncBean> = ArrayList()

    /**
     * Builds the whole tile at construction: a white vertical column, centred horizontally, with
     * the icon on top and the title below. Nothing here depends on the item, so a recycled holder
     * only needs new data.
     */
    inner class VH(itemV: LinearLayout) : RecyclerView.ViewHolder (itemV) {
        val icon: AppCompatImageView
        val title: AppCompatTextView
        init {
            val layoutUtils = LayoutUtils.getInstance()
            val factory = ViewFactory.getInstance()

            val padding: Int = layoutUtils.dp(3F)
            val imgSize = layoutUtils.dpSize(60F)
            // The width is fixed by dpSize(140F) and the height wraps the icon and title, so every
            // tile has the same width whatever its title length.
            itemV.layoutParams = RecyclerView.LayoutParams(layoutUtils.dpSize(140F), RecyclerView.LayoutParams.WRAP_CONTENT)
            itemV.orientation = LinearLayout.VERTICAL
            itemV.gravity = Gravity.CENTER_HORIZONTAL
            itemV.setBackgroundColor(Color.WHITE)
            itemV.setPadding(padding,0,padding,0)
            itemV.setPaddingRelative(padding,0,padding,0)
            icon = AppCompatImageView(mContext)
            icon.scaleType = ImageView.ScaleType.FIT_CENTER
            layoutUtils.constrainLayout(layoutUtils.parentId(), icon, imgSize, imgSize, layoutUtils.zero(), layoutUtils.dp(20F), layoutUtils.zero(), layoutUtils.zero())
            itemV.addView(icon)
            title = factory.createTextView(mContext, 0xFF131523.toInt(), layoutUtils.sp(24F))
            layoutUtils.constrainLayout(layoutUtils.parentId(), title, layoutUtils.wrapContent(), layoutUtils.dp(33F), layoutUtils.zero(), layoutUtils.dp(10F), layoutUtils.zero(), layoutUtils.dp(30F))
            title.gravity = Gravity.CENTER
            title.setLines(1)
            // The unit is TypedValue.COMPLEX_UNIT_PX, so the bounds (6 up to dp(24F)) and the step
            // of 1 are in pixels. With setLines(1), a long name shrinks to fit instead of
            // wrapping.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, 6, layoutUtils.dp(24F), 1, TypedValue.COMPLEX_UNIT_PX)
            itemV.addView(title)
        }
    }

    /**
     * Drops the tap when CommonUtils.isRapidClick(500) returns true. Otherwise it passes the bound
     * bean to the listener, if one is set.
     */
    private fun handleItemClick (adapter: MainLearnFunctionAdp, itemData:MainLearnFuncBean, itemV: View){
        if (!CommonUtils.isRapidClick(500)) {
            adapter.listener?.onItemClick(itemData)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadItems() {
        if (items.isEmpty()) {
            items.add(MainLearnFuncBean(R.drawable.learn_fun_zuoye, mContext.getString(R.string.learn_func_hw), "Func_Homework"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_banji, mContext.getString(R.string.learn_func_class), "Func_Clbum"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_star, mContext.getString(R.string.learn_func_star), "Func_Star"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_xiangce, mContext.getString(R.string.learn_func_album), "Func_ClassroomAlbum"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_jindu, mContext.getString(R.string.learn_func_progress), "Func_StudySchedule"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_kaquan, mContext.getString(R.string.learn_func_coupon), "Func_Coupon"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_wangke, mContext.getString(R.string.learn_func_online), "Func_InternetCourse"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_kaoji, mContext.getString(R.string.learn_func_exam), "Func_LevelExamination"))
            items.add(MainLearnFuncBean(R.drawable.learn_fun_bisai, mContext.getString(R.string.learn_func_match), "Func_Match"))

            // Called only inside the guard, so the adapter redraws only when the list has just
            // gone from empty to nine items.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Guards against a bind arriving while the list is empty, in which case items[position]
        // would throw.
        if (items.isEmpty()) return
        val item = items[position]
        holder.icon.setImageResource(item.funcIcon)
        holder.title.text = item.funcName
        // The click handler is replaced on every bind so that it captures this position's item; a
        // recycled holder therefore never reports the bean it showed before.
        holder.itemView.setOnClickListener {
            handleItemClick (this, item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Ignores parent and viewType and passes a bare LinearLayout, because VH sets its layout
        // params, orientation and children itself.
        return VH(LinearLayout(mContext))
    }

    /**
     * Receives the MainLearnFuncBean of the tapped tile, after the rapid-click check in
     * handleItemClick.
     */
    interface FunctionItemListener {
        fun onItemClick(item: MainLearnFuncBean)
    }
}
