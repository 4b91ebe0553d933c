// Stand-in for a laser vacuum of the JSON protocol (V100 on raw data point 127, A900 on 102): a seed device whose
// "lds" says "json": true. The app's commands come as hex of {"infoType", "data", "dInfo"} on 127 or 102, several
// at once in a 30000 batch, and are taken without being reported back; the device works them out and answers on its port ("lds" "port", 127 by default) the
// way the app's map message utilities read it, and reports its work mode (dp 105) as it changes: a clean starts
// (21005 or dp 101: whole house, rooms, areas or a spot), pauses (dp 102 true, 21017), goes to dock (dp 103, 21012), maps (dp
// 104). It keeps the timers (21001 sets, 21002 asks; "lds" "timers" seeds them) and the areas (21003 sets, 21004
// asks) it was given, reports its state when a client starts watching its map, and tells the consumables' hours of use (dps 119, 120, 121, 147) when asked (dp 115) and resets the part a reset names; it
// calibrates its gyro when told to (21024); a voice package it is sent (21027 downloadAndApply) is downloaded and in use,
// and asked (getVoicePackageInfo) it tells the packages it holds and the one in use. An A900 (port 102) tells its state as the A900 reads it: a 20001
// message (mode, subMode, battery, light) when asked (20001) and as its mode or light (21024 setledswitch) changes; its answers also go on 127 for the
// screens it shares with the V100. A clean's seconds (dp 107) and area (108; an A900 tells both in its state) start at
// 0 and grow on the robot's clock while it cleans; a run that ends at the dock leaves a clean record
// (StandInSweeperFiles) and counts in the totals (116 seconds, 117 area, 118 cleans; an A900's also on 107). An M7
// ("model": "m7") reads plain data points: its state (105) follows start (104), pause (102) and dock; its battery is dp 106.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInLdsDevice {

    /** Per device: what it was told to keep (timers, areas) and the mode to resume. */
    private static final Map<String, JSONObject> STATE = new HashMap<>();

    private StandInLdsDevice() {
    }

    public static synchronized void reset() {
        STATE.clear();
    }

    /** Set while the device reports its own state, which holds no command. */
    private static boolean sReporting;

    /** The data points that are commands to the device, not its state. */
    private static final java.util.List<String> COMMANDS = java.util.Arrays.asList("101", "102", "111", "115", "123", "127");

    /** The consumables' hours of use (side brush, main brush, filter, sensors) and the commands (dp 115) that reset them. */
    private static final String[] PARTS = {"119", "120", "121", "147"};
    private static final java.util.List<String> RESETS = java.util.Arrays.asList("resetsidebrush", "resetmainbrush", "resetfilter", "resetsensors");

    /** A client connected to watch the device: it reports its state (every data point that is not a command). */
    public static void reportState(String devId) {
        Map<String, Object> state = new LinkedHashMap<>(StandInPlatform.device(devId).getDps());
        state.keySet().removeAll(COMMANDS);
        StandInPlatform.post(() -> {
            sReporting = true;
            try {
                StandInPlatform.report(devId, state);
            } finally {
                sReporting = false;
            }
        });
    }

    /** The robot takes the app's messages on 127 and 102 (they carry "dInfo") and answers them, without reporting them back. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        JSONObject lds = StandInPlatform.seedDevice(devId).getJSONObject("lds");
        if (lds == null || !lds.getBooleanValue("json")) {
            return dps;
        }
        Map<String, Object> messages = new LinkedHashMap<>();
        for (String dp : new String[]{"127", "102"}) {
            JSONObject message = decode(dps.get(dp));
            if (message != null && message.containsKey("dInfo")) {
                messages.put(dp, dps.get(dp));
            }
        }
        if (messages.isEmpty()) {
            return dps;
        }
        Map<String, Object> rest = new LinkedHashMap<>(dps);
        rest.keySet().removeAll(messages.keySet());
        onReport(devId, messages);
        return rest;
    }

    /** A report of the platform: the device answers the commands in it (and ignores its own answers). */
    public static void onReport(String devId, Map<String, Object> dps) {
        if (sReporting) {
            return;
        }
        JSONObject seed = StandInPlatform.seedDevice(devId);
        JSONObject lds = seed == null ? null : seed.getJSONObject("lds");
        if (lds == null || !lds.getBooleanValue("json")) {
            return;
        }
        if ("m7".equals(lds.getString("model"))) {
            m7(devId, dps);
            return;
        }
        String port = lds.getString("port") == null ? "127" : lds.getString("port");
        Map<String, Object> answer = new LinkedHashMap<>();
        JSONObject reply = null;
        synchronized (StandInLdsDevice.class) {
            JSONObject state = STATE.computeIfAbsent(devId, k -> {
                JSONObject kept = new JSONObject();
                if (lds.containsKey("timers")) {
                    kept.put("timers", lds.getJSONObject("timers").clone());
                }
                return kept;
            });
            if ("gettime".equals(dps.get("115"))) {
                // the consumables' hours of use: side brush, main brush, filter, sensors
                Map<String, Object> now = StandInPlatform.device(devId).getDps();
                for (String dp : PARTS) {
                    answer.put(dp, now.containsKey(dp) ? now.get(dp) : 0);
                }
            }
            int part = RESETS.indexOf(dps.get("115"));
            if (part >= 0) {
                // the part named was changed: its hours of use start again
                answer.put(PARTS[part], 0);
            }
            if (Boolean.TRUE.equals(dps.get("101"))) {
                state.put("mode", "totaling");
                answer.put("105", "totaling");
            }
            if (Boolean.TRUE.equals(dps.get("102"))) {
                answer.put("105", "pause");
            }
            if (dps.get("103") instanceof Boolean) {
                answer.put("105", (Boolean) dps.get("103") ? "tocharge" : "pause");
            }
            if ("mapping".equals(dps.get("104"))) {
                answer.put("105", "mapping");
            }
            for (String dp : new String[]{"127", "102"}) {
                JSONObject message = decode(dps.get(dp));
                if (message != null && message.containsKey("dInfo")) {
                    reply = handle(devId, state, message, answer);
                }
            }
        }
        Object mode = answer.get("105");
        if (mode != null) {
            keepRun(devId, mode.toString(), answer);
        }
        if (reply != null) {
            answer.put(port, hex(reply.toJSONString()));
            if ("102".equals(port)) {
                // the screens an A900 shares with the V100 read the answer on the V100's port
                answer.put("127", answer.get(port));
            }
        }
        if (!answer.isEmpty()) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, answer));
        }
        boolean changed;
        synchronized (StandInLdsDevice.class) {
            changed = STATE.get(devId) != null && STATE.get(devId).remove("a900Changed") != null;
        }
        if ("102".equals(port) && (answer.get("105") != null || changed)) {
            // an A900 tells its state as a 20001 message on dp 102 (mode, subMode, ...), not on dp 105
            JSONObject status = new JSONObject();
            status.put("infoType", 20001);
            synchronized (StandInLdsDevice.class) {
                status.put("data", a900Status(devId, STATE.get(devId), (String) answer.get("105")));
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("102", hex(status.toJSONString()));
            StandInPlatform.post(() -> StandInPlatform.report(devId, report));
        }
    }

    /**
     * The M7 ("lds" "model": "m7") tells its work state on plain dp 105 as its screens read it: sweeping once a clean
     * starts (104) or goes on (102 false), paused (102 true), charging once sent to the dock (a 21012 message on 102).
     */
    private static void m7(String devId, Map<String, Object> dps) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (dps.get("104") != null || Boolean.FALSE.equals(dps.get("102"))) {
            answer.put("105", "sweep");
        }
        if (Boolean.TRUE.equals(dps.get("102"))) {
            answer.put("105", "pause");
        }
        JSONObject message = decode(dps.get("102"));
        if (message != null && message.getIntValue("infoType") == 21012) {
            JSONObject data = message.getJSONObject("data");
            answer.put("105", data != null && "pause".equals(data.getString("cmd")) ? "pause" : "charge");
        }
        if (!answer.isEmpty()) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, answer));
        }
    }

    /** The kinds of clean of the work modes, as the clean records name them (1 whole house, 3 areas, 4 spot, 8 rooms). */
    private static final Map<String, Integer> KINDS = new HashMap<>();

    static {
        KINDS.put("totaling", 1);
        KINDS.put("areaing", 3);
        KINDS.put("pointing", 4);
        KINDS.put("curpointing", 4);
        KINDS.put("selectroom", 8);
    }

    /**
     * A run starts with a clean (its seconds and area at 0) and ends at the dock, where the device keeps its clean
     * record (those seconds and area) in the cloud and adds the run to its totals: seconds (116), area (117), cleans
     * (118); an A900 also tells them as its statistics (dp 107: the hex of {"data": {sweepArea, time, counts}}).
     */
    private static synchronized void keepRun(String devId, String mode, Map<String, Object> answer) {
        JSONObject state = STATE.get(devId);
        Map<String, Object> dps = StandInPlatform.device(devId).getDps();
        long now = System.currentTimeMillis() / 1000;
        if (KINDS.containsKey(mode) && !state.containsKey("runStart")) {
            state.put("runStart", now);
            state.put("runKind", KINDS.get(mode));
            state.put("runSeconds", 0);
            state.put("runArea", 0);
            figures(devId, state, answer);
        } else if ("tocharge".equals(mode) && state.containsKey("runStart")) {
            long start = state.getLongValue("runStart");
            int seconds = state.getIntValue("runSeconds");
            int area = state.getIntValue("runArea");
            StandInSweeperFiles.keep(devId, start, start + seconds, area, state.getIntValue("runKind"));
            state.remove("runStart");
            answer.put("116", number(dps.get("116")) + seconds);
            answer.put("117", number(dps.get("117")) + area);
            answer.put("118", number(dps.get("118")) + 1);
            if (a900(devId)) {
                JSONObject totals = new JSONObject().fluentPut("sweepArea", answer.get("117")).fluentPut("time", answer.get("116"))
                        .fluentPut("counts", answer.get("118"));
                answer.put("107", hex(new JSONObject().fluentPut("data", totals.toJSONString()).toJSONString()));
            }
        }
        if (KINDS.containsKey(mode)) {
            StandInLdsRawDevice.clock(devId, () -> minute(devId));
        }
    }

    /** A minute of a clean on the robot's clock: its seconds and area grow. */
    private static boolean minute(String devId) {
        Map<String, Object> dps = StandInPlatform.device(devId) == null ? null : StandInPlatform.device(devId).getDps();
        if (dps == null || !KINDS.containsKey(String.valueOf(dps.get("105")))) return false;
        Map<String, Object> report = new LinkedHashMap<>();
        synchronized (StandInLdsDevice.class) {
            JSONObject state = STATE.get(devId);
            state.put("runSeconds", state.getIntValue("runSeconds") + 60);
            state.put("runArea", state.getIntValue("runArea") + StandInLdsRawDevice.AREA_A_MINUTE);
            figures(devId, state, report);
        }
        StandInPlatform.post(() -> StandInPlatform.report(devId, report));
        return true;
    }

    /** The clean's seconds and area as the device tells them: dps 107 and 108, an A900 in its state (20001). */
    private static void figures(String devId, JSONObject state, Map<String, Object> report) {
        if (a900(devId)) {
            JSONObject status = a900Status(devId, state, null).fluentPut("cleanTime", state.get("runSeconds")).fluentPut("cleanArea", state.get("runArea"));
            report.put("102", hex(new JSONObject().fluentPut("infoType", 20001).fluentPut("data", status).toJSONString()));
        } else {
            report.put("107", state.get("runSeconds"));
            report.put("108", state.get("runArea"));
        }
    }

    private static boolean a900(String devId) {
        return "102".equals(StandInPlatform.seedDevice(devId).getJSONObject("lds").getString("port"));
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /**
     * The A900's state (its 20001 message): the work mode of dp 105 as the A900 names it, with the battery
     * (dp 106), the clean's time and area; a null mode keeps the last one (at first dp 105 of the seed, else
     * charging).
     */
    private static JSONObject a900Status(String devId, JSONObject state, String mode105) {
        JSONObject status = state.getJSONObject("a900");
        if (status == null) {
            Map<String, Object> dps = StandInPlatform.device(devId).getDps();
            status = JSON.parseObject("{\"mode\":\"charge\",\"subMode\":\"total\",\"cleanMode\":0,\"PathType\":0,\"cleanTime\":0,\"cleanArea\":0,\"led\":1}");
            status.put("elecReal", dps.containsKey("106") ? dps.get("106") : 100);
            state.put("a900", status);
            if (mode105 == null && dps.get("105") instanceof String) {
                mode105 = (String) dps.get("105");
            }
        }
        String[] modes = {"totaling", "sweep", "total", "selectroom", "sweep", "smartArea", "areaing", "sweep", "area",
                "pointing", "sweep", "point", "curpointing", "sweep", "curpoint", "mapping", "sweep", "total",
                "pause", "pause", null, "tocharge", "backcharge", null, "charge", "charge", null};
        for (int i = 0; mode105 != null && i < modes.length; i += 3) {
            if (modes[i].equals(mode105)) {
                status.put("mode", modes[i + 1]);
                if (modes[i + 2] != null) {
                    status.put("subMode", modes[i + 2]);
                }
            }
        }
        return status;
    }

    /** What the device keeps for that name ("timers", "areas"), or null. */
    public static synchronized JSONObject kept(String devId, String name) {
        JSONObject state = STATE.get(devId);
        return state == null ? null : state.getJSONObject(name);
    }

    private static JSONObject handle(String devId, JSONObject state, JSONObject message, Map<String, Object> answer) {
        int infoType = message.getIntValue("infoType");
        JSONObject data = message.getJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject out = new JSONObject();
        switch (infoType) {
            case 30000: {
                JSONArray replies = new JSONArray();
                JSONArray cmds = data.getJSONArray("cmds");
                for (int i = 0; cmds != null && i < cmds.size(); i++) {
                    replies.add(handle(devId, state, cmds.getJSONObject(i), answer));
                }
                out.put("cmds", replies);
                break;
            }
            case 21023:
                // the areas of the next clean
                state.put("cleanArea", data);
                break;
            case 21005: {
                JSONObject area = state.getJSONObject("cleanArea");
                String mode = "totaling";
                if (area != null && area.containsKey("segmentId")) {
                    mode = "selectroom";
                } else if (area != null && area.containsKey("extraAreas")) {
                    mode = "pointing";
                } else if (area != null && !area.getJSONArray("cleanId").contains(-1)) {
                    mode = "areaing";
                }
                if ("appointClean".equals(data.getString("mode")) && state.containsKey("mode")) {
                    mode = state.getString("mode");
                }
                state.put("mode", mode);
                answer.put("105", mode);
                break;
            }
            case 21017:
                answer.put("105", "pause".equals(data.getString("cmd")) ? "pause" : state.getString("mode") == null ? "totaling" : state.getString("mode"));
                break;
            case 21012:
                answer.put("105", "pause".equals(data.getString("cmd")) ? "pause" : "tocharge");
                break;
            case 21020:
                answer.put("105", "curpointing");
                break;
            case 21001:
                state.put("timers", data);
                break;
            case 21027: {
                // voice packages: a package sent is downloaded (100 %) and in use; asked, it tells those it holds and the one in use
                JSONArray held = state.containsKey("voices") ? state.getJSONArray("voices") : new JSONArray();
                state.put("voices", held);
                out = new JSONObject().fluentPut("cmd", data.getString("cmd"));
                if ("downloadAndApply".equals(data.getString("cmd"))) {
                    held.add(new JSONObject().fluentPut("id", data.getString("id")));
                    state.put("voice", data.getString("id"));
                    state.put("voiceMd5", data.getString("md5sum"));
                    out.fluentPut("id", data.getString("id")).fluentPut("process", 100).put("error", 0);
                } else {
                    out.fluentPut("voicePackageList", held).fluentPut("curVoicePackage", state.getString("voice") == null ? "" : state.getString("voice"))
                            .put("curVoiceMD5", state.getString("voiceMd5") == null ? "" : state.getString("voiceMd5"));
                }
                break;
            }
            case 21024:
                // the gyro (IMU) calibration: started (value 0) or cancelled (1); asked for, it reports
                // 1 while calibrating, then 2 once done (3 when cancelled)
                if ("NewImuCali".equals(data.getString("cmd"))) {
                    state.put("imu", data.getIntValue("value") == 0 ? 1 : 3);
                    out.put("NewImuCali", "ok");
                } else if ("GetImuCaliStatus".equals(data.getString("cmd"))) {
                    int status = state.getIntValue("imu");
                    out.put("GetImuCaliStatus", "ok");
                    out.put("Status", status);
                    if (status == 1) {
                        state.put("imu", 2);
                    }
                } else {
                    if ("setledswitch".equals(data.getString("cmd"))) {
                        // the A900's light, told in its next state message
                        a900Status(devId, state, null).put("led", data.getIntValue("value"));
                        state.put("a900Changed", true);
                    }
                    out = data;
                }
                break;
            case 20001:
                // asked for its state (A900); its data points go too, as the screens it shares with the V100 read dp 105
                reportState(devId);
                out = a900Status(devId, state, null);
                break;
            case 21002: {
                JSONObject timers = state.getJSONObject("timers");
                out.putAll(timers != null ? timers : JSON.parseObject("{\"timeZone\":0,\"timeZoneSec\":0,\"value\":[]}"));
                break;
            }
            case 21003:
                state.put("areas", data);
                infoType = 21004;
                out = areas(state);
                break;
            case 21004:
                out = areas(state);
                break;
            default:
                out = data;
                break;
        }
        JSONObject reply = new JSONObject();
        reply.put("infoType", infoType);
        reply.put("data", out);
        return reply;
    }

    /** The map's areas: what was set, else one room (id 1) and no custom areas. */
    private static JSONObject areas(JSONObject state) {
        JSONObject areas = state.getJSONObject("areas");
        if (areas == null) {
            areas = JSON.parseObject("{\"mapId\":1,\"value\":[],\"autoAreaValue\":[{\"id\":1,\"name\":\"Room 1\",\"cleanOrder\":1,\"fanLevel\":2,\"waterPump\":2}]}");
        }
        return areas;
    }

    private static JSONObject decode(Object value) {
        if (!(value instanceof String) || ((String) value).isEmpty() || ((String) value).length() % 2 != 0) {
            return null;
        }
        String s = (String) value;
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) (hi << 4 | lo);
        }
        try {
            Object json = JSON.parse(new String(bytes, StandardCharsets.UTF_8));
            return json instanceof JSONObject ? (JSONObject) json : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
