/*
 * Declares the group-control contract that a plugin implements. Most methods take a parameter
 * bean, a success callback and an error callback. Typed results such as GroupInfo or
 * DeviceNumResponse travel in the success callback's ThingPluginResult, while every error callback
 * carries an untyped ThingPluginResult. The four on-prefixed event methods take only an event bean
 * and return nothing, so they have no callback for reporting failure. registerGroupChange takes a
 * list of group ids, whereas unRegisterGroupChange takes none and so cannot single out groups.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceListResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceNumResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DpCodeParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GetGroupPropertyResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupDpCodeBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupDpDataBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupIdListBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfo;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.GroupInfoResponse;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.MeshLocalGroupParams;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.SetGroupPropertyBean;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.SigMeshMultiDpDataParams;

public interface ITUNIGroupControlManagerSpec {

    
    /**
     * Shares DeviceNumResponse with getGroupDeviceNum, so both answers are a group id plus a
     * count; this one is keyed by a DpCodeParams instead of a GroupBean.
     */
    void getDeviceNumWithDpCode(DpCodeParams jsParams, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void openMeshLocalGroup(MeshLocalGroupParams jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    /**
     * GroupBean is the request key here and in getGroupDeviceList, getGroupDeviceNum and the
     * deprecated getGroupProperty, and it is also the payload of onGroupRemovedEvent.
     */
    void getGroupInfo(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<GroupInfo>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void getGroupDeviceList(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<DeviceListResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void getGroupDeviceNum(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void registerGroupChange(GroupIdListBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void unRegisterGroupChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void onGroupInfoChange(GroupInfoResponse event);

    
    void onGroupRemovedEvent(GroupBean event);

    
    /**
     * GroupDpCodeBean is both this event's payload and the request for publishGroupDpCodes, so a
     * change to its fields affects both directions.
     */
    void onGroupDpCodeChange(GroupDpCodeBean event);

    
    /**
     * GroupDpDataBean is likewise shared with publishGroupDps.
     */
    void onGroupDpDataChangeEvent(GroupDpDataBean event);

    
    void publishGroupDps(GroupDpDataBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    void publishGroupDpCodes(GroupDpCodeBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    /**
     * Takes its own SigMeshMultiDpDataParams rather than a group bean, and its success result
     * carries no typed payload.
     */
    void publishSigMeshMultiDps(SigMeshMultiDpDataParams jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    
    /**
     * Of the deprecated pair, setGroupProperty reports only success or error, while
     * getGroupProperty returns a GetGroupPropertyResponse.
     */
    @Deprecated
    void setGroupProperty(SetGroupPropertyBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    @Deprecated
    void getGroupProperty(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<GetGroupPropertyResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

}
