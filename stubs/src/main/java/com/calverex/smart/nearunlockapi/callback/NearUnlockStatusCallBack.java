// Stand-in for the platform's near-unlock API callback (com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack).
package com.calverex.smart.nearunlockapi.callback;

public interface NearUnlockStatusCallBack {
    void onSuc(boolean isSupported);

    void onFail(int code, String error);
}
