// Stand-in for what a laser vacuum of the JSON protocol (V100, A900, M7) uploads as its live map: message
// 20002 for a seed device with an "lds" entry ({"width", "height"} in map cells): one room (area 1) with a
// ring of unknown cells (0), the charging pile at the room's centre, the cells as Base64 of one LZ4 block. A clean
// record's map file is that map as message 20004, with the run's area and seconds.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

public final class StandInLdsMap {

    private StandInLdsMap() {
    }

    /** {"infoType": 20002, "data": the map} as JSON, or null when the device has no laser map. */
    public static String map20002(String devId) {
        JSONObject seed = StandInPlatform.seedDevice(devId);
        JSONObject lds = seed == null ? null : seed.getJSONObject("lds");
        if (lds == null) {
            return null;
        }
        int w = lds.getIntValue("width");
        int h = lds.getIntValue("height");
        byte[] cells = new byte[w * h];
        for (int y = 2; y < h - 2; y++) {
            for (int x = 2; x < w - 2; x++) {
                cells[y * w + x] = 1;
            }
        }
        JSONObject data = new JSONObject();
        data.put("width", w);
        data.put("height", h);
        data.put("mapId", 1);
        data.put("resolution", 50);
        data.put("x_min", 0);
        data.put("y_min", 0);
        data.put("map", Base64.getEncoder().encodeToString(lz4Literals(cells)));
        data.put("chargeHandleState", "find");
        // the custom areas drawn on the map (none set here) and the room partition
        data.put("area", new com.alibaba.fastjson.JSONArray());
        data.put("autoAreaId", 1);
        data.put("chargeHandlePos", new int[]{w / 2 * 50, h / 2 * 50});
        JSONObject message = new JSONObject();
        message.put("infoType", 20002);
        message.put("data", data);
        return message.toJSONString();
    }

    /** A clean record's map, {"infoType": 20004, "data": the map with the run's area and seconds}, or null. */
    public static String map20004(String devId, int sweep, int cleanTime) {
        String live = map20002(devId);
        if (live == null) {
            return null;
        }
        JSONObject message = JSONObject.parseObject(live);
        message.put("infoType", 20004);
        JSONObject data = message.getJSONObject("data");
        data.put("sweep", sweep);
        data.put("cleanTime", cleanTime);
        data.put("posArray", new com.alibaba.fastjson.JSONArray());
        return message.toJSONString();
    }

    /** An LZ4 block of one sequence of literals only (valid LZ4: the last sequence has no match). */
    static byte[] lz4Literals(byte[] src) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = src.length;
        out.write(Math.min(n, 15) << 4);
        if (n >= 15) {
            int rest = n - 15;
            while (rest >= 255) {
                out.write(255);
                rest -= 255;
            }
            out.write(rest);
        }
        out.write(src, 0, n);
        return out.toByteArray();
    }
}
