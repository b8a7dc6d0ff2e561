/*
 * Builds a video player view in code: a bottom bar and a centered end-of-play prompt over a black
 * frame, both driving one TXVodPlayer. startPlay creates the player on first use and reuses it
 * afterwards; releasePlayer discards it, so the next startPlay creates another. The end of
 * playback goes to OnCompletionListener, together with whether an ad was playing. Bar and prompt
 * taps go to OnViewClickListener, and player lifecycle and fullscreen changes go to
 * OnPlayerCreatedListener.
 */
package com.baseapplibrary.views.view_common

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXVodPlayer

/**
 * Video player view: a TXVodPlayer with a control bar (play/pause, title, replay, fullscreen, next)
 * and a prompt shown when a video ends (continuous play on/off, close). Fullscreen turns the
 * activity to landscape and fills the screen; portrait gives the view back its setMoveY height.
 */
class TCPlayer(context: Context) : FrameLayout(context) {

    /**
     * As a fun interface, it lets Kotlin callers pass a lambda.
     */
    fun interface OnCompletionListener {
        fun onCompletion(player: TXVodPlayer?, isAD: Boolean)
    }

    interface OnViewClickListener {
        fun onBackClick()
        fun onLoopClueClose()
        fun onPlayModeChange(playMode: Boolean)
        fun onReplayClick()
        fun onMoreClick()
        fun onNextClick()
    }

    interface OnPlayerCreatedListener {
        fun onFullscreenChange(isFullscreen: Boolean)
        fun onPlayerCreated()
        fun onPlayerDestroyed()
    }

    /** Created by the first startPlay, dropped by releasePlayer. */
    var vodPlayer: TXVodPlayer? = null
        private set
    private var completionListener: OnCompletionListener? = null
    private var viewClickListener: OnViewClickListener? = null
    private var createdListener: OnPlayerCreatedListener? = null
    /**
     * Stays WRAP_CONTENT until setMoveY gives a height; setProtrait restores it.
     */
    private var portraitHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var needBatteryListen = true
    private var needNetChangeListen = true
    private var dataPath = ""
    private var subtitleUrl = ""
    /**
     * Set by each startPlay and read when the end event fires, so the report describes the latest
     * video started.
     */
    private var playingAD = false
    /**
     * Drives only the prompt text, and this class never flips it: the label changes only when
     * setPlayMode is called.
     */
    private var playMode = false
    private val titleTv = label("")
    private val playPauseTv = label("暂停")
    private val replayTv = label("重播")
    private val fullscreenTv = label("全屏")
    private val nextTv = label("下一集")
    private val loopClue = LinearLayout(context)
    private val playModeTv = label("")

    init {
        setBackgroundColor(Color.BLACK)
        val bar = LinearLayout(context)
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(0x66000000)
        bar.addView(playPauseTv)
        // Weight 1 gives the title all the spare width, leaving play/pause at the left and the
        // other buttons at the right.
        bar.addView(titleTv, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(replayTv)
        bar.addView(nextTv)
        bar.addView(fullscreenTv)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        nextTv.visibility = View.GONE

        loopClue.orientation = LinearLayout.VERTICAL
        loopClue.gravity = Gravity.CENTER
        loopClue.setBackgroundColor(0xCC222222.toInt())
        loopClue.addView(label("播放完成"))
        loopClue.addView(playModeTv)
        val closeTv = label("关闭")
        loopClue.addView(closeTv)
        addView(loopClue, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Shown only through setLoopClueStatus(true, …); each startPlay hides it again.
        loopClue.visibility = View.GONE

        // Chooses by the player's real state, not by the label. Before the first startPlay,
        // vodPlayer is null and the tap changes nothing.
        playPauseTv.setOnClickListener { if (vodPlayer?.isPlaying() == true) pausePlay() else resumePlay() }
        replayTv.setOnClickListener { viewClickListener?.onReplayClick() }
        nextTv.setOnClickListener { viewClickListener?.onNextClick() }
        // This button only enters fullscreen; going back to portrait is done through setProtrait.
        fullscreenTv.setOnClickListener { setOrientationLandscape() }
        playModeTv.setOnClickListener { viewClickListener?.onPlayModeChange(playMode) }
        // These taps only notify the listener; changing the mode or hiding the prompt is up to it.
        closeTv.setOnClickListener { viewClickListener?.onLoopClueClose() }
    }

    private fun label(text: String): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.setSingleLine()
        // The padding is in raw pixels, so its size on screen varies with density.
        tv.setPadding(24, 16, 24, 16)
        return tv
    }

    /** The height the view keeps in portrait. */
    fun setMoveY(height: Int) { portraitHeight = height }

    fun setIsNeedBatteryListen(need: Boolean) { needBatteryListen = need }

    fun setIsNeedNetChangeListen(need: Boolean) { needNetChangeListen = need }

    fun setDataSource(path: String, title: String) {
        dataPath = path
        titleTv.text = title
    }

    fun setZiMuInfo(url: String) { subtitleUrl = url }

    fun setOnCompletionListener(listener: OnCompletionListener) { completionListener = listener }

    fun setOnViewClickListener(listener: OnViewClickListener) { viewClickListener = listener }

    fun setOnPlayerCreatedListener(listener: OnPlayerCreatedListener) { createdListener = listener }

    fun setLoopClueStatus(show: Boolean, p1: Boolean) {
        playModeTv.text = if (playMode) "连续播放：开" else "连续播放：关"
        loopClue.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setPlayMode(continuous: Boolean) {
        playMode = continuous
        playModeTv.text = if (playMode) "连续播放：开" else "连续播放：关"
    }

    fun getPlayMode(): Boolean = playMode

    fun setFullscreenBtnStatus(show: Boolean) { fullscreenTv.visibility = if (show) View.VISIBLE else View.GONE }

    fun setNextBtn2Status(show: Boolean) { nextTv.visibility = if (show) View.VISIBLE else View.GONE }

    fun startPlay(url: String, title: String, isAD: Boolean) {
        var player = vodPlayer
        // The first call creates the player and its end listener, then tells createdListener.
        // Later calls stop the current video before starting the new one.
        if (player == null) {
            player = TXVodPlayer(context)
            player.setVodListener(object : ITXVodPlayListener {
                override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle?) {
                    // Only PLAY_EVT_PLAY_END is acted on, and playingAD is read at that moment.
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_END) completionListener?.onCompletion(player, playingAD)
                }
            })
            vodPlayer = player
            createdListener?.onPlayerCreated()
        } else {
            player.stopPlay(true)
        }
        playingAD = isAD
        titleTv.text = title
        loopClue.visibility = View.GONE
        player.startPlay(url)
        playPauseTv.text = "暂停"
    }

    fun stopPlay() {
        vodPlayer?.stopPlay(true)
        playPauseTv.text = "播放"
    }

    fun pausePlay() {
        vodPlayer?.pause()
        playPauseTv.text = "播放"
    }

    private fun resumePlay() {
        vodPlayer?.resume()
        // The label turns back to 暂停 only if the player already reports playing right after
        // resume.
        if (vodPlayer?.isPlaying() == true) playPauseTv.text = "暂停"
    }

    fun releasePlayer() {
        val player = vodPlayer ?: return
        player.stopPlay(true)
        // Detaching the listener keeps late events from reaching completionListener after release.
        player.setVodListener(null)
        vodPlayer = null
        // Fired only when a player existed; a second release returns early without calling it.
        createdListener?.onPlayerDestroyed()
    }

    /**
     * The orientation changes only when the view's context is an Activity, but the listener is
     * told in either case.
     */
    fun setOrientationLandscape() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Before the view is attached, layoutParams is null and the height is left as it is.
        // Reassigning layoutParams makes the parent lay the view out again.
        layoutParams?.let { it.height = ViewGroup.LayoutParams.MATCH_PARENT; layoutParams = it }
        createdListener?.onFullscreenChange(true)
    }

    fun setProtrait() {
        (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Restores the setMoveY height, or WRAP_CONTENT if setMoveY was never called.
        layoutParams?.let { it.height = portraitHeight; layoutParams = it }
        createdListener?.onFullscreenChange(false)
    }
}
