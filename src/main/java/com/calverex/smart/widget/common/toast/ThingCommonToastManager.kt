/*
 * Turns a toast style into a toast builder with that style's icon already set. newBuilder wraps
 * the application context, and each style() call loads the style's drawable and returns a fresh
 * builder from ThingToastManager. Further toast settings go on the returned builder, not on this
 * object.
 */
package com.calverex.smart.widget.common.toast

import android.content.Context
import androidx.core.content.ContextCompat
import com.calverex.smart.widget.common.toast.api.IThingCommonToastBuilder
import com.calverex.smart.widget.common.toast.api.ThingCommonToastStyleEnum
import com.calverex.smart.widget.toast.ThingToastManager
import com.calverex.smart.widget.toast.api.IThingToastBuilder

class ThingCommonToastManager private constructor(val context: Context) :
    IThingCommonToastBuilder {

    override fun style(style: ThingCommonToastStyleEnum): IThingToastBuilder {
        val drawable = ContextCompat.getDrawable(context, style.drawabelRes)

        val builder = ThingToastManager.newBuilder(context)
        // If the drawable lookup returns null, the builder comes back without an icon.
        drawable?.run {
            builder.icon(this)
        }
        return builder
    }

    companion object {

        @JvmStatic
        fun newBuilder(context: Context): IThingCommonToastBuilder {
            return ThingCommonToastManager(context.applicationContext)
        }
    }
}
