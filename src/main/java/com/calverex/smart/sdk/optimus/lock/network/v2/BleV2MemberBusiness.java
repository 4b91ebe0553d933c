/*
 * Wraps six cloud calls about the members of a lock device, each sent through the inherited
 * Business request methods with a session required. Each public method builds an ApiParams from
 * one of the API name constants plus a version string, adds the device id and any other post
 * fields, then starts an asynchronous request typed to the expected result class. The anonymous
 * ResultListener in each method only relays the outcome to the caller's IThingResultCallback, so
 * no state is kept between calls and they may be made in any order.
 */
package com.calverex.smart.sdk.optimus.lock.network.v2;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUserV3;
import com.calverex.smart.sdk.optimus.lock.bean.ble.MemberInfoBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.TimeScheduleInfo;

import java.util.ArrayList;

public class BleV2MemberBusiness extends Business {

    /**
     * The member get API serves both the version 1.0 and the version 3.0 detail calls below; the
     * version string passed beside it decides which response shape is requested.
     */
    private final static String API_MEMBER_GET = "thing.m.device.member.get";
    private final static String API_MEMBER_LIST = "thing.m.device.member.detail.list";
    private final static String API_MEMBER_REMOVE = "thing.m.device.member.remove";
    private final static String API_MEMBER_TIME_SCHEDULE_UPDATE = "thing.m.device.user.time.schedule.update";
    private final static String API_MEMBER_LOCK_ID = "thing.m.device.member.lockid";

    public BleV2MemberBusiness() {
    }

    /**
     * 获取当前成员详情
     *
     * @param devId
     * @param listener
     */
    public void getCurrentMemberDetail(String devId, final IThingResultCallback<BLELockUser> listener) {
        // Version 1.0 pairs with BLELockUser as the parse target; getProCurrentMemberDetail sends
        // the same API name at 3.0 and parses into BLELockUserV3.
        ApiParams apiParams = new ApiParams(API_MEMBER_GET, "1.0");
        apiParams.putPostData("devId", devId);
        // The device id is sent twice, under both devId and gwId, so the request carries both keys
        // with the same value.
        apiParams.putPostData("gwId", devId);
        // Marks the call as needing a logged-in session, as every method in this class does.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUser.class, new ResultListener<BLELockUser>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLELockUser t, String apiName) {
                if (listener != null) {
                    // When the failure arrives with no BusinessResponse, both the error code and
                    // the message passed to the callback are empty strings rather than null.
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLELockUser t, String apiName) {
                // A null listener is allowed: the result is then dropped without error, and the
                // same holds in every callback in this class.
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        });
    }

    public void getProCurrentMemberDetail(String devId, final IThingResultCallback<BLELockUserV3> listener) {
        // Same endpoint and fields as the 1.0 call, differing only in version and result type.
        ApiParams apiParams = new ApiParams(API_MEMBER_GET, "3.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, BLELockUserV3.class, new ResultListener<BLELockUserV3>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLELockUserV3 t, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLELockUserV3 t, String apiName) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        });
    }

    /**
     * 获取成员列表
     *
     * @param devId    设备id
     * @param ids      dpids
     * @param listener
     */
    public void getMemberList(String devId, String ids, final IThingResultCallback<ArrayList<MemberInfoBean>> listener) {
        // The detail list API is called at version 2.0.
        ApiParams apiParams = new ApiParams(API_MEMBER_LIST, "2.0");
        apiParams.putPostData("devId", devId);
        // The dp ids go up as one string exactly as given by the caller; nothing here splits,
        // checks or formats them.
        apiParams.putPostData("dpIds", ids);
        apiParams.setSessionRequire(true);
        // asyncArrayList is used instead of asyncRequest because the response is a list, parsed
        // element by element as MemberInfoBean into an ArrayList.
        asyncArrayList(apiParams, MemberInfoBean.class, new ResultListener<ArrayList<MemberInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MemberInfoBean> t, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MemberInfoBean> t, String apiName) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        });
    }

    /**
     * 移除某个成员
     *
     * @param devId    设备id
     * @param userId   移除成员对应的userid
     * @param listener
     */
    public void onRemoveMember(String devId, String userId, final IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_REMOVE, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        // The removal result is parsed as a Boolean and handed to the callback unchanged, so the
        // caller reads success from that value as well as from onSuccess being called.
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean t, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean t, String apiName) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        });
    }

    /**
     * 更新成员的时效计划及离线开锁设置
     *
     * @param devId
     * @param userId
     * @param valid
     * @param listener
     */
    public void onUpdateMemberSchedule(String devId, String userId, boolean valid, final TimeScheduleInfo info,
                                       final IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_TIME_SCHEDULE_UPDATE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        // The boolean parameter named valid is sent under the key offlineUnlock, so it sets the
        // member's offline unlock permission.
        apiParams.putPostData("offlineUnlock", valid);
        // The TimeScheduleInfo object is put into the post data as is; how it is turned into
        // request fields is left to ApiParams.
        apiParams.putPostData("timeScheduleInfo", info);
        apiParams.setSessionRequire(true);
        // As with removal, the server's answer is parsed as a Boolean and passed through without
        // being checked here.
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean t, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean t, String apiName) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }
        });
    }

    /**
     * 根据user id 获取LockID
     *
     * @param devId
     * @param userId
     * @param listener
     */
    public void getLockUserId(String devId, String userId, final IThingResultCallback<String> listener) {
        // Maps the account user id given by the caller to the lock's own user id, returned as a
        // plain String.
        ApiParams apiParams = new ApiParams(API_MEMBER_LOCK_ID, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String t, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String t, String apiName) {
                if (listener != null) {
                    // The lock id string reaches the caller as parsed, with no check for null or
                    // empty.
                    listener.onSuccess(t);
                }
            }
        });
    }
}
