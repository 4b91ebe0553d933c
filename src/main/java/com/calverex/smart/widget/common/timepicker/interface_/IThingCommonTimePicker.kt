package com.calverex.smart.widget.common.timepicker.interface_

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

/**
 * 自定义时间选择器，注意只适用于一天以内时间选择，不适合具体到年月日的选择
 *
 */
interface IThingCommonTimePicker {

    /**
     * 设置默认时间
     *
     * @param currentTime 秒数
     */
    fun setPickerTime(currentTime:Int)

    /**
     * 设置默认时间
     *
     * @param currentTime 封装时间的对象
     */
    fun setPickerTime(currentTime: ThingCommonTimePickerBean)

    /**
     * 获取当前选择的秒数
     *
     * @return 返回选择的秒数
     */
    fun getPickerTime():Int

    /**
     * 获取当前选择的时间
     *
     * @return 返回选择的时间对象
     */
    fun getPickerTimeBean(): ThingCommonTimePickerBean
}
