// Stand-in for the platform SDK callback com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback
// (not served): a cloud file of a sweeper renamed, or why not.
package com.calverex.smart.android.sweeper;

public interface IThingSweeperNameUpdateCallback {
    void onNameUpdate(boolean success);

    void onFailure(String errorCode, String errorMsg);
}
