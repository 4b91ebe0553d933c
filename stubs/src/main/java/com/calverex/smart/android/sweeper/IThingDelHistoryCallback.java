// Stand-in for the platform SDK's sweeper callback (com.calverex.smart.android.sweeper.IThingDelHistoryCallback):
// told whether a sweeper's records were deleted.
package com.calverex.smart.android.sweeper;

public interface IThingDelHistoryCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
