/*
 * Robolectric tests of the main activity's Mine tab against the local test backend. Each test
 * signs in by setting a token, opens tab index 4, waits for its loads, and reads views from the
 * fragment's private fields by reflection. Server rows are changed with putRow, and the tab is
 * then left and shown again so it reloads. Routed pages the app lacks are observed through
 * MineTestSupport, either as the web URL extra of a plain activity or as a lost path in ARouter's
 * log.
 */
package mcom.jduo.mine

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.net.ApiHost
import mcom.jduo.JPDMainActivity
import mcom.jduo.R
import mcom.jduo.TestSupport
import mcom.jduo.fragments.JPDMainFragmentMine
import mcom.jduo.mine.MineTestSupport.tap
import mcom.jduo.mine.MineTestSupport.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private lateinit var main: JPDMainActivity
    private lateinit var mine: JPDMainFragmentMine
    private val user get() = UserInfoUtil.instance
    /**
     * Address of the backend that startServer returns, kept so tearDown can restore the base
     * property after a test points it elsewhere.
     */
    private lateinit var backend: String

    @Before
    fun setUp() {
        backend = TestSupport.startServer()
        TestSupport.resetServer()
        MineTestSupport.pagesAsProbes()
        user.setUserIntlToken("token-10001") // signed in as the sample user (sign-in is outside the app)
    }

    @After
    fun tearDown() {
        // Runs after every test, not just the one that changes the property, because system
        // properties outlive a test.
        System.setProperty(ApiHost.BASE_PROPERTY, backend)
    }

    /** Opens the app and its Mine tab, and waits for the tab's loads. */
    private fun openMine(loaded: () -> Boolean = { text(R.string.mine_information).isShown && view<View>("adRlLayout").isShown }) {
        // setup() takes the activity through create, start and resume, so a tab can be selected at
        // once.
        main = Robolectric.buildActivity(JPDMainActivity::class.java).setup().get()
        main.selectTab(4)
        // single() fails if the Mine fragment is missing or present twice after selecting tab 4.
        mine = main.supportFragmentManager.fragments.filterIsInstance<JPDMainFragmentMine>().single()
        // The default condition waits for both the info row and the ad area, so tests using it
        // start only after both loads have shown.
        TestSupport.waitFor { loaded() }
    }

    /** Shows the tab again (back from another tab), which reloads it. */
    private fun showAgain(loaded: () -> Boolean) {
        // Leaving for tab 0 and coming back is what triggers the reload; the caller's condition
        // must look for the new data, or the wait can pass on stale views.
        main.selectTab(0)
        main.selectTab(4)
        TestSupport.waitFor { loaded() }
    }

    /**
     * The field is read by name and cast unchecked, so a wrong type parameter fails only where the
     * result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <V> view(name: String): V = JPDMainFragmentMine::class.java.getDeclaredField(name).apply { isAccessible = true }.get(mine) as V

    /**
     * Matches the resource string exactly, shown or not, and throws NoSuchElementException if no
     * TextView carries it.
     */
    private fun text(res: Int): TextView = mine.requireView().texts().first { it.text == mine.getString(res) }
    /**
     * Unlike text, this counts only TextViews that are shown.
     */
    private fun shown(s: String) = mine.requireView().texts().any { it.isShown && it.text.toString() == s }

    @Test
    fun showsTheSignedInUsersInfoAndStoresIt() {
        openMine { shown("Jduo 学员") && shown("13800000001") }
        assertEquals("Jduo 学员", user.getUserName())
        assertTrue(text(R.string.mine_maturity_information).isShown) // no avatar yet

        // Updates the sample user's row keyed by uid; once an avatar path is stored, the text that
        // showed without one must hide.
        TestSupport.putRow("users", "uid", mapOf("uid" to "10001", "headImage" to "/images/u10001.png", "name" to "新名字"))
        showAgain { shown("新名字") }
        assertEquals("/images/u10001.png", user.getUserHeaderImage())
        assertTrue(!text(R.string.mine_maturity_information).isShown)
    }

    @Test
    fun anExpiredSessionLogsOut() {
        // With this token the tab must toast the logged-out message and clear both the token and
        // the stored name.
        user.setUserIntlToken("token-expired")
        user.setUserName("旧名字")
        openMine { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals("", user.getUserIntlToken())
        assertEquals("", user.getUserName())
    }

    @Test
    fun aFailedRequestToastsAndShowsWhatIsStored() {
        user.setUserName("旧名字")
        // Binds a free port and releases it at once; with nothing listening, requests to it fail.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(ApiHost.BASE_PROPERTY, "http://127.0.0.1:$port")
        // Passing requires both the failure toast and the name stored before the request.
        openMine { ShadowToast.getTextOfLatestToast() != null && shown("旧名字") }
    }

    @Test
    fun vipPillShowsTheDaysLeft() {
        openMine()
        // Without VIP data the pill shows the plain my_vip1 text.
        assertEquals(mine.getString(R.string.my_vip1), view<TextView>("tvVipInfo").text.toString())

        // vipSurplus 12 in the stored JSON list becomes the days-left text.
        TestSupport.putRow("users", "uid", mapOf("uid" to "10001", "cpVipList" to """[{"enterpriseId":"","vipSurplus":12,"coin":0,"vipExpiryTime":""}]"""))
        showAgain { view<TextView>("tvVipInfo").text.toString() == "剩余 12 天" }
        val text = view<TextView>("tvVipInfo").text as Spanned
        // Exactly one colour span must exist, and it covers only the number: in "剩余 12 天" it runs
        // from offset 3 to 5, giving "12".
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals("12", text.substring(text.getSpanStart(span), text.getSpanEnd(span)))
        assertEquals(ThemeColors.highlightColor(), span.foregroundColor)
    }

    @Test
    fun adAndContractsShowOnlyWhenTheServerHasThem() {
        openMine()
        // Contracts start hidden while the ad is present, and tapping the ad image opens the web
        // page with the ad's URL.
        assertEquals(View.GONE, view<View>("contractLayout").visibility)
        tap(view("adImage"))
        assertEquals("https://cdn.example/activity/mine_ad.html", MineTestSupport.openedWebUrl())

        // is_show 0 hides the ad, and a contract row for user 10001 makes the contract area appear
        // after the reload.
        TestSupport.putRow("mine_ads", "Id", mapOf("Id" to "1", "is_show" to "0"))
        TestSupport.putRow("contracts", "Id", mapOf("Id" to "1", "userId" to "10001", "title" to "钢琴课合同"))
        showAgain { !view<View>("adRlLayout").isShown && view<View>("contractLayout").isShown }
    }

    @Test
    fun menuRowsOpenTheirPages() {
        openMine()
        val pages = listOf(
            view<View>("btnSetting") to "/mine/setting", text(R.string.mine_information) to "/mine/mineInfo",
            view<View>("llVipInfo") to "/appsub/vip/VipZoneAct", text(R.string.mine_live) to "/appsub/KMineLiveAct",
            text(R.string.mine_coin) to "/appsub/mine/MineCoin", text(R.string.mine_order_m) to "/jduo/MallOrderActivity",
            text(R.string.mine_course_studyed) to "/appsub/mine/LearningCurrent")
        for ((v, path) in pages) {
            // A TextView label is tapped through its parent row, which holds the click listener;
            // each path is read back from ARouter's lost-route log.
            tap(if (v is TextView) v.parent as View else v)
            assertEquals(path, MineTestSupport.lastLostPath())
        }
        tap(text(R.string.mine_tab_lx).parent as View)
        // The contact row opens whatever URL the user store holds.
        assertEquals(user.getAppContact(), MineTestSupport.openedWebUrl())
        tap(text(R.string.mine_tab_jb).parent as View)
        assertEquals("https://cdn.example/agreement/complain.html", MineTestSupport.openedWebUrl())
    }

    @Test
    fun downloadsAskForStorageFirst() {
        openMine()
        val row = text(R.string.mine_load).parent as View
        tap(row)
        // Reads the permission request the tap made, then answers it with a denial for every
        // permission asked.
        val asked = shadowOf(main).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(mine.getString(R.string.permission_no_need_storage), ShadowToast.getTextOfLatestToast())

        // Once the permissions are granted, a second tap routes straight to the local music page.
        shadowOf(main).grantPermissions(*asked.requestedPermissions)
        tap(row)
        assertEquals("/appsub/mine/LocalMusic", MineTestSupport.lastLostPath())
    }

    @Test
    fun scrollingFadesInTheTitleBar() {
        openMine()
        val title = view<TextView>("tvTitle")
        // The title starts transparent. Scrolling far past the end clamps to the bottom, and there
        // the title must be fully opaque with the bar's solid colour.
        assertEquals(0f, title.alpha)
        view<NestedScrollView>("nsvLayout").scrollTo(0, 10_000)
        assertEquals(1f, title.alpha)
        assertEquals(Color.argb(255, 252, 252, 252), (view<View>("titleLayout").background as ColorDrawable).color)
    }
}
