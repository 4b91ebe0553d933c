// Stand-in for what a laser vacuum of the JSON protocol (V100, A900, M7) uploads as its live map: message
// 20002 for a seed device with an "lds" entry ({"width", "height"} in map cells): one room (area 1) with a
// ring of unknown cells (0), the charging pile at the room's centre, the cells as Base64 of one LZ4 block.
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
