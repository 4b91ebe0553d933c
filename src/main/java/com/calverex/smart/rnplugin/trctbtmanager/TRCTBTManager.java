/*
 * Exposes Bluetooth helpers to React Native JavaScript: a capability check against the cached
 * device record, a query of a device's Bluetooth bond and connection state, and creating or
 * removing a bond by MAC address. Results travel back through the JavaScript callbacks, with
 * result maps converted to writable maps first. The BLE plugin service is looked up on first use
 * and kept in a field shared by the state and bond methods.
 */
package com.calverex.smart.rnplugin.trctbtmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TRCTBTManager extends ReactContextBaseJavaModule implements ITRCTBTManagerSpec {

    /**
     * Initialised from getName(), so every log line carries the module name returned there.
     */
    private String TAG = getName();

    /**
     * Stays null until getBleOperator or getBleManager runs for the first time, after which the
     * same instance is reused.
     */
    IThingBlePlugin mBlePlugin;

    public TRCTBTManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void isBTCapabilitySupport(String deviceId, Callback callback) {
        // Stays false unless the capability parse succeeds, so a missing device or missing
        // business properties still yield isSupport false instead of an error.
        boolean result = false;
        Map<String, Object> resultMap = new HashMap<>();
        DeviceBean deviceBean = null;

        try {
            // A lookup that throws is answered at once with isSupport false and ends the call, so
            // the callback fires only once.
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        } catch (Exception e) {
            L.w(TAG, "homesdk getDeviceBean null" + e.toString());
            //抛错处理后直接返回false
            resultMap.put("isSupport", result);
            callback.invoke(TRCTCommonUtil.parseToWritableMap(resultMap));
            return;
        }


        if (deviceBean == null) {
            L.w(TAG ,"deviceBean is null");
        } else {

            DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
            if (deviceBizPropBean != null) {
                L.v(TAG ,deviceBean.getDevId() + " BluetoothCapability = " + deviceBizPropBean.getBluetoothCapability());
                try {
                    // Passes the device's Bluetooth capability value to the parser with index 6;
                    // any exception it throws is reported as false.
                    result = ThingBleUtil.parseBleDeviceCapability(deviceBizPropBean.getBluetoothCapability(), 6);
                } catch (Exception e) {
                    L.w(TAG, "ThingBleUtil.parseBleDeviceCapability exception" + e.toString());
                    //抛错处理后直接返回false
                    resultMap.put("isSupport", result);
                    callback.invoke(TRCTCommonUtil.parseToWritableMap(resultMap));
                    return;
                }
            } else {
                L.w(TAG,"bizPropBean is null");
            }
        }
        resultMap.put("isSupport", result);

        // Every path invokes this single callback once, always with a map holding only the
        // isSupport key.
        callback.invoke(TRCTCommonUtil.parseToWritableMap(resultMap));
    }

    @ReactMethod
    @Override
    public void getBTInfo(String deviceId, Callback success, Callback failure) {
        // With no manager available the call fails immediately rather than querying the device.
        if (getBleManager() == null) {
            L.w(TAG, "getBleManager() null");
            failure.invoke("getBleManager() null");
            return;
        }
        getBleManager().getBluetoothState(deviceId, new IThingResultCallback<BluetoothBondStateBean>() {

            @Override
            public void onSuccess(BluetoothBondStateBean bluetoothBondStateBean) {
                Map<String, Object> resultMap = new HashMap<>();
                // A successful query with no bean is still reported through the failure callback.
                if (bluetoothBondStateBean == null) {
                    L.w(TAG, "bt status is null");
                    failure.invoke("rn getBluetoothState bean null");
                    return;
                }
                String deviceName = bluetoothBondStateBean.bluetoothName;
                resultMap.put("deviceName", deviceName);
                // Only connectState 2 counts as connected; for example a value of 1 or 0 yields
                // isConnected false.
                boolean isConnected = bluetoothBondStateBean.connectState == 2;
                if (isConnected) {
                    resultMap.put("isConnected", true);

                } else {
                    resultMap.put("isConnected", false);

                }
                //true-->bond;false-->unbond
                resultMap.put("isBond", bluetoothBondStateBean.pair);
                String mac = bluetoothBondStateBean.mac;
                resultMap.put("mac", mac);

                // The success map carries deviceName, isConnected, isBond and mac, copied straight
                // from the bean fields.
                success.invoke(TRCTCommonUtil.parseToWritableMap(resultMap));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.w(TAG, "query bt status fail");
                // Only the error message reaches JavaScript; the error code is dropped.
                failure.invoke(errorMessage);

            }
        });
    }

    @ReactMethod
    @Override
    public void createBTbond(String mac, Callback success, Callback failure) {
        // Bond calls fail early with a fixed message when no operator is available.
        if (getBleOperator() == null) {
            failure.invoke("getBleOperator null");
            return;
        }
        // The outcome arrives asynchronously: success is invoked with no arguments, failure with
        // the error text only.
        getBleOperator().createBond(mac, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failure.invoke(error);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        });
    }

    @ReactMethod
    @Override
    public void removeBTbond(String mac, Callback success, Callback failure) {
        if (getBleOperator() == null) {
            failure.invoke("getBleOperator null");
            return;
        }
        // Mirrors createBTbond, with the same callback contract for removing the bond.
        getBleOperator().removeBond(mac, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                failure.invoke(error);
            }

            @Override
            public void onSuccess() {
                success.invoke();
            }
        });
    }

    private IThingBleOperator getBleOperator() {
        // Both getters share this lookup, so whichever runs first fills the field for the other.
        if (mBlePlugin == null) {
            mBlePlugin = PluginManager.service(IThingBlePlugin.class);
        }
        return mBlePlugin.getThingBleOperator();
    }

    private IThingBleManager getBleManager() {
        if (mBlePlugin == null) {
            mBlePlugin = PluginManager.service(IThingBlePlugin.class);
        }
        return mBlePlugin.getThingBleManager();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name, which differs from the class name.
        return "TYRCTBTManager";
    }
}
