package com.calverex.smart.group.manager

/**
 * Each call takes a GroupOperateBuilder; results are not returned from these methods, so they must
 * be delivered through the builder or elsewhere.
 */
interface IThingGroupManager {
    /**
     * 创建群组
     * @param operateBuilder 建组参数
     */
    fun createGroup(operateBuilder: GroupOperateBuilder)

    /**
     * 更新群组
     * @param operateBuilder 更新参数
     */
    fun updateGroup(operateBuilder: GroupOperateBuilder)

    /**
     * 删除群组
     * @param operateBuilder 删除参数
     */
    fun dismissGroup(operateBuilder: GroupOperateBuilder)

    /**
     * 查询设备列表
     * @param operateBuilder 查询参数
     */
    fun fetchDeviceList(operateBuilder: GroupOperateBuilder)
}
