/*
 * Creates a password unlock mode for a lock user in two server steps: the password is validated
 * first, and only a valid one is added through the model. Results come back through these
 * callbacks, and onResult only logs. After a successful add, the user list refresh is posted. The
 * view then gets the new opModeId with a name, looked up from the server when the caller gave
 * none. updateUnlockModeServerInfo passes its arguments to the model and also stores the name.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserCreatePasswordModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UserCreatePasswordView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.AddOpmodeResult;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import org.greenrobot.eventbus.EventBus;

public class T3UserCreatePasswordPresenter extends BaseSmartLockPresenter<T3UserCreatePasswordModel, T3UserCreatePasswordView> implements UnlockModeListener {
    private boolean mIsCreate;
    private String name;

    public T3UserCreatePasswordPresenter(Context context) {
        super(context);
    }

    @Override
    public T3UserCreatePasswordModel initModel() {
        return new T3UserCreatePasswordModel(mContext);
    }

    /**
     * Registers the listener as the other presenters do, though reports here only reach the log in
     * onResult.
     */
    public void init(){
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * When offline, it starts a connection and returns without validating. When online, it flags
     * creation, shows the loading view and validates the password before any add is attempted.
     */
    public void addUnlockMode(BLELockUser user, String name, String password){
        if(!T3MsgUtil.getInstance().isOnline()){
            T3MsgUtil.getInstance().doOnConnect(mContext,null);
            return;
        }
        if(mModel!=null){
            mIsCreate = true;
            if (mView!=null){
                mView.showTransLoadingView();
            }
            mModel.validateOpModePassword(password, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String s) {

                    LogUtils.d("lsdjlfsdf",s);

                    // The validation reply is a JSON string parsed with fastjson. getBooleanValue
                    // yields false when "valid" is absent, so a missing field takes the invalid
                    // branch.
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    Boolean isSuccess = jsonObject.getBooleanValue("valid");

                    if(isSuccess){
                        // Only a validated password reaches the add call, with name and password
                        // forwarded unchanged.
                        mModel.addUnlockMode(user,name, password, new IThingResultCallback<AddOpmodeResult>() {
                            @Override
                            public void onSuccess(AddOpmodeResult addOpmodeResult) {
                                EventBus.getDefault().post(new RefreshUserListBean());
                                // opModeId becomes a string for the UnlockMode id and is parsed
                                // back to a long for the view.
                                String unlockModeId = String.valueOf(addOpmodeResult.opModeId);
                                // With no name from the caller, the display name is fetched from
                                // the server. If that lookup fails, the view still gets
                                // createSuccess, carrying the empty or null name the caller
                                // passed.
                                if(TextUtils.isEmpty(name)){
                                    getUnlockModeDetail(createUnlockMode(unlockModeId), new IThingDataCallback<SmartLockModeBean>() {
                                        @Override
                                        public void onSuccess(SmartLockModeBean smartLockModeBean) {
                                            // mView is null-checked here, since the screen may
                                            // be detached when these callbacks run.
                                            if(mView!=null){
                                                mView.createSuccess(Long.parseLong(unlockModeId),smartLockModeBean.getUnlockName());
                                            }
                                            LogUtils.d("onResult :"+new Gson().toJson(smartLockModeBean));
                                        }

                                        @Override
                                        public void onError(String s, String s1) {
                                            if(mView!=null){
                                                mView.createSuccess(Long.parseLong(unlockModeId),name);
                                            }
                                            LogUtils.d("onResult :"+s1);
                                        }
                                    });
                                }else if(mView!=null){
                                    // A caller-given name is used directly, skipping the detail
                                    // lookup.
                                    mView.createSuccess(Long.parseLong(unlockModeId),name);
                                }
                            }

                            @Override
                            public void onError(String s, String s1) {
                                if(mView!=null){
                                    // An add failure shows a fixed string resource rather than the
                                    // server message s1.
                                    mView.createFail(mContext.getString(R.string.lib_smart_lock_t1_a_01_46));
                                }
                            }
                        });
                    }else{
                        jsonObject.getString("errorCode");
                        if(mView!=null){
                            // A password the server rejects gets its own message resource,
                            // distinct from the one used for request and add failures.
                            mView.createFail(mContext.getString(R.string.lib_smart_lock_t1_a_04_10));
                        }
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    // A failed validation request reuses the add-failure message.
                    if(mView!=null){
                        mView.createFail(mContext.getString(R.string.lib_smart_lock_t1_a_01_46));
                    }
                }
            });

        }
    }

    /**
     * Stores the name on the presenter, then hands everything to the model with the caller's
     * callback. If mModel is null, the name is still stored but the callback is never called.
     */
    public void updateUnlockModeServerInfo(long opModeId, String name, boolean isSupplyServer, IThingDataCallback<String> callback) {
        this.name = name;
        if(mModel!=null){
            mModel.updateUnlockModeServerInfo(opModeId, name, isSupplyServer, "", callback);
        }
    }
    /**
     * Builds an UnlockMode holding only the given id, which is all the detail lookup needs.
     */
    private UnlockMode createUnlockMode(String unlockModeId){
        UnlockMode mode = new UnlockMode();
        mode.unlockModeId = unlockModeId;
        return mode;
    }

    /**
     * Shows loading around the model's lookup and forwards the result or error unchanged. If
     * mModel is null, the caller's callback is skipped.
     */
    public void getUnlockModeDetail(UnlockMode mUnlockMode,IThingDataCallback<SmartLockModeBean> callback){
        if(mModel!=null){
            if (mView!=null){
                mView.showTransLoadingView();
            }
            mModel.getUnlockModeDetail(mUnlockMode, new IThingDataCallback<SmartLockModeBean>() {
                @Override
                public void onSuccess(SmartLockModeBean smartLockModeBean) {
                    if(mView!=null){
                        mView.hideTransLoadingView();
                    }
                    callback.onSuccess(smartLockModeBean);
                }

                @Override
                public void onError(String s, String s1) {
                    if(mView!=null){
                        mView.hideTransLoadingView();
                    }
                    callback.onError(s, s1);
                }
            });
        }
    }

    @Override
    public void onResult(String s, String s1, UnlockModeResponse unlockModeResponse) {
        LogUtils.d("onResult :"+new Gson().toJson(unlockModeResponse));
    }
}
