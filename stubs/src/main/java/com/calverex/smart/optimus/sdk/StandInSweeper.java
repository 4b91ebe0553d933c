// Stand-in for the platform's laser-sweeper side: the sweeper kit (IThingSweeperKitSdk / IThingSweeperKit of
// com.calverex.smart.optimus.sweeper) and the transfer channel (ThingHomeSdk.getTransferInstance()). A sweeper
// of the seed holds a map (its "map" entry: hex of 3-byte x, y, kind records) that the kit serves as the
// device's current map file, and that the device hands over the transfer channel each time it is given a mode
// (data point "25" or "3") while the channel is connected. Callbacks come on the main looper.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.optimus.sweeper.api.IThingGyroscopeAndVisualSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperFileDownload;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKitSdk;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperP2P;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInSweeper {
    static final IThingSweeperKitSdk KIT_SDK = new IThingSweeperKitSdk() {
        @Override
        public IThingSweeperFileDownload newFileDownloadInstance(String devId) {
            return null;
        }

        @Override
        public IThingSweeperP2P getSweeperP2PInstance(String devId) {
            return new StandInSweeperP2P(devId);
        }

        @Override
        public IThingGyroscopeAndVisualSweeperKit getGyroscopeAndVisualSweeperKit() {
            return null;
        }

        @Override
        public IThingSweeperKit getSweeperInstance() {
            return KIT;
        }
    };

    static final String MAP_FILE = "/map.bin";

    /** The cloud storage of the sweepers: the current map file of each device that holds a map. */
    static final IThingSweeperKit KIT = new IThingSweeperKit() {
        @Override
        public void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback) {
            DeviceBean d = StandInPlatform.device(devId);
            byte[] map = map(devId);
            StandInPlatform.post(() -> {
                if (d == null) {
                    callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
                } else if (map == null) {
                    callback.onError("NO_MAP", "the device has no map yet");
                } else {
                    SweeperPathBean path = new SweeperPathBean();
                    path.setMapPath(devId + MAP_FILE);
                    callback.onSuccess(path);
                }
            });
        }

        @Override
        public void getSweeperByteData(String bucket, String path, IThingByteDataListener listener) {
            byte[] map = path != null && path.endsWith(MAP_FILE) ? map(path.substring(0, path.length() - MAP_FILE.length())) : null;
            StandInPlatform.post(() -> {
                if (map == null) listener.onFailure(404, "no such file: " + path);
                else listener.onSweeperByteData(map);
            });
        }
    };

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
