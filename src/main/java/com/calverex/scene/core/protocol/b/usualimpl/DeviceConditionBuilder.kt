/*
 * Assembles a ConditionBase describing a device trigger for a scene. The entity id, type and
 * datapoint go into fixed fields, then build() picks one expression and one extra-info map.
 * Setters chain on one mutable instance, and build() resets nothing, so it reflects whatever was
 * set last. An explicit Rule wins over DeviceConditionData, which in turn wins over the
 * lock-member path chosen by entity type 11. Extra info from setExtraInfo replaces all generated
 * extras when non-empty; otherwise temperature, duration, PIR, percent or lock-member extras are
 * merged from the stored fields.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.enumerate.ExprType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.Rule
import com.calverex.scene.core.protocol.expr.usualimpl.BoolRule
import com.calverex.scene.core.protocol.expr.usualimpl.CalculateRule
import com.calverex.scene.core.protocol.expr.usualimpl.EnumRule
import com.calverex.scene.core.protocol.expr.usualimpl.LockMemberRule
import com.calverex.scene.core.protocol.expr.usualimpl.RawRule
import com.calverex.scene.core.protocol.expr.usualimpl.ValueRule
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceCalculateDpExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercent1Extra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceDpPercentExtra
import com.calverex.scene.core.protocol.extra.usualimpl.DeviceTempDpExtra
import com.calverex.scene.core.protocol.extra.usualimpl.LockMemberExtra
import com.calverex.scene.core.protocol.extra.usualimpl.PirDeviceDpExtra
import com.calverex.scene.core.util.DeviceUtils
import com.calverex.scene.core.util.PercentUtils
import com.calverex.scene.core.util.TempUtils
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.device.DeviceConditionData

/**
 * Class desc: 设备条件构建
 */
class DeviceConditionBuilder : IConditionBuilder {

    /**
     * 设备名称
     */
    @Deprecated("not in use")
    private var devName: String = ""

    /**
     * 设备ID
     */
    private var devId: String = ""

    /**
     * datapoint ID
     */
    private var dpId: String = ""

    /**
     * 条件处理类型
     */
    private var condType: CondType = CondType.EXPR_MATCH

    /**
     * Defaults to the companion's 1 and is copied to the condition by build(). When neither a rule
     * nor device data is present, the value 11 selects the lock-member expression and extra.
     */
    private var entityType: Int = DEFAULT.entityType

    /**
     * 规则
     */
    private var rule: Rule? = null

    /**
     * 扩展信息
     */
    private var extraInfo: Map<String, Any>? = null

    /**
     * When this is present and no rule is set, its datapoint type, checked otherTypeData item and
     * operators decide the expression. Its unit, entityType and calType decide which extras are
     * merged.
     */
    private var deviceConditionData: DeviceConditionData? = null

    /**
     * Read as an Int for the VALUE expression, where anything else becomes 0 (a String "25" yields
     * 0). Read as a String for the lock-member expression, where anything else becomes "".
     */
    private var chooseValue: Any? = null

    /**
     * The temperature settings down to originTempUnit, plus dpScale, reach the condition only
     * through DeviceTempDpExtra. That extra is added only when TempUtils recognises the datapoint
     * unit as a temperature unit; nulls become "", 0 or an empty map.
     */
    private var convertTemp: Map<String, Int>? = null

    private var tempUnit: String? = null

    private var originTempUnit: String? = null

    private var dpScale: Int? = null

    /**
     * calType, timeWindow and maxSeconds only feed DeviceCalculateDpExtra, which is added for a
     * duration datapoint whose checked item is virtual. A null timeWindow becomes 0, while
     * maxSeconds stays null.
     */
    private var calType: String? = null

    private var timeWindow: Long? = null

    private var maxSeconds: Long? = null

    /**
     * Used only for the lock-member extra, when entity type is 11 and there is no device data;
     * null becomes "".
     */
    private var members: String? = null

    /**
     * pir等无状态设备（表示延时清除时间）
     */
    private var delayTime: String? = null

    private var percent: Map<String, String>? = null

    private var percent1: Map<String, String>? = null

    constructor()

    constructor(
        deviceId: String,
        dpId: String,
        entityType: Int,
        deviceConditionData: DeviceConditionData? = null,
        chooseValue: Any? = null
    ) {
        this.devId = deviceId
        this.dpId = dpId
        this.entityType = entityType
        this.deviceConditionData = deviceConditionData
        this.chooseValue = chooseValue
        // RAW and STRING datapoints default to SIMPLE_MATCH here, but a later setCondType call
        // still overrides it, so call order matters.
        if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_RAW
            || deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_STRING
        ) {
            this.condType = CondType.SIMPLE_MATCH
        }
    }

    /**
     * The cast to T is unchecked, so the type the caller names must be DeviceConditionBuilder or a
     * supertype of it.
     */
    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun setDevId(devId: String): DeviceConditionBuilder {
        this.devId = devId
        return this
    }

    @Deprecated("not in use")
    fun setDevName(devName: String): DeviceConditionBuilder {
        this.devName = devName
        return this
    }

    fun setDpId(dpId: String): DeviceConditionBuilder {
        this.dpId = dpId
        return this
    }

    fun setRule(rule: Rule): DeviceConditionBuilder {
        this.rule = rule
        return this
    }

    fun setChooseValue(chooseValue: Any): DeviceConditionBuilder {
        this.chooseValue = chooseValue
        return this
    }

    fun setConvertTemp(convertTemp: Map<String, Int>): DeviceConditionBuilder {
        this.convertTemp = convertTemp
        return this
    }

    fun setTempUnit(tempUnit: String): DeviceConditionBuilder {
        this.tempUnit = tempUnit
        return this
    }

    fun setOriginTempUnit(originTempUnit: String): DeviceConditionBuilder {
        this.originTempUnit = originTempUnit
        return this
    }

    fun setDpScale(dpScale: Int): DeviceConditionBuilder {
        this.dpScale = dpScale
        return this
    }

    fun setCalType(calType: String): DeviceConditionBuilder {
        this.calType = calType
        return this
    }

    fun setTimeWindow(timeWindow: Long): DeviceConditionBuilder {
        this.timeWindow = timeWindow
        return this
    }

    fun setMaxSeconds(maxSeconds: Long): DeviceConditionBuilder {
        this.maxSeconds = maxSeconds
        return this
    }

    fun setDelayTime(delayTime: String): DeviceConditionBuilder {
        this.delayTime = delayTime
        return this
    }

    fun setPercent(percent: Map<String, String>): DeviceConditionBuilder {
        this.percent = percent
        return this
    }

    fun setPercent1(percent1: Map<String, String>): DeviceConditionBuilder {
        this.percent1 = percent1
        return this
    }

    fun setMembers(members: String): DeviceConditionBuilder {
        this.members = members
        return this
    }

    /**
     * 构建条件对象
     */
    override fun build(): Any {
        val condition = ConditionBase()
        condition.entityId = devId
        condition.entityType = entityType
        condition.entitySubIds = dpId
        // A Rule set by setRule takes priority. Otherwise the expression comes from device data,
        // then from entity type 11, and with none of these the condition gets a null expression
        // list.
        val exprs = if (rule != null) {
            mutableListOf(
                rule!!.expr
            )
        } else if (deviceConditionData != null) {
            // Only the first item flagged checked counts. For a BOOLEAN datapoint its key is
            // parsed with toBoolean, so a missing item or any key other than "true" (ignoring
            // case) gives false.
            val descriptionData = deviceConditionData?.otherTypeData?.firstOrNull { item -> item.checked }
            val statusValue: Any =
                if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_BOOLEAN)
                    descriptionData?.datapointKey.toBoolean()
                else
                    descriptionData?.datapointKey.toString()
            // Operators are pairs of a symbol and a selected flag. From [("<", false), (">",
            // true)] this yields ">", and with none selected the VALUE rule falls back to "==".
            val operator = deviceConditionData?.valueTypeData?.operators?.firstOrNull { item -> item.second }?.first
            // This local shadows the dpId field: expressions use the datapoint id from the device
            // data, while the field only fills entitySubIds.
            val dpId = deviceConditionData?.datapointId.toString()
            // Branch order matters: the datapoint type is checked before the duration case, so a
            // VALUE, RAW or STRING datapoint never gets a CalculateRule, even with calType
            // duration.
            if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                mutableListOf(
                    ValueRule.newInstance(
                        dpId,
                        operator ?: "==",
                        chooseValue as? Int ?: 0, ExprType.DEVICE
                    ).expr
                )
            } else if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_RAW || deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_STRING) {
                mutableListOf(
                    RawRule.newInstance(
                        dpId,
                        ExprType.DEVICE
                    ).expr
                )
            } else if (deviceConditionData?.extraInfo?.calType == "duration" && descriptionData?.virtualItem == true) {
                mutableListOf(
                    CalculateRule.newInstance(
                        dpId, statusValue
                    ).expr
                )
            } else if (statusValue is Boolean) {
                mutableListOf(
                    BoolRule.newInstance(dpId, statusValue, ExprType.DEVICE).expr
                )
            } else {
                // The remaining types use the checked item's key as a String enum value.
                // statusValue is a String here because only the BOOLEAN type produced a Boolean
                // above.
                mutableListOf(
                    EnumRule.newInstance(
                        dpId,
                        statusValue as String,
                        ExprType.DEVICE
                    ).expr
                )
            }
        } else if (condition.entityType == 11) {
            mutableListOf(
                LockMemberRule.newInstance(chooseValue as? String ?: "").expr
            )
        } else null
        condition.expr = exprs
        condition.setCondType(condType.type)
        // A non-empty caller-supplied map replaces every generated extra; an empty or null one
        // falls through to generation.
        if (extraInfo?.isNotEmpty() == true) {
            condition.extraInfo = extraInfo
        } else {
            var conditionExtraInfo: MutableMap<String, Any>? = null
            if (deviceConditionData != null) {
                // With device data the result is a non-null map even if no extra applies, so the
                // condition then gets an empty map rather than null.
                conditionExtraInfo = mutableMapOf()
                val otherData = deviceConditionData?.otherTypeData?.firstOrNull { item -> item.checked }
                // Extras are merged with putAll in the order temperature, duration, PIR, percent,
                // so a key produced by more than one step keeps the last value.
                if (TempUtils.isTempUnit(deviceConditionData?.valueTypeData?.unit)) {
                    conditionExtraInfo.putAll(
                        DeviceTempDpExtra(
                            tempUnit ?: "",
                            originTempUnit ?: "",
                            dpScale ?: 0,
                            convertTemp ?: mapOf()
                        ).extra
                    )
                }
                if (deviceConditionData?.extraInfo?.calType == "duration" && otherData?.virtualItem == true) {
                    conditionExtraInfo.putAll(
                        DeviceCalculateDpExtra(
                            calType ?: "",
                            timeWindow ?: 0,
                            maxSeconds ?: null
                        ).extra
                    )
                }
                //pir
                if (deviceConditionData?.entityType == 7) {
                    // Entity type 7 on the device data, not the builder's own entityType, selects
                    // this extra; a null delayTime becomes "".
                    conditionExtraInfo.putAll(PirDeviceDpExtra(delayTime ?: "").extra)
                }
                //key:value for percent
                if (deviceConditionData?.datapointType == DatapointType.DATAPOINT_TYPE_VALUE) {
                    val valueTypeData = deviceConditionData?.valueTypeData
                    if (valueTypeData != null) {
                        // The schema entry is looked up by the datapoint id converted with
                        // toInt(). A missing entry leaves inputType null and adds no percent
                        // extra.
                        val schemaExt = DeviceUtils.getSchemaMap(deviceConditionData!!.deviceId)[deviceConditionData!!.datapointId.toInt()]
                        val inputType = schemaExt?.inputType
                        // The input types "percent" and "percent1" pick different PercentUtils
                        // conversions of the current value between min and max; any other input
                        // type adds nothing.
                        if (inputType == VALUE_TYPE_PERCENT) {
                            conditionExtraInfo.putAll(
                                DeviceDpPercentExtra(
                                    deviceConditionData!!.datapointId.toString(),
                                    PercentUtils.getPercent(valueTypeData.value, valueTypeData.min, valueTypeData.max)
                                ).extra)
                        } else if (inputType == VALUE_TYPE_PERCENT_SECOND) {
                            conditionExtraInfo.putAll(
                                DeviceDpPercent1Extra(
                                    deviceConditionData!!.datapointId.toString(),
                                    PercentUtils.getPercentFromOne(valueTypeData.value, valueTypeData.min, valueTypeData.max)
                                ).extra)
                        }
                    }
                }
            } else if (condition.entityType == 11) {
                // Lock-member conditions without device data get only LockMemberExtra in place of
                // the null map.
                conditionExtraInfo = LockMemberExtra(members ?: "").extra
            }
            condition.extraInfo = conditionExtraInfo
        }
        return condition
    }

    companion object DEFAULT {
        /**
         * 实体名称键
         */
        const val entityName = "deviceName"

        /**
         * 实体ID键
         */
        const val entityId = "deviceId"

        /**
         * 实体子标记
         */
        const val entitySubIds = "dpId"

        /**
         * 实体类型
         */
        const val entityType = 1

        const val VALUE_TYPE_PERCENT = "percent"

        const val VALUE_TYPE_PERCENT_SECOND = "percent1"
    }
}
