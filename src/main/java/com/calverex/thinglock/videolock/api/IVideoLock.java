/*
 * Declares the video lock's password and serial-number operations, split into online temporary
 * passwords and offline passwords. The offline type appears both as an OfflineTypeEnum and as a
 * separate offlineType String, so both are passed. Results arrive through callbacks: typed ones
 * where data comes back, plain ones otherwise.
 */
package com.calverex.thinglock.videolock.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.bean.VideoLockTempPasswordBean;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像门锁
 */
public interface IVideoLock {


    //--------------------SN--------------------

    void getDeviceSN(String deviceId, IThingResultCallback<Integer> snCallback);


    //--------------------Temp Password--------------------

    void createOnlineTempPassword(int duration, String selectedPwd, long startTime, long endTime, int type, String nickName, List<ScheduleBean> scheduleBeanList, IThingResultCallback<String> resultCallback);

    /**
     * Updating takes both a deviceId and an id, while renaming takes only the id. The password
     * type is passed as an int here, not an enum.
     */
    void updateOnlineTempPassword(String deviceId, String id, long startTime, long endTime, String selectedPwd, int type, List<ScheduleBean> scheduleBeans, IResultCallback resultCallback);

    /**
     * Changes only the nickname; the time window, password and schedule stay as last set through
     * the update method.
     */
    void updateOnlineTempPasswordName(String id, String nickName, IResultCallback resultCallback);

    /**
     * The only identifier this call takes is named deviceId; no separate password id is passed.
     */
    void deleteOnlineTempPassword(String deviceId, IResultCallback resultCallback);

    /**
     * Unlike IPhotoLock, the list comes back as VideoLockTempPasswordBean entries.
     */
    void getTempPasswordList(IThingResultCallback<ArrayList<VideoLockTempPasswordBean>> tempPasswordListResultCallback);


    //--------------------Off Line Password--------------------

    void getOfflineTempPassword(long startTime, long endTime, OfflineTypeEnum enumType, String deviceId, String nickName, String offlineType, IThingResultCallback<OfflineTempPasswordBean> offlineTempPasswordInfoCallback);

    /**
     * Here the clear code needs an offlineType String as well as the device id; IPhotoLock's
     * version takes only the device id.
     */
    void getClearCode(String offlineType, String deviceId, IThingResultCallback<OfflineTempPasswordBean> offlineTempPasswordInfoCallback);

    /**
     * The new name is passed inside a String named jsonData. Its layout is not defined by this
     * interface.
     */
    void setOfflineTempPasswordName(String deviceId, String jsonData, IResultCallback resultCallback);


    //--------------------Release--------------------

    void onDestroy();

}
