/*
 * Connects combine-device and lifecycle events to the Bluetooth plugin's BLE connect service. A
 * lazily built singleton registers itself as both listener kinds in startDeviceBusiness and
 * removes both in stopDeviceBusiness. It acts on only three events: family device list updates,
 * entering a device panel and leaving one. Each is forwarded only when the plugin lookup made once
 * in the constructor found a service; the other callbacks do nothing.
 */
package com.calverex.smart.bluet.bs;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.bluet.api.IThingBlueServicePlugin;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.bluet.api.ThingCombineLifeCycleListener;
import com.calverex.smart.bluet.service.ThingBlueBsInit;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * ble & device main port
 * <p>
 */
public class ThingBlueDeviceConnectManager implements ThingCombineDeviceUpdateListener, ThingCombineLifeCycleListener {

    private final static String TAG = "blue_BlueConnectManager";

    /**
     * Set only in the private constructor; if the lookup returns null, every forwarding callback
     * stays a no-op for the life of the singleton.
     */
    private IThingBlueServicePlugin mBluePlug;

    private ThingBlueDeviceConnectManager() {
        mBluePlug = PluginManager.service(IThingBlueServicePlugin.class);
    }

    public static ThingBlueDeviceConnectManager getInstance() {
        return Inner.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization guarantees it is constructed exactly once, even across threads.
     */
    private static final class Inner {
        private static final ThingBlueDeviceConnectManager instance = new ThingBlueDeviceConnectManager();
    }

    /**
     * Registers as both listener kinds, because list updates come through the device listener
     * while panel in and out events come through the lifecycle listener.
     */
    public void startDeviceBusiness() {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().registerCombineDeviceListener(this);
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().registerLifeCycleListener(this);
    }

    public void stopDeviceBusiness() {
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().unregisterCombineDeviceListener(this);
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().unregisterLifeCycleListener(this);
    }

    /**
     * homeId is ignored; the whole list for the family is handed on as received.
     */
    @Override
    public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> devList) {
        if (mBluePlug != null) {
            mBluePlug.getBleConnectService().displayDeviceList(devList);
        }
    }

    @Override
    public void onHomeRefresh() {

    }

    @Override
    public void onDeviceAdd(final DeviceBean deviceBean) {

    }

    @Override
    public void onDeviceDelete(String devId) {

    }

    @Override
    public void onPanelIn(String devId) {
        if (mBluePlug != null) {
            mBluePlug.getBleConnectService().enterDeviceConsole(devId);
        }
    }

    @Override
    public void onPanelOut(String devId) {
        if (mBluePlug != null) {
            mBluePlug.getBleConnectService().exitDeviceConsole(devId);
        }
    }

    @Override
    public void onPanelPause(String devId) {

    }

    @Override
    public void onPanelResume(String devId) {

    }

    @Override
    public void onBluetoothChanged(boolean isOn) {
    }

    @Override
    public void onAppVisibilityChanged(boolean isHidden) {

    }
}
