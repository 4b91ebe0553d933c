/*
 * Declares the photo lock's password operations. Online temporary passwords are created with a
 * time window, duration, phone and schedule list. Offline passwords are chosen by OfflineTypeEnum
 * and listed by type and status. Each result arrives through a callback, and list queries deliver
 * an ArrayList of beans.
 */
package com.calverex.thinglock.videolock.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.OfflinePasswordListBean;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.OnlineTempPassword;
import com.calverex.thinglock.videolock.bean.OnlineTempPasswordListBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.enums.OfflinePasswordStatusEnum;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像门锁-图锁
 */
public interface IPhotoLock {

    //--------------------Temp Password--------------------

    void createOnlineTempPassword(String devId, String userName, String password, long startTime, long endTime, int durationSeconds, String phone, List<ScheduleBean> schedulebeanList, IThingResultCallback<OnlineTempPassword> IThingResultCallback);

    /**
     * Renaming and deleting are keyed by pwdId alone. Unlike createOnlineTempPassword, neither
     * takes a device id.
     */
    void updateTempPasswordName(String pwdId, String userName, IResultCallback updateCallback);

    void deleteTempPassword(String pwdId, IResultCallback resultCallback);

    /**
     * Takes no paging or filter arguments, unlike getOfflinePasswordList, which pages by limit and
     * offset.
     */
    void getOnlineTempPasswordList(IThingResultCallback<ArrayList<OnlineTempPasswordListBean>> onlineTempPasswordListBeanIThingResultCallback);

    //--------------------Off Line Password--------------------

    void getNoLimitOfflinePassword(IThingResultCallback<ArrayList<OfflineTempPasswordBean>> offlineTempPasswordInfoCallback);

    /**
     * startTime and endTime are primitive longs here, so they cannot be null, unlike the Long
     * bounds of getLogList.
     */
    void getOfflinePassword(long startTime, long endTime, OfflineTypeEnum enumType, String devId, String userName, String phone, IThingResultCallback<OfflineTempPasswordBean> offlineTempPasswordInfoCallback);

    /**
     * The clear code comes back in the same OfflineTempPasswordBean type as an offline password.
     */
    void getClearCode(String devId, IThingResultCallback<OfflineTempPasswordBean> offlineTempPasswordInfoCallback);

    /**
     * Paged by a numeric limit and offset rather than a row key, and filtered by both a type enum
     * and a status enum.
     */
    void getOfflinePasswordList(OfflineTypeEnum enumType, int limit, int offset, OfflinePasswordStatusEnum statusEnum, IThingResultCallback<ArrayList<OfflinePasswordListBean>> offlinePasswordListCallback);

    /**
     * Takes the device id, the password id and the new name as separate Strings. IVideoLock's
     * counterpart instead takes a single jsonData string.
     */
    void setOfflinePasswordName(String devId, String passwordId, String name, IResultCallback nameResultCallback);

    void onDestroy();

}
