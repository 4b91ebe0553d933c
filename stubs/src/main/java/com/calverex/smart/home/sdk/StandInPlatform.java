// Stand-in for the device/cloud platform behind the SDK (ThingHomeSdk and, through it, TuyaHomeSdk): one
// in-memory store of the signed-in user, the home and its devices, seeded from /stub-seed.json. A publish
// stores the data points and the device reports them back to its listeners; removing, renaming and
// sharing change the store. Every callback and report is posted to the main looper.
package com.calverex.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInPlatform {
    public static final String ERR_SESSION = "USER_SESSION_LOSS";
    public static final String ERR_NO_DEVICE = "DEVICE_NOT_EXIST";

    private static JSONObject seed;
    static User user;
    static JSONObject home;
    static final Map<String, DeviceBean> devices = new LinkedHashMap<>();
    static final Map<String, List<IDevListener>> devListeners = new LinkedHashMap<>();
    static final Map<String, List<IDeviceListener>> deviceListeners = new LinkedHashMap<>();
    static final Map<Long, List<IThingHomeDeviceStatusListener>> homeListeners = new LinkedHashMap<>();
    static final Map<Long, List<com.calverex.smart.home.sdk.api.IThingHomeStatusListener>> homeStatusListeners = new LinkedHashMap<>();
    static final List<IThingHomeChangeListener> homeChangeListeners = new CopyOnWriteArrayList<>();
    static final List<com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener> mqttListeners = new CopyOnWriteArrayList<>();
    static final Set<String> bleConnected = new HashSet<>();
    static final Map<String, Integer> indicators = new LinkedHashMap<>();
    static final Map<String, String> uidAccounts = new LinkedHashMap<>();
    static final List<DeviceAlarmNotDisturbVO> dnd = new ArrayList<>();
    public static final List<MemberBean> members = new ArrayList<>();
    static final Map<String, List<UpgradeInfoBean>> firmware = new LinkedHashMap<>();
    /** Push registrations of this phone: provider ("fcm") -> the token the app registered. */
    static final Map<String, String> pushTokens = new LinkedHashMap<>();
    /** Properties kept on devices and groups: "bizType:id" -> code -> value. */
    static final Map<String, Map<String, Object>> properties = new LinkedHashMap<>();
    static boolean dndOn;
    static long nextId = 1;

    private StandInPlatform() {
    }

    /** The seed file as read from the class path. */
    public static synchronized JSONObject seed() {
        if (seed == null) {
            try (InputStream in = StandInPlatform.class.getResourceAsStream("/stub-seed.json")) {
                seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("stub-seed.json", e);
            }
        }
        return seed;
    }

    /** Back to the seeded state: signed out, the seeded devices with their data points, no listeners. */
    public static synchronized void reset() {
        user = null;
        home = seed().getJSONObject("home");
        devices.clear();
        devListeners.clear();
        deviceListeners.clear();
        homeListeners.clear();
        homeStatusListeners.clear();
        homeChangeListeners.clear();
        StandInOfflineReminder.reset();
        mqttListeners.clear();
        bleConnected.clear();
        StandInBle.bonded.clear();
        StandInBle.beaconScans.clear();
        StandInBle.files.clear();
        stub.stat.StandInStat.reset();
        indicators.clear();
        uidAccounts.clear();
        dnd.clear();
        members.clear();
        firmware.clear();
        pushTokens.clear();
        properties.clear();
        StandInActivator.tokens.clear();
        StandInOta.reset();
        dndOn = false;
        com.calverex.smart.optimus.sdk.StandInSweeperLog.reset();
        StandInCookRecords.reset();
        StandInFryer.reset();
        StandInPurifier.reset();
        StandInGroups.reset();
        StandInShares.reset();
        StandInAuth.reset();
        com.calverex.smart.optimus.sdk.StandInSweeperFiles.reset();
        com.calverex.smart.optimus.sdk.StandInLdsDevice.reset();
        com.calverex.smart.optimus.sdk.StandInLdsRawDevice.reset();
        StandInScenes.reset();
        for (Object o : seed().getJSONArray("devices")) {
            JSONObject d = (JSONObject) o;
            DeviceBean bean = JSON.parseObject(d.toJSONString(), DeviceBean.class);
            bean.setIsOnline(d.getBooleanValue("online"));
            bean.setIsShare(d.getBooleanValue("shared"));
            bean.setHomeId(home.getLongValue("homeId"));
            bean.setDps(new LinkedHashMap<>(d.getJSONObject("dps") == null ? new JSONObject() : d.getJSONObject("dps")));
            if (d.containsKey("miniApp")) {
                bean.getProductBean().getUiInfo().type = "SMART_MINIPG";
                bean.getProductBean().getUiInfo().bizClientId = d.getString("miniApp");
            }
            JSONObject product = product(bean.getProductId());
            if (product != null) bean.getProductBean().category = product.getString("category");
            // the product's configuration switches (seed "panelConfig": a SIM card's data plan and certification)
            if (product != null) bean.getProductBean().panelConfig = product.getJSONObject("panelConfig");
            if (product != null && product.getJSONArray("schema") != null) {
                // the product's data points by code, as the seed's product "schema" lists them
                for (com.calverex.smart.android.device.bean.SchemaBean s : product.getJSONArray("schema").toJavaList(com.calverex.smart.android.device.bean.SchemaBean.class)) {
                    bean.getProductBean().getSchemaInfo().getDpCodeSchemaMap().put(s.getCode(), s);
                }
            }
            com.calverex.smart.optimus.sdk.StandInHandCleaner.seeded(bean);
            devices.put(bean.getDevId(), bean);
        }
    }

    /** The sub-devices whose parent is the given gateway. */
    public static synchronized List<DeviceBean> subDevices(String gwId) {
        ensure();
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean d : devices.values()) {
            if (gwId != null && gwId.equals(d.getParentId())) list.add(d);
        }
        return list;
    }

    /** An API call the cloud refuses, with its error code and message (thrown by an API's answer). */
    public static final class Refused extends RuntimeException {
        public final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The platform's named APIs that the app calls: the answer as JSON text, or null for a name it does not serve. */
    public static String api(String apiName, Map<String, Object> params) {
        return api(apiName, null, params);
    }

    /** As api; some answers differ by the API's version (null: any). */
    public static String api(String apiName, String version, Map<String, Object> params) {
        if ("tuya.m.device.sub.list".equals(apiName)) {
            return JSON.toJSONString(subDevices(String.valueOf(params.get("meshId"))));
        }
        if ("m.ecm.mall.c.site.app.switch.info.get".equals(apiName)) {
            // the mall entrance of the user's site (seed "mall", by site code); a site without a mall has every switch off
            JSONObject site = seed().getJSONObject("mall").getJSONObject(String.valueOf(((Map<?, ?>) params.get("input")).get("site")));
            return site == null ? "{}" : site.toJSONString();
        }
        if ("thing.mall.public.app.site.access".equals(apiName) && params.get("input") instanceof Map) {
            // goods are recommended on a site whose mall (seed "mall") has its home entrance on (the public module's
            // request; the panel-more page's, whose input is a JSON string, stays unserved)
            JSONObject site = seed().getJSONObject("mall").getJSONObject(String.valueOf(((Map<?, ?>) params.get("input")).get("site")));
            return "{\"access\":" + (site != null && site.getBooleanValue("appHomeMallSwitch")) + "}";
        }
        if ("thing.m.device.family.get".equals(apiName)) {
            // the home a device of the account is in (the one home of the stand-in), as id and name
            if (device(String.valueOf(params.get("devId"))) == null) return null;
            return "{\"id\":" + home.getLongValue("homeId") + ",\"name\":" + JSON.toJSONString(home.getString("name")) + "}";
        }
        if ("thing.m.sharing.sharer.resowner.find".equals(apiName)) {
            // who shared a device with the account (seed "sharedFrom"), by name
            DeviceBean d = device(String.valueOf(params.get("resId")));
            JSONObject from = d == null || !d.getIsShare() ? null : seedDevice(d.getDevId()).getJSONObject("sharedFrom");
            return from == null ? null : "{\"name\":" + JSON.toJSONString(from.getString("userName")) + "}";
        }
        if ("thing.m.app.third.party.info".equals(apiName) && "2.0".equals(version)) {
            // the panel's version: the third-party controls, the account's voice assistants
            return StandInAuth.thirdControls();
        }
        if ("thing.m.device.guide.info".equals(apiName)) {
            return StandInActivator.guideInfo(String.valueOf(params.get("productId")));
        }
        if ("thing.m.dp.vas.config.get".equals(apiName)) {
            // the value-added abilities (seed "vas") of the device named bizId, of the kinds asked for
            JSONObject answer = new JSONObject();
            answer.put("bizId", params.get("bizId"));
            List<String> codes = Arrays.asList(String.valueOf(params.get("vasCodes")).split(","));
            JSONArray vas = seedDevice(String.valueOf(params.get("bizId"))).getJSONArray("vas");
            answer.put("vasInfo", vas == null ? new JSONArray() : vas.stream().filter(v -> codes.contains(((JSONObject) v).getString("vasCode"))).toArray());
            return answer.toJSONString();
        }
        String auth = StandInAuth.api(apiName, params);
        if (auth != null) return auth;
        String panel = stub.panel.PanelCloud.api(apiName, params);
        if (panel != null) return panel;
        String sweeper = com.calverex.smart.optimus.sdk.StandInSweeperLog.api(apiName, params);
        if (sweeper != null) return sweeper;
        String kit = com.calverex.smart.optimus.sdk.StandInSweeper.api(apiName, version, params);
        if (kit != null) return kit;
        String p2p = com.calverex.smart.optimus.sdk.StandInSweeperP2P.api(apiName, params);
        if (p2p != null) return p2p;
        String cook = StandInCookRecords.api(apiName, params);
        if (cook != null) return cook;
        String storage = StandInStorage.api(apiName, params);
        if (storage != null) return storage;
        String noticeWays = StandInNoticeWays.api(apiName, params);
        if (noticeWays != null) return noticeWays;
        if (apiName.startsWith("s.m.dev.property.")) {
            // the properties the cloud keeps on a device (bizType 0) or a group (bizType 1), set by code
            String key = params.get("bizType") + ":" + params.get("devId");
            synchronized (StandInPlatform.class) {
                Map<String, Object> kept = properties.computeIfAbsent(key, k -> new LinkedHashMap<>());
                if (apiName.endsWith(".save")) kept.put(String.valueOf(params.get("code")), params.get("value"));
                return apiName.endsWith(".save") ? "true" : JSON.toJSONString(kept);
            }
        }
        if (apiName.startsWith("tuya.m.device.props.")) {
            // a device's properties (propKvs) in the same store: fetch answers the ones named in props (comma-separated)
            synchronized (StandInPlatform.class) {
                Map<String, Object> kept = properties.computeIfAbsent("0:" + params.get("devId"), k -> new LinkedHashMap<>());
                if (apiName.endsWith(".save")) {
                    kept.putAll((Map<String, Object>) params.get("propKvs"));
                    return "true";
                }
                JSONObject named = new JSONObject();
                for (String p : String.valueOf(params.get("props")).split(",")) {
                    if (kept.containsKey(p)) named.put(p, kept.get(p));
                }
                return named.toJSONString();
            }
        }
        String offlineReminder = StandInOfflineReminder.api(apiName, params);
        if (offlineReminder != null) return offlineReminder;
        return com.calverex.smart.optimus.sdk.StandInLock.api(apiName, version, params);
    }

    /** The seeded product that lists this product id, or null. */
    public static JSONObject product(String productId) {
        for (Object o : seed().getJSONArray("products")) {
            JSONObject p = (JSONObject) o;
            if (p.getJSONArray("pids") != null && p.getJSONArray("pids").contains(productId)) return p;
        }
        return null;
    }

    /** The seed entry of a device ("ota", "wifi", "sharedFrom" ... live there), or an empty object. */
    public static JSONObject seedDevice(String devId) {
        for (Object o : seed().getJSONArray("devices")) {
            if (((JSONObject) o).getString("devId").equals(devId)) return (JSONObject) o;
        }
        return new JSONObject();
    }

    /** The firmware of a device, first read from its seed "ota" entries. */
    public static synchronized List<UpgradeInfoBean> firmware(String devId) {
        ensure();
        List<UpgradeInfoBean> list = firmware.get(devId);
        if (list == null) {
            JSONArray a = seedDevice(devId).getJSONArray("ota");
            list = a == null ? new ArrayList<>() : JSON.parseArray(a.toJSONString(), UpgradeInfoBean.class);
            firmware.put(devId, list);
        }
        return list;
    }

    static synchronized void ensure() {
        if (home == null) {
            reset();
        }
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Signs in the seeded account when the name (e-mail or uid) and the password match it. */
    public static synchronized User login(String account, String password) {
        return login(account, password, false);
    }

    /**
     * As login; with register, a uid the platform does not know yet is registered with that password
     * first. The one home of the stand-in is every signed-in user's.
     */
    public static synchronized User login(String account, String password, boolean register) {
        ensure();
        JSONObject a = seed().getJSONObject("account");
        boolean seeded = account != null && (account.equalsIgnoreCase(a.getString("email")) || account.equals(a.getString("uid")));
        if (!seeded && register && account != null && password != null) {
            uidAccounts.putIfAbsent(account, password);
        }
        String expected = seeded ? a.getString("password") : uidAccounts.get(account);
        if (account == null || password == null || !password.equals(expected)) {
            return null;
        }
        user = new User();
        user.setUid(seeded ? a.getString("uid") : account);
        if (seeded) {
            user.setEmail(a.getString("email"));
            user.setNickName(a.getString("nickname"));
            user.setPhoneCode(a.getString("countryCode"));
        }
        return user;
    }

    public static synchronized User user() {
        ensure();
        return user;
    }

    /** The push token the app registered with the platform for the provider, or null. */
    public static synchronized String pushToken(String provider) {
        return pushTokens.get(provider);
    }

    public static synchronized void logout() {
        user = null;
    }

    /**
     * The platform ends the signed-in user's session (signed in on another phone, password changed,
     * account closed): the user is signed out and the SDK's need-login listener is told why.
     */
    public static void endSession(String from) {
        logout();
        com.calverex.smart.android.user.api.INeedLoginWithTypeListener listener = com.calverex.smart.sdk.ThingSdk.getOnNeedLoginWithTypeListener();
        if (listener != null) {
            com.calverex.smart.android.user.bean.LoginOutBean bean = new com.calverex.smart.android.user.bean.LoginOutBean();
            bean.setFrom(from);
            post(() -> listener.onNeedLogin(bean));
        }
    }

    public static synchronized List<Long> homeIds() {
        ensure();
        List<Long> ids = new ArrayList<>();
        if (user != null) {
            ids.add(home.getLongValue("homeId"));
        }
        return ids;
    }

    /** A snapshot of the home, or null when it is not the signed-in user's home. */
    public static synchronized HomeBean homeBean(long homeId) {
        if (!homeIds().contains(homeId)) {
            return null;
        }
        HomeBean bean = new HomeBean();
        bean.setHomeId(homeId);
        bean.setName(home.getString("name"));
        bean.setRole(home.getIntValue("role"));
        bean.setAdmin(home.getIntValue("role") >= 1);
        for (DeviceBean d : devices.values()) {
            (d.getIsShare() ? bean.getSharedDeviceList() : bean.getDeviceList()).add(d);
        }
        return bean;
    }

    public static synchronized DeviceBean device(String devId) {
        ensure();
        return devId == null ? null : devices.get(devId);
    }

    public static synchronized List<DeviceBean> homeDevices(long homeId) {
        ensure();
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean d : devices.values()) {
            // the home's own devices, as in the home bean's device list; shared ones are listed apart
            if (d.getHomeId() == homeId && !d.getIsShare()) {
                list.add(d);
            }
        }
        return list;
    }

    /** The device reports data points: they are stored and sent to its listeners and its home's. */
    public static void report(String devId, Map<String, Object> dps) {
        DeviceBean d;
        synchronized (StandInPlatform.class) {
            d = device(devId);
            if (d == null) {
                return;
            }
            d.getDps().putAll(dps);
        }
        com.calverex.smart.optimus.sdk.StandInSweeperLog.onReport(devId, dps);
        StandInCookRecords.onReport(devId, dps);
        com.calverex.smart.optimus.sdk.StandInSweeperFiles.onReport(devId, dps);
        com.calverex.smart.optimus.sdk.StandInLdsRawDevice.onReport(devId, dps);
        com.calverex.smart.optimus.sdk.StandInLdsDevice.onReport(devId, dps);
        StandInScenes.onReport(devId, dps);
        String json = JSON.toJSONString(dps);
        Map<String, Object> copy = new LinkedHashMap<>(dps);
        post(() -> {
            for (IDevListener l : list(devListeners, devId)) l.onDpUpdate(devId, json);
            for (IDeviceListener l : list(deviceListeners, devId)) l.onDpUpdate(devId, copy);
            for (IThingHomeDeviceStatusListener l : list(homeListeners, d.getHomeId())) l.onDeviceDpUpdate(devId, json);
        });
    }

    /** Takes the device out of the store and tells its listeners. */
    public static boolean remove(String devId) {
        DeviceBean d;
        synchronized (StandInPlatform.class) {
            ensure();
            d = devId == null ? null : devices.remove(devId);
        }
        if (d == null) {
            return false;
        }
        post(() -> {
            for (IDevListener l : list(devListeners, devId)) l.onRemoved(devId);
            for (IDeviceListener l : list(deviceListeners, devId)) l.onRemoved(devId);
            for (com.calverex.smart.home.sdk.api.IThingHomeStatusListener l : list(homeStatusListeners, d.getHomeId())) l.onDeviceRemoved(devId);
            HomeBean h = homeBean(d.getHomeId());
            if (d.getIsShare() && h != null) {
                for (IThingHomeChangeListener l : homeChangeListeners) l.onSharedDeviceList(h.getSharedDeviceList());
            }
        });
        return true;
    }

    /** The device goes on or off line (a BLE device: its link comes up or drops): stored and told to its listeners. */
    public static void status(String devId, boolean online) {
        DeviceBean d = device(devId);
        if (d == null) {
            return;
        }
        boolean was = d.getIsOnline() == null || d.getIsOnline();
        d.setIsOnline(online);
        if (was && !online) {
            StandInPush.deviceOffline(d);
        }
        post(() -> {
            for (IDevListener l : list(devListeners, devId)) l.onStatusChanged(devId, online);
            for (IDeviceListener l : list(deviceListeners, devId)) l.onStatusChanged(devId, online);
            for (IThingHomeDeviceStatusListener l : list(homeListeners, d.getHomeId())) l.onDeviceStatusChanged(devId, online);
        });
    }

    public static boolean rename(String devId, String name) {
        DeviceBean d = device(devId);
        if (d == null || name == null || name.trim().isEmpty()) {
            return false;
        }
        d.setName(name);
        post(() -> {
            for (IDevListener l : list(devListeners, devId)) l.onDevInfoUpdate(devId);
            for (IDeviceListener l : list(deviceListeners, devId)) l.onDevInfoUpdate(devId);
            for (IThingHomeDeviceStatusListener l : list(homeListeners, d.getHomeId())) l.onDeviceInfoUpdate(devId);
        });
        return true;
    }

    static synchronized <K, T> void add(Map<K, List<T>> map, K key, T listener) {
        if (listener == null) {
            return;
        }
        List<T> l = map.get(key);
        if (l == null) {
            map.put(key, l = new CopyOnWriteArrayList<>());
        }
        if (!l.contains(listener)) {
            l.add(listener);
        }
    }

    static synchronized <K, T> List<T> list(Map<K, List<T>> map, K key) {
        List<T> l = map.get(key);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }
}
