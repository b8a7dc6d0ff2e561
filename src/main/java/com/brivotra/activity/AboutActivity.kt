/*
 * Builds an About screen entirely in code: a white card with the logo, app name and version, and a
 * column of tappable menu rows, plus a footer text block pinned to the bottom. createContentView
 * creates the views and stores them in lateinit fields, so bindViews, which fills their text and
 * registers the activity as the single click listener, relies on it having run first. onClick
 * finds the tapped row by comparing it with those fields. Rows open web pages through the
 * /main/SimpleShowWebAct route, open a permission screen, start a two-dialog account cancel flow
 * that ends by clearing app data, or upload today's IM log files through imManager and then send a
 * report. imManager is created in onInit, and the log upload keeps a loading view shown until a
 * callback hides it.
 */
package com.brivotra.activity

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.ThemeColors
import com.valtarex.UserInfoUtil
import com.valtarex.baseview.BaseActivity
import com.valtarex.config.AppConfig
import com.valtarex.config.ConfigManager
import com.valtarex.helper.AppInfoHelper
import com.valtarex.net.ApiClient
import com.valtarex.h.ImClientManager
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.SharedPrefs
import com.valtarex.utils.SystemHelper
import com.valtarex.utils.ViewFactory
import com.brivotra.R
import com.brivotra.views.CancelAccountDialog
import com.brivotra.views.ConfirmDialog
import com.zalrabex.bl.log.Logger
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.StorageUtils
import com.zalrabex.bl.utils.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * ARouter registers this activity under this path, so other screens open it by path instead of by
 * class.
 */
@Route(path = "/mine/AboutAct")
class AboutActivity : BaseActivity(), View.OnClickListener {
    /**
     * RelativeLayout so the card can sit at the top while the company footer is aligned to the
     * parent bottom.
     */
    private lateinit var rootLayout: RelativeLayout

    private lateinit var appVersionText: AppCompatTextView
    /**
     * Each row is kept as a field because onClick identifies the tapped row by comparing the
     * clicked view with these references.
     */
    private lateinit var useTermsRow: RelativeLayout
    private lateinit var privacyPolicyRow: RelativeLayout
    private lateinit var privacyChildRow: RelativeLayout
    private lateinit var recessionRow: RelativeLayout
    private lateinit var permissionRow: RelativeLayout
    private lateinit var sdkRow: RelativeLayout
    private lateinit var infoRow: RelativeLayout
    private lateinit var logReportRow: RelativeLayout

    private lateinit var companyInfoLayout: LinearLayout
    private lateinit var companyNameText: AppCompatTextView
    private lateinit var companyWebText: AppCompatTextView

    /**
     * Created in onInit; uploadLogFiles uses it without a check, so it must exist before any log
     * upload starts.
     */
    private lateinit var imManager: ImClientManager

    /**
     * No layout resource id is given; every view on this screen is built in code by
     * createContentView.
     */
    override fun getContentLayoutRes(): Int {
        return 0
    }

    /**
     * Builds a LinearLayout from ViewFactory holding the title bar and rootLayout; rootLayout
     * holds infoLayout at the top and companyInfoLayout at the bottom. The fields are assigned
     * here as side effects, and only the outer layout is returned.
     */
    override fun createContentView(): View {
        val layoutUtil = LayoutUtils.getInstance()
        val viewFactory = ViewFactory.getInstance()
        val rules: MutableMap<Int, Int> = HashMap()
        val layout = viewFactory.createLinearLayout(getActivityContext())
        val titleLayout = viewFactory.createTitleBar(
            getActivityContext(),
            getActivityContext().getString(R.string.setting_about)
        )
        layout.addView(titleLayout)
        rootLayout = RelativeLayout(getActivityContext())
        // Views get ids from their hash codes because there are no XML resource ids; the same
        // pattern repeats for each row and text view below.
        rootLayout.setId(rootLayout.hashCode())
        // The first argument matches the parent's container type throughout this file: linearType
        // for children of a LinearLayout, relativeType for children of a RelativeLayout.
        layoutUtil.setLayoutParams(
            layoutUtil.linearType(),
            rootLayout,
            layoutUtil.matchParent(),
            layoutUtil.matchParent(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin()
        )
        layout.addView(rootLayout)

        val infoLayout = LinearLayout(getActivityContext())
        infoLayout.setOrientation(LinearLayout.VERTICAL)
        infoLayout.setGravity(Gravity.CENTER_HORIZONTAL)
        layoutUtil.setLayoutParams(
            layoutUtil.relativeType(),
            infoLayout,
            layoutUtil.matchParent(),
            layoutUtil.wrapContent(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin()
        )
        infoLayout.setBackgroundColor(Color.WHITE)
        rootLayout.addView(infoLayout)
        val logoImgView = AppCompatImageView(getActivityContext())
        // Width and height both use scaleHeight(140f), so the logo stays square however width and
        // height scale on a given screen.
        layoutUtil.setLayoutParams(
            layoutUtil.linearType(),
            logoImgView,
            layoutUtil.scaleHeight(140f),
            layoutUtil.scaleHeight(140f),
            layoutUtil.defaultMargin(),
            layoutUtil.scaleHeight(55f)
        )
        logoImgView.setImageResource(R.drawable.app_logo_square)
        logoImgView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        infoLayout.addView(logoImgView)
        // Left empty here; bindViews sets the name and version text.
        appVersionText = viewFactory.createTextView(
            getActivityContext(),
            ThemeColors.versionTextColor(), layoutUtil.scaleSize(26f), TextUtils.TruncateAt.END
        )
        appVersionText.setId(appVersionText.hashCode())
        layoutUtil.setLayoutParamsWithMargins(
            layoutUtil.linearType(),
            appVersionText,
            layoutUtil.wrapContent(),
            layoutUtil.wrapContent(),
            layoutUtil.defaultMargin(),
            layoutUtil.scaleHeight(23f),
            layoutUtil.defaultMargin(),
            layoutUtil.scaleHeight(55f)
        )
        infoLayout.addView(appVersionText)
        // Dividers follow the version text and every row except the last, logReportRow, so the
        // list has no trailing line.
        infoLayout.addView(createDivider())
        //Terms of use
        val useTermsTxt = getActivityContext().getString(R.string.about_use_terms_str)
        useTermsRow = createMenuRow(useTermsTxt)
        useTermsRow.setId(useTermsRow.hashCode())
        infoLayout.addView(useTermsRow)
        infoLayout.addView(createDivider())
        //PrivacyPolicy
        val privacyPolicyTxt = getActivityContext().getString(R.string.about_privacy_policy_str)
        privacyPolicyRow = createMenuRow(privacyPolicyTxt)
        privacyPolicyRow.setId(privacyPolicyRow.hashCode())
        infoLayout.addView(privacyPolicyRow)
        infoLayout.addView(createDivider())
        // 儿童隐私保护声明
        val privacyChildTxt = getString(R.string.about_tab_child)
        privacyChildRow = createMenuRow(privacyChildTxt)
        privacyChildRow.setId(privacyChildRow.hashCode())
        infoLayout.addView(privacyChildRow)
        infoLayout.addView(createDivider())

        //Cancel account
        val recessionTxt = getActivityContext().getString(R.string.about_tab_recession)
        recessionRow = createMenuRow(recessionTxt)
        recessionRow.setId(recessionRow.hashCode())
        infoLayout.addView(recessionRow)
        infoLayout.addView(createDivider())
        //Permission Manager
        val permissionTxt = getActivityContext().getString(R.string.about_tab_permission)
        permissionRow = createMenuRow(permissionTxt)
        permissionRow.setId(permissionRow.hashCode())
        infoLayout.addView(permissionRow)
        infoLayout.addView(createDivider())
        //Third-Party SDK List
        val sdkTxt = getActivityContext().getString(R.string.about_tab_sdk)
        sdkRow = createMenuRow(sdkTxt)
        sdkRow.setId(sdkRow.hashCode())
        infoLayout.addView(sdkRow)
        infoLayout.addView(createDivider())
        //Collection of Information
        val infoTxt = getActivityContext().getString(R.string.about_tab_info)
        infoRow = createMenuRow(infoTxt)
        infoRow.setId(infoRow.hashCode())
        infoLayout.addView(infoRow)
        infoLayout.addView(createDivider())
        //IM Log Report
        val imLogReportTxt = getActivityContext().getString(R.string.about_imlog_report_str)
        logReportRow = createMenuRow(imLogReportTxt)
        logReportRow.setId(logReportRow.hashCode())
        infoLayout.addView(logReportRow)

        // The footer uses the rules map, which holds ALIGN_PARENT_BOTTOM, so it stays at the
        // bottom of rootLayout under the card.
        companyInfoLayout = LinearLayout(getActivityContext())
        companyInfoLayout.setOrientation(LinearLayout.VERTICAL)
        companyInfoLayout.setGravity(Gravity.CENTER)
        rules.put(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        layoutUtil.setRelativeLayoutParams(
            companyInfoLayout,
            layoutUtil.matchParent(),
            layoutUtil.wrapContent(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin(),
            layoutUtil.scaleHeight(13f),
            rules
        )
        rootLayout.addView(companyInfoLayout)
        companyNameText = viewFactory.createTextView(
            getActivityContext(),
            -0x646465, layoutUtil.scaleSize(28f), TextUtils.TruncateAt.END
        )
        companyNameText.setId(companyNameText.hashCode())
        layoutUtil.setLayoutParamsWithMargins(
            layoutUtil.linearType(),
            companyNameText,
            layoutUtil.wrapContent(),
            layoutUtil.wrapContent(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin()
        )
        companyInfoLayout.addView(companyNameText)
        companyWebText = viewFactory.createTextView(
            getActivityContext(),
            -0x454546, layoutUtil.scaleSize(24f), TextUtils.TruncateAt.END
        )
        companyWebText.setId(companyWebText.hashCode())
        layoutUtil.setLayoutParamsWithMargins(
            layoutUtil.linearType(),
            companyWebText,
            layoutUtil.wrapContent(),
            layoutUtil.wrapContent(),
            layoutUtil.defaultMargin(),
            layoutUtil.scaleHeight(9f),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin()
        )
        companyInfoLayout.addView(companyWebText)
        // The caller gets only the outer layout; all later lookups go through the fields set
        // above.
        return layout
    }

    /**
     * The version label is the app name, " v" and the version name, so a name "Demo" with version
     * "2.3.1" shows "Demo v2.3.1". All eight rows share this activity as their click listener.
     */
    override fun bindViews() {
        var versionText = getActivityContext().getString(R.string.share_app_name)
        versionText = versionText + " v" + AppInfoHelper.getInstance().getVersionName(getActivityContext())
        appVersionText.setText(versionText)
        companyNameText.setText(getActivityContext().getString(R.string.about_company_name_str))
        companyWebText.setText(getActivityContext().getString(R.string.about_company_web_str))
        useTermsRow.setOnClickListener(this)
        privacyPolicyRow.setOnClickListener(this)
        privacyChildRow.setOnClickListener(this)
        recessionRow.setOnClickListener(this)
        permissionRow.setOnClickListener(this)
        sdkRow.setOnClickListener(this)
        infoRow.setOnClickListener(this)
        logReportRow.setOnClickListener(this)
    }

    /**
     * super.onInit runs first, then the IM manager is created and initialised with a bucket name
     * before any upload can use it.
     */
    override fun onInit() {
        super.onInit()
        imManager = ImClientManager(getActivityContext())
        imManager.init(getActivityContext(), "YOUR_COS_BUCKET")
    }

    override fun onAfterInit() {

    }

    /**
     * Builds one tappable row: a RelativeLayout of fixed scaled height with a pressed-state
     * background, a title on the left and a right arrow icon. scaleSize returns a non-integer
     * value, so it is converted to Int for the height.
     */
    private fun createMenuRow(title: String): RelativeLayout {
        val layoutUtil = LayoutUtils.getInstance()
        val viewUtil = ViewFactory.getInstance()
        val map: MutableMap<Int, Int> = HashMap()
        val rowRy = RelativeLayout(getActivityContext())
        rowRy.setGravity(Gravity.CENTER_VERTICAL)
        layoutUtil.setLayoutParams(
            layoutUtil.linearType(),
            rowRy,
            layoutUtil.matchParent(),
            layoutUtil.scaleSize(100f).toInt(), layoutUtil.defaultMargin(), layoutUtil.defaultMargin()
        )
        rowRy.setBackground(
            CommonUtils.createPressedDrawable(
                Color.WHITE,
                ThemeColors.getBackgroundColor(),
                0f
            )
        )

        val txtView = viewUtil.createTextView(
            getActivityContext(),
            ThemeColors.getTextColor(), layoutUtil.scaleSize(34f), TextUtils.TruncateAt.END
        )
        txtView.setId(txtView.hashCode())
        txtView.setText(title)
        layoutUtil.setLayoutParams(
            layoutUtil.relativeType(),
            txtView,
            layoutUtil.wrapContent(),
            layoutUtil.matchParent(),
            layoutUtil.scaleWidth(30f),
            layoutUtil.defaultMargin()
        )
        // The title matches the row height, so this gravity centres the text vertically inside the
        // row.
        txtView.setGravity(Gravity.CENTER_VERTICAL or Gravity.START)
        rowRy.addView(txtView)

        val arrow = AppCompatImageView(getActivityContext())
        // A new map is made on each call, so rules from one row's arrow never carry over to
        // another row.
        map.put(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        map.put(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        layoutUtil.setRelativeLayoutParams(
            arrow,
            layoutUtil.scaleWidth(26f),
            layoutUtil.scaleHeight(26f),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin(),
            layoutUtil.scaleWidth(30f),
            layoutUtil.defaultMargin(),
            map
        )
        arrow.setScaleType(ImageView.ScaleType.FIT_CENTER)
        arrow.setImageResource(R.drawable.to_right_arrow)
        rowRy.addView(arrow)

        return rowRy
    }

    /**
     * Returns a thin full-width line of fixed color, its height scaled from 1.1 units, placed
     * between rows of infoLayout.
     */
    private fun createDivider(): View {
        val layoutUtil = LayoutUtils.getInstance()
        val dividerView = View(getActivityContext())
        dividerView.setBackgroundColor(-0xe0e0f)
        layoutUtil.setLayoutParams(
            layoutUtil.linearType(),
            dividerView,
            layoutUtil.matchParent(),
            layoutUtil.scaleHeight(1.1f),
            layoutUtil.defaultMargin(),
            layoutUtil.defaultMargin()
        )
        return dividerView
    }

    /**
     * Clicks that CommonUtils.isRapidClick(500) flags as too soon after the previous one are
     * dropped. The three agreement rows build their URL with AppInfoHelper.getWebUrl from a
     * protocol value in UserInfoUtil, while the SDK list and info rows use fixed URLs. Every web
     * row opens the same route with the URL under the extra key WebUseUrl.
     */
    override fun onClick(view: View?) {
        if (CommonUtils.isRapidClick(500)) return
        if (view == useTermsRow) { //使用条款
            val url = AppInfoHelper.getInstance()
                .getWebUrl(UserInfoUtil.getInstanceLazy().serviceProtocol)
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl", url)
                .navigation()
        } else if (view == privacyPolicyRow) {//隐私条款
            val url = AppInfoHelper.getInstance()
                .getWebUrl(UserInfoUtil.getInstanceLazy().privacyProtocol)
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl", url)
                .navigation()
        } else if (view == privacyChildRow) { // 儿童隐私保护声明
            val url = AppInfoHelper.getInstance()
                .getWebUrl(UserInfoUtil.getInstanceLazy().cpChildrenPrivacyProtocol)
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl", url)
                .navigation()
        } else if (view == recessionRow) { //注销账号
            // Account cancel is two dialogs: this one, then showClearDataDialog if confirmed.
            showCancelAccountDialog()
        } else if (view == permissionRow){ // 权限管理
            ARouter.getInstance().build("/mine/PermissionManagerAct")
                .navigation()
        } else if (view == sdkRow) { // 第三方SDK清单
            val url = "https://cdn.example/agreement/C_ThirdDirectory.html"
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl", url)
                .navigation()
        } else if (view == infoRow) { // 收集信息使用说明
            val url =
                "https://cdn.example/agreement/C_InformationCollection.html"
            ARouter.getInstance().build("/main/SimpleShowWebAct")
                .withString("WebUseUrl", url)
                .navigation()
        }else if (view == logReportRow) { //Report Log
            reportImLog()
        }
    }

    /**
     * Shows the loading view, then looks for log files under the external storage path plus
     * "/log/tencent/imsdk". A missing folder, a folder reporting no length, or no file from today
     * each hide the loading view and show about_tip5. Only when at least one file matches does the
     * loading view stay up for the upload callbacks.
     */
    private fun reportImLog() {
        getLoadingView().show()
        val imLogPath =
            StorageUtils.getExternalPath(getActivityContext(), null) + "/log/tencent/imsdk"
        val logDir = File(imLogPath)
        Logger.info("ImLog", "imLogPath:$imLogPath")
        if (!logDir.exists() || !logDir.isDirectory) {
            getLoadingView().hide()
            ToastUtils.show(getString(R.string.about_tip5))
            return
        } else {
            val fileLength = logDir.length()
            Logger.info("ImLog", "fileLength:$fileLength")
            // A length of zero or less is treated as no log data yet, and ends the same way as a
            // missing folder.
            if (fileLength <= 0) {
                //文件未生成，没有日志数据上传
                getLoadingView().hide()
                ToastUtils.show(getString(R.string.about_tip5))
                return
            } else {
                // Today's date as an eight-digit yyyyMMdd string; file names are matched against
                // it below.
                val currentDate = CommonUtils.formatMillisWithPattern(
                    "yyyyMMdd",
                    System.currentTimeMillis()
                )
                val uploadFiles: MutableList<File> = ArrayList()
                // listFiles returns null on an I/O error; the null check then leaves uploadFiles
                // empty, which ends in the no-logs toast.
                val files = logDir.listFiles()
                if (null != files && files.size > 0) {
                    for (item in files) {
                        val fileName = item.getName()
                        Logger.info("ImLog", "fileName:$fileName  filePath:" + item.absolutePath)
                        // contains matches the date anywhere in the name, so every file from today
                        // is picked and files from other days are skipped.
                        if (fileName.contains(currentDate)) { //只上传当前日期的日志文件
                            uploadFiles.add(item)
                        }
                    }
                }
                if (uploadFiles.isNotEmpty()) {
                    uploadLogFiles(uploadFiles)
                } else {
                    getLoadingView().hide()
                    ToastUtils.show(getString(R.string.about_tip5))
                }
            }
        }
    }

    /**
     * Uploads each file through imManager, passing the tag from getLogTag("TIMLog") as the second
     * uploadFile argument. Callers must pass a non-empty list because the single-file branch reads
     * logFiles[0]; reportImLog only calls this with a non-empty list. With three files, three
     * LogUploadCallbacks share one result list and the report goes out after the third success.
     */
    private fun uploadLogFiles(logFiles: List<File>) {
        val logFilePath = imManager.getLogTag("TIMLog")
        if (logFiles.size > 1) {
            // All local paths are collected before any upload starts, so the target count is
            // already final when the first callback runs.
            val localPaths: MutableList<String> = ArrayList()
            for (item in logFiles) {
                localPaths.add(item.absolutePath)
            }
            val logFileCloudUrls: MutableList<String> = ArrayList()
            for (item in logFiles) {
                val path = item.absolutePath
                imManager.uploadFile(
                    path,
                    logFilePath,
                    item.name,
                    false,
                    null,
                    LogUploadCallback(logFileCloudUrls, localPaths, path, this),
                    null
                )
            }
        } else {
            // A single file skips the shared-list callback and reports a one-item list straight
            // from onSuccess.
            imManager.uploadFile(
                logFiles[0].absolutePath,
                logFilePath,
                logFiles[0].name,
                false,
                null,
                object : ImClientManager.ImClientCallback {
                    override fun onSuccess(cosPath: String?) {
                        // An empty or null path sends nothing.
                        if (!cosPath.isNullOrEmpty()) { //发送日志收集请求到后台
                            val cosPaths: MutableList<String> = ArrayList()
                            cosPaths.add(cosPath)
                            sendLogReport(cosPaths)
                        }
                    }

                    // Hides the loading view and shows the error text as the toast message.
                    override fun onFailure(errDesc: String?, errCode: String?) {
                        getLoadingView().hide()
                        ToastUtils.show(errDesc)
                    }
                },
                null
            )
        }
    }

    /**
     * One instance is built for each file, all holding the same two lists. localPaths holds one
     * entry per file and sets the target count. cosPaths fills as the uploads finish, in whatever
     * order they complete.
     */
    private class LogUploadCallback(
        private val cosPaths: MutableList<String>,
        private val localPaths: MutableList<String>,
        localPath: String,
        private val activity: AboutActivity
    ) : ImClientManager.ImClientCallback {

        /**
         * Only non-empty paths are added, so an empty result never counts toward the target. The
         * report is sent on the success that makes the sizes equal, for example the second of two
         * files.
         */
        override fun onSuccess(cosPath: String?) {
            if (!cosPath.isNullOrEmpty()) {
                cosPaths.add(cosPath)
                if (cosPaths.size == localPaths.size) {
                    //发送日志收集请求到后台
                    activity.sendLogReport(cosPaths)
                }
            }
        }

        /**
         * Each failing upload hides the loading view and shows its own toast; the target count is
         * then never reached, so no report is sent.
         */
        override fun onFailure(errDesc: String?, errCode: String?) {
            activity.getLoadingView().hide()
            ToastUtils.show(errDesc)
        }
    }

    /**
     * Private but still callable from LogUploadCallback, because a Kotlin nested class can reach
     * its outer class's private members. The path list goes in as its toString form, so ["a", "b"]
     * becomes "[a, b]", both in extMap and as the second argument. User name, id and phone are
     * added as well. The loading view is hidden and about_tip4 shown as soon as sendReport
     * returns.
     */
    private fun sendLogReport(cosPaths: List<String>) {
        for (item in cosPaths) {
            Logger.info("ImLog", "cosPath:$item")
        }
        val userInfo: UserInfoUtil = UserInfoUtil.getInstanceLazy()
        val extMap: MutableMap<String, String> = HashMap()
        extMap["TencentImLog"] = cosPaths.toString()
        extMap["UserName"] = userInfo.userName
        extMap["UserId"] = userInfo.getUserId()
        extMap["UserPhone"] = userInfo.userPhone
        ApiClient.sendReport(0, cosPaths.toString(), extMap)
        getLoadingView().hide()
        ToastUtils.show(getString(R.string.about_tip4))
    }

    /**
     * Cancel dismisses the dialog and also finishes this activity; confirm dismisses it and clears
     * the user's data.
     */
    private fun showClearDataDialog() {

        val confirmDlg = ConfirmDialog(getActivityContext())
        confirmDlg.setListener(object : ConfirmDialog.ConfirmDialogListener {

            override fun onCancel(dialog: ConfirmDialog) {
                dialog.dismiss()
                finish()
            }

            override fun onConfirm(dialog: ConfirmDialog) {
                dialog.dismiss()
                clearUserData()
            }
        })
        confirmDlg.show()
    }

    /**
     * Resets the user state, saves the privacy flag, config and SP_UseAgree values, then calls
     * clearAppData last.
     */
    private fun clearUserData() {
        //清除本地用户数据
        UserInfoUtil.getInstanceLazy().resetAppState()
        ConfigManager.setPrivacyAgreed(true)
        SystemHelper.getInstance().saveConfig(AppConfig.getAppId(), 0, 0, 0, "")
        SharedPrefs.getInstance(getActivityContext()).put("SP_UseAgree", false)
        //自动清空应用数据
        clearAppData()
    }

    /**
     * Asks ActivityManager to erase all of this app's data; the system stops the app as part of
     * this.
     */
    private fun clearAppData() {
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }

    /**
     * Cancel only dismisses the dialog and leaves the user on this screen; confirm moves on to the
     * clear-data dialog.
     */
    private fun showCancelAccountDialog() {
        val cancelAccountDialog = CancelAccountDialog(getActivityContext())
        cancelAccountDialog.setListener(object : CancelAccountDialog.CancelAccountDialogListener {
            override fun onCancel(dialog: CancelAccountDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: CancelAccountDialog) {
                dialog.dismiss()
                showClearDataDialog()
            }
        })
        cancelAccountDialog.show()
    }

}
