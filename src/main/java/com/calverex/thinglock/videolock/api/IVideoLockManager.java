/*
 * Top-level entry point for a video lock. Four getters hand out the base-ability, photo-lock,
 * video-lock and camera managers declared in this package. The remaining methods cover stored
 * media, a single report listener, the latest picture and remote locking, each returning its
 * result through a callback.
 */
package com.calverex.thinglock.videolock.api;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.AlbumBean;
import com.calverex.thinglock.videolock.bean.FileBucketInfoBean;
import com.calverex.thinglock.videolock.bean.RemoteMediaBean;
import com.calverex.thinglock.videolock.enums.FileTypeEnum;

/**
 * 摄像门锁
 */
public interface IVideoLockManager {

    /**
     * Each of these four getters returns one of the other api interfaces, so callers reach user,
     * password and camera operations through this object.
     */
    ILockBaseAbilityManager getBaseAbilityManager();

    IPhotoLock getPhotoLockManager();

    IVideoLock getVideoLockManager();

    IIPCManager getIPCManager();

    //--------------------Photo--------------------

    void getPictureAndVideo(String deviceId, String fileKey, IThingResultCallback<RemoteMediaBean> tempFileUrlResultCallback);

    /**
     * Takes no paging or filter arguments; the whole reply arrives as one AlbumBean.
     */
    void getAlbumList(IThingResultCallback<AlbumBean> albumListResultCallback);

    //--------------------Register Report Listener--------------------

    void registerLockReportListener(ILockReportListener lockReportCallback);

    /**
     * Takes no argument, matching a register method that accepts one listener at a time.
     */
    void unRegisterLockReportListener();

    //--------------------Message--------------------

    void getLatestPicture(FileTypeEnum fileType, IThingResultCallback<FileBucketInfoBean> latestPictureCallback);

    //--------------------Photo Un Lock--------------------

    void remoteLock(boolean close, boolean onOff, IResultCallback unlockResultCallback);

    /**
     * The rotation data arrives as a fastjson JSONObject. Its keys are not defined by this
     * interface.
     */
    void getDevicePhotoRotateAngel(IThingResultCallback<JSONObject> photoRotateCallback);

    /**
     * Takes a single on/off flag. remoteLock takes two booleans, close and onOff.
     */
    void forceLock(boolean onOff, IResultCallback lockUpCallback);

    /**
     * Only a close flag is passed, with a plain success-or-failure callback.
     */
    void reTakePhoto(boolean close, IResultCallback resultCallback);


    //--------------------Release--------------------

    void onDestroy();

}
