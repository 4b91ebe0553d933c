/*
 * Holds one picked time of day as nullable hour, minute and AM/PM values, each unset until
 * assigned.
 */
package com.calverex.smart.widget.common.timepicker.bean

class ThingCommonTimePickerBean (){

    /**
     * 选择的小时
     */
    var selectHour: Int? = null

    /**
     * 选择的分钟
     */
    var selectMinute: Int? = null

    /**
     * 选择的AM、PM
     */
    var selectAmPm: Int? = null
}
