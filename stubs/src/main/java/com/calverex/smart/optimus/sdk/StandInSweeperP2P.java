// Stand-in for the platform's sweeper P2P channel (IThingSweeperP2P of com.calverex.smart.optimus.sweeper, handed
// out by the sweeper kit's getSweeperP2PInstance): a laser sweeper of the seed with an "lds" entry ({"width",
// "height"} in map cells) streams its map and its path as the byte protocol of the laser renderer (T6MapBean,
// PathBean) in hex, once when observing starts and again after each data point it is given. The map is one room
// (area 1) with a margin of unknown cells, the charging pile and the robot at its centre. Callbacks come on the
// main looper. A device whose "lds" says "json": true (V100) streams its map as the JSON message 20002 instead, and reports its state when observing starts.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.calverex.smart.sweepe.p2p.manager.DownloadType;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class StandInSweeperP2P implements IThingSweeperP2P {
    private final String devId;
    private boolean connected;
    private SweeperP2PDataCallback observer;
    private IThingDevice device;

    StandInSweeperP2P(String devId) {
        this.devId = devId;
    }

    @Override
    public boolean checkP2PActive() {
        return connected;
    }

    @Override
    public void connectDeviceByP2P(SweeperP2PCallback callback) {
        DeviceBean d = StandInPlatform.device(devId);
        connected = d != null && Boolean.TRUE.equals(d.getIsOnline()) && lds() != null;
        StandInPlatform.post(() -> {
            if (connected) callback.onSuccess();
            else callback.onFailure(-1);
        });
    }

    @Override
    public void startObserverSweeperDataByP2P(DownloadType downloadType, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback) {
        if (!connected) {
            StandInPlatform.post(() -> callback.onFailure(-1));
            return;
        }
        observer = dataCallback;
        if (device == null) {
            device = ThingHomeSdk.newDeviceInstance(devId);
            device.registerDeviceListener(new IDeviceListener() {
                @Override
                public void onDpUpdate(String id, Map<String, Object> dps) {
                    stream();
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
        StandInPlatform.post(callback::onSuccess);
        if (lds().getBooleanValue("json")) {
            StandInLdsDevice.reportState(devId);
        }
        stream();
    }

    @Override
    public void stopObserverSweeperDataByP2P(SweeperP2PCallback callback) {
        observer = null;
        StandInPlatform.post(callback::onSuccess);
    }

    @Override
    public void stopReconnect(boolean isStopReconnect) {
    }

    @Override
    public void onDestroyP2P() {
        observer = null;
        connected = false;
        if (device != null) device.unRegisterDevListener();
        device = null;
    }

    private JSONObject lds() {
        return StandInPlatform.seedDevice(devId).getJSONObject("lds");
    }

    private void stream() {
        SweeperP2PDataCallback o = observer;
        JSONObject lds = lds();
        if (o == null || lds == null) return;
        if (lds.getBooleanValue("json")) {
            // a vacuum of the JSON protocol (V100): the map as message 20002, in hex
            String json = hex(StandInLdsMap.map20002(devId).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StandInPlatform.post(() -> o.receiveData(0, new SweeperP2PBean(0, json)));
            return;
        }
        int w = lds.getIntValue("width");
        int h = lds.getIntValue("height");
        String map = hex(mapFrame(w, h));
        String path = hex(pathFrame(w / 2, h / 2));
        StandInPlatform.post(() -> {
            o.receiveData(0, new SweeperP2PBean(0, map));
            o.receiveData(1, new SweeperP2PBean(1, path));
        });
    }

    /** Header (24 bytes, big-endian) and the cells as an LZ4 block: one room inside a margin of unknown cells. */
    static byte[] mapFrame(int w, int h) {
        byte[] cells = new byte[w * h + 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside = x > 0 && y > 0 && x < w - 1 && y < h - 1;
                cells[y * w + x] = (byte) (inside ? 1 << 2 : 0x03);
            }
        }
        byte[] lz4 = literals(cells);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        put(out, 1, 2);
        out.write(0);
        put(out, w, 2);
        put(out, h, 2);
        put(out, 0, 2);
        put(out, 0, 2);
        put(out, 5, 2);
        put(out, w / 2 * 10, 2);
        put(out, h / 2 * 10, 2);
        put(out, cells.length, 4);
        put(out, lz4.length, 2);
        out.write(lz4, 0, lz4.length);
        return out.toByteArray();
    }

    /** A path of one point (the robot's place), uncompressed. */
    static byte[] pathFrame(int x, int y) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        put(out, 1, 2);
        out.write(1);
        out.write(0);
        put(out, 1, 4);
        put(out, 0, 2);
        put(out, 0, 2);
        put(out, x, 2);
        put(out, y, 2);
        return out.toByteArray();
    }

    /** An LZ4 block of literals only. */
    static byte[] literals(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = data.length;
        out.write(Math.min(n, 15) << 4);
        for (int rest = n - 15; rest >= 0; rest -= 255) {
            out.write(Math.min(rest, 255));
            if (rest < 255) break;
        }
        out.write(data, 0, n);
        return out.toByteArray();
    }

    private static void put(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) out.write(v >>> (8 * i));
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }
}
