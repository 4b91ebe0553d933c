/*
 * Fetches the product catalogue for the hands fragment's view. The model's request is wrapped in
 * an ApiObserver whose listener logs, then forwards either the list or the error code and message
 * to the view.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.lib.model.HandsFragModel;
import com.ps.app.lib.view.HandsFragView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.List;

public class HandsFragPresenter extends BasePresenter<HandsFragModel, HandsFragView> {

    public HandsFragPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public HandsFragModel initModel() {
        return new HandsFragModel(mContext);
    }

    /**
     * 获取商品列表
     * */
    public void getProductList(){
        // Callbacks check mView because the response may arrive after the view detaches. The list
        // size is logged before that check, and onFinish does nothing.
        mModel.getProductList(new ApiObserver<>(mContext, new ApiResultListener<List<CoodsBeans>>() {
            @Override
            public void onSuccess(int code, String msg, List<CoodsBeans> model) {
                LogUtils.d("model.size() = " + model.size());
                if (mView == null){
                    return;
                }
                mView.productSuccess(model);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d(code + ":" + msg);
                if (mView == null){
                    return;
                }
                mView.productFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
