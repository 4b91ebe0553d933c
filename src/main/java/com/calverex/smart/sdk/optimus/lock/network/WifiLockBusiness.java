/*
 * Wraps lock cloud calls in asynchronous helpers. Each request method other than upload builds an
 * ApiParams from a name and version in ThingLockNetworkApi, adds its fields as post data, marks
 * the request as needing a session, and passes it, with the expected result class, to the
 * inherited asyncRequest or asyncArrayList; the listener is handed on with it. Image upload takes
 * two steps: upload first fetches a signed storage target through getStorageUploadSign, then
 * imageUpload PUTs the file there with OkHttp and reports the sign's cloudKey to an
 * IThingResultCallback. The class keeps no per-instance state.
 */
package com.calverex.smart.sdk.optimus.lock.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.sdk.optimus.lock.bean.AddUserBean;
import com.calverex.smart.sdk.optimus.lock.bean.AddUserResultBean;
import com.calverex.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.StorageSign3;
import com.calverex.smart.sdk.optimus.lock.bean.TempPasswordRequestBean;
import com.calverex.smart.sdk.optimus.lock.bean.TempPasswordResultBean;
import com.calverex.smart.sdk.optimus.lock.bean.UpdateUserRequestBean;
import com.calverex.smart.sdk.optimus.lock.bean.WifiLockUserResultBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WifiLockBusiness extends Business {
    /**
     * Post-data key for the device id, sent as a top-level field. updateUser, addUser and
     * createTempPassword do not use it; they carry their data inside a serialized bean.
     */
    private static final String DEVICE_ID = "devId";
    /**
     * Unlike the other names, the upload sign API name is defined here rather than in
     * ThingLockNetworkApi; it is sent with VERSION_3_0.
     */
    private static final String API_STORAGE_UPLOAD_SIGN = "thing.m.storage.upload.sign";

    //获取质押门开门人员列表
    public void getDoorUsers(final String devId, final ResultListener<WifiLockUserResultBean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.DOOR_USER_LIST, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.setSessionRequire(true);
        asyncRequest(params, WifiLockUserResultBean.class, listener);
    }

    //是否允许质押门开门人没无需白名单即可临时开门
    public void getWaitAssign(final String devId, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.UNLOCK_WAITASSIGN, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    //更新用户
    public void updateUser(UpdateUserRequestBean updateUserRequestBean, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.USER_UPDATE, ThingLockNetworkApi.VERSION_1_0);
        // fastjson serializes the whole bean into one JSON string under "query", so the server
        // receives a string field rather than nested fields. Renaming a bean field changes its key
        // inside that string.
        params.putPostData("query", JSON.toJSONString(updateUserRequestBean));
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }


    //添加用户
    public void addUser(String devId, String userName, String userImg, List<String> userUnlockIds, final ResultListener<AddUserResultBean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.USER_ADD, ThingLockNetworkApi.VERSION_1_0);
        // Uses the same "query" pattern as updateUser; devId travels inside the AddUserBean
        // instead of as a devId field.
        params.putPostData("query", JSON.toJSONString(new AddUserBean(devId, userName, userImg, userUnlockIds)));
        params.setSessionRequire(true);
        asyncRequest(params, AddUserResultBean.class, listener);
    }

    //删除用户
    public void deleteUser(String devId, String userId, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.PANAL_MEMBER_DELETE, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("userId", userId);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    //在线临时密码列表
    public void getTempPasswords(String devId, final ResultListener<ArrayList<TempPasswordResultBean>> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.Password.OnlineTempPassword.LIST, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.setSessionRequire(true);

        // asyncArrayList parses the response as a list of TempPasswordResultBean, matching the
        // ArrayList type of the listener.
        asyncArrayList(params, TempPasswordResultBean.class, listener);
    }

    //在线临时密码真实删除
    public void realDeleteTempPassword(String devId, int id, final ResultListener<Boolean> listener) {
        // Both the real delete here and the logical delete below identify the password by the same
        // int "id" field; they differ only in API name and version.
        ApiParams params = new ApiParams(ThingLockNetworkApi.Password.OnlineTempPassword.REAL_DELETE, ThingLockNetworkApi.VERSION_3_0);
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("id", id);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    //在线临时密码逻辑删除
    public void deleteTempPassword(String devId, int id, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.Password.OnlineTempPassword.DELETE, ThingLockNetworkApi.VERSION_2_0);
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("id", id);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    //创建在线临时密码
    public void createTempPassword(TempPasswordRequestBean tempPasswordRequestBean, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.Password.OnlineTempPassword.CREATE, ThingLockNetworkApi.VERSION_3_0);
        // Unlike updateUser, the bean is turned into a JSON string and parsed back into a
        // JSONObject, which becomes the post data, so each bean field arrives as its own top-level
        // field. No separate devId field is added here.
        params.setPostData(JSONObject.parseObject(JSON.toJSONString(tempPasswordRequestBean)));
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }


    //开门记录
    public void getRecordListWithDp(final String devId, List<String> dpIds, int offset, int limit, final ResultListener<Record> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.Record.LIST_WITH_DP, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        // Sends the List's string form, not a JSON array; for an ArrayList of "1" and "2" this is
        // "[1, 2]". A null dpIds throws NullPointerException here, before any request is made.
        params.putPostData("dpIds", dpIds.toString());
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        // The time range, userName and userId are fixed at 0 and empty strings, so callers cannot
        // set them through this method; getHijackingRecord sends the same fixed values.
        params.putPostData("startTime", 0);
        params.putPostData("endTime", 0);
        params.putPostData("userName", "");
        params.putPostData("userId", "");
        params.setSessionRequire(true);
        asyncRequest(params, Record.class, listener);
    }

    //获取动态密码
    public void getDynamicPassword(final String devId, final ResultListener<DynamicPasswordBean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.Password.DYNAMIC_PASSWROD_GET, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.setSessionRequire(true);
        asyncRequest(params, DynamicPasswordBean.class, listener);
    }

    //添加劫持配置
    public void setHijackingConfig(String devId, String dpId, String dpValue, final ResultListener<Boolean> listener) {
        // removeHijackingConfig below sends the identical devId, dpId and dpValue fields; only the
        // API name differs between the two.
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.HIJACKING_ADD_CONFIG, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("dpId", dpId);
        params.putPostData("dpValue", dpValue);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    //移除劫持配置
    public void removeHijackingConfig(String devId, String dpId, String dpValue, final ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.User.HIJACKING_REMOVE_CONFIG, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        params.putPostData("dpId", dpId);
        params.putPostData("dpValue", dpValue);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    //获取劫持记录
    public void getHijackingRecord(final String devId, List<String> dpIds, int offset, int limit, final ResultListener<Record> listener) {
        ApiParams params = new ApiParams(ThingLockNetworkApi.Record.HIJACKING, ThingLockNetworkApi.VERSION_1_0);
        params.putPostData(DEVICE_ID, devId);
        // Has the same request shape as getRecordListWithDp, including the string form of dpIds
        // and the fixed time and user fields; only the API name differs.
        params.putPostData("dpIds", dpIds.toString());
        params.putPostData("offset", offset);
        params.putPostData("limit", limit);
        params.putPostData("startTime", 0);
        params.putPostData("endTime", 0);
        params.putPostData("userName", "");
        params.putPostData("userId", "");
        params.setSessionRequire(true);
        asyncRequest(params, Record.class, listener);
    }

    public void upload(final String filename, final File file, final IThingResultCallback<String> callback) {
        // Requests a sign for type "image", method "PUT" and biz "scale". The "PUT" here matches
        // the put() that imageUpload uses for the file request.
        getStorageUploadSign(filename, "image", "PUT", "scale", new Business.ResultListener<StorageSign3>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign3 storageSign, String apiName) {
                // A failed sign request ends the upload here: the file is never sent, and the
                // callback gets the business error code and message.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign3 storageSign, String apiName) {
                imageUpload(storageSign, file, callback);
            }
        });
    }

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, final ResultListener<StorageSign3> listener) {
        // Public, so a caller can also obtain a sign on its own. The StorageSign3 result carries
        // the url, headers and cloudKey that imageUpload reads.
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, ThingLockNetworkApi.VERSION_3_0);
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign3.class, listener);
    }

    private void imageUpload(final StorageSign3 storageSign, File file, final IThingResultCallback<String> callback) {
        Map<String, String> heads = storageSign.headers;
        if (heads == null) {
            return;
        }
        final String contentType = heads.get("Content-Type");

        if (contentType != null) {
            final MediaType MEDIA_TYPE = MediaType.parse(contentType);
            // RequestBody.create(MediaType, File) reads the file when OkHttp writes the body, so
            // the file must still exist when the call runs, not only when upload is called.
            Request.Builder builder = new Request.Builder().url(storageSign.url).put(RequestBody.create(MEDIA_TYPE, file));

            // Adds every header from the sign, Content-Type included. addHeader appends rather
            // than replaces, so any header already on the builder is kept alongside it.
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            Request request = builder.build();
            // enqueue runs the call on OkHttp's dispatcher thread and calls the Callback there, so
            // the IThingResultCallback is invoked off the caller's thread.
            ThingSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // An IOException carries no status code, so the exception message fills both
                    // the code and the message arguments.
                    callback.onError(e.getMessage(), e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx status is reported with the status code as a string and
                            // the reason phrase as the message; for example, status 403 gives code
                            // "403".
                            callback.onError(String.valueOf(response.code()), response.message());
                            return;
                        }
                        // Reports the cloudKey from the sign obtained earlier; nothing beyond the
                        // status is read from the upload response itself.
                        callback.onSuccess(storageSign.cloudKey);
                    } finally {
                        // Closing in finally releases the response on both the error return and
                        // the success path. The body is never read, so without this close the
                        // connection would not be released.
                        response.close();
                    }
                }
            });
        }
    }
}
