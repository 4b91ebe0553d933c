/*
 * Creates a temporary lock password and shares temporary keys. createTempPassword stores the
 * request in fields and sends a hex order to the device under dp key "51". The device's answer
 * then comes back through onDpUpdate. On a good answer, the password is also registered through
 * the model, and the view is told the result. A 10-second Handler timeout reports failure if no
 * answer arrives in time. init must run first, because it creates the handler and registers this
 * presenter as the model's TemporaryPasswordListener.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.PasswordCustomTimeBean;
import com.ps.app.lib_smart_lock.t1.bean.ShareLinkBean;
import com.ps.app.lib_smart_lock.t1.bean.ShareTempKeyBean;
import com.ps.app.lib_smart_lock.t1.model.T1CreateTemporaryPasswordModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.utils.T1PasswordUtil;
import com.ps.app.lib_smart_lock.t1.view.T1CreateTemporaryPasswordView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.calverex.smart.optimus.lock.api.callback.TemporaryPasswordListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.ScheduleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class T1CreateTemporaryPasswordPresenter extends BaseSmartLockPresenter<T1CreateTemporaryPasswordModel, T1CreateTemporaryPasswordView> implements TemporaryPasswordListener {

    public static String TAG = "T1CreateTemporaryPasswordPresenter";

    private String name;
    private String password;
    private int availTimes;
    private List<ScheduleBean> scheduleBean = new ArrayList<>();
    /**
     * Set only after the lock accepts the dp "51" publish. onDpUpdate ignores every update while
     * this is false. The timeout and the first "51" reply both reset it, so one create accepts at
     * most one reply.
     */
    private boolean mIsCreate;
    /**
     * Bound to the main looper, so mRunnable's view calls run on the UI thread. It is null until
     * init runs.
     */
    private Handler handler;
    /**
     * Holds the time settings of the pending create. Both sendOrder51 and onDpUpdate read it, so
     * it must stay unchanged until the reply arrives.
     */
    private PasswordCustomTimeBean bean;

    public T1CreateTemporaryPasswordPresenter(Context context) {
        super(context);
    }

    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setTemporaryPasswordListener(this);
        handler = new Handler(Looper.getMainLooper());
    }
    @Override
    public T1CreateTemporaryPasswordModel initModel() {
        return new T1CreateTemporaryPasswordModel(mContext);
    }

    /**
     * When offline, nothing is stored or sent; doOnConnect runs instead. Each call replaces the
     * contents of scheduleBean with the given schedule.
     */
    public void createTempPassword(int availTimes,String name,String password,ScheduleBean scheduleBean, PasswordCustomTimeBean bean){

        if(T1MsgUtil.getInstance().isOnline()){
            if (mModel != null) {
                if (mView != null) mView.showTransLoadingView();
                // All fields are stored before sendOrder51 runs, because it and the later
                // onDpUpdate read them instead of taking parameters. A second call before the
                // reply overwrites the first call's values.
                this.availTimes = availTimes;
                this.name = name;
                this.password = password;
                this.scheduleBean.clear();
                this.scheduleBean.add(scheduleBean);
                this.bean = bean;
                sendOrder51();
            }
        }else{
            T1MsgUtil.getInstance().doOnConnect(mContext,null);
        }

    }

    @Override
    public void onSuccess(String type, int code, int sequenceNumber) {
        // Hides the loading view for every type. Only a create success reaches the view; delete
        // and modify successes are just logged.
        if (mView != null)
            mView.hideTransLoadingView();
        switch (type) {
            case "temporary_password_creat":
                Log.i(TAG, "temporary password create success, passsword sequence number: " + sequenceNumber);
                if (mView != null) {
                    mView.onCreateTemporaryPasswordSuccess();
                }
                break;
            case "temporary_password_delete":
                Log.i(TAG, "temporary password delete success, passsword sequence number: " + sequenceNumber);
                break;
            case "temporary_password_modify":
                Log.i(TAG, "temporary password modify success, passsword sequence number: " + sequenceNumber);
                break;
        }
    }

    @Override
    public void onFailed(String orderCode, int errorCode) {
        Log.i(TAG, "onFailed: type:" + orderCode + ",resultCode:" + errorCode);
        if (mView != null) {
            mView.hideTransLoadingView();
            mView.onCreateTemporaryPasswordFail();
        }
    }

    /**
     * The view must be attached when this is called, because the loading call has no null check.
     * Only the share link from the response reaches the view.
     */
    public void shareTempKey(ShareTempKeyBean bean) {
        mView.showTransLoadingView();
        mModel.shareTempKey(bean, new ApiObserver<ShareLinkBean>(mContext, new ApiResultListener<ShareLinkBean>() {
            @Override
            public void onSuccess(int i, String s, ShareLinkBean shareLinkBean) {
                if (mView == null) return;
                mView.hideTransLoadingView();
                mView.getShareSuccess(shareLinkBean.getShareLink());
            }

            @Override
            public void onError(int i, String s) {
                if (mView == null) return;
                mView.hideTransLoadingView();
                mView.getShareFailed(s);
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Builds the device order from bean and password and publishes it as dp "51". Publishing only
     * means the lock accepted the command. The real result arrives later in onDpUpdate, so a
     * successful publish starts the 10-second timeout instead of reporting success.
     */
    private void sendOrder51() {
        // Milliseconds become seconds, written as hex without padding. For example, 4096000 ms
        // gives 4096 s, which gives "1000", so the field's width depends on the value.
        String startTime = Integer.toHexString((int) (bean.getEffectStartTime() / 1000));
        String order = "";
        String endTime = Integer.toHexString((int) (bean.getEffectEndTime() / 1000));
        LogUtils.d("sendOrder51    startTime= "+startTime+" , endTime = "+endTime);
        // Each repeat hour and minute is parsed as a decimal string and written as two hex digits.
        // For example, 09:30 to 17:45 gives "09" "1e" "11" "2d", so time becomes "091e112d".
        // Integer.parseInt throws on non-numeric text, and values above 255 give three digits.
        if (bean.isOpenRepeat()) {
            String repeatStartHour = Integer.toHexString(Integer.parseInt(bean.getRepeatStartHour()));
            if (repeatStartHour.length() == 1) {
                repeatStartHour = "0" + repeatStartHour;
            }
            String repeatStartMin = Integer.toHexString(Integer.parseInt(bean.getRepeatStartMin()));
            if (repeatStartMin.length() == 1) {
                repeatStartMin = "0" + repeatStartMin;
            }
            String repeatEndHour = Integer.toHexString(Integer.parseInt(bean.getRepeatEndHour()));
            if (repeatEndHour.length() == 1) {
                repeatEndHour = "0" + repeatEndHour;
            }
            String repeatEndMin = Integer.toHexString(Integer.parseInt(bean.getRepeatEndMin()));
            if (repeatEndMin.length() == 1) {
                repeatEndMin = "0" + repeatEndMin;
            }
            String time = repeatStartHour + repeatStartMin + repeatEndHour + repeatEndMin;
            // repeatDay is an int written as hex and padded to two digits. For example, 127 gives
            // "7f".
            String repeatDay = Integer.toHexString(bean.getRepeatDay());
            if (repeatDay.length() == 1) {
                repeatDay = "0" + repeatDay;
            }
            // Layout: "01", start, end, the fixed "02000000", repeatDay, the four time bytes,
            // "0008", then the password as encoded by T1PasswordUtil.get16Password. Without
            // repeat, a fixed run of zeros replaces the schedule part.
            order = "01" + startTime + endTime + "02000000"+repeatDay+time+"0008" + T1PasswordUtil.get16Password(password);
        }else {
            order = "01" + startTime + endTime + "0000000000000000000008" + T1PasswordUtil.get16Password(password);
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("51", order);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                // The timeout is cancelled only when a view is attached.
                if(mView!=null){
                    mView.hideTransLoadingView();
                    mView.onCreateTemporaryPasswordFail();
                    handler.removeCallbacks(mRunnable);
                }
            }

            @Override
            public void onSuccess() {
                // The flag is set before the timeout is posted. A reply processed in onDpUpdate
                // then cancels the timeout, and a timeout that fires first clears the flag.
                mIsCreate = true;
                LogUtils.d("sendOrder51  等待dp回调");
                handler.postDelayed(mRunnable, 10 * 1000);
            }
        };
        publishDps(map, callback);
    }

    /**
     * Receives device dp maps. It acts only on the first map that holds "51" while a create is
     * pending.
     */
    public void onDpUpdate(Map<String, Object> dpStr){
        if(!mIsCreate)return;
        if (dpStr.containsKey("51")) {
            // Cleared as soon as any "51" value arrives, even a bad one, so later values wait for
            // the next create.
            mIsCreate = false;
            String dp = (String) dpStr.get("51");
            // The reply must be 4 characters: a 2-character sn, then a status. For example, "0300"
            // has sn "03" and status "00", so it takes the success path. "0301", null, or any
            // other length reports failure.
            if (dp != null && dp.length() == 4) {
                String sn = dp.substring(0, 2);
                if(TextUtils.equals("00",dp.substring(2,4))){
                    LogUtils.d("sendOrder51  dp = "+ dp);
                    Map map = new HashMap();
                    map.put("devId", CheckDevice.DEVICE_ID);
                    map.put("sn", dp.substring(0, 2));
                    // The times use the same millisecond-to-second division as the order sent to
                    // the lock.
                    map.put("effectiveTime", bean.getEffectStartTime() / 1000);
                    map.put("invalidTime", bean.getEffectEndTime() / 1000);
                    map.put("availTime", 0);
                    map.put("name", name);
                    map.put("symbolic", true);
                    map.put("dpTunnel", 1);
                    map.put("schedule", scheduleBean);
                    LogUtils.d("sendOrder51  dp = "+ JSON.toJSON(map));
                    // The view hears of success only after this model call also succeeds, not when
                    // the lock replies.
                    mModel.createTempPassword(map, new IThingDataCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtils.d("sendOrder51  dp = "+ s);
                            if(mView!=null){
                                mView.hideTransLoadingView();
                                mView.onCreateTemporaryPasswordSuccess();
                                handler.removeCallbacks(mRunnable);
                            }
                        }

                        @Override
                        public void onError(String s, String s1) {
                            // When the model rejects the password, the lock's sn is published
                            // again under dp "52". The failure is reported without waiting for
                            // that publish. Both publish outcomes cancel the timeout.
                            Map<String, Object> pwd = new HashMap<>(1);
                            pwd.put("52", sn);
                            IResultCallback resultCallback = new IResultCallback() {
                                @Override
                                public void onError(String s, String s1) {
                                    handler.removeCallbacks(mRunnable);
                                }

                                @Override
                                public void onSuccess() {
                                    handler.removeCallbacks(mRunnable);
                                }
                            };
                            publishDps(pwd, resultCallback);
                            LogUtils.d("sendOrder51  dp = "+ s1);
                            if(mView!=null){
                                mView.hideTransLoadingView();
                                mView.onCreateTemporaryPasswordFail();
                                handler.removeCallbacks(mRunnable);
                            }
                        }
                    });
                }else{
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.onCreateTemporaryPasswordFail();
                        handler.removeCallbacks(mRunnable);
                    }
                }
            }else{
                if(mView!=null){
                    mView.hideTransLoadingView();
                    mView.onCreateTemporaryPasswordFail();
                    handler.removeCallbacks(mRunnable);
                }
            }
        }
    }

    /**
     * Fires 10 seconds after a successful publish if no reply has cancelled it. It clears
     * mIsCreate so a late "51" value is ignored, and reports failure. All of this happens only
     * when a view is attached.
     */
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
}
