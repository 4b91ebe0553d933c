/*
 * Backs the T3 settings screen. init binds the presenter to the device in CheckDevice.DEVICE_ID,
 * and isSupportGoogleHome reads a support flag from the cached products_id.json.
 * fetchRemoteVoiceUnlock passes the caller's Boolean callback straight to the model.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.UserInfo;
import com.ps.app.lib_smart_lock.t3.model.T3SettingModel;
import com.ps.app.lib_smart_lock.t3.view.T3SettingView;
import com.ps.app.main.lib.utils.CacheUtil;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public class T3SettingPresenter extends BaseSmartLockPresenter<T3SettingModel, T3SettingView> {
    public T3SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public T3SettingModel initModel() {
        return new T3SettingModel(mContext);
    }

    public void init() {
        initDevice(CheckDevice.DEVICE_ID);
    }

    public boolean isSupportGoogleHome() {
        // Returns false on any failure: an unreadable file, bad JSON, or a null UserInfo, whose
        // method call throws a NullPointerException that the catch below absorbs.
        try {
            String content = CacheUtil.loadFile(mContext, "products_id.json");
            UserInfo userInfo = JSON.parseObject(content, UserInfo.class);
            return userInfo.isSupportGoogleHome();
        } catch (Exception e) {
            return false;
        }
    }

    public void fetchRemoteVoiceUnlock(IThingResultCallback<Boolean> callback) {
        mModel.fetchRemoteVoiceUnlock(callback);
    }
}
