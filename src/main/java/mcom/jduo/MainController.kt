/*
 * Coordinates the main screen's helpers for its host activity. init creates the update checker,
 * the data, share, common, conversation and scan managers and a RenderScript context, picks the
 * home fragment, then registers scan, identity, app-id and service-reply listeners. init must run
 * before refresh or clearConversation, since they use lateinit managers it assigns. refresh loads
 * data, checks for updates, then either opens a pending launch target from LaunchState or routes a
 * one-shot jump stored in BaseConfig, and finally sends a device summary through the conversation
 * manager. onDestroy releases the RenderScript context created in init.
 */
package mcom.jduo

import android.content.Context
import android.renderscript.RenderScript
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.baseapplibrary.cm.models.LibWXData
import com.baseapplibrary.common.AccountManager
import com.baseapplibrary.utils.BaseConfig
import com.baseapplibrary.common.CommonUtils
import com.baseapplibrary.common.utils.DeviceInfoUtil
import com.baseapplibrary.common.utils.LogUtil
import com.baseapplibrary.common.utils.SpHelper
import com.baseapplibrary.config.AppConfigManager
import com.talvalio.TalvaLioRouter
import com.talvalio.LaunchState
import com.talvalio.ScanHandler
import com.talvalio.conversation.manager.ConversationDataManager
import com.talvalio.manager_common.CommonManager
import com.talvalio.manager_common.MainDataManager
import com.talvalio.share.manager.ShareManager
import com.talvalio.store.StoreRouter
import com.valtarex.R
import com.valtarex.UserInfoUtil
import com.valtarex.config.AppConfig
import com.valtarex.scan.ScanHelper
import com.valtarex.utils.SystemHelper
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.utils.StatusBarUtils
import com.zalrabex.bl.utils.ToastUtils
import com.zebrageek.zgtclive.launcher.LiveRoomLauncher
import com.zebrageek.zgtclive.manager.LiveSdkManager
import mcom.jduo.fragments.JPDMainFragmentFind
import mcom.jduo.update.AppUpdateManager
import org.json.JSONObject

/**
 * 主页控制类，聚合主页用到的各个管理器和回调
 */
class MainController(
    val act: JPDMainActivity,
    private val rootV: View,
    private val supportFragmentManager: FragmentManager
) {

    // managers
    private lateinit var mainDataManager: MainDataManager
    private lateinit var shareManager: ShareManager
    private lateinit var commonManager: CommonManager
    private lateinit var conversationDataManager: ConversationDataManager
    private lateinit var scanHandler: ScanHandler
    /**
     * Unlike the other managers this field is not private; init assigns it before initManagers
     * runs.
     */
    lateinit var appUpdateManager: AppUpdateManager
    private var renderScript: RenderScript? = null // destroyed in onDestroy

    //fragments
    lateinit var mainFragmentHome: JPDMainFragmentFind

    /**
     * 初始化碎片
     */
    private fun initHomeFragment() {
        // Reuses a fragment that FragmentManager restored under the same tag, for example after
        // recreation. If the tag holds a fragment of another type, mainFragmentHome stays
        // uninitialized, which refreshHome and handleAction check for.
        if (!::mainFragmentHome.isInitialized) {
            var fragment: Fragment? = supportFragmentManager.findFragmentByTag(
                SystemHelper.getInstance()
                    .getFragmentTag(act, AppConfig.getMainTag())
            )
            if (fragment == null) {
                mainFragmentHome = JPDMainFragmentFind()
            } else if (fragment is JPDMainFragmentFind) { //注意多语言切换时恢复导致碎片混乱问题
                mainFragmentHome = fragment
            }
        }
    }


    /**
     * initManagers must run before initCallbacks, which registers listeners on
     * conversationDataManager and mainDataManager. A repeated call keeps an existing home fragment
     * because initHomeFragment checks isInitialized first.
     */
    fun init() {
        appUpdateManager = AppUpdateManager(act)
        initManagers()
        initHomeFragment()
        initCallbacks()
    }

    /**
     * 初始化其他对象和管理器等
     */
    private fun initManagers() {
        mainDataManager = MainDataManager()
        shareManager = ShareManager()
        commonManager = CommonManager()
        conversationDataManager = ConversationDataManager()
        scanHandler = ScanHandler(act)
        renderScript = RenderScript.create(act)
        LiveSdkManager.getInstance().init()
    }


    /**
     * Requires init, since loadData and checkUpdate touch lateinit managers. Each call runs the
     * whole sequence again, including the device-info message.
     */
    fun refresh() {
        mainDataManager.loadData()
        appUpdateManager.checkUpdate() // 检查更新
        // The flag is cleared before routing, so a later refresh does not reopen the same target.
        // While a launch target is pending, handleOutsideJump is skipped, so any jump stored in
        // BaseConfig stays in place until a later refresh.
        if (LaunchState.needsLaunch) { // 启动参数，准备跳转
            LaunchState.needsLaunch = false
            TalvaLioRouter.openTarget(act,
                LaunchState.launchType, LaunchState.launchId, "")
        } else {
            handleOutsideJump(act)
        }
        // Runs on every refresh, whichever branch above was taken.
        sendDeviceInfo(act) // 提交设备信息
    }

    /**
     * 初始化监听器回调等
     */
    private fun initCallbacks() {
        // The listener returns whatever handleScanResult returns, unchanged.
        act.getScanHelper().setOnScanResultListener(object : ScanHelper.OnScanResultListener {
            override fun onScanResult(scanJson: String): Boolean {
                return handleScanResult(scanJson, act)
            }
        })
        conversationDataManager.setIdentityListener(IdentityCallback())
        mainDataManager.fetchWxAppId(object : MainDataManager.WxAppIdCallback{
            override fun onFailed(failMsg: String) {
                LogUtil.e("tag", "获取微信APP_ID失败：$failMsg")
            }

            override fun onSuccess(data: LibWXData.DataBean) {
                // A null or empty app_id from the server falls back to the configured id from
                // AppConfigManager, so a value is always written. On failure nothing is stored and
                // any earlier value under app_id_wx stays.
                var appId = data.app_id ?: ""
                if (TextUtils.isEmpty(appId)) appId = AppConfigManager.getInstance().wdM_WeChat_AppID
                SpHelper.getSp(act).putString("app_id_wx", appId)
            }
        })
        conversationDataManager.setServiceReplyListener(ServiceReplyCallback())
    }

    /**
     * 处理外部Url等跳转
     * @param context    上下文
     */
    private fun handleOutsideJump(context: Context) {
        // Read once up front; every BaseConfig jump field, these included, is reset at the end of
        // this method.
        val jumpParam = BaseConfig.jumpParam
        val jumpParam2 = BaseConfig.jumpParam2
        // Branches are checked in order and only the first match runs. The network-share branch
        // keys off StatusBarUtils.jumpAction instead of BaseConfig.jumpType.
        if (CommonUtils.isSame(BaseConfig.jumpType, "jump_live_advance")) {
            // The third argument is 2 here and 1 in the live-room branch, which is the only
            // difference between the two launches.
            LiveRoomLauncher.launch(
                context,
                CommonUtils.formatId(jumpParam),
                2,
                ""
            )
        } else if (CommonUtils.isSame(
                StatusBarUtils.jumpAction,
                "jump_netNiskShare"
            )
        ) { //网盘分享文件
            // ShareId gets the raw jumpParam, without formatId.
            ARouter.getInstance().build("/jduo/DropBoxShareFileAct")
                .withString("FromPage", "OutWeb").withString("ShareId", jumpParam).navigation()
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_live_room"
            )
        ) { //直播间
            LiveRoomLauncher.launch(
                context,
                CommonUtils.formatId(jumpParam),
                1,
                ""
            )
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_new_store_goods"
            )
        ) { //商品
            // jumpParam is passed raw here, while the live and video-course home branches pass it
            // through formatId.
            StoreRouter.openGoodsDetail(context, "outMain", jumpParam, 0)
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_movement_home"
            )
        ) {
            TalvaLioRouter.openMovementHome(
                context,
                "outMain",
                0,
                jumpParam
            )
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_videoCourse_home"
            )
        ) {
            TalvaLioRouter.openVideoCourseHome(
                context,
                "outMain",
                0,
                CommonUtils.formatId(jumpParam)
            )
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_videoCourse_video"
            )
        ) { //课程视频
            // The only branch that reads jumpParam2.
            TalvaLioRouter.openVideoCourseVideo(
                context,
                "outMain",
                0,
                jumpParam,
                jumpParam2
            )
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_hlag_favour2"
            )
        ) { //赛事详情项目id
            ARouter.getInstance().build("/jduo/CommonMatchDetailActivity")
                .withString("project_id", jumpParam).navigation()
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_vipCoin_card"
            )
        ) {
            // Query parameters are appended with '&' straight after the sanitized webUrl; for
            // example "u?a=1" with token "t" and project 5 becomes "u?a=1&token=t&mechanism_id=5".
            TalvaLioRouter.openWebView(
                context, "mainAct", 0, "",
                StatusBarUtils.toSafeUrl(BaseConfig.webUrl).toString() + "&token=" +
                        AccountManager.getInstance().token + "&mechanism_id=" +
                        AppConfigManager.getInstance().currentProjectId
            )
        } else if (CommonUtils.isSame(
                BaseConfig.jumpType,
                "jump_studentTest_info"
            )
        ) { //跳转学情报告
            val accountManager = AccountManager.getInstance()
            // Same URL pattern as above, but appends school_ids and user_id from the account.
            TalvaLioRouter.openWebView(
                context, "mainAct", 0, "",
                StatusBarUtils.toSafeUrl(BaseConfig.webUrl).toString() + "&school_ids=" + accountManager.schoolIds +
                        "&user_id=" + accountManager.userId
            )
        } else if (!TextUtils.isEmpty(BaseConfig.jumpTag) &&
            !TextUtils.isEmpty(BaseConfig.jumpUrl)
        ) {
            val jumpUrl = BaseConfig.jumpUrl
            val jumpTag = BaseConfig.jumpTag
        }
        // The reset runs after every path, matched or not, so each stored jump is consumed at most
        // once. StatusBarUtils.jumpAction is not reset here, so it is still set on the next call.
        BaseConfig.jumpUrl = ""
        BaseConfig.jumpTag = ""
        BaseConfig.jumpParam = ""
        BaseConfig.jumpType = ""
        BaseConfig.jumpParam2 = ""
        BaseConfig.webUrl = ""
    }

    /**
     * 提交设备相关的信息
     */
    private fun sendDeviceInfo(context: Context) {
        val appVersion = DeviceInfoUtil.getAppVersion(context) // app版本
        val brand = DeviceInfoUtil.getBrand() // 产品Brand
        val model = DeviceInfoUtil.getModel() // 产品Model
        val product = DeviceInfoUtil.getProduct() // 产品Product
        val osVersion = DeviceInfoUtil.getOsVersion(context) // 手机系统版本
        val language = DeviceInfoUtil.getSystemLanguage() // 手机系统语言
        val rooted = DeviceInfoUtil.isRooted() //是否有root权限
        // Builds one text of seven "label：value" lines separated by newlines, with the root flag
        // last and no trailing newline.
        val deviceInfo = StringBuilder()
        deviceInfo.apply {
            append("app版本：").append(appVersion).append("\n")
            append("产品Brand：").append(brand).append("\n")
            append("产品Model：").append(model).append("\n")
            append("产品Product：").append(product).append("\n")
            append("手机系统版本：").append(osVersion).append("\n")
            append("手机系统语言：").append(language).append("\n")
            append("是否有root权限：").append(rooted)
        }
        // Sent as one message through the conversation manager, so init must already have run.
        conversationDataManager.sendMessage(deviceInfo.toString())
    }


    /**
     * Only the tag camera_scan opens the camera through the activity's scan helper; any other tag,
     * including null, does nothing.
     */
    fun onCameraScan(scanTag: String?, flag: Boolean?, num: Int) {
        if (CommonUtils.isSame(scanTag, "camera_scan")) {
            act.getScanHelper().openCamera()
        }
    }


    /**
     * Dispatches on tag. "ok" with extra "sToT" refreshes the home fragment only if it was set.
     * "MainLive" and "MainShop" switch the activity to tabs 1 and 3, and any exception from
     * selectTab is printed and swallowed. Other tags are ignored.
     */
    fun handleAction(extra: String?, tag: String?) {
        when {
            CommonUtils.isSame("ok", tag) -> {
                if (CommonUtils.isSame("sToT", extra) && this::mainFragmentHome.isInitialized) {
                    mainFragmentHome.autoRefresh()
                }
            }
            CommonUtils.isSame("MainLive", tag) -> try {
                act.selectTab(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            CommonUtils.isSame("MainShop", tag) -> try {
                act.selectTab(3)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing when initHomeFragment left the fragment unset, for example when the restored
     * tag held a fragment of another type.
     */
    fun refreshHome() {
        if (this::mainFragmentHome.isInitialized) {
            mainFragmentHome.scrollToTopOrRefresh()
        }
    }

    /**
     * The body is empty, so clicks passed here have no effect.
     */
    fun onClick(view: View?) {
    }

    /**
     * 二维码扫码处理
     */
    fun handleScanResult(json: String, activity: AppCompatActivity): Boolean {
        Logger.info("scan", "星乐二维码处理 jpQcScanResult")
        // A new handler is built from the given activity on each call, separate from the
        // scanHandler field.
        val scanHandler = ScanHandler(activity)
        // Returns true once a payload is recognised and false otherwise. For example,
        // {"type":"box"} goes to handleBox and returns true, while {"type":"bus"}, empty text or
        // malformed JSON return false.
        if (!TextUtils.isEmpty(json)) {
            try {
                // Anything starting with "http", including https, is treated as a URL and is never
                // parsed as JSON.
                if (json.startsWith("http")) {
                    scanHandler.handleUrl(json)
                    return true
                }
                val jsObject = JSONObject(json)
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case falls through to false.
                if (!jsObject.isNull("type")) {
                    val type = jsObject.getString("type")
                    Logger.debug("当前类型$type")
                    if (CommonUtils.isSame(type, "class")) { // 老班级 "type": "class"
                        // The class, school, tv and mechanism_code types only show a message, yet
                        // still return true, so the caller sees them as handled.
                        ToastUtils.show(getStringById(R.string.base_cannot_join_old_class))
                        return true
                    } else if (CommonUtils.isSame(type, "school")) { // 校区 "type": "school"
                        ToastUtils.show("请使用星乐教师APP进行老师的扫码加校区吧")
                        return true
                    } else if (CommonUtils.isSame(type, "tv")) { // 上课 "type": "tv"
                        ToastUtils.show("请使用星乐教师APP扫描上课")
                        return true
                    } else if (CommonUtils.isSame(type, "box")) { // "type": "box"
                        scanHandler.handleBox(json)
                        return true
                    } else if (CommonUtils.isSame(type, "textbook")) { // 教材 "type": "textbook"
                        scanHandler.handleTextbook(json)
                        return true
                    } else if (CommonUtils.isSame(type, "mechanism_code")) { // 负责人认证 "type": "mechanism_code"
                        ToastUtils.show("请使用星乐教师APP进行负责人认证吧")
                        return true
                    } else if (CommonUtils.isSame(type, "exam")) { // 考试二维码 "type": "exam"
                        scanHandler.handleExam(json)
                        return true
                    }
                }
            } catch (e: Exception) {
                // A parse error, or an exception thrown by a handler before it returns, falls
                // through to return false.
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Touches the lateinit conversation manager, so init must have run first.
     */
    fun clearConversation() {
        conversationDataManager.clear()
    }

    /**
     * Only logs the outcome; success is logged at error level as well.
     */
    private class ServiceReplyCallback internal constructor() : ConversationDataManager.ServiceReplyListener {
        override fun onSubmitFailed(failMsg: String) {
            LogUtil.e("tag", "提交客服回溯信息失败 failMsg：$failMsg")
        }

        override fun onSubmitSucceeded() {
            LogUtil.e("tag", "提交客服回溯信息成功！")
        }
    }


    /**
     * Online and offline set the customer-service flag in UserInfoUtil to true or false; a failed
     * identity check only logs and leaves the flag as it was.
     */
    private class IdentityCallback internal constructor() : ConversationDataManager.IdentityListener {
        override fun onIdentityFailed(failMsg: String) {
            Logger.error("tag", "验证客服身份失败 failMsg:$failMsg")
        }

        override fun onServiceOnline() {
            UserInfoUtil.getInstance().setCustomerServiceExecutive(true)
        }

        override fun onServiceOffline() {
            UserInfoUtil.getInstance().setCustomerServiceExecutive(false)
        }
    }

    /**
     * Resolves the string through the host activity, so it follows the activity's current locale.
     */
    fun getStringById(id: Int):String = act.getString(id)

    fun onStop() {

    }

    fun onStart() {

    }

    fun onPause() {

    }

    fun onResume() {

    }

    /**
     * The ?. call skips the release when init never created the context; the managers and
     * listeners set up in init are not touched here.
     */
    fun onDestroy() {
        renderScript?.destroy()
    }
}
