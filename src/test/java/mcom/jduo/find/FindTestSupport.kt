/*
 * Helpers shared by the Find and main-controller tests. LostRoutes writes itself into ARouter's
 * Warehouse maps by reflection as the DegradeService, so every navigation to a path with no
 * registered page ends up in one shared list. launchApp sets things up in a fixed order: server,
 * routes, lost-route capture, repeat-guard wait, launch, then the wait for the first recommend
 * page. list, refresh, row and lay locate and lay out views, Taps records a row listener's calls,
 * and waitUntil pumps the looper until a condition holds.
 */
package mcom.jduo.find

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.valtarex.views.smartrefresh.SmartRefreshLayout
import mcom.jduo.JPDMainActivity
import mcom.jduo.TestSupport
import mcom.jduo.stars.all
import mcom.jduo.stars.routerOnThisApp
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.baseapplibrary.cm.models.LibFragMainOne
import com.valtarex.config.MainFindVHEnum
import com.valtarex.model.RecommendStudyListBean

/** Records the navigations ARouter reports lost (pages this project doesn't hold), with their extras. */
class LostRoutes : DegradeService {
    override fun init(context: Context?) {}
    override fun onLost(context: Context?, postcard: Postcard) {
        // The list lives in the companion, so it is shared by all instances and only emptied by
        // install.
        lost += postcard
    }

    companion object {
        val lost = ArrayList<Postcard>()

        @Suppress("UNCHECKED_CAST")
        fun install() {
            lost.clear()
            // Registers this class as a provider, which lets ARouter build it from the path.
            val meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes::class.java, "/test/lost", "test", 0, 0)
            val w = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            // Reads one of Warehouse's static maps through reflection.
            fun map(name: String) = w.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
            // Keying by DegradeService's name is how ARouter looks up its degrade service, so lost
            // navigations come here.
            map("providersIndex")[DegradeService::class.java.name] = meta
            map("routes")["/test/lost"] = meta
            // pages other tests gave plain stand-in activities are this app's lost pages again
            map("routes").values.removeAll { it.destination.name.startsWith("android.app.") }
        }

        /**
         * Throws if nothing has been lost yet.
         */
        fun last(): Postcard = lost.last()
    }
}

/** Opens the app as a user does (its launcher entry) against the stub backend and waits for the Find tab's loads. */
fun launchApp(): JPDMainActivity {
    TestSupport.startServer()
    TestSupport.resetServer()
    routerOnThisApp()
    LostRoutes.install()
    Thread.sleep(600) // the taps' 500 ms repeat guard is kept per process
    val app = RuntimeEnvironment.getApplication()
    // Builds the activity from the package's launch intent, as the launcher would.
    val act = Robolectric.buildActivity(JPDMainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
        .setup().get()
    // Returns only once the first page of 10 is shown and the refresh layout is idle.
    waitUntil { recommendCount(act) == 10 && refresh(act).state.toString() == "None" }
    return act
}

/**
 * Both helpers take the first view of that type that all() yields from the home fragment's view.
 */
fun list(act: JPDMainActivity): RecyclerView = act.controller.mainFragmentHome.requireView().all().filterIsInstance<RecyclerView>().first()
fun refresh(act: JPDMainActivity): SmartRefreshLayout = act.controller.mainFragmentHome.requireView().all().filterIsInstance<SmartRefreshLayout>().first()

/** The Find row of the given holder type, scrolled into view. */
fun <T : RecyclerView.ViewHolder> row(act: JPDMainActivity, cls: Class<T>): T {
    val rv = list(act)
    // Holders exist only for laid-out positions, so each position is scrolled to and laid out
    // before asking for it. The loop throws if no holder of the type exists.
    for (p in 0 until rv.adapter!!.itemCount) {
        rv.scrollToPosition(p)
        lay(rv)
        rv.findViewHolderForAdapterPosition(p)?.let { if (cls.isInstance(it)) return cls.cast(it)!! }
    }
    error("no row ${cls.simpleName}")
}

/** Lays the list out again at its size (after a scroll). */
fun lay(rv: RecyclerView) {
    // Re-measures at the current size with EXACTLY specs and lays out again, so a scroll takes
    // effect without waiting for a layout pass.
    rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.height, View.MeasureSpec.EXACTLY))
    rv.layout(rv.left, rv.top, rv.right, rv.bottom)
}

/** Records a Find row's taps: section, header or not, tag, link, extra. */
class Taps : FindItemClickListener {
    val got = ArrayList<List<Any>>()
    override fun onItemClick(vhTag: MainFindVHEnum, isTag: Boolean, newHomeworkBean: LibFragMainOne.DataBean.NewHomeworkBean?, itemTag: String, itemLink: String, itemExtra: String) {
        // Records in the order section, isTag, tag, link, extra, and leaves the homework bean out.
        got += listOf(vhTag, isTag, itemTag, itemLink, itemExtra)
    }

    override fun onRecommendClick(data: RecommendStudyListBean.DataBean) {}
}

/** How many recommend entries the recommend row holds (its inner list's adapter). */
fun recommendCount(act: JPDMainActivity): Int = runCatching {
    // Any failure, such as the row not being found yet or no adapter, gives -1, so waitUntil keeps
    // polling instead of throwing.
    row(act, FindVH.VHRecommendStudy::class.java).itemView.all().filterIsInstance<RecyclerView>().first().adapter!!.itemCount
}.getOrDefault(-1)

/** Runs the main looper with its clock moving (refresh animations, delays) until condition holds; fails after 15 s. */
fun waitUntil(condition: () -> Boolean) = mcom.jduo.stars.waitUntil(15_000, 50, 10, condition)
