/*
 * Turns itself into an overlay window that starts half the screen wide at the bottom right, with
 * its height set by aspectRatio. All geometry lives in mParams, which every method reads and
 * writes before pushing it through WindowManager.updateViewLayout. A drag runs through three
 * steps: onInterceptTouchEvent records the press and takes over the gesture once it passes touch
 * slop. onTouchEvent then moves the window within padded screen bounds, and on release the window
 * snaps to the nearer side when isAdsorption is on. setZoom switches between half and full width
 * and remembers any vertical shift so it can undo it. addToWindow must succeed before any of this
 * is visible.
 */
package com.calverex.smart.camera.floatwindow.view

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.calverex.smart.camera.floatwindow.R
import com.calverex.smart.camera.utils.chaos.DensityUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 悬浮窗封装
 */
class FloatLayout(context: Context, private var aspectRatio: Float) : FrameLayout(context) {
    /**
     * When true, both the end of a drag and every setZoom call push the window against the left or
     * right padded edge.
     */
    var isAdsorption = true //是否需要吸附
    private val mPaddingVertical: Int // Vertical space from screen edge
    private val mPaddingHorizontal: Int //Horizontal space from screen edge
    private var windowSize: Int = 1//窗口大小

    private var mWindowManager : WindowManager? = null
    private var mParams: WindowManager.LayoutParams? = null


    private var mScreenWidth: Int = 0 //手机屏幕分辨率
    private var mScreenHeight: Int = 0
    private var mStatusBarHeight: Int = 0
    private var mDownX: Int = 0 //手指触控范围在View上的坐标
    private var mDownY: Int = 0
    private var mDownRawX: Int = 0 //手指触控范围在Window上的坐标
    private var mDownRawY: Int = 0

    private var centerX: Int = 0 //窗口中心点坐标
    private var centerY: Int = 0
    private var lastY : Int = 0//缩放前窗口的y坐标
    /**
     * Holds how far setZoom moved the window vertically while enlarging to size 2, so that
     * returning to size 1 can move it back.
     */
    private var distanceY : Int = 0//记录大小窗之间的距离

    private var smallRect : FloatArray = floatArrayOf(0f,0f)
    private var bigRect : FloatArray = floatArrayOf(0f,0f)

    //对齐方式：靠左(1)/靠右(0)
    private var location: Int = 0

    init {
        mPaddingVertical = DensityUtil.dip2px(60f)
        mPaddingHorizontal = DensityUtil.dip2px(15f)
        setBackgroundColor(Color.BLACK)
        // A ratio of zero or less falls back to 16:9. Because 9 is converted to Float first, this
        // is float division, giving about 1.78.
        aspectRatio = if (this.aspectRatio > 0) this.aspectRatio else 16 / 9.toFloat()
        // initWindow reads aspectRatio and both paddings, so it has to run after they are set.
        initWindow()
    }

    private fun initWindow() {
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        mParams = WindowManager.LayoutParams()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams?.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mParams?.type=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        mParams?.format= PixelFormat.TRANSLUCENT
        // The overlay never takes key input focus, so key input stays with whatever window is
        // behind it.
        mParams?.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        mParams?.windowAnimations=R.style.FloatWindowAnimation
        // With START|TOP gravity, x and y are offsets from the top-left corner, and all later
        // position math depends on that.
        mParams?.gravity=Gravity.START or Gravity.TOP

        mStatusBarHeight = getStatusBarHeight(context)
        val dm = DisplayMetrics()

        mWindowManager?.defaultDisplay?.getRealMetrics(dm)
        mScreenWidth = dm.widthPixels
        mScreenHeight = dm.heightPixels

        // For example, a screen 1080 px wide with 45 px horizontal padding gives w = 540 - 90 =
        // 450 and h = 450 / 1.78 ≈ 253.
        val w = mScreenWidth / 2 - mPaddingHorizontal * 2
        val h = (w / aspectRatio).toInt()
        mParams?.width = w
        mParams?.height = h
        mParams?.x = mScreenWidth - w - mPaddingHorizontal //屏幕右下
        // The gap at the bottom is mPaddingVertical, with the status bar height also subtracted.
        mParams?.y = mScreenHeight - mStatusBarHeight - h - mPaddingVertical

    }

    /*** 添加到窗口*/
    fun addToWindow(): Boolean {
        // Nothing is added if the view is already attached. Any exception from addView is
        // swallowed and reported as false.
        if (mWindowManager != null && !isAttachedToWindow) {
            try {
                mWindowManager?.addView(this, mParams)
                return true
            } catch (e: Exception) {
            }
        }
        return false
    }

    fun removeFromWindow(): Boolean {
        if (mWindowManager != null && isAttachedToWindow) {
            mWindowManager?.removeViewImmediate(this)
            return true
        }
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var intercepted = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownRawX = ev.rawX.toInt()
                mDownRawY =  ev.rawY.toInt()
                // 获取相对View的坐标，即以此View左上角为原点
                mDownX = ev.x.toInt()
                // When the finger moves, the window's y becomes rawY minus this value, so the
                // status bar height is taken off every dragged y.
                mDownY = ev.y.toInt() + getStatusBarHeight(context)
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the finger moves past touch slop on either axis, the gesture is taken from
                // the children and later events go to onTouchEvent. A tap that stays within slop
                // still reaches the children.
                if (abs(ev.rawX - mDownRawX) > ViewConfiguration.get(context).scaledTouchSlop
                        || abs(ev.rawY - mDownRawY) > ViewConfiguration.get(context).scaledTouchSlop) {
                    intercepted = true
                }
            }
        }
        return intercepted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                // Subtracting the press offset keeps the same point of the window under the finger
                // while it moves.
                updateViewLayout(x - mDownX, y - mDownY)
            }
            MotionEvent.ACTION_UP -> adsorptionViewLayout()
        }
        return super.onTouchEvent(event)
    }

    // 更新对应坐标
    private fun updateViewLayout(x:Int, y:Int) {
        mParams?:return
        var finallyX = x
        var finallyY = y

        // x is kept between pad and screenWidth - pad - width. For example, with 1080 px, a width
        // of 450 and a pad of 45, the range is 45 to 585. The check is skipped while the screen
        // size is still 0.
        if (mScreenWidth > 0){
            val XX : Int = max(mPaddingHorizontal , finallyX)
            finallyX = min(mScreenWidth - mPaddingHorizontal - mParams!!.width , XX)
        }
        if (mScreenHeight > 0){
            // y is clamped the same way, with the status bar height taken off both the top and
            // bottom limits.
            val YY : Int = max(mPaddingVertical - mStatusBarHeight , finallyY)
            finallyY = min(mScreenHeight - mStatusBarHeight - mPaddingVertical  - mParams!!.height , YY)
        }

        mParams?.x = finallyX
        mParams?.y = finallyY
        mWindowManager?.updateViewLayout(this, mParams)
    }

    //悬浮窗 自动吸附左侧/右侧
    private fun adsorptionViewLayout(){
        if (!isAdsorption) return
        mParams?:return
        centerX = mParams!!.x + mParams!!.width/2
        centerY = mParams!!.y + mParams!!.height/2

        // A window whose center lies left of the middle goes to the left edge; otherwise it goes
        // right. location records the side for setZoom.
        if (centerX < mScreenWidth/2){ //左侧
            mParams?.x = mPaddingHorizontal
            location = 1
        }else{
            mParams?.x = mScreenWidth - mParams!!.width - mPaddingHorizontal
            location = 0
        }

        mWindowManager?.updateViewLayout(this, mParams)
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(context : Context): Int {
        var result = 0
        // Looks up the platform's status_bar_height dimension by name. It returns 0 when that
        // resource is not found.
        var resourceId = context.resources.getIdentifier("status_bar_height", "dimen","android")
        if (resourceId > 0){
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 大小窗变换
     */
    fun setZoom(size:Int) {
        mParams?:return
        centerX = mParams!!.x + mParams!!.width/2
        centerY = mParams!!.y + mParams!!.height/2
        lastY = mParams!!.y
        // The side is taken from the window's current center. A window centered exactly keeps its
        // previous side.
        location =
            when {centerX == mScreenWidth / 2 -> {//窗口剧中,location 不变化，可自定义
                location
            }
                centerX < mScreenWidth / 2 -> {//左侧
                    1
                }
                else->{
                    0
                }
            }

        // Size 2 is the full width minus both paddings; any other size is half width. With 1080 px
        // and 45 px padding, that is 990 or 450.
        val w = if (size == 2) mScreenWidth - mPaddingHorizontal*2 else mScreenWidth/2 -mPaddingHorizontal*2
        val h = (w / aspectRatio).toInt()
        windowSize = size
        mParams?.width = w
        mParams?.height = h
        // Clamping keeps the resized window inside the same bounds that dragging uses.
        mParams?.x = max(mPaddingHorizontal, mParams!!.x)
        mParams?.x = min(mScreenWidth - mPaddingHorizontal - mParams!!.width, mParams!!.x)

        mParams?.y = max(mPaddingVertical - mStatusBarHeight, mParams!!.y)
        mParams?.y = min(mScreenHeight - mStatusBarHeight - mPaddingVertical  - mParams!!.height, mParams!!.y)

        if (size == 2){
            // If enlarging forced the window up, for example from y 1500 to 1200, distanceY
            // becomes 300.
            distanceY = abs(lastY - mParams!!.y)
        }

        // Shrinking back adds that 300 again, returning the window to 1500. Shifts of 1 px or less
        // are ignored, and the value is reset so the restore happens only once.
        if (distanceY > 1 && size == 1){
            mParams!!.y += distanceY
            distanceY = 0
        }

        if (isAdsorption){ //跟随上次的靠左/靠右
            if (location == 1){ //左侧
                mParams?.x = mPaddingHorizontal
            }else{
                mParams?.x = mScreenWidth - mParams!!.width - mPaddingHorizontal
            }
        }

        mWindowManager?.updateViewLayout(this,mParams)
    }
}
