/*
 * Shows one classroom album entry as a full-screen overlay added straight into the activity's
 * decor view, with a centred card holding the title, class name, a thumbnail and a back button.
 * Callers construct it, call bind with an entry, then call show. show adds the root view and swaps
 * the window's callback for this object, so key, touch and other window events pass through the
 * overrides here until dismiss restores the saved callback. The overlay closes on a back button
 * tap, a root tap, the back or escape key, or a touch no view consumes, while a thumbnail tap
 * closes it and opens a video or image viewer through ARouter. The attached and dismissing flags
 * keep show and dismiss from acting twice while root is still in the decor view.
 */
package mcom.jduo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.valtarex.image.ImageLoader
import com.valtarex.model.ClassroomAlbumBean
import com.valtarex.utils.LayoutUtils
import com.valtarex.utils.ViewFactory
import com.zalrabex.bl.utils.CommonUtils
import com.zalrabex.bl.utils.ToastUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import mcom.jduo.R

/**
 * Implements both Window.Callback and KeyEvent.Callback so it can stand in as the window's
 * callback and also receive the onKeyDown and onKeyUp calls that KeyEvent.dispatch makes from
 * dispatchKeyEvent.
 */
@SuppressLint("ClickableViewAccessibility")
class ClassroomAlbumOverlay(private val activity: Activity) : Window.Callback, KeyEvent.Callback {
    // interface(s)

    interface DismissListener {
        /**
         * Called after the back button, a root tap or the back key dismisses the overlay;
         * thumbnail taps and unconsumed touches dismiss without calling it.
         */
        fun onDismiss()
    }

    // fields
    private val sizeHelper = LayoutUtils.getInstance()
    private lateinit var window: Window
    /**
     * Entry set by bind; while it is null a thumbnail tap only shows a toast.
     */
    private var albumItem: ClassroomAlbumBean.ListBean? = null
    /**
     * Pixel radius computed once in init from scaleWidth(8f) and passed to the image loader for
     * the thumbnail's rounded corners.
     */
    private var cornerRadius = 0
    /**
     * root is added to and removed from this view, and removals are posted to it so they run on a
     * later pass of its message queue.
     */
    private lateinit var decorView: ViewGroup
    /**
     * Fills the window behind the card; being clickable, it catches taps outside the card, and
     * those taps dismiss the overlay.
     */
    private lateinit var root: LinearLayout
    /**
     * Clickable without a listener, so taps inside the card are consumed here and never reach
     * root's dismiss listener.
     */
    private lateinit var card: LinearLayout
    private lateinit var titleView: AppCompatTextView
    private lateinit var classNameView: AppCompatTextView
    private lateinit var mediaContainer: RelativeLayout
    private lateinit var imageView: AppCompatImageView
    private lateinit var playIcon: AppCompatImageView
    private lateinit var backButton: AppCompatTextView
    /**
     * Set only at the end of init, after listeners are bound; the root-click and back-key paths
     * check it before dismissing.
     */
    private var ready = false
    /**
     * Chooses between the scale animations and immediate removal in show and dismiss; it starts
     * false.
     */
    private var animate = false
    /**
     * Set as soon as show adds root and cleared when the posted removal runs, so isShowing stays
     * true until root has really left the decor view.
     */
    private var attached = false
    /**
     * Set by dismiss and cleared by the posted removal, so a second dismiss before removal returns
     * early instead of posting another removal or restoring the callback again.
     */
    private var dismissing = false
    var listener: DismissListener? = null
    /**
     * Window callback captured by show before it installs this object; dismiss puts it back.
     */
    private var previousCallback: Window.Callback? = null

    /**
     * Builds the whole view tree once: root holds card, card stacks the title, class name, media
     * container and back button, and the media container layers the play icon over the image.
     * Nothing is attached to the window here; show does that.
     */
    init {

        val viewFactory = ViewFactory.getInstance()
        // Reused for card and playIcon; at both calls it holds only the CENTER_IN_PARENT rule.
        val layoutRules = HashMap<Int, Int>()

        cornerRadius = sizeHelper.scaleWidth(8f)
        window = activity.window
        decorView = activity.window.decorView as ViewGroup
        root = LinearLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(-0x1114120e)
            isClickable = true
            isFocusable = true
        }
        card = LinearLayout(activity).apply {
            id = hashCode()
            isFocusable = true
            isClickable = true
            layoutRules.put(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            sizeHelper.setRelativeParams(
                    this, sizeHelper.scaleWidth(700f), sizeHelper.scaleHeight(736f),
                    sizeHelper.zeroMargin(), sizeHelper.zeroMargin(), sizeHelper.zeroMargin(), sizeHelper.zeroMargin(),
                    layoutRules)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }.also { root.addView(it) }
        // Solid rounded background whose radius comes from scaleRadius, not from the scaleWidth
        // value kept in cornerRadius.
        card.background = GradientDrawable().apply {
            setColor(-1)
            setCornerRadius(sizeHelper.scaleRadius(8f))
        }

        // Single line, ellipsized at the end, so a long title is cut short instead of wrapping and
        // pushing the media container down.
        titleView = viewFactory.createTextView(activity, -0xeceadd, sizeHelper.scaleSize(32f), 1).apply {
            setPadding(0, 0, 0, 0)
            setPaddingRelative(0, 0, 0, 0)
            includeFontPadding = false
            sizeHelper.setMarginParams(
                    sizeHelper.linearLayoutType(), this, sizeHelper.matchParent(), sizeHelper.wrapContent(),
                    sizeHelper.scaleWidth(50f), sizeHelper.scaleHeight(70f), sizeHelper.scaleWidth(50f), sizeHelper.zeroMargin())
            gravity = Gravity.START
            setLines(1)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }.also { card.addView(it) }

        // Same single-line, ellipsized layout as the title, with a smaller text size and a smaller
        // top margin.
        classNameView = viewFactory.createTextView(activity, -0x817b5d, sizeHelper.scaleSize(28f), 1).apply {
            setPadding(0, 0, 0, 0)
            setPaddingRelative(0, 0, 0, 0)
            includeFontPadding = false
            sizeHelper.setMarginParams(
                    sizeHelper.linearLayoutType(), this, sizeHelper.matchParent(), sizeHelper.wrapContent(),
                    sizeHelper.scaleWidth(50f), sizeHelper.scaleHeight(16f), sizeHelper.scaleWidth(50f), sizeHelper.zeroMargin())
            gravity = Gravity.START
            setLines(1)
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }.also { card.addView(it) }

        // Fixed-height box that receives thumbnail taps; the image and play icon inside it have no
        // click listeners of their own.
        mediaContainer = RelativeLayout(activity).apply {
            sizeHelper.setMarginParams(
                    sizeHelper.linearLayoutType(), this, sizeHelper.matchParent(), sizeHelper.scaleHeight(335f),
                    sizeHelper.scaleWidth(50f), sizeHelper.scaleHeight(46f), sizeHelper.scaleWidth(50f), sizeHelper.zeroMargin())
        }.also { card.addView(it) }

        // Fills the media container; FIT_CENTER keeps the whole image visible at its own aspect
        // ratio.
        imageView = AppCompatImageView(activity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            sizeHelper.setMarginParams(
                    sizeHelper.relativeLayoutType(), this, sizeHelper.matchParent(), sizeHelper.matchParent(),
                    sizeHelper.zeroMargin(), sizeHelper.zeroMargin(), sizeHelper.zeroMargin(), sizeHelper.zeroMargin())
        }.also { mediaContainer.addView(it) }

        // Both sides come from scaleWidth so the icon stays square on any screen; it is added
        // after imageView so it draws on top.
        playIcon = AppCompatImageView(activity).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutRules.put(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            sizeHelper.setRelativeParams(
                    this, sizeHelper.scaleWidth(80f), sizeHelper.scaleWidth(80f),
                    sizeHelper.zeroMargin(), sizeHelper.zeroMargin(), sizeHelper.zeroMargin(), sizeHelper.zeroMargin(),
                    layoutRules)
            setImageResource(R.drawable.bofang_shipin)
        }.also { mediaContainer.addView(it) }
        // Hidden until bind sees a video entry.
        playIcon.visibility = View.GONE

        backButton = viewFactory.createTextView(activity, -0x1, sizeHelper.scaleSize(34f), 1).apply {
            setPadding(sizeHelper.scaleWidth(5f), 0, sizeHelper.scaleWidth(5f), 0)
            setPaddingRelative(sizeHelper.scaleWidth(5f), 0, sizeHelper.scaleWidth(5f), 0)
            includeFontPadding = false
            sizeHelper.setMarginParams(
                    sizeHelper.linearLayoutType(), this, sizeHelper.scaleWidth(210f), sizeHelper.scaleHeight(68f),
                    sizeHelper.scaleWidth(50f), sizeHelper.scaleHeight(31f), sizeHelper.scaleWidth(50f), sizeHelper.zeroMargin())
            gravity = Gravity.CENTER
            // Text shrinks from the scaled 34 down to 9 in 1-pixel steps to fit the fixed-size
            // button.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 9, sizeHelper.scaleHeight(34f), 1, TypedValue.COMPLEX_UNIT_PX)
            background = CommonUtils.createRoundedDrawable(-0x797041, -0x797041, sizeHelper.scaleSize(8f).toFloat())
        }.also { card.addView(it) }
        backButton.text = activity.getString(R.string.back_str)

        // Listeners are bound before ready is set, but only the root-click and back-key paths look
        // at ready.
        bindClickListeners()
        ready = true
    }

    // function(s)

    private fun handleRootClick(view: View) {
        if (ready) {
            dismiss()
            listener?.onDismiss()
        }
    }

    private fun handleBackClick(view: View) {
        // A click that CommonUtils.isFastClick(500) flags is ignored, so a quick double tap does
        // not dismiss and notify the listener twice.
        if (!CommonUtils.isFastClick(500)) {
            dismiss()
            listener?.onDismiss()
        }
    }

    /**
     * Dismisses first, then routes by fileType. Exactly "video" opens the video player with the
     * URL and title; any other value, null included, opens the single-image viewer with the URL,
     * title and file size. Both routes pass from=ClassroomAlbum.
     */
    private fun handleItemClick(view: View) {
        if (!CommonUtils.isFastClick(500)) {
            if (albumItem != null) {
                dismiss()
                val fileType = albumItem!!.fileType
                val path = albumItem!!.fileUrl
                if (TextUtils.equals("video", fileType)) {
                    ARouter.getInstance()
                            .build("/jduo/NVideoPlayerAct")
                            .withString("path", path)
                            .withString("from", "ClassroomAlbum")
                            .withString("videoName", albumItem!!.title).navigation()
                } else {
                    ARouter.getInstance()
                            .build("/jduo/SimpleShowOneImageActivity")
                            .withString("ShowImageUrl", path)
                            .withString("from", "ClassroomAlbum")
                            .withString("name", albumItem!!.title)
                            .withLong("FileSize", albumItem!!.fileSize).navigation()
                }
            } else {
                // Reached when the thumbnail is tapped before bind has been called.
                ToastUtils.show("data is null")
            }
        }
    }

    private fun bindClickListeners() {
        root.setOnClickListener { view -> handleRootClick(view) }
        backButton.setOnClickListener { view -> handleBackClick(view) }
        mediaContainer.setOnClickListener { view -> handleItemClick(view) }
    }

    /**
     * Grows the card from zero to full size on both axes together over 230 ms at a constant rate;
     * root appears at once, and only the card scales.
     */
    private fun animateIn() {
        val animatorSet = AnimatorSet()
        val animator2 = ObjectAnimator.ofFloat(card, "scaleY", 0.0f, 1.0f)
        val animator = ObjectAnimator.ofFloat(card, "scaleX", 0.0f, 1.0f)
        animatorSet.duration = 230
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.play(animator).with(animator2)
        animatorSet.start()
    }

    /**
     * Reverse of animateIn. root is removed only after the shrink ends, and that removal is posted
     * so it runs after the animation callback returns rather than inside it.
     */
    private fun animateOut() {
        val animatorSet = AnimatorSet()
        val animator2 = ObjectAnimator.ofFloat(card, "scaleY", 1.0f, 0.0f)
        val animator = ObjectAnimator.ofFloat(card, "scaleX", 1.0f, 0.0f)
        animatorSet.duration = 230
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.play(animator).with(animator2)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            private fun removeRootAfterAnimation() {
                decorView.removeView(root)
                attached = false
                dismissing = false
            }

            override fun onAnimationEnd(animator: Animator) {
                decorView.post { removeRootAfterAnimation() }
            }
        })
        animatorSet.start()
    }

    /**
     * Removal is posted in both branches, so root stays in the decor view until the queue runs.
     * When called on the main thread, dismissing = true below is therefore set before the posted
     * block clears it.
     */
    private fun dismiss() {
        if (dismissing) return
        if (animate) {
            animateOut()
        } else {
            decorView.post {
                decorView.removeView(root)
                attached = false
                dismissing = false
            }
        }
        dismissing = true
        // Hand window input back to the callback the window had before show()
        window.callback = previousCallback
    }

    /**
     * Stores the entry for later thumbnail taps and fills the views. It can be called before show,
     * and calling it again replaces the entry and the texts. A null or empty title shows the
     * unnamed string, while the class name is set as given.
     */
    fun bind(albumBean: ClassroomAlbumBean.ListBean) {
        albumItem = albumBean
        val fileType = albumItem!!.fileType
        val path = albumItem!!.fileUrl
        val title = albumItem!!.title
        if (TextUtils.isEmpty(title)) {
            titleView.text = activity.getString(R.string.unnamed_str)
        } else {
            titleView.text = title
        }
        val className = albumItem!!.className
        classNameView.text = className
        // A video entry shows the play icon and loads through loadRoundedImage; any other entry
        // hides the icon and uses loadRoundedCrop, so rebinding from a video to an image clears
        // the icon.
        if (TextUtils.equals("video", fileType)) {
            playIcon.visibility = View.VISIBLE
            ImageLoader.getLazyInstance().loadRoundedImage(
                    activity, imageView, path, 2000, R.drawable.zhanwei_juxing, cornerRadius, RoundedCornersTransformation.CornerType.ALL)
        } else {
            playIcon.visibility = View.GONE
            ImageLoader.getLazyInstance().loadRoundedCrop(
                    activity, imageView, path, cornerRadius, RoundedCornersTransformation.CornerType.ALL, R.drawable.zhanwei_juxing)
        }
    }

    /**
     * The three consume helpers return false, so generic motion, shortcut and trackball events no
     * view takes stay unhandled.
     */
    private fun consumeGenericMotion(): Boolean {
        return false
    }

    private fun consumeShortcut(): Boolean {
        return false
    }

    private fun consumeTrackball(): Boolean {
        return false
    }

    override fun dispatchGenericMotionEvent(motionEvent: MotionEvent): Boolean {
        return if (window.superDispatchGenericMotionEvent(motionEvent)) true else consumeGenericMotion()
    }

    /**
     * Views get the key first. If none handles it, KeyEvent.dispatch calls this object's onKeyDown
     * or onKeyUp with the decor view's dispatcher state, which lets startTracking in onKeyDown
     * mark the matching up event as tracked.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        return if (window.superDispatchKeyEvent(keyEvent)) true else keyEvent.dispatch(this, decorView.keyDispatcherState, this)
    }

    override fun dispatchKeyShortcutEvent(keyEvent: KeyEvent): Boolean {
        return if (window.superDispatchKeyShortcutEvent(keyEvent)) true else consumeShortcut()
    }

    /**
     * Sets the class name, package and full-screen flag but returns false, so the event is not
     * reported as handled.
     */
    override fun dispatchPopulateAccessibilityEvent(accessibilityEvent: AccessibilityEvent): Boolean {
        accessibilityEvent.className = ClassroomAlbumOverlay::class.java.name
        accessibilityEvent.packageName = activity.packageName
        val layoutParams = window.attributes
        // The event is full screen only when the window fills both dimensions.
        accessibilityEvent.isFullScreen = layoutParams.width == WindowManager.LayoutParams.MATCH_PARENT && layoutParams.height == WindowManager.LayoutParams.MATCH_PARENT
        return false
    }

    /**
     * A touch no view consumes dismisses the overlay and is reported as handled.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        return if (window.superDispatchTouchEvent(motionEvent)) true else onTouchDismiss()
    }

    override fun dispatchTrackballEvent(motionEvent: MotionEvent): Boolean {
        return if (window.superDispatchTrackballEvent(motionEvent)) true else consumeTrackball()
    }

    /**
     * Same path as a root tap: dismiss, then notify the listener.
     */
    private fun handleBackKey() {
        if (ready) {
            dismiss()
            listener?.onDismiss()
        }
    }

    /**
     * show uses this to avoid adding root a second time, which Android rejects because a view can
     * have only one parent.
     */
    private fun isShowing(): Boolean {
        return root.parent != null || attached
    }

    /**
     * These Window.Callback methods do nothing or return false or null, so menus, panels, search
     * and action modes get no handling while the overlay holds the callback.
     */
    override fun onActionModeFinished(actionMode: ActionMode) {
    }

    override fun onActionModeStarted(actionMode: ActionMode) {
    }

    override fun onAttachedToWindow() {
    }

    override fun onContentChanged() {
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return false
    }

    @Nullable
    override fun onCreatePanelView(featureId: Int): View? {
        return null
    }

    override fun onDetachedFromWindow() {
    }

    /**
     * Back and escape start tracking and are consumed here; every other key returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            event!!.startTracking()
            true
        } else {
            false
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Example: a back release whose press was tracked by onKeyDown and not cancelled dismisses and
     * notifies the listener. A cancelled or untracked back release, or any other key such as
     * KEYCODE_ENTER, returns false.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
            false
        } else if (!event!!.isTracking || event.isCanceled) {
            false
        } else {
            handleBackKey()
            true
        }
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return false
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return false
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return false
    }

    override fun onSearchRequested(): Boolean {
        return false
    }

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
        return false
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    @Nullable
    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
        return null
    }

    @Nullable
    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return null
    }

    /**
     * Dismisses without calling the listener and returns true so the touch counts as consumed.
     */
    private fun onTouchDismiss(): Boolean {
        dismiss()
        return true
    }

    /**
     * A second call returns at once while root is attached or still being removed. root is added
     * and focused before the swap, and the old callback is saved before it is replaced so that
     * dismiss can restore it.
     */
    fun show() {
        if (isShowing()) return
        attached = true
        decorView.addView(root)
        if (animate) animateIn()
        root.requestFocus()
        // Route window input through this overlay while it is shown
        previousCallback = window.callback
        window.callback = this
    }
}
