/*
 * Presenter that creates a lock user by name. addLockUser shows a loading view and hands the name
 * to T3CreateLockUserModel. On success it posts a RefreshUserListBean on the default EventBus and
 * closes the screen; on error it shows the message as a toast.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.model.T3CreateLockUserModel;
import com.ps.app.lib_smart_lock.t3.view.T3CreateLockUserView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import org.greenrobot.eventbus.EventBus;

public class T3CreateLockUserPresenter extends BaseSmartLockPresenter<T3CreateLockUserModel, T3CreateLockUserView> {

    public T3CreateLockUserPresenter(Context context) {
        super(context);
    }

    @Override
    public T3CreateLockUserModel initModel() {
        return new T3CreateLockUserModel(mContext);
    }

    public void addLockUser(String name) {
        // Without a model nothing happens, not even the loading view.
        if (mModel != null) {
            if(mView!=null){
                mView.showTransLoadingView();
            }
            mModel.addLockUser(name,new IThingResultCallback<Boolean>(){
                @Override
                public void onSuccess(Boolean result) {
                    // The refresh event is posted before the view check, so user lists elsewhere
                    // refresh even if this screen has already detached.
                    EventBus.getDefault().post(new RefreshUserListBean());
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        mView.finish();
                    }
                }

                @Override
                public void onError(String code, String message) {
                    if(mView!=null){
                        mView.hideTransLoadingView();
                        ToastUtils.getDefaultMaker().show(message);
                    }
                }
            });

        }
    }
}
