package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The laser sweeper kit: where a device's current map lies in its cloud storage, and the bytes of
 * a stored file.
 */
public interface IThingSweeperKit {

    void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback);

    void getSweeperByteData(String bucket, String path, IThingByteDataListener listener);

    /** Sets up the device's cloud storage; the callback gets its bucket. */
    void initCloudConfig(String devId, IThingCloudConfigCallback callback);

    void updateCloudConfig(String devId, IThingCloudConfigCallback callback);

    /** The address of a stored file, as a device can fetch it. */
    String getCloudFileUrl(String bucket, String path);

    /** A page of the device's clean records. */
    void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback);

    /** A page of the maps the device saved. */
    void getSweeperMultiMapHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback);

    void deleteSweeperHistoryData(String devId, List<String> ids, IResultCallback callback);

    void sweeperFileNameUpdateWithDevId(String devId, long id, String name, IThingSweeperNameUpdateCallback callback);

    /** The files (voice packs) offered for the device. */
    void getFileList(String devId, IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback);
}
