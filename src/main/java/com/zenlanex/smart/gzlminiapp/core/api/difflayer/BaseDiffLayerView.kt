package com.zenlanex.smart.gzlminiapp.core.api.difflayer

import android.content.Context
import android.content.MutableContextWrapper
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.NativeViewConfig
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

/**
 * Lifecycle callbacks are empty here, so subclasses override only the ones they need.
 */
abstract class BaseDiffLayerView(private val ctx: TUNIContext) : IDiffLayerView,
    IDiffLayerPageLifecycle {

    /**
     * page id.
     */
    var pageId: String? = null

    /**
     * view id.
     */
    var viewId: String? = null

    /**
     * Application context of the page's context, which may be null.
     */
    var appContext: Context? = ctx.context.applicationContext

    /**
     * App composite context, which can be updated later, is typically used in View.
     */
    protected val wrapperContext: MutableContextWrapper = MutableContextWrapper(ctx.context ?: appContext)

    /**
     * The context needs to be updated later, and after context swipes, we should set wrapperContext here.
     *
     * @param context new context
     */
    override fun updateContext(context: Context) {
        // Swaps the base of the same wrapper, so views built with wrapperContext follow the new
        // context without being recreated.
        wrapperContext.baseContext = context
    }

    /**
     * Built fresh on each call from the current pageId and viewId, so later changes to either are
     * reflected.
     */
    override fun getConfig() = NativeViewConfig().apply {
        setPageId(this@BaseDiffLayerView.pageId)
        setNativeViewId(this@BaseDiffLayerView.viewId)
    }

    protected fun getParamsFormNativeApiData(nativeApiData: Map<String, Any?>?): Map<String, Any?> = try {
        // Returns the "data" entry only when it is a map. Null input, a missing entry or any other
        // type gives an empty map. Keys are not checked to be strings.
        when (val data = nativeApiData?.get("data")) {
            is Map<*, *> -> data as Map<String, Any?>? ?: emptyMap()
            else -> emptyMap()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        emptyMap()
    }

    override fun change(nativeApiData: Map<String, Any?>?) {
         // Only logs and never returns early, so a subclass calling super still runs its own code
         // afterwards.
         if (getView() == null) {
             GZLLog.e(
                "DiffLayerView",
                "Your native view is null, skip changeProps()"
            )
        }
    }

    /**
     * Reports an internal error through fail when no native view exists.
     */
    override fun invoke(
        invokeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // The error goes to fail without an early return, so code after super in a subclass still
        // runs.
        if (getView() == null) {
            TUNIResultUtil.error(
                fail,
                TUNIPluginError.INTERNAL_ERROR,
                "Missing necessary view, an error may have occurred during call createView()"
            )
        }
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onCreate() {
    }

    /**
     * The native layer is a unique identifier that cannot be repeated.
     *
     * 本地层的唯一,不能重复的标识
     */
    abstract fun getNativeType(): Int
}
