/*
 * Drives card enrollment on a lock between a view and a T1UserCreateCardModel. After init binds
 * the device and registers this presenter as the model's listener, addUnlockMode starts
 * enrollment. Device progress returns through onResult, which maps each stage to a view call. On
 * success it fetches the new mode's detail to get its name. updateUnlockModeServerInfo then saves
 * a name to the server, logs the addition and closes the screen.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserCreateCardModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UserCreateCardView;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class T1UserCreateCardPresenter extends BaseSmartLockPresenter<T1UserCreateCardModel, T1UserCreateCardView> implements UnlockModeListener {

    public T1UserCreateCardPresenter(Context context) {
        super(context);
    }

    @Override
    public T1UserCreateCardModel initModel() {
        T1UserCreateCardModel model = new T1UserCreateCardModel(mContext);
        return model;
    }

    /**
     * Call before addUnlockMode: it binds to the device id held in CheckDevice and makes this
     * object the model's unlock-mode listener, which is how progress reaches onResult.
     */
    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * Sends only when T1MsgUtil reports the device online; otherwise it only asks T1MsgUtil to
     * connect, with no loading view and no request. The loading view shown here stays up until
     * onResult hides it.
     */
    public void addUnlockMode(BLELockUser bleLockUser, String name) {
        if (T1MsgUtil.getInstance().isOnline()) {
            if (mModel != null) {
                if (mView != null) {
                    mView.showTransLoadingView();
                }
                mModel.addUnlockMode(bleLockUser, name);
            }
        } else {
            T1MsgUtil.getInstance().doOnConnect(mContext, null);
        }
    }

    /**
     * Publishes a hex command under data point key 1. For lockUserId 5 and userType other than 30
     * it is 02ef01, 05, ff, the fixed tail, then 00. Nothing here touches the view.
     */
    public void cancelFingerprintUnlockMode(BLELockUser bleLockUser, IResultCallback callback) {
        String data = "";
        data = data.concat("02")
                .concat("ef")
                .concat("01");
        String lockUserId = Integer.toHexString(bleLockUser.lockUserId);
        // Pads to two hex characters, e.g. 10 gives a then 0a; values above 255 give three or more
        // characters and are appended as they are.
        if (lockUserId.length() == 1) {
            lockUserId = "0" + lockUserId;
        }
        data = data.concat(lockUserId);
        data = data.concat("ff");
        // The fixed tail is used for every userType but 30, and for type 30 only when permanent; a
        // non-permanent type 30 user adds its own userTimeSet string.
        if (bleLockUser.userType != 30) {
            data = data.concat("386cd30072bc9b7f000000000000000000");
        } else {
            if (bleLockUser.permanent) {
                data = data.concat("386cd30072bc9b7f000000000000000000");
            } else {
                data = data.concat(bleLockUser.userTimeSet);
            }
        }
        data = data.concat("00");
        Map<String, Object> dpsMap2 = new HashMap<>();
        dpsMap2.put("1", data);

        publishDps(dpsMap2, callback);
    }

    /**
     * If mModel is null nothing happens, not even the loading view.
     */
    public void updateUnlockModeServerInfo(UnlockMode unlockMode, String name, String unlockMethod, boolean isSupplyServer) {
        if (mModel != null) {
            if (mView != null) {
                mView.showTransLoadingView();
            }
            mModel.updateUnlockModeServerInfo(unlockMode, name, isSupplyServer, "", new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The log entry is user id, the passed unlockMethod, name and the card type,
                    // sent under unlock_add even when the view is gone; the refresh event and
                    // finish run only while a view is attached.
                    List<Object> list = new ArrayList<>();
                    list.add(unlockMode.userId);
                    list.add(unlockMethod);
                    list.add(name);
                    list.add("unlock_card");
                    T1MsgUtil.getInstance().uploadLogType("unlock_add", list);
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        EventBus.getDefault().post(new RefreshUserListBean());
                        mView.finish();
                    }
                }

                @Override
                public void onError(String code, String error) {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        // On failure the error text is toasted and the screen stays open.
                        ToastUtils.showShort(error);
                    }
                }
            });
        }
    }

    /**
     * Shows the loading view and hides it after either outcome; the caller's callback still runs
     * when the view is gone, but never runs if mModel is null.
     */
    public void getUnlockModeDetail(UnlockMode unlockMode, IThingDataCallback<SmartLockModeBean> callback) {
        if (mModel != null) {
            if (mView != null) {
                mView.showTransLoadingView();
            }
            mModel.getUnlockModeDetail(unlockMode, new IThingDataCallback<SmartLockModeBean>() {
                @Override
                public void onSuccess(SmartLockModeBean smartLockModeBean) {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                    callback.onSuccess(smartLockModeBean);
                }

                @Override
                public void onError(String s, String s1) {
                    if (mView != null) {
                        mView.hideTransLoadingView();
                    }
                    callback.onError(s, s1);
                }
            });
        }
    }

    private UnlockMode createUnlockMode(UnlockModeResponse unlockModeResponse) {
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.unlockModeId = unlockModeResponse.unlockModeId;
        return unlockMode;
    }

    @Override
    public void onResult(String stringObjectMap, String s1, UnlockModeResponse unlockModeResponse) {
        LogUtils.d("onResult :" + new Gson().toJson(unlockModeResponse));
        if (TextUtils.equals(unlockModeResponse.unlockMethod, "unlock_method_create")) {//添加录入
            if (TextUtils.equals(unlockModeResponse.unlockType, "unlock_card")) {
                if (unlockModeResponse.stage == 0) {
                    LogUtils.d("开始录入");
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.startFingerprintUnlockMode();
                    }
                } else if (unlockModeResponse.stage == 253) {//录入失败
                    LogUtils.d("录入失败");
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.failFingerprintUnlockMode();
                    }
                } else if (unlockModeResponse.stage == 255) {//录入成功
                    LogUtils.d("录入成功");
                    // Posted before the view check, so subscribers refresh even when no view is
                    // attached.
                    EventBus.getDefault().post(new RefreshUserListBean());
                    if (mView != null) {
                        // The lookup shows loading again; success passes the server's name to the
                        // view, while a lookup error is shown as a failed enrollment even though
                        // the device reported success.
                        getUnlockModeDetail(createUnlockMode(unlockModeResponse), new IThingDataCallback<SmartLockModeBean>() {
                            @Override
                            public void onSuccess(SmartLockModeBean smartLockModeBean) {
                                if (mView != null) {
                                    mView.hideTransLoadingView();
                                    UnlockMode unlockMode = createUnlockMode(unlockModeResponse);
                                    unlockMode.unlockName = smartLockModeBean.getUnlockName();
                                    mView.successFingerprintUnlockMode(unlockMode);
                                }
                                LogUtils.d("onResult :" + new Gson().toJson(smartLockModeBean));
                            }

                            @Override
                            public void onError(String s, String s1) {
                                if (mView != null) {
                                    mView.hideTransLoadingView();
                                    mView.failFingerprintUnlockMode();
                                }
                            }
                        });
                    }
                }
            } else if (unlockModeResponse.stage == 253) {//录入失败
                LogUtils.d("录入失败");
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.failFingerprintUnlockMode();
                }
            }
        }
    }
}
