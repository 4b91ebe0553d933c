/*
 * Wraps the product voice-file endpoints: listing files for a device, whole or paged, confirming a
 * download, and reading download progress. Each method puts the device id into ApiParams and
 * passes it to an inherited async helper, which parses the reply and calls the listener. The
 * helpers do not link one call to the next, so the caller must confirm a download and then call
 * queryProgress repeatedly.
 */
package com.calverex.smart.optimus.sweeper.sdk.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListPageBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperProgressbean;

import java.util.ArrayList;

public class SweeperFileDownloadBusiness extends Business {


    /**
     * These action names are non-final instance fields, so each instance holds its own copy.
     */
    private  String  GET_FILE_LIST ="thing.m.product.voice.list";

    private String CONFIRM_DOWNLOAD="thing.m.product.voice.download";

    private  String  QUERY_DOWNLOAD_PROGRESS ="thing.m.product.voice.rate";

    /**
     * 获取文件列表
     */
    public void getFileList(String devId, ResultListener<ArrayList<SweeperFileListInfoBean>> resultListener) {
        ApiParams apiParams = new ApiParams(GET_FILE_LIST, "1.0");
        apiParams.putPostData("deviceId", devId);
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the reply as a list of SweeperFileListInfoBean rather than a
        // single object.
        asyncArrayList(apiParams, SweeperFileListInfoBean.class, resultListener);
    }

    /**
     * 获取分页文件列表
     */
    public void getFileList(String devId,int offset, int limit ,ResultListener<SweeperFileListPageBean> resultListener) {
        // Same action as the unpaged overload but version "2.0", returning one page bean built
        // from offset and limit.
        ApiParams apiParams = new ApiParams(GET_FILE_LIST, "2.0");
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SweeperFileListPageBean.class, resultListener);
    }

    /**
     * 确认开始下载文件
     */
    public void confirmDownload(long id,String deviceId, ResultListener<String> resultListener){
        // Unlike the list requests, neither this call nor queryProgress calls
        // setSessionRequire(true).
        ApiParams apiParams = new ApiParams(CONFIRM_DOWNLOAD, "1.0");
        apiParams.putPostData("id", id);
        apiParams.putPostData("deviceId", deviceId);
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * 轮询获取下载百分比
     */
    public  void queryProgress(String devId,ResultListener<SweeperProgressbean> resultListener){
        // Each call makes one request, so polling means calling again until the progress reaches
        // its end.
        ApiParams apiParams = new ApiParams(QUERY_DOWNLOAD_PROGRESS, "1.0");
        apiParams.putPostData("deviceId", devId);
        asyncRequest(apiParams, SweeperProgressbean.class, resultListener);
    }
}
