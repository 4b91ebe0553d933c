/*
 * Declares the localization calls a mini-app can make: getLangKey and getLangContent answer
 * through callbacks, while getConstants returns both the key and the content at once as a
 * LocalConstants.
 */
package com.calverex.smart.plugin.tunilocalizationmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangContentResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangKeyResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LocalConstants;

public interface ITUNILocalizationManagerSpec {
    LocalConstants getConstants();

    void getLangKey(ITUNIChannelCallback<ThingPluginResult<LangKeyResult>> success, ITUNIChannelCallback<ThingPluginResult> error);

    void getLangContent(ITUNIChannelCallback<ThingPluginResult<LangContentResult>> success, ITUNIChannelCallback<ThingPluginResult> error);
}
