/*
 * Wraps the lock's member, log and data-sync requests. Each public method hands its arguments to a
 * WifiBaseAbilityBusiness request and turns the ResultListener reply into an IThingResultCallback
 * or IResultCallback; on failure the error code and message come from the BusinessResponse. Adding
 * or updating a member with a picture takes two steps: the file is first uploaded through
 * BaseBusiness, and only the URL that comes back is passed to the member request. With no usable
 * file, an empty URL is sent at once. A callback may be null, and then the reply is dropped.
 * release() calls cancelAll then onDestroy on both business objects created in the constructor.
 */
package com.calverex.thinglock.videolock.model;

import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.thinglock.videolock.bean.LatestLogBean;
import com.calverex.thinglock.videolock.bean.LogsListBean;
import com.calverex.thinglock.videolock.bean.SyncDataBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserBean;
import com.calverex.thinglock.videolock.bean.WifiLockUserDetail;
import com.calverex.thinglock.videolock.business.WifiBaseAbilityBusiness;
import com.calverex.thingsmart.thinglock.locksdk.inner.business.BaseBusiness;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LockBaseAbilityModel {

    /**
     * Sends every member, log, binding and sync request in this model. It is public, so callers
     * can also reach it directly.
     */
    public WifiBaseAbilityBusiness wifiAbilityBusiness;
    /**
     * Used only for avatar uploads, in addWifiLockUserWithAvatar and updateUserWithAvatar.
     */
    public BaseBusiness baseBusiness;

    /**
     * Each model owns its own pair of business objects, which release() later shuts down.
     */
    public LockBaseAbilityModel() {
        wifiAbilityBusiness = new WifiBaseAbilityBusiness();
        baseBusiness = new BaseBusiness();
    }

    /**
     * 获取wifi门锁用户列表
     */
    public void getWifiLockUsers(String devId, final IThingResultCallback<ArrayList<WifiLockUserBean>> resultCallback) {

        // The listener's third argument is ignored. On success the list is passed on as received,
        // with no filtering.
        wifiAbilityBusiness.listMemberPanel(devId, new Business.ResultListener<ArrayList<WifiLockUserBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<WifiLockUserBean> wifiLockUserBeans, String s) {
                if (resultCallback != null) {
                    // Failure is reported with the response's own error code and message. Every
                    // onFailure branch in this class uses this same mapping.
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<WifiLockUserBean> wifiLockUserBeans, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(wifiLockUserBeans);
                }
            }
        });

    }

    /**
     * 新增wifi门锁用户（带头像路径）
     *
     * @param userName
     * @param avatarFile
     * @param resultCallback
     */
    public void addWifiLockUserWithAvatar(String devId, final String userName, File avatarFile, final String sex, final long birthday, final int height, final int weight, final String heightUnit, IThingResultCallback<String> resultCallback) {
        // A null or missing file skips the upload entirely, and the member is added with an empty
        // avatar URL.
        if (avatarFile == null || !avatarFile.exists()) {
            addWifiLockUser(devId, userName, "", sex, birthday, height, weight, heightUnit, resultCallback);
        } else {
            // devId and resultCallback are not declared final, so the upload callback below
            // captures these copies instead.
            final String finalDevId = devId;
            final IThingResultCallback<String> finalRes = resultCallback;
            // Builds a unique upload name from the user name, the current time in milliseconds and
            // a random UUID. For user "Ann" the name is "Ann", then the millisecond count, then
            // the UUID, then ".png". The suffix is .png whatever the file's real format.
            String avatarName = userName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            // The member is created only after the upload succeeds. An upload error goes straight
            // to the caller, and no add request is sent.
            baseBusiness.upload(avatarName, avatarFile, new IThingResultCallback<String>() {

                @Override
                public void onError(String code, String error) {
                    if (finalRes != null) {
                        finalRes.onError(code, error);
                    }
                }

                @Override
                public void onSuccess(String avatarUrl) {
                    // The string delivered by the upload becomes the avatar URL for the add
                    // request, which reports to the same caller callback.
                    addWifiLockUser(finalDevId, userName, avatarUrl, sex, birthday, height, weight, heightUnit, finalRes);
                }
            });
        }
    }

    /**
     * 新增wifi门锁用户
     *
     * @param avatarFileUrl
     */
    private void addWifiLockUser(String devId, final String name, final String avatarFileUrl, String sex, long birthday, int height, int weight, String heightUnit, final IThingResultCallback<String> resultCallback) {
        // Second step of the add flow, where avatarFileUrl is either "" or the uploaded URL. It
        // calls addScaleUser and passes sex, birthday, height, weight and heightUnit through
        // unchanged.
        wifiAbilityBusiness.addScaleUser(devId, name, avatarFileUrl, sex, birthday, height, weight, heightUnit, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String successMessage) {
                if (resultCallback != null) {
                    // Passes on the string payload of the reply, not the message in the third
                    // argument.
                    resultCallback.onSuccess(s);
                }
            }
        });
    }


    /**
     * 更新用户名（增加头像路径）
     *
     * @param devId
     * @param userId
     * @param userName
     * @param avatarFile
     * @param resultCallback
     */
    public void updateUserWithAvatar(final String devId, final String userId, final String userName, File avatarFile, final IResultCallback resultCallback) {
        // Captured by the upload callback below. It is the same object as resultCallback.
        final IResultCallback finalRes = resultCallback;
        // Same rule as the add flow: with no usable file, the update is sent at once with an empty
        // avatar URL.
        if (avatarFile == null || !avatarFile.exists()) {
            updateUserInfo(devId, userId, userName, "", resultCallback);
        } else {
            // The upload name is built the same way as in addWifiLockUserWithAvatar.
            String avatarName = userName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            // The member update runs only after this upload succeeds. An upload error reaches the
            // caller, and no update is sent.
            baseBusiness.upload(avatarName, avatarFile, new IThingResultCallback<String>() {

                @Override
                public void onError(String code, String error) {
                    if (finalRes != null) {
                        finalRes.onError(code, error);
                    }
                }

                @Override
                public void onSuccess(String avatarUrl) {
                    updateUserInfo(devId, userId, userName, avatarUrl, finalRes);
                }
            });
        }
    }

    /**
     * 更新用户信息
     *
     * @param userId
     * @param userName
     * @param avatarFileUrl
     * @param resultCallback
     */
    private void updateUserInfo(String devId, String userId, String userName, String avatarFileUrl, final IResultCallback resultCallback) {
        // The Boolean payload of the reply is ignored. Any success reply leads to onSuccess with
        // no value.
        wifiAbilityBusiness.updateMember(devId, userId, userName, avatarFileUrl, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 删除门锁用户
     *
     * @param devId
     * @param userId
     * @param resultCallback
     */
    public void removeUser(String devId, String userId, final IResultCallback resultCallback) {
        // Calls deleteScaleUser. As with updates, the Boolean in the reply is not checked, so the
        // listener branch alone decides success.
        wifiAbilityBusiness.deleteScaleUser(devId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 获取当前的用户数和已绑定用户数
     *
     * @param devId
     * @param resultCallback
     */
    public void getUserCounts(String devId, final IThingResultCallback<Pair<Integer, Integer>> resultCallback) {
        // The reply is a raw JSON string, which is parsed here rather than in the business layer.
        wifiAbilityBusiness.getMemberCount(devId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String s1) {
                // Without a callback the reply is not parsed at all.
                if (resultCallback == null) {
                    return;
                }
                // An empty or null body is reported as an error with an empty error code.
                if (TextUtils.isEmpty(result)) {
                    resultCallback.onError("", "result error:" + result);
                    return;
                }
                try {
                    // Example: {"familyUser":3,"panelUser":2} gives Pair(3, 2), where first is
                    // familyUser and second is panelUser.
                    JSONObject obj = new JSONObject(result);
                    int familyUser = obj.getInt("familyUser");
                    int panelUser = obj.getInt("panelUser");
                    Pair<Integer, Integer> pair = new Pair<>(familyUser, panelUser);
                    resultCallback.onSuccess(pair);
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultCallback.onSuccess(null);
                }

            }
        });
    }

    /**
     * 获取wifi门锁用户详情
     *
     * @param devId
     * @param userId
     * @param resultCallback
     */
    public void getWifiLockUserDetail(String devId, String userId, final IThingResultCallback<WifiLockUserDetail> resultCallback) {
        // The detail bean is passed on as received.
        wifiAbilityBusiness.getMemberDetail(devId, userId, new Business.ResultListener<WifiLockUserDetail>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, WifiLockUserDetail wifiLockUserDetail, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, WifiLockUserDetail wifiLockUserDetail, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(wifiLockUserDetail);
                }
            }
        });
    }

    /**
     * 获取日志最新记录
     *
     * @param devId
     * @param userType
     * @param userId
     * @param resultCallback
     */
    public void getLatestLog(String devId, int userType, String userId, final IThingResultCallback<LatestLogBean> resultCallback) {
        // userType and userId are passed through unchanged, and the LatestLogBean is returned as
        // received.
        wifiAbilityBusiness.getLatestLog(devId, userType, userId, new Business.ResultListener<LatestLogBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, LatestLogBean logDetailBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, LatestLogBean logDetailBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(logDetailBean);
                }
            }
        });
    }

    /**
     * 获取日志列表
     *
     * @param devId
     * @param logCategories     日志分类，多个分类之间用逗号","分隔
     * @param userIds           用户id，多个用户id之间用逗号","分隔
     * @param onlyShowMediaLog  是否仅启用多媒体日志筛选
     * @param start_ms          只显示该时间戳（单位是ms)之前的日志
     * @param end_ms            只显示该时间戳（单位是ms）之后的日志
     * @param lastRowKey        最后显示进行条件查询的日志 rowkey
     * @param limit
     * @param resultCallback
     */
    public void getLogsList(String devId,
                            String logCategories,
                            String userIds,
                            boolean onlyShowMediaLog,
                            Long start_ms,
                            Long end_ms,
                            String lastRowKey,
                            int limit,
                            final int userType, final String userId,
                            final IThingResultCallback<LogsListBean> resultCallback) {
        // All filters are passed straight through. start_ms and end_ms are boxed Long values, so
        // they may be null; the business layer decides how to handle null.
        wifiAbilityBusiness.getLogList(devId, logCategories, userIds, onlyShowMediaLog, start_ms, end_ms, lastRowKey, limit, userType, userId, new Business.ResultListener<LogsListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LogsListBean logDetailBeans, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LogsListBean logDetailBeans, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(logDetailBeans);
                }
            }
        });
    }

    /**
     * 绑定开锁方式（卡、指纹等）
     *
     * @param devId
     * @param userId
     * @param unlockIds      绑定的钥匙ID list
     * @param resultCallback
     */
    public void bindUnlockIds(String devId, String userId, final String[] unlockIds, final IResultCallback resultCallback) {
        // The unlockIds array is handed over as is, with no check here for null or empty.
        wifiAbilityBusiness.bindUnlock(devId, userId, unlockIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 数据同步
     *
     * @param devId
     * @param dpIds
     * @param resultCallback
     */
    public void syncData(String devId, List<String> dpIds, final IThingResultCallback<SyncDataBean> resultCallback) {
        // The dpIds list is passed as given, and the resulting SyncDataBean is returned unchanged.
        wifiAbilityBusiness.syncData(devId, dpIds, new Business.ResultListener<SyncDataBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SyncDataBean syncDataBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SyncDataBean syncDataBean, String s) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(syncDataBean);
                }
            }
        });
    }

    /**
     * For each business object, pending requests are cancelled before it is destroyed, with
     * wifiAbilityBusiness handled first.
     */
    public void release() {
        wifiAbilityBusiness.cancelAll();
        wifiAbilityBusiness.onDestroy();
        baseBusiness.cancelAll();
        baseBusiness.onDestroy();
    }
}
