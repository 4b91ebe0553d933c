/*
 * Drives the card-enrollment screen for a lock user. addUnlockMode sends the request through the
 * model, and the lock's progress reports come back in onResult, since this presenter is the
 * registered UnlockModeListener. onResult maps each stage onto a view call. At stage 255 it posts
 * a RefreshUserListBean, fetches the new mode's details and hands the view an UnlockMode carrying
 * the fetched name. updateUnlockModeServerInfo then saves name and permanence to the server,
 * uploads an "unlock_add" log entry and closes the screen. init must run before addUnlockMode.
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
import com.ps.app.lib_smart_lock.t3.model.T3UserCreateCardModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3UserCreateCardView;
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

/**
 * Listener reports and model callbacks both arrive asynchronously, so each view access re-checks
 * mView, because the screen may have detached in between.
 */
public class T3UserCreateCardPresenter extends BaseSmartLockPresenter<T3UserCreateCardModel, T3UserCreateCardView> implements UnlockModeListener {

    public T3UserCreateCardPresenter(Context context) {
        super(context);
    }

    @Override
    public T3UserCreateCardModel initModel() {
        return new T3UserCreateCardModel(mContext);
    }

    /**
     * initDevice binds the presenter to CheckDevice.DEVICE_ID, and registering as listener is what
     * routes stage reports to onResult. mModel is dereferenced here without a null check.
     */
    public void init(){
        initDevice(CheckDevice.DEVICE_ID);
        mModel.setUnlockModeListener(this);
    }

    /**
     * When offline, it starts a connection via doOnConnect and returns without sending, so the
     * caller must try again. When online, the loading view shown here has no callback to hide it;
     * only a later stage report in onResult does.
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

    public void cancelFingerprintUnlockMode(BLELockUser user, IResultCallback callback){
        // Raw DP "1" payload: fixed header, user id in hex, validity period and trailer
        String prefix = "";
        String dpValue = prefix + "02";
        dpValue = dpValue + "fe";
        dpValue = dpValue + "01";
        // The lock user id is written as lowercase hex and padded to two digits when shorter. For
        // example, lockUserId 5 gives "05" and 26 gives "1a". Larger ids are not truncated.
        prefix = Integer.toHexString(user.lockUserId);
        if (prefix.length() == 1) {
            prefix = "0" + prefix;
        }
        dpValue = dpValue + prefix;
        dpValue = dpValue + "ff";
        // Only a non-permanent user of type 30 carries its own userTimeSet string. Every other
        // user gets the fixed block instead, so a permanent user with id 5 yields "02fe0105ff" +
        // that block + "00" + "0101".
        if(user.userType==30&&!user.permanent){
            dpValue = dpValue + user.userTimeSet;
        }else{
            dpValue = dpValue + "386cd30072bc9b7f000000000000000000";
        }
        dpValue = dpValue + "00";
        dpValue = dpValue + "0101";

        // The payload is published as data point "1", and the caller's callback receives the
        // outcome. Neither the model nor the view is touched.
        Map<String,Object> map = new HashMap<>();
        map.put("1", dpValue);
        publishDps(map, callback);
    }

    /**
     * name and isPermanent are sent to the server through the model; nickName only feeds the
     * uploaded log entry.
     */
    public void updateUnlockModeServerInfo(UnlockMode unlockMode, String name, String nickName, boolean isPermanent) {
        if(mModel!=null){
            if (mView!=null){
                mView.showTransLoadingView();
            }
            mModel.updateUnlockModeServerInfo(unlockMode, name, isPermanent, "", new IThingDataCallback<String>() {
                @Override
                public void onSuccess(String deviceBeans) {
                    // The log fields are, in order: user id, nickname, mode name and the type tag
                    // "unlock_card". They are uploaded only once the server update succeeds.
                    List<Object> list = new ArrayList<>();
                    list.add(unlockMode.userId);
                    list.add(nickName);
                    list.add(name);
                    list.add("unlock_card");
                    T3MsgUtil.getInstance().uploadLogType("unlock_add",list);
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        // The refresh event is posted only while the view is attached, just before
                        // the screen closes.
                        EventBus.getDefault().post(new RefreshUserListBean());
                        mView.finish();
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        // The error message s1 is toasted, and the screen stays open.
                        ToastUtils.showShort(s1);
                    }
                }
            });
        }
    }

    /**
     * Shows loading around the model's lookup, then forwards the result or error unchanged to the
     * caller's callback. If mModel is null, nothing happens and neither callback runs.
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
            if(TextUtils.equals(unlockModeResponse.unlockType,"unlock_card")){
                if(unlockModeResponse.stage==0){
                    LogUtils.d("开始录入");
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.startFingerprintUnlockMode();
                    }
                }else if(unlockModeResponse.stage==253){
                    LogUtils.d("录入失败");
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.failFingerprintUnlockMode();

                    }
                }else if(unlockModeResponse.stage==255){
                    LogUtils.d("录入成功");
                    // The list refresh is posted before the view check and the detail lookup, so
                    // it fires even if the lookup fails.
                    EventBus.getDefault().post(new RefreshUserListBean());
                    if(mView!=null){
                        // The lookup exists to get the mode's display name. If it fails, the view
                        // takes its failure path although the lock reported 255.
                        getUnlockModeDetail(createUnlockMode(unlockModeResponse), new IThingDataCallback<SmartLockModeBean>() {
                            @Override
                            public void onSuccess(SmartLockModeBean smartLockModeBean) {
                                if(mView!=null){
                                    mView.hideTransLoadingView();

                                    // A fresh UnlockMode is built holding only unlockModeId, then
                                    // given the fetched name.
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
            }else{
                if(unlockModeResponse.stage==253){
                    LogUtils.d("录入失败");
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.failFingerprintUnlockMode();
                    }
                }
            }
        }
    }

    /**
     * Copies only unlockModeId from the response; all other UnlockMode fields keep their defaults.
     */
    private UnlockMode createUnlockMode(UnlockModeResponse unlockModeResponse){
        UnlockMode mode = new UnlockMode();
        mode.unlockModeId = unlockModeResponse.unlockModeId;
        return mode;
    }
}
