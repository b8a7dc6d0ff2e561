/*
 * Opens the live room through TalvaLioRouter, passing liveId, type and coverUrl as named extras.
 * enterLiveRoom and startLiveRoom are plain aliases of launch, so all three open the same path
 * with the same extras.
 */
package com.zebrageek.zgtclive.launcher

import android.content.Context
import com.talvalio.TalvaLioRouter

/**
 * Opens the live room (the live module's page, which this app doesn't hold) by ARouter path.
 * type: 1 live now, 2 preview or replay, 3 the anchor starting the live.
 */
object LiveRoomLauncher {
    @JvmStatic fun launch(ctx: Context?, liveId: Int, type: Int, coverUrl: String?) =
        TalvaLioRouter.go(ctx, "/live/LiveRoomAct", 0, "liveId" to liveId, "type" to type, "coverUrl" to coverUrl)

    @JvmStatic fun enterLiveRoom(ctx: Context?, liveId: Int, type: Int, coverUrl: String?) = launch(ctx, liveId, type, coverUrl)
    @JvmStatic fun startLiveRoom(ctx: Context?, liveId: Int, type: Int, coverUrl: String?) = launch(ctx, liveId, type, coverUrl)
}
