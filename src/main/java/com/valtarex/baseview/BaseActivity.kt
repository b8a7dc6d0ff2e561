/*
 * Runs a fixed sequence of empty open hooks, so a subclass fills only the ones it needs. The
 * content view is set before initPage, so every later view hook can find its views. The scanner is
 * made lazily and is shared with fragments through getScanHelper, and the camera permission answer
 * reaches it here. The loading view is likewise made on first use.
 */
package com.valtarex.baseview

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valtarex.loading.LoadingLayout
import com.valtarex.scan.ScanHelper

/**
 * The activities' base. Screens override the hooks they need under their own names; onCreate calls
 * them in an order that serves them all: the intent, the managers, the content view (a layout id,
 * else the one content hook that returns a view), the views, the listeners, the data; the first
 * show (first onResume) then starts the first load.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Kept per instance, so a recreated activity starts at false again and repeats stopRefreshing
     * and onFirstShow.
     */
    private var firstShown = false
    private val scanner by lazy { ScanHelper(this) }
    private var loadingView: LoadingLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
        readIntent()
        parseIntent()
        initParams()
        // A non-zero getLayoutId wins. For example, getLayoutId 0 and getContentLayoutRes
        // R.layout.a give R.layout.a; when both are 0, the view hooks are tried.
        val layoutId = if (getLayoutId() != 0) getLayoutId() else getContentLayoutRes()
        if (layoutId != 0) {
            setContentView(layoutId)
        } else {
            (createView() ?: createContentView() ?: buildContentView() ?: initRootView())?.let { setContentView(it) }
        }
        initPage()
        initView()
        bindViews()
        initEvents()
        initListener()
        bindViewData()
        onInit()
        initData()
        onAfterInit()
    }

    override fun onResume() {
        super.onResume()
        if (!firstShown) {
            firstShown = true
            stopRefreshing()
            onFirstShow()
        }
    }

    open fun getLayoutId(): Int = 0
    open fun getContentLayoutRes(): Int = 0
    open fun createView(): View? = null
    open fun createContentView(): View? = null
    open fun buildContentView(): View? = null
    open fun initRootView(): View? = null
    open fun initIntentData() {}
    open fun readIntent() {}
    open fun parseIntent() {}
    open fun initParams() {}
    open fun initPage() {}
    open fun initView() {}
    open fun bindViews() {}
    open fun initEvents() {}
    open fun initListener() {}
    open fun bindViewData() {}
    open fun onInit() {}
    open fun initData() {}
    open fun onAfterInit() {}
    /** The first load of a screen shown for the first time (its name is the caller's). */
    open fun stopRefreshing() {}
    open fun onFirstShow() {}

    fun getActivity(): AppCompatActivity = this
    fun currentActivity(): AppCompatActivity = this
    fun getActivityContext(): AppCompatActivity = this

    /** The scanner of this screen; its results go to the listener set on it. */
    fun getScanHelper(): ScanHelper = scanner

    /** The answer to the scanner's camera request: once allowed, the camera opens; a refusal opens nothing. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull makes an empty result, as from a cancelled request, count as a refusal. The
        // lazy scanner is touched only on a grant, since && stops early.
        if (requestCode == ScanHelper.REQUEST_CAMERA && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) scanner.openCamera()
    }

    /** A loading view over the whole page, added on first use. */
    fun getLoadingView(): LoadingLayout {
        // Because of the ?. on the content container, if the container is missing the view is
        // still cached but never shown.
        return loadingView ?: LoadingLayout(this).also {
            loadingView = it
            it.visibility = View.GONE
            findViewById<android.view.ViewGroup>(android.R.id.content)?.addView(it, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
