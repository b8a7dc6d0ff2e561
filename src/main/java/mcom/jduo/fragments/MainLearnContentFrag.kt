/*
 * Shows either a web page or a raw HTML snippet in a fragment, with a loading overlay, and lets
 * the page open native screens through a JavaScript bridge. onCreateView builds the web view and
 * overlay in code, onFragmentViewCreated then reads the actionUrl and SchoolId arguments and
 * configures the web view, and content is loaded only later, in onLazyLoad. Page start and finish
 * callbacks post onto the web view to show and hide the overlay. JsInterface.postMessage parses
 * JSON messages carrying a method name and optional params, and routes each known method to an
 * ARouter path or to TalvaLioRouter.
 */
package mcom.jduo.fragments

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.talvalio.TalvaLioRouter
import com.valtarex.net.ApiConfig
import com.valtarex.baseview.BaseFragment
import com.valtarex.loading.LoadingLayout
import com.valtarex.utils.LayoutUtils
import com.zalrabex.bl.log.Logger
import mcom.jduo.view.LearnNestedWebView
import org.json.JSONObject
import java.io.Serializable

class MainLearnContentFrag : BaseFragment() {
    /**
     * Set in onCreateView; initWebView and the page callbacks must not run before that, or the
     * lateinit access throws.
     */
    private lateinit var webView: LearnNestedWebView
    private lateinit var loadingView: LoadingLayout
    /**
     * Stays empty until the arguments are read; while empty, onLazyLoad loads nothing.
     */
    private var actionUrl = ""
    /**
     * Only forwarded to the album screen; empty when the argument is absent.
     */
    private var schoolId = ""
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // Kotlin's infix and binds tighter than !=, so remote debugging is on only when the
        // FLAG_DEBUGGABLE bit is set in the app's flags.
        WebView.setWebContentsDebuggingEnabled(0 != hostContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        val webSettings = webView.settings
        /*是否启用访问文件*/
        webSettings.allowFileAccess = true
        /*是否禁用缓存*/
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        /*不允许混合模式,https页面不加载http资源*/
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        /*true表示屏蔽所有需要网络才能加载的图片*/
        webSettings.blockNetworkImage = false
        /*允许js自动打开窗口*/
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        /*是否启用js，默认false*/
        webSettings.javaScriptEnabled = true
        /*是否支持html内容的本地存储,默认false*/
        webSettings.domStorageEnabled = true
        /*允许自动加载图片*/
        webSettings.loadsImagesAutomatically = true
        /*启用内置缩放机制，默认false*/
        webSettings.builtInZoomControls = false
        /*是否支持网页可以通过手势来实现缩放或缩小*/
        webSettings.setSupportZoom(false)
        /*隐藏网页缩放按钮*/
        webSettings.displayZoomControls = false
        /*js 接口*/
        webView.addJavascriptInterface(JsInterface(), "WeTalvaLio")
        // Both callbacks post to the web view rather than touching the overlay directly, so the
        // changes run later on the view's message queue.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                webView.post { startLoading(this@MainLearnContentFrag) }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webView.post { finishLoading(this@MainLearnContentFrag) }
            }

            private fun startLoading(frag: MainLearnContentFrag) {
                frag.loadingView.showLoading()
            }

            private fun finishLoading(frag: MainLearnContentFrag) {
                frag.loadingView.hideLoading()
                // Called after the overlay is hidden, once per finished page load.
                frag.webView.resetEdgeFlags()
            }

        }
        webView.webChromeClient = MainLearnChromeClient()
    }

    private fun loadActionUrl(schoolTeacherUrl: String) {
        Logger.log("setActionUrl  webUrl:$schoolTeacherUrl")
        if (schoolTeacherUrl.isNotEmpty()) {
            /*先判断链接是否以“http://”或“https://”开头*/
            if (!schoolTeacherUrl.startsWith("http://") && !schoolTeacherUrl.startsWith("https://")) {
                // HTML ignores plain newlines, so "Hello\nWorld" becomes "Hello<br>World" to keep
                // its line break when rendered.
                val data = schoolTeacherUrl.replace("\n", "<br>")
                // A null base URL means relative links in the snippet have no origin to resolve
                // against.
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
            } else {
                webView.loadUrl(schoolTeacherUrl)
            }
        }
    }

    /**
     * Returns 0 while onCreateView below builds the whole view tree in code.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * The emptiness check repeats the one in loadActionUrl; it relies on onFragmentViewCreated
     * having filled actionUrl first.
     */
    override fun onLazyLoad() {
        if (actionUrl.isNotEmpty()) {
            loadActionUrl(actionUrl)
        }
    }

    /**
     * The overlay is added after the web view, so inside the RelativeLayout it is drawn on top of
     * the page.
     */
    override fun onCreateView(): View {
        val layoutUtils = LayoutUtils.get()
        val rootView = RelativeLayout(hostContext())
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.setBackgroundColor(Color.WHITE)
        webView = LearnNestedWebView(hostContext())
        val webviewParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.layoutParams = webviewParam
        rootView.addView(webView)
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        loadingView = LoadingLayout(hostContext())
        layoutUtils.layoutView(layoutUtils.newViewId(), loadingView, layoutUtils.matchParent(), layoutUtils.matchParent(), layoutUtils.verticalMargin(), layoutUtils.verticalMargin())
        rootView.addView(loadingView)
        // Hidden at first; onPageStarted makes it visible for each page load.
        loadingView.visibility = View.GONE
        return rootView
    }

    override fun onFragmentViewDestroyed() {}

    /**
     * A missing arguments bundle or missing key yields an empty string through orEmpty, not null.
     * The values are read before initWebView so that the bridge and onLazyLoad see them.
     */
    override fun onFragmentViewCreated(view: View, savedInstancedState: Bundle?) {
        actionUrl = arguments?.getString("actionUrl").orEmpty()
        schoolId = arguments?.getString("SchoolId").orEmpty()
        initWebView()
    }

    /**
     * Registered under the name "WeTalvaLio". As an inner class it reads the fragment's schoolId
     * and hostContext when a message arrives.
     */
    inner class JsInterface : Serializable {
        @JavascriptInterface
        fun postMessage(msgJson: String) {
            // 网页发来的数据，是json字符串
            // 在子线程中运行的
            Logger.log("web 传递的消息 msgJson:$msgJson")
            // Empty messages are ignored without parsing.
            if (msgJson.isNotEmpty()) {
                try {
                    // Malformed JSON throws here and is caught at the bottom. optString returns ""
                    // for a missing method, so such messages do nothing.
                    val jsonObject = JSONObject(msgJson)
                    val method = jsonObject.optString("method")
                    if (!TextUtils.isEmpty(method)) {
                        // Method names are matched exactly and case-sensitively; unknown names
                        // fall through with no action.
                        when (method) {
                            "growthRecordGoMatch" -> {
                                //   成长记录竞赛
                                val params = jsonObject.optJSONObject("params")
                                // Without a params object, no screen is opened.
                                if (params != null) {
                                    // A missing Id gives an empty string, so the URL ends in
                                    // "?Id=" with no value.
                                    val matchId = params.optString("Id", "")
                                    var actionUrl = ApiConfig.ApiHost.getBaseUrl(true)
                                    actionUrl += "/royal/entrance"
                                    // For Id 42, the final URL is the API base URL followed by
                                    // /royal/entrance?Id=42.
                                    actionUrl += "?Id=$matchId"
                                    ARouter.getInstance().build("/appsub/MatchWebCommonAct")
                                            .withString("from", "Rhythm")
                                            .withString("actionUrl", actionUrl)
                                            .navigation()
                                }
                            }
                            "growthRecordTextbook" -> {
                                //   成长记录教材
                                val params = jsonObject.optJSONObject("params")
                                // Missing params again means no navigation; missing Id or workName
                                // is passed on as an empty string.
                                if (params != null) {
                                    val workId = params.optString("Id", "")
                                    val workName = params.optString("workName", "")
                                    TalvaLioRouter.openWork(hostContext(), "MainStudy", workName, workId, 0)
                                }
                            }
                            "growthRecordPhoto" -> {
                                //   成长记录相册
                                ARouter.getInstance().build("/jduo/ClassroomAlbumAct")
                                        .withString("SchoolId", schoolId).navigation()
                            }
                            "growthRecordShoWUrl" -> {
                                //   成长记录 展示图片和视频
                                val params = jsonObject.optJSONObject("params")
                                // Params are needed here for the file type and URL; missing fields
                                // default to empty strings.
                                if (params != null) {
                                    val fileType = params.optString("FileType", "")
                                    val fileUrl = params.optString("FileUrl", "")
                                    val title = params.optString("Title", "")
                                    // Only the exact strings "image" and "video" open a viewer;
                                    // any other FileType, including an empty one, is ignored.
                                    when {
                                        "image" == fileType -> {
                                            //   图片
                                            ARouter.getInstance().build("/jduo/SimpleShowOneImageActivity")
                                                    .withString("from", "MainStudy")
                                                    .withString("ShowImageUrl", fileUrl)
                                                    .withString("name", title)
                                                    .withLong("FileSize", 0)
                                                    .navigation()
                                        }
                                        "video" == fileType -> {
                                            //   视频
                                            ARouter.getInstance().build("/jduo/NVideoPlayerAct")
                                                    .withString("from", "MainStudy")
                                                    .withString("path", fileUrl)
                                                    .withString("name", title)
                                                    .navigation()
                                        }
                                    }
                                }
                            }
                            "growthRecordJob" -> {
                                //   成长记录 作业
                                val params = jsonObject.optJSONObject("params")
                                // All three ids default to empty strings when absent and are
                                // passed to the homework screen as they are.
                                if (params != null) {
                                    val homeWorkId = params.optString("Id", "")
                                    val classId = params.optString("ClassId", "")
                                    val studentId = params.optString("StudentId", "")
                                    ARouter.getInstance().build("/homework/HomeworkDetailsAct")
                                            .withString("ClassId", classId)
                                            .withString("HomeWorkId", homeWorkId)
                                            .withString("StudentId", studentId)
                                            .navigation()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, from parsing or from navigation, is only printed; the message
                    // is dropped and nothing is reported back to the page.
                    e.printStackTrace()
                }
            }
        }
    }

}
