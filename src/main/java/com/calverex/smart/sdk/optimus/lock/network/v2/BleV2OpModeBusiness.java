/*
 * Wraps session-bound server calls that manage a lock's unlock methods: checking for and listing
 * unassigned ones, reading a member's detail, allocating, adding, renaming, removing, syncing and
 * reading single methods, plus hijacking config and password checks. Every public method follows
 * the same path. It builds an ApiParams from one of the API name constants and a version string,
 * adds post fields, marks the request as session-bound and hands it to the inherited asyncRequest
 * or asyncArrayList. An anonymous ResultListener then relays the typed result, or the error code
 * and message, to the caller's IThingResultCallback. The class keeps no fields apart from these
 * constants, so the shown code imposes no order on its calls.
 */
package com.calverex.smart.sdk.optimus.lock.network.v2;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AllocOpModeBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.MemberInfoBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeDetailBean;
import com.calverex.smart.sdk.optimus.lock.bean.ble.OpModeRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncData;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the inherited asyncRequest and asyncArrayList helpers; nothing in this class holds
 * per-instance state, so one instance can serve many requests.
 */
public class BleV2OpModeBusiness extends Business {
    /**
     * API names passed as the first ApiParams argument. Several are sent at more than one version:
     * OPEN_MODE_ADD and OPEN_MODE_UPDATE at 1.0 and 5.0, and OPEN_MODE_REMOVE at 1.0 and 2.0. The
     * name alone therefore does not fix which fields a request carries.
     */
    private static final String API_MEMBER_UNLOCK_ASSIGN_LIST = "thing.m.device.unlock.assignlist";
    private static final String API_MEMBER_UNLOCK_ALLOCATE = "thing.m.device.user.unlock.allocate";
    private static final String API_UNLOCK_WAIT_ASSIGN = "thing.m.device.unlock.waitassign";
    private static final String API_MEMBER_OPEN_MODE_ADD = "thing.m.device.member.opmode.add";
    private static final String API_MEMBER_OPEN_MODE_UPDATE = "thing.m.device.member.opmode.update";
    private static final String API_MEMBER_OPEN_MODE_REMOVE = "thing.m.device.member.opmode.remove";
    private static final String API_MEMBER_DETAIL = "thing.m.device.member.detail";
    private static final String API_SCALE_HIJACKING_ADD_CONFIG = "thing.m.scale.hijacking.add.config";
    private static final String API_SCALE_HIJACKING_REMOVE_CONFIG = "thing.m.scale.hijacking.remove.config";
    private static final String API_DEVICE_OPEN_MODE_SYNC_RISE = "thing.m.device.opmode.sync.rise";
    private static final String API_MEMBER_OPEN_MODE_DETAIL = "thing.m.device.member.opmode.detail";
    private static final String API_MEMBER_OPEN_MODE_PWD_VALIDATE = "thing.m.device.member.opmode.pwd.validate";

    /**
     * Sends only devId to the wait-assign endpoint and hands the Boolean reply to the callback
     * unchanged; no interpretation of true or false happens here.
     */
    public void isProNeedAllocUnlockOpMode(String deviceId, IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_UNLOCK_WAIT_ASSIGN, "1.0");
        apiParams.putPostData("devId", deviceId);
        // Every request in both classes sets this flag, so all of them are marked as needing a
        // session.
        apiParams.setSessionRequire(true);
        // Boolean.class is the type the reply is parsed into, and the anonymous listener only
        // relays; it does no checking of its own.
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean o, String apiName) {
                // A null listener is allowed: the request is still sent, but its outcome is
                // dropped on both paths.
                if (listener != null) {
                    // If bizResponse is null, both code and message become empty strings, so
                    // onError still fires instead of throwing a NullPointerException. Every method
                    // in this class repeats this pattern.
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean o, String apiName) {
                // The result is passed on without any check, so whatever asyncRequest delivered,
                // null included, reaches the callback.
                if (listener != null) {
                    listener.onSuccess(o);
                }
            }
        });
    }

    /**
     * 获取家庭绑定的某成员的开锁方式列表
     *
     * @param deviceId 设备Id
     * @param userId   绑定成员Id
     * @param listener 结果回调
     */
    public void getProBoundUnlockOpModeList(String deviceId, String userId, IThingResultCallback<MemberInfoBean> listener) {
        // Keyed by both device and user, so the same user on another device needs a separate call.
        ApiParams apiParams = new ApiParams(API_MEMBER_DETAIL, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("userId", userId);
        apiParams.setSessionRequire(true);
        // The whole member detail is parsed into one MemberInfoBean and handed over as is.
        asyncRequest(apiParams, MemberInfoBean.class, new ResultListener<MemberInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MemberInfoBean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MemberInfoBean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 获取待分配的开锁方式列表
     *
     * @param deviceId 设备Id
     * @param listener 结果回调
     */
    public void getProUnboundUnlockOpModeList(String deviceId, IThingResultCallback<ArrayList<AllocOpModeBean>> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_UNLOCK_ASSIGN_LIST, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.setSessionRequire(true);
        // This is the only call in the class that uses asyncArrayList with the element class
        // AllocOpModeBean. As a result, the callback receives an ArrayList instead of a single
        // bean.
        asyncArrayList(apiParams, AllocOpModeBean.class, new ResultListener<ArrayList<AllocOpModeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AllocOpModeBean> result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<AllocOpModeBean> result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 给绑定的成员分配多个开锁方式
     *
     * @param deviceId  设备Id
     * @param userId    绑定成员Id
     * @param unlockIds 开锁方式Ids
     * @param listener  结果回调
     */
    public void allocProUnlockOpMode(String deviceId, String userId, String unlockIds, IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_UNLOCK_ALLOCATE, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("userId", userId);
        // unlockIds is one String. Several ids must already be joined by the caller in whatever
        // form the endpoint accepts, since nothing here splits or formats them.
        apiParams.putPostData("unlockIds", unlockIds);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 给设备添加绑定成员的开锁信息
     *
     * @param deviceId   设备Id
     * @param userId     绑定成员Id
     * @param opModeId   开锁id
     * @param opModeName 开锁名字
     * @param listener   结果回调
     */
    public void addUnlockOpModeForMember(String deviceId, String userId, String opModeId, String opModeName, IThingResultCallback<String> listener) {
        // Version 1.0 of the add call sends only ids and the name, and its reply is parsed as a
        // plain String, unlike the 5.0 form in addProUnlockOpModeForMember.
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_ADD, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("unlockId", opModeId);
        apiParams.putPostData("userId", userId);
        // The name is sent under unlockName, the same key both update calls use for renaming.
        apiParams.putPostData("unlockName", opModeName);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 给设备添加绑定成员的开锁信息
     *
     * @param deviceId       设备Id
     * @param opModeRequest  添加开锁请求
     * @param opModeId       开锁方式Id
     * @param listener       结果回调
     */
    public void addProUnlockOpModeForMember(String deviceId, OpModeRequest opModeRequest, String opModeId, IThingResultCallback<AddOpmodeResult> listener) {
        // Same API name as addUnlockOpModeForMember, but at version 5.0, with extra detail, notify
        // and attribute fields and an AddOpmodeResult reply.
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_ADD, "5.0");
        apiParams.putPostData("devId", deviceId);
        // gwId is filled with the device id as well, so both keys carry the same value;
        // validatePassword does the same.
        apiParams.putPostData("gwId", deviceId);
        // The unlock id comes from the separate opModeId argument, not from opModeRequest.
        // opModeRequest must be non-null, because its getters are called directly and a null would
        // throw before any request is sent.
        apiParams.putPostData("unlockId", opModeId);
        apiParams.putPostData("userId", opModeRequest.getUserId());
        apiParams.putPostData("unlockName", opModeRequest.getUnlockName());
        apiParams.putPostData("unlockDetail", opModeRequest.getUnlockDetail());
        apiParams.putPostData("notifyInfo", opModeRequest.getNotifyInfo());
        // unlockAttr is sent only here; the 5.0 update leaves it out, so this call is the only one
        // in the class that sends that attribute.
        apiParams.putPostData("unlockAttr", opModeRequest.getUnlockAttr());
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AddOpmodeResult.class, new ResultListener<AddOpmodeResult>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AddOpmodeResult result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AddOpmodeResult result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 更新设备绑定成员的开锁信息
     *
     * @param deviceId   设备Id
     * @param userId     绑定成员Id
     * @param opModeName 开锁名字
     * @param opModeId   开锁Id
     * @param listener   结果回调
     */
    public void modifyUnlockOpModeForMember(String deviceId, String userId, String opModeName, long opModeId, IThingResultCallback<Boolean> listener) {
        // The op mode id is a primitive long, so it cannot be null here.
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_UPDATE, "1.0");
        apiParams.putPostData("devId", deviceId);
        // The key is spelled opmodeId here and in both remove calls, but opModeId in the 5.0
        // update and the detail query. Keys are posted exactly as written, so changing the case
        // changes the field the server receives.
        apiParams.putPostData("opmodeId", opModeId);
        apiParams.putPostData("userId", userId);
        apiParams.putPostData("unlockName", opModeName);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Version 5.0 of the update reads every field, the op mode id included, from opModeRequest,
     * which must be non-null. It sends no gwId and no unlockAttr, unlike the 5.0 add.
     */
    public void modifyProUnlockOpModeForMember(String deviceId, OpModeRequest opModeRequest, IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_UPDATE, "5.0");
        apiParams.putPostData("devId", deviceId);
        // Read from the request object under the camel-case key opModeId, not the lower-case
        // opmodeId used by the 1.0 update.
        apiParams.putPostData("opModeId", opModeRequest.getOpModeId());
        apiParams.putPostData("userId", opModeRequest.getUserId());
        apiParams.putPostData("unlockName", opModeRequest.getUnlockName());
        apiParams.putPostData("unlockDetail", opModeRequest.getUnlockDetail());
        apiParams.putPostData("notifyInfo", opModeRequest.getNotifyInfo());
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 从设备删除绑定成员的开锁信息
     *
     * @param deviceId 设备Id
     * @param opModeId 开锁方式Id
     * @param listener 结果回调
     */
    public void removeUnlockOpModeForMember(String deviceId, Long opModeId, IThingResultCallback<Boolean> listener) {
        // The op mode id is a boxed Long and is put into the post data without any null check, at
        // version 1.0 of the remove endpoint.
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_REMOVE, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("opmodeId", opModeId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * 从设备删除绑定成员的开锁信息
     *
     * @param deviceId 设备Id
     * @param opModeId 开锁方式Id
     * @param listener 结果回调
     */
    public void removeProUnlockOpModeForMember(String deviceId, Long opModeId, IThingResultCallback<Boolean> listener) {
        // Sends exactly the same fields as removeUnlockOpModeForMember; the two differ only in the
        // version string, 2.0 instead of 1.0.
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_REMOVE, "2.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("opmodeId", opModeId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * The device, dp id and dp value are all sent as strings to the add-config endpoint, and the
     * Boolean reply is relayed unchanged.
     */
    public void addHijackingConfig(String deviceId, String dpId, String dpValue, IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SCALE_HIJACKING_ADD_CONFIG, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("dpId", dpId);
        apiParams.putPostData("dpValue", dpValue);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Mirrors addHijackingConfig with the same three fields and version but the remove-config API
     * name, so the caller supplies the same values to undo an entry.
     */
    public void removeHijackingConfig(String deviceId, String dpId, String dpValue, IThingResultCallback<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_SCALE_HIJACKING_REMOVE_CONFIG, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("dpId", dpId);
        apiParams.putPostData("dpValue", dpValue);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * deviceId and listener are declared final, but the anonymous listener reads only listener.
     */
    public void syncData(final String deviceId, List<String> listDpValue, final IThingResultCallback<SyncData> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_OPEN_MODE_SYNC_RISE, "2.0");
        apiParams.putPostData("devId", deviceId);
        // The list passed as listDpValue is posted under the key dpIds and is sent as given, with
        // no filtering or copying here.
        apiParams.putPostData("dpIds", listDpValue);
        apiParams.setSessionRequire(true);
        // Version 2.0 of the sync rise endpoint; the reply is parsed into a SyncData and handed
        // over untouched.
        asyncRequest(apiParams, SyncData.class, new ResultListener<SyncData>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SyncData result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SyncData result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Fetches the detail of one op mode by device and id. The id is a primitive long posted under
     * the camel-case key opModeId, and the reply is parsed as an OpModeDetailBean.
     */
    public void getProUnlockOpModeData(String deviceId, long opModeId, IThingResultCallback<OpModeDetailBean> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_DETAIL, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("opModeId", opModeId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, OpModeDetailBean.class, new ResultListener<OpModeDetailBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, OpModeDetailBean result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OpModeDetailBean result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * The password goes into the post body alongside devId and gwId, both set to the device id.
     */
    public void validatePassword(String deviceId, String password, IThingResultCallback<String> listener) {
        ApiParams apiParams = new ApiParams(API_MEMBER_OPEN_MODE_PWD_VALIDATE, "1.0");
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("gwId", deviceId);
        apiParams.putPostData("password", password);
        apiParams.setSessionRequire(true);
        // The String reply is passed to the callback as is; any meaning of it is left to the
        // caller.
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                if (listener != null) {
                    listener.onError(bizResponse == null ? "" : bizResponse.getErrorCode(),
                            bizResponse == null ? "" : bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }
}
