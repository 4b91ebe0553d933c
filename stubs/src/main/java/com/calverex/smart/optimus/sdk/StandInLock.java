// Stand-in for the smart lock itself and the platform's lock cloud, under the first commit's lock classes that
// IThingLockManager hands out (ThingBleLockDevice, ThingBleLockV2Manager, ThingWifiLockDevice and the multimedia
// lock manager ThingMultimediaLockManager). A lock is a device of StandInPlatform; its users and records live here, first read
// from the device's seed "lock" entry ({"users": [BLELockUser...]}). The lock hears its data points: an unlock
// (DP 71) adds a record and opens it (DP 47), a manual lock (DP 46) or its auto-lock time (DP 36) closes it; a temporary password (DP 51) takes
// a slot of the lock, DP 53 changes its times, DP 52 frees it; unlock methods are added and deleted on the
// schema's unlock_method_create/delete (heard before the platform reports them), a card or finger counting once
// present() says it was held to the lock. The lock's cloud (api) keeps the temporary passwords, the home's members
// as lock users and the users' unlock methods (with their names and app notice) and effective times, makes and
// keeps one-time passwords, checks a new password against the lock's, and lists the lock's records (with the
// operations the app uploads) by category, user and time; asked to sync, it hands the lock the delete of the unlock
// methods of a user it no longer has.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.lock.api.IThingBleLock;
import com.calverex.smart.optimus.lock.api.IThingBleLockV2;
import com.calverex.smart.optimus.lock.api.IThingLockManager;
import com.calverex.smart.optimus.lock.api.IThingWifiLock;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;
import com.calverex.smart.sdk.optimus.lock.manager.ThingBleLockDevice;
import com.calverex.smart.sdk.optimus.lock.manager.ThingBleLockV2Manager;
import com.calverex.smart.sdk.optimus.lock.manager.ThingWifiLockDevice;
import com.calverex.thinglock.videolock.api.IVideoLockManager;
import com.calverex.thinglock.videolock.manager.ThingMultimediaLockManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInLock {
    static final IThingLockManager MANAGER = new IThingLockManager() {
        @Override
        public IThingBleLock getBleLock(String deviceId) {
            listen(deviceId);
            return new ThingBleLockDevice(deviceId);
        }

        @Override
        public IThingWifiLock getWifiLock(String deviceId) {
            return new ThingWifiLockDevice(deviceId);
        }

        @Override
        public IVideoLockManager newVideoLockManagerInstance(String deviceId) {
            listen(deviceId);
            return new ThingMultimediaLockManager(deviceId);
        }

        @Override
        public IThingBleLockV2 getBleLockV2(String deviceId) {
            listen(deviceId);
            return new ThingBleLockV2Manager(deviceId);
        }
    };
    private static final Map<String, List<BLELockUser>> users = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private static final Map<String, Map<Integer, String>> slots = new LinkedHashMap<>();
    private static final Map<String, List<JSONObject>> temps = new LinkedHashMap<>();
    private static long nextId = 1000;
    private static final Map<String, List<UnlockMode>> modes = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> held = new LinkedHashMap<>();
    /** The password a voice assistant unlocks a lock with (encrypted with the lock's local key). */
    private static final Map<String, String> voice = new LinkedHashMap<>();
    private static final Map<String, Object[]> enrolling = new LinkedHashMap<>();
    /** The notice settings (notifyInfo: appSend) the cloud keeps for an unlock method, by its id. */
    private static final Map<String, Object> notify = new LinkedHashMap<>();
    private static final Map<String, IDevListener> ears = new LinkedHashMap<>();
    private static final Map<String, Boolean> away = new LinkedHashMap<>();

    private StandInLock() {
    }

    /** Back to the seeded locks. */
    public static synchronized void reset() {
        users.clear();
        records.clear();
        away.clear();
        slots.clear();
        temps.clear();
        modes.clear();
        held.clear();
        voice.clear();
        enrolling.clear();
        notify.clear();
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

    /** The temporary passwords the lock keeps: slot number to digits. */
    public static synchronized Map<Integer, String> slots(String devId) {
        Map<Integer, String> m = slots.get(devId);
        if (m == null) slots.put(devId, m = new LinkedHashMap<>());
        return m;
    }

    /** The temporary passwords the cloud knows of this lock (unlockBindingId, sn, name, effectiveTime, invalidTime in seconds). */
    public static synchronized List<JSONObject> tempPasswords(String devId) {
        List<JSONObject> list = temps.get(devId);
        if (list == null) temps.put(devId, list = new ArrayList<>());
        return list;
    }

    /** A temporary password as the lists show it: effective 1 not yet, 2 in effect, 4 expired. */
    private static JSONObject shown(JSONObject t) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject o = new JSONObject(t);
        o.put("effective", t.getLongValue("invalidTime") <= now ? 4 : t.getLongValue("effectiveTime") > now ? 1 : 2);
        o.put("phase", 2);
        return o;
    }

    /** The unlock methods (password, card, fingerprint) the lock keeps for its users. */
    public static synchronized List<UnlockMode> modes(String devId) {
        List<UnlockMode> list = modes.get(devId);
        if (list == null) modes.put(devId, list = new ArrayList<>());
        return list;
    }

    /** The unlock methods the lock itself keeps: type and number ("01-02") to its user and digits ("01:61829374"). */
    private static synchronized Map<String, String> held(String devId) {
        Map<String, String> m = held.get(devId);
        if (m == null) held.put(devId, m = new LinkedHashMap<>());
        return m;
    }

    /** The id of the device's data point with that code, by the product's schema, or null. */
    private static String dpId(String devId, String code) {
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null || d.getProductBean() == null || d.getProductBean().getSchemaInfo() == null) return null;
        SchemaBean s = d.getProductBean().getSchemaInfo().getDpCodeSchemaMap().get(code);
        return s == null ? null : s.getId();
    }

    /**
     * The lock hears what the phone sends it: an unlock method to add ("unlock_method_create": type, callback
     * id, permanent, lock user, "FF", time set, times, length and the digits each as "0d") or to delete
     * ("unlock_method_delete": type, callback id, permanent, lock user, number, "01"; type "00" with number
     * "FF" is all of the user's). It answers on the same data point: type, stage (0 waiting for a card or
     * finger, fc a touch, fd failed, fe given up, ff done), permanent, lock user, number, touches or failed
     * stage, then status ("ff" when done); these commands are not reported as sent. The others come back.
     */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        String create = dpId(devId, "unlock_method_create");
        String delete = dpId(devId, "unlock_method_delete");
        if (create == null || delete == null || !dps.containsKey(create) && !dps.containsKey(delete)) return dps;
        Map<String, Object> rest = new LinkedHashMap<>(dps);
        Object c = rest.remove(create);
        Object d = rest.remove(delete);
        if (c instanceof String) create(devId, create, (String) c);
        if (d instanceof String) delete(devId, delete, (String) d);
        return rest;
    }

    private static void create(String devId, String dp, String cmd) {
        String type = cmd.substring(0, 2);
        String who = cmd.substring(4, 8);
        if (cmd.substring(2, 4).equalsIgnoreCase("fe")) {
            // the fingerprint being taken is given up
            synchronized (StandInLock.class) {
                enrolling.remove(devId);
            }
            StandInPlatform.report(devId, Collections.singletonMap(dp, type + "fe" + who + "000000"));
        } else if (type.equals("01")) {
            // a password is kept at once unless the lock already has those digits (status 2)
            StringBuilder pwd = new StringBuilder();
            for (int i = 49; i < cmd.length(); i += 2) pwd.append(cmd.charAt(i));
            String number = null;
            synchronized (StandInLock.class) {
                if (!keeps(devId, pwd.toString())) number = keep(devId, type, who.substring(2), pwd.toString());
            }
            StandInPlatform.report(devId, Collections.singletonMap(dp, number == null ? type + "fd" + who + "000002" : type + "ff" + who + number + "00ff"));
        } else {
            // a card or finger is waited for
            synchronized (StandInLock.class) {
                enrolling.put(devId, new Object[]{type, who, 0});
            }
            StandInPlatform.report(devId, Collections.singletonMap(dp, type + "00" + who + "000000"));
        }
    }

    private static void delete(String devId, String dp, String cmd) {
        String type = cmd.substring(0, 2);
        String who = cmd.substring(4, 8);
        String number = cmd.substring(8, 10).toLowerCase();
        boolean had;
        synchronized (StandInLock.class) {
            if (type.equals("00")) {
                held(devId).values().removeIf(v -> v.startsWith(who.substring(2) + ":"));
                return;
            }
            had = held(devId).remove(type + "-" + number) != null;
        }
        StandInPlatform.report(devId, Collections.singletonMap(dp, type + (had ? "ff" : "fd") + who + number + (had ? "00ff" : "0001")));
    }

    /** Whether the lock already keeps a password of those digits. */
    private static synchronized boolean keeps(String devId, String digits) {
        for (String v : held(devId).values()) if (v.substring(v.indexOf(':') + 1).equals(digits)) return true;
        return false;
    }

    /** The lock keeps an unlock method under its next free number of that type; the number as two hex digits. */
    private static String keep(String devId, String type, String user, String digits) {
        int n = 1;
        while (held(devId).containsKey(type + "-" + String.format("%02x", n))) n++;
        String number = String.format("%02x", n);
        held(devId).put(type + "-" + number, user + ":" + digits);
        return number;
    }

    /**
     * A card or finger is held to the lock while it waits for one (after an unlock method of a card or
     * fingerprint was sent): a fingerprint takes four touches, each reported; the last, or a card, keeps it.
     */
    public static void present(String devId) {
        Object[] e;
        String answer;
        synchronized (StandInLock.class) {
            e = enrolling.get(devId);
            if (e == null) return;
            String type = (String) e[0];
            String who = (String) e[1];
            int times = (Integer) e[2] + 1;
            if (type.equals("03") && times < 4) {
                e[2] = times;
                answer = type + "fc" + who + "00" + String.format("%02x", times) + "00";
            } else {
                enrolling.remove(devId);
                answer = type + "ff" + who + keep(devId, type, who.substring(2), "") + "00ff";
            }
        }
        StandInPlatform.report(devId, Collections.singletonMap(dpId(devId, "unlock_method_create"), answer));
    }

    /** A new lock user: the next free number on the lock. */
    static synchronized BLELockUser addUser(String devId, String userId, String name, int type) {
        BLELockUser u = new BLELockUser();
        int n = 1;
        for (boolean taken = true; taken; n++) {
            taken = false;
            for (BLELockUser o : users(devId)) taken |= o.lockUserId == n;
        }
        u.lockUserId = n - 1;
        u.userId = userId;
        u.nickName = name;
        u.userType = type;
        u.permanent = true;
        users(devId).add(u);
        return u;
    }

    /** The lock's cloud forgets a user and the user's unlock methods. */
    static synchronized boolean removeUser(String devId, String userId) {
        modes(devId).removeIf(m -> userId.equals(m.userId));
        return users(devId).removeIf(u -> userId.equals(u.userId));
    }

    /**
     * The home's accounts as users of the lock: each member of the device's home has a lock user
     * (given one when it has none); a member gone from the home is gone from the lock.
     */
    static synchronized List<BLELockUser> homeUsers(String devId) {
        long homeId = StandInPlatform.device(devId).getHomeId();
        List<String> ids = new ArrayList<>();
        List<MemberBean> members = new ArrayList<>();
        synchronized (StandInPlatform.class) {
            for (MemberBean m : StandInPlatform.members) {
                if (m.getHomeId() == homeId) members.add(m);
            }
        }
        for (MemberBean m : members) {
            String id = String.valueOf(m.getMemberId());
            ids.add(id);
            boolean has = false;
            for (BLELockUser u : users(devId)) has |= id.equals(u.userId);
            if (!has) addUser(devId, id, m.getNickName(), 20).userContact = m.getAccount();
        }
        for (BLELockUser u : new ArrayList<>(users(devId))) {
            if (u.userType == 20 && !ids.contains(u.userId)) removeUser(devId, u.userId);
        }
        List<BLELockUser> list = new ArrayList<>();
        for (BLELockUser u : users(devId)) if (u.userType != 30) list.add(u);
        return list;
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
        if (dps.get("51") instanceof String && ((String) dps.get("51")).length() > 40) {
            // a temporary password to keep: "01" + start + end (hex seconds) + 22 digits of schedule
            // + the digits, each as "0d"; the lock answers with the slot's number and "00", or "01"
            // when it already keeps those digits
            String order = (String) dps.get("51");
            StringBuilder pwd = new StringBuilder();
            for (int i = 41; i < order.length(); i += 2) pwd.append(order.charAt(i));
            String answer;
            synchronized (StandInLock.class) {
                Map<Integer, String> slots = slots(devId);
                int sn = 1;
                while (slots.containsKey(sn)) sn++;
                answer = slots.containsValue(pwd.toString()) ? "0001" : String.format("%02x00", sn);
                if (answer.endsWith("00")) slots.put(sn, pwd.toString());
            }
            StandInPlatform.report(devId, Collections.singletonMap("51", answer));
            return;
        }
        if (dps.get("52") instanceof String && ((String) dps.get("52")).length() == 2) {
            // a temporary password to forget, by its slot's number
            String sn = (String) dps.get("52");
            boolean had;
            synchronized (StandInLock.class) {
                had = slots(devId).remove(Integer.parseInt(sn, 16)) != null;
            }
            StandInPlatform.report(devId, Collections.singletonMap("52", sn + (had ? "00" : "01")));
            return;
        }
        if (dps.get("53") instanceof String && ((String) dps.get("53")).length() > 20) {
            // a temporary password's new times: slot number + "01" + start + end + schedule; the lock
            // answers with the slot's number and "00", or "01" when it keeps no password there
            String sn = ((String) dps.get("53")).substring(0, 2);
            boolean had;
            synchronized (StandInLock.class) {
                had = slots(devId).containsKey(Integer.parseInt(sn, 16));
            }
            StandInPlatform.report(devId, Collections.singletonMap("53", sn + (had ? "00" : "01")));
            return;
        }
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
        // the motor turns: the lock reports itself open; with auto-lock on (DP 33, unless turned off) it locks itself
        // again after its auto-lock time (DP 36, in seconds)
        StandInPlatform.report(devId, Collections.singletonMap("47", true));
        Map<String, Object> set = StandInPlatform.device(devId).getDps();
        if (Boolean.FALSE.equals(set.get("33")) || set.get("36") == null) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
            if (Boolean.TRUE.equals(StandInPlatform.device(devId).getDps().get("47"))) StandInPlatform.report(devId, Collections.singletonMap("47", false));
        }, (long) (Double.parseDouble(String.valueOf(set.get("36"))) * 1000));
    }

    /** The lock's named cloud APIs: the answer as JSON text, or null for a name not served here. */
    public static String api(String apiName, String version, Map<String, Object> params) {
        String devId = params == null ? null : String.valueOf(params.get("devId"));
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null || StandInPlatform.product(d.getProductId()) == null
                || !String.valueOf(StandInPlatform.product(d.getProductId()).getString("tag")).startsWith("lib_smart_lock")) {
            return null;
        }
        switch (apiName) {
            case "thing.m.device.lock.sync.batch":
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
            case "thing.m.device.opmode.sync.rise": {
                // what the lock is to be handed to match the cloud: the unlock methods it keeps for a user the cloud
                // no longer has (a member gone from the home) go, all of that user's at once on unlock_method_delete
                homeUsers(devId);
                JSONObject o = new JSONObject();
                synchronized (StandInLock.class) {
                    for (String v : held(devId).values()) {
                        int n = Integer.parseInt(v.substring(0, v.indexOf(':')), 16);
                        if (o.isEmpty() && users(devId).stream().noneMatch(u -> u.lockUserId == n)) {
                            o.put("dpId", dpId(devId, "unlock_method_delete"));
                            o.put("ins", String.format("000000%02xFF00", n));
                        }
                    }
                }
                o.put("distributed", !o.isEmpty());
                return o.toJSONString();
            }
            case "thing.m.device.member.get":
            case "tuya.m.device.member.get": {
                BLELockUser u = currentUser(devId);
                return u == null ? null : JSON.toJSONString(u);
            }
            case "thing.m.device.member.opmode.list": {
                // the unlock methods the lock keeps of one kind, by its data point ("opmode")
                List<UnlockMode> list = new ArrayList<>();
                for (UnlockMode u : modes(devId)) if (u.opmode.equals(String.valueOf(params.get("opmode")))) list.add(u);
                return JSON.toJSONString(list);
            }
            case "thing.m.device.member.lockid": {
                // the user's number on the lock
                for (BLELockUser u : users(devId)) if (u.userId.equals(params.get("userId"))) return String.valueOf(u.lockUserId);
                return null;
            }
            case "thing.m.device.member.opmode.add": {
                // an unlock method the lock has kept, as "<its data point>-<its number on the lock>"
                String[] id = String.valueOf(params.get("unlockId")).split("-");
                for (BLELockUser u : users(devId)) {
                    if (!u.userId.equals(params.get("userId"))) continue;
                    UnlockMode m = new UnlockMode();
                    synchronized (StandInLock.class) {
                        m.unlockModeId = String.valueOf(++nextId);
                    }
                    m.opmode = id[0];
                    m.unlockId = id[1];
                    for (SchemaBean s : d.getProductBean().getSchemaInfo().getDpCodeSchemaMap().values()) {
                        if (s.getId().equals(id[0])) m.unlockType = s.getCode();
                    }
                    String name = (String) params.get("unlockName");
                    m.unlockName = name == null || name.isEmpty() ? m.unlockType.substring(7) + " " + Integer.parseInt(id[1], 16) : name;
                    m.userId = u.userId;
                    m.userType = u.userType;
                    m.lockUserId = u.lockUserId;
                    modes(devId).add(m);
                    JSONObject o = new JSONObject();
                    o.put("opModeId", Integer.parseInt(m.unlockModeId));
                    o.put("unlockName", m.unlockName);
                    // version 1.0 answers with the id alone
                    return "1.0".equals(version) ? m.unlockModeId : o.toJSONString();
                }
                return null;
            }
            case "thing.m.device.member.opmode.pwd.validate": {
                // a new password (sent encrypted with the device's local key) is valid when the lock keeps no such digits
                String pwd;
                try {
                    AESUtil aes = new AESUtil();
                    aes.setKeyValue(d.getLocalKey().getBytes());
                    pwd = aes.decrypt(String.valueOf(params.get("password")));
                } catch (Exception e) {
                    return null;
                }
                return "{\"valid\":" + !keeps(devId, pwd) + "}";
            }
            case "thing.m.device.lock.offlinepwd.get": {
                // a one-time password of ten digits for the lock, valid from its start to its end
                // (from now for six hours when neither is given)
                long start = Long.parseLong(String.valueOf(params.get("gmtStart")));
                long end = Long.parseLong(String.valueOf(params.get("gmtExpired")));
                if (start == 0) start = System.currentTimeMillis() / 1000;
                if (end == 0) end = start + 6 * 3600;
                StringBuilder pwd = new StringBuilder();
                java.security.SecureRandom random = new java.security.SecureRandom();
                for (int i = 0; i < 10; i++) pwd.append(random.nextInt(10));
                // the cloud keeps it among the lock's temporary passwords as a one-time one (sub-type 1)
                JSONObject t = new JSONObject();
                synchronized (StandInLock.class) {
                    t.put("unlockBindingId", ++nextId);
                }
                t.put("sn", 0);
                t.put("name", params.get("pwdName"));
                t.put("effectiveTime", start);
                t.put("invalidTime", end);
                t.put("opModeType", 3);
                t.put("opModeSubType", 1);
                tempPasswords(devId).add(t);
                JSONObject o = new JSONObject();
                o.put("unlockBindingId", t.getString("unlockBindingId"));
                o.put("pwdId", o.getString("unlockBindingId"));
                o.put("pwd", pwd.toString());
                o.put("pwdName", params.get("pwdName"));
                o.put("gmtStart", String.valueOf(start));
                o.put("gmtExpired", String.valueOf(end));
                return o.toJSONString();
            }
            case "tuya.m.device.lock.offlinepwd.name.update": {
                // a one-time password's new name
                long id = Long.parseLong(String.valueOf(params.get("unlockBindingId")));
                for (JSONObject t : tempPasswords(devId)) {
                    if (t.getLongValue("unlockBindingId") != id || t.getIntValue("opModeSubType") != 1) continue;
                    t.put("name", params.get("pwdName"));
                    return "true";
                }
                return null;
            }
            case "thing.m.device.lock.voice.pwd.flag":
                synchronized (StandInLock.class) {
                    return String.valueOf(voice.containsKey(devId));
                }
            case "thing.m.device.lock.voice.pwd.setting":
                // the voice unlock is turned on with its password, or off
                synchronized (StandInLock.class) {
                    if (Boolean.TRUE.equals(params.get("open"))) voice.put(devId, String.valueOf(params.get("pwd")));
                    else voice.remove(devId);
                }
                return "true";
            case "thing.m.device.member.opmode.remove":
                return modes(devId).removeIf(m -> m.unlockModeId.equals(params.get("opmodeId")) && m.userId.equals(params.get("userId"))) ? "true" : null;
            case "thing.m.device.member.add": {
                // a user of the lock alone (no account), under the lock's next free number
                synchronized (StandInLock.class) {
                    addUser(devId, "lu" + (++nextId), String.valueOf(params.get("userName")), 30).userTimeSet = (String) params.get("timeset");
                }
                return "true";
            }
            case "thing.m.device.member.remove":
                return removeUser(devId, String.valueOf(params.get("userId"))) ? "true" : null;
            case "thing.m.device.member.panel.list": {
                // the lock's own users (made on the lock, no account); the home's members are the detail list's
                List<BLELockUser> list = new ArrayList<>();
                for (BLELockUser u : users(devId)) if (u.userType == 30) list.add(u);
                return JSON.toJSONString(list);
            }
            case "tuya.m.device.lock.log.list": {
                // the records of the categories and users asked for (none named: all), within the times
                // (ms, 0: open), a page of "limit" after the record "lastRowKey"
                List<String> categories = names(params.get("logCategories"));
                List<String> userIds = names(params.get("userIds"));
                long from = number(params.get("startTime"));
                long to = number(params.get("endTime"));
                String after = params.get("lastRowKey") == null ? "" : String.valueOf(params.get("lastRowKey"));
                List<JSONObject> all = new ArrayList<>();
                synchronized (StandInLock.class) {
                    for (JSONObject r : records(devId)) {
                        if (!after.isEmpty()) {
                            if (after.equals(r.getString("logId"))) after = "";
                            continue;
                        }
                        long t = r.getLongValue("time");
                        if ((categories.isEmpty() || categories.contains(r.getString("logCategory")))
                                && (userIds.isEmpty() || userIds.contains(r.getString("userId")))
                                && (from == 0 || t >= from) && (to == 0 || t <= to)) all.add(r);
                    }
                }
                int limit = params.get("limit") == null ? all.size() : Integer.parseInt(String.valueOf(params.get("limit")));
                List<JSONObject> page = new ArrayList<>(all.subList(0, Math.min(limit, all.size())));
                JSONObject o = new JSONObject();
                o.put("records", page);
                o.put("hasMore", limit < all.size());
                o.put("lastRowKey", page.isEmpty() ? null : page.get(page.size() - 1).getString("logId"));
                return o.toJSONString();
            }
            case "tuya.m.device.lock.log.upload": {
                // an operation the app did on the lock, recorded as done by the signed-in account
                BLELockUser u = currentUser(devId);
                JSONObject r = new JSONObject();
                r.put("logId", String.valueOf(System.nanoTime()));
                r.put("logType", params.get("logType"));
                r.put("logCategory", "operation");
                r.put("data", JSON.toJSONString(params.get("data")));
                r.put("time", System.currentTimeMillis());
                if (u != null) {
                    r.put("userId", u.userId);
                    r.put("userName", u.nickName);
                    r.put("currentUser", true);
                }
                synchronized (StandInLock.class) {
                    records(devId).add(0, r);
                }
                return "true";
            }
            case "thing.m.device.member.update": {
                // a lock user's name and time set ("10": always, with the permanent time set; "20": from and to)
                for (BLELockUser u : users(devId)) {
                    if (!u.userId.equals(params.get("userId"))) continue;
                    if (params.get("userName") != null) u.nickName = String.valueOf(params.get("userName"));
                    u.permanent = "10".equals(params.get("timesetType"));
                    u.userTimeSet = (String) params.get("timeset");
                    return "true";
                }
                return null;
            }
            case "tuya.m.device.member.detail.list": {
                // the home's users of the lock, each with its unlock methods by the DP that reports them
                JSONArray a = new JSONArray();
                String[][] dps = {{"12", "unlock_fingerprint"}, {"13", "unlock_password"}, {"15", "unlock_card"}};
                for (BLELockUser u : homeUsers(devId)) {
                    JSONObject o = (JSONObject) JSON.toJSON(u);
                    // the account the user signs in with: a member's is kept with its user; the signed-in account's is its e-mail
                    if (u.userContact == null && StandInPlatform.user() != null && StandInPlatform.user().getUid().equals(u.uid)) o.put("userContact", StandInPlatform.user().getEmail());
                    JSONArray detail = new JSONArray();
                    for (String[] dp : dps) {
                        JSONArray l = new JSONArray();
                        for (UnlockMode m : modes(devId)) {
                            if (!u.userId.equals(m.userId) || !dp[1].equals(m.unlockType)) continue;
                            JSONObject e = new JSONObject();
                            e.put("unlockId", m.opmode + "-" + m.unlockId);
                            e.put("unlockName", m.unlockName);
                            e.put("opModeId", Integer.parseInt(m.unlockModeId));
                            l.add(e);
                        }
                        JSONObject d1 = new JSONObject();
                        d1.put("dpId", Integer.parseInt(dp[0]));
                        d1.put("count", l.size());
                        d1.put("unlockList", l);
                        detail.add(d1);
                    }
                    o.put("unlockDetail", detail);
                    a.add(o);
                }
                return a.toJSONString();
            }
            case "tuya.m.device.member.opmode.detail":
            case "tuya.m.device.member.opmode.update": {
                String id = String.valueOf(params.get("opModeId"));
                for (UnlockMode m : modes(devId)) {
                    if (!m.unlockModeId.equals(id)) continue;
                    if (apiName.endsWith("update")) {
                        if (params.get("unlockName") != null) m.unlockName = String.valueOf(params.get("unlockName"));
                        if (params.get("notifyInfo") != null) notify.put(id, JSON.toJSON(params.get("notifyInfo")));
                        return "true";
                    }
                    JSONObject o = (JSONObject) JSON.toJSON(m);
                    o.put("unlockId", m.opmode + "-" + m.unlockId);
                    o.put("notifyInfo", notify.get(id));
                    return o.toJSONString();
                }
                return null;
            }
            case "tuya.m.device.lock.temppwd.create": {
                // the cloud takes the password the lock has kept in the slot it named
                // the slot's number as the lock reported it (hex text) or as read from it
                Object n = params.get("sn");
                int sn = n instanceof Number ? ((Number) n).intValue() : Integer.parseInt(String.valueOf(n), 16);
                if (!slots(devId).containsKey(sn)) return null;
                JSONObject t = new JSONObject();
                synchronized (StandInLock.class) {
                    t.put("unlockBindingId", ++nextId);
                }
                t.put("sn", sn);
                t.put("name", params.get("name"));
                t.put("effectiveTime", Long.parseLong(String.valueOf(params.get("effectiveTime"))));
                t.put("invalidTime", Long.parseLong(String.valueOf(params.get("invalidTime"))));
                t.put("opModeType", 3);
                t.put("scheduleDetails", schedule(params));
                tempPasswords(devId).add(t);
                return shown(t).toJSONString();
            }
            case "tuya.m.device.lock.temppwd.update": {
                // the cloud takes the new name and times of a password the lock has accepted them for
                long id = Long.parseLong(String.valueOf(params.get("unlockBindingId")));
                for (JSONObject t : tempPasswords(devId)) {
                    if (t.getLongValue("unlockBindingId") != id) continue;
                    t.put("name", params.get("name"));
                    t.put("effectiveTime", Long.parseLong(String.valueOf(params.get("effectiveTime"))));
                    t.put("invalidTime", Long.parseLong(String.valueOf(params.get("invalidTime"))));
                    t.put("scheduleDetails", schedule(params));
                    return "true";
                }
                return null;
            }
            case "tuya.m.device.lock.auth.list": {
                JSONArray a = new JSONArray();
                for (JSONObject t : tempPasswords(devId)) {
                    JSONObject o = shown(t);
                    if (o.getIntValue("effective") != 4) a.add(o);
                }
                return a.toJSONString();
            }
            case "tuya.m.device.lock.auth.list.invalid": {
                JSONArray a = new JSONArray();
                for (JSONObject t : tempPasswords(devId)) {
                    JSONObject o = shown(t);
                    if (o.getIntValue("effective") == 4) a.add(o);
                }
                int from = Math.min(a.size(), Integer.parseInt(String.valueOf(params.get("offSet"))));
                int to = Math.min(a.size(), from + Integer.parseInt(String.valueOf(params.get("limit"))));
                JSONObject o = new JSONObject();
                o.put("totalCount", a.size());
                o.put("datas", a.subList(from, to));
                return o.toJSONString();
            }
            case "tuya.m.device.lock.temppwd.remove": {
                long id = Long.parseLong(String.valueOf(params.get("unlockBindingId")));
                return tempPasswords(devId).removeIf(t -> t.getLongValue("unlockBindingId") == id) ? "true" : null;
            }
            case "tuya.m.device.lock.auth.list.clear": {
                // the expired ones go from the cloud and from the lock's slots
                for (JSONObject t : new ArrayList<>(tempPasswords(devId))) {
                    if (shown(t).getIntValue("effective") == 4) {
                        tempPasswords(devId).remove(t);
                        slots(devId).remove(t.getIntValue("sn"));
                    }
                }
                return "true";
            }
            default:
                return null;
        }
    }

    /** The names of a comma-separated list (null or empty: none). */
    private static List<String> names(Object list) {
        List<String> l = new ArrayList<>();
        if (list != null) for (String n : String.valueOf(list).split(",")) if (!n.trim().isEmpty()) l.add(n.trim());
        return l;
    }

    private static long number(Object n) {
        return n == null ? 0 : Long.parseLong(String.valueOf(n));
    }

    /** A temporary password's schedule as sent (minutes of the day), kept also as the lists read it. */
    private static JSONArray schedule(Map<String, Object> params) {
        JSONArray schedule = new JSONArray();
        if (params.get("schedule") != null) schedule = JSON.parseArray(JSON.toJSONString(params.get("schedule")));
        for (Object o : schedule) {
            JSONObject s = (JSONObject) o;
            s.put("startMinute", s.getIntValue("effectiveTime"));
            s.put("endMinute", s.getIntValue("invalidTime"));
        }
        return schedule;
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
}
