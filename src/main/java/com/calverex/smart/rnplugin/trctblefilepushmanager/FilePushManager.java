/*
 * One process-wide instance is shared by every push, and its callback list is shared with it. A
 * module adds its callback before pushing and drops it in onDestroy. Each push reports its end to
 * every callback registered at that moment, not only to the caller that started it. Progress goes
 * out as a FilePushProgressModel carrying the file and device identifiers. Failures reach
 * callbacks as a map with "code" and "msg", where -1 means the BLE service was not found. A cancel
 * reports only to the callback passed with it.
 */
package com.calverex.smart.rnplugin.trctblefilepushmanager;

import com.calverex.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pushes files to BLE devices through the platform's BLE manager: the progress goes out on the SDK's event bus,
 * the end to the callbacks added.
 */
public class FilePushManager {
    private static FilePushManager instance;
    /**
     * A copy-on-write list lets a callback be added or removed while results are being delivered;
     * each loop walks a snapshot and never throws a concurrent modification error.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public interface Callback {
        void onSuccess(Boolean result);

        void onError(WritableMap errorInfo);
    }

    /**
     * Synchronized so two first calls at once still create a single instance.
     */
    public static synchronized FilePushManager getInstance() {
        if (instance == null) instance = new FilePushManager();
        return instance;
    }

    public void addPostCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removePostCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * With no callbacks registered the push still runs and progress still reaches the event bus,
     * but its success or error reaches nobody.
     */
    public void postFileTransfer(String devId, FileTransferInfo info) {
        IThingBleManager ble = bleManager();
        if (ble == null) {
            error(callbacks, -1, "no BLE service");
            return;
        }
        ble.postFileTransfer(devId, info, new ActionProgressResponse<Boolean>() {
            @Override
            public void onProgress(int progress) {
                // Each tick builds a new model, so a subscriber can tell, for example, file 3 on
                // device A from file 3 on device B by fileId and devId.
                FilePushProgressModel model = new FilePushProgressModel();
                model.progress = progress;
                model.fileId = info.getFileId();
                model.fileIdentifier = info.getFileIdentifier();
                model.fileVersion = info.getFileVersion();
                model.devId = devId;
                ThingSmartSdk.getEventBus().post(model);
            }

            @Override
            public void onError(int code, String msg) {
                error(callbacks, code, msg);
            }

            @Override
            public void onSuccess(Boolean data) {
                for (Callback c : callbacks) c.onSuccess(data);
            }
        });
    }

    public void cancelFileTransfer(String devId, FileTransferInfo info, Callback callback) {
        IThingBleManager ble = bleManager();
        if (ble == null) {
            // Cancel bypasses the shared list: its one callback is wrapped as a single-element
            // list so error() can build the map.
            error(java.util.Collections.singletonList(callback), -1, "no BLE service");
            return;
        }
        ble.cancelFileTransfer(devId, info, new ActionProgressResponse<Boolean>() {
            // Cancel progress is not reported.
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String msg) {
                error(java.util.Collections.singletonList(callback), code, msg);
            }

            @Override
            public void onSuccess(Boolean data) {
                callback.onSuccess(data);
            }
        });
    }

    /** Drops the callbacks, with the module that added them. */
    public void onDestroy() {
        callbacks.clear();
    }

    /**
     * Null when PluginManager has no BLE plugin registered; both callers then report code -1.
     */
    private static IThingBleManager bleManager() {
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        return plugin == null ? null : plugin.getThingBleManager();
    }

    /**
     * Builds a separate map for each callback, so no two callbacks share one map instance.
     */
    private static void error(List<Callback> to, int code, String msg) {
        for (Callback c : to) {
            WritableMap map = Arguments.createMap();
            map.putInt("code", code);
            map.putString("msg", msg);
            c.onError(map);
        }
    }
}
