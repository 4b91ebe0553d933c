/*
 * Declares the vibration calls offered to plugin callers: a short vibration whose bean carries a
 * type, and a long one with no parameters. Each answers through a success or an error callback.
 */
package com.calverex.smart.plugin.tuniphonevibratemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonevibratemanager.bean.TUNIVibrateBean;

public interface ITUNIPhoneVibrateManagerSpec {
    void vibrateShort(TUNIVibrateBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorCallback);
    void vibrateLong(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> errorCallback);

}
