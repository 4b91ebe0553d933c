/*
 * Declares a micro service that requests a device's dp capabilities, serves the cached translate
 * rules by id and dp code, and reports rule changes to registered callbacks.
 */
package com.calverex.smart.dp.extended

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.dp.extended.bean.DpTranslateRule

abstract class AbsExtendedDpService:MicroService() {

    /**
     * 查询设备能力
     * @param dps 有序的dp列表
     */
    abstract fun queryCapability(dps: ArrayList<String>, bizId:String,bizType:String,relationId:Long)

    abstract fun getAllRules(): Collection<DpTranslateRule>

    abstract fun getRuleById(id:String,dpCode:String) : DpTranslateRule?

    abstract fun addObserver(callback: RuleChangeCallback)

    abstract fun removeObserver(callback: RuleChangeCallback)
}
