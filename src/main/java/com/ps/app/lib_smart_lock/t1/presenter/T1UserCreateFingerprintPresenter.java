/*
 * Drives fingerprint enrollment between a view and a T1UserCreateFingerprintModel. init binds the
 * device and registers this presenter as the model's listener. addUnlockMode then starts
 * enrollment on the lock. onResult turns each reported stage into a view call, including per-press
 * progress and cancellation. On success the mode's detail is fetched for its name, and
 * updateUnlockModeServerInfo saves the chosen name, refreshes the user list, closes the screen and
 * uploads a log entry.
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
import com.ps.app.lib_smart_lock.t1.model.T1UserCreateFingerprintModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UserCreateFingerprintView;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class T1UserCreateFingerprintPresenter extends BaseSmartLockPresenter<T1UserCreateFingerprintModel, T1UserCreateFingerprintView> implements UnlockModeListener {

    public T1UserCreateFingerprintPresenter(Context context) {
        super(context);
    }

    @Override
    public T1UserCreateFingerprintModel initModel() {
        T1UserCreateFingerprintModel model = new T1UserCreateFingerprintModel(mContext);
        return model;
    }

    /**
     * Must run before addUnlockMode, since the listener registered here is the path by which
     * device stages reach onResult.
     */
    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * Only sends when T1MsgUtil reports the device online; offline it asks T1MsgUtil to connect
     * and shows no loading view. The loading view shown here is hidden by onResult.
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
     * Delegates cancellation to the model; any result comes back as a stage in onResult, where
     * stage 254 calls the view's cancel handler.
     */
    public void cancelFingerprintUnlockMode(BLELockUser bleLockUser) {
        if (mModel != null) {
            mModel.cancelFingerprintUnlockMode(bleLockUser);
        }
    }

    /**
     * Unlike the card flow, the refresh event is posted even with no view, and the log upload runs
     * after finish. The entry is user id, the passed unlockMethod, name and the fingerprint type
     * under unlock_add.
     */
    public void updateUnlockModeServerInfo(UnlockMode unlockMode, String name, String unlockMethod, boolean isSupplyServer) {
        if (mModel != null) {
            if (mView != null) {
                mView.showTransLoadingView();
            }
            mModel.updateUnlockModeServerInfo(unlockMode, name, isSupplyServer, "", new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    EventBus.getDefault().post(new RefreshUserListBean());
                    if (mView != null) {
                        mView.hideTransLoadingView();
                        mView.finish();
                    }
                    List<Object> list = new ArrayList<>();
                    list.add(unlockMode.userId);
                    list.add(unlockMethod);
                    list.add(name);
                    list.add("unlock_fingerprint");
                    T1MsgUtil.getInstance().uploadLogType("unlock_add", list);
                }

                @Override
                public void onError(String code, String error) {
                    if (mView != null) {
                        // The toast uses the library's default maker; the screen stays open on
                        // error.
                        ToastUtils.getDefaultMaker().show(error);
                        mView.hideTransLoadingView();
                    }
                }
            });
        }
    }

    /**
     * Shows the loading view, then hides it on either outcome before forwarding to the caller,
     * whose callback runs even without a view. If mModel is null the callback is never called.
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

    /**
     * Copies only unlockModeId; every other field keeps its default.
     */
    private UnlockMode createUnlockMode(UnlockModeResponse unlockModeResponse) {
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.unlockModeId = unlockModeResponse.unlockModeId;
        return unlockMode;
    }

    @Override
    public void onResult(String stringObjectMap, String s1, UnlockModeResponse unlockModeResponse) {
        LogUtils.d("onResult :" + new Gson().toJson(unlockModeResponse));
        if (TextUtils.equals(unlockModeResponse.unlockMethod, "unlock_method_create")
                && TextUtils.equals(unlockModeResponse.unlockType, "unlock_fingerprint")) {//添加录入
            if (unlockModeResponse.stage == 0) {
                LogUtils.d("开始录入");
                if (mView != null) {
                    // Starting the enrollment screen comes before hiding the loading view.
                    mView.startFingerprintUnlockMode();
                    mView.hideTransLoadingView();
                }
            } else if (unlockModeResponse.stage == 252) {//录入次数
                LogUtils.d("录入中:" + unlockModeResponse.times);
                if (mView != null) {
                    mView.hideTransLoadingView();
                    // times is the count the device reports for this press, passed straight to the
                    // view with true.
                    mView.stepFingerprintUnlockMode(unlockModeResponse.times, true);
                }
            } else if (unlockModeResponse.stage == 253) {//录入失败
                LogUtils.d("录入失败");
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.failFingerprintUnlockMode();
                }
            } else if (unlockModeResponse.stage == 254) {//取消
                LogUtils.d("录入取消");
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.cancelFingerprintUnlockMode();
                }
            } else if (unlockModeResponse.stage == 255) {//录入成功
                // Posted before the view check so subscribers refresh even with no view attached.
                EventBus.getDefault().post(new RefreshUserListBean());
                LogUtils.d("录入成功");
                if (mView != null) {
                    // Done only with a view attached; a lookup error is shown as a failed
                    // enrollment despite the device's success stage, and success rebuilds an
                    // UnlockMode with the server's name.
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
        }
    }
}
