/*
 * Installs a PanelServiceInterface callback on RnPanelManager when the provider is created, and
 * then reacts to panel events. open is the centre: it stores the SkipLibraryBean in skipLibrary
 * and marks OTA state. It then launches the panel through the caller service with the config as
 * JSON, connects BLE, and registers a device listener. isCancer disconnects BLE through that same
 * stored bean, so it does nothing before the first open. closePanel and the removal of the opened
 * device take the same teardown path: they clear the OTA flag and bean, then post a
 * PageCloseEventModel.
 */
package com.ps.lib.panel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ps.app.main.lib.api2.BizBundleFamilyServiceImpl;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.ota.PsOtaManager;
import com.ps.app.main.lib.utils.PanelServiceInterface;
import com.ps.app.main.lib.utils.RnPanelManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanelContentProvider extends BaseContentProvider {
    /**
     * Holds the bean from the most recent open. disconnectBle, connectBle and the removal listener
     * all read it, so each acts on the last opened device. While it is null, those helpers do
     * nothing.
     */
    private SkipLibraryBean skipLibrary;

    /**
     * Device instance holding the listener registered by the last open().
     */
    private IThingDevice listenedDevice;

    @Override
    public boolean onCreate() {
        // The callback is set during provider creation, which Android runs at process start, so it
        // is in place before any panel open request.
        RnPanelManager.getInstance().setServiceInterface(new PanelServiceInterface() {
            @Override
            public void deviceOnLine(String value) {

            }

            @Override
            public void initFamily(SkipLibraryBean value) {
                BizBundleFamilyServiceImpl service = (BizBundleFamilyServiceImpl) MicroServiceManager.getInstance().findServiceByInterface(BizBundleFamilyServiceImpl.class.getName());
                // The service is cast to the implementation class and switched to the home's id
                // and name from the bean.
                service.shiftCurrentFamily(value.homeBean.getHomeId(), value.homeBean.getName());
            }

            @Override
            public void isCancer() {
                // This only has an effect if an earlier open left a single-BLE device in
                // skipLibrary.
                disconnectBle();
            }

            @Override
            public boolean open(SkipLibraryBean rnConfigBean) {
                // The bean must be stored before connectBle and registerDeviceListener run,
                // because both read skipLibrary.
                skipLibrary = rnConfigBean;
                PsOtaManager.getInstance().setIsRnOta(true);
                PsOtaManager.getInstance().setSkipLibraryBean(skipLibrary);
                // Pass the extended panel config to the panel in the bundle
                AbsPanelCallerService service = (AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
                Bundle bundle = new Bundle();
                // The panel receives the extended config serialised as JSON under the key
                // "ps_config".
                bundle.putString("ps_config", new Gson().toJson(rnConfigBean.rnConfig));
                // mContext is cast to Activity, so a non-Activity context throws
                // ClassCastException here.
                service.goPanel((Activity) rnConfigBean.mContext, rnConfigBean.deviceBean, bundle);
                connectBle();
                // A new listener is registered on every open, replacing the previous one.
                registerDeviceListener();
                return true;
            }

            @Override
            public void closePanel() {
                // Same reset as the device-removal handler: the OTA flag is cleared, the OTA bean
                // is dropped, and a close event is posted.
                PsOtaManager.getInstance().setIsRnOta(false);
                PsOtaManager.getInstance().setRnOtaBean(null);
                ThingSmartSdk.getEventBus().post(new PageCloseEventModel());
            }
        });
        return super.onCreate();
    }

    private void disconnectBle() {
        // BLE connections are managed here only for single-BLE devices; other device types skip
        // this step.
        if (skipLibrary != null && skipLibrary.deviceBean != null && skipLibrary.deviceBean.isSingleBle()) {
            List<BleConnectBuilder> builders = new ArrayList<>();
            BleConnectBuilder builder = new BleConnectBuilder();
            builder.setDevId(skipLibrary.deviceBean.getDevId());
            builders.add(builder);
            // The disconnect takes a list, so the one device id is wrapped in a single-element
            // builder list.
            ThingHomeSdk.getBleManager().disconnectBleDevice(builders);
        }

    }

    private void connectBle() {
        if (skipLibrary != null && skipLibrary.deviceBean != null && skipLibrary.deviceBean.isSingleBle()) {
            List<BleConnectBuilder> builders = new ArrayList<>();
            BleConnectBuilder builder = new BleConnectBuilder();
            builder.setDevId(skipLibrary.deviceBean.getDevId());
            builders.add(builder);
            // Mirrors disconnectBle with a one-element builder list keyed by the stored device id.
            ThingHomeSdk.getBleManager().connectBleDevice(builders);
        }

    }

    private void registerDeviceListener() {
        if (skipLibrary == null) {
            return;
        }
        // The previous instance's listener is removed and the instance destroyed before it is
        // replaced, so at most one device instance keeps a listener.
        if (listenedDevice != null) {
            listenedDevice.unRegisterDevListener();
            listenedDevice.onDestroy();
        }
        listenedDevice = ThingHomeSdk.newDeviceInstance(skipLibrary.deviceBean.getDevId());
        listenedDevice.registerDeviceListener(new IDeviceListener() {
            @Override
            public void onDpUpdate(String devId, Map<String, Object> dpStr) {

            }

            @Override
            public void onRemoved(String devId) {
                // Only the removal of the device that was opened closes the panel. It then runs
                // the same reset as closePanel.
                if (TextUtils.equals(devId, skipLibrary.deviceBean.getDevId())) {
                    PsOtaManager.getInstance().setIsRnOta(false);
                    PsOtaManager.getInstance().setRnOtaBean(null);
                    ThingSmartSdk.getEventBus().post(new PageCloseEventModel());
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }
        });
    }
}
