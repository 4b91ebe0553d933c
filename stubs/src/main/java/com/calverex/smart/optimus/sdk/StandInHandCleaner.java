// Stand-in for the hand cleaner F20 (product tag lib_hand_cleaner_u0_t2): a reset on data point 11, 13 or 111 (true)
// tells it that the filter, the roller brush or the scraper was changed, and it reports that part's minutes of use
// (data point 10, 12 or 108) as 0 after the command's own report. On its voice channel (frames "aa 00 length
// command data sum" on data point 112 or 113) it answers a list request (command 1) with the voice packages of its
// seed's "voices" (command 2, on 112), and a request for the package in use (5) or a choice of one (3, with its id)
// with the package in use (6, on 113, where it keeps it); the requests themselves are not reported.
// Its cleaning record (101: a date header yy mm dd, then 28 days of clean minutes and the day's smart, strong,
// sterilize, water-absorb and self-clean counts) is made from its seed's "days" (oldest first), the last one dated
// today, when it is seeded. On its base (state 4 "charging", "charge_done" or "air_drying") a self-clean (2 on)
// makes it report "self_clean" and its progress on 102, which rises 5 a tick of its clock (6 s) to 100, then the
// end (2 off, back to "charging", or "charge_done" at a full battery, and today's self-cleans in 101 one more); 2 off
// ends it at once (102 back to 0).
// The P11 (lib_hand_cleaner_u0_t1) answers a request for its usage record (data point 103) and a reset of its totals
// (102) with the record it then holds (101: count and seconds since the reset, then its last 32 uses, seconds in
// auto, eco and max), first made from its seed's "uses"; a reset sets the count and seconds to 0.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInClock;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInHandCleaner {

    /** The resets (filter, roller brush, scraper) and the minutes of use that each one starts again. */
    private static final List<String> RESETS = Arrays.asList("11", "13", "111");
    private static final List<String> USED = Arrays.asList("10", "12", "108");
    /** The states of an F20 on its base, where it can self-clean. */
    private static final List<String> BASE = Arrays.asList("charging", "charge_done", "air_drying");
    private static final long TICK = 6_000;
    /** Each self-cleaning F20's running clock. */
    private static final StandInClock clocks = new StandInClock();

    private StandInHandCleaner() {
    }

    /** A command sent to the device: it is reported as sent, and the device then reports the parts it reset. */
    public static Map<String, Object> heard(String devId, Map<String, Object> dps) {
        JSONObject product = StandInPlatform.product(StandInPlatform.device(devId).getProductId());
        if (product != null && "lib_hand_cleaner_u0_t1".equals(product.getString("tag"))) {
            return p11(devId, dps);
        }
        if (product == null || !"lib_hand_cleaner_u0_t2".equals(product.getString("tag"))) {
            return dps;
        }
        Map<String, Object> used = new LinkedHashMap<>();
        Map<String, Object> all = StandInPlatform.device(devId).getDps();
        if (Boolean.TRUE.equals(dps.get("2")) && BASE.contains(String.valueOf(all.get("4")))) {
            used.put("4", "self_clean");
            used.put("102", 0);
            clocks.start(devId, TICK, () -> tick(devId));
        } else if (Boolean.FALSE.equals(dps.get("2")) && "self_clean".equals(all.get("4"))) {
            used.put("4", base(all));
            used.put("102", 0);
        }
        for (int i = 0; i < RESETS.size(); i++) {
            if (Boolean.TRUE.equals(dps.get(RESETS.get(i)))) {
                used.put(USED.get(i), 0);
            }
        }
        for (String dp : Arrays.asList("112", "113")) {
            Object frame = dps.get(dp);
            if (frame instanceof String && ((String) frame).startsWith("aa00") && ((String) frame).length() >= 10) {
                dps = new LinkedHashMap<>(dps);
                dps.remove(dp);
                voice(devId, (String) frame, used);
            }
        }
        if (!used.isEmpty()) {
            StandInPlatform.post(() -> StandInPlatform.report(devId, used));
        }
        return dps;
    }

    /** A seeded F20 has reported its cleaning record (101) of its seed's "days", and has no clock running. */
    public static synchronized void seeded(DeviceBean device) {
        clocks.stop(device.getDevId());
        JSONArray days = StandInPlatform.seedDevice(device.getDevId()).getJSONArray("days");
        if (days == null) {
            return;
        }
        LocalDate today = LocalDate.now();
        StringBuilder record = new StringBuilder(String.format("%02x%02x%02x", today.getYear() - 2000, today.getMonthValue(), today.getDayOfMonth()));
        for (int i = days.size() - 28; i < days.size(); i++) {
            Object[] day = i < 0 ? new Object[]{0, 0, 0, 0, 0, 0} : days.getJSONArray(i).toArray();
            record.append(String.format("%04x%02x%02x%02x%02x%02x", day));
        }
        device.getDps().put("101", record.toString());
    }

    /** The state an F20 on its base goes back to: charging, or charged at a full battery. */
    private static String base(Map<String, Object> dps) {
        return Integer.valueOf(100).equals(dps.get("14")) ? "charge_done" : "charging";
    }

    /** A tick of the self-clean: its progress rises, at 100 it ends; false when it no longer self-cleans. */
    private static boolean tick(String devId) {
        Map<String, Object> dps;
        synchronized (StandInPlatform.class) {
            if (StandInPlatform.device(devId) == null) {
                return false;
            }
            dps = new HashMap<>(StandInPlatform.device(devId).getDps());
        }
        if (!"self_clean".equals(dps.get("4"))) {
            return false;
        }
        int progress = Math.min(100, (dps.get("102") instanceof Number ? ((Number) dps.get("102")).intValue() : 0) + 5);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("102", progress);
        if (progress == 100) {
            report.put("2", false);
            report.put("4", base(dps));
            // the record counts the self-clean on its last day, today
            String record = String.valueOf(dps.get("101"));
            if (record.length() == 398) {
                report.put("101", record.substring(0, 396) + String.format("%02x", Integer.parseInt(record.substring(396), 16) + 1));
            }
        }
        StandInPlatform.report(devId, report);
        return progress < 100;
    }

    /** A P11 command: a record request or a reset is reported with the record the cleaner then holds. */
    private static Map<String, Object> p11(String devId, Map<String, Object> dps) {
        boolean reset = Boolean.TRUE.equals(dps.get("102"));
        if (!reset && !Boolean.TRUE.equals(dps.get("103"))) {
            return dps;
        }
        Object kept = StandInPlatform.device(devId).getDps().get("101");
        String record = kept instanceof String ? (String) kept : record(StandInPlatform.seedDevice(devId).getJSONArray("uses"));
        dps = new LinkedHashMap<>(dps);
        dps.put("101", reset ? "000000000000" + record.substring(12) : record);
        return dps;
    }

    /** The P11's record of its uses (newest first, each [auto, eco, max] seconds): all of them since the reset. */
    private static String record(JSONArray uses) {
        StringBuilder records = new StringBuilder();
        int seconds = 0;
        for (int i = 0; i < 32; i++) {
            JSONArray use = uses != null && i < uses.size() ? uses.getJSONArray(i) : null;
            for (int mode = 0; mode < 3; mode++) {
                int s = use == null ? 0 : use.getIntValue(mode);
                seconds += s;
                records.append(String.format("%04x", s));
            }
        }
        return String.format("%04x%08x", uses == null ? 0 : uses.size(), seconds) + records;
    }

    /** A voice channel request: its answer goes into the report. */
    private static void voice(String devId, String frame, Map<String, Object> report) {
        int cmd = Integer.parseInt(frame.substring(6, 8), 16);
        if (cmd == 1) {
            JSONArray voices = StandInPlatform.seedDevice(devId).getJSONArray("voices");
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(voices == null ? 0 : voices.size());
            for (int i = 0; voices != null && i < voices.size(); i++) {
                byte[] name = voices.getJSONObject(i).getString("name").getBytes(StandardCharsets.UTF_8);
                data.write(voices.getJSONObject(i).getIntValue("id"));
                data.write(name.length);
                data.write(Arrays.copyOf(name, 19), 0, 19);
            }
            report.put("112", frame(2, data.toByteArray()));
        } else if (cmd == 3 || cmd == 5) {
            Object inUse = StandInPlatform.device(devId).getDps().get("113");
            String id = cmd == 3 ? frame.substring(8, 10) : inUse instanceof String ? ((String) inUse).substring(8, 10) : "00";
            report.put("113", frame(6, new byte[]{(byte) Integer.parseInt(id, 16)}));
        }
    }

    /** A frame of the voice channel: header aa, version 00, the length of command and data, then their sum. */
    private static String frame(int cmd, byte[] data) {
        StringBuilder hex = new StringBuilder(String.format("aa00%02x%02x", data.length + 1, cmd));
        int sum = cmd;
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
            sum += b;
        }
        return hex.append(String.format("%02x", sum & 0xff)).toString();
    }
}
