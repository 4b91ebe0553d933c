/*
 * Declares the contract for creating Zigbee standard groups and for querying or changing the
 * member devices of Zigbee or SIG Mesh groups. Every result arrives asynchronously, through a
 * Business.ResultListener or, for the standard group query, an IThingResultCallback. Integer type
 * and action arguments are meant to take the companion constants.
 */
package com.calverex.smart.device.group

import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.bean.GroupDeviceBean

import java.util.ArrayList

interface IDeviceGroupManager {

    /**
     * TYPE_ZIGBEE and TYPE_MESH feed the Int type parameter of the query and update methods.
     * ACTION_ADD and ACTION_DELETE feed the action parameter of the update method.
     */
    companion object {
        //type
        const val TYPE_ZIGBEE = 0
        const val TYPE_MESH = 1

        const val ACTION_ADD = 0 //添加
        const val ACTION_DELETE = 1 //移除
    }

    /**
     * The listener's type argument is GroupRespBean?, so a successful callback may still carry
     * null and must be checked.
     */
    fun createZigbeeStandardGroup(
        gId: Long,
        groupName: String,
        productId: String,
        meshId: String,
        devIds: List<String>,
        listener: Business.ResultListener<GroupRespBean?>
    )

    fun queryZigbeeOrSigMeshGroupDeviceList(
        type: Int,
        gid: Long,
        devId: String,
        meshId: String,
        categoryCode: String,
        codeList: List<String>,
        pccList: List<String>,
        listener: Business.ResultListener<ArrayList<GroupDeviceRespBean>?>
    )

    /**
     * Here type is a String, unlike the Int type of the query and update methods, so the TYPE_
     * constants cannot be passed to it as they stand.
     */
    fun getMeshGroupLocalId(meshId: String, type: String, listener: Business.ResultListener<String>)

    /**
     * With action set to ACTION_ADD or ACTION_DELETE, the change applies to devIdList. The Boolean
     * listener reports the outcome.
     */
    fun updateZigbeeOrSigMeshGroupDeviceList(
        type: Int,
        gid: Long,
        devId: String,
        devIdList: List<String>,
        categoryCode: String,
        action: Int,
        allUpdate: Boolean,
        listener: Business.ResultListener<Boolean>
    )

    /**
     * 查询群组设备列表
     * @param productId 产品id
     * @param groupId 群组id
     * @param meshId mesh id
     */
    fun queryStandardGroupDeviceList(
        gid: Long,
        productId: String,
        groupId: Long,
        meshId: String,
        listener: IThingResultCallback<List<GroupDeviceBean>>
    )

    fun onDestroy()
}
