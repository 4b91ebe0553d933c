/*
 * Picks an OTA checker by the device's connection type and runs it, first waiting for the device
 * to come online when needed. autoCheck asks obtainOtaChecker for a fresh BLE, mesh or Wi-Fi
 * checker. If the device is cloud- or locally online, autoCheck delegates to that checker right
 * away. Otherwise it starts a DeviceOnlineCheck and delegates once the watcher reports true.
 * Because there is a single shared instance, its one pending online watcher is shared by all
 * devices.
 */
package com.calverex.smart.panel.newota.check;

import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.ota.DeviceOnlineCheck;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * 进入后默认调用自动检查功能 根据设备的 OTA 类型及连接状态选择不同的检查实现类
 *
 */
public class OtaCheckManager implements IOtaChecker {

    public final static String TAG = OtaCheckManager.class.getSimpleName();

    /**
     * Holder class: the instance is created on the first getInstance call, under the JVM's
     * class-initialisation guarantee.
     */
    private static class Singleton {
        private static final OtaCheckManager instance = new OtaCheckManager();
    }

    public static OtaCheckManager getInstance() {
        return Singleton.instance;
    }

    private OtaCheckManager() {
    }

    private static final int DEFAULT_ONLINE_CHECK_TIMEOUT = 30000; // 30s

    private DeviceOnlineCheck deviceOnlineCheck;

    private IOtaChecker obtainOtaChecker(String devId) {
        DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }

        IOtaChecker checker;
        // Single BLE is tested first, so a device that is also flagged as mesh still gets the BLE
        // checker. A device that is neither BLE nor mesh falls to the Wi-Fi checker.
        if (deviceBean.isSingleBle()) {
            L.i(TAG, "Single ble upgrade checker.");
            checker = new BleOtaChecker();
        } else if (deviceBean.isSigMesh() || deviceBean.isBlueMesh()) {
            L.i(TAG, "Mesh upgrade checker.");
            checker = new MeshOtaChecker();
        } else {
            L.i(TAG, "Wifi upgrade checker.");
            checker = new WifiOtaChecker();
        }
        return checker;
    }

    private DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin iThingDevicePlugin =
                PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * 主动检查设备是否有OTA升级情况并进行后续处理
     *
     * @param context         上下文
     * @param devId           设备ID
     * @param iResultCallback 结果回调，结果回调为空时根据情况自动处理后续流程
     * @param isNightTheme    是否是夜间模式
     */
    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme) {
        // Returns without calling the callback when the device is not in the cache, since both
        // obtainOtaChecker and the lookup below need the bean.
        IOtaChecker otaChecker = obtainOtaChecker(devId);
        if (otaChecker == null) {
            return;
        }
        DeviceBean deviceBean = getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }

        if (deviceBean.isCloudOnline() || deviceBean.getIsLocalOnline()) {
            otaChecker.autoCheck(context, devId, iResultCallback, isNightTheme);
        } else {
            // 设备当前不在线，等待在线后进行检查
            if (deviceOnlineCheck != null) {
                deviceOnlineCheck.destroy();
                deviceOnlineCheck = null;
            }
            deviceOnlineCheck = new DeviceOnlineCheck();
            deviceOnlineCheck.checkoutLocalOnline(DEFAULT_ONLINE_CHECK_TIMEOUT, devId, new OnlineCheckCallback() {
                @Override
                public void onResult(boolean isUsefulVersion) {
                    L.i(TAG, "Device online status changed: " + isUsefulVersion);
                    // 设备在线后停止检测 进行后续的检查流程
                    if (isUsefulVersion) {
                        // A false result only logs; the checker runs and the watcher is destroyed
                        // only once the device is reported online.
                        otaChecker.autoCheck(context, devId, iResultCallback, isNightTheme);
                        deviceOnlineCheck.destroy();
                    }
                }
            });
        }
    }
}
