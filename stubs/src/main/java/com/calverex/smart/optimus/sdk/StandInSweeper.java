// Stand-in for the platform's laser-sweeper side: the sweepers' cloud that the sweeper kit asks (api: the first
// commit's ThingSmartSweeperKitSdk and ThingSweeperKit, handed out by ThingOptimusSdk, ask it through
// SweeperBusiness) and the transfer channel (ThingHomeSdk.getTransferInstance()). A sweeper of the seed holds a map
// (its "map" entry: hex of 3-byte x, y, kind records) that the cloud serves as the device's current map file, and
// that the device hands over the transfer channel each time it is given a mode (data point "25" or "3") while the
// channel is connected. For the laser vacuums the cloud also sets up a device's storage, gives a stored file's
// signed address (served by StandInStorage), and lists, renames and deletes the files StandInSweeperFiles keeps
// (a byte-protocol laser vacuum's saved maps are StandInSweeperFiles'), and offers a device's voice packages (its
// seed "voices"). Callbacks come on the main looper.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInSweeper {
    static final String MAP_FILE = "/map.bin";

    /**
     * The sweepers' cloud as the kit (the first commit's ThingSweeperKit, over SweeperBusiness) asks it: a device's
     * storage, current map file, clean records and saved maps (StandInSweeperFiles), renames and deletes, a stored
     * file's signed address (served by StandInStorage) and the voice packs offered (seed "voices"). Null: not
     * served; an unknown device, a device with no map yet and a missing file are refused.
     */
    public static String api(String apiName, String version, Map<String, Object> params) {
        String devId = String.valueOf(params.get("devId"));
        switch (apiName) {
            case "thing.m.sweeper.storage.config":
                known(devId);
                return "{\"bucket\":\"" + StandInSweeperFiles.bucket(devId) + "\"}";
            case "thing.m.sweeper.map.current":
                known(devId);
                if (map(devId) == null) throw new StandInPlatform.Refused("NO_MAP", "the device has no map yet");
                return "{\"mapPath\":\"" + devId + MAP_FILE + "\"}";
            case "thing.m.sweeper.record.list":
            case "thing.m.sweeper.map.list": {
                int limit = ((Number) params.get("limit")).intValue();
                int offset = ((Number) params.get("offset")).intValue();
                SweeperHistory page = apiName.endsWith("record.list") ? StandInSweeperFiles.page(devId, limit, offset)
                        : StandInSweeperFiles.mapPage(devId, limit, offset);
                known(page == null ? null : devId);
                return com.alibaba.fastjson.JSON.toJSONString(page);
            }
            case "thing.m.sweeper.record.delete":
                known(StandInSweeperFiles.delete(devId, java.util.Arrays.asList(String.valueOf(params.get("fileIds")).split(","))) ? devId : null);
                return "true";
            case "thing.m.sweeper.file.rename":
                if (!StandInSweeperFiles.rename(devId, ((Number) params.get("id")).longValue(), String.valueOf(params.get("name")))) {
                    throw new StandInPlatform.Refused("NO_FILE", "no such file");
                }
                return "true";
            case "thing.m.sweeper.file.url.sign":
                return com.calverex.smart.home.sdk.StandInStorage.fileUrl(String.valueOf(params.get("bucket")), String.valueOf(params.get("path")));
            case "thing.m.product.voice.list": {
                if (!"1.0".equals(version)) return null;
                String device = String.valueOf(params.get("deviceId"));
                com.alibaba.fastjson.JSONArray voices = StandInPlatform.seedDevice(device).getJSONArray("voices");
                known(device);
                return voices == null ? "[]" : voices.toJSONString();
            }
            default:
                return null;
        }
    }

    /** Refuses a call on a device the platform does not hold (or a null id). */
    private static void known(String devId) {
        if (devId == null || StandInPlatform.device(devId) == null) {
            throw new StandInPlatform.Refused(StandInPlatform.ERR_NO_DEVICE, "no such device");
        }
    }

    static final List<IThingDataCallback<TransferDataBean>> dataListeners = new CopyOnWriteArrayList<>();
    static final List<IThingTransferCallback> callbacks = new CopyOnWriteArrayList<>();
    static final Map<String, IThingDevice> sweepers = new LinkedHashMap<>();
    static boolean connected;

    private StandInSweeper() {
    }

    /** The map a seeded sweeper holds, or null for a device without one. */
    static byte[] map(String devId) {
        String hex = StandInPlatform.seedDevice(devId).getString("map");
        if (StandInPlatform.device(devId) == null || hex == null) {
            return null;
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The transfer channel of the signed-in user; the sweepers send their maps over it. */
    public static class Transfer {
        public void registerTransferDataListener(IThingDataCallback<TransferDataBean> listener) {
            if (!dataListeners.contains(listener)) dataListeners.add(listener);
        }

        public void unRegisterTransferDataListener(IThingDataCallback<TransferDataBean> listener) {
            dataListeners.remove(listener);
        }

        public void registerTransferCallback(IThingTransferCallback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }

        public void unRegisterTransferCallback(IThingTransferCallback callback) {
            callbacks.remove(callback);
        }

        /** Connects for the signed-in user; each sweeper with a map then listens for its mode. */
        public void startConnect() {
            connected = StandInPlatform.user() != null;
            if (connected) {
                for (Object o : StandInPlatform.seed().getJSONArray("devices")) {
                    String devId = ((JSONObject) o).getString("devId");
                    if (map(devId) != null) listenForMode(devId);
                }
            }
            StandInPlatform.post(() -> {
                for (IThingTransferCallback c : callbacks) {
                    if (connected) c.onConnectSuccess();
                    else c.onConnectError(StandInPlatform.ERR_SESSION, "not signed in");
                }
            });
        }

        public void stopConnect() {
            connected = false;
        }

        /** Subscribes to a device's frames: a device the platform holds; any other is an error. */
        public void subscribeDevice(String devId, com.calverex.smart.sdk.api.IResultCallback callback) {
            boolean known = StandInPlatform.device(devId) != null;
            StandInPlatform.post(() -> {
                if (known) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        public void unSubscribeDevice(String devId, com.calverex.smart.sdk.api.IResultCallback callback) {
            subscribeDevice(devId, callback);
        }
    }

    static synchronized void listenForMode(String devId) {
        IThingDevice device = sweepers.get(devId);
        if (device == null) sweepers.put(devId, device = ThingHomeSdk.newDeviceInstance(devId));
        device.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String id, Map<String, Object> dps) {
                byte[] map = map(id);
                if (connected && map != null && (dps.containsKey("25") || dps.containsKey("3"))) {
                    TransferDataBean frame = new TransferDataBean(id, map);
                    for (IThingDataCallback<TransferDataBean> l : dataListeners) l.onSuccess(frame);
                }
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
}
