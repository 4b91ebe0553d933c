/*
 * Drives the screen that edits or removes one unlock mode. init must run first, because it binds
 * the device and registers this presenter as the model's UnlockModeListener. Server-side edits
 * finish through their own callback. A delete, though, ends only when onResult reports a delete or
 * modify method. Both paths post a RefreshUserListBean on the default EventBus and then close the
 * view.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserUpdateUnlockModeModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UserUpdateUnlockModeView;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class T3UserUpdateUnlockModePresenter extends BaseSmartLockPresenter<T3UserUpdateUnlockModeModel, T3UserUpdateUnlockModeView>
        implements UnlockModeListener {
    public T3UserUpdateUnlockModePresenter(Context context) {
        super(context);
    }

    @Override
    public T3UserUpdateUnlockModeModel initModel() {
        return new T3UserUpdateUnlockModeModel(mContext);
    }

    /**
     * The listener set here is what lets a delete request finish later through onResult.
     */
    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }


    /**
     * 更新服务端的开锁方式信息
     */
    public void updateUnlockModeServerInfo(UnlockMode managerUnlockMode, String lockUserId, boolean needSynchronize) {
        if (mModel == null) return;
        if (mView != null) {
            mView.showTransLoadingView();
        }
        mModel.updateUnlockModeServerInfo(managerUnlockMode, lockUserId, needSynchronize, "", new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result = " + result);
                // The refresh event is posted even when the view is gone. The toast and finish
                // happen only while a view is attached.
                EventBus.getDefault().post(new RefreshUserListBean());
                if (mView != null) {
                    mView.hideTransLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_45);
                    mView.finish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The loading view is hidden and the error is shown to the user.
                if (mView != null) {
                    mView.hideTransLoadingView();
                    // When errorMessage is empty, the toast shows errorCode instead.
                    ToastUtils.showShort(TextUtils.isEmpty(errorMessage) ? errorCode : errorMessage);
                }
            }
        });
    }

    /**
     * Hides the loading view before passing a success or an error on to the caller's callback, so
     * the caller sees the view already hidden.
     */
    public void getUnlockModeDetail(UnlockMode unlockMode, IThingDataCallback<SmartLockModeBean> iThingDataCallback) {
        if (mModel == null) return;
        if (mView != null) {
            mView.showTransLoadingView();
        }
        mModel.getUnlockModeDetail(unlockMode, new IThingDataCallback<SmartLockModeBean>() {
            @Override
            public void onSuccess(SmartLockModeBean result) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
                iThingDataCallback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
                iThingDataCallback.onError(errorCode, errorMessage);
            }
        });
    }

    public void deleteUnlockMode(UnlockMode managerUnlockMode, String nickName) {
        // When the lock is not online, doOnConnect is started and nothing is deleted or logged.
        if (!T3MsgUtil.getInstance().isOnline()) {
            T3MsgUtil.getInstance().doOnConnect(mContext, null);
        } else {
            if (mModel == null) return;
            if (mView != null) {
                mView.showTransLoadingView();

            }
            // This call takes no callback. The loading view stays up until onResult arrives with a
            // delete or modify method.
            mModel.deleteUnlockMode(managerUnlockMode);
            //埋点统计
            List<Object> list = new ArrayList<>();
            // The log entry under "unlock_del" holds, in order: userId, nickName, unlockName and
            // unlockType.
            list.add(managerUnlockMode.userId);
            list.add(nickName);
            list.add(managerUnlockMode.unlockName);
            list.add(managerUnlockMode.unlockType);
            T3MsgUtil.getInstance().uploadLogType("unlock_del", list);
        }
    }


    @Override
    public void onResult(String s, String s1, UnlockModeResponse unlockModeResponse) {
        // Any unlockMethod other than the delete or modify names is only logged, and the loading
        // view stays shown.
        LogUtils.d("onResult :" + new Gson().toJson(unlockModeResponse));
        if (TextUtils.equals(unlockModeResponse.unlockMethod, "unlock_method_delete") ||
                TextUtils.equals(unlockModeResponse.unlockMethod, "unlock_method_modify")) {
            EventBus.getDefault().post(new RefreshUserListBean());
            if (mView != null) {
                mView.hideTransLoadingView();
                mView.finish();
            }
        }
    }
}
