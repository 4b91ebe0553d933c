/*
 * Declares the calls a panel's JS makes on the public module. Each returns void and answers
 * through callbacks. Some calls form pairs: registerReceiver and unregisterReceiver on the same
 * action name, and showLoading and hideLoading.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * The calls that a panel's JS makes on this module, and the events it sends back.
 */
public interface ITRCTPublicManagerSpec {
    /**
     * The action name given here is the key that unregisterReceiver must receive to undo the
     * registration.
     */
    void registerReceiver(String actionName);

    void unregisterReceiver(String actionName);

    void battery(Callback callback);

    void screenAlwaysOn(boolean alwaysOn);

    void deviceIsCharging(Callback callback);

    void getNetworkType(Callback callback);

    void showLoading(ReadableMap data);

    void hideLoading();

    void back();

    void jumpTo(String uri);

    void openInnerH5(String url, ReadableMap params);

    void setSystemBarColor(String color);

    void getMobileInfo(Callback callback);

    /**
     * The dialog calls take a confirm and a cancel callback. React Native lets a Callback be
     * invoked at most once, so each dialog ends by calling one of the two.
     */
    void showPromptDialog(String title, String placeholder, String defaultText, Callback confirmCallBack, Callback cancel);

    void bottomListDialog(ReadableArray data, String cancelText, Callback callback);

    void is24Hour(Callback callback);

    void showEditDialog(String message, String rightText, Callback success, Callback cancel);

    void shareMsg(ReadableMap param);

    void simpleConfirmDialog(String title, String msg, Callback confirm, Callback cancel);

    void simpleTipDialog(String msg, Callback callback);

    void getWiFiSsid(Callback callback);

    void onRedPointRefreshEvent(ReadableMap data);

    void getRedPointVisibleForProduct(String shareId, String groupId, Callback completion);

    void getAuthorizationStatus(String permission, Callback callback);

    void openSystemSettingsPage(String permission);

    void checkWebHost(String url, Callback callback);

    /**
     * From here to the end, each method takes one ReadableMap and returns nothing, so none of them
     * gives JS a result.
     */
    void networkStateChange(ReadableMap readableMap);

    void audioRecorderChange(ReadableMap readableMap);

    void enterBackgroundEvent(ReadableMap readableMap);

    void enterForegroundEvent(ReadableMap readableMap);

    void scanResult(ReadableMap readableMap);

    void addMember(ReadableMap readableMap);

    void linkMember(ReadableMap readableMap);
}
