package com.zenlanex.smart.gzlminiapp.core.api.difflayer

import com.zenlanex.smart.gzlminiapp.anno.difflayer.DLCMethod
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.ThingPluginResult
import kotlin.reflect.full.declaredFunctions

/**
 * Basic view module, will automatically call the method annotated by @DLCMethod
 * whose name matches the invoked api name.
 *
 * 基本的 View module，会自动调用被@DLCMethod注解的方法。
 */
abstract class BaseDiffLayerViewModule(ctx: TUNIContext) : BaseDiffLayerView(ctx) {

    override fun invoke(
        invokeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        // Super only reports a missing view, so the dispatch below still runs when the view is
        // null.
        super.invoke(invokeParams, success, fail)
        // Matches only functions declared in this concrete class, not inherited ones. Every
        // annotated function named apiName is called with params as its single argument.
        this::class.declaredFunctions
            .filter { function -> function.annotations.any { it is DLCMethod } }
            .filter { invokeParams.apiName == it.name }
            // Hand over the method execution responsibility to the developer
            .forEach { it.call(this, invokeParams.params) }
    }
}
