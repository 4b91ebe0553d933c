/*
 * Adds an existing member as a user of the lock through the model. It shows a loading view while
 * the request runs. On success it tells other screens to reload their user lists and closes the
 * screen. On failure it shows the error message.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.model.T1CreateLockUserModel;
import com.ps.app.lib_smart_lock.t1.view.T1CreateLockUserView;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import org.greenrobot.eventbus.EventBus;

public class T1CreateLockUserPresenter extends BaseSmartLockPresenter<T1CreateLockUserModel, T1CreateLockUserView> {
    public T1CreateLockUserPresenter(Context context) {
        super(context);
    }

    @Override
    public T1CreateLockUserModel initModel() {
        return new T1CreateLockUserModel(mContext);
    }

    /**
     * Does nothing when mModel is null, so no loading view appears in that case.
     */
    public void addLockUser(String memberId) {
        if (mModel != null) {
            if (mView != null) mView.showTransLoadingView();
            mModel.addLockUser(memberId, new IThingResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // Posted before the view check, so user lists still refresh after this screen
                    // has been destroyed.
                    EventBus.getDefault().post(new RefreshUserListBean());
                    if (mView == null) return;
                    mView.hideTransLoadingView();
                    mView.finish();
                }

                @Override
                public void onError(String s, String s1) {
                    if (mView == null) return;
                    mView.hideTransLoadingView();
                    // Shows s1, the second error argument, as the toast text.
                    ToastUtils.getDefaultMaker().show(s1);
                }
            });
        }
    }
}
