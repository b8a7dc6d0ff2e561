/*
 * Lists homework entries as fixed-height white rows, each with a one-line name followed by a
 * static "not committed" badge, and reports taps to an UnFinishItemListener. setData replaces the
 * whole list with the given items and always refreshes the adapter. onBindViewHolder sets only the
 * name and a click handler on the holder that VH built in code. handleItemClick may drop a tap
 * before it reaches the listener.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.valtarex.model.HomeSchoolListBean.HomeWorkBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.zalrabex.bl.utils.CommonUtils
import mcom.jduo.R

class MainLearnUnFinishAdp(val mContext: AppCompatActivity) : RecyclerView.Adapter<MainLearnUnFinishAdp.VH>() {
    /**
     * Nullable, so taps are ignored until a listener is supplied.
     */
    var listener: UnFinishItemListener? = null
    fun setItemListener(l: UnFinishItemListener) { listener = l }
    private var items: MutableList<HomeWorkBean> = ArrayList()

    /**
     * Builds a horizontal row whose height comes from dp(56F): first the title, then the badge,
     * both centred vertically.
     */
    inner class VH(itemV: LinearLayout) :RecyclerView.ViewHolder (itemV) {
        val title: AppCompatTextView
        init {
            val layoutUtils = LayoutUtils.getInstance()
            val factory = ViewFactory.getInstance()

            itemV.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, layoutUtils.dp(56F))
            itemV.orientation = LinearLayout.HORIZONTAL
            itemV.gravity = Gravity.CENTER_VERTICAL
            itemV.setBackgroundColor(Color.WHITE)
            title = factory.createTextView(mContext, 0xFF131523.toInt(), layoutUtils.sp(28F))
            layoutUtils.constrainLayout(layoutUtils.parentId(), title, layoutUtils.wrapContent(), layoutUtils.matchParent(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero(), layoutUtils.zero())
            title.gravity = Gravity.START
            title.setLines(1)
            // Together with setLines(1), this keeps a long homework name on one line and cuts it
            // with an ellipsis at the end instead of wrapping.
            title.setSingleLine()
            title.ellipsize = TextUtils.TruncateAt.END
            itemV.addView(title)
            // "not committed" status badge
            val status = factory.createTextView(mContext, Color.WHITE, layoutUtils.sp(22F))
            status.gravity = Gravity.CENTER
            layoutUtils.constrainLayoutCompact(layoutUtils.parentId(), status, layoutUtils.wrapContent(), layoutUtils.dp(30F), layoutUtils.dpSize(7F), layoutUtils.zero())
            // minWidth is the TextView's own limit and minimumWidth the View's. Both get the same
            // value so that neither lets a short label make the badge narrower.
            status.minWidth= layoutUtils.dpSize(82F)
            status.minimumWidth= layoutUtils.dpSize(82F)
            status.includeFontPadding = false
            val hPad = layoutUtils.dpSize(9F)
            status.setPadding(hPad,0,hPad,0)
            status.setPaddingRelative(hPad,0,hPad,0)
            itemV.addView(status)
            // The badge text is set once here and binding never changes it, so every row shows the
            // same status.
            status.text = mContext.getString(R.string.main_learn_unCommit)
            val drawable = CommonUtils.createPressedDrawable(0xFFBCC1D9.toInt(), 0xFFBCC1D9.toInt(), layoutUtils.radius(4F))
            status.background = drawable
        }
    }

    /**
     * Drops the tap when CommonUtils.isRapidClick(500) returns true. Otherwise it hands the row's
     * HomeWorkBean to the listener, if one is set.
     */
    private fun handleItemClick (adapter: MainLearnUnFinishAdp, itemData:HomeWorkBean, itemV: View){
        if (!CommonUtils.isRapidClick(500)) {
            adapter.listener?.onItemClick(itemData)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Returns before indexing if the list is empty, so a stray bind cannot throw.
        if (items.isEmpty ()) return
        val item = items[position]
        holder.title.text = item.homeWorkName
        // Set on each bind so that the handler captures the current item rather than the one from
        // a previous use of this holder.
        holder.itemView.setOnClickListener {
            handleItemClick(this, item, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LinearLayout(mContext))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<HomeWorkBean>?) {
        if (items.isNotEmpty()) items.clear()
        if (!list.isNullOrEmpty()) items.addAll(list)

        // Runs in every case, including an empty list, so any rows shown before are cleared from
        // the screen.
        notifyDataSetChanged()
    }

    interface UnFinishItemListener {
        fun onItemClick(item: HomeWorkBean)
    }
}
