/*
 * Turns a device id, a group id or a remote-control init builder into a triple: a group model, the
 * GroupBuilder used to make it, and the chosen GroupType. Each path reads a device or group bean
 * from ThingGroupCoreKit, picks a GroupType from that bean's flags or numeric group type code, and
 * fills a GroupBuilder with the fields that type uses. It then hands the type and builder to
 * GroupCoreManager.newGroupInstance. Both createGroupModel overloads and createMeshRCGroupModel
 * return null when the bean lookup finds nothing. createZigbeeRCModel makes no lookup and always
 * returns a triple.
 */
package com.calverex.smart.group.manager

import android.text.TextUtils
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.relation.ThingGroupCoreKit
import com.calverex.smart.group.usecase.GroupCoreManager

/**
 * Holds no state of its own; every call builds a fresh builder and model, so the methods can be
 * called in any order.
 */
internal object GroupModelFactory {

    /**
     * Picks the group type for a single device, and branch order decides the result. When the
     * product's isSupportSGroup flag is true, isBleMesh is tested first, then isWifiDevice, then
     * the specific flags. Otherwise the standard types are never chosen. Example: isSupportSGroup
     * true, isBleMesh false, isWifiDevice true and isSigMesh true gives STANDARD_WIFI, not
     * SIGMESH.
     */
    fun createGroupModel(devId: String): Triple<IGroupModel, GroupBuilder, GroupType>? {

        // Returns null when no device bean exists for devId, before any builder or model is made.
        val device = ThingGroupCoreKit.getDeviceBean(devId) ?: return null
        // Read once with a safe call, so it is null when the device has no product bean; the
        // COMMON branches and the non-standard BEACON branch pass it on unchanged.
        val productId = device.productBean?.id
        // Declared without a value and assigned exactly once in whichever branch runs, which
        // Kotlin's definite-assignment rules accept for a val.
        val groupType: GroupType

        val groupTriple = when {
            // The comparison with true treats a missing product bean or a null flag as false,
            // sending the device to the outer else chain.
            device.productBean?.isSupportSGroup == true -> {
                when {
                    // Among the device-id branches, only this builder sets productId, vendorId
                    // (taken from the device category) and meshId together.
                    device.isBleMesh -> {
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .setProductId(device.productId)
                            .setVendorId(device.category)
                            .setMeshId(device.meshId)
                            .build()
                        groupType = GroupType.STANDARD_SIGMESH
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                    device.isWifiDevice -> {
                        // The standard Wi-Fi builder carries only the device id.
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .build()
                        groupType = GroupType.STANDARD_WIFI
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                    else -> {
                        //继续走专有类型
                        when {
                            // These checks run in the same order as the outer else chain
                            // (isSigMesh, isBlueMesh, isBeacon, isThreadSubDev, then COMMON), so a
                            // device with several flags gets the first one that matches.
                            device.isSigMesh -> {
                                val groupBuilder = GroupBuilder.Builder()
                                    .setDevId(devId)
                                    .setVendorId(device.category)
                                    .setMeshId(device.meshId)
                                    .build()
                                // The SIGMESH and MESH builders are filled the same way; only the
                                // GroupType given to newGroupInstance differs.
                                groupType = GroupType.SIGMESH
                                val groupModel =
                                    GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                                Triple(groupModel, groupBuilder, groupType)
                            }
                            device.isBlueMesh -> {
                                val groupBuilder = GroupBuilder.Builder()
                                    .setDevId(devId)
                                    .setVendorId(device.category)
                                    .setMeshId(device.meshId)
                                    .build()
                                groupType = GroupType.MESH
                                val groupModel =
                                    GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                                Triple(groupModel, groupBuilder, groupType)
                            }
                            device.isBeacon -> {
                                val groupBuilder = GroupBuilder.Builder()
                                    .setDevId(devId)
                                    .setProductId(device.productBean.id)
                                    .build()
                                groupType = GroupType.BEACON
                                val groupModel =
                                    GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                                Triple(groupModel, groupBuilder, groupType)
                            }
                            device.isThreadSubDev -> {
                                val groupBuilder = GroupBuilder.Builder()
                                    .setDevId(devId)
                                    .setProductId(device.productId)
                                    .build()
                                groupType = GroupType.THREAD
                                val groupModel =
                                    GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                                Triple(groupModel, groupBuilder, groupType)
                            }
                            else -> {
                                // Fallback when none of the specific flags match; the builder gets
                                // productId, which may be null.
                                val groupBuilder = GroupBuilder.Builder()
                                    .setDevId(devId)
                                    .setProductId(productId)
                                    .build()
                                groupType = GroupType.COMMON
                                val groupModel =
                                    GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                                Triple(groupModel, groupBuilder, groupType)
                            }
                        }
                    }
                }
            }
            else -> {
                when {
                    // Runs in the same order as the fallback chain inside the standard branch.
                    // Adding a type to one chain but not the other makes the result depend on
                    // isSupportSGroup.
                    device.isSigMesh -> {
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .setVendorId(device.category)
                            .setMeshId(device.meshId)
                            .build()
                        groupType = GroupType.SIGMESH
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                    device.isBlueMesh -> {
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .setVendorId(device.category)
                            .setMeshId(device.meshId)
                            .build()
                        groupType = GroupType.MESH
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                    device.isBeacon -> {
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .setProductId(productId)
                            .build()
                        groupType = GroupType.BEACON
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                    device.isThreadSubDev -> {
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .setProductId(device.productId)
                            .build()
                        groupType = GroupType.THREAD
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                    else -> {
                        val groupBuilder = GroupBuilder.Builder()
                            .setDevId(devId)
                            .setProductId(productId)
                            .build()
                        groupType = GroupType.COMMON
                        val groupModel =
                            GroupCoreManager.newGroupInstance(groupType, groupBuilder)
                        Triple(groupModel, groupBuilder, groupType)
                    }
                }
            }
        }
        // Every branch yields a triple, so null comes back only from the early exit for a missing
        // device.
        return groupTriple
    }

    /**
     * Picks the type from the stored group bean's numeric groupType and flags. Branches are tested
     * top to bottom: code 3, then code 0 with isStandard, then code 1 with a non-empty meshId,
     * then isBeaconGroup, then code 6, and otherwise COMMON. Example: code 0 with isStandard false
     * and isBeaconGroup false falls through every test and becomes COMMON.
     */
    fun createGroupModel(groupId: Long): Triple<IGroupModel, GroupBuilder, GroupType>? {
        // Returns null when no group bean exists for groupId.
        val group = ThingGroupCoreKit.getGroupBean(groupId) ?: return null
        var groupType: GroupType

        return when {
            (group.groupType == 3) -> {
                // For code 3, isStandard changes only the type. Both builders set groupId,
                // productId, the category as vendorId, and meshId.
                if (group.isStandard) {
                    val builder = GroupBuilder.Builder().setGroupId(groupId).setProductId(group.productId)
                        .setVendorId(group.getCategory()).setMeshId(group.getMeshId()).build()
                    groupType = GroupType.STANDARD_SIGMESH
                    val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                    Triple(groupModel, builder, groupType)
                } else {
                    val builder = GroupBuilder.Builder().setGroupId(groupId).setProductId(group.productId)
                        .setVendorId(group.getCategory()).setMeshId(group.getMeshId()).build()
                    groupType = GroupType.SIGMESH
                    val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                    Triple(groupModel, builder, groupType)
                }
            }
            (group.groupType == 0 && group.isStandard) -> {
                // A standard code-0 group's builder carries only the group id.
                val builder = GroupBuilder.Builder().setGroupId(groupId)
                    .build()
                groupType = GroupType.STANDARD_WIFI
                val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                Triple(groupModel, builder, groupType)
            }
            (!TextUtils.isEmpty(group.meshId) && group.groupType == 1) -> {
                val builder = GroupBuilder.Builder().setGroupId(groupId)
                    .setVendorId(group.getCategory())
                    .setMeshId(group.getMeshId())
                    .setProductId(group.productId).build()

                // Separates SIG mesh from plain mesh by whether the SIG mesh instance holds a bean
                // for this meshId. If getSigMeshInstance() returns null, or no bean is found, the
                // flag is false and the type is MESH.
                val isSigMeshGroup =
                    ThingGroupCoreKit.getSigMeshInstance()?.getSigMeshBean(group.meshId) != null
                groupType = if (isSigMeshGroup) {
                    GroupType.SIGMESH
                } else {
                    GroupType.MESH
                }
                val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                Triple(groupModel, builder, groupType)
            }
            // Tested after the code-3, code-0 and code-1 mesh branches, so a beacon-flagged group
            // that matches one of those never becomes BEACON.
            group.isBeaconGroup -> {
                val builder = GroupBuilder.Builder().setGroupId(groupId).build()
                groupType = GroupType.BEACON
                val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                Triple(groupModel, builder, groupType)
            }
            (group.groupType == 6) -> {
                // Thread groups are the only group-id branch besides the code-3 and code-1 mesh
                // ones whose builder gets productId.
                val builder = GroupBuilder.Builder()
                    .setProductId(group.productId)
                    .setGroupId(groupId)
                    .build()
                groupType = GroupType.THREAD
                val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                Triple(groupModel, builder, groupType)
            }
            else -> {
                // Common groups carry only the group id.
                val builder = GroupBuilder.Builder().setGroupId(groupId).build()
                groupType = GroupType.COMMON
                val groupModel = GroupCoreManager.newGroupInstance(groupType, builder)
                Triple(groupModel, builder, groupType)
            }
        }
    }

    /**
     * Builds a remote-control mesh group. The device bean is needed only for its meshId, and null
     * is returned when devId has no bean. Every other builder field is copied from the init
     * builder, including pccs, codes and the low-power flag.
     */
    fun createMeshRCGroupModel(builder: GroupInitBuilder): Triple<IGroupModel, GroupBuilder, GroupType>? {
        val device =
            ThingGroupCoreKit.getDeviceBean(builder.devId) ?: return null
        val newGroupBuilder = GroupBuilder.Builder().setDevId(builder.devId)
            .setCategoryCode(builder.categoryCode)
            .setLocalId(builder.localId)
            .setMeshId(device.meshId)
            .setVendorId(builder.vendorId)
            .setMeshType(builder.meshType)
            .setPccList(builder.pccs)
            .setCodeList(builder.codes)
            .isSupportLowPowerDevice(builder.isSupportLowPower)
            .build()

        // isSupportLowPower selects REMOTE_CONTROL_MESH_WIRE, otherwise REMOTE_CONTROL_MESH. The
        // same test is repeated in the returned triple, so the reported type matches the one the
        // model was made with.
        val groupModel =
            GroupCoreManager.newGroupInstance(
                if (builder.isSupportLowPower) GroupType.REMOTE_CONTROL_MESH_WIRE else GroupType.REMOTE_CONTROL_MESH,
                newGroupBuilder
            )
        return Triple(
            groupModel,
            newGroupBuilder,
            if (builder.isSupportLowPower) GroupType.REMOTE_CONTROL_MESH_WIRE else GroupType.REMOTE_CONTROL_MESH
        )
    }

    /**
     * Unlike the mesh variant, this makes no device lookup and sets no meshId or vendorId, only
     * devId, localId, categoryCode and the code list. The return type is therefore non-null.
     */
    fun createZigbeeRCModel(builder: GroupInitBuilder): Triple<IGroupModel, GroupBuilder, GroupType> {
        val newGroupBuilder = GroupBuilder.Builder().setDevId(builder.devId)
            .setLocalId(builder.localId)
            .setCategoryCode(builder.categoryCode)
            .setCodeList(builder.codes)
            .build()
        // The type is fixed to REMOTE_CONTROL_ZIGBEE, and the same constant is placed in the
        // returned triple.
        val groupModel = GroupCoreManager.newGroupInstance(
            GroupType.REMOTE_CONTROL_ZIGBEE, newGroupBuilder
        )
        return Triple(groupModel, newGroupBuilder, GroupType.REMOTE_CONTROL_ZIGBEE)
    }

}
