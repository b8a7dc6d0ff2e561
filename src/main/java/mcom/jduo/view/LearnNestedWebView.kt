/*
 * A WebView that takes part in AndroidX nested scrolling as a vertical child, so that a scrolling
 * parent can share finger drags and flings with it. Touch events pass through
 * onInterceptTouchEvent and onTouchEvent. Each vertical step is first offered to the parent with
 * dispatchNestedPreScroll, and the rest is then reported as consumed or unconsumed through
 * dispatchNestedScroll, depending on two edge flags. The event itself still ends in the WebView's
 * own onTouchEvent. overScrollBy sets those flags when the page is at or above its top, and
 * resetEdgeFlags restores their initial state. On release with enough velocity, an OverScroller
 * fling starts and computeScroll passes its per-frame steps to the parent as non-touch nested
 * scroll.
 */
package mcom.jduo.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewParent
import android.webkit.WebView
import android.widget.OverScroller
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.zalrabex.bl.log.Logger

class LearnNestedWebView:WebView,NestedScrollingChild3 {

    companion object {
        private const val TAG:String = "LearnNestedWebView"
        /**
         * Used both as the advertised axes and to start the non-touch nested scroll in
         * updateNestedScroll. getNestedScrollAxes returns it whether or not a nested scroll is
         * active.
         */
        private const val NESTED_SCROLL_AXES: Int = ViewCompat.SCROLL_AXIS_VERTICAL
    }
    constructor(context:Context):this(context,null)

    constructor(context:Context, attrs:AttributeSet?):this(context,attrs, android.R.attr.webViewStyle)

    /**
     * The one- and two-argument constructors funnel here with the platform webViewStyle default.
     * Property initializers run before this body, so bottomOverscroll is first false and is then
     * set to true here, matching resetEdgeFlags.
     */
    constructor(context:Context, attrs:AttributeSet?, defStyleAttr:Int):super(context,attrs,defStyleAttr) {
        // Turns off the WebView's own edge overscroll effect. Edges are handled by the two flags
        // and the nested-scroll reports instead.
        overScrollMode = OVER_SCROLL_NEVER
        initScroller()
        // 初始化 NestedScrollingChildHelper，用于处理 NestedScrollingChild 的部分功能
        childHelper = NestedScrollingChildHelper(this)
        // Must come after the helper assignment, because the overridden setter writes straight
        // into childHelper.
        isNestedScrollingEnabled = true
        bottomOverscroll = true
    }

    private var lastScrollY: Int = 0   // fling 时 WebView 已滚动的 y 值
    private var lastMotionY:Int = 0     // 上一个事件的 y
    private var lastMotionX:Float = 0f  // 上一个事件的 x
    private var activePointerId:Int = -1    // 事件id 默认为 -1，表示没有事件

    private var touchSlop: Int = 0                  // 判定为滚动的阈值，单位是像素
    private var maximumFlingVelocity: Int = 0       // 允许 fling 的最大速度
    private var minimumFlingVelocity: Int = 0       // 允许 fling 的最小速度

    private val childHelper: NestedScrollingChildHelper // NestedScrollingChild 的辅助类
    private var scroller: OverScroller? = null          // 用于处理滚动和 fling 的类
    private var velocityTracker: VelocityTracker? = null        // 用于测算 fling 速度的辅助类

    /**
     * Filled by the helper with how far this view moved in its window during a nested dispatch.
     * Only index 1 is read.
     */
    private val scrollOffset = IntArray(2)      // WebView 嵌套滚动时的 scrollY 偏移
    private var nestedYOffset = 0               // WebView 嵌套滚动时的 y 像素的偏移

    /**
     * Reused out-array for the parent's share. Index 1 is zeroed before each dispatchNestedScroll,
     * so a value left from the previous step is not subtracted again.
     */
    private val scrollConsumed = IntArray(2)    // 嵌套滚动偏移的距离
    private var isBeingDragged = false          // 判断 WebView 是否在拖动（非fling）的状态

    private var topOverscroll = false   // 判断 WebView 继续向上滚动是否会越过边界
    private var bottomOverscroll = false    // 判断 WebView 继续向下滚动是否会越过边界

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun getNestedScrollAxes(): Int {
        return NESTED_SCROLL_AXES
    }

    /**
     * Restores the constructor values. While bottomOverscroll is set, every negative dy goes to
     * the parent as unconsumed, until a positive touch step that the parent does not pre-consume
     * clears it.
     */
    fun resetEdgeFlags() {
        bottomOverscroll = true
        topOverscroll = false
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun stopNestedScroll(type: Int) {
        return childHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int,
        consumed: IntArray
    ) {
        // This V3 overload passes the consumed array that the parent fills. computeScroll and the
        // drag path read its index 1 to learn how much the parent took.
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed
        )
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, false)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int,
        dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    /**
     * Called from the constructor. It creates the OverScroller, which the rest of the class
     * dereferences with !!, and caches the density-scaled touch slop and fling velocity limits.
     */
    private fun initScroller() {
        scroller = OverScroller(context)
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    /**
     * The no-type overloads from the older interfaces all map to TYPE_TOUCH. Only the fling path
     * (updateNestedScroll, computeScroll, stopFling) uses TYPE_NON_TOUCH.
     */
    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes,ViewCompat.TYPE_TOUCH)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        return dispatchNestedPreScroll(dx,dy,consumed,offsetInWindow,ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return dispatchNestedScroll(dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed,offsetInWindow,ViewCompat.TYPE_TOUCH)
    }

    /**
     * Handles one finger lifting while others stay down. The lifted pointer's index is the masked
     * action bits shifted down. If it was the tracked finger, tracking moves to index 1 when index
     * 0 lifted, otherwise to index 0. The velocity history is cleared so samples from two fingers
     * are not mixed.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                MotionEvent.ACTION_POINTER_INDEX_SHIFT
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            lastMotionY = ev.getY(newPointerIndex).toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
            if (velocityTracker != null) {
                velocityTracker!!.clear()
            }
        }
    }

    /**
     * Unlike ensureVelocityTracker, this clears an existing tracker, so a new gesture starts with
     * no samples from the previous one.
     */
    private fun obtainVelocityTracker() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain()
        else
            velocityTracker?.clear()
    }

    private fun ensureVelocityTracker() {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain()
    }

    private fun setParentDisallowIntercept(parent: ViewParent?, disallowIntercept: Boolean) {
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Returns the tracker to the pool. Nulling it makes the next ensureVelocityTracker obtain a
     * fresh one.
     */
    private fun recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker?.recycle()
            velocityTracker = null
        }
    }

    /**
     * Opens or closes the non-touch nested scroll for a fling. It also syncs lastScrollY to the
     * current scrollY so the first computeScroll step is measured from here. The posted
     * invalidation is what makes computeScroll run on the next frame.
     */
    private fun updateNestedScroll(springBack: Boolean) {
        if (springBack) {
            startNestedScroll(NESTED_SCROLL_AXES, ViewCompat.TYPE_NON_TOUCH)
        } else {
            stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
        lastScrollY = scrollY
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Runs on each frame while the OverScroller is active and does nothing once it has finished.
     */
    override fun computeScroll() {
        if (scroller!!.isFinished) {
            return
        }
        scroller!!.computeScrollOffset()
        val currY: Int = scroller!!.currY
        // Per-frame step: for example, lastScrollY 100 and currY 140 give dy 40.
        var dy: Int = currY - lastScrollY
        lastScrollY = currY

        // 接收到 fling 请求时，先将上下滑时偏移的 y 像素全部整合给父类处理
        scrollConsumed[1] = 0
        // The parent may take part of the step first. If it takes 15 of 40, 25 remain.
        if (dispatchNestedPreScroll(0, dy, scrollConsumed, null, ViewCompat.TYPE_NON_TOUCH)) {
            dy -= scrollConsumed[1]
        }
        if (dy != 0) {
            // Same edge rule as the drag path. A negative step counts as consumed only when
            // bottomOverscroll is clear, a positive one only when topOverscroll is clear. A
            // blocked step goes wholly to the parent: 25 with topOverscroll set gives startDy 0
            // and unconsumedDY 25.
            val allowScroll: Boolean = if (dy < 0) {
                !bottomOverscroll
            } else {
                !topOverscroll
            }
            val startDy = if (allowScroll) dy else 0
            // 根据越界状态拆分已处理与未处理的滚动距离，交给父类
            val unconsumedDY: Int  = dy - startDy
            scrollConsumed[1] = 0
            dispatchNestedScroll(0, startDy, 0, unconsumedDY, scrollOffset, ViewCompat.TYPE_NON_TOUCH, scrollConsumed)
            // Only the parent's share of the unconsumed part is subtracted, so a step reported as
            // consumed by this view leaves dy non-zero.
            dy -= scrollConsumed[1]
        }
        // 仍有未被消耗的 dy 时，停止 fling
        if (dy != 0) {
            // So the fling keeps running only while the parent absorbs the whole step. Any
            // leftover aborts the scroller and ends the non-touch nested scroll.
            stopFling()
        }
        // 如果处于 fling 的状态，则开启动画的持续调用
        if (!scroller!!.isFinished) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Aborts the animation and closes the non-touch nested scroll that updateNestedScroll opened.
     */
    private fun stopFling() {
        scroller!!.abortAnimation()
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
    }

    /**
     * The flags change only when scrollY is 0 or less. There, a positive deltaY sets topOverscroll
     * and clears bottomOverscroll, a negative one does the reverse, and zero leaves both as they
     * are. The call then reaches the WebView unchanged, with its result logged.
     */
    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
        scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
        maxOverScrollY: Int, isTouchEvent: Boolean
    ): Boolean {
        // 滚动到顶部时，按滚动方向记录越界状态
        if(scrollY <= 0) {
            if(deltaY > 0) {
                topOverscroll = true
                bottomOverscroll = false
            } else if (deltaY < 0) {
                topOverscroll = false
                bottomOverscroll = true
            }
        }
        Logger.warn(TAG,"overScrollBy scrollY:$scrollY  deltaY:$deltaY mIsBeingDragged:$isBeingDragged")
        val result: Boolean = super.overScrollBy(
            deltaX, deltaY, scrollX, scrollY, scrollRangeX,
            scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent
        )
        Logger.debug(TAG,"overScrollBy result:$result")
        return result
    }

    /**
     * When a child claims the gesture, this view drops its velocity history. onTouchEvent obtains
     * a fresh tracker on its next event.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if(disallowIntercept) {
            recycleVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Full vertical content extent, used as the upper Y bound in every springBack call.
     */
    fun getScrollRange(): Int {
        return computeVerticalScrollRange()
    }

    /**
     * Flings vertically only: the X range is 0 to 0, Y is unbounded, and overY is half the view
     * height, e.g. 400 for an 800-pixel view. It is called with the negated tracker velocity, so a
     * finger moving up flings toward larger scrollY.
     */
    private fun startFling(velocityY: Int) {
        val bottom: Int = height
        // X轴不允许 fling
        scroller!!.fling(
            scrollX, scrollY, 0, velocityY,
            0, 0, Integer.MIN_VALUE,
            Integer.MAX_VALUE, 0, bottom / 2
        )
        updateNestedScroll(true)
    }

    /**
     * Shared tail of ACTION_UP and ACTION_CANCEL. It ends only the touch nested scroll, so a fling
     * started just before keeps its non-touch one.
     */
    private fun endTouch() {
        isBeingDragged = false
        recycleVelocityTracker()
        stopNestedScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once a drag is under way, every move is taken without repeating the checks below.
        if (ev.action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }
        when (ev.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // 按下，记录页面 y，手指的 id；速度追踪测量；开启嵌套滚动
                lastMotionY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
                Logger.warn(TAG,"onInterceptTouchEvent ACTION_DOWN mIsBeingDragged:$isBeingDragged mLastMotionY:$lastMotionY")
                obtainVelocityTracker()
                velocityTracker!!.addMovement(ev)
                // Advancing the scroller first makes isFinished current, so a touch landing on a
                // running fling is taken at once as a drag.
                scroller!!.computeScrollOffset()
                isBeingDragged = !scroller!!.isFinished
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerId: Int = activePointerId
                Logger.info(
                    TAG,
                    "onInterceptTouchEvent ACTION_MOVE activePointerId:$activePointerId"
                )
                if (activePointerId == -1) {
                    // No active pointer, nothing to track.
                    return isBeingDragged
                }
                val pointerIndex: Int = ev.findPointerIndex(activePointerId)
                Logger.info(
                    TAG,
                    "onInterceptTouchEvent ACTION_MOVE pointerIndex:$pointerIndex"
                )

                if (pointerIndex == -1) {
                    return isBeingDragged
                }
                val y: Int = ev.getY(pointerIndex).toInt()
                // Distance from the down position or from the last accepted move, whichever set
                // lastMotionY.
                val yDiff: Int = Math.abs((y - lastMotionY).toDouble()).toInt()
                Logger.info(
                    TAG,
                    "onInterceptTouchEvent ACTION_MOVE y:$y yDiff:$yDiff mTouchSlop:$touchSlop"
                )

                // 滑动距离超过阈值且未开启纵向嵌套滚动时，开始拖动
                // 请求不拦截事件，手指滑动事件将由本对象处理
                if (yDiff > touchSlop && (ViewCompat.SCROLL_AXIS_VERTICAL and nestedScrollAxes) == 0) {
                    isBeingDragged = true
                    lastMotionY = y
                    ensureVelocityTracker()
                    velocityTracker!!.addMovement(ev)
                    nestedYOffset = 0
                    Logger.info(
                        TAG,
                        "onInterceptTouchEvent ACTION_MOVE 请求父类不要拦截事件"
                    )
                    setParentDisallowIntercept(parent, true)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                isBeingDragged = false
                activePointerId = -1
                recycleVelocityTracker()
                // If scrollY lies outside 0 to the scroll range, the scroller animates it back and
                // a frame is scheduled so computeScroll runs.
                if (scroller!!.springBack(scrollX, scrollY, 0, 0, 0, getScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this)
                }
                stopNestedScroll()
            }
        }
        return isBeingDragged
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 监控输入事件（或者那些 trackball 事件之类的） velocity
        ensureVelocityTracker()
        // A copy shifted by nestedYOffset feeds the velocity tracker, so this view's own movement
        // in the window does not distort the measured speed. Each return path recycles it.
        val vtev: MotionEvent = MotionEvent.obtain(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts with no accumulated window offset.
                nestedYOffset = 0
            }
            else -> {}
        }
        vtev.offsetLocation(0f, nestedYOffset.toFloat())
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Logger.warn("LearnNestedWebView","onTouchEvent ACTION_DOWN mIsBeingDragged:$isBeingDragged mScroller!!.isFinished:${scroller!!.isFinished}")
                // Remember where the motion event started
                //记住运动事件开始的地方
                isBeingDragged = !scroller!!.isFinished
                // Touching during a fling counts as a drag at once. The parent is asked not to
                // intercept and the fling is stopped.
                if (isBeingDragged) {
                    setParentDisallowIntercept(parent, true)
                }
                if (!scroller!!.isFinished) {
                    stopFling()
                }
                //记录按下的Y坐标
                lastMotionY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
                //开启纵向嵌套滚动
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL,ViewCompat.TYPE_TOUCH)
                // lastMotionX is set only here. The horizontal test below therefore compares x
                // with the down position but y with the latest tracked position.
                lastMotionX = ev.x
                lastMotionY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                // A mostly horizontal move skips all nested-scroll handling and goes straight to
                // the WebView.
                if(Math.abs(x - lastMotionX) > Math.abs(y - lastMotionY)) {
                    velocityTracker?.addMovement(vtev)
                    vtev.recycle()
                    return super.onTouchEvent(ev)
                }
                // 获取滑动移动的位置
                val activePointerIndex = ev.findPointerIndex(activePointerId)
                // If the tracked pointer is not in this event, the event is consumed without
                // scrolling.
                if (activePointerIndex == -1) {
                    velocityTracker?.addMovement(vtev)
                    vtev.recycle()
                    return true
                }

                // dy is positive when the finger moves up: lastMotionY 500 and eventY 470 give dy
                // 30.
                val eventY = ev.getY(activePointerIndex).toInt()
                //计算需要抛给parent的dy
                var dy = lastMotionY - eventY
                // Slide up or down and let the parent know about it.
                // 凡是都先把处理能力优先抛给父类，若父类放弃了能力，则本类处理
                val preScrolled = dispatchNestedPreScroll(
                    0,
                    dy,
                    scrollConsumed,
                    scrollOffset,
                    ViewCompat.TYPE_TOUCH
                )
                // If the parent pre-consumed, only the remainder is handled and its window shift
                // is accumulated. Otherwise a negative dy clears topOverscroll and a positive one
                // clears bottomOverscroll.
                if (preScrolled) {
                    dy -= scrollConsumed[1]
                    nestedYOffset += scrollOffset[1]
                } else {
                    if (dy < 0) {
                        if (topOverscroll) {
                            topOverscroll = false
                        }
                    } else if (dy > 0) {
                        if (bottomOverscroll) {
                            bottomOverscroll = false
                        }
                    }
                }
                Logger.verbose("nest4","onTouchEvent ACTION_MOVE mIsBeingDragged:$isBeingDragged deltaY:$dy  mTouchSlop:$touchSlop  nestedPre:$preScrolled")

                //尚未拖动，且滑动距离超过阈值时，开始拖动
                if (!isBeingDragged && Math.abs(dy.toDouble()) > touchSlop) {
                    val parent = parent
                    parent?.requestDisallowInterceptTouchEvent(true)
                    isBeingDragged = true
                    if (dy > 0) {
                        dy -= touchSlop
                    } else {
                        dy += touchSlop
                    }
                }
                if (isBeingDragged) {
                    // Scroll to follow the motion event
                    lastMotionY = eventY - scrollOffset[1]
                    // Unlike computeScroll, a zero dy counts as not allowed here, which only makes
                    // startDy and unconsumedDY both zero.
                    val allowScroll: Boolean = if (dy < 0) {
                        !bottomOverscroll
                    } else {
                        dy > 0 && !topOverscroll
                    }
                    val startDy = if (allowScroll) dy else 0
                    val unconsumedDY: Int = dy - startDy

                    // 剩余传递给父类消耗
                    scrollConsumed[1] = 0
                    // The allowed part is reported as consumed by this view and the blocked part
                    // as unconsumed for the parent. The WebView's own scrolling still happens in
                    // super.onTouchEvent at the end.
                    dispatchNestedScroll(
                        0, startDy,
                        0, unconsumedDY, scrollOffset, ViewCompat.TYPE_TOUCH, scrollConsumed
                    )
                    lastMotionY -= scrollOffset[1]
                    nestedYOffset += scrollOffset[1]
                }
            }
            MotionEvent.ACTION_UP -> {
                val velocityTracker = velocityTracker
                // Velocity in pixels per second, capped at the scaled maximum, and read for the
                // tracked pointer only.
                velocityTracker!!.computeCurrentVelocity(
                    1000, maximumFlingVelocity.toFloat()
                )
                val initialVelocity = velocityTracker.getYVelocity(
                    activePointerId
                ).toInt()
                // The velocity is negated because a finger moving down yields positive velocity,
                // while the content should move toward smaller scrollY. The parent is offered the
                // pre-fling first, and this view flings only if the parent declines it.
                if (Math.abs(initialVelocity.toDouble()) > minimumFlingVelocity) {
                    // 有足够的速度，则开启 fling 状态
                    val velocityY = -initialVelocity.toFloat()
                    // 若父类不拦截 fling 的话，则进入 fling 状态
                    if (!this.dispatchNestedPreFling(0f, velocityY)) {
                        this.dispatchNestedFling(0f, velocityY, true)
                        startFling(-initialVelocity)
                    }
                } else {
                    // 若不足以 fling 的速度，则执行弹性滚动
                    if (scroller!!.springBack(
                            scrollX, scrollY, 0, 0, 0,
                            getScrollRange()
                        )
                    ) {
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                }
                activePointerId = -1
                endTouch()
            }
            MotionEvent.ACTION_CANCEL -> {
                // 滚动取消时，若拥有滚动状态，则执行滚动取消
                // 执行滚动取消，并取消当前状态下嵌套滚动
                if (isBeingDragged) {
                    // The spring back is tried only if a drag was in progress.
                    if (scroller!!.springBack(
                            scrollX, scrollY, 0, 0, 0,
                            getScrollRange()
                        )
                    ) {
                        ViewCompat.postInvalidateOnAnimation(this)
                    }
                }
                activePointerId = -1
                endTouch()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // 有新手指按下时，记录该手指的位置和 id
                val index = ev.actionIndex
                // A newly pressed finger becomes the tracked one.
                lastMotionY = ev.getY(index).toInt()
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // 有手指抬起时，更新剩余活动手指的位置
                onSecondaryPointerUp(ev)
                // Re-reads y from whichever pointer is now tracked, since onSecondaryPointerUp may
                // have switched it.
                lastMotionY = ev.getY(ev.findPointerIndex(activePointerId)).toInt()
            }
        }
        // The shifted copy is added only while a tracker exists, since UP and CANCEL have already
        // recycled it. The WebView's own handling then runs, and its result is returned.
        velocityTracker?.addMovement(vtev)
        vtev.recycle()
        return super.onTouchEvent(ev)
    }
}
