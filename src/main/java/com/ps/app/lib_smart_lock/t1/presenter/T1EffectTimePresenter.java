/*
 * Saves a lock user's changed effective time through the model, but only while the lock is online;
 * otherwise doOnConnect runs and nothing is sent. On success it asks user lists to reload, closes
 * the screen and uploads a "member_schedule_update" log entry. On failure it toasts the error
 * message.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.model.T1EffectTimeModel;
import com.ps.app.lib_smart_lock.t1.utils.T1MsgUtil;
import com.ps.app.lib_smart_lock.t1.view.T1EffectTimeView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.BLELockUser;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class T1EffectTimePresenter extends BaseSmartLockPresenter<T1EffectTimeModel, T1EffectTimeView> {

    public T1EffectTimePresenter(Context context) {
        super(context);
    }


    @Override
    public T1EffectTimeModel initModel() {
        return new T1EffectTimeModel(mContext);
    }

    /**
     * user is final because the success callback reads user.nickName after this method returns.
     */
    public void updateUser(final BLELockUser user) {
        if(T1MsgUtil.getInstance().isOnline()){
            if (mModel != null) {
                if (mView != null) mView.showTransLoadingView();
                mModel.updateUser(user, new IThingResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Sent even when the view is detached.
                        EventBus.getDefault().post(new RefreshUserListBean());
                        if (mView != null) {
                            mView.hideTransLoadingView();
                            mView.finish();
                        }
                        //上传埋点数据
                        T1MsgUtil.getInstance().uploadLogType("member_schedule_update", Collections.singletonList(user.nickName));
                    }

                    @Override
                    public void onError(String s, String s1) {
                        if (mView == null) return;
                        mView.hideTransLoadingView();
                        // Shows s1, the second error argument.
                        ToastUtils.getDefaultMaker().show(s1);
                    }
                });
            }
        }else{
            T1MsgUtil.getInstance().doOnConnect(mContext,null);
        }


    }
}
