/*
 * Loads FAQ data for the FAQ detail screen through FqaDetailModel and forwards the results to the
 * attached view. getFqaList fetches a list with fixed arguments, while getFqaDetail fetches one
 * entry by id and brackets the request with the view's loading indicator. Each callback checks
 * mView first, since the view may be gone when the response arrives.
 */
package com.ps.lib.hand.cleaner.f20.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.lib.hand.cleaner.f20.bean.FqaListBean;
import com.ps.lib.hand.cleaner.f20.model.FqaDetailModel;
import com.ps.lib.hand.cleaner.f20.view.FqaDetailView;

import java.util.List;

public class FqaDetailPresenter extends BasePresenter<FqaDetailModel, FqaDetailView> {

    public FqaDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public FqaDetailModel initModel() {
        return new FqaDetailModel(mContext);
    }

    public void getFqaList() {
        // The arguments 1, 0 and 100 are passed unchanged on every call; a successful list goes
        // straight to the view, and a failure passes on only the error message.
        mModel.getFqaList(1, 0, 100, new ApiObserver<>(mContext,
                new ApiResultListener<List<FqaListBean>>() {

                    @Override
                    public void onSuccess(int i, String s, List<FqaListBean> fqaListBeans) {
                        if (mView != null) {
                            mView.getFqaListSuccess(fqaListBeans);
                        }
                    }


                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d("getFqaList = onError = " + message);
                        if (mView != null) {
                            mView.getFqaListFailed(message);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }

    /**
     * Requires an attached view, because mView is used here before any null check; both the
     * success and error callbacks hide the loading view before reporting.
     */
    public void getFqaDetail(String id) {
        mView.showTransLoadingView();
        mModel.getFqaDetail(id, new ApiObserver<>(mContext,
                new ApiResultListener<FqaListBean>() {

                    @Override
                    public void onSuccess(int i, String s, FqaListBean fqaListBeans) {
                        if (mView != null) {
                            mView.hideTransLoadingView();
                            mView.getFqaDetailSuccess(fqaListBeans);
                        }
                    }


                    @Override
                    public void onError(int code, String message) {
                        LogUtils.d("getFqaList = onError = " + message);
                        if (mView != null) {
                            mView.hideTransLoadingView();
                            mView.getFqaDetailFailed(message);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }


}
