// Stand-in for the platform scene SDK's choice of a condition value (com.calverex.smart.scene.model.device.OtherTypeData):
// its key and name, whether it is a calculated one, and (a duration option) whether it is a virtual item.
package com.calverex.smart.scene.model.device

class OtherTypeData(
    var datapointKey: String? = null,
    var datapointName: String? = null,
    var isCal: Boolean = false,
    isDurationOption: Boolean = false
) {
    var checked = false
    var virtualItem = isDurationOption
}
