// Stand-in for a laser vacuum of the byte protocol (T6, T7, T8 on raw data point 15): a seed device whose "lds"
// does not say "json". It reports its work state (data point "5") as the app's commands change it: told to start
// ("1" true) it cleans in the mode it was given (data point "4", "smart" if none), told to pause ("2" true) it is
// "paused" and resumes its mode ("2" false), told to dock ("3" true) it is "goto_charge". Each change comes as
// the device's own report, after the report of the command. A start frame on data point 15 starts that clean:
// rooms (0x14) in mode "select_room", a zone (0x3A whose type byte is 1, not a table) "zone" (state "zone_clean"),
// a spot (0x16) "pose" (state "part_clean"); it reports the mode (data point "4") and answers a zone with the zone
// it cleans (0x3B, not kept as the custom areas) and a spot with its point (0x17). The T6 starts a zone clean with
// 0x4C (the ids of custom areas it keeps) and is answered with those areas as the ones it cleans (0x4F). Asked for
// the zones it cleans (0x4F, data 0) it answers them (0x4F) while it cleans or pauses a zone clean, else none.
// The frames on data point 15 (0xAA: header, version, length of 1 byte (version 0) or 4, command, data, checksum;
// 0xAB: 4-byte length) are worked out as the robot would: it keeps the virtual walls (0x48; T7/T8 0x12), no-go
// zones (0x38; T7/T8 0x1A) and custom areas (0x3A) it is given and answers each under the next command, as it
// answers a request for them (that command; T7/T8 ask for walls and zones at once with data point 16 "get_both"); a room split, merge or reset (0x1C, 0x1E, 0x20) answers success (1)
// under the next command; a room's mode, name or order (0x22, 0x24, 0x26) is answered with what was set;
// do-not-disturb (0x40; T7/T8 0x32) is kept and reported on data point 33; a map saved (0xAB 0x2A: kept as a
// saved map, see StandInSweeperFiles), deleted (0x2C: that saved map is removed) or used (0x2E) answers success. The
// app's frames are not reported back as sent (heard): only the robot's answers come on data point 15. A part reset
// (data point 18, 20, 22 or 140 true) sets its life left (the data point before it, in minutes) to a new part's, its
// seed's "lds" "life". A voice package it is
// sent (0xAB 0x34, on data point 35; the T6's length is little-endian) is reported on data point 35 as installed. A clean begun anew (not resumed)
// starts its minutes (data point 6) and area (7, m²) at 0, which grow on the robot's clock while it cleans (a minute,
// AREA_A_MINUTE m²); sent to dock from a clean, it adds the clean to its totals: area (29), cleans (30), minutes (31).
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInClock;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class StandInLdsRawDevice {

    /** Per device: the payload kept under the command that answers it. */
    private static final Map<String, Map<Integer, byte[]>> KEPT = new HashMap<>();

    /** Commands that set a table the robot keeps: virtual walls, no-go zones (T6, and T7/T8), custom areas. */
    private static final java.util.List<Integer> SETS = Arrays.asList(0x48, 0x12, 0x38, 0x1A, 0x3A);

    /** The cleans a start frame begins (rooms, zone, spot): command, mode (data point "4"), work state ("5"). */
    /** The zones being cleaned (0x4F layout: 3, a count) when none are. */
    private static final byte[] NO_ZONES = {3, 0};
    private static final Object[][] STARTS = {{0x14, "select_room", "select_room"}, {0x3A, "zone", "zone_clean"},
            {0x4C, "zone", "zone_clean"}, {0x16, "pose", "part_clean"}};

    /** Set while the device reports its answers, which hold no command. */
    private static boolean sAnswering;

    /** The m² a robot cleans in a minute, and each cleaning laser robot's clock. */
    static final int AREA_A_MINUTE = 2;
    private static final StandInClock CLOCKS = new StandInClock();
    /** The work states (data point 5) in which a robot does not clean. */
    private static final java.util.List<String> IDLE = Arrays.asList("standby", "paused", "idle", "sleep", "in_trouble",
            "charge_done", "charging", "goto_charge", "dormant");

    private StandInLdsRawDevice() {
    }

    public static synchronized void reset() {
        KEPT.clear();
        CLOCKS.clear();
    }

    public static void onReport(String devId, Map<String, Object> dps) {
        JSONObject lds = StandInPlatform.seedDevice(devId).getJSONObject("lds");
        if (sAnswering || lds == null || lds.getBooleanValue("json") || StandInPlatform.device(devId) == null) {
            return;
        }
        Map<String, Object> now = StandInPlatform.device(devId).getDps();
        Object mode = now.get("4");
        String cleaning = mode == null ? "smart" : mode.toString();
        String state = null;
        if (Boolean.TRUE.equals(dps.get("1")) || Boolean.FALSE.equals(dps.get("2"))) {
            state = cleaning;
            for (Object[] start : STARTS) if (start[1].equals(cleaning)) state = (String) start[2];
        } else if (Boolean.TRUE.equals(dps.get("2"))) {
            state = "paused";
        } else if (Boolean.TRUE.equals(dps.get("3"))) {
            state = "goto_charge";
        }
        Map<String, Object> report = new HashMap<>();
        if (state != null) {
            report.put("5", state);
        }
        if (Boolean.TRUE.equals(dps.get("3")) && (cleans(now.get("5")) || "paused".equals(now.get("5")))) {
            // the clean ends: it counts in the totals
            report.put("29", number(now.get("29")) + number(now.get("7")));
            report.put("30", number(now.get("30")) + 1);
            report.put("31", number(now.get("31")) + number(now.get("6")));
        }
        for (String part : new String[]{"18", "20", "22", "140"}) {
            String left = String.valueOf(Integer.parseInt(part) - 1);
            if (Boolean.TRUE.equals(dps.get(part))) report.put(left, lds.getJSONObject("life").getIntValue(left));
        }
        // frames come on 15, a voice package on 35
        Object raw = dps.get("15") != null ? dps.get("15") : dps.get("35");
        boolean frames = raw instanceof String && ((String) raw).matches("([0-9a-fA-F]{2})+");
        if (frames || "get_both".equals(dps.get("16"))) {
            frames(devId, frames ? bytes((String) raw) : new byte[0], "get_both".equals(dps.get("16")), report);
        }
        if (cleans(report.get("5"))) {
            if (!cleans(now.get("5")) && !"paused".equals(now.get("5"))) {
                // a clean begun anew
                report.put("6", 0);
                report.put("7", 0);
            }
            clock(devId, () -> minute(devId));
        }
        if (!report.isEmpty()) {
            answer(devId, report);
        }
    }

    private static void answer(String devId, Map<String, Object> report) {
        StandInPlatform.post(() -> {
            sAnswering = true;
            try {
                StandInPlatform.report(devId, report);
            } finally {
                sAnswering = false;
            }
        });
    }

    private static boolean cleans(Object state) {
        return state != null && !IDLE.contains(state.toString());
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** A minute of a clean on the robot's clock: its minutes and area grow; false once it no longer cleans. */
    private static boolean minute(String devId) {
        Map<String, Object> now = StandInPlatform.device(devId) == null ? null : StandInPlatform.device(devId).getDps();
        if (now == null || !cleans(now.get("5"))) return false;
        Map<String, Object> report = new HashMap<>();
        report.put("6", number(now.get("6")) + 1);
        report.put("7", number(now.get("7")) + AREA_A_MINUTE);
        answer(devId, report);
        return true;
    }

    /** Starts a laser robot's clock, unless it runs: the minute's work each minute, until that tells it has none. */
    static void clock(String devId, java.util.function.BooleanSupplier minute) {
        CLOCKS.start(devId, 60_000, minute);
    }

    /** The robot takes the app's frames on raw data point 15 and answers them, without reporting them back. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        JSONObject lds = StandInPlatform.seedDevice(devId).getJSONObject("lds");
        if (lds == null || lds.getBooleanValue("json") || !dps.containsKey("15")) {
            return dps;
        }
        Map<String, Object> rest = new java.util.LinkedHashMap<>(dps);
        onReport(devId, java.util.Collections.singletonMap("15", rest.remove("15")));
        return rest;
    }

    /** Splits the value into frames and answers each; the answers on 15 go out together, as one value. */
    private static synchronized void frames(String devId, byte[] b, boolean both, Map<String, Object> report) {
        Map<Integer, byte[]> kept = KEPT.computeIfAbsent(devId, k -> new HashMap<>());
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        if (both) {
            // asked for both (T7, T8): the virtual walls and the no-go zones
            for (int cmd : new int[]{0x13, 0x1B}) {
                byte[] answer = frame(0xAA, 0, cmd, kept.getOrDefault(cmd, new byte[]{0}));
                answers.write(answer, 0, answer.length);
            }
        }
        int i = 0;
        while (i + 3 < b.length) {
            int head = b[i] & 0xFF;
            if (head != 0xAA && head != 0xAB) {
                i++;
                continue;
            }
            int version = b[i + 1];
            int size = head == 0xAB || version == 1 ? 4 : 1;
            int length = 0;
            int little = 0;
            for (int k = 0; k < size; k++) {
                length = length << 8 | (b[i + 2 + k] & 0xFF);
                little |= (b[i + 2 + k] & 0xFF) << 8 * k;
            }
            int at = i + 2 + size;
            // the T6 gives its voice package frame (0x34) a little-endian length
            if (at + length >= b.length || length < 0) length = little;
            if (at + length >= b.length || length < 0) break;
            int cmd = b[at] & 0xFF;
            byte[] data = Arrays.copyOfRange(b, at + 1, at + length);
            i = at + length + 1;
            byte[] answer = null;
            Object[] start = head == 0xAB ? null : start(cmd, data);
            if (head == 0xAB) {
                if (cmd == 0x2A) StandInSweeperFiles.saveMap(devId);
                if (cmd == 0x2C && data.length == 4) StandInSweeperFiles.deleteMap(devId, java.nio.ByteBuffer.wrap(data).getInt());
                if (cmd == 0x2A || cmd == 0x2C || cmd == 0x2E) answer = frame(head, version, cmd + 1, new byte[]{1});
                // a voice package (0x34): downloaded and in use, reported on 35 (its id, status 3, 100 %)
                if (cmd == 0x34 && data.length >= 4) report.put("35", hex(frame(head, version, 0x35, new byte[]{data[0], data[1], data[2], data[3], 3, 100})));
            } else if (start != null) {
                report.put("4", start[1]);
                report.put("5", start[2]);
                // the zones it cleans, in the 0x4F layout: none for rooms or a spot
                kept.put(0x4F, cmd == 0x4C ? zones(kept.get(0x3B), data) : cmd == 0x3A ? zonesOf(data) : NO_ZONES);
                // it answers with the zone it cleans (0x3B) or the spot's point (0x17)
                if (cmd == 0x4C) answer = frame(head, version, 0x4F, kept.get(0x4F));
                else if (cmd != 0x14) answer = frame(head, version, cmd + 1, cmd == 0x16 ? Arrays.copyOf(data, 4) : data);
            } else if (SETS.contains(cmd)) {
                kept.put(cmd + 1, data);
                answer = frame(head, version, cmd + 1, data);
            } else if (SETS.contains(cmd - 1)) {
                // nothing kept yet: an empty table (a count of 0 after the table's version, if it has one)
                byte[] none = cmd == 0x13 || cmd == 0x1B ? new byte[]{0} : new byte[]{1, 0, 0};
                answer = frame(head, version, cmd, kept.getOrDefault(cmd, none));
            } else if (cmd == 0x4F) {
                Map<String, Object> now = StandInPlatform.device(devId).getDps();
                boolean zone = "zone_clean".equals(now.get("5")) || "paused".equals(now.get("5")) && "zone".equals(now.get("4"));
                answer = frame(head, version, 0x4F, zone ? kept.getOrDefault(0x4F, NO_ZONES) : NO_ZONES);
            } else if (cmd == 0x1C || cmd == 0x1E || cmd == 0x20) {
                answer = frame(head, version, cmd + 1, new byte[]{1});
            } else if (cmd == 0x22 || cmd == 0x24 || cmd == 0x26) {
                answer = frame(head, version, cmd + 1, data);
            } else if (cmd == 0x40 || cmd == 0x32) {
                report.put("33", hex(frame(head, version, cmd + 1, data)));
            }
            if (answer != null) answers.write(answer, 0, answer.length);
        }
        if (answers.size() > 0) {
            report.put("15", hex(answers.toByteArray()));
        }
    }

    /**
     * The clean a frame starts (its row of STARTS), or null: a 0x3A starts a zone only with type 1 (type 3 is the
     * custom-area table).
     */
    private static Object[] start(int cmd, byte[] data) {
        for (Object[] start : STARTS) {
            if (start[0].equals(cmd) && (cmd != 0x3A || data.length > 0 && data[0] == 1)) return start;
        }
        return null;
    }

    /**
     * The T6's custom areas (0x3B: 3, a count, then each area) whose ids a zone start names (0x4C: 0, a count, then
     * each id in 4 bytes and 5 more), in the table's layout. An area: id (4), 1, shape, point count, the points (4
     * each), 10 bytes of kind, order and gears, the name's length and the name (at least 19 bytes).
     */
    private static byte[] zones(byte[] areas, byte[] ids) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(3);
        out.write(0);
        int count = 0;
        int total = areas == null || areas.length < 2 ? 0 : areas[1] & 0xFF;
        for (int k = 0, at = 2; k < total && at + 7 <= areas.length; k++) {
            int name = at + 7 + 4 * (areas[at + 6] & 0xFF) + 10;
            int end = name < areas.length ? Math.min(areas.length, name + 1 + Math.max(19, areas[name] & 0xFF)) : areas.length;
            for (int i = 2; i + 4 <= ids.length; i += 9) {
                if (Arrays.equals(Arrays.copyOfRange(ids, i, i + 4), Arrays.copyOfRange(areas, at, at + 4))) {
                    out.write(areas, at, end - at);
                    count++;
                    break;
                }
            }
            at = end;
        }
        byte[] b = out.toByteArray();
        b[1] = (byte) count;
        return b;
    }

    /**
     * A T7/T8 zone start (0x3A: 1, times, a count, then each zone: point count, the points (4 each), the name's
     * length and the name (at least 19 bytes)) as the zones it cleans: each given its index as id, in the 0x4F layout.
     */
    private static byte[] zonesOf(byte[] d) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int total = d.length > 2 ? d[2] & 0xFF : 0;
        out.write(3);
        out.write(total);
        for (int k = 0, at = 3; k < total && at < d.length; k++) {
            int name = Math.min(d.length, at + 1 + 4 * (d[at] & 0xFF));
            int end = name < d.length ? Math.min(d.length, name + 1 + Math.max(19, d[name] & 0xFF)) : d.length;
            out.write(new byte[]{0, 0, 0, (byte) k, 1, 1}, 0, 6);
            out.write(d, at, name - at);
            out.write(new byte[10], 0, 10);
            out.write(d, name, end - name);
            at = end;
        }
        return out.toByteArray();
    }

    /** A frame as the robot sends it: the length counts the command and the data; the checksum is their sum. */
    private static byte[] frame(int head, int version, int cmd, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head);
        out.write(version);
        int size = head == 0xAB || version == 1 ? 4 : 1;
        for (int k = size - 1; k >= 0; k--) out.write((data.length + 1) >>> (8 * k));
        out.write(cmd);
        int sum = cmd;
        for (byte d : data) {
            out.write(d);
            sum += d;
        }
        out.write(sum);
        return out.toByteArray();
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
