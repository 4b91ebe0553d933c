/*
 * Converts scene condition items and action data-point lists into the data holders used when a
 * device condition or action is edited. For a condition, the data-point type decides the option
 * list, and a "duration" calculation type appends a second copy of the range options flagged as
 * duration choices. For an action, mapToDeviceActionData builds a DeviceActionDetailBean and hands
 * it to transferDeviceDp. transferDeviceDp builds one entry for the first data point of a common
 * function, or one entry per data point of a light function. When an existing SceneAction is
 * passed, its stored values prefill those entries and can set hasEdit, and the finished list
 * replaces the bean's deviceActionDataList.
 */
package com.calverex.scene.core.tool

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.scene.core.util.DeviceUtils
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.scene.model.device.ActionDeviceDataPointDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.DeviceActionData
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.model.device.DpCodeType
import com.calverex.smart.scene.model.device.DpEnumTypeData
import com.calverex.smart.scene.model.device.DpValueTypeData
import com.calverex.smart.scene.model.device.OtherTypeData
import com.calverex.smart.scene.model.device.ValueTypeData

fun ConditionItemDetail.mapToDeviceConditionData(
    devId: String
): DeviceConditionData {
    // Raw and string types get a single option keyed by the property id and labelled with the
    // entity name, and property is non-null inside those branches because its type matched.
    val valueList = when (property?.property?.type) {
        DatapointType.DATAPOINT_TYPE_RAW.type -> listOf(
            OtherTypeData(property!!.id, entityName, false)
        )

        DatapointType.DATAPOINT_TYPE_STRING.type -> listOf(
            OtherTypeData(property!!.id, entityName, false)
        )

        else -> {
            // Each valueRangeJson entry is read as a [key, label] pair, so ["1", "On"] becomes
            // OtherTypeData("1", "On", false), and a null range gives an empty list.
            valueRangeJson?.map {
                OtherTypeData(
                    it[0].toString(),
                    it[1].toString(),
                    false
                )
            } ?: emptyList()
        }
    }

    // The duration options are only appended when the base list is non-empty, so an enum with two
    // range pairs yields four entries: the two plain ones, then the same two flagged
    // isDurationOption.
    val calValueList = if (condCalExtraInfo?.calType == "duration" && valueList.isNotEmpty()) {
        val list = valueList.toMutableList()
        valueRangeJson?.forEach {
            list.add(
                OtherTypeData(
                    it[0].toString(),
                    it[1].toString(),
                    isCal = false,
                    isDurationOption = true
                )
            )
        }
        list
    } else {
        valueList
    }

    // The property minimum fills both the first and the fourth argument. The operators JSON string
    // array is paired with a selection flag that is true only for the first operator, so ["==",
    // ">"] becomes [("==", true), (">", false)]. Missing property fields fall back to 0 or an
    // empty unit.
    val valueTypeData = ValueTypeData(
        property?.property?.min ?: 0,
        JSONObject.parseArray(operators, String::class.java)?.mapIndexed { index, s ->
            s to (index == 0)
        } ?: emptyList(),
        property?.property?.unit ?: "",
        property?.property?.min ?: 0,
        property?.property?.scale ?: 0,
        property?.property?.max ?: 0,
        property?.property?.step ?: 0
    )
    // A missing type falls back to ENUM. Entity types 1 and 7 take their id from the property id,
    // which must be present and numeric for toLong to succeed, and every other entity type keeps
    // the item's own id.
    return DeviceConditionData(
        devId,
        property?.property?.type?.let { DatapointType.getByValue(it) } ?: DatapointType.DATAPOINT_TYPE_ENUM,
        if (entityType == 1 || entityType == 7) property!!.id.toLong() else id,
        this.entityName,
        this.newIcon ?: "",
        valueTypeData,
        calValueList,
        this.entityType,
        this.condCalExtraInfo,
        this.mcGroups,
    )
}

/**
 * Yields null when dataPoints is null or empty, so callers get no bean at all for a function
 * without data points. The default togglePreFilter returns false, which keeps every enum option
 * including "toggle".
 */
fun ActionDeviceDataPointList.mapToDeviceActionData(
    entityId: String,
    deviceId: String,
    deviceType: DeviceType,
    sceneAction: SceneAction? = null,
    togglePreFilter: () -> Boolean = { false }
) = dataPoints?.let {
    // return@let null makes the whole expression, and so the function result, null.
    if (it.isEmpty()) {
        return@let null
    }
    DeviceActionDetailBean(
        id,
        functionName,
        functionType,
        entityId
    ).apply {
        this.deviceId = deviceId
        this.deviceType = deviceType
        transferDeviceDp(it, sceneAction, this, togglePreFilter)
    }
}

/**
 * Only the common and light function types produce entries, and any other functionType ends with
 * an empty list still assigned to the bean. This function also writes defaultValue back into the
 * source detail objects of common functions and sets hasEdit on the bean.
 */
private fun transferDeviceDp(
    actionDeviceDataPointList: MutableList<out ActionDeviceDataPointDetail>,
    sceneAction: SceneAction?,
    deviceActionDetailBean: DeviceActionDetailBean,
    togglePreFilter: () -> Boolean
) {
    val list = mutableListOf<DeviceActionData>()
    when (deviceActionDetailBean.functionType) {
        DpCodeType.FUNCTION_TYPE_COMMON.type -> {
            // Only the first data point of a common function is used, and the caller's emptiness
            // check guarantees that it exists.
            val detail = actionDeviceDataPointList[0]
            // A non-editable common data point adds nothing, which leaves deviceActionDataList
            // empty.
            if (detail.isEditable) {
                val data = DeviceActionData(
                    detail.id,
                    detail.dpName,
                    detail.dpId,
                    detail.isEditable,
                    detail.stepHighDpProperty,
                    detail.stepLowDpProperty
                )
                // Without a scene action the detail's defaultValue is cleared on the shared detail
                // object, so the value and enum branches below start with no preselection.
                if (sceneAction == null) {
                    detail.defaultValue = null
                } else {
                    sceneAction.executorProperty?.let { map ->

                        val dpId = if (deviceActionDetailBean.isLightAdvancedAbilityAction) {
                            // For light advanced-ability actions, the key is the dpId of the first
                            // advanced function whose first data point id appears as a key in
                            // executorProperty, and it is null when none matches.
                            deviceActionDetailBean.advancedFunctions?.firstOrNull { item ->
                                item.dataPoints?.isNotEmpty() == true && map.containsKey(
                                    item.dataPoints?.get(0)?.dpId?.toString()
                                )
                            }?.dataPoints?.get(0)?.dpId
                        } else {
                            detail.dpId
                        }
                        // Prefill only happens when executorProperty holds exactly one entry keyed
                        // by that id as text. For example {"20": true} with dpId 20 sets
                        // defaultValue to true and hasEdit, while {"20": true, "21": 5} prefills
                        // nothing.
                        if (map.size == 1 && map.containsKey(dpId.toString())) {
                            detail.defaultValue = map[dpId.toString()]
                            deviceActionDetailBean.hasEdit = true
                        }
                    }
                }
                val dpProperty = detail.dpProperty
                // The type is found by substring search in the raw dpProperty JSON text, tested in
                // the order raw, value, boolean, enum, so the first match wins and text with none
                // of them counts as STRING.
                data.datapointType = when {
                    dpProperty.contains(DatapointType.DATAPOINT_TYPE_RAW.type) -> DatapointType.DATAPOINT_TYPE_RAW
                    dpProperty.contains(DatapointType.DATAPOINT_TYPE_VALUE.type) -> DatapointType.DATAPOINT_TYPE_VALUE
                    dpProperty.contains(DatapointType.DATAPOINT_TYPE_BOOLEAN.type) -> DatapointType.DATAPOINT_TYPE_BOOLEAN
                    dpProperty.contains(DatapointType.DATAPOINT_TYPE_ENUM.type) -> DatapointType.DATAPOINT_TYPE_ENUM
                    else -> DatapointType.DATAPOINT_TYPE_STRING
                }
                // Only value types reach this branch, and every other type, including boolean, raw
                // and string, is handled as an enumeration below.
                if (dpProperty.contains(DatapointType.DATAPOINT_TYPE_VALUE.type)) {
                    // 值类型
                    data.dpValueType = DeviceUtils.getDeviceDpValueType(
                        deviceActionDetailBean.getEntityId(),
                        detail.dpId
                    )
                    var dpValueTypeData =
                        dpProperty.takeIf { it.isNotEmpty() }?.let {
                            JSON.parseObject(
                                detail.dpProperty,
                                DpValueTypeData::class.java
                            )
                        } ?: DpValueTypeData()
                    // The preset value's text must parse as an integer, and with no preset the
                    // slider starts at the parsed minimum.
                    dpValueTypeData.currentValueKey =
                        detail.defaultValue?.toString()?.toInt() ?: dpValueTypeData.min
                    data.dpValueTypeData = dpValueTypeData
                } else {
                    // 枚举类型
                    val dpEnumTypeData = DpEnumTypeData()
                    // A missing valueRangeJson gives an empty array, which leaves both option
                    // lists empty.
                    val enumData = detail.valueRangeJson?.let { JSONObject.parse(detail.valueRangeJson) as JSONArray } ?: JSONArray()
                    val list = mutableListOf<String>()
                    val valueKey = mutableListOf<Any>()
                    // Each entry is a [key, label] pair. When the pre-filter returns true, entries
                    // keyed "toggle" are skipped. currentIndex stores the position within the
                    // filtered option list.
                    enumData.forEachIndexed { index, any ->
                        if (!togglePreFilter.invoke() ||
                            TextUtils.equals((any as JSONArray).get(0).toString(), "toggle").not()
                        ) {
                            list.add((any as JSONArray).get(1).toString())
                            valueKey.add(any.get(0))
                            detail.defaultValue?.let {
                                if (TextUtils.equals(
                                        it.toString(),
                                        any.get(0).toString()
                                    )
                                ) {
                                    // With the pre-filter on, entries
                                    // [["toggle","Toggle"],["on","On"]] and defaultValue "on" give
                                    // list ["On"] and currentIndex 0. If no key matches,
                                    // currentIndex keeps its initial value.
                                    dpEnumTypeData.currentIndex = list.size - 1
                                }
                            }
                        }
                    }
                    dpEnumTypeData.value = list
                    dpEnumTypeData.valueKey = valueKey
                    data.dpEnumTypeData = dpEnumTypeData
                }
                // step and type are only read when the stored "dpId" equals this data point's id,
                // whether it is stored as a number or as text, and a match marks the bean as
                // edited.
                sceneAction?.executorProperty?.let { map ->
                    if (map.contains("dpId") &&
                        ((map["dpId"] == detail.dpId || map["dpId"] == detail.dpId.toString()))
                    ) {
                        if (map.containsKey("step")) {
                            data.step = map["step"].toString().toInt()
                        }
                        if (map.containsKey("type")) {
                            data.type = map["type"].toString()
                        }
                        deviceActionDetailBean.hasEdit = true
                    }
                }
                list.add(data)
            }
        }

        // Every light data point becomes an entry, whether or not it is editable.
        DpCodeType.FUNCTION_TYPE_LIGHT.type -> {
            actionDeviceDataPointList.forEach { detail ->
                val deviceActionData =
                    DeviceActionData(
                        detail.id,
                        detail.dpName,
                        detail.dpId,
                        detail.isEditable,
                        detail.stepHighDpProperty,
                        detail.stepLowDpProperty
                    )
                // valueType must match a light type exactly, and unrecognised values map to
                // LIGHT_TYPE_NULL.
                val lightType = when {
                    TextUtils.equals(
                        detail.valueType,
                        LightType.LIGHT_TYPE_COLOR_NEW.type
                    ) -> LightType.LIGHT_TYPE_COLOR_NEW

                    TextUtils.equals(
                        detail.valueType,
                        LightType.LIGHT_TYPE_COLOR_OLD.type
                    ) -> LightType.LIGHT_TYPE_COLOR_OLD

                    TextUtils.equals(
                        detail.valueType,
                        LightType.LIGHT_TYPE_COLOR_LEGACY.type
                    ) -> LightType.LIGHT_TYPE_COLOR_LEGACY

                    TextUtils.equals(
                        detail.valueType,
                        LightType.LIGHT_TYPE_BRIGHT.type
                    ) -> LightType.LIGHT_TYPE_BRIGHT

                    TextUtils.equals(
                        detail.valueType,
                        LightType.LIGHT_TYPE_TEMP.type
                    ) -> LightType.LIGHT_TYPE_TEMP

                    else -> LightType.LIGHT_TYPE_NULL
                }
                deviceActionData.lightType = lightType
                val dpValueTypeData =
                    if (!detail.dpProperty.isNullOrEmpty()) {
                        JSON.parseObject(
                            detail.dpProperty,
                            DpValueTypeData::class.java
                        )
                    } else {
                        DpValueTypeData()
                    }
                if (detail.isEditable) {
                    sceneAction?.executorProperty?.let { executorProperty ->
                        if (executorProperty.containsKey(detail.dpId.toString())) {
                            // Brightness and temperature values are converted to Int, while colour
                            // values stay as their string form. This only runs when
                            // executorProperty contains this data point's id as a key.
                            dpValueTypeData.currentValueKey =
                                if (TextUtils.equals(detail.valueType, LightType.LIGHT_TYPE_BRIGHT.type) ||
                                    TextUtils.equals(detail.valueType, LightType.LIGHT_TYPE_TEMP.type)
                                ) {
                                    executorProperty[detail.dpId.toString()].toString().toInt()
                                } else {
                                    executorProperty[detail.dpId.toString()].toString()
                                }

                            // For light functions hasEdit depends only on an "rgba" entry in
                            // extraProperty, so a stored brightness value alone does not mark the
                            // bean as edited.
                            sceneAction.extraProperty?.let { extraProperty ->
                                if (extraProperty.containsKey("rgba")) {
                                    deviceActionDetailBean.hasEdit = true
                                }
                            }
                            if (executorProperty.containsKey("step")) {
                                deviceActionData.step = executorProperty["step"].toString().toInt()
                            }
                            if (executorProperty.containsKey("type")) {
                                deviceActionData.type = executorProperty["type"].toString()
                            }
                        }
                    }
                } else {
                    // Non-editable light data points show their defaultValue whether or not a
                    // scene action was given.
                    dpValueTypeData.currentValueKey = detail.defaultValue
                }
                deviceActionData.dpValueTypeData = dpValueTypeData
                list.add(deviceActionData)
            }
        }
    }
    // The bean's previous list is replaced, even with an empty one.
    deviceActionDetailBean.deviceActionDataList = list
}
