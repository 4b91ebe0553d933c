package com.calverex.thinglock.videolock.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.AlbumBean;
import com.calverex.thinglock.videolock.bean.FileBucketInfoBean;
import com.calverex.thinglock.videolock.bean.RemoteMediaBean;
import com.calverex.thinglock.videolock.business.WiFiLockBusiness;
import com.calverex.thinglock.videolock.enums.FileTypeEnum;

/**
 * The multimedia lock's model: its passwords (VideoLockModel) and, through WiFiLockBusiness, the remote
 * unlock and the pictures and videos the lock took.
 */
public class ThingVideoLockModel extends VideoLockModel {

    public final WiFiLockBusiness wiFiLockBusiness = new WiFiLockBusiness();

    public void getAlbumList(String devId, IThingResultCallback<AlbumBean> callback) {
        wiFiLockBusiness.listAlbumMedia(devId, listener(callback));
    }

    public void getDevicePhotoRotateAngel(String devId, IThingResultCallback<JSONObject> callback) {
        wiFiLockBusiness.getMediaRotate(devId, listener(callback));
    }

    /** The latest file of that kind; the kind goes to the cloud as its place in FileTypeEnum. */
    public void getLatestPicture(String devId, FileTypeEnum fileType, IThingResultCallback<FileBucketInfoBean> callback) {
        wiFiLockBusiness.getLatestMediaPath(devId, fileType.ordinal(), listener(callback));
    }

    public void getPictureAndVideo(String devId, String bucket, String filePath, String mediaBucket, String mediaPath, IThingResultCallback<RemoteMediaBean> callback) {
        wiFiLockBusiness.getMediaPath(devId, bucket, filePath, mediaBucket, mediaPath, listener(callback));
    }

    /** Opens (or keeps closed) the lock from afar, once the lock asked for it. */
    public void remoteLock(String devId, boolean isOpen, boolean confirm, IResultCallback callback) {
        wiFiLockBusiness.remoteUnlock(devId, isOpen, confirm, listener(callback));
    }

    /** The file a lock's message names (its "initiative_message" data point, JSON text). */
    public FileBucketInfoBean parseFileBucketInfo(String value) {
        return JSON.parseObject(value, FileBucketInfoBean.class);
    }

    @Override
    public void release() {
        super.release();
        wiFiLockBusiness.onDestroy();
    }
}
