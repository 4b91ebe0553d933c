/*
 * Loads the FAQ list and single FAQ entries for a product and hands them, or the failure message,
 * to the view. Both requests call getProductId. That method uses an id set by setRnAppPid, or else
 * matches the cached product list against the current skip-library device, falling back to 0. The
 * loading view is hidden inside the success and error callbacks, because onFinish does nothing
 * here.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.bean.UserInfoMain;
import com.ps.app.main.lib.bind.FqaListBean;
import com.ps.app.main.lib.model.FqaDetailModel;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.main.lib.utils.DeviceOpenUtil;
import com.ps.app.main.lib.view.FqaDetailView;

import java.util.List;

public class FqaDetailPresenter extends BasePresenter<FqaDetailModel, FqaDetailView> {

    /**
     * Id from setRnAppPid. Zero means unset and triggers the cached lookup.
     */
    private long rn_app_pid;

    public FqaDetailPresenter(Context context) {
        super(context);
    }

    @Override
    public FqaDetailModel initModel() {
        return new FqaDetailModel(mContext);
    }

    public void getFqaList(boolean isShowLoading) {
        if (isShowLoading) {
            mView.showTransLoadingView();
        }
        // Passes the fixed values 1 and 100 together with the product id. The presenter keeps no
        // paging state, so repeated calls send the same arguments.
        mModel.getFqaList(1, getProductId(), 100, new Api2Observer<List<FqaListBean>>(mContext) {

            @Override
            public void onSuccess(int code, String msg, int allCount, List<FqaListBean> result) {
                if (mView != null) {
                    mView.getFqaListSuccess(result);
                    mView.hideTransLoadingView();
                }
            }


            @Override
            public void onError(int code, String msg) {
                LogUtils.d("getFqaList = onError = " + msg);
                if (mView != null) {
                    mView.getFqaListFailed(msg);
                    mView.hideTransLoadingView();
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    public void getFqaDetail(String id) {
        mView.showTransLoadingView();
        // Only the first element of the returned list is used. A null or empty list is reported to
        // the view as a failure carrying the server message.
        mModel.getFqaDetail(id, getProductId(), new Api2Observer<List<FqaListBean>>(mContext) {
            @Override
            public void onSuccess(int code, String msg, int allCount, List<FqaListBean> result) {
                if (mView != null) {
                    mView.hideTransLoadingView();
                    if (result != null && !result.isEmpty()) {
                        mView.getFqaDetailSuccess(result.get(0));
                    } else {
                        mView.getFqaDetailFailed(msg);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("getFqaList = onError = " + msg);
                if (mView != null) {
                    mView.hideTransLoadingView();
                    mView.getFqaDetailFailed(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void setRnAppPid(long rn_app_pid) {
        this.rn_app_pid = rn_app_pid;
    }

    /**
     * Uses the same search as CommonSettingPresenter.getProductId but returns 0 instead of -1 when
     * nothing matches. It calls contains on each product's tag without first checking that tag for
     * emptiness.
     */
    public long getProductId() {
        if (rn_app_pid != 0) {
            return rn_app_pid;
        }
        List<UserInfoMain.ProductsBean> productList = JSON.parseObject(CacheUtil.loadFile(mContext
                , "products_id.json"), UserInfoMain.class).getProducts();
        // With no skip bean the tag stays null, and the condition below then short-circuits
        // straight to the 0 fallback.
        String tag = DeviceOpenUtil.getSkipLibraryBean() != null ? DeviceOpenUtil.getSkipLibraryBean().tag : null;
        if (DeviceOpenUtil.getSkipLibraryBean() != null && !TextUtils.isEmpty(tag)) {
            for (UserInfoMain.ProductsBean productsBean : productList) {
                if (productsBean.getTag().contains(tag)) {
                    if (DeviceOpenUtil.getSkipLibraryBean().deviceBean != null) {
                        String productId = DeviceOpenUtil.getSkipLibraryBean().deviceBean.getProductId();
                        if (productsBean.getPids().contains(productId)) {
                            return productsBean.getProductId();
                        }
                    }
                }
            }
        }
        // This fallback equals the unset value of rn_app_pid, so callers cannot tell "no match"
        // from "no id".
        return 0;
    }
}
