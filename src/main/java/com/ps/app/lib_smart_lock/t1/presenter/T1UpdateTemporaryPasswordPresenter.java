/*
 * Edits a temporary password. It encodes the validity window, and an optional repeating daily time
 * slot, into a DP 53 hex payload and publishes it to the lock. After the lock's DP 53 reply
 * reports success, it saves the same settings to the cloud through modifyTempPassword. The fields
 * name, sn, unlockBindingId, scheduleBean and bean carry the request from modifyTempPassword to
 * onDpUpdate. mIsUpdate and a 10-second main-thread timeout bound the wait for the reply. init()
 * must run before any publish succeeds, because the success path uses the handler it creates. SDK
 * listener failures are turned into localized messages for the view.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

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
import com.ps.app.lib_smart_lock.t1.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.model.T1UpdateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UpdateTemporaryPasswordView;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T1UpdateTemporaryPasswordPresenter extends BaseSmartLockPresenter<T1UpdateTemporaryPasswordModel, T1UpdateTemporaryPasswordView> implements TemporaryPasswordListener {

    public static String TAG = T1UpdateTemporaryPasswordPresenter.class.getSimpleName();
    /**
     * Holds only the current request's schedule, which is sent as "schedule" in the cloud
     * parameters.
     */
    private final List<ScheduleBean> scheduleBean = new ArrayList<>();
    /**
     * Hex sn supplied by the caller. It is placed unchanged at the start of the DP 53 payload.
     */
    private String sn;
    private long unlockBindingId;
    private String name;
    private PasswordCustomTimeBean bean;
    /**
     * True from a successful DP 53 publish until the first DP 53 reply or the timeout. onDpUpdate
     * ignores reports while it is false.
     */
    private boolean mIsUpdate;
    private Handler handler;

    public T1UpdateTemporaryPasswordPresenter(Context context) {
        super(context);
    }



    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setTemporaryPasswordListener(this);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * When the lock is offline, a connection attempt starts instead, and nothing is stored or
     * shown. When it is online, the loading view appears before the request fields are saved and
     * the DP is sent.
     */
    public void modifyTempPassword(String name, String sn, long unlockBindingId, ScheduleBean scheduleBean, PasswordCustomTimeBean bean) {
        if (T1MsgUtil.getInstance().isOnline()) {
            if (mModel != null) {

                if (mView != null) {
                    mView.showTransLoadingView();
                }
                this.name = name;
                this.sn = sn;
                this.unlockBindingId = unlockBindingId;
                // only the schedule of the current request is sent
                this.scheduleBean.clear();
                this.scheduleBean.add(scheduleBean);
                this.bean= bean;
                sendOrder53();
            }

        } else {
            T1MsgUtil.getInstance().doOnConnect(mContext, null);
        }
    }

    @Override
    public T1UpdateTemporaryPasswordModel initModel() {
        return new T1UpdateTemporaryPasswordModel(mContext);
    }


    /**
     * 编辑密码dp53
     */
    private void sendOrder53() {
        // Millisecond times are cut to whole seconds and written as hex with no padding, so their
        // length varies. For example, 3,600,000 ms becomes 3600 s, which is "e10".
        String startTime = Integer.toHexString((int) (bean.getEffectStartTime() / 1000));
        String endTime = Integer.toHexString((int) (bean.getEffectEndTime() / 1000));


        String order53;

        // With repeat on, the payload is sn, "01", start, end, "02000000", the day byte, the start
        // hour and minute, the end hour and minute, then "00". For example, 8:00 to 18:30 gives
        // "08" "00" "12" "1e", which is "0800121e".
        if (bean.isOpenRepeat()) {

            // Each hour and minute is a decimal string sent as two-digit hex; for example, "9"
            // becomes "09" and "30" becomes "1e". A non-numeric string makes parseInt throw before
            // anything is published.
            String startH = Integer.toHexString(Integer.parseInt(bean.getRepeatStartHour()));
            if (startH.length() == 1) {
                startH = "0" + startH;
            }
            String endH = Integer.toHexString(Integer.parseInt(bean.getRepeatEndHour()));
            if (endH.length() == 1) {
                endH = "0" + endH;
            }

            String startMin = Integer.toHexString(Integer.parseInt(bean.getRepeatStartMin()));
            if (startMin.length() == 1) {
                startMin = "0" + startMin;
            }
            String endMin = Integer.toHexString(Integer.parseInt(bean.getRepeatEndMin()));
            if (endMin.length() == 1) {
                endMin = "0" + endMin;
            }
            String time = startH + startMin + endH + endMin;
            String day = Integer.toHexString(bean.getRepeatDay());
            if (day.length() == 1) {
                day = "0" + day;
            }

            order53 = sn + "01" + startTime + endTime + "02000000" +
                    day + time + "00";
        } else {

            // Without repeat, twenty zeros fill the repeat fields after the two times.
            order53 = sn + "01" + startTime + endTime + "00000000000000000000";

        }


        Map<String, Object> map = new HashMap<>(1);
        map.put("53", order53);

        // A publish error hides the loading view and reports the SDK's error text. mIsUpdate is
        // left unchanged.
        publishDps(map, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (mView != null) {
                    mView.hideTransLoadingView();

                    mView.modifyFailed(error);
                }
            }

            @Override
            public void onSuccess() {
                mIsUpdate = true;

                LogUtils.d("sendOrder51  等待dp回调 = " + order53);

                // Restarts the single pending 10-second timeout for the lock's reply.
                handler.removeCallbacks(mRunnable);
                handler.postDelayed(mRunnable, 10 * 1000);

            }
        });

    }


    /**
     * Timeout for the DP 53 reply: it hides the loading view and clears mIsUpdate so a late reply
     * is ignored. With no view attached, the flag stays set.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            if (mView != null) {
                mView.hideTransLoadingView();

                mIsUpdate = false;
            }



        }
    };

    /**
     * 编辑dp回调 修改密码
     */
    public void onDpUpdate(Map<String, Object> dpt) {

        if (!mIsUpdate)
            return;

        if (dpt.containsKey("53")) {
            // Cleared on the first DP 53 reply, so only that reply can lead to the cloud save.
            mIsUpdate = false;
            String key = (String) dpt.get("53");
            // The reply holds four hex characters: two for the sn and two for the result, where
            // "00" means success. Here the sn half is not compared with the sn that was sent; it
            // is the value saved to the cloud as "sn".
            if (key != null && key.length() == 4) {

                String substring = key.substring(0, 2);

                String substring1 = key.substring(2, 4);
                // A result other than "00" only clears the flag, and the loading view stays until
                // the timeout runs.
                if (TextUtils.equals("00", substring1)) {
                    LogUtils.d("sendOrder53  dp = " + key);
                    Map params = new HashMap();
                    params.put("devId", CheckDevice.DEVICE_ID);
                    params.put("sn", key.substring(0, 2));
                    // The cloud receives the same times as numbers of seconds, not as hex.
                    params.put("effectiveTime", (bean.getEffectStartTime() / 1000));
                    params.put("invalidTime", (bean.getEffectEndTime() / 1000));
                    params.put("unlockBindingId", unlockBindingId);
                    params.put("availTime", 0);
                    params.put("name", name);
                    params.put("symbolic", true);
                    params.put("dpTunnel", 1);
                    params.put("schedule", scheduleBean);
                    LogUtils.d("sendOrder51  dp = " + JSON.toJSON(params));
                    // This path does not cancel the timeout, so it still runs after the cloud
                    // reply and hides the loading view a second time.
                    mModel.modifyTempPassword(params, new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtils.d("sendOrder51  dp = " + s);
                            if (mView != null) {
                                mView.hideTransLoadingView();
                                // The success toast is shown before modifySuccess is called on the
                                // view.
                                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_45);

                                mView.modifySuccess();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            LogUtils.d("sendOrder51  errorCode = " + errorCode + " , errorMessage = " + errorMessage);
                            if (mView != null) {
                                mView.hideTransLoadingView();
                                mView.modifyFailed(errorMessage);
                            }
                        }
                    });
                }


            } else {

                // A reply that is null or not four characters long hides the loading view at once,
                // without a cloud call.
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
            }
        }

    }

    /**
     * SDK listener success always hides the loading view. Only the modify type also reports
     * modifySuccess; create and delete are only logged.
     */
    @Override
    public void onSuccess(String type, int resultCode, int passwordSeq) {

        if (mView != null) {
            mView.hideTransLoadingView();
        }

        switch (type) {
            case "temporary_password_creat":
                Log.i(TAG, "temporary password create success, passsword sequence number: " + passwordSeq);
                break;
            case "temporary_password_delete":
                Log.i(TAG, "temporary password delete success, passsword sequence number: " + passwordSeq);
                break;
            case "temporary_password_modify":
                Log.i(TAG, "temporary password modify success, passsword sequence number: " + passwordSeq);
                if (mView != null) {
                    mView.modifySuccess();
                }

                break;
        }

    }

    @Override
    public void onFailed(String type, int resultCode) {
        Log.i(TAG, "onFailed: type:" + type + ",resultCode:" + resultCode);
        // Codes without a mapped message return null. In that case the view gets neither an error
        // nor a hidden loading view from this callback.
        String msg = getResultStringWithResultCode(resultCode);

        if (mView != null) {
            if (msg != null) {
                mView.modifyFailed(getResultStringWithResultCode(resultCode));

                mView.hideTransLoadingView();
            }
        }

    }

    /**
     * 根据错误码获取错误信息
     */
    private String getResultStringWithResultCode(int resultCode) {
        String resultString;
        switch (resultCode) {
            case -1:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_30);
                break;
            case -2:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_31);
                break;
            case -3:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_32);
                break;
            case -4:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_33);
                break;
            case -5:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_34);
                break;
            case -6:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_35);
                break;
            case 1:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_36);
                break;
            case 2:
                resultString = mContext.getString(R.string.lib_smart_lock_t1_a_08_37);
                break;
            default:
                resultString = null;
                break;
        }
        return resultString;
    }
}
