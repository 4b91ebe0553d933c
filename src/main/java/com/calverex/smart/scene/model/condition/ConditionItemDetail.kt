package com.calverex.smart.scene.model.condition

/**
 * One condition a device offers in the scene editor: its data point (id and schema), name, icon, the
 * value range as [key, name] pairs, the operators (a JSON array of strings) and a calculated kind.
 */
class ConditionItemDetail(
    var id: Long = 0,
    var entityName: String? = null,
    var entityType: Int = 0,
    var newIcon: String? = null,
    var property: DpProperty? = null,
    var valueRangeJson: List<List<Any>>? = null,
    var operators: String? = null,
    var condCalExtraInfo: ConditionExtraInfo? = null,
    var mcGroups: List<Any>? = null
) {
    /** The data point: its id and its schema. */
    class DpProperty(var id: String = "", var property: Schema? = null)

    /** A data point schema: its type name ("value", "enum"...) and, for numbers, range, unit, scale and step. */
    class Schema(
        var type: String = "",
        var min: Int = 0,
        var max: Int = 0,
        var scale: Int = 0,
        var step: Int = 0,
        var unit: String? = null
    )
}
