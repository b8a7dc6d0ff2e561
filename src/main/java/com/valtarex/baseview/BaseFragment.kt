/*
 * The visibility test lives in checkShown, which onResume, onHiddenChanged and setUserVisibleHint
 * all call, since any of the three can be the last condition to turn true. onPause and the hiding
 * calls only clear shown. shown blocks a second trigger while the page is still visible, and
 * shownOnce decides which hooks run. onDestroyView resets both.
 */
package com.valtarex.baseview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.valtarex.scan.ScanHelper

/**
 * The fragments' base. Pages override the hooks they need under their own names:
 * onAttach sets mContext; onCreateView inflates the layout id, else takes the one content hook that
 * returns a view; onViewCreated runs the view hooks, then the listeners and the data. Shown (resumed,
 * not hidden, the pager's current page): the first time the lazy hooks, every time lazyLoad and
 * onFragmentVisible, and from the second time on onUserVisible. onDestroyView releases.
 */
open class BaseFragment : Fragment() {
    /**
     * lateinit: reading it before onAttach throws.
     */
    lateinit var mContext: Context
    private var shownOnce = false
    private var shown = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getLayoutId wins over getLayoutResId; when both are 0, the view hooks are tried.
        val layoutId = if (getLayoutId() != 0) getLayoutId() else getLayoutResId()
        if (layoutId != 0) return inflater.inflate(layoutId, container, false)
        // The first non-null hook wins; if all return null the fragment has no view, so
        // onViewCreated never runs.
        return onCreateContentView() ?: createContentView() ?: getContentView() ?: onCreateView() ?: createView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initViews(view, savedInstanceState)
        onContentCreated(view, savedInstanceState)
        onFragmentViewCreated(view, savedInstanceState)
        initEvents()
        initData()
    }

    override fun onResume() {
        super.onResume()
        checkShown()
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that the next onResume counts as a new showing.
        shown = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) shown = false else checkShown()
    }

    @Deprecated("the pager adapters of the old kind still call it")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) checkShown() else shown = false
    }

    @Suppress("DEPRECATION")
    private fun checkShown() {
        // Example: a pager page that is resumed but not current has userVisibleHint false and
        // returns here, and it passes once setUserVisibleHint(true) arrives. A hint given before
        // the view exists is stopped by view == null and is checked again in onResume.
        if (shown || !isResumed || isHidden || !userVisibleHint || view == null) return
        shown = true
        val first = !shownOnce
        shownOnce = true
        if (first) {
            onLazyLoad()
            onLazyInit()
        }
        lazyLoad()
        onFragmentVisible()
        // Trace: the first showing runs onLazyLoad, onLazyInit, lazyLoad and onFragmentVisible;
        // after a swipe away and back it runs lazyLoad, onFragmentVisible and onUserVisible.
        if (!first) onUserVisible()
    }

    override fun onDestroyView() {
        onFragmentViewDestroyed()
        onRelease()
        shown = false
        // Reset so that a fragment whose view is rebuilt runs the first-time hooks again.
        shownOnce = false
        super.onDestroyView()
    }

    open fun getLayoutId(): Int = 0
    open fun getLayoutResId(): Int = 0
    open fun onCreateContentView(): View? = null
    open fun createContentView(): View? = null
    open fun getContentView(): View? = null
    open fun onCreateView(): View? = null
    open fun createView(): View? = null
    open fun initView(view: View, savedInstanceState: Bundle?) {}
    open fun initViews(view: View, savedInstanceState: Bundle?) {}
    open fun onContentCreated(view: View, bundle: Bundle?) {}
    open fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {}
    open fun initEvents() {}
    open fun initData() {}
    /** First time shown. */
    open fun onLazyLoad() {}
    open fun onLazyInit() {}
    /** Every time shown, the first time included. */
    open fun lazyLoad() {}
    open fun onFragmentVisible() {}
    /** Every time shown after the first. */
    open fun onUserVisible() {}
    open fun onFragmentViewDestroyed() {}
    open fun onRelease() {}
    /** The main tabs' re-tap: reload this page. */
    open fun autoRefresh() {}

    fun baseActivity(): AppCompatActivity = requireActivity() as AppCompatActivity
    fun ctx(): AppCompatActivity = baseActivity()
    fun hostContext(): Context = requireContext()

    /** The host screen's scanner, so that results reach the listener the host set on it. */
    fun getScanHelper(): ScanHelper = (activity as? BaseActivity)?.getScanHelper() ?: ScanHelper(requireActivity())
    fun getScanner(): ScanHelper = getScanHelper()
}
