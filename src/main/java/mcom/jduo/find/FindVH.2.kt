package mcom.jduo.find

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baseapplibrary.cm.models.LibFragMainOne
import com.baseapplibrary.views.view_common.wheelviews.EasyPickerView
import com.valtarex.ThemeColors
import com.valtarex.config.MainFindVHEnum
import com.valtarex.divider.RvItemDividerVH
import com.valtarex.utils.LayoutUtils
import mcom.jduo.R
import mcom.jduo.find.adp.FindLiveAdp
import mcom.jduo.find.adp.FindMasterAdp
import mcom.jduo.find.adp.FindMatchAdp
import mcom.jduo.find.adp.FindNewAlbumAdp
import mcom.jduo.find.adp.FindNewShopAdp

/**
 * ViewHolder 类集合
 */
class FindVH {

    /** 资讯滚动 VH */
    class VHNews(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * This list holds the beans behind the picker rows, in the order they were given. The
         * click handler indexes into it.
         */
        private val newsDataList = ArrayList<LibFragMainOne.DataBean.NewHomeworkBean>()
        private lateinit var picker: EasyPickerView
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            // -1 is MATCH_PARENT. This row has a fixed height of 98 dp, unlike the other holders,
            // whose rows wrap their content.
            itemV.setLayoutParams(RecyclerView.LayoutParams(-1, lu.dpToPxF(98f)))
            itemV.setGravity(Gravity.CENTER_VERTICAL)
            itemV.setOrientation(LinearLayout.HORIZONTAL)
            itemV.setBackgroundColor(Color.WHITE)

            val imgWH = lu.dpToPx(68f)
            val newIc = AppCompatImageView(context)
            newIc.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), newIc, imgWH, imgWH, lu.dpToPx(20f), lu.zero(), lu.dpToPx(15f), lu.zero())
            newIc.setImageResource(R.drawable.home_news)
            itemV.addView(newIc)

            picker = EasyPickerView(context)
            // A match width inside the horizontal row gives the picker the space left after the
            // icon and its margins.
            lu.applyLayoutWithMargin(lu.newParams(), picker, lu.match(), lu.match(), lu.zero(), lu.zero(), lu.dpToPx(20f), lu.zero())
            itemV.addView(picker)
            // The listener is read when the tap happens, so setListener may run after
            // construction. Taps made before then are ignored.
            picker.setOnClickListener { onItemClick(this, it) }
        }

        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean>?) {
            // The previous beans are cleared first, so a recycled holder never mixes entries from
            // an earlier bind with the new ones.
            if (!newsDataList.isEmpty()) newsDataList.clear()
            val newsTitleList = ArrayList<String?>()
            if (!list.isNullOrEmpty()) {
                // Every bean is kept, including the ones left out of the picker list.
                newsDataList.addAll(list)
                for (novBean: LibFragMainOne.DataBean.NewHomeworkBean in list) {
                    var newTitle = novBean.getTitle()
                    if (newTitle == null) newTitle = ""
                    // A null title becomes "" and is then skipped. A bean without a title gets no
                    // picker row but still stays in newsDataList.
                    if (!TextUtils.isEmpty(newTitle)) newsTitleList.add(newTitle)
                }
            }
            // This is called even when the list is empty, so a null or empty input replaces the
            // titles from the last bind.
            picker.setDataList(newsTitleList)
        }

        fun setListener(controller: FindItemClickListener?) { listener = controller }

        /**
         * Index 1 is the second entry, so at least two beans are needed. With zero or one bean the
         * call does nothing. The check counts beans, not picker titles.
         */
        fun scrollToSecond() { if (newsDataList.isEmpty() || newsDataList.size <= 1) return; picker.scrollToIndex(1) }

        private fun onItemClick(holder: FindVH.VHNews, view: View) {
            if (holder.listener != null) {
                // The picker's current index is used directly on newsDataList. The two line up
                // only while every bean has a non-empty title, because setData leaves beans with a
                // null or empty title out of the picker's list.
                val seldBean: LibFragMainOne.DataBean.NewHomeworkBean = holder.newsDataList.get(holder.picker.getCurIndex())
                var url = seldBean.getContent_type()
                if (url == null) url = ""
                var newsTop = seldBean.getContent()
                if (newsTop == null) newsTop = ""
                var picUrl = seldBean.getTitle()
                if (picUrl == null) picUrl = ""
                // Null fields go out as empty strings, so the listener always gets non-null text
                // here. This call passes false with the selected bean, while the header taps of
                // the other holders pass true with a null bean.
                holder.listener!!.onClick(MainFindVHEnum.VHNews, false, seldBean, url, newsTop, picUrl)
            }
        }
    }

    /** 大师课程 VH - 复用 FindMasterAdp */
    class VHMaster(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {
        /**
         * The adapter is created once in init and lives as long as the holder does.
         */
        private val adapter: FindMasterAdp
        private val moreContainer: LinearLayout
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row's height follows the header
            // plus the nested list.
            itemV.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            // The 0 width with weight 1f follows LinearLayout's weighted pattern. The title takes
            // the width that the more container leaves, which keeps "more" at the right end.
            lu.applyTextLayout(titleBar, 0, lu.match(), lu.dpToPx(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
            // Uniform auto-size runs from 9 px up to the pixel value of 42 dp, in 1 px steps. Once
            // auto-size is on, it sets the size instead of the fixed 42 sp above. setLines(1)
            // keeps the title on one line, so long text shrinks instead of wrapping.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.basetxt_master_class))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            // The nested list scrolls sideways and is not reversed. Each holder creates its
            // adapter once, and setData only swaps the items.
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindMasterAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(RecyclerView.HORIZONTAL, true, false, padding, true, true, padding, true, padding))
            // The listener sits on the whole container, so a tap on either the "more" text or the
            // arrow reaches onMoreClick.
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        /**
         * The list is passed to the adapter unchanged, null included.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean?>?) { adapter.setItems(list) }
        /**
         * The controller goes both to this holder, for header taps, and to the adapter, for taps
         * on items in the nested list. Passing null clears both.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }

        private fun onMoreClick(holder: FindVH.VHMaster, view: View) {
            // The call passes true, a null bean and "" to mark a header tap for this section.
            // Nothing happens while no listener is set.
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHMaster, true, null, "")
        }
    }

    /** 新店推荐 VH - 复用 FindNewShopAdp */
    class VHNewShop(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        private lateinit var moreContainer: LinearLayout
        private val adapter: FindNewShopAdp
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            itemV.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyTextLayout(titleBar, 0, lu.match(), lu.dpToPx(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.basetxt_new_rcmm))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindNewShopAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(RecyclerView.HORIZONTAL, true, false, padding, true, true, padding, true, padding))
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        private fun onMoreClick(holder: FindVH.VHNewShop, view: View) {
            // The call passes true, a null bean and "" to mark a header tap for the new-shop
            // section. Nothing happens while no listener is set.
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHNewShop, true, null, "")
        }

        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean?>?) { adapter.setItems(list) }
        /**
         * The controller goes both to this holder and to the adapter, so header taps and item taps
         * reach the same listener.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 练习伙伴 VH - 复用 FindLiveAdp */
    class VHLive(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        private val adapter: FindLiveAdp
        private var listener: FindItemClickListener? = null
        private lateinit var moreContainer: LinearLayout

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            itemV.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)
            headerBox.setBackgroundColor(Color.WHITE)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyTextLayout(titleBar, 0, lu.match(), padding, lu.zero(), lu.zero(), lu.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.live_practice_partner))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindLiveAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(RecyclerView.HORIZONTAL, true, false, padding, true, true, padding, true, padding))
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        private fun onMoreClick(holder: FindVH.VHLive, view: View) {
            // The call passes true, a null bean and "" to mark a header tap for this section.
            // Nothing happens while no listener is set.
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHLive, true, null, "")
        }

        /**
         * This holder calls replaceItems, where the other holders call setItems. The list, null
         * included, is passed on unchanged.
         */
        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean?>?) { adapter.replaceItems(list) }
        /**
         * The controller goes both to this holder and to the adapter, so header taps and item taps
         * reach the same listener.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 新碟上架 VH - 复用 FindNewAlbumAdp */
    class VHMusicAlbum(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        private val adapter: FindNewAlbumAdp
        private var listener: FindItemClickListener? = null
        private lateinit var moreContainer: LinearLayout

        init {
            val lu = LayoutUtils.instance()
            val padding = lu.dpToPx(20f)
            itemV.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // 标题和更多
            val headerBox = LinearLayout(context)
            headerBox.setOrientation(LinearLayout.HORIZONTAL)
            headerBox.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayout(lu.newParams(), headerBox, lu.match(), lu.dpToPxF(100f), lu.zero(), lu.zero())
            itemV.addView(headerBox)

            val titleBar = AppCompatTextView(context)
            titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(42f))
            titleBar.setTextColor(ThemeColors.textColor())
            titleBar.setLines(1)
            titleBar.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyTextLayout(titleBar, 0, lu.match(), lu.dpToPx(20f), lu.zero(), lu.zero(), lu.zero(), 1f)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleBar, 9, lu.dpToPxF(42f), 1, TypedValue.COMPLEX_UNIT_PX)
            headerBox.addView(titleBar)
            titleBar.setText(context.getString(R.string.basetxt_new_arrival))

            moreContainer = LinearLayout(context)
            moreContainer.setOrientation(LinearLayout.HORIZONTAL)
            moreContainer.setGravity(Gravity.END or Gravity.CENTER)
            lu.applyLayoutWithMargin(lu.newParams(), moreContainer, lu.wrap(), lu.match(), lu.dpToPx(10f), lu.zero(), padding, lu.zero())
            headerBox.addView(moreContainer)

            val rightText = AppCompatTextView(context)
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, lu.spToPx(24f))
            rightText.setTextColor(ThemeColors.textColor())
            rightText.setLines(1)
            rightText.setGravity(Gravity.CENTER_VERTICAL)
            lu.applyLayoutWithMargin(lu.newParams(), rightText, lu.wrap(), lu.match(), lu.zero(), lu.zero(), lu.zero(), lu.zero())
            moreContainer.addView(rightText)
            rightText.setText(context.getString(R.string.right_more))

            val moreArrow = AppCompatImageView(context)
            moreArrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
            lu.applyLayout(lu.newParams(), moreArrow, lu.dpToPx(20f), lu.dpToPx(20f), lu.zero(), lu.zero())
            moreArrow.setImageResource(R.drawable.jiantou_more)
            moreContainer.addView(moreArrow)

            val recyclerView = RecyclerView(context)
            lu.applyLayout(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.zero())
            itemV.addView(recyclerView)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindNewAlbumAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(RecyclerView.HORIZONTAL, true, false, padding, true, true, padding, true, padding))
            moreContainer.setOnClickListener { onMoreClick(this, it) }
        }

        private fun onMoreClick(holder: FindVH.VHMusicAlbum, view: View) {
            // The call passes true, a null bean and "" to mark a header tap for the album section.
            // Nothing happens while no listener is set.
            if (holder.listener != null) holder.listener!!.onClick(MainFindVHEnum.VHMusicAlbum, true, null, "")
        }

        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean?>?) { adapter.setItems(list) }
        /**
         * The controller goes both to this holder and to the adapter, so header taps and item taps
         * reach the same listener.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }

    /** 横向列表 VH - 复用 FindMatchAdp */
    class VHMatch(context: Context, itemV: LinearLayout) : RecyclerView.ViewHolder(itemV) {

        private val adapter: FindMatchAdp
        private var listener: FindItemClickListener? = null

        init {
            val lu = LayoutUtils.instance()
            itemV.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            itemV.setGravity(Gravity.CENTER)
            itemV.setOrientation(LinearLayout.VERTICAL)
            itemV.setBackgroundColor(Color.WHITE)

            // This holder has no header row, so the nested list is the only child of the row.
            val recyclerView = RecyclerView(context)
            lu.applyLayoutWithMargin(lu.newParams(), recyclerView, lu.match(), lu.wrap(), lu.zero(), lu.dpToPxF(10f), lu.zero(), lu.dpToPxF(10f))
            itemV.addView(recyclerView)
            val padding = lu.dpToPx(20f)
            recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            adapter = FindMatchAdp(context)
            recyclerView.setAdapter(adapter)
            recyclerView.addItemDecoration(RvItemDividerVH(RecyclerView.HORIZONTAL, true, false, padding, true, true, padding, true, padding))
        }

        fun setData(list: List<LibFragMainOne.DataBean.NewHomeworkBean?>?) { adapter.setItems(list) }
        /**
         * With no header to tap, only the adapter's item taps reach the controller here. The
         * stored listener is not read anywhere in this holder.
         */
        fun setListener(controller: FindItemClickListener?) { listener = controller; adapter.setListener(controller) }
    }
}
