/*
 * Wraps a Wi-Fi lock's remote unlock and media-lookup server calls. Each method posts devId plus
 * its own fields through an inherited Business async helper, and the reply is parsed into the
 * class it names. The methods keep no state and need no call order.
 */
package com.calverex.thinglock.videolock.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.thinglock.videolock.bean.AlbumBean;
import com.calverex.thinglock.videolock.bean.FileBucketInfoBean;
import com.calverex.thinglock.videolock.bean.RemoteMediaBean;

public class WiFiLockBusiness extends Business {
    public final String remoteUnlockApi = "thing.m.device.lock.remote.unlock";
    public final String mediaPathApi = "thing.m.device.lock.media.path";
    public final String latestMediaPathApi = "thing.m.device.lock.media.path.latest";
    public final String mediaRotateApi = "thing.m.device.lock.media.rotate.get";
    public final String albumMediaListApi = "thing.m.device.lock.album.media.list";

    /**
     * open and confirm are posted as two separate booleans, and the reply is parsed by
     * asyncRequestBoolean.
     */
    public void remoteUnlock(String devId, boolean open, boolean confirm, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(remoteUnlockApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("open", open);
        apiParams.putPostData("confirm", confirm);
        asyncRequestBoolean(apiParams, callback);
    }

    /**
     * The reply stays a raw fastjson JSONObject rather than a bean, so callers read its keys
     * themselves.
     */
    public void getMediaRotate(String devId, ResultListener<JSONObject> callback) {
        ApiParams apiParams = new ApiParams(mediaRotateApi, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, callback);
    }

    /**
     * Posts two bucket-and-path pairs, bucket with filePath and mediaBucket with mediaPath, and
     * parses the reply into RemoteMediaBean.
     */
    public void getMediaPath(String devId, String bucket, String filePath, String mediaBucket, String mediaPath, ResultListener<RemoteMediaBean> callback) {
        ApiParams apiParams = new ApiParams(mediaPathApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bucket", bucket);
        apiParams.putPostData("filePath", filePath);
        apiParams.putPostData("mediaBucket", mediaBucket);
        apiParams.putPostData("mediaPath", mediaPath);
        asyncRequest(apiParams, RemoteMediaBean.class, callback);
    }

    /**
     * fileType is a primitive int, so it is always sent. The reply is parsed into
     * FileBucketInfoBean.
     */
    public void getLatestMediaPath(String devId, int fileType, ResultListener<FileBucketInfoBean> callback) {
        ApiParams apiParams = new ApiParams(latestMediaPathApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("fileType", fileType);
        asyncRequest(apiParams, FileBucketInfoBean.class, callback);
    }

    public void listAlbumMedia(String devId, ResultListener<AlbumBean> callback) {
        ApiParams apiParams = new ApiParams(albumMediaListApi, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, AlbumBean.class, callback);
    }
}
