/*
 * React Native module through which JS pages open device panels and exchange broadcasts.
 * pushWithUIID reads the device id from the current activity's panel parameters. If a cached UI
 * version for the requested ui id matches the device's current ui id, it opens the panel at once;
 * it then asks the server for upgrade info for that ui id. The server's answer either opens the
 * panel (when nothing usable was cached) or only refreshes the cache. pushWithDevID opens a
 * device's panel only when the device is in the current home group. Broadcasts from
 * broadcastMessage go out on the SDK event bus and are passed to JS by each instance registered
 * under the same id, until onHostDestroy unregisters it and cancels pending requests.
 */
package com.calverex.smart.rnplugin.trctnavmanager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.bean.PanelUiBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.List;

public class TRCTNavManager extends ReactContextBaseJavaModule implements ITRCTNavManagerSpec, LifecycleEventListener {

    public static final String TAG = "TRCTNavManager";

    /**
     * Set by broadcastReceiverRegister and compared in onEvent; a non-empty value also tells
     * onHostDestroy that this instance registered on the event bus.
     */
    private String mBroadcastId;

    /**
     * Holds only the Business of the latest pushWithUIID call, since each call replaces it;
     * onHostDestroy cancels requests through this one.
     */
    private Business mBussiness;

    @Override
    @ReactMethod
    public void pushWithUIID(String uiId, final ReadableMap initialProps) {
        // An empty id means the current activity carries no panel device, and the whole method
        // does nothing.
        String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());

        if (!TextUtils.isEmpty(devId)) {
            // Cache keyed by ui id; onSuccess fills it with the version half of the server's ui
            // string, and a mismatch below resets it to an empty string.
            String uiVersion = PreferencesUtil.getString(uiId);
            final DeviceBean devBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            if (!TextUtils.isEmpty(uiVersion) && devBean != null) {
                final PanelUiBean panelUiBean = new PanelUiBean();
                // devBean is known to be present here; a missing cache entry skips this block and
                // is logged by the null check further down.
                panelUiBean.setPid(devBean.getProductId());
                panelUiBean.setI18nTime(devBean.i18nTime);
                UiInfo uiInfo = devBean.getProductBean().getUiInfo();
                //检测现在是否是本地自己的uiversion
                Pair<String, String> localPairUiVersion = getUiInfos(uiInfo);
                // Example: device ui "abc_1.2" gives first "abc"; for uiId "abc" with cached
                // "1.3", the copy gets ui "abc_1.3" and the panel opens without waiting for the
                // server.
                if (localPairUiVersion != null && localPairUiVersion.first.equals(uiId)) {
                    // A fastjson round trip builds a separate UiInfo, so setting its ui string
                    // leaves the cached device bean unchanged.
                    UiInfo tempUiInfo = JSON.parseObject(JSONObject.toJSON(uiInfo).toString(), UiInfo.class);
                    tempUiInfo.setUi(uiId + "_" + uiVersion);
                    panelUiBean.setUiInfo(tempUiInfo);
                    goPanel(panelUiBean, devId, initialProps);
                } else {
                    // Clearing the cache makes onSuccess see no cached version and open the panel
                    // with the server's UiInfo instead.
                    PreferencesUtil.set(uiId, "");
                }
            }

            mBussiness = new Business();
            // Upgrade query needs a logged-in session; the post data carries the ui id plus the
            // device's ui type and phase.
            ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "3.0");
            apiParams.setSessionRequire(true);
            apiParams.putPostData("uiId",uiId);

            // Without product UI info, no request is sent and the method returns after logging.
            if (devBean != null && devBean.getProductBean() != null && devBean.getProductBean().getUiInfo() != null) {
                apiParams.putPostData("uiType",devBean.getProductBean().getUiInfo().getType());
                apiParams.putPostData("uiPhase", devBean.getProductBean().getUiInfo().getPhase());
            } else {
                ThingLogUtil.e("pushWithUIID", "deviceBean or productBean or uiInfo is null");
                return;
            }
            Business.ResultListener<UiInfo> businessResultListener = new Business.ResultListener<UiInfo>() {
                @Override
                public void onFailure(BusinessResponse error, UiInfo uiInfo, String s) {
                    ThingLogUtil.e(TAG, "request error in pushWithUIID");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, UiInfo uiInfo, String resultCode) {
                    try {
                        Pair<String, String> pairUiVersion = getUiInfos(uiInfo);
                        if (pairUiVersion == null) {
                            ThingLogUtil.e(TAG, "uiversion is null");
                            return;
                        }
                        // The cache is read again when the response arrives. It is empty only when
                        // the panel was not opened from cache above, so in this flow the panel is
                        // opened once per call, either from cache or here.
                        String cacheUiVersion = PreferencesUtil.getString(uiId);
                        if (TextUtils.isEmpty(cacheUiVersion)) {
                            //本地没有缓存版本时，用接口返回的uiinfo导航一次
                            final PanelUiBean panelUiBean = new PanelUiBean();
                            panelUiBean.setPid(devBean.getProductId());
                            panelUiBean.setI18nTime(devBean.i18nTime);
                            panelUiBean.setUiInfo(uiInfo);
                            goPanel(panelUiBean, devId, initialProps);
                        }
                        // The stored value is the version half of the returned ui string, for
                        // example "2.0" from "abc_2.0", not the UiInfo phase field.
                        String uiPhase = pairUiVersion.second;
                        //更新本地UIVersion
                        PreferencesUtil.set(uiId, uiPhase);
                    } catch (Exception e) {
                        // Errors inside the callback are logged and swallowed, so the cache may
                        // stay unchanged.
                        ThingLogUtil.e("pushWithUIID", e.getMessage());
                    }
                }
            };
            mBussiness.asyncRequest(apiParams, UiInfo.class, businessResultListener);
        }
    }

    /**
     * Splits "id_version" at underscores and keeps the first two parts, so "abc_2_x" gives ("abc",
     * "2"); a null UiInfo or an empty ui string gives null.
     */
    private Pair<String, String> getUiInfos(UiInfo uiInfo) {
        if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
            String[] uiInfoData = uiInfo.getUi().split("_");
            String uiId = uiInfoData[0];
            String uiVersion = uiInfoData[1];
            return new Pair<>(uiId, uiVersion);
        }
        return null;
    }

    @Override
    @ReactMethod
    public void pushWithDevID(String devID, final ReadableMap initialProps) {
        // When this service is not found, inHome stays false and no panel opens.
        final AbsRelationService absRelationService = (AbsRelationService)
                MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
        boolean inHome = false;
        if (absRelationService != null) {
            // Only devices listed for the current home group count; a null devID never matches.
            List<DeviceBean> deviceBeans = BusinessInjectManager.getInstance().
                    getRelationCacheByGid().getDeviceListByGid(absRelationService.getCurrentGid());
            if (devID != null) {
                for (DeviceBean bean : deviceBeans) {
                    if (devID.equals(bean.getDevId())) {
                        inHome = true;
                        break;
                    }
                }
            }
        }
        final DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devID);
        final AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsPanelCallerService.class.getName());
        boolean finalInHome = inHome;
        // If any of the four checks fails, the call is silently ignored and JS gets no error.
        if (deviceBean != null && getCurrentActivity() != null && service != null && finalInHome) {
            // The panel is started from the UI thread of the current activity, which is looked up
            // again when the runnable runs.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //防止extras为null
                    Bundle extras = new Bundle();
                    if (initialProps != null) {
                        extras = Arguments.toBundle(initialProps);
                    }
                    // A true isImmediate entry selects the overload with the extra true argument;
                    // a missing or false entry uses the three-argument call.
                    if(initialProps != null && initialProps.hasKey("isImmediate") && initialProps.getBoolean("isImmediate")){
                        service.goPanel(getCurrentActivity(), deviceBean, extras, null, true);
                    } else {
                        service.goPanel(getCurrentActivity(), deviceBean, extras);
                    }
                }
            });
        }
    }

    /**
     * Opens the panel for a cached device with the given PanelUiBean; it does nothing when the
     * device, activity or panel caller service is missing.
     */
    private void goPanel(PanelUiBean panelUiBean, String devId, final ReadableMap initPros) {
        final DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().
                findServiceByInterface(AbsPanelCallerService.class.getName());
        if (bean != null && getCurrentActivity() != null && service != null) {
            DeviceBean deviceBean = JSON.parseObject(JSONObject.toJSON(bean).toString(), DeviceBean.class);
            deviceBean.getProductBean().getUiInfo().setUi(panelUiBean.getUiInfo().getUi());
            getCurrentActivity().runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    //防止extras为null
                    Bundle extras = new Bundle();
                    if(initPros != null) {
                        extras = Arguments.toBundle(initPros);
                    }
                    // Same isImmediate rule as pushWithDevID, but passed as the last boolean of a
                    // single overload.
                    if(initPros != null && initPros.hasKey("isImmediate") && initPros.getBoolean("isImmediate")){
                        service.goPanel(getCurrentActivity(), devId, panelUiBean, extras, null, true);
                    } else {
                        service.goPanel(getCurrentActivity(), devId, panelUiBean, extras, null, false);
                    }
                }
            });
        }
    }


    @Override
    @ReactMethod
    public void broadcastMessage(String broadcastID, ReadableMap data) {
        // Carries the target broadcast id and the untouched JS map to the event bus subscribers.
        NavPageEvent pageEvent = new NavPageEvent();
        pageEvent.broadcastId = broadcastID;
        pageEvent.data = data;
        // Each registered module whose mBroadcastId equals broadcastID receives it, including this
        // instance if it registered under the same id.
        ThingSmartSdk.getEventBus().post(pageEvent);
    }

    @Override
    @ReactMethod
    public void closeAllPanels() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Routes to "home" from the current activity, falling back to the application context
            // when no activity is attached.
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "home"));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(getReactApplicationContext(), "home"));
        }
    }

    /**
     * Copies the data into a fresh map and emits it to JS as the "receiveBroadcast" device event;
     * called from onEvent.
     */
    @Override
    public void receiveBroadcast(ReadableMap data) {
        if (getReactApplicationContext() == null) {
            return;
        }
        WritableMap reactData = Arguments.createMap();
        reactData.merge(data);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("receiveBroadcast", reactData);
    }

    @Override
    @ReactMethod
    public void broadcastReceiverRegister(String broadcastID) {
        // An empty id is ignored and nothing is registered; a new id replaces the previous one.
        if (!TextUtils.isEmpty(broadcastID)) {
            mBroadcastId = broadcastID;
            ThingSmartSdk.getEventBus().register(this);
        }
    }

    public TRCTNavManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registration is what lets onHostDestroy release the event bus subscription and pending
        // requests.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        // JS looks the module up by this name, not by the class name.
        return "TYRCTNavManager";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unregisters only when broadcastReceiverRegister stored an id, which is when this
        // instance registered.
        if (!TextUtils.isEmpty(mBroadcastId)) {
            ThingSmartSdk.getEventBus().unregister(this);
        }
        if(mBussiness!=null) {
            mBussiness.cancelAll();
        }
    }

    /**
     * Event bus callback: forwards the data only for a matching, non-empty broadcast id and only
     * while an activity is attached.
     */
    public void onEvent(NavPageEvent event) {
        if (!TextUtils.isEmpty(event.broadcastId)
                && event.broadcastId.equals(mBroadcastId)
                && getCurrentActivity() != null) {
            receiveBroadcast(event.data);
        }
    }
}
