/*
 * Wraps a lock's log, member, data-sync, unlock-binding and scale-user server calls. Each method
 * puts the caller's values as post data on ApiParams and passes it to an inherited Business async
 * helper with the type the reply is parsed into. Only syncData marks its request as needing a
 * session. No state is shared between calls.
 */
package com.calverex.thinglock.videolock.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.thinglock.videolock.bean.LatestLogBean;
import com.calverex.thinglock.videolock.bean.LogsListBean;
import com.calverex.thinglock.videolock.bean.SyncDataBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserDetail;

import java.util.ArrayList;
import java.util.List;

public class WifiBaseAbilityBusiness extends Business {
    public final String latestLogApi = "thing.m.device.lock.log.latest";
    public final String logListApi = "thing.m.device.lock.log.list";
    public final String syncDataApi = "thing.m.device.opmode.sync.rise";
    public final String bindUnlockApi = "thing.m.device.user.unlock.bind";
    public final String memberPanelListApi = "thing.m.device.member.panel.list";
    public final String addScaleUserApi = "m.smart.scale.history.user.add";
    public final String deleteScaleUserApi = "m.smart.scale.history.user.delete";
    public final String updateMemberApi = "thing.m.device.member.update";
    public final String memberDetailApi = "thing.m.device.member.detail";
    public final String memberCountApi = "thing.m.device.member.count";

    /**
     * userType is always sent as an int, while userId may be null; the reply becomes a
     * LatestLogBean.
     */
    public void getLatestLog(String devId, int userType, String userId, ResultListener<LatestLogBean> callback) {
        ApiParams apiParams = new ApiParams(latestLogApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userType", userType);
        apiParams.putPostData("userId", userId);
        asyncRequest(apiParams, LatestLogBean.class, callback);
    }

    /**
     * The member count is parsed as a String, not a number, so callers convert it themselves.
     */
    public void getMemberCount(String devId, ResultListener<String> callback) {
        ApiParams apiParams = new ApiParams(memberCountApi, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, String.class, callback);
    }

    public void getMemberDetail(String devId, String userId, ResultListener<WifiLockUserDetail> callback) {
        ApiParams apiParams = new ApiParams(memberDetailApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        asyncRequest(apiParams, WifiLockUserDetail.class, callback);
    }

    /**
     * startTime and endTime are boxed Longs, so callers may pass null for them. limit and userType
     * are primitives and always carry a value. logCategories and userIds are single strings, not
     * lists.
     */
    public void getLogList(String devId, String logCategories, String userIds, boolean onlyShowMediaRecord, Long startTime, Long endTime, String lastRowKey, int limit, int userType, String userId, ResultListener<LogsListBean> callback) {
        ApiParams apiParams = new ApiParams(logListApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("logCategories", logCategories);
        apiParams.putPostData("userIds", userIds);
        apiParams.putPostData("onlyShowMediaRecord", onlyShowMediaRecord);
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("lastRowKey", lastRowKey);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("userType", userType);
        apiParams.putPostData("userId", userId);
        asyncRequest(apiParams, LogsListBean.class, callback);
    }

    /**
     * Of all the methods in these classes, this is the only one that calls setSessionRequire(true)
     * before sending.
     */
    public void syncData(String devId, List<String> dpList, ResultListener<SyncDataBean> callback) {
        ApiParams apiParams = new ApiParams(syncDataApi, "2.0");
        apiParams.putPostData("devId", devId);
        // dpList is handed to putPostData as a List under the key dpIds, unlike the schedule lists
        // elsewhere, which are first turned into JSON text.
        apiParams.putPostData("dpIds", dpList);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, SyncDataBean.class, callback);
    }

    /**
     * unlockIds is posted as a String array, and the reply is parsed via asyncRequest with
     * Boolean.class.
     */
    public void bindUnlock(String devId, String userId, String[] unlockIds, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(bindUnlockApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.putPostData("unlockIds", unlockIds);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * The reply is parsed as a String. birthday is a long, while height and weight are ints.
     */
    public void addScaleUser(String devId, String name, String avatarUrl, String sex, long birthday, int height, int weight, String heightUnit, ResultListener<String> callback) {
        ApiParams apiParams = new ApiParams(addScaleUserApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("name", name);
        // avatarUrl is sent under the key avatar.
        apiParams.putPostData("avatar", avatarUrl);
        apiParams.putPostData("sex", sex);
        apiParams.putPostData("birthday", birthday);
        apiParams.putPostData("height", height);
        apiParams.putPostData("weight", weight);
        // heightUnit travels under the key locakHeighUnit, so the key text must stay exactly as
        // written for the value to arrive under it.
        apiParams.putPostData("locakHeighUnit", heightUnit);
        asyncRequest(apiParams, String.class, callback);
    }

    /**
     * Sends userName and avatar for the member identified by userId. The Boolean reply comes
     * through asyncRequest rather than asyncRequestBoolean.
     */
    public void updateMember(String devId, String userId, String userName, String avatar, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(updateMemberApi, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        apiParams.putPostData("userName", userName);
        apiParams.putPostData("avatar", avatar);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Uses the scale-user delete endpoint, keyed by devId and userId, with the reply parsed as
     * Boolean.
     */
    public void deleteScaleUser(String devId, String userId, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(deleteScaleUserApi, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("userId", userId);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    /**
     * Parsed through asyncArrayList into a list of WifiLockUserBean.
     */
    public void listMemberPanel(String devId, ResultListener<ArrayList<WifiLockUserBean>> callback) {
        ApiParams apiParams = new ApiParams(memberPanelListApi, "2.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, WifiLockUserBean.class, callback);
    }
}
