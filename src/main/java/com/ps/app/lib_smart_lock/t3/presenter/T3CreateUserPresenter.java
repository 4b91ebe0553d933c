/*
 * Presenter that adds a member: addMember passes a MemberWrapperBean to T3CreateUserModel and
 * forwards the created MemberBean, or the error code and message, to the view.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.model.T3CreateUserModel;
import com.ps.app.lib_smart_lock.t3.view.T3CreateUserView;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public class T3CreateUserPresenter extends BaseSmartLockPresenter<T3CreateUserModel, T3CreateUserView> {
    public T3CreateUserPresenter(Context context) {
        super(context);
    }

    @Override
    public T3CreateUserModel initModel() {
        return new T3CreateUserModel(mContext);
    }

    /**
     * No loading view is shown here, and both callbacks are dropped once the view has detached, so
     * in that case no result reaches anyone.
     */
    public void addMember(MemberWrapperBean bean) {
        mModel.addMember(bean, new IThingDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                if (mView == null) {
                    return;
                }

                mView.addMendersSuccess(memberBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (mView == null) {
                    return;
                }
                mView.addMendersFailed(errorCode, errorMsg);
            }
        });
    }


}
