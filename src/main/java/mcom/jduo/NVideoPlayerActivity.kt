/*
 * A video playback screen that reads a title, video path, subtitle URL and fullscreen flag from
 * the launching intent, then builds a black title bar above a TCPlayer in code. initRootView must
 * run before initView, because initView adds the player to rootView and writes the title into
 * titleTextView. Playback goes through playVideo, which plays a pending ad before the main video.
 * The completion callback clears the ad and resumes the main video, or shows a loop prompt when
 * continuous mode is off. Back in landscape turns the screen to portrait instead of leaving it,
 * and pausing the activity pauses playback.
 */
package mcom.jduo

import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baseapplibrary.utils.BaseConfig
import com.baseapplibrary.utils.ClickUtils
import com.baseapplibrary.common.utils.LogUtil
import com.baseapplibrary.views.view_common.TCPlayer
import com.valtarex.baseview.BaseActivity
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.valtarex.views.NCommonTitleLayout
import com.tencent.rtmp.TXVodPlayer
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.ToastUtils

@Route(path = "/jduo/NVideoPlayerAct")
class NVideoPlayerActivity: BaseActivity() {
  override fun getLayoutId(): Int {
    // No layout resource id is returned; the view tree comes from initRootView instead.
    return 0
  }
  override fun initIntentData() {
    super.initIntentData()
    // Missing extras fall back to empty strings, which playVideo treats as having no source.
    videoName = intent?.getStringExtra("videoName") ?:""
    videoPath = intent?.getStringExtra("path") ?:""
    subtitleUrl = intent?.getStringExtra("ziMuUrl") ?:""
    isFullScreen = intent?.getBooleanExtra("isFull", false)!!

  }

  private lateinit var rootView: LinearLayout
  private lateinit var titleLayout: NCommonTitleLayout
  lateinit var player: TCPlayer
  private lateinit var titleTextView: TextView
 private var isFullScreen = false//是否全屏播放
  private var videoName: String = "" // 视频名称
  private var subtitleUrl: String = "" // 字幕地址
  private var videoPath: String = "" // 视频地址
  /**
   * Nothing shown assigns a non-empty value here; while it is empty, playVideo goes straight to
   * videoPath.
   */
  private var adUrl = "" // 广告地址

  override fun onDestroy() {
    if (null != player) {
      player.releasePlayer()
    }
    super.onDestroy()
  }


  override fun initRootView(): View {
    val layoutUtils = LayoutUtils.getInstance()
    val viewFactory = ViewFactory.getInstance()
    rootView = viewFactory.createLinearLayout(getActivityContext())
    titleLayout = NCommonTitleLayout(getActivityContext())
    // The title bar spans the full width at its content height, with all four margins zero.
    layoutUtils.setParams(
      titleLayout,
      layoutUtils.matchParent(),
      layoutUtils.wrapContent(),
      layoutUtils.zero(),
      layoutUtils.zero(),
      layoutUtils.zero(),
      layoutUtils.zero()
    )
    rootView.addView(titleLayout)

    titleLayout.getTitleRl().getBackIv().setImageResource(R.drawable.fanhui_bai)
    titleLayout.setBackgroundColor(Color.BLACK)
    titleTextView = titleLayout.getTitleRl().getTitleTv()
    rootView.setBackgroundColor(Color.BLACK)
    return rootView
  }


  override fun initData() {
    // Playback starts 1000 ms after initData on rootView's handler, not inline, so the player is
    // already laid out when playVideo runs; a screen closed before then plays nothing.
    rootView.postDelayed(object : Runnable {
      override fun run() {
        if (!isDestroyed) playVideo()
      }
    }, 1000)
  }


  override fun initView() {
    val layoutUtils = LayoutUtils.getInstance()
    //计算视频高度
    val videoHeight =
      layoutUtils.screenHeight() - layoutUtils.statusBarHeight() - StatusBarUtils.titleBarHeight
    player = TCPlayer(getActivityContext())
    layoutUtils.setParams(
      player,
      layoutUtils.matchParent(),
      videoHeight,
      layoutUtils.zero(),
      layoutUtils.zero(),
      layoutUtils.zero(),
      layoutUtils.zero()
    )
    rootView.addView(player)
    player.setMoveY(videoHeight)
    titleTextView.setText(videoName)
    setupListeners() // 设置播放器监听
  }

  /**
   * 方法描述：设置播放器监听
   */
  private fun setupListeners() {
    player.setIsNeedBatteryListen(false)
    player.setIsNeedNetChangeListen(false)
    // The title passed here is fixed, while playVideo later passes videoName when it starts the
    // main video.
    player.setDataSource(videoPath, "标题2")
    player.setZiMuInfo(subtitleUrl) // 设置字幕

    //播放完成监听
    player.setOnCompletionListener { vodPlayer, isAD -> onPlaybackCompleted(vodPlayer, isAD) }

    player.setOnViewClickListener(object : TCPlayer.OnViewClickListener {
      override fun onBackClick() {
        ClickUtils.isFastClick(500)
      }

      override fun onLoopClueClose() {
        player.setLoopClueStatus(false, true)
      }

      override fun onPlayModeChange(playMode: Boolean) {

        // Taps within 300 ms of the previous one are ignored; otherwise the mode flips to the
        // opposite of playMode.
        if (ClickUtils.isFastClick(300)){
          return
        }
        player.setPlayMode(!playMode)
      }

      override fun onReplayClick() {
          // Replay only restarts when a path exists, and it goes through playVideo, so a pending
          // ad would play first.
          if (!TextUtils.isEmpty(videoPath)) {
            playVideo()
          }
      }

      override fun onMoreClick() {
        ClickUtils.isFastClick(500)
      }

      override fun onNextClick() {
      }

    })

    // The global flag is set false every time this screen sets up its player.
    BaseConfig.isFloatPlaying=false
    player.setOnPlayerCreatedListener( object : TCPlayer.OnPlayerCreatedListener {
      override fun onFullscreenChange(isFullscreen: Boolean) {
        // The next-episode button is hidden in both branches; only the title bar and the
        // fullscreen button toggle.
        if (isFullscreen) { // 全屏时隐藏头部标题栏
          titleLayout.setVisibility(View.GONE)
          player.setFullscreenBtnStatus(false) // 全屏按钮隐藏
          player.setNextBtn2Status(false) // 跳转下集按钮隐藏
        } else {
          titleLayout.setVisibility(View.VISIBLE)
          player.setFullscreenBtnStatus(true) // 全屏按钮显示
          player.setNextBtn2Status(false) // 跳转下集按钮隐藏
        }      }

      override fun onPlayerCreated() {
        ClickUtils.isFastClick(500)
      }

      override fun onPlayerDestroyed() {
        ClickUtils.isFastClick(500)
      }

    })

  }
  /**
   * 方法描述：播放视频
   */
  private fun playVideo() {
    try {
      // The ad takes priority, and the true flag marks it as an ad, which comes back as isAD in
      // onPlaybackCompleted.
      if (!TextUtils.isEmpty(adUrl)) { // 播放广告
        player.startPlay(adUrl, getString(R.string.basetxt_advertisement136), true)
      } else if (!TextUtils.isEmpty(videoPath)) { // 播放主视频
        LogUtil.d("即将播放主视频02")
        // Landscape is requested only when the isFull extra was true, and only before the main
        // video, never for an ad.
        if (isFullScreen) {
          player.setOrientationLandscape()//播放器横屏
        }
        player.startPlay(videoPath, videoName, false)
      } else {
        LogUtil.e("tag", "视频地址为空")
        ToastUtils.show(getString(R.string.basetxt_the_vids_empty2621))
        player.stopPlay()
      }
    } catch (e: java.lang.Exception) {
      e.printStackTrace()
    }
  }

  /**
   * 方法描述：播放完成响应事件
   */
  private fun onPlaybackCompleted(vodPlayer: TXVodPlayer?, isAD: Boolean) {
    LogUtil.i("msgmsg", "播放完成----")
    if (isAD) { // 播放完成的是广告视频，则播放原来的主视频
      // adUrl must be cleared before calling playVideo, or playVideo would choose the ad again and
      // replay it endlessly.
      adUrl = ""
      playVideo()
    }
    else {
      // When play mode is false, the loop prompt is shown with the same flags that onLoopClueClose
      // later uses to hide it.
      if (!player.getPlayMode()) { // 不是连续播放则播放完成后触发
        player.setLoopClueStatus(true, true) // 弹出提示框
      }

    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      val configuration = getActivityContext().resources.configuration //获取设置的配置信息
      val ori = configuration.orientation //获取屏幕方向
      // In landscape, the first back press only switches to portrait and is consumed; a back press
      // in portrait falls through to super.
      if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        //横屏
        if (null != player) {
          player.setProtrait() //切换到竖屏
          return true //消耗返回事件
        }
      }
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onPause() {
    super.onPause()
    if (null != player) { //activity切换到后台，则暂停播放
      // Playback pauses whenever the activity leaves the foreground, including when it is
      // finishing.
      player.pausePlay()
    }
  }

}
