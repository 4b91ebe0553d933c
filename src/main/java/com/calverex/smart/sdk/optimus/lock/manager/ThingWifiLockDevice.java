/*
 * Wraps one Wi-Fi lock, identified by the inherited mDevId, and turns each lock operation into
 * either a dp publish or a call on its own WifiLockBusiness instance, passing results to the
 * caller's IThingResultCallback. Incoming dp updates are converted from ids to codes with the
 * device's schema map, and an integer unlock_request value is handed to the RemoteUnlockListener;
 * replyRemoteUnlock answers it by publishing reply_unlock_request. User, temporary-password,
 * hijack and record calls convert between dp codes and ids through LockUtil and
 * StandardDpConverter before sending and after receiving. When a usable image is given, the photo
 * upload runs before a user add or update, and onDestroy tears down the business object after the
 * parent.
 */
package com.calverex.smart.sdk.optimus.lock.manager;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.IThingWifiLock;
import com.calverex.smart.optimus.lock.api.TempPasswordBuilder;
import com.calverex.smart.optimus.lock.api.bean.Record;
import com.calverex.smart.optimus.lock.api.bean.TempPassword;
import com.calverex.smart.optimus.lock.api.bean.UnlockRelation;
import com.calverex.smart.optimus.lock.api.bean.WifiLockUser;
import com.calverex.smart.optimus.lock.api.callback.RemoteUnlockListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.optimus.lock.bean.AddUserResultBean;
import com.calverex.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.calverex.smart.sdk.optimus.lock.bean.TempPasswordRequestBean;
import com.calverex.smart.sdk.optimus.lock.bean.TempPasswordResultBean;
import com.calverex.smart.sdk.optimus.lock.bean.UpdateUserRequestBean;
import com.calverex.smart.sdk.optimus.lock.bean.WifiLockUserResultBean;
import com.calverex.smart.sdk.optimus.lock.network.WifiLockBusiness;
import com.calverex.smart.sdk.optimus.lock.utils.LockUtil;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThingWifiLockDevice extends ThingDeviceWrapper implements IThingWifiLock {

    public static final String TAG = "ThingLockDevice";

    /**
     * Unlock dp codes that convertId2Code scans in this order. The first code whose value in a
     * record is a String becomes that record's unlockRelation, so a record carrying two of them
     * reports only the one listed earlier. Double-brace initialization makes this an anonymous
     * ArrayList subclass.
     */
    private static List<String> unlockTypes = new ArrayList<String>() {
        {
            add("unlock_fingerprint");
            add("unlock_password");
            add("unlock_temporary");
            add("unlock_dynamic");
            add("unlock_card");
            add("unlock_face");
            add("unlock_key");
            add("unlock_app");
            add("unlock_eye");
            add("unlock_hand");
            add("unlock_finger_vein");
        }
    };

    /**
     * One business instance per device object; every network call in this class goes through it,
     * and onDestroy calls cancelAll and onDestroy on it.
     */
    private final WifiLockBusiness wifiLockBusiness = new WifiLockBusiness();
    /**
     * Null until setRemoteUnlockListener is called; while it is null, unlock requests arriving in
     * dp updates are dropped without notice.
     */
    private RemoteUnlockListener remoteUnlockListener;

    public ThingWifiLockDevice(String devId) {
        super(devId);
        // Registered once per instance in the constructor; only onDpUpdate does any work, and the
        // other callbacks are empty.
        registerDevListener(new IDevListener() {

            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Updates whose devId differs from this wrapper's mDevId are ignored.
                if (devId.equals(mDevId)) {
                    DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    // Turns the raw dp string, keyed by dp id, into a map keyed by dp code using
                    // this device's schema, so the lookup below can use the code unlock_request.
                    Map<String, Object> dpStrMap = StandardDpConverter.convertIdToCodeMap(dpStr,
                        StandardDpConverter.getSchemaMap(mDevId));
                    // A null bean, null dps or null converted map skips this check and goes
                    // straight to the unlock_request lookup.
                    if (bean != null && bean.getDps() != null && dpStrMap != null) {
                        // Treats an update with as many entries as the cached DeviceBean has
                        // non-null dps as a whole-state report and drops it. Example: the cache
                        // holds 6 non-null dps, so an update with 6 codes returns here, while one
                        // holding only unlock_request (size 1) continues. If the cache held
                        // exactly 1 non-null dp, that single-entry update would also be dropped.
                        int dpS = filterNonNullCount(bean.getDps());
                        if (dpS == dpStrMap.size()) {
                            L.i(TAG, "whole dps,return");
                            return;
                        }
                    }
                    // A null map yields null, which fails the instanceof test below, so no
                    // callback fires.
                    Object requestObj = dpStrMap != null ? dpStrMap.get("unlock_request") : null;

                    // Only an Integer value triggers the listener; any other value type under the
                    // same code is ignored.
                    if (remoteUnlockListener != null && requestObj instanceof Integer) {
                        L.d(TAG, "remoteUnlockListener : " + requestObj);
                        remoteUnlockListener.onReceive(devId, (Integer) requestObj);
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    /**
     * Counts entries with non-null values; an empty map gives 0. Example: {a=1, b=null, c=true}
     * gives 2.
     */
    private int filterNonNullCount(Map<String, Object> map) {
        int i = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                i++;
            }
        }
        return i;
    }

    @Override
    public void setRemoteUnlockListener(final RemoteUnlockListener remoteUnlockListener) {
        // Replaces any earlier listener; passing null stops remote unlock notifications.
        this.remoteUnlockListener = remoteUnlockListener;
    }

    @Override
    public void replyRemoteUnlock(boolean isAllow, final IThingResultCallback<Boolean> callback) {
        // Answers a remote unlock request by publishing the reply_unlock_request code with isAllow
        // as its value, after converting the code to a dp id string through the schema map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("reply_unlock_request", isAllow);
        this.publishDps(StandardDpConverter.convertCodeToIdString(map, StandardDpConverter.getSchemaMap(mDevId)),
            new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callback.onError(code, error);
                }

                @Override
                public void onSuccess() {
                    // The value handed on is always true; it only reflects that the publish call
                    // reported success.
                    callback.onSuccess(true);
                }
            });
    }

    @Override
    public void getLockUsers(final IThingResultCallback<List<WifiLockUser>> callback) {
        // Fetches this device's users and flattens both member groups into WifiLockUser objects
        // through getLockUserBeans.
        wifiLockBusiness.getDoorUsers(mDevId, new Business.ResultListener<WifiLockUserResultBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse,
                                  WifiLockUserResultBean wifiLockUserResultBean, String s) {
                // Every Business.ResultListener failure in this class follows this rule: the
                // server's error code and message when a response exists, otherwise code -1 with a
                // fixed message naming the operation.
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse,
                                  WifiLockUserResultBean wifiLockUserResultBean, String s) {
                ArrayList<WifiLockUser> lockUserBeanList = getLockUserBeans(wifiLockUserResultBean);
                callback.onSuccess(lockUserBeanList);
            }
        });
    }

    @Override
    public void addLockUser(final String userName, File image, final List<UnlockRelation> unlockRelations,
                            final IThingResultCallback<String> callback) {
        // A photo is uploaded only when image is non-null and the file exists; a missing file is
        // treated as no photo, and the user is added with an empty file name.
        if (image != null && image.exists()) {
            // Builds a unique upload name from the user name, the current time in milliseconds and
            // a random UUID, always ending in .png whatever the source file is.
            String fileName = userName + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            wifiLockBusiness.upload(fileName, image, new IThingResultCallback<String>() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess(String fileName) {
                    // The name returned by the upload, not the local one built above, is sent with
                    // the user; this parameter shadows the local fileName.
                    realAddUser(userName, fileName, unlockRelations, callback);
                }
            });
        } else {
            realAddUser(userName, "", unlockRelations, callback);
        }
    }

    /**
     * Shared by both branches of addLockUser: converts the unlock relations to unlock id strings
     * for this device, sends the add request, and passes the new user's id from the response to
     * the callback.
     */
    private void realAddUser(String userName, String fileName, List<UnlockRelation> unlockRelations,
                             final IThingResultCallback<String> callback) {
        ArrayList<String> unlockIds = LockUtil.convertUnlockId(mDevId, unlockRelations);
        wifiLockBusiness.addUser(mDevId, userName, fileName, unlockIds,
            new Business.ResultListener<AddUserResultBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse,
                                      AddUserResultBean addUserResultBean, String s) {
                    if (businessResponse != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    } else {
                        callback.onError("-1", "add lock user failed");
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse,
                                      AddUserResultBean addUserResultBean, String s) {
                    String userId = addUserResultBean.getUserId();
                    callback.onSuccess(userId);
                }
            });
    }

    @Override
    public void updateLockUser(final String userId, final String userName,
                               File image, final List<UnlockRelation> unlockRelations,
                               final IThingResultCallback<Boolean> callback) {
        // Same flow as addLockUser, but the upload name starts with the userId instead of the user
        // name, and realUpdateUser gets isUpdateUnlockOnly false.
        if (image != null && image.exists()) {
            String fileName = userId + System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
            wifiLockBusiness.upload(fileName, image, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String fileName) {
                    realUpdateUser(unlockRelations, userId, userName, fileName, false, callback);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    callback.onError(errorCode, errorMessage);
                }
            });
        } else {
            realUpdateUser(unlockRelations, userId, userName, "", false, callback);
        }
    }

    @Override
    public void updateFamilyUserUnlockMode(String userId, List<UnlockRelation> unlockRelations, IThingResultCallback<Boolean> callback) {
        // Sends a blank name and a blank file name with isUpdateUnlockOnly set to true; full
        // updates go through updateLockUser with the flag false.
        realUpdateUser(unlockRelations, userId, "",
            "", true, callback);
    }

    private void realUpdateUser(List<UnlockRelation> unlockRelations, String userId, String userName,
                                String fileName, boolean isUpdateUnlockOnly, final IThingResultCallback<Boolean> callback) {
        // Unlock relations become unlock id strings through LockUtil with this device's id before
        // they are put into the request bean.
        ArrayList<String> unlockIds = LockUtil.convertUnlockId(mDevId, unlockRelations);
        UpdateUserRequestBean requestBean = new UpdateUserRequestBean(mDevId, userId, userName, fileName, unlockIds);
        requestBean.setUpdateUnlockOnly(isUpdateUnlockOnly);
        wifiLockBusiness.updateUser(requestBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "update lock member failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Passes the server's Boolean through unchanged, rather than a fixed true as
                // replyRemoteUnlock does.
                callback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void deleteLockUser(String userId, final IThingResultCallback<Boolean> callback) {
        // Deletes by the given userId on this device; the result Boolean is forwarded unchanged.
        wifiLockBusiness.deleteUser(mDevId, userId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock user failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                callback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void getDynamicPassword(final IThingResultCallback<String> callback) {
        // Only the password string is taken from the response bean; other fields of
        // DynamicPasswordBean are not passed on.
        wifiLockBusiness.getDynamicPassword(mDevId, new Business.ResultListener<DynamicPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse,
                                  DynamicPasswordBean dynamicPasswordBean, String s) {
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse,
                                  DynamicPasswordBean dynamicPasswordBean, String s) {
                callback.onSuccess(dynamicPasswordBean.getDynamicPassword());
            }
        });
    }

    @Override
    public void createTempPassword(TempPasswordBuilder tempPassword, final IThingResultCallback<Boolean> callback) {
        // The builder produces the request, and the device id is filled in here, so callers do not
        // set it on the builder.
        TempPasswordRequestBean requestBean = tempPassword.build();
        requestBean.setDevId(mDevId);
        // Starts as the plaintext password from the builder and is replaced below by its AES
        // encryption, keyed with the device's local key, before anything is sent.
        String password = requestBean.getPassword();

        try {
            // Any failure on the way leaves password null: a missing DeviceBean, a null local key
            // (its NullPointerException is caught below) or an encrypt exception. The empty check
            // after this block then stops the request before any network call.
            DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
            AESUtil aesUtil = new AESUtil();
            if (deviceBean != null) {
                aesUtil.setALGO("AES");
                // Uses the bytes of the local key string as the AES key; String.getBytes() with no
                // argument encodes with the platform default charset.
                aesUtil.setKeyValue(deviceBean.getLocalKey().getBytes());

                String encodeData = aesUtil.encrypt(password);
                password = encodeData;
            } else {
                password = null;
            }
        } catch (Exception e) {
            L.w(TAG, e.toString(), e);
            password = null;
        }

        // TextUtils.isEmpty covers both null and an empty encrypted string; the callback then gets
        // -1 and no request is sent.
        if (TextUtils.isEmpty(password)) {
            callback.onError("-1", "password is null");
            return;
        }

        // Overwrites the plaintext in the request bean with the encrypted value.
        requestBean.setPassword(password);
        wifiLockBusiness.createTempPassword(requestBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse,
                                  Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "create lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                callback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void getTempPasswords(final IThingResultCallback<List<TempPassword>> callback) {
        // Lists this device's temporary passwords and maps each server bean to a TempPassword; a
        // null or empty result gives an empty list, never null.
        wifiLockBusiness.getTempPasswords(mDevId, new Business.ResultListener<ArrayList<TempPasswordResultBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse,
                                  ArrayList<TempPasswordResultBean> tempPasswordResultBeans, String s) {
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "get lock passwords failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse,
                                  ArrayList<TempPasswordResultBean> tempPasswordResultBeans, String s) {
                ArrayList<TempPassword> list = new ArrayList<>();
                if (tempPasswordResultBeans != null && !tempPasswordResultBeans.isEmpty()) {
                    for (TempPasswordResultBean tempPassword : tempPasswordResultBeans) {
                        TempPassword pwd = new TempPassword();
                        // countryCode is filled from the time zone id.
                        pwd.countryCode = tempPassword.getTimeZoneId();
                        pwd.createTime = tempPassword.getGmtCreate();
                        pwd.id = tempPassword.getId();
                        // Appending three zeros as text turns a seconds value into milliseconds:
                        // 1234 becomes the string 1234000 and then the long 1234000.
                        pwd.effectiveTime = Long.parseLong(tempPassword.getEffectiveTime() + "000");
                        pwd.invalidTime = Long.parseLong(tempPassword.getInvalidTime() + "000");
                        pwd.name = tempPassword.getName();
                        pwd.phone = tempPassword.getPhone();
                        pwd.sequenceNumber = tempPassword.getSn();
                        // The effective flag is copied first and overridden below for passwords
                        // whose phase is 0.
                        pwd.status = tempPassword.getEffective();
                        // 待生效的密码都显示未生效状态
                        if (tempPassword.getPhase() == 0) {
                            pwd.status = 0;
                        }
                        list.add(pwd);
                    }
                }
                callback.onSuccess(list);
            }
        });
    }

    @Override
    public void deleteTempPassword(int id, final IThingResultCallback<Boolean> callback) {
        // Deletes the temporary password with this int id on this device; the result Boolean is
        // forwarded unchanged.
        wifiLockBusiness.deleteTempPassword(mDevId, id, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (businessResponse != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                } else {
                    callback.onError("-1", "delete lock dynamic password failed");
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                callback.onSuccess(aBoolean);
            }
        });
    }

    @Override
    public void removeHijackingConfig(UnlockRelation unlockRelation, final IThingResultCallback<Boolean> callback) {
        // Maps the unlock type code to its dp id, and the request carries that id plus an
        // id-number pair. Example: if unlock_fingerprint maps to id 12 and passwordNumber is 3,
        // the second value is 12-3.
        String s = LockUtil.convertCode2Id(mDevId, unlockRelation.unlockType);
        wifiLockBusiness.removeHijackingConfig(mDevId, s, s + "-" + unlockRelation.passwordNumber,
            new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (businessResponse != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    } else {
                        callback.onError("-1", "remove hijacking config failed");
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    callback.onSuccess(aBoolean);
                }
            });
    }

    @Override
    public void setHijackingConfig(UnlockRelation unlockRelation, final IThingResultCallback<Boolean> callback) {
        String s = LockUtil.convertCode2Id(mDevId, unlockRelation.unlockType);
        // Builds the same id and id-number pair as removeHijackingConfig; only the business call
        // differs.
        wifiLockBusiness.setHijackingConfig(mDevId, s, s + "-" + unlockRelation.passwordNumber,
            new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    if (businessResponse != null) {
                        callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                    } else {
                        callback.onError("-1", "set hijacking config failed");
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    callback.onSuccess(aBoolean);
                }
            });
    }

    @Override
    public void getHijackRecords(int offset, int limit, final IThingResultCallback<Record> callback) {
        // Queries records for the single hijack code, converted to its dp id for this device.
        ArrayList<String> list = new ArrayList<>();
        list.add("hijack");
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, list);
        wifiLockBusiness.getHijackingRecord(mDevId, dpIds, offset, limit,
                new Business.ResultListener<Record>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse,
                                          Record record, String s) {
                        if (businessResponse != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        } else {
                            callback.onError("-1", "get lock hijack record failed");
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Record record, String s) {
                        // Records come back keyed by dp id; convertId2Code adds code-keyed maps
                        // and an unlockRelation in place before the record is returned.
                        convertId2Code(record);
                        callback.onSuccess(record);
                    }
                });
    }

    @Override
    public void getUnlockRecords(int offset, int limit, final IThingResultCallback<Record> callback) {
        // Asks for records of the eleven unlock codes, the same codes held in unlockTypes, through
        // the same getHijackingRecord request as getHijackRecords.
        ArrayList<String> list = new ArrayList<>();
        list.add("unlock_fingerprint");
        list.add("unlock_password");
        list.add("unlock_temporary");
        list.add("unlock_dynamic");
        list.add("unlock_card");
        list.add("unlock_face");
        list.add("unlock_key");
        list.add("unlock_app");
        list.add("unlock_eye");
        list.add("unlock_hand");
        list.add("unlock_finger_vein");
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, list);
        wifiLockBusiness.getHijackingRecord(mDevId, dpIds, offset, limit,
                new Business.ResultListener<Record>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Record record, String s) {
                        if (businessResponse != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        } else {
                            callback.onError("-1", "get unlock record failed");
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Record record, String s) {
                        convertId2Code(record);
                        callback.onSuccess(record);
                    }
                });
    }

    /**
     * Changes the record in place. For each entry that has dp data, the id-keyed map becomes a
     * code-keyed dpCodeMap, then the first code in unlockTypes whose value is a String is parsed
     * as the password number. Example: dpCodeMap {unlock_card="5"} yields an unlockRelation with
     * type unlock_card and number 5. A string that is not a decimal integer makes Integer.parseInt
     * throw NumberFormatException.
     */
    private void convertId2Code(Record record) {
        List<Record.DataBean> datas = record.datas;
        // Null datas, or entries with null dpData, are skipped, and those entries get no dpCodeMap
        // or unlockRelation here.
        if (datas != null) {
            for (Record.DataBean data : datas) {
                HashMap<String, Object> dpData = data.dpData;
                if (dpData != null) {
                    data.dpCodeMap = StandardDpConverter.convertIdToCodeMap(dpData, StandardDpConverter.getSchemaMap(mDevId));

                    if (!data.dpCodeMap.isEmpty()) {
                        for (String unlockType : unlockTypes) {
                            Object o = data.dpCodeMap.get(unlockType);
                            // Only String values count; a non-String value under the same code is
                            // passed over, and entries with no match are left unchanged.
                            if (o instanceof String) {
                                data.unlockRelation = new UnlockRelation();
                                data.unlockRelation.passwordNumber = Integer.parseInt((String) o);
                                data.unlockRelation.unlockType = unlockType;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getRecords(List<String> dpCodes, int offset, int limit,
                           final IThingResultCallback<Record> callback) {
        // General record query for caller-chosen dp codes. Unlike the two methods above, it uses
        // getRecordListWithDp, and its results get the same id-to-code conversion.
        List<String> dpIds = LockUtil.convertDpCodes2Ids(mDevId, dpCodes);
        wifiLockBusiness.getRecordListWithDp(mDevId, dpIds, offset, limit,
                new Business.ResultListener<Record>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Record record, String s) {
                        if (businessResponse != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        } else {
                            callback.onError("-1", "get lock alarm record failed");
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Record record, String s) {
                        convertId2Code(record);
                        callback.onSuccess(record);
                    }
                });
    }

    /**
     * Adds family members first with userType 1, then non-family members with userType 2. Either
     * list may be null or empty and is then skipped, so the result is an empty list, not null,
     * when both are absent.
     */
    private ArrayList<WifiLockUser> getLockUserBeans(WifiLockUserResultBean wifiLockUserResultBean) {
        List<WifiLockUserResultBean.FamilyMemberBean> familyMember = wifiLockUserResultBean.getFamilyMember();
        ArrayList<WifiLockUser> wifiLockUsers = new ArrayList<>();
        if (familyMember != null && !familyMember.isEmpty()) {
            for (WifiLockUserResultBean.FamilyMemberBean familyMemberBean : familyMember) {
                WifiLockUser lockUser = new WifiLockUser();
                lockUser.devId = familyMemberBean.getDevId();
                // Family members take ownerId from the gid and contact from the user account;
                // non-family members use their ownerId and contact fields directly, and only they
                // get an avatar URL.
                lockUser.ownerId = familyMemberBean.getGid();
                lockUser.userId = familyMemberBean.getFamilyUserId();
                lockUser.userName = familyMemberBean.getUserName();
                lockUser.contact = familyMemberBean.getUserAccount();
                // Unlock ids are turned back into UnlockRelation objects using the member's own
                // devId from the response, not mDevId.
                lockUser.unlockRelations = LockUtil.convertUnlockRelation(lockUser.devId, familyMemberBean.getUnlockIds());
                // family member
                lockUser.userType = 1;
                wifiLockUsers.add(lockUser);
            }
        }
        List<WifiLockUserResultBean.NonFamilyMemberBean> nonFamilyMember = wifiLockUserResultBean.getNonFamilyMember();
        if (nonFamilyMember != null && !nonFamilyMember.isEmpty()) {
            for (WifiLockUserResultBean.NonFamilyMemberBean familyMemberBean : nonFamilyMember) {
                WifiLockUser lockUser = new WifiLockUser();
                lockUser.devId = familyMemberBean.getDevId();
                lockUser.ownerId = familyMemberBean.getOwnerId();
                lockUser.userId = familyMemberBean.getUserId();
                lockUser.userName = familyMemberBean.getUserName();
                lockUser.contact = familyMemberBean.getContact();
                lockUser.unlockRelations = LockUtil.convertUnlockRelation(lockUser.devId, familyMemberBean.getUnlockIds());
                lockUser.avatarUrl = familyMemberBean.getAvatar();
                // non-family member
                lockUser.userType = 2;
                wifiLockUsers.add(lockUser);
            }
        }
        return wifiLockUsers;
    }

    @Override
    public void onDestroy() {
        // Parent teardown runs first; then the business object's cancelAll and onDestroy are
        // called, in that order.
        super.onDestroy();
        wifiLockBusiness.cancelAll();
        wifiLockBusiness.onDestroy();
    }

    @Override
    public void upDateTempPasswords(TempPasswordBuilder tempPassword, IThingResultCallback<Boolean> callback) {
    }
}
