/*
 * Checks where three routers send the app. The live page resolves to OnlineAct with the caller's
 * from value, while a live room, a member page and an item page start nothing.
 */
package com.talvalio

import android.app.Activity
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher
import mcom.jduo.activitys.OnlineAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun livePageOpensTheProjectsOnlineActWithTheCallersExtras() {
        TalvaLioRouter.openLivePage(act, "MainLive", 0)
        // nextStartedActivity takes the started intent off the shadow's queue.
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(OnlineAct::class.java.name, intent.component!!.className)
        assertEquals("MainLive", intent.getStringExtra("from"))
    }

    @Test
    fun pagesThisAppDoesNotHoldEndThere() {
        LiveRoomLauncher.launch(act, 7, 1, "")
        AppRouter.openMemberPage(act, "livetrailer", 101, true, "")
        TalvaLioRouter.openItem(act, "Book", "12", "书")
        // Null after all three calls means none of them started an activity.
        assertNull(shadowOf(act).nextStartedActivity)
    }
}
