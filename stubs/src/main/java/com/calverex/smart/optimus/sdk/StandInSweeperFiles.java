// Stand-in for the platform cloud's file storage of the laser vacuums (what IThingSweeperKit of
// com.calverex.smart.optimus.sweeper serves): each laser vacuum (a device whose seed entry has "lds") keeps a clean
// record when a run ends: it was told to start (data point "1" true) and is then sent to dock ("3" true) or reports
// charging ("5"); the record's note (extend) holds, separated by "_", the start time, the map id (0), the run's
// minutes (dp "6", field 3), its area (dp "7", field 4) and, last (field 11, with ".txt"), its kind (0: a smart
// clean). Records can be listed page by page, renamed and deleted; a byte-protocol vacuum's record file holds its map.
// A byte-protocol vacuum told to save its map keeps it as a saved map (note "time_0_1": map id 1), listed as such;
// so does a JSON-protocol vacuum told to upload its maps (dp 146), whose map file is its map as message 20004.
// Told to delete a saved map, it removes it. Saved maps are renamed like records. The files are served over HTTP by StandInStorage (content).
package com.calverex.smart.optimus.sdk;

import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperHistoryBean;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInSweeperFiles {
    static final Map<String, Long> runs = new HashMap<>();
    static final Map<String, List<SweeperHistoryBean>> records = new HashMap<>();
    /** The maps each byte-protocol vacuum saved to the cloud (its saved maps). */
    static final Map<String, List<SweeperHistoryBean>> maps = new HashMap<>();
    static int nextId = 1;

    private StandInSweeperFiles() {
    }

    public static synchronized void reset() {
        runs.clear();
        records.clear();
        maps.clear();
    }

    static boolean laser(String devId) {
        return StandInPlatform.device(devId) != null && StandInPlatform.seedDevice(devId).containsKey("lds");
    }

    /** A laser vacuum's data points were reported: starts or ends its cleaning run. */
    public static synchronized void onReport(String devId, Map<String, Object> dps) {
        if (!laser(devId)) {
            return;
        }
        if (Boolean.TRUE.equals(dps.get("146")) && StandInPlatform.seedDevice(devId).getJSONObject("lds").getBooleanValue("json")) {
            // a JSON-protocol vacuum told to upload its maps (V100) saves its map
            saveMap(devId);
        }
        long now = System.currentTimeMillis();
        Long start = runs.get(devId);
        boolean docked = Boolean.TRUE.equals(dps.get("3")) || "charging".equals(dps.get("5"));
        if (docked && start != null) {
            runs.remove(devId);
            Map<String, Object> state = StandInPlatform.device(devId).getDps();
            SweeperHistoryBean r = new SweeperHistoryBean();
            r.setId(nextId++);
            r.setTime(start / 1000);
            r.setBucket(bucket(devId));
            r.setFile(devId + "/record/" + r.getId() + ".txt");
            r.setExtend(start / 1000 + "_0_0_" + number(state.get("6")) + "_" + number(state.get("7")) + "_0_0_0_0_0_0_0.txt");
            records.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, r);
        } else if (Boolean.TRUE.equals(dps.get("1")) && start == null) {
            runs.put(devId, now);
        }
    }

    private static int number(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String bucket(String devId) {
        return "lds-" + devId;
    }

    /** A page of the device's clean records, or null for an unknown device. */
    static synchronized SweeperHistory page(String devId, int limit, int offset) {
        return page(records, devId, limit, offset);
    }

    private static SweeperHistory page(Map<String, List<SweeperHistoryBean>> files, String devId, int limit, int offset) {
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null) return null;
        List<SweeperHistoryBean> all = files.getOrDefault(devId, new ArrayList<>());
        SweeperHistory h = new SweeperHistory();
        h.setTotalCount(all.size());
        h.setDatas(new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))));
        return h;
    }

    /** The vacuum saves its current map (map id 1 of its map frame) to the cloud: "time_0_mapId". */
    static synchronized void saveMap(String devId) {
        long now = System.currentTimeMillis() / 1000;
        SweeperHistoryBean m = new SweeperHistoryBean();
        m.setId(nextId++);
        m.setTime(now);
        m.setBucket(bucket(devId));
        m.setFile(devId + "/map/" + m.getId() + ".bin");
        m.setExtend(now + "_0_1");
        maps.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, m);
    }

    /** The saved maps of the device, or null for an unknown device. */
    static synchronized SweeperHistory mapPage(String devId, int limit, int offset) {
        return page(maps, devId, limit, offset);
    }

    /** The map a vacuum uploaded with a clean record or saved (a byte-protocol vacuum's as it streams it), or null. */
    static synchronized byte[] recordMap(String path) {
        Map<String, List<SweeperHistoryBean>> files = new HashMap<>();
        for (String devId : records.keySet()) files.computeIfAbsent(devId, k -> new ArrayList<>()).addAll(records.get(devId));
        for (String devId : maps.keySet()) files.computeIfAbsent(devId, k -> new ArrayList<>()).addAll(maps.get(devId));
        for (Map.Entry<String, List<SweeperHistoryBean>> e : files.entrySet()) {
            com.alibaba.fastjson.JSONObject lds = StandInPlatform.seedDevice(e.getKey()).getJSONObject("lds");
            for (SweeperHistoryBean r : e.getValue()) {
                if (r.getFile().equals(path) && !lds.getBooleanValue("json")) {
                    return StandInSweeperP2P.mapFrame(lds.getIntValue("width"), lds.getIntValue("height"));
                } else if (r.getFile().equals(path)) {
                    return StandInLdsMap.map20004(e.getKey(), 0, 0).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /**
     * A stored file as the cloud's storage serves it (StandInStorage): a byte-protocol vacuum's map, or a
     * JSON-protocol vacuum's clean record, the map of the run as message 20004 with the record's area and seconds.
     */
    public static synchronized byte[] content(String bucket, String path) {
        if (path.endsWith(StandInSweeper.MAP_FILE)) {
            return StandInSweeper.map(path.substring(0, path.length() - StandInSweeper.MAP_FILE.length()));
        }
        for (Map.Entry<String, List<SweeperHistoryBean>> e : records.entrySet()) {
            for (SweeperHistoryBean r : e.getValue()) {
                String[] note = r.getExtend().split("_");
                if (r.getFile().equals(path) && r.getBucket().equals(bucket) && note.length == 7) {
                    int seconds = Integer.parseInt(note[3]) - Integer.parseInt(note[2]);
                    String run = StandInLdsMap.map20004(e.getKey(), Integer.parseInt(note[4]), seconds);
                    return run == null ? null : run.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return recordMap(path);
    }

    static synchronized boolean delete(String devId, List<String> ids) {
        List<SweeperHistoryBean> all = records.get(devId);
        if (StandInPlatform.device(devId) == null) return false;
        if (all != null) all.removeIf(r -> ids.contains(String.valueOf(r.getId())));
        return true;
    }

    /** The vacuum deletes a map it saved (told so with its id). */
    static synchronized void deleteMap(String devId, long id) {
        maps.getOrDefault(devId, new ArrayList<>()).removeIf(m -> m.getId() == id);
    }

    static synchronized boolean rename(String devId, long id, String name) {
        List<SweeperHistoryBean> files = new ArrayList<>(records.getOrDefault(devId, new ArrayList<>()));
        files.addAll(maps.getOrDefault(devId, new ArrayList<>()));
        for (SweeperHistoryBean r : files) {
            if (r.getId() == id) {
                r.setFileName(name);
                return true;
            }
        }
        return false;
    }

    /**
     * A clean record of a laser vacuum of the JSON protocol (V100, A900), kept when its run ends at the dock;
     * its note (extend) is as those read it: start and end seconds (fields 2 and 3), area (4) and kind (6, with
     * ".txt").
     */
    public static synchronized void keep(String devId, long startSeconds, long endSeconds, int area, int kind) {
        SweeperHistoryBean r = new SweeperHistoryBean();
        r.setId(nextId++);
        r.setTime(startSeconds);
        r.setBucket(bucket(devId));
        r.setFile(devId + "/record/" + r.getId() + ".txt");
        r.setExtend(startSeconds + "_0_" + startSeconds + "_" + endSeconds + "_" + area + "_0_" + kind + ".txt");
        records.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, r);
    }
}
