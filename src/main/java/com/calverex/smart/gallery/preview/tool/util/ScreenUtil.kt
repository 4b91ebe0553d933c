/*
 * Provides screen measurements and dp/px conversions through static helpers. Width and height come
 * from the default display's metrics; the conversions use the density of the application's
 * resources.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

class ScreenUtil {
    companion object {

        /**
         * 获取屏幕宽度
         */
        fun getScreenWidth(context: Context): Int {
            // The application context is used so the helpers never keep an activity's window
            // manager.
            val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        /**
         * 获取屏幕高度
         */
        fun getScreenHeight(context: Context): Int {
            val wm = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.heightPixels
        }

        /**
         * 获取屏幕高宽比值
         */
        fun getScreenRatio(context: Context): Float {
            // A 1080 x 2400 screen gives 2400 / 1080 ≈ 2.22.
            return getScreenHeight(context).toFloat() / getScreenWidth(context)
        }

        /**
         * px转换成dp
         */
        fun px2dp(context: Context, pxValue: Float): Int {
            val scale: Float = context.applicationContext.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds positive values to the nearest integer: 100 px
            // at density 2.75 gives 36.36 + 0.5, which is 36.
            return (pxValue / scale + 0.5f).toInt()
        }

        /**
         * dp转换成px
         */
        fun dp2px(context: Context, dipValue: Float): Int {
            val scale: Float = context.applicationContext.resources.displayMetrics.density
            // 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
            return (dipValue * scale + 0.5f).toInt()
        }
    }
}
