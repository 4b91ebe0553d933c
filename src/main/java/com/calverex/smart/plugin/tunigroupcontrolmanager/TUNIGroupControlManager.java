/*
 * Answers a mini-app's group calls from the platform's device cache. Each call turns the group id
 * string into a long and looks the group up, answering an error and stopping when the id is not a
 * number or no group is cached. Reads build GroupInfo and DeviceInfo replies from cached beans;
 * publishes go through the cache's IThingGroup handle, whose answer answer() adapts; properties
 * are saved and read through TUNIDeviceControlManager with type 1. registerGroupChange keeps one
 * handle and Listener per watched group in a map shared with the Listener and with stopWatching,
 * which unRegisterGroupChange and onContainerDestroy call. Listener callbacks become events on the
 * event bus. The imported GroupBean is the mini-app's id holder; the platform's GroupBean is
 * always written with its full name.
 */
package com.calverex.smart.plugin.tunigroupcontrolmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicecontrolmanager.TUNIDeviceControlManager;
import com.calverex.smart.plugin.tunigroupcontrolmanager.bean.DeviceInfo;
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
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Group control for mini-apps: a group's information and devices from the platform's device cache, its
 * data points sent through the group handle, and its changes told to the mini-app as events.
 */
public class TUNIGroupControlManager extends ThingBaseUniPlugin implements ITUNIGroupControlManagerSpec {

    /**
     * Each event name is this prefix plus the name of the method that sends it, for example
     * TUNIGroupControlManager.onGroupRemovedEvent.
     */
    private static final String EVENT = "TUNIGroupControlManager.";

    /** The groups the mini-app listens to, with their handles. */
    private final Map<Long, IThingGroup> watched = new LinkedHashMap<>();

    public TUNIGroupControlManager(TUNIContext context) {
        super(context);
    }

    /** The group of the id, or null after answering the error. */
    private com.calverex.smart.sdk.bean.GroupBean group(String groupId, ITUNIChannelCallback<ThingPluginResult> error) {
        long id;
        try {
            // Long.parseLong throws NumberFormatException, a RuntimeException, for null, empty or
            // non-numeric ids such as "abc"; that is answered as INCORRECT_PARAM. Leading zeros
            // parse, so "0123" gives 123.
            id = Long.parseLong(groupId);
        } catch (RuntimeException e) {
            TUNIResultUtil.error(error, TUNIPluginError.INCORRECT_PARAM, "groupId");
            return null;
        }
        com.calverex.smart.sdk.bean.GroupBean group = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(id);
        // A well-formed id may still name no cached group. Then the error is answered here and
        // null is returned, so callers must only return and not answer again.
        if (group == null) {
            TUNIResultUtil.error(error, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, "group " + groupId);
        }
        return group;
    }

    private static GroupInfo info(com.calverex.smart.sdk.bean.GroupBean group) {
        GroupInfo info = new GroupInfo();
        // The id goes out as the decimal string of the cached long, so a group asked for as "0123"
        // comes back as "123".
        info.groupId = String.valueOf(group.getId());
        info.name = group.getName();
        info.icon = group.getIconUrl();
        info.productId = group.getProductId();
        info.productVer = group.getProductVer();
        info.meshId = group.getMeshId();
        info.localKey = group.getLocalKey();
        info.pv = group.getPv();
        info.isStandard = group.isStandard();
        info.isShare = group.isShare();
        info.deviceNum = group.getDeviceNum();
        info.dps = group.getDps();
        // dpCodes is dps renamed through codes(), so the names depend on the group's first device.
        info.dpCodes = codes(group.getDps(), group);
        return info;
    }

    /** Data points by id named by their codes, as the schema of the group's first device gives them. */
    private static Map<String, Object> codes(Map<String, Object> dps, com.calverex.smart.sdk.bean.GroupBean group) {
        List<DeviceBean> devices = group.getDeviceBeans();
        // The schema comes from the first device alone, and any other devices in the group are not
        // consulted. With no devices, no schema is passed to the converter.
        return StandardDpConverter.convertIdToCodeMap(dps, devices.isEmpty() ? null : StandardDpConverter.getSchemaMap(devices.get(0).getDevId()));
    }

    private static DeviceInfo device(DeviceBean bean, String groupId) {
        DeviceInfo info = new DeviceInfo();
        info.devId = bean.getDevId();
        info.uuid = bean.getUuid();
        info.groupId = groupId;
        info.name = bean.getName();
        info.icon = bean.getIconUrl();
        info.productId = bean.getProductId();
        info.dps = bean.getDps();
        info.category = bean.getCategory();
        // getIsOnline returns a Boolean; a null value counts as offline instead of failing on
        // unboxing.
        info.isOnline = Boolean.TRUE.equals(bean.getIsOnline());
        info.meshId = bean.getMeshId();
        info.nodeId = bean.getNodeId();
        info.parentId = bean.getParentId();
        info.isShare = bean.getIsShare();
        info.verSw = bean.getVerSw();
        return info;
    }

    @Override
    public void getDeviceNumWithDpCode(DpCodeParams jsParams, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The group is checked before dpCode, so when both are wrong the bad groupId is what gets
        // reported.
        com.calverex.smart.sdk.bean.GroupBean group = group(jsParams.groupId, errorCallback);
        if (group == null) {
            return;
        }
        if (TextUtils.isEmpty(jsParams.dpCode)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.LACK_OF_PARAM, "dpCode");
            return;
        }
        // A device counts only when its own reported dps, named through its own schema, contain
        // the code. For example, three devices of which two report the code give devieNum 2.
        int count = 0;
        for (DeviceBean d : group.getDeviceBeans()) {
            Map<String, Object> codes = StandardDpConverter.convertIdToCodeMap(d.getDps(), StandardDpConverter.getSchemaMap(d.getDevId()));
            if (codes.containsKey(jsParams.dpCode)) count++;
        }
        DeviceNumResponse response = new DeviceNumResponse();
        response.groupId = jsParams.groupId;
        response.devieNum = count;
        TUNIResultUtil.success(successCallback, response);
    }

    /** The home has no Bluetooth mesh, so it has no mesh local group to open. */
    @Override
    public void openMeshLocalGroup(MeshLocalGroupParams jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // successCallback is never called. categoryCode is not read, and the localId goes into the
        // error text.
        TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SIGMESH_MODEL_NULL, "localId " + jsParams.localId);
    }

    @Override
    public void getGroupInfo(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<GroupInfo>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        com.calverex.smart.sdk.bean.GroupBean group = group(jsParams.groupId, errorCallback);
        // On null, the error was already answered inside group().
        if (group != null) {
            TUNIResultUtil.success(successCallback, info(group));
        }
    }

    @Override
    public void getGroupDeviceList(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<DeviceListResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        com.calverex.smart.sdk.bean.GroupBean group = group(jsParams.groupId, errorCallback);
        if (group == null) {
            return;
        }
        DeviceListResponse response = new DeviceListResponse();
        response.deviceList = new ArrayList<>();
        // The member list comes from the cache's group device list, not from
        // group.getDeviceBeans().
        for (DeviceBean d : BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(group.getId())) {
            // Each member is swapped for the cache's own bean for its device id when the cache has
            // one, so the reply carries that cached state. Otherwise the list's copy is used.
            DeviceBean now = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(d.getDevId());
            // Each device gets the groupId string exactly as the mini-app sent it, so "0123" stays
            // "0123" here even though getGroupInfo returns "123".
            response.deviceList.add(device(now == null ? d : now, jsParams.groupId));
        }
        TUNIResultUtil.success(successCallback, response);
    }

    @Override
    public void getGroupDeviceNum(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<DeviceNumResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        com.calverex.smart.sdk.bean.GroupBean group = group(jsParams.groupId, errorCallback);
        if (group != null) {
            DeviceNumResponse response = new DeviceNumResponse();
            response.groupId = jsParams.groupId;
            // The count is the one stored on the group bean; the device list is not counted.
            response.devieNum = group.getDeviceNum();
            TUNIResultUtil.success(successCallback, response);
        }
    }

    @Override
    public void registerGroupChange(GroupIdListBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // A null or empty list is refused before any group is looked up.
        if (jsParams.groupIdList == null || jsParams.groupIdList.isEmpty()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.LACK_OF_PARAM, "groupIdList");
            return;
        }
        for (String groupId : jsParams.groupIdList) {
            com.calverex.smart.sdk.bean.GroupBean group = group(groupId, errorCallback);
            // The loop stops at the first bad id. Groups earlier in the list stay watched, and
            // success is not answered.
            if (group == null) {
                return;
            }
            // watched is keyed by the numeric id, so repeated ids, repeat calls, or "0123"
            // alongside "123" register only one listener per group.
            if (!watched.containsKey(group.getId())) {
                IThingGroup handle = BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(group.getId());
                // Each group gets its own Listener instance, and its handle is kept so
                // stopWatching or onGroupRemoved can destroy it later.
                handle.registerGroupListener(new Listener());
                watched.put(group.getId(), handle);
            }
        }
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void unRegisterGroupChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Every watched group is dropped, whatever the mini-app registered, and success follows
        // even when nothing was watched.
        stopWatching();
        TUNIResultUtil.success(successCallback);
    }

    private void stopWatching() {
        // All handles are destroyed first and the map is cleared after the loop, so the map is
        // never changed while it is being iterated.
        for (IThingGroup handle : watched.values()) {
            handle.onDestroy();
        }
        watched.clear();
    }

    /** What the platform tells of a watched group, handed on to the mini-app. */
    private class Listener implements IGroupListener {
        /**
         * Listener is an inner class, so these callbacks reach the plugin's watched map and event
         * senders. Here dpStr is parsed as a JSON object into the id-keyed event, which is sent
         * first. Then, if the group is still cached, the same values are renamed to codes and
         * passed to onDpCodeUpdate, so one update gives up to two events.
         */
        @Override
        public void onDpUpdate(long groupId, String dpStr) {
            GroupDpDataBean event = new GroupDpDataBean();
            event.groupId = String.valueOf(groupId);
            event.dps = JSON.parseObject(dpStr);
            onGroupDpDataChangeEvent(event);
            com.calverex.smart.sdk.bean.GroupBean group = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
            if (group != null) {
                onDpCodeUpdate(groupId, codes(event.dps, group));
            }
        }

        @Override
        public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {
            // Skipping null or empty maps keeps an update with no known codes from sending an
            // empty event.
            if (dpCodes == null || dpCodes.isEmpty()) {
                return;
            }
            GroupDpCodeBean event = new GroupDpCodeBean();
            event.groupId = String.valueOf(groupId);
            event.dpCodes = dpCodes;
            onGroupDpCodeChange(event);
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            // The whole GroupInfo is rebuilt from the cache; when the group is no longer cached,
            // no event goes out.
            com.calverex.smart.sdk.bean.GroupBean group = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
            if (group != null) {
                GroupInfoResponse event = new GroupInfoResponse();
                event.groupId = String.valueOf(groupId);
                event.groupInfo = info(group);
                onGroupInfoChange(event);
            }
        }

        @Override
        public void onGroupRemoved(long groupId) {
            // The handle is removed and destroyed only if the group was watched, but the removed
            // event is sent either way.
            IThingGroup handle = watched.remove(groupId);
            if (handle != null) {
                handle.onDestroy();
            }
            // This GroupBean is the mini-app bean that holds only the id, not the platform class.
            GroupBean event = new GroupBean();
            event.groupId = String.valueOf(groupId);
            onGroupRemovedEvent(event);
        }
    }

    @Override
    public void onGroupInfoChange(GroupInfoResponse event) {
        // Each of these four senders posts on the plugin's context under EVENT plus its own method
        // name.
        TUNIEventBus.sendEvent(getUniContext(), EVENT + "onGroupInfoChange", event);
    }

    @Override
    public void onGroupRemovedEvent(GroupBean event) {
        TUNIEventBus.sendEvent(getUniContext(), EVENT + "onGroupRemovedEvent", event);
    }

    @Override
    public void onGroupDpCodeChange(GroupDpCodeBean event) {
        TUNIEventBus.sendEvent(getUniContext(), EVENT + "onGroupDpCodeChange", event);
    }

    @Override
    public void onGroupDpDataChangeEvent(GroupDpDataBean event) {
        TUNIEventBus.sendEvent(getUniContext(), EVENT + "onGroupDpDataChangeEvent", event);
    }

    /** The group handle's answer as the call's result. */
    private static IResultCallback answer(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error1) {
                // Every platform failure is reported as METHOD_UNKNOWN, with the platform's
                // message and code passed along; success carries no data.
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, error1, code, error1);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        };
    }

    private IThingGroup handle(String groupId, ITUNIChannelCallback<ThingPluginResult> error) {
        com.calverex.smart.sdk.bean.GroupBean group = group(groupId, error);
        // Null only after group() has answered the error; otherwise this is the cache's handle for
        // the numeric id.
        return group == null ? null : BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(group.getId());
    }

    @Override
    public void publishGroupDps(GroupDpDataBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Here dps is checked before the group, the reverse of getDeviceNumWithDpCode's order, so
        // an empty dps is reported even for a bad groupId.
        if (jsParams.dps == null || jsParams.dps.isEmpty()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.LACK_OF_PARAM, "dps");
            return;
        }
        IThingGroup handle = handle(jsParams.groupId, errorCallback);
        if (handle != null) {
            // The id-keyed map is sent as JSON text; for example, a map of "1" to true goes out as
            // {"1":true}.
            handle.publishDps(JSON.toJSONString(jsParams.dps), answer(successCallback, errorCallback));
        }
    }

    @Override
    public void publishGroupDpCodes(GroupDpCodeBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (jsParams.dpCodes == null || jsParams.dpCodes.isEmpty()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.LACK_OF_PARAM, "dpCodes");
            return;
        }
        IThingGroup handle = handle(jsParams.groupId, errorCallback);
        if (handle != null) {
            // Unlike publishGroupDps, the code-keyed map is handed over as a map, not as JSON
            // text.
            handle.publishDpCodes(jsParams.dpCodes, answer(successCallback, errorCallback));
        }
    }

    /** Only a sig mesh group takes several data points in one message; the home's groups are not on a mesh. */
    @Override
    public void publishSigMeshMultiDps(SigMeshMultiDpDataParams jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        com.calverex.smart.sdk.bean.GroupBean group = group(jsParams.groupId, errorCallback);
        if (group != null) {
            // Any cached group gets DEVICEKIT_MESH_ID_INVALID. dps is never read, and success is
            // never called.
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_MESH_ID_INVALID, "group " + jsParams.groupId);
        }
    }

    /** The group's properties are kept by the cloud (bizType 1: a group), one code at a time. */
    @Override
    public void setGroupProperty(SetGroupPropertyBean jsParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The group is checked before property, and only for existence; the property calls use the
        // id string as sent.
        if (group(jsParams.groupId, errorCallback) == null) {
            return;
        }
        if (jsParams.property == null || jsParams.property.isEmpty()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.LACK_OF_PARAM, "property");
            return;
        }
        // One-element arrays let the lambdas change the count and the flag, which plain captured
        // locals cannot do.
        int[] saved = {0};
        // Every property is still saved, but only the first failure is reported.
        boolean[] failed = {false};
        ITUNIChannelCallback<ThingPluginResult> once = data -> {
            if (!failed[0]) {
                failed[0] = true;
                errorCallback.invoke(data);
            }
        };
        for (Map.Entry<String, Object> e : jsParams.property.entrySet()) {
            TUNIDeviceControlManager.saveProperty(1, jsParams.groupId, e.getKey(), e.getValue(), () -> {
                // Success goes out once, when the number of success answers equals the number of
                // properties. With three properties, the third answer raises saved to 3. A failed
                // save never raises the count.
                if (++saved[0] == jsParams.property.size()) TUNIResultUtil.success(successCallback);
            }, once);
        }
    }

    @Override
    public void getGroupProperty(GroupBean jsParams, ITUNIChannelCallback<ThingPluginResult<GetGroupPropertyResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (group(jsParams.groupId, errorCallback) == null) {
            return;
        }
        // The property map from the read goes into the response unchanged.
        TUNIDeviceControlManager.readProperties(1, jsParams.groupId, map -> {
            GetGroupPropertyResponse response = new GetGroupPropertyResponse();
            response.property = map;
            TUNIResultUtil.success(successCallback, response);
        }, errorCallback);
    }

    @Override
    public void onContainerDestroy() {
        // Destroys every watched handle and empties the map when the container is destroyed.
        stopWatching();
    }
}
