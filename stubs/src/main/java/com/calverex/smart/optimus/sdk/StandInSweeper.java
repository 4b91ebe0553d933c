// Stand-in for the platform's laser-sweeper side: the sweeper kit (IThingSweeperKitSdk / IThingSweeperKit of
// com.calverex.smart.optimus.sweeper) and the transfer channel (ThingHomeSdk.getTransferInstance()). A sweeper
// of the seed holds a map (its "map" entry: hex of 3-byte x, y, kind records) that the kit serves as the
// device's current map file, and that the device hands over the transfer channel each time it is given a mode
// (data point "25" or "3") while the channel is connected. For the laser vacuums the kit also sets up a device's
// cloud storage, gives a stored file's address (served by StandInStorage), and lists, renames, deletes and serves the files StandInSweeperFiles keeps
// (a byte-protocol laser vacuum's saved maps are StandInSweeperFiles'; and offers a device's voice packages, its seed "voices"). Callbacks come on the main looper.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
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
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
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
            // the first commit's P2P kit, over the sweeper's end of the P2P link (StandInSweeperP2P)
            return new com.calverex.smart.optimus.sweeper.sdk.presenter.SweeperP2PKit(devId, com.calverex.smart.android.base.ThingSmartSdk.getApplication());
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
            byte[] map = path != null && path.endsWith(MAP_FILE) ? map(path.substring(0, path.length() - MAP_FILE.length())) : StandInSweeperFiles.recordMap(path);
            StandInPlatform.post(() -> {
                if (map == null) listener.onFailure(404, "no such file: " + path);
                else listener.onSweeperByteData(map);
            });
        }

        @Override
        public void initCloudConfig(String devId, IThingCloudConfigCallback callback) {
            boolean known = StandInPlatform.device(devId) != null;
            StandInPlatform.post(() -> {
                if (known) callback.onConfigSuccess(StandInSweeperFiles.bucket(devId));
                else callback.onConfigError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        @Override
        public void updateCloudConfig(String devId, IThingCloudConfigCallback callback) {
            initCloudConfig(devId, callback);
        }

        @Override
        public String getCloudFileUrl(String bucket, String path) {
            return com.calverex.smart.home.sdk.StandInStorage.fileUrl(bucket, path);
        }

        @Override
        public void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback) {
            SweeperHistory page = StandInSweeperFiles.page(devId, limit, offset);
            StandInPlatform.post(() -> {
                if (page == null) callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
                else callback.onSuccess(page);
            });
        }

        /** The maps a byte-protocol vacuum saved (StandInSweeperFiles); the other devices save none. */
        @Override
        public void getSweeperMultiMapHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback) {
            SweeperHistory page = StandInSweeperFiles.mapPage(devId, limit, offset);
            StandInPlatform.post(() -> {
                if (page != null) callback.onSuccess(page);
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        @Override
        public void deleteSweeperHistoryData(String devId, List<String> ids, IResultCallback callback) {
            boolean done = StandInSweeperFiles.delete(devId, ids);
            StandInPlatform.post(() -> {
                if (done) callback.onSuccess();
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
            });
        }

        @Override
        public void sweeperFileNameUpdateWithDevId(String devId, long id, String name, IThingSweeperNameUpdateCallback callback) {
            boolean done = StandInSweeperFiles.rename(devId, id, name);
            StandInPlatform.post(() -> {
                if (done) callback.onNameUpdate(true);
                else callback.onFailure("NO_FILE", "no such file");
            });
        }

        /** The stand-in cloud offers no voice packs: a known device gets an empty list. */
        @Override
        public void getFileList(String devId, IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
            boolean known = StandInPlatform.device(devId) != null;
            StandInPlatform.post(() -> {
                com.alibaba.fastjson.JSONArray voices = StandInPlatform.seedDevice(devId).getJSONArray("voices");
                if (known) callback.onSuccess(new ArrayList<>(voices == null ? new ArrayList<>()
                        : com.alibaba.fastjson.JSON.parseArray(voices.toJSONString(), SweeperFileListInfoBean.class)));
                else callback.onError(StandInPlatform.ERR_NO_DEVICE, "no such device");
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
