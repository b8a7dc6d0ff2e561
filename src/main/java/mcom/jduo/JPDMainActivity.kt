/*
 * Builds the main screen in code, a content frame above a fixed-height tab bar, and swaps
 * fragments in that frame by slot index. createView makes the MainController that initView, the
 * lifecycle callbacks and the scan and event handlers all delegate to, so initView relies on
 * createView having run. Each filled slot gets one label button whose tag is its slot index.
 * selectTab hides the other slots' fragments, adds or shows the chosen one and recolours the
 * labels.
 */
package mcom.jduo

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.baseapplibrary.base.baseview.BaseFragmentV4
import com.valtarex.baseview.BaseActivity
import com.valtarex.config.AppConfig
import com.valtarex.utils.SystemHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 主页：底部标签切换各标签页，MainController 负责数据、扫码和外部跳转。
 * 标签位：0 发现，1 直播，2 学习，3 商城（本项目没有），4 我的；各标签页在 joinTabs 里加一行。
 */
class JPDMainActivity : BaseActivity(), BaseFragmentV4.OnActivityListener {
    lateinit var controller: MainController
    private lateinit var tabBar: LinearLayout
    private val contentId = View.generateViewId()
    /**
     * Five slots, one per tab position; each holds a label string id and a factory that is called
     * only when that slot's fragment has not been added yet.
     */
    private val tabs = arrayOfNulls<Pair<Int, () -> Fragment>>(5)
    /**
     * Stays -1 until the first selectTab, so no tab counts as current before then.
     */
    private var current = -1

    private fun joinTabs() {
        // The discovery slot reuses the controller's home fragment rather than creating a new one.
        tabs[0] = R.string.main_tab_find to { controller.mainFragmentHome }
        tabs[1] = R.string.main_tab_live to { com.talvalio.homepage.fragment.MainFragmentLive() }
        tabs[2] = R.string.main_tab_learn to { mcom.jduo.fragments.JPDMainFragmentLearn() }
        tabs[4] = R.string.main_tab_mine to { mcom.jduo.fragments.JPDMainFragmentMine() }
    }

    override fun createView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(FrameLayout(this).apply { id = contentId }, LinearLayout.LayoutParams(-1, 0, 1f))
        tabBar = LinearLayout(this)
        tabBar.setBackgroundColor(0xFFFFFFFF.toInt())
        root.addView(tabBar, -1, (50 * resources.displayMetrics.density).toInt())
        controller = MainController(this, root, supportFragmentManager)
        return root
    }

    override fun initView() {
        controller.init()
        joinTabs()
        // Empty slot 3 gets no button, so from there on child index and slot differ: the fourth
        // button is slot 4.
        tabs.forEachIndexed { i, tab ->
            if (tab == null) return@forEachIndexed
            val tv = TextView(this)
            tv.gravity = Gravity.CENTER
            tv.setText(tab.first)
            // Tapping discovery while it is already shown calls controller.refreshHome instead of
            // reselecting the tab.
            tv.setOnClickListener { if (i == current && i == 0) controller.refreshHome() else selectTab(i) }
            tv.tag = i
            tabBar.addView(tv, LinearLayout.LayoutParams(0, -1, 1f))
        }
        selectTab(0)
        EventBus.getDefault().register(this)
        controller.refresh()
    }

    override fun onFirstShow() {
        controller.mainFragmentHome.autoRefresh()
    }

    private fun tagOf(index: Int): String =
        if (index == 0) SystemHelper.getInstance().getFragmentTag(this, AppConfig.getMainTag()) else "main_tab_$index"

    /** 显示第 index 个标签页；该位置没有标签页时抛出异常 */
    fun selectTab(index: Int) {
        val tab = tabs[index] ?: throw IllegalArgumentException("no tab at $index")
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        tabs.indices.forEach { i -> if (i != index) fm.findFragmentByTag(tagOf(i))?.let { tx.hide(it) } }
        val shown = fm.findFragmentByTag(tagOf(index))
        // Looking up by tag first means each slot's fragment is created at most once; later
        // selections only show it.
        if (shown == null) tx.add(contentId, tab.second(), tagOf(index)) else tx.show(shown)
        // Runs the transaction at once, so current and the colours are updated after the fragment
        // is attached.
        tx.commitNow()
        current = index
        for (k in 0 until tabBar.childCount) {
            val tv = tabBar.getChildAt(k) as TextView
            // Matches buttons by tag rather than by position, because slot 3 has no button.
            tv.setTextColor(if (tv.tag == index) ContextCompat.getColor(this, R.color.app_main_color) else 0xFF8A8FA3.toInt())
        }
    }

    override fun performAction(action: String?, flag: Boolean, num: Int) = controller.onCameraScan(action, flag, num)

    override fun onFragmentStart() {}

    @Subscribe
    fun onEvent(event: String) {
        if (event == "EB_MainFindToShop") controller.handleAction(null, "MainShop")
    }

    override fun onStart() {
        super.onStart()
        controller.onStart()
    }

    override fun onResume() {
        super.onResume()
        controller.onResume()
    }

    override fun onPause() {
        super.onPause()
        controller.onPause()
    }

    override fun onStop() {
        super.onStop()
        controller.onStop()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        controller.onDestroy()
        super.onDestroy()
    }
}
