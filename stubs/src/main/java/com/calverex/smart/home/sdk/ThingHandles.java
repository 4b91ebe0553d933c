// Stand-in for the platform SDK's other handles (OTA, BLE, pairing, API requests, MQTT channel, scene and
// message services, members, sharing) that ThingHomeSdk hands out, all over the store of StandInPlatform.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.device.enums.ThingDevUpgradeStatusEnum;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.condition.LocationCity;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves each handle from the in-memory store of StandInPlatform and its seed. Most results go to
 * the callback through StandInPlatform.post, so they arrive after the calling method has returned.
 * No handle here makes a network or radio call: pairing, scanning, OTA and MQTT replies are all
 * worked out from the seed at the moment of the call.
 */
public class ThingHandles {

    /** Firmware upgrades of one device: an offered upgrade (status 1) runs to the offered version. */
    public static class OtaService implements IThingOTAService {
        private final String devId;
        private IDevOTAListener listener;

        OtaService(String devId) {
            this.devId = devId;
        }

        @Override
        public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
            List<UpgradeInfoBean> list = StandInPlatform.device(devId) == null ? null : new ArrayList<>(StandInPlatform.firmware(devId));
            StandInPlatform.post(() -> {
                if (list == null) callback.onFailure(StandInPlatform.ERR_NO_DEVICE, "no such device");
                else callback.onSuccess(list);
            });
        }

        @Override
        public void registerDevOTAListener(IDevOTAListener listener) {
            this.listener = listener;
        }

        @Override
        public void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoBeans) {
            DeviceBean d = StandInPlatform.device(devId);
            for (UpgradeInfoBean wanted : upgradeInfoBeans) {
                for (UpgradeInfoBean f : StandInPlatform.firmware(devId)) {
                    if (f.getType() != wanted.getType()) continue;
                    boolean ok = d != null && Boolean.TRUE.equals(d.getIsOnline()) && f.getUpgradeStatus() == 1;
                    if (ok) {
                        f.setCurrentVersion(f.getVersion());
                        f.setUpgradeStatus(0);
                    }
                    // Progress values are fixed here. An upgrade that runs reports UPGRADING at 50
                    // and then SUCCESS at 100, posted together with nothing in between. One that
                    // fails because the device is offline or not offered (status other than 1)
                    // reports FAILURE at 0.
                    report(f.getType(), ok ? ThingDevUpgradeStatusEnum.UPGRADING : ThingDevUpgradeStatusEnum.FAILURE, ok ? 50 : 0);
                    if (ok) report(f.getType(), ThingDevUpgradeStatusEnum.SUCCESS, 100);
                }
            }
        }

        private void report(int type, ThingDevUpgradeStatusEnum status, int progress) {
            IDevOTAListener l = listener;
            if (l != null) StandInPlatform.post(() -> l.firmwareUpgradeStatus(new ThingDevUpgradeStatusBean(devId, type, status, progress)));
        }

        @Override
        public void onDestroy() {
            listener = null;
        }
    }

    /** Local BLE links: a connect links a seeded BLE device that is online. */
    public static class BleManager {
        /** The hook asked whether a device's big data is handled by the app itself (the health data centre's). */
        static volatile com.calverex.smart.android.ble.api.OnDataLocalProcessingListener localProcessing;

        public void registerDataLocalProcessingListener(com.calverex.smart.android.ble.api.OnDataLocalProcessingListener listener) {
            localProcessing = listener;
        }

        public void connectBleDevice(List<? extends BleConnectBuilder> builders) {
            for (BleConnectBuilder b : builders) {
                DeviceBean d = StandInPlatform.device(b.getDevId());
                if (d != null && d.isSingleBle() && Boolean.TRUE.equals(d.getIsOnline())) {
                    synchronized (StandInPlatform.class) {
                        StandInPlatform.bleConnected.add(d.getDevId());
                    }
                }
            }
        }

        public void disconnectBleDevice(List<? extends BleConnectBuilder> builders) {
            synchronized (StandInPlatform.class) {
                for (BleConnectBuilder b : builders) StandInPlatform.bleConnected.remove(b.getDevId());
            }
        }

        public void startBleConfig(long homeId, String uuid, Map<String, Object> info, com.calverex.smart.android.ble.api.IThingBleConfigListener listener) {
            StandInActivator.keep(uuid, StandInActivator.ble(uuid, (String) info.get("token"), (String) info.get("ssid"), (String) info.get("password"), 100,
                    StandInActivator.bleOutcome(listener::onSuccess, (code, msg) -> listener.onFail(code, msg, null))));
        }

        public void stopBleConfig(String uuid) {
            StandInActivator.stopBle(uuid);
        }

        /**
         * Scans for the devices of a JSON list of ids and links each one found: a lock is found when
         * the phone is in its reach (StandInLock); the device then reports itself on line.
         */
        public void addScanLinkTaskIds(String ids) {
            for (String id : JSON.parseArray(ids, String.class)) {
                DeviceBean d = StandInPlatform.device(id);
                if (d == null || !d.isSingleBle() || !com.calverex.smart.optimus.sdk.StandInLock.inRange(id)) continue;
                synchronized (StandInPlatform.class) {
                    StandInPlatform.bleConnected.add(id);
                }
                StandInPlatform.status(id, true);
            }
        }

        public boolean isBleLocalOnline(String devId) {
            synchronized (StandInPlatform.class) {
                return StandInPlatform.bleConnected.contains(devId);
            }
        }
    }

    /** BLE scanning: reports the seed's "nearby" devices that are not paired yet. */
    public static class BleOperator {
        /**
         * Ignores timeoutMs and the scan type and posts every unpaired "nearby" seed entry at
         * once. stopLeScan does nothing, so it cannot hold back results that are already posted.
         */
        public void startLeScan(int timeoutMs, ScanType type, BleScanResponse response) {
            com.alibaba.fastjson.JSONArray nearby = StandInPlatform.seed().getJSONArray("nearby");
            if (nearby == null) return;
            for (Object o : nearby) {
                ScanDeviceBean b = JSON.parseObject(((JSONObject) o).toJSONString(), ScanDeviceBean.class);
                if (paired(b.getUuid()) == null) StandInPlatform.post(() -> response.onResult(b));
            }
        }

        public void stopLeScan() {
        }
    }

    static DeviceBean paired(String uuid) {
        // Checks only the devices of the seed's own home.
        for (DeviceBean d : StandInPlatform.homeDevices(StandInPlatform.seed().getJSONObject("home").getLongValue("homeId"))) {
            if (uuid != null && uuid.equals(d.getUuid())) return d;
        }
        return null;
    }

    /** Pairing: product info from the seeded products; a gateway pairs the nearby single BLE devices as its sub-devices. */
    public static class Activator {
        public void getActivatorDeviceInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback) {
            JSONObject p = StandInPlatform.product(productId);
            StandInPlatform.post(() -> {
                if (p == null) {
                    callback.onError("PRODUCT_NOT_EXIST", "unknown product " + productId);
                    return;
                }
                ConfigProductInfoBean info = new ConfigProductInfoBean();
                info.setName(p.getString("name"));
                info.setIcon(p.getString("icon"));
                callback.onSuccess(info);
            });
        }

        public void getActivatorToken(long homeId, com.calverex.smart.sdk.api.IThingActivatorGetToken callback) {
            String token = StandInActivator.token(homeId);
            StandInPlatform.post(() -> {
                if (token == null) callback.onFailure(StandInPlatform.ERR_SESSION, "no such home");
                else callback.onSuccess(token);
            });
        }

        public IThingActivator newActivator(com.calverex.smart.home.sdk.builder.ActivatorBuilder builder) {
            return StandInActivator.wifiActivator(builder);
        }

        public com.calverex.smart.sdk.api.IThingCameraDevActivator newCameraDevActivator(com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder builder) {
            return StandInActivator.qrActivator(builder);
        }

        public IThingActivator newGwSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
            return new IThingActivator() {
                private boolean running;

                @Override
                public void start() {
                    running = true;
                    DeviceBean gw = StandInPlatform.device(builder.getDevId());
                    com.alibaba.fastjson.JSONArray nearby = StandInPlatform.seed().getJSONArray("nearby");
                    int found = 0;
                    // Pairing finishes at once for each unpaired nearby device that has a known
                    // product and config_type_single. The TIMEOUT error is posted only when none
                    // is found, after builder.getTimeOut() seconds, and only if stop or onDestroy
                    // has not cleared running by then.
                    for (Object o : nearby == null || gw == null ? new ArrayList<>() : nearby) {
                        JSONObject n = (JSONObject) o;
                        if (paired(n.getString("uuid")) != null || StandInPlatform.product(n.getString("productId")) == null
                                || !"config_type_single".equals(n.getString("configType"))) continue;
                        DeviceBean d = JSON.parseObject(n.toJSONString(), DeviceBean.class);
                        d.setDevId("dev_" + n.getString("uuid"));
                        if (d.getName() == null) d.setName(StandInPlatform.product(d.getProductId()).getString("name"));
                        d.setParentId(gw.getDevId());
                        d.setHomeId(gw.getHomeId());
                        d.setIsOnline(true);
                        d.setSingleBle(true);
                        d.time = System.currentTimeMillis() / 1000;
                        synchronized (StandInPlatform.class) {
                            StandInPlatform.devices.put(d.getDevId(), d);
                        }
                        found++;
                        StandInPlatform.post(() -> {
                            if (running) builder.getListener().onActiveSuccess(d);
                        });
                    }
                    if (found == 0) {
                        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                            if (running) builder.getListener().onError("TIMEOUT", gw == null ? "no such gateway" : "no device found");
                        }, builder.getTimeOut() * 1000);
                    }
                }

                @Override
                public void stop() {
                    running = false;
                }

                @Override
                public void onDestroy() {
                    running = false;
                }
            };
        }
    }

    /** The platform's named APIs that the app calls. */
    public static class Request {
        public <T> void requestWithApiName(String apiName, String version, Map<String, Object> params, Class<T> clazz, IThingDataCallback<T> callback) {
            String json = StandInPlatform.api(apiName, params);
            StandInPlatform.post(() -> {
                if (json == null) callback.onError("API_NOT_SUPPORTED", apiName);
                else callback.onSuccess(clazz == String.class ? clazz.cast(json) : JSON.parseObject(json, clazz));
            });
        }
    }

    /**
     * The MQTT channel to devices. A gateway answers the indicator request (protocol 0x40, reqType
     * gwIndicatorSw; opType 1 sets opCode) with protocol 0x41 and the indicator's state.
     */
    public static class MqttChannel implements com.calverex.smart.android.mqtt.IThingMqttChannel {
        public void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
            if (!StandInPlatform.mqttListeners.contains(listener)) StandInPlatform.mqttListeners.add(listener);
        }

        public void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
            StandInPlatform.mqttListeners.remove(listener);
        }

        public void sendDeviceMqttMessage(String devId, Map<String, Object> dps, int protocol, com.calverex.smart.sdk.api.IResultCallback callback) {
            DeviceBean d = StandInPlatform.device(devId);
            boolean ok = d != null && Boolean.TRUE.equals(d.getIsOnline());
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError(d == null ? StandInPlatform.ERR_NO_DEVICE : ThingHomeSdk.ERR_OFFLINE, "not sent");
            });
            if (!ok || protocol != 0x40 || !"gwIndicatorSw".equals(dps.get("reqType"))) return;
            int state;
            synchronized (StandInPlatform.class) {
                if (Integer.valueOf(1).equals(dps.get("opType"))) StandInPlatform.indicators.put(devId, ((Number) dps.get("opCode")).intValue());
                // A gateway whose indicator was never set reports state 1.
                state = StandInPlatform.indicators.getOrDefault(devId, 1);
            }
            JSONObject data = new JSONObject();
            data.put("reqType", "gwIndicatorSw");
            data.put("opCode", state);
            JSONObject msg = new JSONObject();
            msg.put("protocol", 0x41);
            msg.put("data", data);
            StandInPlatform.post(() -> {
                for (IThingMqttRetainChannelListener l : StandInPlatform.mqttListeners) {
                    MqttMessageBean bean = new MqttMessageBean(devId, msg);
                    if (!(l instanceof IThingMqttInterceptListener) || !((IThingMqttInterceptListener) l).onMessageIntercept(bean)) l.onMessageReceived(bean);
                }
            });
        }
    }

    /** The scene service's condition service: a map point gives a city keyed by its rounded coordinates. */
    public static class SceneService {
        public SceneService conditionService() {
            return this;
        }

        public void getLocalByCoordinate(String longitude, String latitude, IResultCallback<LocationCity> callback) {
            LocationCity city = new LocationCity();
            try {
                // Gives a cityId of latitude and longitude rounded to one decimal, with Locale.US
                // keeping the dot as the separator. For example, latitude "48.137" and longitude
                // "11.58" give "48.1,11.6". Input that does not parse gives an empty id.
                city.setCityId(String.format(java.util.Locale.US, "%.1f,%.1f", Double.parseDouble(latitude), Double.parseDouble(longitude)));
            } catch (RuntimeException e) {
                city.setCityId("");
            }
            StandInPlatform.post(() -> callback.onSuccess(city));
        }

        /** The home's scenes (StandInScenes). */
        public com.calverex.smart.scene.api.service.IBaseService baseService() {
            return new StandInScenes();
        }

        /** The runs of the home's scenes (StandInScenes). */
        public com.calverex.smart.scene.api.service.ILogService logService() {
            return new StandInScenes();
        }
    }

    /** Do-not-disturb settings of the signed-in user. */
    public static class Message {
        public void getDeviceDNDSetting(IThingDataCallback<Boolean> callback) {
            boolean on = StandInPlatform.dndOn;
            StandInPlatform.post(() -> callback.onSuccess(on));
        }

        public void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback) {
            StandInPlatform.dndOn = open;
            StandInPlatform.post(() -> callback.onSuccess(true));
        }

        public void getDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
            ArrayList<DeviceAlarmNotDisturbVO> list;
            synchronized (StandInPlatform.class) {
                list = new ArrayList<>(StandInPlatform.dnd);
            }
            StandInPlatform.post(() -> callback.onSuccess(list));
        }

        public void getDNDDeviceList(IThingDataCallback<ArrayList<NodisturbDevicesBean>> callback) {
            ArrayList<NodisturbDevicesBean> list = new ArrayList<>();
            for (long homeId : StandInPlatform.homeIds()) {
                NodisturbDevicesBean b = new NodisturbDevicesBean();
                b.setOwnerId(homeId);
                b.setLocationName(StandInPlatform.homeBean(homeId).getName());
                for (DeviceBean d : StandInPlatform.homeDevices(homeId)) {
                    NodisturbDevicesBean.DeviceBean n = new NodisturbDevicesBean.DeviceBean();
                    n.setDevId(d.getDevId());
                    n.setDeviceName(d.getName());
                    n.setDeviceIcon(d.getIconUrl());
                    b.getDevices().add(n);
                }
                list.add(b);
            }
            StandInPlatform.post(() -> callback.onSuccess(list));
        }

        /** devIds: {"allDevIds": bool, "devIds": [ids]}. */
        public void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, IThingDataCallback<Long> callback) {
            DeviceAlarmNotDisturbVO vo = new DeviceAlarmNotDisturbVO();
            synchronized (StandInPlatform.class) {
                vo.setId(StandInPlatform.nextId++);
                fill(vo, startTime, endTime, devIds, loops);
                StandInPlatform.dnd.add(vo);
            }
            StandInPlatform.post(() -> callback.onSuccess(vo.getId()));
        }

        public void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, IThingDataCallback<Boolean> callback) {
            boolean found = false;
            synchronized (StandInPlatform.class) {
                for (DeviceAlarmNotDisturbVO vo : StandInPlatform.dnd) {
                    if (vo.getId() == id) {
                        fill(vo, startTime, endTime, devIds, loops);
                        found = true;
                    }
                }
            }
            boolean ok = found;
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess(true);
                else callback.onError("NOT_EXIST", "no such period");
            });
        }

        public void removeDNDWithTimerId(long id, IThingDataCallback<Boolean> callback) {
            boolean ok;
            synchronized (StandInPlatform.class) {
                ok = StandInPlatform.dnd.removeIf(vo -> vo.getId() == id);
            }
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess(true);
                else callback.onError("NOT_EXIST", "no such period");
            });
        }

        private static void fill(DeviceAlarmNotDisturbVO vo, String startTime, String endTime, String devIds, String loops) {
            JSONObject sel = JSON.parseObject(devIds);
            vo.setStartTime(startTime);
            vo.setEndTime(endTime);
            vo.setLoops(loops);
            vo.setAllDevIds(sel != null && sel.getBooleanValue("allDevIds"));
            vo.setDevIds(sel == null || sel.getJSONArray("devIds") == null ? "[]" : sel.getJSONArray("devIds").toJSONString());
        }
    }

    /** Home members: the account itself, then the invited ones (status 1, waiting). */
    public static class Member {
        public void queryMemberList(long homeId, IThingDataCallback<List<MemberBean>> callback) {
            List<MemberBean> list = new ArrayList<>();
            boolean ok = StandInPlatform.homeIds().contains(homeId);
            if (ok) {
                JSONObject a = StandInPlatform.seed().getJSONObject("account");
                MemberBean me = new MemberBean();
                me.setHomeId(homeId);
                me.setAccount(a.getString("email"));
                me.setNickName(a.getString("nickname"));
                me.setRole(StandInPlatform.seed().getJSONObject("home").getIntValue("role"));
                me.setAdmin(true);
                me.setMemberStatus(2);
                list.add(me);
                synchronized (StandInPlatform.class) {
                    for (MemberBean m : StandInPlatform.members) if (m.getHomeId() == homeId) list.add(m);
                }
            }
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess(list);
                else callback.onError(StandInPlatform.ERR_SESSION, "no such home for this user");
            });
        }

        public void addMember(MemberWrapperBean wrapper, IThingDataCallback<MemberBean> callback) {
            MemberBean m = new MemberBean();
            // the account itself (listed first, as queryMemberList gives it) and an account invited already are refused
            boolean ok = StandInPlatform.homeIds().contains(wrapper.getHomeId()) && wrapper.getAccount() != null && !wrapper.getAccount().isEmpty()
                    && !wrapper.getAccount().equalsIgnoreCase(StandInPlatform.seed().getJSONObject("account").getString("email"));
            if (ok) {
                synchronized (StandInPlatform.class) {
                    // An account already invited is refused only within the same home. The same
                    // account can still be invited to another home.
                    for (MemberBean old : StandInPlatform.members) ok &= !old.getAccount().equalsIgnoreCase(wrapper.getAccount()) || old.getHomeId() != wrapper.getHomeId();
                    if (ok) {
                        m.setMemberId(StandInPlatform.nextId++);
                        m.setHomeId(wrapper.getHomeId());
                        m.setAccount(wrapper.getAccount());
                        m.setNickName(wrapper.getNickName());
                        m.setRole(wrapper.getRole());
                        m.setAdmin(wrapper.isAdmin());
                        m.setMemberStatus(1);
                        StandInPlatform.members.add(m);
                    }
                }
            }
            boolean done = ok;
            StandInPlatform.post(() -> {
                if (done) callback.onSuccess(m);
                else callback.onError("MEMBER_ADD_FAILED", "cannot invite " + wrapper.getAccount());
            });
        }

        /** A member's new nickname and role. */
        public void updateMember(MemberWrapperBean wrapper, com.calverex.smart.sdk.api.IResultCallback callback) {
            boolean done = false;
            synchronized (StandInPlatform.class) {
                for (MemberBean m : StandInPlatform.members) {
                    if (m.getMemberId() != wrapper.getMemberId()) continue;
                    if (wrapper.getNickName() != null) m.setNickName(wrapper.getNickName());
                    m.setRole(wrapper.getRole());
                    done = true;
                }
            }
            boolean ok = done;
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError("MEMBER_NOT_EXIST", "no member " + wrapper.getMemberId());
            });
        }

        /** Takes the invited member out of the home. */
        public void removeMember(long memberId, com.calverex.smart.sdk.api.IResultCallback callback) {
            boolean done;
            synchronized (StandInPlatform.class) {
                done = StandInPlatform.members.removeIf(m -> m.getMemberId() == memberId);
            }
            StandInPlatform.post(() -> {
                if (done) callback.onSuccess();
                else callback.onError("MEMBER_NOT_EXIST", "no member " + memberId);
            });
        }
    }

    /** Devices shared with the account: who shared them (seed "sharedFrom"), and giving them back. */
    public static class DeviceShare {
        public void queryShareDevFromInfo(String devId, IThingResultCallback<JSONObject> callback) {
            DeviceBean d = StandInPlatform.device(devId);
            JSONObject from = d == null || !d.getIsShare() ? null : StandInPlatform.seedDevice(devId).getJSONObject("sharedFrom");
            StandInPlatform.post(() -> {
                if (from == null) callback.onError(StandInPlatform.ERR_NO_DEVICE, "not a shared device");
                else callback.onSuccess(from);
            });
        }

        public void removeReceivedDevShare(String devId, com.calverex.smart.sdk.api.IResultCallback callback) {
            DeviceBean d = StandInPlatform.device(devId);
            boolean ok = d != null && d.getIsShare() && StandInPlatform.remove(devId);
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "not a shared device");
            });
        }

        /** Shares the home's devices with an account (StandInShares); the callback gets that account's share. */
        public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                                       IThingResultCallback<com.calverex.smart.home.sdk.bean.SharedUserInfoBean> callback) {
            String error = StandInShares.add(homeId, userAccount, devIds);
            List<com.calverex.smart.home.sdk.bean.SharedUserInfoBean> list = error == null ? StandInShares.of(devIds.get(0)) : null;
            StandInPlatform.post(() -> {
                // add appends one share to each device's list, so the last entry of the first
                // device's list is the share just made for this account.
                if (error == null) callback.onSuccess(list.get(list.size() - 1));
                else callback.onError(StandInShares.ERR_SHARE, error);
            });
        }

        /** The accounts a device is shared with. */
        public void queryDevShareUserList(String devId, IThingResultCallback<List<com.calverex.smart.home.sdk.bean.SharedUserInfoBean>> callback) {
            List<com.calverex.smart.home.sdk.bean.SharedUserInfoBean> list = StandInShares.of(devId);
            StandInPlatform.post(() -> callback.onSuccess(list));
        }

        /** Stops sharing a device with one account. */
        public void disableDevShare(String devId, long memberId, com.calverex.smart.sdk.api.IResultCallback callback) {
            boolean ok = StandInShares.remove(devId, memberId);
            StandInPlatform.post(() -> {
                if (ok) callback.onSuccess();
                else callback.onError(StandInShares.ERR_SHARE, "not shared with " + memberId);
            });
        }
    }
}
