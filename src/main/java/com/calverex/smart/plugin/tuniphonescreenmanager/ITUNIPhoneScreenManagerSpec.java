/*
 * Declares the screen calls of the channel: setting and reading brightness, carried as a
 * ScreenBean, and setting the keep-screen-on flag; every method answers through a success callback
 * or an error callback.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;

public interface ITUNIPhoneScreenManagerSpec {
    void setScreenBrightness(ScreenBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * The value read comes back as a ScreenBean wrapped in the success callback's result.
     */
    void getScreenBrightness(ITUNIChannelCallback<ThingPluginResult<ScreenBean>> success, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void setKeepScreenOn(SetKeepScreenOnParam value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
