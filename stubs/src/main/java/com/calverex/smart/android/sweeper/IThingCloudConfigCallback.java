// Stand-in for the platform SDK callback com.calverex.smart.android.sweeper.IThingCloudConfigCallback (not
// served): the sweeper kit's cloud storage set up for a device (the bucket name), or why not.
package com.calverex.smart.android.sweeper;

public interface IThingCloudConfigCallback {
    void onConfigSuccess(String bucket);

    void onConfigError(String errorCode, String errorMessage);
}
