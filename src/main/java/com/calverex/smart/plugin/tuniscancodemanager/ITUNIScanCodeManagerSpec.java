/*
 * Declares the scan request: options come in a ScanCodeBean, the decoded text goes to success
 * inside a ScanCodeResult, and errors go to fail.
 */
package com.calverex.smart.plugin.tuniscancodemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeBean;
import com.calverex.smart.plugin.tuniscancodemanager.bean.ScanCodeResult;

public interface ITUNIScanCodeManagerSpec {
    void scanCode(ScanCodeBean params, ITUNIChannelCallback<ThingPluginResult<ScanCodeResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

}
