/*
 * Provides a base class for the activator's bottom dialogs. A subclass calls setWindowParams after
 * setting its content, which pins the window to the bottom and sizes it for pad or phone. The
 * window background is made transparent so the root view's rounded drawable shows, and the dim
 * level follows the theme color's alpha.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.utils.DensityUtil
import com.calverex.stencil.utils.PadUtil

internal abstract class BaseBottomDialog(context: Activity) : Dialog(context) {

    private var listener: OnClickListener? = null

    fun setWindowParams(root: View, window: Window?) {
        //去掉 decorView 默认的 padding，使弹窗可以铺满宽度
        window?.decorView?.setPadding(0, 0, 0, 0)
        val wlp = window?.attributes
        wlp?.let { wlp ->
            if (PadUtil.isPad()) {
                // On a pad, the width is the first value of PadUtil's popup size and the window
                // sits 34dp above the bottom edge. On a phone, it spans the full width.
                wlp.width = PadUtil.getPadPopupSizeSpec(context)[0]
                wlp.y = DensityUtil.dip2px(context, 34f)
                root.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg)
            } else {
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
                root.setBackgroundResource(R.drawable.popup_switch_activator_way_bg);
            }
            wlp.gravity = Gravity.BOTTOM
            wlp.windowAnimations = R.style.ThingCommonActionSheetAnimation
            // Converts the theme color's 0–255 alpha to a 0–1 dim amount. For example, an alpha of
            // 128 gives about 0.5.
            wlp.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8)/255f
            // The edited attributes take effect only once they are assigned back to the window.
            window?.attributes = wlp;
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun setListener(l: OnClickListener) {
        this.listener = l
    }

    interface OnClickListener {
        fun sure(dialog: Dialog)
        fun cancel(dialog: Dialog)
    }

}
