/*
 * Adds a home member through the model. On success it asks for user lists to be reloaded and
 * passes the new MemberBean to the view. On failure it passes both error strings to the view. No
 * loading view is shown.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.model.T1CreateUserModel;
import com.ps.app.lib_smart_lock.t1.view.T1CreateUserView;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class T1CreateUserPresenter extends BaseSmartLockPresenter<T1CreateUserModel, T1CreateUserView> {
    public T1CreateUserPresenter(Context context) {
        super(context);
    }

    @Override
    public T1CreateUserModel initModel() {
        return new T1CreateUserModel(mContext);
    }


    public void addMember(MemberWrapperBean bean) {
        mModel.addMember(bean, new IThingDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                // Posted before the view check, so user lists reload even when this screen is
                // gone.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshUserListBean());
                if (mView == null) return;
                mView.addMendersSuccess(memberBean);
            }

            @Override
            public void onError(String s, String s1) {
                if (mView == null) return;
                mView.addMendersFailed(s, s1);
            }
        });
    }
}
