// Stand-in for the camera SDK's data point manager of a camera (its MQTT device): the camera's data points by
// code, read from and sent to the platform stand-in's device, and its pan-tilt manager.
package com.calverex.smart.android.camera.sdk.mqtt;

import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panel.ota.listener.ThingDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class CameraDpManager {
    private final String devId;
    private final PtzManager ptzManager = new PtzManager();
    private final List<Consumer<String>> codeListeners = new CopyOnWriteArrayList<>();
    private IThingDevice device;

    public CameraDpManager(String devId) {
        this.devId = devId;
    }

    private Map<String, SchemaBean> schema() {
        DeviceBean device = StandInPlatform.device(devId);
        return device == null || device.getSchemaMap() == null ? Collections.emptyMap() : device.getSchemaMap();
    }

    public boolean querySupportByDPCode(String code) {
        for (SchemaBean s : schema().values()) {
            if (code.equals(s.getCode())) return true;
        }
        return false;
    }

    /** The data point's value, or null when the device has none of that code or of that type. */
    public Object queryValueByDPCode(String code, Class<?> type) {
        DeviceBean device = StandInPlatform.device(devId);
        if (device == null || device.getDps() == null) return null;
        Object value = StandardDpConverter.convertIdToCodeMap(device.getDps(), schema()).get(code);
        return type.isInstance(value) ? value : null;
    }

    public void publishDps(String code, Object value, IResultCallback callback) {
        ThingHomeSdk.newDeviceInstance(devId).publishCommands(Collections.singletonMap(code, value), callback);
    }

    public PtzManager getPtzManager() {
        return ptzManager;
    }

    /** Tells the listener the code of each data point the device reports, until it is removed. */
    public void addDpCodeListener(Consumer<String> listener) {
        codeListeners.add(listener);
        if (device != null) return;
        device = ThingHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new ThingDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                for (String code : StandardDpConverter.convertIdToCodeMap(dpStr, schema()).keySet()) {
                    for (Consumer<String> l : codeListeners) l.accept(code);
                }
            }
        });
    }

    public void removeDpCodeListener(Consumer<String> listener) {
        codeListeners.remove(listener);
        if (codeListeners.isEmpty() && device != null) {
            device.unRegisterDevListener();
            device = null;
        }
    }

    /** The pan-tilt data points: the same device's, told to the pan-tilt listeners by code. */
    public class PtzManager {
        private final Map<IThingIPCPTZListener, Consumer<String>> listeners = new java.util.HashMap<>();

        public boolean querySupportByDPCode(String code) {
            return CameraDpManager.this.querySupportByDPCode(code);
        }

        public void addPTZListener(IThingIPCPTZListener listener) {
            Consumer<String> c = listener::onPTZDeviceDpUpdate;
            listeners.put(listener, c);
            addDpCodeListener(c);
        }

        public void removePTZListener(IThingIPCPTZListener listener) {
            Consumer<String> c = listeners.remove(listener);
            if (c != null) removeDpCodeListener(c);
        }
    }
}
