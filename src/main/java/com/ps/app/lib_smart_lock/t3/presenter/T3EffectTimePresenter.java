/*
 * Presenter that updates a lock user. When the lock is online, updateUser sends a BLELockUser
 * through T3EffectTimeModel. On success it refreshes user lists through EventBus, closes the
 * screen and uploads a "member_schedule_update" log entry naming the user.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.model.T3EffectTimeModel;
import com.ps.app.lib_smart_lock.t3.utils.T3MsgUtil;
import com.ps.app.lib_smart_lock.t3.view.T3EffectTimeView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class T3EffectTimePresenter extends BaseSmartLockPresenter<T3EffectTimeModel, T3EffectTimeView> {


    public T3EffectTimePresenter(Context context) {
        super(context);
    }

    @Override
    public T3EffectTimeModel initModel() {
        return new T3EffectTimeModel(mContext);
    }

    public void updateUser(BLELockUser bean) {
        // When offline nothing is sent; doOnConnect is called with mContext and null instead, and
        // no update happens.
        if(T3MsgUtil.getInstance().isOnline()){
            if (mModel != null) {
                if(mView!=null){
                    mView.showTransLoadingView();
                }
                mModel.updateUser(bean,new IThingResultCallback<Boolean>(){
                    @Override
                    public void onSuccess(Boolean result) {
                        // Posted before the view check, so other screens refresh even after this
                        // one has detached.
                        EventBus.getDefault().post(new RefreshUserListBean());
                        if(mView!=null){
                            mView.hideTransLoadingView();
                            mView.finish();
                        }
                        // The log entry is uploaded even when the view is gone, naming the user by
                        // nickName.
                        T3MsgUtil.getInstance().uploadLogType("member_schedule_update", Collections.singletonList(bean.nickName));
                    }

                    @Override
                    public void onError(String code, String message) {
                        if(mView!=null){
                            mView.hideTransLoadingView();
                            // On error the screen stays open and only the message is shown as a
                            // toast.
                            ToastUtils.getDefaultMaker().show(message);
                        }
                    }
                });

            }
        }else {
            T3MsgUtil.getInstance().doOnConnect(mContext, null);
        }

    }
}
