/*
 * Receives the outcome of a media choice: onSuccess with the chosen kind and files, or onFail with
 * an error code.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;

/**
 * What became of a media choice.
 */
public interface MediaPickerListener {
    void onSuccess(ChooseMediaCB cb);

    void onFail(TUNIPluginError errorCode);
}
