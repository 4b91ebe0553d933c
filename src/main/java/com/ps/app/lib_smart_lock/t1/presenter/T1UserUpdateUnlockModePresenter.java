/*
 * Edits and deletes one unlock mode of a T1 lock user. init must run first: it binds the device
 * and registers this presenter as the model's UnlockModeListener, which is how delete and modify
 * results reach onResult. A rename goes through a server request; on success it posts
 * RefreshUserListBean through EventBus and closes the screen. A deletion is sent to the device and
 * logged right away, and the screen is finished later in onResult.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserUpdateUnlockModeModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UserUpdateUnlockModeView;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * T1 智能门锁 --- 编辑用户 解锁方式
 */
public class T1UserUpdateUnlockModePresenter extends BaseSmartLockPresenter<T1UserUpdateUnlockModeModel, T1UserUpdateUnlockModeView> implements UnlockModeListener {

    public T1UserUpdateUnlockModePresenter(Context context) {
        super(context);
    }

    @Override
    public T1UserUpdateUnlockModeModel initModel() {
        return new T1UserUpdateUnlockModeModel(mContext);
    }

    public void init() {
        // mModel is used here without a null check, so init may only be called once the model
        // exists.
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * 更新解锁方式的服务器信息
     *
     * @param unlockMode 解锁方式
     * @param name       名字
     * @param isUpdate   传给模型的更新标志
     */
    public void updateUnlockModeServerInfo(UnlockMode unlockMode, String name, boolean isUpdate) {
        if (mModel == null) {
            return;
        }
        if (mView != null) {
            mView.showTransLoadingView();
        }
        // The success path posts RefreshUserListBean even when the view is gone, so the user lists
        // elsewhere still refresh. The toast and finish happen only while the view is attached.
        mModel.updateUnlockModeServerInfo(unlockMode, name, isUpdate, "", new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result = " + result);
                EventBus.getDefault().post(new RefreshUserListBean());
                if (mView != null) {
                    mView.hideTransLoadingView();
                    ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_08_45);

                    mView.finish();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    ToastUtils.showShort(errorMessage);
                }
            }
        });
    }

    /**
     * 获取解锁方式详情
     */
    public void getUnlockModeDetail(UnlockMode unlockMode, IThingDataCallback<SmartLockModeBean> iThingDataCallback) {
        if (mModel == null) {
            return;
        }
        if (mView != null) {
            mView.showTransLoadingView();
        }
        // The loading view is hidden before either outcome is passed to the caller, so the caller
        // never needs to hide it.
        mModel.getUnlockModeDetail(unlockMode, new IThingDataCallback<SmartLockModeBean>() {
            @Override
            public void onSuccess(SmartLockModeBean smartLockModeBean) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                }
                iThingDataCallback.onSuccess(smartLockModeBean);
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

    /**
     * 删除指定的解锁方式
     */
    public void deleteUnlockMode(UnlockMode unlockMode, String unlockName) {
        // The online check runs before the model check, so an offline lock prompts a connection
        // even without a model.
        if (!T1MsgUtil.getInstance().isOnline()) {
            T1MsgUtil.getInstance().doOnConnect(mContext, null);
            return;
        }
        if (mModel == null) {
            return;
        }
        if (mView != null) {
            mView.showTransLoadingView();
        }
        // Nothing is returned here; the loading view stays up until onResult reports a delete or
        // modify result.
        mModel.deleteUnlockMode(unlockMode);
        // Log payload, in order: the mode's userId, the caller's unlockName, the mode's own
        // unlockName and its unlockType. It is uploaded as "unlock_del" right after the request,
        // before the result is known.
        List<Object> objectList = new ArrayList<>();
        objectList.add(unlockMode.userId); //- userId
        objectList.add(unlockName);
        objectList.add(unlockMode.unlockName); //- unlockName
        objectList.add(unlockMode.unlockType); // - 解锁类型

        T1MsgUtil.getInstance().uploadLogType("unlock_del", objectList);
    }

    @Override
    public void onResult(String modeType, String status, UnlockModeResponse result) {
        LogUtils.d("onResult :" + new Gson().toJson(result));
        // Only these two unlockMethod values trigger a refresh and close the screen. modeType and
        // status are not read, and any other result leaves the view as it is.
        if (TextUtils.equals(result.unlockMethod, "unlock_method_delete") ||
                TextUtils.equals(result.unlockMethod, "unlock_method_modify")) {
            //修改成功或者删除成功的话需要更新用户列表
            EventBus.getDefault().post(new RefreshUserListBean());

            if (mView != null) {
                mView.hideTransLoadingView();
                mView.finish();
            }
        }
    }
}
