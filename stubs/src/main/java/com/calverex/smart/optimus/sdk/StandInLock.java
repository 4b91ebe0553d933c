// Stand-in for the platform's lock service behind IThingLockManager (the BLE lock link, the lock's users
// and the lock's cloud records): a lock is a device of StandInPlatform; its users and records live here,
// first read from the device's seed "lock" entry ({"users": [BLELockUser...]}). Commands go to the device
// as data points, which the platform stores and reports back; an unlock (DP 71) adds a record.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IThingBleLock;
import com.calverex.smart.optimus.lock.api.IThingBleLockV2;
import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.lock.api.IThingWifiLock;
import com.calverex.smart.optimus.lock.api.callback.ConnectListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.thinglock.videolock.api.IVideoLockManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInLock {
    public static final String ERR_OFFLINE = "10203";
    public static final String ERR_NO_USER = "USER_NOT_IN_LOCK";
    static final IThingLockManager MANAGER = new IThingLockManager() {
        @Override
        public IThingBleLock getBleLock(String deviceId) {
            return handle(IThingBleLock.class, deviceId);
        }

        @Override
        public IThingWifiLock getWifiLock(String deviceId) {
            return null;
        }

        @Override
        public IVideoLockManager newVideoLockManagerInstance(String deviceId) {
            return handle(IVideoLockManager.class, deviceId);
        }

        @Override
        public IThingBleLockV2 getBleLockV2(String deviceId) {
            return handle(IThingBleLockV2.class, deviceId);
        }
    };
    private static final Map<String, List<BLELockUser>> users = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private static final Map<String, IDevListener> ears = new LinkedHashMap<>();
    private static final Map<String, Boolean> away = new LinkedHashMap<>();

    private StandInLock() {
    }

    /** Back to the seeded locks. */
    public static synchronized void reset() {
        users.clear();
        records.clear();
        away.clear();
    }

    /** Whether the phone is in Bluetooth reach of the lock (the seed's lock "away" says it is not). */
    public static synchronized boolean inRange(String devId) {
        if (away.containsKey(devId)) return !away.get(devId);
        JSONObject lock = StandInPlatform.seedDevice(devId).getJSONObject("lock");
        return lock == null || !lock.getBooleanValue("away");
    }

    /** The phone comes into or goes out of reach of the lock; out of reach drops the link. */
    public static void inRange(String devId, boolean near) {
        synchronized (StandInLock.class) {
            away.put(devId, !near);
        }
        if (!near && ThingHomeSdk.getBleManager().isBleLocalOnline(devId)) {
            BleConnectBuilder b = new BleConnectBuilder();
            b.setDevId(devId);
            ThingHomeSdk.getBleManager().disconnectBleDevice(Collections.singletonList(b));
            StandInPlatform.status(devId, false);
        }
    }

    public static synchronized List<BLELockUser> users(String devId) {
        List<BLELockUser> list = users.get(devId);
        if (list == null) {
            JSONObject lock = StandInPlatform.seedDevice(devId).getJSONObject("lock");
            JSONArray a = lock == null ? null : lock.getJSONArray("users");
            list = a == null ? new ArrayList<>() : JSON.parseArray(a.toJSONString(), BLELockUser.class);
            users.put(devId, list);
        }
        return list;
    }

    /** The lock user of the signed-in account, or null. */
    public static synchronized BLELockUser currentUser(String devId) {
        String uid = StandInPlatform.user() == null ? null : StandInPlatform.user().getUid();
        for (BLELockUser u : users(devId)) {
            if (uid != null && uid.equals(u.uid)) return u;
        }
        return null;
    }

    /** The lock's records, newest first. */
    public static synchronized List<JSONObject> records(String devId) {
        List<JSONObject> list = records.get(devId);
        if (list == null) records.put(devId, list = new ArrayList<>());
        return list;
    }

    /**
     * The lock hears a command: an unlock on DP 71 (checked, "FFFF" + unlock id + ins + "01" + time + "00"
     * + user, or plain, "01" + user) is recorded with the user it names and opens the lock (DP 47);
     * a manual lock (DP 46) closes it.
     */
    static void command(String devId, Map<String, Object> dps) {
        if (Boolean.TRUE.equals(dps.get("46"))) {
            // a manual lock: the lock reports itself closed
            StandInPlatform.report(devId, Collections.singletonMap("47", false));
            return;
        }
        Object c = dps.get("71");
        if (!(c instanceof String) || ((String) c).length() < 4) return;
        String cmd = (String) c;
        int user = Integer.parseInt(cmd.substring(cmd.length() - 2), 16);
        JSONObject r = new JSONObject();
        r.put("logId", String.valueOf(System.nanoTime()));
        r.put("logType", "unlock_ble");
        r.put("logCategory", "unlock_record");
        r.put("dpId", 71);
        r.put("time", System.currentTimeMillis());
        for (BLELockUser u : users(devId)) {
            if (u.lockUserId == user) {
                r.put("userId", u.userId);
                r.put("userName", u.nickName);
                r.put("currentUser", currentUser(devId) == u);
            }
        }
        synchronized (StandInLock.class) {
            records(devId).add(0, r);
        }
        // the motor turns: the lock reports itself open
        StandInPlatform.report(devId, Collections.singletonMap("47", true));
    }

    /** The lock's named cloud APIs: the answer as JSON text, or null for a name not served here. */
    public static String api(String apiName, Map<String, Object> params) {
        String devId = params == null ? null : String.valueOf(params.get("devId"));
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null || StandInPlatform.product(d.getProductId()) == null
                || !String.valueOf(StandInPlatform.product(d.getProductId()).getString("tag")).startsWith("lib_smart_lock")) {
            return null;
        }
        switch (apiName) {
            case "tuya.m.device.lock.sync.batch": {
                // The lock random the lock expects in an unlock command; not handed to the lock beforehand.
                JSONObject random = new JSONObject();
                random.put("distributed", false);
                random.put("devUnlockId", devId.length() >= 4 ? devId.substring(devId.length() - 4) : "0001");
                random.put("ins", "01");
                // the lock's clock and fittings are already in step: nothing to hand out
                JSONObject activeTime = new JSONObject();
                activeTime.put("distributed", false);
                activeTime.put("dpId", 64);
                JSONObject fitting = new JSONObject();
                fitting.put("distributed", false);
                JSONObject o = new JSONObject();
                o.put("lockRandom", random);
                o.put("activeTime", activeTime);
                o.put("lockFitting", fitting);
                return o.toJSONString();
            }
            case "tuya.m.device.member.get": {
                BLELockUser u = currentUser(devId);
                return u == null ? null : JSON.toJSONString(u);
            }
            case "tuya.m.device.lock.log.list": {
                List<JSONObject> all = records(devId);
                int limit = params.get("limit") == null ? all.size() : Integer.parseInt(String.valueOf(params.get("limit")));
                JSONObject o = new JSONObject();
                o.put("records", new ArrayList<>(all.subList(0, Math.min(limit, all.size()))));
                o.put("hasMore", limit < all.size());
                return o.toJSONString();
            }
            default:
                return null;
        }
    }

    /** The lock listens to what its device is sent (the platform keeps one such listener a device). */
    static synchronized void listen(String devId) {
        IDevListener ear = ears.get(devId);
        if (ear == null) {
            ears.put(devId, ear = new IDevListener() {
                @Override
                public void onDpUpdate(String id, String dpStr) {
                    command(id, JSON.parseObject(dpStr));
                }

                @Override
                public void onRemoved(String id) {
                }

                @Override
                public void onStatusChanged(String id, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String id) {
                }
            });
        }
        ThingHomeSdk.newDeviceInstance(devId).registerDevListener(ear);
    }

    @SuppressWarnings("unchecked")
    static <T> T handle(Class<T> api, String devId) {
        listen(devId);
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "connect": {
                    // the link comes up when the lock is in reach: the device is then on line
                    if (inRange(devId)) {
                        StandInPlatform.status(devId, true);
                        BleConnectBuilder b = new BleConnectBuilder();
                        b.setDevId(devId);
                        ThingHomeSdk.getBleManager().connectBleDevice(Collections.singletonList(b));
                    }
                    boolean ok = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                    StandInPlatform.post(() -> ((ConnectListener) args[0]).onStatusChanged(ok));
                    return null;
                }
                case "bleUnlock":
                case "bleManualLock": {
                    IResultCallback cb = (IResultCallback) args[args.length - 1];
                    DeviceBean d = StandInPlatform.device(devId);
                    if (d == null || !Boolean.TRUE.equals(d.getIsOnline())) {
                        StandInPlatform.post(() -> cb.onError(ERR_OFFLINE, "device is offline"));
                        return null;
                    }
                    String dps = "bleManualLock".equals(m.getName()) ? "{\"46\":true}"
                            : "{\"71\":\"01" + String.format("%02d", (Integer) args[0]) + "\"}";
                    ThingHomeSdk.newDeviceInstance(devId).publishDps(dps, cb);
                    return null;
                }
                case "isBLEConnected":
                    return ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
                case "isOnline": {
                    DeviceBean d = StandInPlatform.device(devId);
                    return d != null && Boolean.TRUE.equals(d.getIsOnline());
                }
                case "getCurrentUser": {
                    BLELockUser u = currentUser(devId);
                    IThingResultCallback<BLELockUser> cb = (IThingResultCallback<BLELockUser>) args[0];
                    StandInPlatform.post(() -> {
                        if (u != null) cb.onSuccess(u);
                        else cb.onError(ERR_NO_USER, "the account is no user of this lock");
                    });
                    return null;
                }
                case "getLockUsers": {
                    List<BLELockUser> list = new ArrayList<>(users(devId));
                    StandInPlatform.post(() -> ((IThingResultCallback<List<BLELockUser>>) args[0]).onSuccess(list));
                    return null;
                }
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return api.getSimpleName() + "(" + devId + ")";
                default: {
                    // a call this stand-in does not serve answers its callback with an error
                    if (args != null) {
                        for (Object a : args) {
                            if (a instanceof IResultCallback) StandInPlatform.post(() -> ((IResultCallback) a).onError("NOT_SUPPORTED", m.getName()));
                            if (a instanceof IThingResultCallback) StandInPlatform.post(() -> ((IThingResultCallback<?>) a).onError("NOT_SUPPORTED", m.getName()));
                        }
                    }
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return Boolean.FALSE;
                    if (r == int.class) return 0;
                    if (r == long.class) return 0L;
                    return null;
                }
            }
        });
    }
}
