/*
 * Declares the two scope-permission operations on an AuthorizeBean, each reporting its outcome
 * through the success or fail callback passed with it.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizeBean;

public interface ITUNIAuthorizeManagerSpec {

    /**
     * Requests the scope's permissions from the user when they are missing.
     */
    void authorize(AuthorizeBean authorizeBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback);

    /**
     * Only checks the current grant state and never prompts the user.
     */
    void authorizeStatus(AuthorizeBean authorizeBean, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failCallback);

}
