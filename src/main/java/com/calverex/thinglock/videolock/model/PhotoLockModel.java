/*
 * Wraps the lock's temporary-password requests, both online and offline, on top of a single
 * PhotoLockBusiness. Each public method passes its arguments on and maps the ResultListener reply
 * onto a caller callback; on failure the error code and message come from the BusinessResponse.
 * Two flows also use the device's local key from the ThingHomeSdk device cache. Creating an online
 * password encrypts the plain password with AES before sending. Listing offline passwords decrypts
 * each returned password in place before returning the list. Both flows fail with an empty code
 * and "device not exist" when the device is not cached. release() cancels and destroys the
 * business object.
 */
package com.calverex.thinglock.videolock.model;

import com.calverex.smart.android.common.utils.AESUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.thinglock.videolock.bean.OfflinePasswordListBean;
import com.calverex.thinglock.videolock.bean.OfflineTempPasswordBean;
import com.calverex.thinglock.videolock.bean.OnlineTempPassword;
import com.calverex.thinglock.videolock.bean.OnlineTempPasswordListBean;
import com.calverex.thinglock.videolock.bean.ScheduleBean;
import com.calverex.thinglock.videolock.business.PhotoLockBusiness;
import com.calverex.thinglock.videolock.enums.OfflinePasswordStatusEnum;
import com.calverex.thinglock.videolock.enums.OfflineTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class PhotoLockModel {
    /**
     * Final and created once in the constructor. Every request in this model goes through it.
     */
    public final PhotoLockBusiness photoLockBusiness;

    public PhotoLockModel(){
        photoLockBusiness=new PhotoLockBusiness();
    }

    /**
     * 获取猫眼在线临时密码列表
     * @param devId
     * @param resultCallback
     */
    public void getOnlineTempPasswordList(String devId, final IThingResultCallback<ArrayList<OnlineTempPasswordListBean>> resultCallback){
        // The online password list is passed on as received.
        photoLockBusiness.listTempPasswords(devId, new Business.ResultListener<ArrayList<OnlineTempPasswordListBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<OnlineTempPasswordListBean> onlineTempPasswordListBeans, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<OnlineTempPasswordListBean> onlineTempPasswordListBeans, String s) {
                // Logs the whole list with L.d under the tag PhotoLockModel. This happens before
                // the callback check, so it runs even when there is no callback.
                L.d("PhotoLockModel",onlineTempPasswordListBeans.toString());
                if(resultCallback!=null){
                    resultCallback.onSuccess(onlineTempPasswordListBeans);
                }
            }
        });
    }

    /**
     * 加密密码
     * @param prePassword
     * @return
     */
    private String encryptPassword(String localKey, String prePassword) {
        // Sets AESUtil to the algorithm name "AES" and uses the local key's bytes as the key.
        // String.getBytes() converts the key with the platform default charset.
        try {
            AESUtil aesUtil = new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(localKey.getBytes());
            String encrypt = aesUtil.encrypt(prePassword);
            return encrypt;
        } catch (Exception e) {
            // Any exception is caught here, and an empty string is returned. The caller then sends
            // that empty string as the password.
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 创建猫眼在线临时密码
     * @param devId
     * @param prePassword
     * @param countryCode
     * @param phone
     * @param effectiveTime
     * @param invalidTime
     * @param availableTimes
     * @param name
     * @param scheduleBean
     * @param resultCallback
     */
    public void createOnlineTempPassword(String devId, String prePassword, String countryCode, String phone, long effectiveTime, long invalidTime, int availableTimes, String name, List<ScheduleBean> scheduleBean, final IThingResultCallback<OnlineTempPassword> resultCallback){
        // The device must be in the SDK's local cache because its local key is the encryption key.
        // If it is not, the call fails at once with an empty code and no request is sent.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean==null){
            if(resultCallback!=null){
                resultCallback.onError("","device not exist");
            }
            return;
        }
        // The plain password is not sent. Only the output of encryptPassword goes into the
        // password field.
        String password = encryptPassword(deviceBean.getLocalKey(), prePassword);

        // The remaining arguments, including the schedule list, are passed through unchanged.
        photoLockBusiness.createTempPassword(devId,password,countryCode, phone, effectiveTime, invalidTime, availableTimes, name, scheduleBean, new Business.ResultListener<OnlineTempPassword>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OnlineTempPassword integers, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OnlineTempPassword integers, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess(integers);
                }
            }
        });
    }

    /**
     * 修改在线密码名称
     * @param devId
     * @param pwdId
     * @param name
     * @param resultCallback
     */
    public void updatePasswordName(String devId,String pwdId,String name,final IResultCallback resultCallback){
        // Only the name is changed. The Boolean in the reply is ignored, and success carries no
        // value.
        photoLockBusiness.updateTempPasswordName(devId,pwdId,name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 在线密码删除.
     * @param devId
     * @param pwdId
     * @param resultCallback
     */
    public void deletePassword(String devId,String pwdId,final IResultCallback resultCallback){
        // Works like updatePasswordName: the listener branch decides success, not the Boolean
        // payload.
        photoLockBusiness.deleteTempPassword(devId,pwdId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 创建离线密码
     * **/

    public void createOfflineTempPassword(String devId,long gmtStart,long gmtExpired, OfflineTypeEnum offlineTypeEnum,String countryCode,String pwdName,String mobile,final IThingResultCallback<OfflineTempPasswordBean> resultCallback){
        // Calls getOfflinePassword with the time window, type and contact fields unchanged. Unlike
        // the online flow, no password is sent and nothing is encrypted here.
        photoLockBusiness.getOfflinePassword(devId, gmtStart, gmtExpired, offlineTypeEnum, countryCode, pwdName, mobile, new Business.ResultListener<OfflineTempPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OfflineTempPasswordBean offlinePasswordBean, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OfflineTempPasswordBean offlinePasswordBean, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess(offlinePasswordBean);
                }
            }
        });
    }

    /**
     * 离线密码列表
     * **/

    public void getOfflinePasswordList(final String devId, OfflineTypeEnum offlineType, int offset, int limit, OfflinePasswordStatusEnum status, final IThingResultCallback<ArrayList<OfflinePasswordListBean>> resultCallback){
        // Paging by offset and limit, plus the type and status filters, is passed straight to
        // listOfflinePasswords.
        photoLockBusiness.listOfflinePasswords(devId, offlineType, offset, limit, status, new Business.ResultListener<ArrayList<OfflinePasswordListBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<OfflinePasswordListBean> offlinePasswordListBeans, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<OfflinePasswordListBean> offlinePasswordListBeans, String s) {
                // With a null callback, the list is neither decrypted nor returned.
                if(resultCallback!=null){
                    // The device is looked up when the reply arrives, not when the request is
                    // made. If the device drops from the cache in between, a server success turns
                    // into "device not exist".
                    DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
                    if(deviceBean==null){
                        resultCallback.onError("","device not exist");
                        return;
                    }
                    // Decrypts each entry in place by replacing its pwd field. An entry that fails
                    // to decrypt ends up with an empty string instead of its stored value.
                    for (OfflinePasswordListBean offlinePasswordListBean: offlinePasswordListBeans) {
                        offlinePasswordListBean.setPwd(decryptPassword(deviceBean.getLocalKey(),offlinePasswordListBean.getPwd()));

                    }

                    resultCallback.onSuccess(offlinePasswordListBeans);
                }
            }
        });
    }
    /**
     * 修改离线密码
     * **/

    public void updateOfflinePassword(String devId,String pwdId,String pwdName,String mobile,final IResultCallback resultCallback){
        // Sends pwdName and mobile through bindOfflinePassword. The Boolean in the reply is
        // ignored.
        photoLockBusiness.bindOfflinePassword(devId, pwdId, pwdName, mobile, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * 根据离线临时密码ID 获取离线密码
     * **/
    public void getOfflineTempPassword(String devId, String pwdId, final IThingResultCallback<OfflineTempPasswordBean> resultCallback){
        // Calls revokeOfflinePassword for the given pwdId and returns the OfflineTempPasswordBean
        // as received.
        photoLockBusiness.revokeOfflinePassword(devId, pwdId, new Business.ResultListener<OfflineTempPasswordBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OfflineTempPasswordBean offlinePasswordBean, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OfflineTempPasswordBean offlinePasswordBean, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess(offlinePasswordBean);
                }
            }
        });
    }

    /**
     *当前可用的离线密码列表
     * **/

    public void getOfflineTempPasswordList(String devId, final IThingResultCallback<ArrayList<OfflineTempPasswordBean>> resultCallback){
        // Calls listRevocableOfflinePasswords and returns the passwords without the decryption
        // done in getOfflinePasswordList.
        photoLockBusiness.listRevocableOfflinePasswords(devId, new Business.ResultListener<ArrayList<OfflineTempPasswordBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<OfflineTempPasswordBean> offlinePasswordBean, String s) {
                if(resultCallback!=null){
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<OfflineTempPasswordBean> offlinePasswordBean, String s) {
                if(resultCallback!=null){
                    resultCallback.onSuccess(offlinePasswordBean);
                }
            }
        });
    }

    /**
     * Uses the same AESUtil setup as encryptPassword, calling decrypt instead of encrypt.
     */
    private String decryptPassword(String localKey,String password){
        try {
            AESUtil aesUtil=new AESUtil();
            aesUtil.setALGO("AES");
            aesUtil.setKeyValue(localKey.getBytes());
            String decrypt = aesUtil.decrypt(password);
            return decrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Cancels pending requests first, then destroys the business object.
     */
    public void release() {
        photoLockBusiness.cancelAll();
        photoLockBusiness.onDestroy();
    }
}
