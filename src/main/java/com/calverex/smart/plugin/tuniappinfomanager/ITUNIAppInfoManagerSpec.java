/*
 * Declares the app-information calls offered to mini programs: constant app facts, the current
 * Wi-Fi SSID, and two kinds of configuration lookup by key. getConstants returns its bean
 * directly, while the other calls answer through a success callback carrying a typed result or
 * through a failure callback.
 */
package com.calverex.smart.plugin.tuniappinfomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniappinfomanager.bean.AppInfoBean;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.ConfigResponse;
import com.calverex.smart.plugin.tuniappinfomanager.bean.NGConfigParams;
import com.calverex.smart.plugin.tuniappinfomanager.bean.SystemWirelessInfoBean;

public interface ITUNIAppInfoManagerSpec {

    // 获取部分应用常量值
    AppInfoBean getConstants();

    // 获取本机APP的应用信息
    void getAppInfo(ITUNIChannelCallback<ThingPluginResult<AppInfoBean>> sucCallback,
                    ITUNIChannelCallback<ThingPluginResult> failCallback);

    // 获取当前连接的WiFi SSID
    void getCurrentWifiSSID(ITUNIChannelCallback<ThingPluginResult<SystemWirelessInfoBean>> sucCallback,
                            ITUNIChannelCallback<ThingPluginResult> failCallback);

    // 通过key-value的方式，获取部分全局配置
    void getNGConfigByKeys(NGConfigParams params,
                           ITUNIChannelCallback<ThingPluginResult<ConfigResponse>> sucCallback,
                           ITUNIChannelCallback<ThingPluginResult> failCallback);

    // 通过key-value的方式，获取部分全局配置
    void getConfigByKeys(ConfigParams params,
                         ITUNIChannelCallback<ThingPluginResult<ConfigResponse>> sucCallback,
                         ITUNIChannelCallback<ThingPluginResult> failCallback);
}
