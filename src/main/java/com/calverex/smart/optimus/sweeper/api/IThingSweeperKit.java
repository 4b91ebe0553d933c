package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * The laser sweeper kit: where a device's current map lies in its cloud storage, and the bytes of
 * a stored file.
 */
public interface IThingSweeperKit {

    void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback);

    void getSweeperByteData(String bucket, String path, IThingByteDataListener listener);
}
