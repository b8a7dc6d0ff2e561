// Stand-in for Tencent's video-on-demand player (the LiteAV SDK's com.tencent.rtmp.TXVodPlayer), a video
// renderer that can't run here. It draws nothing and fires no events of its own: it records what it was
// asked to play and whether it is playing, so the app's player screen runs.
package com.tencent.rtmp

import android.content.Context
import android.os.Bundle

interface ITXVodPlayListener {
    fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle?)
}

object TXLiveConstants {
    const val PLAY_EVT_PLAY_END = 2006
}

class TXVodPlayer(val context: Context) {
    /** Every url startPlay was given, in order. */
    val playedUrls = mutableListOf<String>()
    private var playing = false
    private var listener: ITXVodPlayListener? = null

    fun setVodListener(listener: ITXVodPlayListener?) { this.listener = listener }

    fun startPlay(url: String): Int {
        playedUrls.add(url)
        playing = true
        return 0
    }

    fun pause() { playing = false }

    fun resume() { if (playedUrls.isNotEmpty()) playing = true }

    fun stopPlay(clearLastFrame: Boolean): Int {
        playing = false
        return 0
    }

    fun isPlaying(): Boolean = playing
}
