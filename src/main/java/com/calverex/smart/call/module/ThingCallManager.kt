/*
 * Runs one call at a time. Providers registered per category supply the message handler and the UI
 * interface. launchCall and receiveCall build an outgoing or incoming call unit. If no call is
 * active, they launch its UI and keep a weak reference to the unit by session id. The unit reports
 * back through launchUISuccess, which claims the single active slot and marks the session
 * consumed, and through callUnitHasBeenDisposed, which frees the slot.
 */
package com.calverex.smart.call.module

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError
import com.calverex.smart.call.module.api.bean.ThingCallType
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.unit.ICallUnitListener
import com.calverex.smart.call.module.api.unit.IThingCallUnit
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.ThingCallModuleUtil
import com.calverex.smart.call.module.bean.ProviderContext
import com.calverex.smart.call.module.unit.AbsThingCallUnit
import com.calverex.smart.call.module.unit.ThingCallUnitIn
import com.calverex.smart.call.module.unit.ThingCallUnitOut

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicReference

object ThingCallManager : ICallUnitListener {
    val TAG = "ThingCallManager"

    //key category value ProviderContext
    private val providerMap: MutableMap<String, ProviderContext> =
        Collections.synchronizedMap(LinkedHashMap())
    /**
     * The active call unit. Only launchUISuccess fills it, by compare-and-set from null, and only
     * callUnitHasBeenDisposed clears it, so it holds at most one unit.
     */
    private val callUnitRef: AtomicReference<IThingCallUnit?> = AtomicReference(null)

    /**
     * Session ids whose UI launched successfully; receiveCall refuses these with ALREADY_ANSWERED.
     */
    private val consumedSessionSet = Collections.synchronizedSet(mutableSetOf<String>())
    /**
     * Units whose UI launch is still pending, keyed by session id, so that createInterface can
     * reach them before they become active.
     */
    private val callUnitMap: MutableMap<String, WeakReference<IThingCallUnit>> =
        Collections.synchronizedMap(LinkedHashMap())

    fun registerCallModuleProvider(category: String, providerContext: ProviderContext) {
        L.d(TAG, "registerCallModuleProvider category:$category providerContext:$providerContext")
        // Registering the same category again replaces the earlier provider.
        providerMap[category] = providerContext
    }

    fun getProviderContext(category: String): ProviderContext? {
        return providerMap[category]
    }

    fun getCurCallUnit(): IThingCallUnit? {
        return callUnitRef.get()
    }

    fun createInterface(call: ThingCall): ICallInterface? {
        // Returns null when the category has no provider or no interface provider. The result,
        // even when null, is also set on the pending unit for this session if that unit is still
        // referenced.
        return getProviderContext(call.category)?.interfaceProvider?.getInterface(call).also {
            callUnitMap[call.sessionId]?.get()?.callInterface = it
        }
    }

    fun launchCall(
        targetId: String,
        type: ThingCallType,
        timeout: Long,
        extra: Map<String, Any?>,
        success: (() -> Unit),
        failure: ((error: ThingCallError) -> Unit)
    ) {
        L.i(TAG, "launchCall targetId:$targetId")
        // Absolute expiry: for example, a timeout of 30000 with a current time of 1000 gives
        // 31000.
        val extireTime = timeout + ThingCallModuleUtil.currentTimeMillis()

        // A missing or non-string category is looked up as an empty key.
        val category = extra["category"] as? String
        // 根据category获取Provider
        val providerContext = getProviderContext(category ?: "")
        if (providerContext != null) {
            val call = ThingCall(
                ThingCallModuleUtil.appDeviceId,
                type,
                ThingCallModuleUtil.uid,
                targetId,
                sessionId = ThingCallModuleUtil.uid + ThingCallModuleUtil.currentTime(),
                extireTime,
                extra,
                outgoing = true
            )
            L.d(TAG, "launchCall call:$call")

            val callUnit = ThingCallUnitOut(
                call,
                providerContext.messageHandlerProvider.messageHandler(call),
                this
            )
            // 在launchUI时设置callUnitRef
            if (callUnitRef.get() == null) {
                callUnit.launchCallUI(success, failure)
                callUnitMap[call.sessionId] = WeakReference(callUnit)
            } else {
                L.e(
                    TAG,
                    "launchCall fail last call has not finish sessionId: ${callUnitRef.get()?.sessionId}"
                )
                // When busy, the peer is sent a reject and the unused unit is destroyed before the
                // caller gets BUSY.
                callUnit.messageHandler.sendRejectEvent(call, {}, {})
                callUnit.destroy()
                failure(ThingCallError.BUSY)

            }
        } else {
            L.e(
                TAG,
                "providerContext is null"
            )
            failure(ThingCallError.GENERAL)
        }
    }


    fun receiveCall(call: ThingCall, success: (() -> Unit), failure: ((error: ThingCallError) -> Unit)) {
        // This runs before the provider lookup, so a session that already reached the UI is
        // refused even if its category is unknown.
        if (checkSessionHasConsumed(call.sessionId)) {
            L.w(TAG, "receiveCall sessionId has been consumed")
            failure(ThingCallError.ALREADY_ANSWERED)
            return
        }
        val providerContext = getProviderContext(call.category)
        L.i(TAG, "receiveCall call:$call providerContext:$providerContext")
        if (providerContext != null) {
            ThingCallUnitIn(call, providerContext.messageHandlerProvider.messageHandler(call), this).let {
                if (callUnitRef.get() == null) {
                    it.launchCallUI(
                        {
                            L.d(TAG, "receiveCall success")
                            success.invoke()
                        },
                        { error ->
                            L.d(TAG, "receiveCall failed:${error.name}")
                            // Every UI launch error reaches the caller as GENERAL; the original
                            // error name goes only to the log.
                            failure.invoke(ThingCallError.GENERAL)
                        })
                    callUnitMap[call.sessionId] = WeakReference(it)
                } else {
                    failure.invoke(ThingCallError.BUSY)
                    L.d(TAG, "receiveCall failed callUnitRef not null")
                    // 当前已有通话，拒绝新来电
                    it.messageHandler.sendRejectEvent(call, {}, {})
                    it.destroy()
                }
            }
        } else {
            L.e(TAG, "providerContext is null")
            failure.invoke(ThingCallError.GENERAL)
        }
    }

    override fun launchUISuccess(callUnit: AbsThingCallUnit) {
        L.i(TAG, "launchUISuccess call:${callUnit.call}")
        // A unit that loses the compare-and-set does not get launchUISuccess and its session is
        // not marked consumed, but it is still removed from the pending map below.
        if (!callUnitRef.compareAndSet(null, callUnit)) {
            L.e(TAG, "callUnitRef is not null")
        } else {
            callUnit.launchUISuccess()
            consumedSessionSet.add(callUnit.call.sessionId)
        }
        callUnitMap.remove(callUnit.call.sessionId)
    }

    override fun callUnitHasBeenDisposed(callUnit: AbsThingCallUnit) {
        L.i(TAG, "callUnitHasBeenDisposed call:${callUnit.call}")
        // Comparing session ids means that disposing a unit with a different session leaves the
        // active call in place.
        if (callUnit.sessionId == callUnitRef.get()?.sessionId) {
            callUnitRef.set(null)
        } else {
            L.w(TAG, "sessionId does not match!")
        }
        callUnitMap.remove(callUnit.call.sessionId)
    }

    private fun checkSessionHasConsumed(sessionId: String): Boolean {
        return consumedSessionSet.contains(sessionId)
    }
}
