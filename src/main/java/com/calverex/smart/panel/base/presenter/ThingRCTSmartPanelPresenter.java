/*
 * Builds the launch-option Bundle for a device panel from the device identified by mDeviceId.
 * Construction stores the arguments, then lets the Activity intent override the taste flag and the
 * group id. getLaunchOptions picks the taste-device store or the core device cache by
 * mIsTasteData, then fills in name, group, online and local-online state, network type and a
 * per-device universal-panel preference. An optional launch-option service can add extras before
 * the bundle is returned.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.panel.bean.DeviceLaunchOption;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;
import com.calverex.stencil.utils.PreferencesUtil;

public class ThingRCTSmartPanelPresenter extends ThingRCTPanelPresenter {
    private static final String TAG = "ThingRCTSmartPanelPresenter";
    protected final Activity mActivity;
    protected boolean mIsTasteData;
    protected String mDeviceId;
    /**
     * Group id; -1 means no group. In that case the device name is kept and no group id is set.
     */
    protected long mGroupId;

    public ThingRCTSmartPanelPresenter(Activity activity, boolean isTasteData, String devId, long groupId) {
        this.mActivity = activity;
        this.mDeviceId = devId;
        this.mGroupId = groupId;
        this.mIsTasteData = isTasteData;
        // initData reads the intent extras and keeps the isTasteData and groupId given to the
        // constructor when those extras are absent.
        initData();
    }

    protected void initData() {
        Intent intent = mActivity.getIntent();
        mIsTasteData = intent.getBooleanExtra("isVDevice", mIsTasteData);
        mGroupId = intent.getLongExtra("extra_group_id", mGroupId);
    }

    @Override
    public Bundle getLaunchOptions() {
        DeviceBean deviceBean = null;
        // mIsTasteData, possibly overridden by the isVDevice extra, picks which store the bean
        // comes from.
        if (mIsTasteData) {
            deviceBean = ThingSmartTasteDevice.getInstance().getDev(mDeviceId);
        } else {
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
        }

        DeviceLaunchOption launchOption = new DeviceLaunchOption();
        boolean isBLEDevice = false;
        // When no bean is found, the options carry no device fields. The network type then comes
        // from PanelProfileUtil, because isBLEDevice stays false.
        if (deviceBean != null) {
            launchOption.setBaseLaunchOption(deviceBean);
            launchOption.isOnline(deviceBean.getIsOnline());
            launchOption.isVDevice(mIsTasteData);
            launchOption.setName(deviceBean.getName());
            // A cached group's name replaces the device name. The group id is set even when the
            // group is not in the cache.
            if (mGroupId != -1L) {
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(mGroupId);
                if (groupBean != null) {
                    launchOption.setName(groupBean.getName());
                }
                launchOption.setGroupId(mGroupId);
            }
            isBLEDevice = deviceBean.isBluetooth();
            // Single-BLE devices take local-online state from the BLE plugin when it is available.
            // Other devices read it from the core cache, even when the bean came from the taste
            // store.
            if (deviceBean.isSingleBle()) {
                IThingBlePlugin blePlugin = PluginManager.service(IThingBlePlugin.class);
                if (blePlugin != null) {
                    launchOption.isLocalOnline(blePlugin.getThingBleManager().isBleLocalOnline(mDeviceId));
                }
            } else {
                DeviceBean cacheBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
                if (cacheBean != null) {
                    launchOption.isLocalOnline(cacheBean.getIsLocalOnline());
                }
            }
        }
        launchOption.setNetworkType(isBLEDevice?"BLE": PanelProfileUtil.getNetworkType(mActivity, mDeviceId));
        // The preference key is the prefix with the device id appended, e.g.
        // "thingrct_universal_panel" + "abc". It defaults to false.
        launchOption.isUniversalPanel(PreferencesUtil.getBoolean("thingrct_universal_panel" + mDeviceId, false));

        // The service is optional; when it is found, it receives the device info before the bundle
        // is built.
        AbsPanelLaunchOptionService service = (AbsPanelLaunchOptionService)MicroContext.getServiceManager().findServiceByInterface(AbsPanelLaunchOptionService.class.getName());

        if(null != service) {
            service.addLaunchExtra(mActivity, launchOption.getDevInfo());
        }
        return launchOption.getBundle();
    }
}
