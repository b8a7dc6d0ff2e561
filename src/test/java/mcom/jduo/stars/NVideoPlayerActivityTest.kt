/*
 * Robolectric tests of the video player screen opened through its route. One checks that the given
 * path plays, that the replay control plays it again, and that pausing stops it and destroying
 * releases the player. The other checks the toast for a missing path, and that back in landscape
 * returns to portrait and shows the title instead of closing.
 */
package mcom.jduo.stars

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.valtarex.views.NCommonTitleLayout
import mcom.jduo.NVideoPlayerActivity
import mcom.jduo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NVideoPlayerActivityTest {
    /**
     * Moves the main looper's clock one second ahead, so work the player posted with a delay of up
     * to that long runs.
     */
    private fun waitForPlay() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

    @Test
    fun playsTheGivenPathReplaysAndStopsWithTheScreen() {
        val ctl = openRoute(NVideoPlayerActivity::class.java, "/jduo/NVideoPlayerAct", "path" to "/files/album/1_4.mp4", "videoName" to "课堂视频 4")
        val act = ctl.get()
        assertTrue(act.window.decorView.texts().toString(), act.window.decorView.texts().contains("课堂视频 4"))
        waitForPlay()
        val vod = act.player.vodPlayer!!
        // playedUrls records each URL handed to the player, so a replay adds a second entry.
        assertEquals(listOf("/files/album/1_4.mp4"), vod.playedUrls)
        act.player.withText("重播").performClick()
        assertEquals(2, vod.playedUrls.size)
        ctl.pause()
        assertFalse(vod.isPlaying())
        // After destroy, the activity's player no longer holds a vod player.
        ctl.stop().destroy()
        assertNull(act.player.vodPlayer)
    }

    @Test
    fun emptyPathToastsAndBackInLandscapeReturnsToPortrait() {
        val ctl = openRoute(NVideoPlayerActivity::class.java, "/jduo/NVideoPlayerAct", "videoName" to "无地址")
        val act = ctl.get()
        waitForPlay()
        assertEquals(act.getString(R.string.basetxt_the_vids_empty2621), ShadowToast.getTextOfLatestToast())
        assertNull(act.player.vodPlayer)

        act.player.withText("全屏").performClick()
        val title = act.window.decorView.all().first { it is NCommonTitleLayout }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.requestedOrientation)
        assertEquals(View.GONE, title.visibility)
        // Requesting landscape does not change the configuration here, so the landscape change is
        // delivered by hand before back is pressed.
        ctl.configurationChange(Configuration(act.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // Back is consumed, returning true, to leave fullscreen rather than to finish.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.requestedOrientation)
        assertEquals(View.VISIBLE, title.visibility)
        assertFalse(act.isFinishing)
    }
}
