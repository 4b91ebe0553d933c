// Stand-in for the old-name SDK voice-assistant link manager interface (com.tuya.smart.bind.api.ITuyaSocialLoginBindManager).
package com.tuya.smart.bind.api;

import android.app.Activity;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

public interface ITuyaSocialLoginBindManager {
    void alexaBind(Activity activity, String homeId, ITuyaResultCallback<Boolean> callback);

    void googleBind(Activity activity, String homeId, ITuyaResultCallback<Boolean> callback);
}
