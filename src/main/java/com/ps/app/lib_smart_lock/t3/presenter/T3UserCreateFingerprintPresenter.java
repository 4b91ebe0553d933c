/*
 * Runs the fingerprint-enrollment screen in the same way as the card screen. addUnlockMode starts
 * enrollment through the model, and the lock's stage reports arrive in onResult, which maps each
 * stage to a view call, including per-step progress and cancellation. Once stage 255 arrives, the
 * user list refresh is posted and the new mode's name is fetched before the view is told of
 * success. updateUnlockModeServerInfo then saves the name and permanence, logs an "unlock_add"
 * entry and closes the screen.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.bean.SmartLockModeBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserCreateFingerprintModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UserCreateFingerprintView;
import com.calverex.smart.optimus.lock.api.bean.UnlockModeResponse;
import com.calverex.smart.optimus.lock.api.callback.UnlockModeListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class T3UserCreateFingerprintPresenter extends BaseSmartLockPresenter<T3UserCreateFingerprintModel, T3UserCreateFingerprintView> implements UnlockModeListener {

    public T3UserCreateFingerprintPresenter(Context context) {
        super(context);
    }

    @Override
    public T3UserCreateFingerprintModel initModel() {
        return new T3UserCreateFingerprintModel(mContext);
    }

    /**
     * Binds the device and registers this presenter as listener, which is how stage reports reach
     * onResult. Call it before addUnlockMode.
     */
    public void init(){
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * When offline, it triggers a connection and returns, so nothing is sent and no loading view
     * appears. When online, the loading view stays up until a stage report in onResult hides it.
     */
    public void addUnlockMode(BLELockUser user,String name){
        if(!T3MsgUtil.getInstance().isOnline()){
            T3MsgUtil.getInstance().doOnConnect(mContext,null);
            return;
        }
        if(mModel!=null){
            if (mView!=null){
                mView.showTransLoadingView();
            }
            mModel.addUnlockMode(user,name);
        }
    }

    /**
     * Cancellation is delegated wholly to the model, with no callback. The view's cancel state is
     * driven by stage 254 reports arriving in onResult.
     */
    public void cancelFingerprintUnlockMode(BLELockUser user){
        if(mModel!=null){
            mModel.cancelFingerprintUnlockMode(user);
        }
    }


    public void updateUnlockModeServerInfo(UnlockMode unlockMode, String name, String nickName, boolean isPermanent) {
        if(mModel!=null){
            if (mView!=null){
                mView.showTransLoadingView();
            }
            mModel.updateUnlockModeServerInfo(unlockMode, name, isPermanent, "", new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String deviceBeans) {
                    // The refresh is posted before the view check, so the user list updates even
                    // if this screen has detached. The log upload below also runs regardless of
                    // the view.
                    EventBus.getDefault().post(new RefreshUserListBean());
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.finish();
                    }
                    // The log fields are, in order: user id, nickname, mode name and the type tag
                    // "unlock_fingerprint".
                    List<Object> list = new ArrayList<>();
                    list.add(unlockMode.userId);
                    list.add(nickName);
                    list.add(name);
                    list.add("unlock_fingerprint");
                    T3MsgUtil.getInstance().uploadLogType("unlock_add",list);
                }

                @Override
                public void onError(String s, String s1) {
                    if(mView!=null){
                        // The server message s1 is shown, and the screen stays open for another
                        // attempt.
                        ToastUtils.getDefaultMaker().show(s1);
                        mView.hideTransLoadingView();

                    }
                }
            });
        }
    }

    /**
     * Shows loading around the model's lookup and passes the result or error through unchanged. If
     * mModel is null, the caller's callback is not invoked.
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
        if(TextUtils.equals(unlockModeResponse.unlockMethod,"unlock_method_create")){
            if(TextUtils.equals(unlockModeResponse.unlockType,"unlock_fingerprint")){
                if(unlockModeResponse.stage==0){
                    LogUtils.d("开始录入");
                    if(mView!=null){
                        // In this branch the start call comes before hiding the loading view, the
                        // reverse order of the other branches.
                        mView.startFingerprintUnlockMode();
                        mView.hideTransLoadingView();
                    }
                }else if(unlockModeResponse.stage==252){
                    LogUtils.d("录入中:"+unlockModeResponse.times);
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        // times from the report goes straight to the view with the flag true. For
                        // example, a report with times 3 becomes stepFingerprintUnlockMode(3,
                        // true).
                        mView.stepFingerprintUnlockMode(unlockModeResponse.times,true);
                    }
                }else if(unlockModeResponse.stage==253){
                    LogUtils.d("录入失败");
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.failFingerprintUnlockMode();
                    }
                }else if(unlockModeResponse.stage==254){
                    LogUtils.d("录入取消");
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.cancelFingerprintUnlockMode();
                    }
                }else if(unlockModeResponse.stage==255){
                    EventBus.getDefault().post(new RefreshUserListBean());
                    LogUtils.d("录入成功");
                    if(mView!=null){
                        // Success is shown only after the name lookup succeeds. A lookup error
                        // sends the view to its failure path even though the lock reported stage
                        // 255.
                        getUnlockModeDetail(createUnlockMode(unlockModeResponse), new IThingDataCallback<SmartLockModeBean>() {
                            @Override
                            public void onSuccess(SmartLockModeBean smartLockModeBean) {
                                if(mView!=null){
                                    mView.hideTransLoadingView();

                                    UnlockMode mode = createUnlockMode(unlockModeResponse);
                                    mode.unlockName = smartLockModeBean.getUnlockName();
                                    mView.successFingerprintUnlockMode(mode);
                                }

                                LogUtils.d("onResult :"+new Gson().toJson(smartLockModeBean));
                            }

                            @Override
                            public void onError(String s, String s1) {
                                if(mView!=null){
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

    /**
     * Carries only unlockModeId; other UnlockMode fields stay at their defaults.
     */
    private UnlockMode createUnlockMode(UnlockModeResponse unlockModeResponse){
        UnlockMode mode = new UnlockMode();
        mode.unlockModeId = unlockModeResponse.unlockModeId;
        return mode;
    }
}
