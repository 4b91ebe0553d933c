/*
 * Connects one device to its React Native panel through the inherited manager. Unless the device
 * is a taste device, initDevice registers a device listener. That listener forwards data-point
 * reports, online and network changes, removals and info updates to the manager. Outgoing commands
 * go straight to the device object, optionally forcing local or internet publishing. Event-bus
 * handlers react to a panel-load success for this device by starting an OTA upgrade check, and
 * also handle scans, relinks and self-removal. The alarm navigation methods fill a bundle and
 * route to an alarm page.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.v2.BaseDeviceRNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.rnplugin.trctpanelmanager.IGotoAlarm;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.action.OTAUpgradeManager;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.event.DeviceRelinkEvent;
import com.calverex.stencil.event.ScanEvent;
import com.calverex.stencil.event.type.DevRelinkEventModel;
import com.calverex.stencil.event.type.ScanEventModel;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;

import java.util.Map;

public class RNDevicePanelPresenter extends BaseDeviceRNPanelPresenter implements ScanEvent, DeviceRelinkEvent, IGotoAlarm {

    /**
     * Message ids handled in handleMessage; a MSG_TASTE message shows a short toast whose text
     * comes from arg1.
     */
    private static final int MSG_TASTE = 1011;
    private static final int MSG_TASTE_MENU_CLICK = 1010;
    private static final String TAG = "RNDevicePanelPresenterV2";
    private OTAUpgradeManager mUpgradeManager;
    /**
     * Set by a SelfRemove event; while it is true, onRemoved shows no device-removed dialog.
     */
    private boolean isSelfRemove;
    /**
     * Captured in initDevice from deviceBean and left false if deviceBean was null then; it is
     * passed to the upgrade manager.
     */
    private boolean mShare;

    /**
     * Private, so callers must use the public constructor, which also sets taste mode.
     */
    private RNDevicePanelPresenter(Activity context, String devId) {
        super(context, devId);
    }

    public RNDevicePanelPresenter(Activity context, String devId, boolean isTaste) {
        this(context, devId);
        // Assigned after the superclass constructor has finished, so that constructor still sees
        // the default taste value.
        mIsTasteDevice = isTaste;
    }

    @Override
    public void initDevice() {
        if (null != deviceBean) {
            mShare = deviceBean.getIsShare();
        }
        // Taste devices get no listener, so this presenter never receives reports or status
        // changes for them.
        if (!mIsTasteDevice) {
            initDeviceListener();
        }

        L.i("Panel-no-callback", TAG + " initDevice => {mDevId:" + mDevId + ",mIsTasteDevice:" + mIsTasteDevice + ",mShare:" + mShare + "}");
    }

    /**
     * Events with a null id or another device's id are ignored; an event for "a" does nothing in a
     * presenter for "b".
     */
    public void onEvent(RNPanelLoadSuccessEvent event) {
        String devId = event.getDevId();
        if (devId != null && devId.equals(mDevId)) {
            initUpgrade();
        }
    }

    /**
     * Returns early when OTA checks are disabled; the manager is created once and reused, so each
     * later matching load event calls upgrade on the same instance again.
     */
    private void initUpgrade() {
        if (isOTACheckDisabled()) {
            return;
        }
        if (mUpgradeManager == null){
            mUpgradeManager = new OTAUpgradeManager();
        }
        // The upgrade call is posted to the UI thread, whichever thread delivered the event.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgrade(mContext, mDevId, isBLEDevice(), mShare);
            }
        });
    }

    private boolean isZigbeeSub() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isZigBeeSubDev();
    }

    private boolean isBLEDevice() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        // Only an ability value of 5 counts here; a missing bean counts as false.
        return deviceBean != null && deviceBean.getAbility() == 5;
    }

    private void initDeviceListener() {
        L.i("DeviceListener", TAG + " start registerDevListener => mDevId:" + mDevId);
        mDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dpStr) {
                if (dpStr == null) {
                    return;
                }
                String dps = dpStr.getDps();
                // A report for this presenter's own device is published twice, once with its
                // timestamps and source and once as plain dps. A report for any other id goes to
                // publishSubDevDps.
                if (TextUtils.equals(devId, mDevId)) {
                    Map<String, Long> dpsTime = dpStr.getDpsTime();
                    int dpsSource = dpStr.getDpsSource();
                    L.i("<==>", "Report dps = " + dps + ", dpsTime = " + dpsTime + ", dpsSource = " + dpsSource);
                    mManager.publishDpsWithTime(dps, dpsTime, dpsSource);
                    mManager.publishDps(dps);
                } else {
                    L.i("<==>", "Report sub dev dps：" + dps);
                    mManager.publishSubDevDps(devId, dps);
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                // The removal dialog is routed to the home page only when no SelfRemove event
                // arrived first and the activity is not finishing.
                if (!isSelfRemove && !mContext.isFinishing()) {
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                    urlBuilder.putString("event_type","show_dialog");
                    urlBuilder.putString("dialog_id","devRemove");
                    InnerDeviceCoreProxy.getDeviceBean(devId);
                    urlBuilder.putString("dialog_txt",mContext.getString(R.string.device_has_unbinded));
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // After the online flag is sent, checkLocalOnline reads the cached bean again so
                // the manager also learns whether the device is reachable locally.
                mManager.notifyDevOnline(online);
                checkLocalOnline(devId);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                mManager.networkChanged(status);
                checkLocalOnline(devId);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                mManager.deviceChanged();
            }
        });
    }

    @Override
    public void send(String command, final IResultCallback callback) {
        L.i("Panel-no-callback", TAG + " send => {mDevId:" + mDevId + ",command:" + command + "}");
        // Uses the device's default publish mode; sendByIntranet and sendByInternet force local or
        // internet mode instead.
        mDevice.publishDps(command, callback);
    }

    @Override
    public void sendCustomOrderDpData(String command, String orders, IResultCallback callback) {
        mDevice.publishDps(command, orders, callback);
    }

    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        mDevice.publishDps(command, ThingDevicePublishModeEnum.ThingDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {
        mDevice.publishDps(command, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String dpName, int type, int color) {
        Bundle gotoBundle = new Bundle();
        // The gateway id and the device id are both set to this panel's device id, as in every
        // alarm method here.
        gotoBundle.putString("extra_gwid", mDevId);
        gotoBundle.putString("extra_devid", mDevId);
        gotoBundle.putString("extra_dp", dp);
        gotoBundle.putString("extra_task_name", dpName);
        gotoBundle.putInt("extra_repeat_mode", type);
        gotoBundle.putInt("extra_title_background_color", color);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "newAlarm", gotoBundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoBleAlarmActivity(String dp, String dpName, int type, int color) {
        Bundle gotoBundle = new Bundle();
        gotoBundle.putString("extra_gwid", mDevId);
        gotoBundle.putString("extra_devid", mDevId);
        gotoBundle.putString("extra_dp", dp);
        gotoBundle.putString("extra_task_name", dpName);
        gotoBundle.putInt("extra_repeat_mode", type);
        gotoBundle.putInt("extra_title_background_color", color);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "bleAlarm", gotoBundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dp, String dpName, int type, boolean enableFilter, int color) {
        Bundle gotoBundle = new Bundle();
        gotoBundle.putString("extra_gwid", mDevId);
        gotoBundle.putString("extra_devid", mDevId);
        // Same bundle as gotoDpAlarmActivity, plus the enableFilter flag.
        gotoBundle.putBoolean("enableFilter", enableFilter);
        gotoBundle.putString("extra_dp", dp);
        gotoBundle.putString("extra_task_name", dpName);
        gotoBundle.putInt("extra_repeat_mode", type);
        gotoBundle.putInt("extra_title_background_color", color);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "newAlarm", gotoBundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dp, String dpName, int type, boolean enableFilter, int color) {
        Bundle gotoBundle = new Bundle();
        gotoBundle.putString("extra_gwid", mDevId);
        gotoBundle.putString("extra_devid", mDevId);
        gotoBundle.putBoolean("enableFilter", enableFilter);
        gotoBundle.putString("extra_dp", dp);
        gotoBundle.putString("extra_task_name", dpName);
        gotoBundle.putInt("extra_repeat_mode", type);
        gotoBundle.putInt("extra_title_background_color", color);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "bleAlarm", gotoBundle);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public void gotoAlarmActivity(String preDeviceOfflineInfo) {
        // Passes the offline-info string under extra_dp and routes to the "alarm" page; no name,
        // repeat mode or colour is set.
        Bundle gotoBundle_back = new Bundle();
        gotoBundle_back.putString("extra_gwid", mDevId);
        gotoBundle_back.putString("extra_devid", mDevId);
        gotoBundle_back.putString("extra_dp", preDeviceOfflineInfo);

        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "alarm", gotoBundle_back);
        UrlRouter.execute(urlBuilder);
    }

    @Override
    public int getMenuType() {
        // Sharing takes precedence: a shared device gives 4; otherwise the result is 2 when the
        // device supports groups and 1 when it does not or is missing.
        if (isShare()) {
            return 4;
        }
        return isSupportGroup() ? 2 : 1;
    }

    private boolean isSupportGroup() {
        DeviceBean dev = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return null != dev && dev.isSupportGroup();
    }

    @Override
    public boolean isTasteDeviceMoreClick() {
        // For a taste device, posts a toast message and returns true to mark the click as handled;
        // other devices return false.
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(SelfRemove event) {
        // Stays true for the rest of the presenter's life; nothing resets it.
        isSelfRemove = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mUpgradeManager != null) {
            mUpgradeManager.onPause();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both own message ids show toasts, and every message, these included, still goes to
        // super.handleMessage, whose result is returned.
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;
            case MSG_TASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected boolean needInitGateWay() {
        return true;
    }

    @Override
    public void onEvent(ScanEventModel model) {
        mManager.scanResult(model);
    }

    @Override
    public void onEvent(DevRelinkEventModel model) {

        // A relink of this device marks it online, and a device that is not BLE is also refreshed
        // through updateDevice.
        if (model.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice()) {
                updateDevice();
            }
        }

    }

    private void checkLocalOnline(String devId) {
        // Looks the bean up by the callback's devId, which may be a sub-device rather than mDevId;
        // a missing bean sends nothing.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        if (deviceBean != null) {
            mManager.notifyDevLocalOnline(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The upgrade manager exists, and so is destroyed, only if a matching load event ever
        // reached initUpgrade.
        if (null != mUpgradeManager) {
            mUpgradeManager.onDestroy();
        }
    }

    @Override
    public WritableMap getDevInfo() {
        // Taste devices are read from the taste-device store and others from the device cache; the
        // chosen bean goes to the inherited getDevInfo overload.
        return getDevInfo(mIsTasteDevice ? ThingSmartTasteDevice.getInstance().getDev(mDevId) : InnerDeviceCoreProxy.getDeviceBean(mDevId));
    }
}
