/*
 * Answers two per-device queries from JavaScript. One returns timestamps of selected data points,
 * read from the cached DeviceBean. The other returns the online state of each communication link,
 * taken from CommunicationApiImpl and reshaped into a map holding devId and a linkSituation array.
 * Whenever a callback is given, both methods invoke it once, even with an empty result.
 */
package com.calverex.smart.rnplugin.trctpaneldevicemanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.CommunicationApi;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.LinkStateBean;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.impl.CommunicationApiImpl;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public class TRCTPanelDeviceManager extends ReactContextBaseJavaModule implements ITRCTPanelDeviceManagerSpec {

    /**
     * Built once per module instance from the React context.
     */
    private final CommunicationApi mCommunicationApi;

    public TRCTPanelDeviceManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mCommunicationApi = new CommunicationApiImpl(reactContext);
    }

    @Override
    public String getName() {
        return "TYRCTPanelDeviceManager";
    }

    @Override
    @ReactMethod
    public void getDpsTimeWithDevId(String devId, ReadableArray dpsKeys, Callback callback) {
        DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        WritableMap writableMap = Arguments.createMap();

        // An unknown devId, a null key array or a missing timestamp map leaves the result empty.
        if(bean != null && callback != null && dpsKeys != null) {
            Map<String, Long> dpsTimeMap = bean.getDpsTime();
            if(dpsTimeMap != null) {
                for (int i = 0; i < dpsKeys.size(); i++) {
                    try {
                        // Each key is handled on its own. Keys without a timestamp are skipped,
                        // and any exception on one entry is swallowed so the remaining keys still
                        // go through.
                        String key = dpsKeys.getString(i);
                        if(dpsTimeMap.containsKey(key)) {
                            long timeStamp = dpsTimeMap.get(key);
                            // The long timestamp is widened to a double for the bridge; for
                            // example, key "1" with 5000 gives {"1": 5000.0}.
                            writableMap.putDouble(key, timeStamp);
                        }
                    } catch (Exception ex) {

                    }

                }
            }
        }
        if(callback != null) {
            callback.invoke(writableMap);
        }
    }

    @Override
    @ReactMethod
    public void getDeviceOnlineWithDevId(String devId, Callback callback) {
        List<LinkStateBean> linkStateBeans = mCommunicationApi.getCommunicationLinkSituation(devId);
        WritableMap resultMap = Arguments.createMap();
        // devId is echoed back even when the device is unknown, and linkSituation is then an empty
        // array.
        resultMap.putString("devId", devId);
        WritableArray array = Arguments.createArray();

        if(linkStateBeans != null && !linkStateBeans.isEmpty() && callback != null) {
            for (LinkStateBean linkStateBean : linkStateBeans) {
                WritableMap linkStateMap = Arguments.createMap();
                linkStateMap.putInt("state", linkStateBean.state);
                linkStateMap.putString("type", linkStateBean.type);
                array.pushMap(linkStateMap);
            }
        }

        resultMap.putArray("linkSituation", array);
        if(callback != null) {
            callback.invoke(resultMap);
        }
    }
}
