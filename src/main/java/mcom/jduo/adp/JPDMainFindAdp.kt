/*
 * Drives a RecyclerView for a home feed where each row is a whole section, identified by an
 * integer view type. setMainData turns the server's sort_list into itemTypes, one entry per
 * non-empty section, in the given order. onCreateViewHolder and onBindViewHolder then map each
 * number to a holder class and to the matching list in dataBean. The recommend-study row is fed
 * separately from recommendStudyList: setRecommendList rebuilds it, and addRecommendList extends
 * it through a partial payload bind. pause, resume and release find the banner and news rows
 * currently laid out to stop, start or destroy their auto-scrolling, with the news scroll driven
 * by a Timer running NewsScrollTask.
 */
package mcom.jduo.adp

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.model.RecommendStudyListBean
import java.util.Timer
import java.util.TimerTask
import mcom.jduo.find.FindItemClickListener
import mcom.jduo.find.FindVH.VHAd
import mcom.jduo.find.FindVH.VHCurStudy
import mcom.jduo.find.FindVH.VHCycle
import mcom.jduo.find.FindVH.VHDefault
import mcom.jduo.find.FindVH.VHFunction
import mcom.jduo.find.FindVH.VHHomework
import mcom.jduo.find.FindVH.VHLive
import mcom.jduo.find.FindVH.VHMaster
import mcom.jduo.find.FindVH.VHMatch
import mcom.jduo.find.FindVH.VHMusicAlbum
import mcom.jduo.find.FindVH.VHNewShop
import mcom.jduo.find.FindVH.VHNews
import mcom.jduo.find.FindVH.VHRecommendStudy
import mcom.jduo.find.FindVH.VHRhythm
import mcom.jduo.find.FindVH.VHStarTeacher
import mcom.jduo.find.FindVH.VHTeaching
import mcom.jduo.find.FindVH.VHToday
import mcom.jduo.find.FindVH.VHVipArea
import mcom.jduo.find.VHVipLesson
import mcom.jduo.find.VHVipLive
import mcom.jduo.find.VHVipModule1
import mcom.jduo.find.VHVipModule2
import mcom.jduo.find.VHVipMusic
import mcom.jduo.find.VHWeekStar

/**
 * 发现页面
 */
@SuppressLint("NotifyDataSetChanged")
class JPDMainFindAdp(private val activity: AppCompatActivity) : Adapter<ViewHolder>() {
    /**
     * Latest main data from setMainData, from which onBindViewHolder reads each section's list; it
     * stays null until setMainData is first given non-null data.
     */
    private var dataBean: LibFragMainOne.DataBean? = null
    /**
     * Handed to each row through setListener at bind time; changing it does not rebind rows
     * already shown, so only rows bound afterwards see the new value.
     */
    private var listener: FindItemClickListener? = null
    /**
     * This is non-null only while the news auto-scroll is scheduled. pause and release set it back
     * to null.
     */
    private var timer: Timer? = null
    /**
     * Accumulated recommend-study entries: setRecommendList replaces them, addRecommendList
     * appends to them, and setMainData leaves them untouched.
     */
    private val recommendStudyList = ArrayList<RecommendStudyListBean.DataBean>()

    // view types of the rows, in display order
    private val itemTypes = ArrayList<Int>()
    /**
     * Appends the view type for one sort_list key, skipping the key when its list in dataBean is
     * null or empty, so absent sections take no row. An unknown key adds nothing, and a key listed
     * twice adds two rows of the same type. Example: sort_list ["news", "cycle", "x",
     * "resource_type"] with an empty cycle list yields [5, 2]. These numbers must match those in
     * onCreateViewHolder and onBindViewHolder, and they do not follow key order:
     * new_goods_recommend is 16 while special_master is 14.
     */
    private fun addItemType(key: String) {
        when (key) {
            "cycle" -> {
                if (dataBean?.cycle.isNullOrEmpty()) return
                itemTypes.add(1)
            }
            "ad" -> {
                if (dataBean?.ad.isNullOrEmpty()) return
                itemTypes.add(3)
            }
            "match" -> {
                if (dataBean?.match.isNullOrEmpty()) return
                itemTypes.add(4)
            }
            "news" -> {
                if (dataBean?.news.isNullOrEmpty()) return
                itemTypes.add(5)
            }
            "rhythm" -> {
                if (dataBean?.rhythm.isNullOrEmpty()) return
                itemTypes.add(6)
            }
            "live_learning" -> {
                if (dataBean?.live_learning.isNullOrEmpty()) return
                itemTypes.add(7)
            }
            "teaching_achievements" -> {
                if (dataBean?.teaching_achievements.isNullOrEmpty()) return
                itemTypes.add(8)
            }
            "master_class" -> {
                if (dataBean?.master_class.isNullOrEmpty()) return
                itemTypes.add(9)
            }
            "today_lesson" -> {
                if (dataBean?.today_lesson.isNullOrEmpty()) return
                itemTypes.add(10)
            }
            "new_homework" -> {
                if (dataBean?.new_homework.isNullOrEmpty()) return
                itemTypes.add(11)
            }
            "current_learning" -> {
                if (dataBean?.current_learning.isNullOrEmpty()) return
                itemTypes.add(12)
            }
            "new_album" -> {
                if (dataBean?.new_album.isNullOrEmpty()) return
                itemTypes.add(13)
            }
            "new_goods_recommend" -> {
                if (dataBean?.new_goods_recommend.isNullOrEmpty()) return
                itemTypes.add(16)
            }
            "week_star" -> {
                if (dataBean?.week_star.isNullOrEmpty()) return
                itemTypes.add(15)
            }
            "special_master" -> {
                if (dataBean?.special_master.isNullOrEmpty()) return
                itemTypes.add(14)
            }
            "resource_type" -> {
                // The function row has no list in dataBean, so it is added whenever its key
                // appears.
                itemTypes.add(2)
            }
            "recommend_study" -> {
                if (dataBean?.recommend_study.isNullOrEmpty()) return
                itemTypes.add(17)
            }
            "vip_1" -> {
                if (dataBean?.vip_1.isNullOrEmpty()) return
                itemTypes.add(18)
            }
            "vip_2" -> {
                if (dataBean?.vip_2.isNullOrEmpty()) return
                itemTypes.add(19)
            }
            "vip_music" -> {
                if (dataBean?.vip_music.isNullOrEmpty()) return
                itemTypes.add(20)
            }
            "vip_live" -> {
                if (dataBean?.vip_live.isNullOrEmpty()) return
                itemTypes.add(21)
            }
            "vip_lesson" -> {
                if (dataBean?.vip_lesson.isNullOrEmpty()) return
                itemTypes.add(22)
            }
            "vip_piece" -> {
                if (dataBean?.vip_piece.isNullOrEmpty()) return
                itemTypes.add(23)
            }
        }
    }

    /**
     * Appends a further page of entries, and if a type 17 row exists, refreshes it with the page
     * as payload. The payload overload of onBindViewHolder then hands the holder only the new
     * entries, not the whole list. Without that row the entries are only stored, and they appear
     * when a type 17 row is later fully bound.
     */
    fun addRecommendList(list: List<RecommendStudyListBean.DataBean>?) {
        // A null or empty page changes nothing and sends no refresh.
        if (list.isNullOrEmpty()) return
        recommendStudyList.addAll(list)
        if (!itemTypes.contains(17)) return
        notifyItemRangeChanged(itemTypes.indexOf(17), 1, list)
    }

    /**
     * One row per entry in itemTypes, so the count is the number of sections shown, not the number
     * of items inside them.
     */
    override fun getItemCount(): Int = itemTypes.size
    /**
     * The stored number is the view type itself; pause, resume and release find a row by searching
     * for this number with indexOf.
     */
    override fun getItemViewType(position: Int): Int = itemTypes[position]

    /**
     * Only holders currently laid out are found. If a banner row is off screen, its holder is null
     * and that row is skipped. Each type is looked up at its first position only.
     */
    fun release(rvC: RecyclerView) {
        if (itemTypes.contains(1)) {
            val holder =
                rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(1))
            // Any holder that is null or of another class is ignored, so nothing is destroyed for
            // that row.
            if (holder is VHCycle) holder.banner.destroy()
        }
        if (itemTypes.contains(3)) {
            val holder = rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(3))
            if (holder is VHAd) holder.banner.destroy()
        }
        // The news timer runs whether or not its row is laid out, so it is cancelled either way.
        timer?.apply {
            cancel()
            timer = null
        }
    }

    /**
     * As in release, only rows currently laid out are started.
     */
    fun resume(rvC: RecyclerView) {
        if (itemTypes.contains(1)) {
            val holder =
                rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(1))
            if (holder is VHCycle) holder.banner.start()
        }
        if (itemTypes.contains(3)) {
            val holder = rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(3))
            if (holder is VHAd) holder.banner.start()
        }
        // The timer is only created when the news row is laid out, so calling resume before the
        // list has laid out its rows starts no news scrolling.
        if (itemTypes.contains(5)) {
            val holder = rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(5))
            if (holder is VHNews) {
                // A running timer is kept as it is; a new one is made only after pause or release
                // set it to null. The first news scroll runs at once, then every 5000 ms on the
                // Timer's own thread.
                if (timer == null) {
                    // A Timer runs its tasks on its own background thread until it is cancelled.
                    timer = Timer()
                    timer?.schedule(NewsScrollTask(holder), 0L, 5000L)
                }
            }
        }
    }

    fun setMainData(data: LibFragMainOne.DataBean?) {
        // This rebuilds the row list and redraws it. Null data, or a null or empty sort_list,
        // leaves the adapter with zero rows.
        if (itemTypes.isNotEmpty()) itemTypes.clear()
        dataBean = data
        // Keys are handled in sort_list order, and that order becomes the row order.
        dataBean?.let { db ->
            if (!db.sort_list.isNullOrEmpty()) for (key in db.sort_list) {
                addItemType(key)
            }
        }
        // A full refresh is used because both the number of rows and their types may change.
        notifyDataSetChanged()
    }

    fun setOnFindItemClickListener(listener: FindItemClickListener?) {
        this.listener = listener
    }

    /**
     * Replaces the recommend-study entries. For a non-empty list, type 17 is appended at the end
     * if it is absent, not at recommend_study's place in sort_list; a null or empty list removes
     * the first type 17 row. A later setMainData rebuilds itemTypes and keeps type 17 only if
     * recommend_study in the main data is non-empty, while the entries kept here stay.
     */
    fun setRecommendList(list: List<RecommendStudyListBean.DataBean>?) {
        if (recommendStudyList.isNotEmpty()) recommendStudyList.clear()
        if (!list.isNullOrEmpty()) {
            recommendStudyList.addAll(list)
            if (!itemTypes.contains(17)) {
                itemTypes.add(17)
            }
        } else {
            if (itemTypes.contains(17)) {
                itemTypes.remove(17)
            }
        }
        // This rebinds every row, so the banner and news rows are bound again as well.
        notifyDataSetChanged()
    }

    /**
     * Stops both banners and cancels the news timer, reaching only rows currently laid out. When
     * the news row is not laid out, timer is left as it is, whereas release cancels it either way.
     */
    fun pause(rvC: RecyclerView) {
        if (itemTypes.contains(1)) {
            val holder =
                rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(1))
            if (holder is VHCycle) holder.banner.stop()
        }
        if (itemTypes.contains(3)) {
            val holder = rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(3))
            if (holder is VHAd) holder.banner.stop()
        }
        if (itemTypes.contains(5)) {
            val holder = rvC.findViewHolderForLayoutPosition(itemTypes.indexOf(5))
            if (holder is VHNews) {
                timer?.cancel()
                // a cancelled Timer cannot schedule again, so start() must create a new one
                timer = null
            }
        }
    }

    /**
     * Partial-bind overload: with no payloads, the base implementation forwards to the
     * two-argument onBindViewHolder below for a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Each payload is treated as a recommend-study page, because addRecommendList is the
            // only place here that sends a payload; pages sent before the row rebinds arrive
            // together. The holder at that position is assumed to be the type 17 row.
            val entries = ArrayList<RecommendStudyListBean.DataBean>().apply {
                // Each payload is cast to ArrayList and its entries are merged in the order the
                // pages were sent.
                payloads.forEach { page -> (page as ArrayList<*>).forEach {
                    add(it as RecommendStudyListBean.DataBean)
                } }
            }
            (holder as VHRecommendStudy).setData(entries)
        }
    }

    /**
     * Each holder gets a fresh root layout built in code, and parent is not used. An unknown view
     * type gets VHDefault, which onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            1 -> VHCycle(activity, RelativeLayout(activity))
            3 -> VHAd(activity, LinearLayout(activity))
            4 -> VHMatch(activity, LinearLayout(activity))
            5 -> VHNews(activity, LinearLayout(activity))
            6 -> VHRhythm(activity, LinearLayout(activity))
            7 -> VHLive(activity, LinearLayout(activity))
            8 -> VHTeaching(activity, LinearLayout(activity))
            9 -> VHMaster(activity, LinearLayout(activity))
            12 -> VHCurStudy(activity, LinearLayout(activity))
            10 -> VHToday(activity, LinearLayout(activity))
            11 -> VHHomework(activity, LinearLayout(activity))
            13 -> VHMusicAlbum(activity, LinearLayout(activity))
            16 -> VHNewShop(activity, LinearLayout(activity))
            15 -> VHWeekStar(activity, LinearLayout(activity))
            14 -> VHStarTeacher(activity, LinearLayout(activity))
            2 -> VHFunction(activity, LinearLayout(activity))
            17 -> VHRecommendStudy(activity, LinearLayout(activity))
            18 -> VHVipModule1(activity, LinearLayout(activity))
            19 -> VHVipModule2(activity, LinearLayout(activity))
            20 -> VHVipMusic(activity, LinearLayout(activity))
            21 -> VHVipLive(activity, LinearLayout(activity))
            22 -> VHVipLesson(activity, LinearLayout(activity))
            23 -> VHVipArea(activity, RelativeLayout(activity))
            else -> {
                VHDefault(LinearLayout(activity))
            }
        }
    }

    /**
     * Full bind: casts the holder by the row's view type, which holds because onCreateViewHolder
     * built it from the same number. It then passes the holder its section list from dataBean and
     * the current listener. A null dataBean leaves the data unset but still sets the listener.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against a bind that arrives after itemTypes has been emptied, since
        // getItemViewType would otherwise index an empty list.
        if (itemTypes.isEmpty()) return
        when (getItemViewType(position)) {
            1 -> {
                (holder as VHCycle).apply {
                    dataBean?.let {
                        setItems(it.cycle)
                    }
                    setListener(listener)
                }
            }
            3 -> {
                (holder as VHAd).apply {
                    dataBean?.let {
                        setItems(it.ad)
                    }
                    setListener(listener)
                }
            }
            4 -> {
                (holder as VHMatch).apply {
                    dataBean?.let {
                        setData(it.match)
                    }
                    setListener(listener)
                }
            }
            5 -> {
                (holder as VHNews).apply {
                    dataBean?.let {
                        setData(it.news)
                    }
                    setListener(listener)
                }
            }
            6 -> {
                (holder as VHRhythm).apply {
                    dataBean?.let {
                        setData(it.rhythm)
                    }
                    setListener(listener)
                }
            }
            7 -> {
                (holder as VHLive).apply {
                    dataBean?.let {
                        setData(it.live_learning)
                    }
                    setListener(listener)
                }
            }
            8 -> {
                (holder as VHTeaching).apply {
                    dataBean?.let {
                        setData(it.teaching_achievements)
                    }
                    setListener(listener)
                }
            }
            9 -> {
                (holder as VHMaster).apply {
                    dataBean?.let {
                        setData(it.master_class)
                    }
                    setListener(listener)
                }
            }
            10 -> {
                (holder as VHToday).apply {
                    dataBean?.let {
                        setData(it.today_lesson)
                    }
                    setListener(listener)
                }
            }
            11 -> {
                (holder as VHHomework).apply {
                    dataBean?.let {
                        setData(it.new_homework)
                    }
                    setListener(listener)
                }
            }
            12 -> {
                (holder as VHCurStudy).apply {
                    dataBean?.let {
                        setItems(it.current_learning)
                    }
                    setListener(listener)
                }
            }
            13 -> {
                (holder as VHMusicAlbum).apply {
                    dataBean?.let {
                        setData(it.new_album)
                    }
                    setListener(listener)
                }
            }
            14 -> {
                (holder as VHStarTeacher).apply {
                    dataBean?.let {
                        setData(it.special_master)
                    }
                    setListener(listener)
                }
            }
            15 -> {
                (holder as VHWeekStar).apply {
                    // The week-star row and the vip module rows (types 18–22) take their list
                    // through setHomeworkList instead of setData.
                    dataBean?.let {
                        setHomeworkList(it.week_star)
                    }
                    setListener(listener)
                }
            }
            16 -> {
                (holder as VHNewShop).apply {
                    dataBean?.let {
                        setData(it.new_goods_recommend)
                    }
                    setListener(listener)
                }
            }
            // The function row has no data of its own, so only the listener is set.
            2 -> {
                (holder as VHFunction).apply {
                    setListener(listener)
                }
            }
            17 -> {
                (holder as VHRecommendStudy).apply {
                    // This row binds from recommendStudyList, which is filled by setRecommendList
                    // and addRecommendList, not from dataBean. It receives the whole
                    // accumulated list.
                    updateData(recommendStudyList)
                    setListener(listener)
                }
            }
            18 -> {
                (holder as VHVipModule1).apply {
                    dataBean?.let { setHomeworkList(it.vip_1) }
                    setListener(listener)
                }
            }
            19 -> {
                (holder as VHVipModule2).apply {
                    dataBean?.let {
                        setHomeworkList(it.vip_2)
                    }
                    setListener(listener)
                }
            }
            20 -> {
                (holder as VHVipMusic).apply {
                    dataBean?.let {
                        setHomeworkList(it.vip_music)
                    }
                    setListener(listener)
                }
            }
            21 -> {
                (holder as VHVipLive).apply {
                    dataBean?.let {
                        setHomeworkList(it.vip_live)
                    }
                    setListener(listener)
                }
            }
            22 -> {
                (holder as VHVipLesson).apply {
                    dataBean?.let {
                        setHomeworkList(it.vip_lesson)
                    }
                    setListener(listener)
                }
            }
            // Like the cycle row, type 23 is built on a RelativeLayout root, and it binds its list
            // with setData.
            23 -> {
                (holder as VHVipArea).apply {
                    dataBean?.let {
                        setData(it.vip_piece)
                    }
                    setListener(listener)
                }
            }
        }
    }
}

/** 资讯轮播：在计时线程上触发，回到主线程滚到下一条 */
class NewsScrollTask(private val holder: VHNews) : TimerTask() {
    override fun run() {
        // The holder was captured when resume scheduled the task, so later scrolls still target
        // that same holder, even if RecyclerView rebinds or recycles it, until the timer is
        // cancelled.
        holder.itemView.post { holder.scrollToSecond() }
    }
}
