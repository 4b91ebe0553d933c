// Stand-in for the old-name SDK callback com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback.
package com.tuya.smart.android.sweeper;

public interface ITuyaDelHistoryCallback {
    void onSuccess();

    void onError(String code, String msg);
}
