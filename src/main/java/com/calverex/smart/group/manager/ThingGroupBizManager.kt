/*
 * Drives group management for one home: on construction it chooses a group model and its paired
 * builder from the init parameters, and each operation then reports through callbacks on the
 * GroupOperateBuilder it receives. Fetch, create and update work through the cached model; create
 * and update first write the selected devices and name into the cached builder. Dismiss does not
 * use the cached model; it looks the group up by id and picks a mesh or plain group instance.
 * Failures from a missing model or group bean are reported as error code "1001".
 */
package com.calverex.smart.group.manager

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.model.IProxyGroupModel
import com.calverex.group_usecase_api.core.result.CommonGroupResult
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.group_usecase_api.core.result.ProcessGroupResult
import com.calverex.group_usecase_api.core.result.ZigbeeGroupResult
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.manager.ext.toGroupInfo
import com.calverex.smart.group.manager.ext.toGroupResultList
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

class ThingGroupBizManager(
    private val homeId: Long,
    private val initBuilder: GroupInitBuilder
) : IThingGroupManager {
    /**
     * 用于缓存创建群组的必要参数
     */
    private var groupBuilder: GroupBuilder? = null
    /**
     * Null when no init branch matched, which makes fetch and update stop with error "1001".
     */
    private var groupModel: IGroupModel? = null
    private var groupType: GroupType? = null
    /**
     * Becomes false only when a device id was supplied, which switches fetchDeviceList from
     * queryDevicesByGroup to queryDevices.
     */
    private var isGroup: Boolean = true
    init {
        initGroup()
    }

    private fun initGroup() {
        // The relation id is set to the home id before any model is created.
        ThingGroupCoreKit.setRelationId(homeId)
        // This check is not part of the when below, so a device id combined with a positive group
        // id or a remote-control type builds a device model first. The when branch then overwrites
        // it, but isGroup stays false.
        if (!initBuilder.devId.isNullOrEmpty()) {
            isGroup = false
            initData(GroupModelFactory.createGroupModel(initBuilder.devId!!))
        }
        when {
            initBuilder.groupId > 0 -> {
                initData(GroupModelFactory.createGroupModel(initBuilder.groupId))
            }
            initBuilder.groupType == GroupType.REMOTE_CONTROL_MESH -> {
                initData(GroupModelFactory.createMeshRCGroupModel(initBuilder))
            }
            initBuilder.groupType == GroupType.REMOTE_CONTROL_ZIGBEE -> {
                initData(GroupModelFactory.createZigbeeRCModel(initBuilder))
            }
        }
    }

    /**
     * Replaces all three cached fields together, so a null triple clears any model set earlier.
     */
    private fun initData(createGroupModel: Triple<IGroupModel, GroupBuilder, GroupType>?) {
        groupModel = createGroupModel?.first
        groupBuilder = createGroupModel?.second
        groupType = createGroupModel?.third
    }

    /**
     * 获取设备列表，查询分组下设备使用groupid，查询独立设备使用devid
     */
    override fun fetchDeviceList(operateBuilder: GroupOperateBuilder) {
        if (null == groupModel) {
            operateBuilder.failureCallback?.onError(
                "1001",
                "group model is null"
            )
            return
        }
        val contentCallback = object : IThingDataCallback<List<GroupDeviceDetailBean>> {
            override fun onSuccess(result: List<GroupDeviceDetailBean>?) {
                // A null result becomes an empty list, so queryDeviceCallback gets a list whenever
                // the query succeeds.
                val list = result?.toGroupInfo() ?: ArrayList()
                operateBuilder.queryDeviceCallback?.result(list)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                operateBuilder.failureCallback?.onError(errorCode, errorMessage)
            }
        }
        if (isGroup) {
            groupModel?.queryDevicesByGroup(contentCallback)
        } else {
            groupModel?.queryDevices(contentCallback)
        }
    }

    /**
     * 创建分组参数传入分组子设备与分组名称
     */
    override fun createGroup(operateBuilder: GroupOperateBuilder) {
        if (null == groupModel) {
            operateBuilder.failureCallback?.onError(
                "1001",
                "group model is null"
            )
        }
        // The name and the device beans are written onto the builder that was paired with the
        // model in initData, and this happens before the model's createGroup is called.
        groupBuilder?.groupName = operateBuilder.groupName
        val list = operateBuilder.allSelectDeviceList
        if (list.isNullOrEmpty()) {
            groupBuilder?.addBeans = ArrayList()
        } else {
            // Only null or empty ids are dropped; each remaining id is resolved to a device bean,
            // and the order of the selection is kept.
            groupBuilder?.addBeans = ArrayList(list.filter {
                !it.isNullOrEmpty()
            }.map {
                ThingGroupCoreKit.getDeviceBean(it)
            })
        }
        // Both fields now refer to the same list object.
        groupBuilder?.allSelectedBeans = groupBuilder?.addBeans
        groupModel?.createGroup(object : IThingDataCallback<IGroupResult> {
            override fun onSuccess(result: IGroupResult?) {
                // A null result or an unlisted result type reaches no callback. Common results
                // report no failures, while mesh and Zigbee results turn their per-device failures
                // into the list passed to successCallback.
                when (result) {
                    is CommonGroupResult -> {
                        operateBuilder.successCallback?.result(result.groupId, ArrayList())
                    }
                    is MeshGroupResult -> {
                        operateBuilder.successCallback?.result(
                            result.groupId,
                            result.meshGroupFailList.toGroupResultList()
                        )
                    }
                    is ProcessGroupResult -> {
                        // Progress results go to processCallback with process and size and do not
                        // call successCallback.
                        operateBuilder.processCallback?.result(result.process, result.size)
                    }
                    is ZigbeeGroupResult -> {
                        operateBuilder.successCallback?.result(result.groupId, result.toGroupResultList())
                    }
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                operateBuilder.failureCallback?.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * 编辑分组参数传入分组子设备与分组名称
     */
    override fun updateGroup(operateBuilder: GroupOperateBuilder) {
        if (null == groupModel) {
            operateBuilder.failureCallback?.onError(
                "1001",
                "group model is null"
            )
            return
        }
        // As in createGroup, a null selection list is treated as empty before filtering.
        groupBuilder?.addBeans = ArrayList(operateBuilder.allSelectDeviceList.orEmpty().filter {
            !it.isNullOrEmpty()
        }.map {
            ThingGroupCoreKit.getDeviceBean(it)
        })

        groupBuilder?.allSelectedBeans = groupBuilder?.addBeans

        // When the proxy model reports its data as empty, success is returned at once with the
        // builder's groupId (0 if there is no builder), and saveGroup is skipped.
        if ((groupModel as IProxyGroupModel).isDataEmpty()) {
            operateBuilder.successCallback?.result(groupBuilder?.groupId ?: 0, ArrayList())
            return
        }
        groupModel?.saveGroup(object : IThingDataCallback<IGroupResult> {
            override fun onSuccess(result: IGroupResult?) {
                when (result) {
                    is CommonGroupResult -> {
                        operateBuilder.successCallback?.result(result.groupId, ArrayList())
                    }
                    is MeshGroupResult -> {
                        operateBuilder.successCallback?.result(
                            result.groupId,
                            result.meshGroupFailList.toGroupResultList()
                        )
                    }
                    is ProcessGroupResult -> {
                        operateBuilder.processCallback?.result(result.process, result.size)
                    }
                    is ZigbeeGroupResult -> {
                        operateBuilder.successCallback?.result(result.groupId, result.toGroupResultList())
                    }
                }
            }

            // Unlike createGroup, the failure here also carries the builder's groupId, or 0 if
            // there is none.
            override fun onError(errorCode: String?, errorMessage: String?) {
                operateBuilder.failureCallback?.onError(
                    errorCode,
                    errorMessage,
                    groupBuilder?.groupId ?: 0
                )
            }
        })
    }

    /**
     * 解散分组
     */
    override fun dismissGroup(operateBuilder: GroupOperateBuilder) {
        // An explicit id on the operate builder overrides the one from construction. For example,
        // an operate id of 0 and an init id of 42 dismisses group 42.
        val groupId = if (operateBuilder.groupId > 0) {
            operateBuilder.groupId
        } else {
            initBuilder.groupId
        }
        val iBean = ThingGroupCoreKit.getGroupBean(groupId)
        if (null == iBean) {
            operateBuilder.failureCallback?.onError(
                "1001",
                "group model is null"
            )
            return
        }
        // Group type values 1 and 3 take the mesh path; every other value uses the plain group
        // instance.
        if (iBean.groupType == 1 || iBean.groupType == 3) {
            // A sig mesh group is used only when the sig mesh instance exists and returns a bean
            // for the group's meshId. If the instance is null, the safe call yields null and the
            // blue mesh group is used.
            val blueMeshGroup = if (ThingGroupCoreKit.sigMeshInstance?.getSigMeshBean(iBean.meshId) != null) {
                ThingGroupCoreKit.newSigMeshGroupInstance(groupId)
            } else {
                ThingGroupCoreKit.newBlueMeshGroupInstance(groupId)
            }
            blueMeshGroup?.dismissGroup(object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    operateBuilder.failureCallback?.onError(code, error, groupId)
                }

                override fun onSuccess() {
                    // Success reports the dismissed id with an empty failure list, the same shape
                    // that create and update use.
                    operateBuilder.successCallback?.result(groupId, ArrayList())
                }
            })
        } else {
            // Dismissal errors here pass the resolved groupId to failureCallback as well, matching
            // the mesh branch.
            val group = ThingGroupCoreKit.newGroupInstance(groupId)
            group.dismissGroup(object : IResultCallback {
                override fun onError(errorCode: String, error: String) {
                    operateBuilder.failureCallback?.onError(errorCode, error, groupId)
                }

                override fun onSuccess() {
                    operateBuilder.successCallback?.result(groupId, ArrayList())
                }
            })
        }
    }
}
