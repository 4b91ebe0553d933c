/*
 * Changes a temporary password's validity window and optional weekly repeat, first on the lock and
 * then on the server. modifyTempPassword stores the name, sn, binding id, schedule and timing bean
 * in fields, then sendOrder53 encodes them into dp "53" and arms a 10-second timeout. onDpUpdate
 * waits for the lock's "53" report, and only a "00" status sends the stored values to the server
 * through the model. modifyOncePassword skips the lock and only renames the password on the
 * server. The class also receives the SDK's temporary-password results, and onFailed turns known
 * error codes into messages.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t3.model.T3UpdateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UpdateTemporaryPasswordView;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T3UpdateTemporaryPasswordPresenter extends BaseSmartLockPresenter<T3UpdateTemporaryPasswordModel, T3UpdateTemporaryPasswordView> implements TemporaryPasswordListener {
    public static String TAG = "T1UpdateTemporaryPasswordPresenter";
    /**
     * Holds at most one entry between calls and is sent to the server as the "schedule" argument.
     */
    private final List<ScheduleBean> scheduleBean = new ArrayList<>();
    private Handler handler;
    private PasswordCustomTimeBean bean;
    private String name;
    /**
     * Prepended unchanged to the dp "53" payload, so it must already be in the form the lock
     * expects; it is not hex-encoded here.
     */
    private String sn;
    private long unlockBindingId;

    public T3UpdateTemporaryPasswordPresenter(Context context) {
        super(context);
    }

    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setTemporaryPasswordListener(this);
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public T3UpdateTemporaryPasswordModel initModel() {
        return new T3UpdateTemporaryPasswordModel(mContext);
    }

    /**
     * Stores the arguments so that onDpUpdate can build the server request after the lock replies.
     * scheduleBean is replaced on each call, so the request carries only the latest schedule.
     */
    public void modifyTempPassword(String name, String sn, long unlockBindingId, ScheduleBean scheduleBean, PasswordCustomTimeBean bean) {
        // When offline, a reconnect is started and the call returns without showing the loading
        // view or storing anything.
        if (!T3MsgUtil.getInstance().isOnline()) {
            T3MsgUtil.getInstance().doOnConnect(mContext, null);
            return;
        }
        if (null != mModel) {
            if (null != mView) {
                mView.showTransLoadingView();
            }
            // All fields are set before sendOrder53, which reads bean and sn, and before
            // onDpUpdate, which reads every stored value.
            this.name = name;
            this.sn = sn;
            this.unlockBindingId = unlockBindingId;
            this.scheduleBean.clear();
            this.scheduleBean.add(scheduleBean);
            this.bean = bean;
            sendOrder53();
        }
    }

    /**
     * Renames the password on the server only, with no dp sent to the lock. It does not show the
     * loading view itself but hides it on either result.
     */
    public void modifyOncePassword(String unlockBindingId, String name) {
        Map<String, Object> orderMap = new HashMap<>();
        orderMap.put("devId", CheckDevice.DEVICE_ID);
        orderMap.put("unlockBindingId", unlockBindingId);
        orderMap.put("pwdName", name);
        mModel.modifyOncePassword(orderMap, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("modifyOncePassword" + "  " + result);
                if (null != mView) {
                    mView.hideTransLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_45);
                    mView.modifySuccess();
                }

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtils.d("modifyOncePassword" + "  " + "errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                if (null != mView) {
                    mView.hideTransLoadingView();
                    mView.modifyFailed(errorMessage);
                }
            }
        });
    }

    /**
     * Start and end are converted from milliseconds to seconds, cast to int and written as
     * unpadded hex. The 20-character tail is either all zeros or "02000000" + week + time + "00",
     * which is also 20 characters. For a repeat from 8:30 to 17:05, time is "08" + "1e" + "11" +
     * "05" = "081e1105".
     */
    private void sendOrder53() {
        String start = Integer.toHexString((int) (bean.getEffectStartTime() / 1000));
        String end = Integer.toHexString((int) (bean.getEffectEndTime() / 1000));
        String week;
        String orderStart;
        if (bean.isOpenRepeat()) {
            // The repeat hour and minute strings are parsed as decimal, so non-numeric text throws
            // NumberFormatException.
            String startH = Integer.toHexString(Integer.parseInt(bean.getRepeatStartHour()));
            if (startH.length() == 1) {
                startH = "0" + startH;
            }
            String startM = Integer.toHexString(Integer.parseInt(bean.getRepeatStartMin()));
            if (startM.length() == 1) {
                startM = "0" + startM;
            }
            String endH = Integer.toHexString(Integer.parseInt(bean.getRepeatEndHour()));
            if (endH.length() == 1) {
                endH = "0" + endH;
            }
            String endM = Integer.toHexString(Integer.parseInt(bean.getRepeatEndMin()));
            if (endM.length() == 1) {
                endM = "0" + endM;
            }
            String time = startH + startM + endH + endM;
            // The repeat-day value is sent as two hex digits without being interpreted here.
            week = Integer.toHexString(bean.getRepeatDay());
            if (week.length() == 1) {
                week = "0" + week;
            }
            orderStart = sn + "01" + start + end + "02000000" + week + time + "00";
        } else {
            orderStart = sn + "01" + start + end + "00000000000000000000";
        }

        Map<String, Object> order = new HashMap<>(1);
        order.put("53", orderStart);
        // If publishing fails, the SDK's error text goes to modifyFailed and mIsUpdate stays
        // false, so no reply is awaited.
        publishDps(order, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.modifyFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                // Set only after a successful publish, just before the timeout is armed.
                mIsUpdate = true;
                LogUtils.d("sendOrder51" + "  " + "等待dp回调" + " = " + orderStart);
                handler.postDelayed(mRunnable, 10000);
            }
        });
    }

    /**
     * Timeout for a modify sent to the lock: after 10 seconds with no reply, it shows a failure
     * toast and clears mIsUpdate. It is cancelled when the lock replies to dp "53".
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mView) {
                mView.hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_62);
                mIsUpdate = false;
            }
        }
    };
    /**
     * True from a successful dp "53" publish until the first "53" report or the timeout.
     */
    private boolean mIsUpdate;

    /**
     * Unlike the delete flow, any "53" report ends the wait, whatever sn it carries. The first two
     * hex characters are decoded as the sn that is sent to the server: "0a00" gives sn 10 with
     * status "00", so the update is sent, while any other status or length leads to a failure
     * toast.
     */
    public void onDpUpdate(Map<String, Object> dpStr) {
        if (!mIsUpdate) return;
        if (dpStr.containsKey("53")) {
            mIsUpdate = false;
            handler.removeCallbacks(mRunnable);
            String dp = (String) dpStr.get("53");
            if (dp != null && dp.length() == 4) {
                int sn = Integer.valueOf(dp.substring(0, 2), 16);
                if (TextUtils.equals("00", dp.substring(2, 4))) {
                    LogUtils.d("sendOrder53" + "  " + "dp" + " = " + dp);
                    Map<String, Object> args = new HashMap<>();
                    args.put("devId", CheckDevice.DEVICE_ID);
                    args.put("sn", sn);
                    // The server receives the times in seconds as longs, not as the hex strings
                    // sent to the lock.
                    args.put("effectiveTime", bean.getEffectStartTime() / 1000);
                    args.put("invalidTime", bean.getEffectEndTime() / 1000);
                    args.put("unlockBindingId", unlockBindingId);
                    args.put("availTime", 0);
                    args.put("name", name);
                    args.put("symbolic", true);
                    args.put("dpTunnel", 1);
                    args.put("schedule", scheduleBean);
                    LogUtils.d("sendOrder51" + "  " + "dp" + " = " + JSON.toJSON(args));


                    mModel.modifyTempPassword(args, new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("sendOrder51" + "  " + "dp" + " = " + result);
                            if (null != mView) {
                                mView.hideTransLoadingView();
                                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_45);
                                mView.modifySuccess();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            LogUtils.d("sendOrder51" + "  " + "errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                            if (null != mView) {
                                mView.hideTransLoadingView();
                                mView.modifyFailed(errorMessage);
                            }
                        }
                    });
                } else {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_62);
                    }
                }
            } else {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_11_62);
                }
            }

        }
    }

    /**
     * Every result type hides the loading view, but only "temporary_password_modify" reports
     * success to the view; the other types are only logged.
     */
    @Override
    public void onSuccess(String type, int resultCode, int netConfigType) {
        if (null != mView) {
            mView.hideTransLoadingView();
        }
        switch (type) {
            case "temporary_password_delete":
                Log.i(TAG, "temporary password delete success, passsword sequence number: " + netConfigType);
                break;
            case "temporary_password_creat":
                Log.i(TAG, "temporary password create success, passsword sequence number: " + netConfigType);
                break;
            case "temporary_password_modify":
                Log.i(TAG, "temporary password modify success, passsword sequence number: " + netConfigType);
                if (null != mView) {
                    mView.modifySuccess();
                }
                break;
        }
    }

    /**
     * The view is told of the failure only when the code maps to a message, so for any other code
     * it gets no call and the loading view stays shown.
     */
    @Override
    public void onFailed(String type, int errorType) {
        Log.i(TAG, "onFailed: type:" + type + ",resultCode:" + errorType);
        String str = getResultStringWithResultCode(errorType);
        if (null != mView && str != null) {
            mView.modifyFailed(getResultStringWithResultCode(errorType));
            mView.hideTransLoadingView();
        }
    }

    /**
     * Maps codes 1, 2 and -1 through -6 to string resources and returns null for every other code.
     */
    private String getResultStringWithResultCode(int err) {
        String str = null;
        switch (err) {
            case 1:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_36);
                break;
            case 2:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_37);
                break;
            case -1:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_30);
                break;
            case -2:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_31);
                break;
            case -3:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_32);
                break;
            case -4:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_33);
                break;
            case -5:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_34);
                break;
            case -6:
                str = mContext.getString(R.string.lib_smart_lock_t1_a_08_35);
                break;
        }
        return str;
    }
}
