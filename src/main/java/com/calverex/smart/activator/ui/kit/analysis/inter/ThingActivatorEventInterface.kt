/*
 * Declares the pairing analytics events: the start, success and failure of manual Bluetooth
 * pairing, each carrying caller-supplied string parameters, plus the start of the overall flow,
 * which takes only its entry type, and the end of the flow.
 */
package com.calverex.smart.activator.ui.kit.analysis.inter

internal interface ThingActivatorEventInterface {


    /**
     * 手动蓝牙配网开始事件
     */
    fun manualBlueToothStartActive(map: Map<String, String>)

    /**
     * 手动蓝牙配网成功
     */
    fun manualBlueToothActiveSuccess(map: Map<String, String>)

    /**
     * 手动蓝牙配网失败
     */
    fun manualBlueToothActiveFailure(map: Map<String, String>)


    /**
     * 配网流程开始事件
     * @param entryType 配网流程的入口
     */
    fun activatorBusinessFlowStart(entryType: String)

    /**
     * 配网结束
     * @param map 事件参数
     */
    fun activatorBusinessFlowFinish(map: Map<String, String>)

}
