/*
 * Asks the model for a share link of the given guard type. It passes the link or the error message
 * to the view. The type value goes to the model unchanged.
 */
package com.ps.app.lib_smart_lock.t1.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t1.bean.ShareLinkBean;
import com.ps.app.lib_smart_lock.t1.model.T1GuardModel;
import com.ps.app.lib_smart_lock.t1.view.T1GuardView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;

public class T1GuardPresenter extends BaseSmartLockPresenter<T1GuardModel, T1GuardView> {

    public T1GuardPresenter(Context context) {
        super(context);
    }

    @Override
    public T1GuardModel initModel() {
        return new T1GuardModel(mContext);
    }

    public void shareGuard(int type) {
        mModel.shareGuard(type, new ApiObserver<ShareLinkBean>(mContext, new ApiResultListener<ShareLinkBean>() {

            @Override
            public void onSuccess(int i, String s, ShareLinkBean shareLinkBean) {
                if (mView == null) return;
                mView.hideTransLoadingView();
                mView.getLinkSuccess(shareLinkBean.getShareLink());

            }

            @Override
            public void onError(int i, String s) {
                if (mView == null) return;
                mView.getLinkFailed(s);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
