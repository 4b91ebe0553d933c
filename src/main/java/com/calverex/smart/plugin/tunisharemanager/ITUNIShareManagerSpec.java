/*
 * Declares the share plugin's two operations: sharing content described by a ShareInformationBean,
 * and listing the share channels available on the device. Both report their outcome through a
 * success callback or an error callback instead of a return value.
 */
package com.calverex.smart.plugin.tunisharemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareChannelResponse;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareInformationBean;

public interface ITUNIShareManagerSpec {
    void share(ShareInformationBean options, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void getShareChannelList(ITUNIChannelCallback<ThingPluginResult<ShareChannelResponse>> success, ITUNIChannelCallback<ThingPluginResult> error);
}
