/*
 * Drives password creation for a lock user between a view and a T1UserCreatePasswordModel.
 * addUnlockMode records the requested name and sends the password. The model's result then reaches
 * onResult. There a successful create reports the new mode id to the view with a name. When no
 * name was given, the name comes from the mode's server-side detail. updateUnlockModeServerInfo
 * passes a rename to the model and hands the caller's callback through.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserCreatePasswordModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1UserCreatePasswordView;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import org.greenrobot.eventbus.EventBus;

public class T1UserCreatePasswordPresenter extends BaseSmartLockPresenter<T1UserCreatePasswordModel, T1UserCreatePasswordView> implements UnlockModeListener {

    /**
     * Set only in addUnlockMode, so onResult ignores create responses until this presenter has
     * sent one.
     */
    private boolean mIsCreate;
    /**
     * Last name given by addUnlockMode or updateUnlockModeServerInfo; an empty or null value makes
     * onResult fetch the name from the server.
     */
    private String name;

    public T1UserCreatePasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public T1UserCreatePasswordModel initModel() {
        T1UserCreatePasswordModel model = new T1UserCreatePasswordModel(mContext);
        return model;
    }

    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * Offline, it only asks T1MsgUtil to connect, leaving mIsCreate and name unchanged.
     */
    public void addUnlockMode(BLELockUser bleLockUser, String name, String password) {
        if (T1MsgUtil.getInstance().isOnline()) {
            if (mModel != null) {
                mIsCreate = true;
                this.name = name;
                if (mView != null) {
                    mView.showTransLoadingView();
                }
                mModel.addUnlockMode(bleLockUser, name, password);
            }
        } else {
            T1MsgUtil.getInstance().doOnConnect(mContext, null);
        }
    }

    /**
     * Stores the name even when mModel is null, in which case the callback is never called.
     */
    public void updateUnlockModeServerInfo(long unlockModeId, String name, boolean isSupplyServer, IThingDataCallback<String> callback) {
        this.name = name;
        if (mModel != null) {
            mModel.updateUnlockModeServerInfo(unlockModeId, name, isSupplyServer, "", callback);
        }
    }

    private UnlockMode createUnlockMode(String unlockModeId) {
        UnlockMode unlockMode = new UnlockMode();
        unlockMode.unlockModeId = unlockModeId;
        return unlockMode;
    }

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

    @Override
    public void onResult(String s, String s1, UnlockModeResponse unlockModeResponse) {
        // Returns before the final log when no view is attached.
        if (mView == null) return;
        if (mIsCreate && TextUtils.equals(unlockModeResponse.unlockMethod, "unlock_method_create")
                && TextUtils.equals(unlockModeResponse.unlockType, "unlock_password")) {
            if (unlockModeResponse.success) {
                EventBus.getDefault().post(new RefreshUserListBean());
                if (TextUtils.isEmpty(name)) {
                    // Success with a fetched name shows that name; on lookup error the stored
                    // empty name is used, so creation still reports success. unlockModeId must be
                    // a decimal string or parseLong throws.
                    getUnlockModeDetail(createUnlockMode(unlockModeResponse.unlockModeId), new IThingDataCallback<SmartLockModeBean>() {
                        @Override
                        public void onSuccess(SmartLockModeBean smartLockModeBean) {
                            if (mView != null) {
                                mView.createSuccess(Long.parseLong(unlockModeResponse.unlockModeId), smartLockModeBean.getUnlockName());
                            }
                            LogUtils.d("onResult :" + new Gson().toJson(smartLockModeBean));
                        }

                        @Override
                        public void onError(String s, String s1) {
                            if (mView != null) {
                                mView.createSuccess(Long.parseLong(unlockModeResponse.unlockModeId), name);
                            }
                            LogUtils.d("onResult :" + s1);
                        }
                    });
                } else {
                    mView.createSuccess(Long.parseLong(unlockModeResponse.unlockModeId), name);
                }
            } else {
                // Status 2 selects one message resource and every other status the other.
                if (unlockModeResponse.status != 2) {
                    mView.createFail(mContext.getString(R.string.lib_smart_lock_t1_a_01_46));
                } else {
                    mView.createFail(mContext.getString(R.string.lib_smart_lock_t1_a_04_10));
                }
            }
        }
        // Runs for every response while a view is attached, handled or not.
        LogUtils.d("onResult :" + new Gson().toJson(unlockModeResponse));
    }
}
