// Stand-in for the platform cloud's device groups: the groups of the home (name, product, devices), made,
// saved and dismissed. A group holds devices of one product; a device may join a group of its product.
// Data points sent to a group go to each of its devices and are kept as the group's; its listeners are told.
package com.calverex.smart.home.sdk;

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean;
import com.calverex.group_usecase_api.builder.GroupBuilder;
import com.calverex.group_usecase_api.core.model.IProxyGroupModel;
import com.calverex.group_usecase_api.core.result.CommonGroupResult;
import com.calverex.group_usecase_api.core.result.IGroupResult;
import com.alibaba.fastjson.JSON;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInGroups {
    public static final String ERR_NO_GROUP = "GROUP_NOT_EXIST";
    static final Map<Long, GroupBean> groups = new LinkedHashMap<>();
    static long nextId = 1000;
    static final Map<Long, List<IGroupListener>> listeners = new LinkedHashMap<>();

    private StandInGroups() {
    }

    public static synchronized void reset() {
        groups.clear();
        listeners.clear();
    }

    public static synchronized GroupBean group(long groupId) {
        return groups.get(groupId);
    }

    /** A group's handle: dismissing it removes it from the home; data points go to its devices. */
    public static class Group implements IThingGroup {
        private final long groupId;
        private IGroupListener listener;

        public Group(long groupId) {
            this.groupId = groupId;
        }

        public void dismissGroup(IResultCallback callback) {
            boolean removed;
            synchronized (StandInGroups.class) {
                removed = groups.remove(groupId) != null;
            }
            StandInPlatform.post(() -> {
                if (removed) {
                    for (IGroupListener l : StandInPlatform.list(listeners, groupId)) l.onGroupRemoved(groupId);
                    callback.onSuccess();
                } else callback.onError(ERR_NO_GROUP, "no group " + groupId);
            });
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            GroupBean group = group(groupId);
            Map<String, Object> map = null;
            try {
                map = JSON.parseObject(dps);
            } catch (RuntimeException ignored) {
            }
            String err = group == null ? ERR_NO_GROUP : map == null || map.isEmpty() ? "DP_FORMAT_ERROR" : null;
            if (err == null) {
                synchronized (StandInGroups.class) {
                    group.dps.putAll(map);
                }
                for (DeviceBean d : group.getDeviceBeans()) {
                    DeviceBean now = StandInPlatform.device(d.getDevId());
                    if (now != null && Boolean.TRUE.equals(now.getIsOnline())) StandInPlatform.report(d.getDevId(), map);
                }
            }
            StandInPlatform.post(() -> {
                if (err == null) {
                    for (IGroupListener l : StandInPlatform.list(listeners, groupId)) l.onDpUpdate(groupId, dps);
                }
                if (callback == null) return;
                if (err == null) callback.onSuccess();
                else callback.onError(err, "publish failed: " + err);
            });
        }

        /**
         * The publish mode is ignored in this stub, so the data points go out just as they do
         * without one; the platform SDK uses the mode to choose whether they are sent over the
         * local network, through the cloud, or either way.
         */
        @Override
        public void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback) {
            publishDps(dps, callback);
        }

        /** Codes go out by the ids that the schema of the group's first device gives them. */
        @Override
        public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
            GroupBean group = group(groupId);
            String devId = group == null || group.getDeviceBeans().isEmpty() ? null : group.getDeviceBeans().get(0).getDevId();
            publishDps(com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter.convertCodeToIdString(dpCodes,
                    com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter.getSchemaMap(devId)), callback);
        }

        @Override
        public void registerGroupListener(IGroupListener listener) {
            unRegisterGroupListener();
            this.listener = listener;
            StandInPlatform.add(listeners, groupId, listener);
        }

        @Override
        public void unRegisterGroupListener() {
            synchronized (StandInPlatform.class) {
                List<IGroupListener> l = listeners.get(groupId);
                if (l != null) l.remove(listener);
            }
            listener = null;
        }

        @Override
        public void onDestroy() {
            unRegisterGroupListener();
        }
    }

    /** A group being made (from the builder's device) or edited (the builder's group). */
    public static class Model implements IProxyGroupModel {
        private final GroupBuilder builder;
        private List<GroupDeviceDetailBean> devices;

        public Model(GroupBuilder builder) {
            this.builder = builder;
        }

        @Override
        public boolean isDataEmpty() {
            return devices == null || devices.isEmpty();
        }

        @Override
        public void queryDevicesByGroup(IThingDataCallback<List<GroupDeviceDetailBean>> callback) {
            GroupBean group = group(builder.getGroupId());
            if (group == null) {
                StandInPlatform.post(() -> callback.onError(ERR_NO_GROUP, "no group " + builder.getGroupId()));
                return;
            }
            List<String> in = new ArrayList<>();
            for (DeviceBean d : group.getDeviceBeans()) in.add(d.getDevId());
            answer(group.getProductId(), in, callback);
        }

        @Override
        public void queryDevices(IThingDataCallback<List<GroupDeviceDetailBean>> callback) {
            DeviceBean device = StandInPlatform.device(builder.getDevId());
            if (device == null) {
                StandInPlatform.post(() -> callback.onError(StandInPlatform.ERR_NO_DEVICE, builder.getDevId()));
                return;
            }
            answer(device.getProductId(), List.of(device.getDevId()), callback);
        }

        /** The home's devices of the product, those named checked. */
        private void answer(String productId, List<String> checked, IThingDataCallback<List<GroupDeviceDetailBean>> callback) {
            List<GroupDeviceDetailBean> list = new ArrayList<>();
            synchronized (StandInPlatform.class) {
                StandInPlatform.ensure();
                for (DeviceBean d : StandInPlatform.devices.values()) {
                    if (!d.getProductId().equals(productId)) continue;
                    GroupDeviceDetailBean bean = new GroupDeviceDetailBean();
                    bean.deviceBean = d;
                    bean.productId = productId;
                    bean.online = Boolean.TRUE.equals(d.getIsOnline());
                    bean.checked = checked.contains(d.getDevId());
                    list.add(bean);
                }
            }
            devices = list;
            StandInPlatform.post(() -> callback.onSuccess(list));
        }

        @Override
        public void createGroup(IThingDataCallback<IGroupResult> callback) {
            GroupBean group = new GroupBean();
            DeviceBean device = StandInPlatform.device(builder.getDevId());
            group.productId = device == null ? builder.getProductId() : device.getProductId();
            synchronized (StandInGroups.class) {
                group.id = nextId++;
                groups.put(group.id, group);
            }
            builder.setGroupId(group.id);
            save(group, callback);
        }

        @Override
        public void saveGroup(IThingDataCallback<IGroupResult> callback) {
            GroupBean group = group(builder.getGroupId());
            if (group == null) {
                StandInPlatform.post(() -> callback.onError(ERR_NO_GROUP, "no group " + builder.getGroupId()));
                return;
            }
            save(group, callback);
        }

        private void save(GroupBean group, IThingDataCallback<IGroupResult> callback) {
            synchronized (StandInGroups.class) {
                if (builder.getGroupName() != null) group.name = builder.getGroupName();
                group.deviceBeans = new ArrayList<>(builder.getAddBeans() == null ? List.of() : builder.getAddBeans());
            }
            StandInPlatform.post(() -> {
                for (IGroupListener l : StandInPlatform.list(listeners, group.id)) l.onGroupInfoUpdate(group.id);
                callback.onSuccess(new CommonGroupResult(group.id));
            });
        }
    }
}
