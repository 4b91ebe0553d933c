package com.calverex.group_usecase_api.core

/**
 * Kinds of group; the comments note which kinds allow editing or adding members.
 */
enum class GroupType {

    //  各种通用分组（组网成功后新建的分组，不支持编辑和添加）
    COMMON,

    //Beacon
    BEACON,

    //组网成功后新建的SIG Mesh分组（不支持编辑和添加）
    SIGMESH,

    //组网成功后新建的Mesh分组（支持编辑）
    MESH,

    //标准分组不带mesh（ZigBee, Commercial_WIFI）
    STANDARD_WIFI,

    //SIG Mesh标准分组
    STANDARD_SIGMESH,

    //标准分组带mesh（ZigBee, Mesh）
    REMOTE_CONTROL_ZIGBEE,

    //标准分组带mesh（ZigBee, Mesh）
    REMOTE_CONTROL_MESH,

    //thread分组
    THREAD,

    //有线mesh远控分组
    REMOTE_CONTROL_MESH_WIRE

}
