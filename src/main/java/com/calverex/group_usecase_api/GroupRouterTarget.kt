package com.calverex.group_usecase_api

/**
 * Route names for group screens; the strings are matched elsewhere, so changing a value breaks the
 * link to its screen.
 */
object GroupRouterTarget {

    const val ACTIVITY_GROUP = "group"
    /**
     * 普通分组（无mesh连接的分组）新增
     */
    const val ADD_GENERAL_GROUP = "add_general_group"

    /**
     * 普通分组（无mesh连接的分组）编辑
     */
    const val EDIT_GENERAL_GROUP = "edit_general_group"

    /**
     * 标准分组不带mesh（ZigBee, Commercial_WIFI）新增
     */
    const val ADD_WIFI_STANDARD_GROUP = "add_wifi_standard_group"

    /**
     * 标准分组不带mesh（ZigBee, Commercial_WIFI）编辑
     */
    const val EDIT_WIFI_STANDARD_GROUP = "edit_wifi_standard_group"

    /**
     * Mesh Group
     */
    const val MESH_GROUP_ADD = "meshGroupAdd"

    /**
     * Mesh Group
     */
    const val MESH_GROUP_EDIT = "meshGroupEdit"

    /**
     * Mesh本地分组 Local group
     */
    const val MESH_LOCAL_GROUP = "meshLocalGroup"

    /**
     * Mesh有线本地分组 Wire Local group
     */
    const val MESH_WIRE_LOCAL_GROUP = "meshWireLocalGroup"

    /**
     * 当前分组下的Mesh设备列表 Present group
     */
    const val PRESENT_MESH_GROUP = "presentMeshGroup"

    /**
     * SIG MESH标准分组新增
     */
    const val SIG_MESH_STANDARD_GROUP_ADD = "add_sigmesh_standard"

    /**
     * SIG MESH标准分组编辑
     */
    const val SIG_MESH_STANDARD_GROUP_EDIT = "edit_sigmesh_standard"

    /**
     * extra if jump to zigbee sub device pair page
     */
    const val EXTRA_ZIGBEE_GROUP = "zigbee_pair"
}
