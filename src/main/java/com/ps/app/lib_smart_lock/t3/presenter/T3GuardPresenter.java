/*
 * Requests a share link for the guard feature. shareGuard sends the dataRequired value to the
 * model, and an ApiObserver wrapping a listener turns the reply into view calls. On success the
 * loading view is hidden and the link is handed on; on error the server message is shown.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.ShareLinkBean;
import com.ps.app.lib_smart_lock.t3.model.T3GuardModel;
import com.ps.app.lib_smart_lock.t3.view.T3GuardView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;

public class T3GuardPresenter extends BaseSmartLockPresenter<T3GuardModel, T3GuardView> {
    public T3GuardPresenter(Context context) {
        super(context);
    }

    @Override
    public T3GuardModel initModel() {
        return new T3GuardModel(mContext);
    }

    public void shareGuard(int dataRequired) {
        mModel.shareGuard( dataRequired, new ApiObserver<>(mContext, new ApiResultListener<ShareLinkBean>() {
            @Override
            public void onSuccess(int code, String message, ShareLinkBean result) {
                // The reply comes back asynchronously, so the view may be detached by then; a null
                // mView ends the callback before any view call.
                if (mView == null) return;
                mView.hideTransLoadingView();
                mView.getLinkSuccess(result.getShareLink());
            }

            @Override
            public void onError(int code, String message) {
                if (mView == null) return;
                mView.getLinkFailed(message);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
