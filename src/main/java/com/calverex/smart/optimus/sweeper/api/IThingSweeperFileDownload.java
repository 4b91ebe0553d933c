/*
 * Describes per-device file download from a sweeper: a listener receives pushed updates, while
 * progress, file lists and download confirmation come back through IThingResultCallback.
 * getFileList has a paged form keyed by fileId and packetSize and a form returning the whole list.
 */
package com.calverex.smart.optimus.sweeper.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListPageBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperProgressbean;

import java.util.ArrayList;

public interface IThingSweeperFileDownload {
    public void registerDownloadListener(ISweeperFileDownloadListener listener);

    /**
     * Takes no listener argument, so it cannot pick which listener to remove.
     */
    public void unRegisterDownloadListener();

    public void queryProgress(IThingResultCallback<SweeperProgressbean> callback);

    public void getFileList(int fileId, int packetSize, IThingResultCallback<SweeperFileListPageBean> callback);

    public void getFileList(IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback);

    public void confirmDownload(long confirmSize, IThingResultCallback<Integer> callback);

    public void onDestroy();
}
