/*
 * Creates temporary passwords on a T3 lock and records them in the cloud and on the app's server.
 * createTempPassword stores the request in fields, and sendOrder51 encodes it as a hex string
 * published as dp 51. After a successful publish it sets mIsCreate and posts a 15-second timeout
 * on the main-thread handler. onDpUpdate reads the lock's dp 51 reply, registers the password
 * through the model from the stored fields, then AES-encrypts the password and saves it locally
 * and through savePassword. init must run before createTempPassword, because it creates the
 * handler and registers this presenter as the model's TemporaryPasswordListener.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.bean.ShareLinkBean;
import com.ps.app.lib_smart_lock.t3.bean.ShareTempKeyBean;
import com.ps.app.lib_smart_lock.t3.bean.TemporaryPasswordBean;
import com.ps.app.lib_smart_lock.t3.model.T3CreateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.utils.T3PasswordUtil;
import com.ps.app.lib_smart_lock.t3.utils.T3Util;
import com.ps.app.lib_smart_lock.t3.view.T3CreateTemporaryPasswordView;
import com.ps.app.main.lib.aes.AESUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.OfflineTempPassword;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.PasswordRequest;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3CreateTemporaryPasswordPresenter extends BaseSmartLockPresenter<T3CreateTemporaryPasswordModel, T3CreateTemporaryPasswordView> implements TemporaryPasswordListener {

    public static String TAG = "T1CreateTemporaryPasswordPresenter";

    public T3CreateTemporaryPasswordPresenter(Context context) {
        super(context);
    }

    /**
     * Call after construction and before createTempPassword, since the publish callbacks and
     * mRunnable use the handler created here.
     */
    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setTemporaryPasswordListener(this);
        // The main looper makes the timeout run on the UI thread, where it touches the view.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public T3CreateTemporaryPasswordModel initModel() {
        return new T3CreateTemporaryPasswordModel(mContext);
    }


    /**
     * First field of order 51, used exactly as given; onDpUpdate maps "01" to availTime 0 and any
     * other value to 1.
     */
    private String availTimes = "01";
    private String name;
    private String password;
    /**
     * Holds only the bean of the latest createTempPassword call, which replaces earlier entries.
     * The whole list is sent as the schedule in onDpUpdate.
     */
    private List<ScheduleBean> scheduleBean = new ArrayList<>();

    /**
     * When the lock is not online, nothing is stored or sent and T3MsgUtil.doOnConnect is called
     * instead. Otherwise this request replaces the stored fields before sendOrder51 reads them, so
     * a second call overwrites the first while its reply is still pending.
     */
    public void createTempPassword(String availTimes, String name, String psw, ScheduleBean bean, PasswordCustomTimeBean timeBean) {
        if(T3MsgUtil.getInstance().isOnline()){
            if (mModel != null) {
                if (mView != null) {
                    mView.showTransLoadingView();
                }
                this.availTimes = availTimes;
                this.name = name;
                this.password = psw;
                scheduleBean.clear();
                scheduleBean.add(bean);
                // timeBean supplies the effect times and repeat settings and must be non-null,
                // because sendOrder51 reads it straight away.
                this.bean = timeBean;
                sendOrder51();
            }
        }else {
            T3MsgUtil.getInstance().doOnConnect(mContext, null);
        }

    }


    @Override
    public void onSuccess(String type, int result, int passwordSn) {
        if (mView != null) {
            mView.hideTransLoadingView();
        }
        switch (type) {
            case "temporary_password_creat":
                Log.i(TAG, "temporary password create success, passsword sequence number: " + passwordSn);
                break;
            case "temporary_password_modify":
                Log.i(TAG, "temporary password modify success, passsword sequence number: " + passwordSn);
                break;
            case "temporary_password_delete":
                Log.i(TAG, "temporary password delete success, passsword sequence number: " + passwordSn);
                break;
        }

    }

    @Override
    public void onFailed(String type, int result) {
        Log.i(TAG, "onFailed: type:" + type + ",resultCode:" + result);
        if (mView != null) {
            mView.hideTransLoadingView();
            mView.onCreateTemporaryPasswordFail();
        }
    }

    //生成临时密码-分享其他用户
    public void shareTempKey(ShareTempKeyBean shareTempKey) {
        // Shows loading and asks the model for a share link; on success the view receives
        // data.getShareLink(), and callbacks that arrive after the view has detached do nothing.
        LogUtils.d("shareTempKey = " + JSON.toJSONString(shareTempKey));
        mView.showTransLoadingView();
        mModel.shareTempKey(shareTempKey, new ApiObserver(mContext, new ApiResultListener<ShareLinkBean>() {
            @Override
            public void onSuccess(int code, String msg, ShareLinkBean data) {
                if (mView == null) {
                    return;
                }
                LogUtils.d("shareTempKey = " + JSON.toJSONString(data));
                mView.hideTransLoadingView();
                mView.getShareSuccess(data.getShareLink());
            }

            // 返回错误，清楚loading，提示
            @Override
            public void onError(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hideTransLoadingView();
                mView.getShareFailed(msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    //保存密码
    public void savePassword(long id, int sn, String password) {
        // Uploads the encrypted password keyed by device id and passwordId, the unlock binding id.
        // sn is the lock's sequence number, and offline passwords use 0. The result is only
        // logged, so a failed upload never reaches the user.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", CheckDevice.DEVICE_ID);
        map.put("passwordId", id);
        map.put("sn", sn);
        map.put("password", password);
        mModel.savePassword(map, new ApiObserver(mContext, new ApiResultListener<Object>() {
            // 成功
            @Override
            public void onSuccess(int code, String msg, Object data) {
                LogUtils.d("code = " + code);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("code = " + code + "," + msg);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Timing and repeat settings of the latest request, read both when order 51 is built and when
     * onDpUpdate registers the password.
     */
    private PasswordCustomTimeBean bean;

    //创建T3密码，下发51指令
    private void sendOrder51() {

        //1byte密码有效次数
        //4byte密码有效起始时间
        //4byte密码有效结束时间
        //PassLen：密码的长度
        //Pass：密码的16进制字节数组

        String startTime = Integer.toHexString((int) (bean.getEffectStartTime() / 1000));
        String endTime = Integer.toHexString((int) (bean.getEffectEndTime() / 1000));
        String order51;
        LogUtils.d("sendOrder51    startTime= " + startTime + " , endTime = " + endTime);

        //重复密码
        if (bean.isOpenRepeat()) {

            // Each repeat hour or minute is parsed from decimal text and written as two hex
            // digits, so hour "9" becomes "09" and minute "30" becomes "1e".
            String bit4H_H = Integer.parseInt(bean.getRepeatStartHour()) < 16 ?
                    Integer.toHexString(Integer.parseInt(bean.getRepeatStartHour())) : Integer.toHexString(Integer.parseInt(bean.getRepeatStartHour()));
            if (bit4H_H.length() == 1) {
                bit4H_H = "0" + bit4H_H;

            }
            String bit4H_L = Integer.parseInt(bean.getRepeatStartMin()) < 16 ?
                    Integer.toHexString(Integer.parseInt(bean.getRepeatStartMin())) : Integer.toHexString(Integer.parseInt(bean.getRepeatStartMin()));
            if (bit4H_L.length() == 1) {
                bit4H_L = "0" + bit4H_L;
            }
            String bit4M_H = Integer.parseInt(bean.getRepeatEndHour()) < 16 ?
                    Integer.toHexString(Integer.parseInt(bean.getRepeatEndHour())) : Integer.toHexString(Integer.parseInt(bean.getRepeatEndHour()));
            if (bit4M_H.length() == 1) {
                bit4M_H = "0" + bit4M_H;
            }


            String bit4M_L = Integer.parseInt(bean.getRepeatEndMin()) < 16 ?
                    Integer.toHexString(Integer.parseInt(bean.getRepeatEndMin())) : Integer.toHexString(Integer.parseInt(bean.getRepeatEndMin()));
            if (bit4M_L.length() == 1) {
                bit4M_L = "0" + bit4M_L;
            }

            // Example: a repeat from 9:00 to 18:30 gives "09" + "00" + "12" + "1e" = "0900121e".
            String timeStr = bit4H_H + bit4H_L + bit4M_H + bit4M_L;
            // The repeat day is written as two hex digits, so 5 becomes "05" and 127 becomes "7f".
            String day = Integer.toHexString(bean.getRepeatDay());
            if (day.length() == 1) {
                day = "0" + day;
            }


            // Repeating layout: use count, start, end, fixed "02000000", day, the four time bytes,
            // fixed "0008", then the password as hex from T3PasswordUtil.
            order51 = availTimes + startTime + endTime + "02000000" + day + timeStr + "0008" + T3PasswordUtil.get16Password(password);
        }//不重复密码
        else {
            // Non-repeating layout: use count, start, end, a run of zeros, then password.length()
            // in decimal (a six-digit password adds "6"), then the hex password.
            order51 = availTimes + startTime + endTime + "000000000000000000000" + password.length() + T3PasswordUtil.get16Password(password);

        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("51", order51);
        // If the publish fails, loading ends and failure is shown at once. If it succeeds,
        // mIsCreate lets onDpUpdate accept the reply and the 15-second timeout starts.
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onCreateTemporaryPasswordFail();
                    handler.removeCallbacks(mRunnable);
                }
            }

            @Override
            public void onSuccess() {
                mIsCreate = true;
                LogUtils.d("sendOrder51  等待dp回调");
                handler.postDelayed(mRunnable, 15000);
            }
        });
    }


    /**
     * Set after dp 51 is published; cleared when the reply arrives or when the timeout fires with
     * a view attached. onDpUpdate ignores all dps while it is false.
     */
    private boolean mIsCreate;
    private Handler handler;

    // 等待dp回调超时，按创建失败处理
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mIsCreate = false;
                mView.hideTransLoadingView();
                mView.onCreateTemporaryPasswordFail();
                handler.removeCallbacks(mRunnable);
            }

        }
    };

    //获取离线临时密码
    public void getOfflinePassword(String offlineId) {
        // Fetches an offline one-time password and hands it to the view, then AES-encrypts it and
        // saves it locally and on the server under its unlock binding id with sn 0. Nothing is
        // saved when the view has detached.
        mModel.getOfflinePassword(offlineId, new IThingResultCallback<OfflineTempPassword>() {
            @Override
            public void onSuccess(OfflineTempPassword result) {
                LogUtils.d("OfflineTempPassword success");
                if (mView != null) {
                    mView.onCreateOncePasswordSuccess(result);
                    String aesPassword = AESUtils.encrypt(result.getPwd(), "REPLACE_WITH_KEY");
                    T3Util.saveAesPasswordData(Long.parseLong(result.getUnlockBindingId()), aesPassword);
                    savePassword(Long.parseLong(result.getUnlockBindingId()), 0, aesPassword);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("OfflineTempPassword = " + errorCode + errorMessage);
                if (mView != null) {
                    mView.onCreateTemporaryPasswordFail();
                    mView.hideTransLoadingView();
                }
            }
        });
    }

    //校验自定义密码
    public void validateCustomPassword(String name, String password, long effectiveTime, long invalidTime, ScheduleBean schedule) {
        // The request carries availTime 0 plus the given times and schedule; the result is only
        // logged, so callers get no outcome from this method.
        PasswordRequest passwordRequest = new PasswordRequest();
        passwordRequest.setPassword(password);
        passwordRequest.setEffectiveTime(effectiveTime);
        passwordRequest.setAvailTime(0);
        passwordRequest.setInvalidTime(invalidTime);
        passwordRequest.setSchedule(schedule);
        passwordRequest.setName(name);
        mModel.validateCustomPassword(passwordRequest, new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

                Log.i("thing", "validateCustomPassword success :" + result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e("thing", "validateCustomPassword failed: code = " + errorCode + " message = " + errorMessage);
            }
        });
    }

    /**
     * Expects dp 51 as four hex characters: the first two give the lock's sequence number and the
     * last two a status, where "00" means success. For example, "0300" gives sn 3 and a cloud
     * registration, while "0301", or a value of any other length, ends in failure.
     */
    public void onDpUpdate(Map<String, Object> dp) {
        LogUtils.d("sendOrder51  dp = " + JSON.toJSONString(dp));
        if (!mIsCreate) {
            return;
        }

        // Dps without key 51 leave mIsCreate set and the timeout running, so the wait goes on.
        if (dp.containsKey("51")) {
            // Cleared before parsing, so a second dp 51 is not processed for the same request.
            mIsCreate = false;
            String pwdSn = (String) dp.get("51");
            if (pwdSn != null && pwdSn.length() == 4) {
                final int sn = Integer.valueOf(pwdSn.substring(0, 2), 16);
                String number = pwdSn.substring(2, 4);
                if (TextUtils.equals("00", number)) {
                    //锁端成功设置密码
                    LogUtils.d("sendOrder51  dp = " + pwdSn);
                    // Registers the password in the cloud under the lock's sn, with times in
                    // seconds, the stored name and the one-entry schedule list.
                    Map<String, Object> mapSet = new HashMap<>();
                    mapSet.put("devId", CheckDevice.DEVICE_ID);
                    mapSet.put("sn", sn);
                    mapSet.put("effectiveTime", bean.getEffectStartTime() / 1000);
                    mapSet.put("invalidTime", bean.getEffectEndTime() / 1000);
                    mapSet.put("availTime", TextUtils.equals("01", availTimes) ? 0 : 1);
                    mapSet.put("name", name);
                    mapSet.put("symbolic", true);
                    mapSet.put("dpTunnel", 1);
                    mapSet.put("schedule", scheduleBean);


                    LogUtils.d("sendOrder51  dp = " + JSON.toJSON(mapSet));
                    // On success the timeout is cancelled. The plain password kept in the field is
                    // then encrypted and stored locally and through savePassword, keyed by the
                    // returned unlock binding id.
                    mModel.createTempPassword(mapSet, new IThingDataCallback<TemporaryPasswordBean>() {
                        @Override
                        public void onSuccess(TemporaryPasswordBean result) {
                            LogUtils.d("sendOrder51  dp = " + JSON.toJSONString(result));
                            if (mView != null) {
                                mView.hideTransLoadingView();
                                mView.onCreateTemporaryPasswordSuccess(result.getName());
                                handler.removeCallbacks(mRunnable);
                                String aesPassword = AESUtils.encrypt(password, "REPLACE_WITH_KEY");
                                T3Util.saveAesPasswordData(result.getUnlockBindingId(), aesPassword);
                                savePassword(result.getUnlockBindingId(), sn, aesPassword);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // If cloud registration fails, the sn is published under dp 52. Either
                            // outcome of that publish cancels the timeout, even when no view is
                            // attached.
                            Map<String, Object> map1 = new HashMap<>();
                            map1.put("52", sn);
                            publishDps(map1, new IResultCallback() {
                                @Override
                                public void onError(String code, String error) {
                                    handler.removeCallbacks(mRunnable);
                                }

                                @Override
                                public void onSuccess() {
                                    handler.removeCallbacks(mRunnable);
                                }
                            });
                            LogUtils.d("sendOrder51  dp = " + errorMessage);
                            if (mView != null) {
                                mView.hideTransLoadingView();
                                mView.onCreateTemporaryPasswordFail();
                                handler.removeCallbacks(mRunnable);
                            }

                        }
                    });
                } else {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.onCreateTemporaryPasswordFail();
                        handler.removeCallbacks(mRunnable);
                    }
                }
            } else {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.onCreateTemporaryPasswordFail();
                    handler.removeCallbacks(mRunnable);
                }
            }

        }

    }


}
