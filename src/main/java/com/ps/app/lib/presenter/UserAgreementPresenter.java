/*
 * Runs two independent fetches, neither with a loading view: an agreement chosen by an int type,
 * and the brand page as a BrandBean. Each reports success, or its code and message, to the view
 * when one is attached.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.bean.BrandBean;
import com.ps.app.lib.model.UserAgreementModel;
import com.ps.app.lib.view.UserAgreementView;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.Map;

/**
 * Loads the text of an agreement (by type) or of the brand page.
 */
public class UserAgreementPresenter extends BasePresenter<UserAgreementModel, UserAgreementView> {

    public UserAgreementPresenter(Context context) {
        super(context);
    }

    @Override
    public UserAgreementModel initModel() {
        return new UserAgreementModel(mContext);
    }

    public void getAgreement(int type) {
        // type goes to the cloud unchanged, and the reply is read as a string map.
        mModel.getAgreement(type, new ApiObserver<>(mContext, new ApiResultListener<Map<String, String>>() {
            @Override
            public void onSuccess(int code, String msg, Map<String, String> data) {
                if (mView != null) {
                    // Only the "content" entry is used. A null reply becomes an empty string,
                    // while a map without "content" yields null.
                    mView.getAgreementSuccess(data == null ? "" : data.get("content"));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getAgreementFailed(code, msg);
                }
            }
        }));
    }

    public void getAbout() {
        mModel.getAbout(new ApiObserver<>(mContext, new ApiResultListener<BrandBean>() {
            @Override
            public void onSuccess(int code, String msg, BrandBean data) {
                if (mView != null) {
                    // The BrandBean is passed as received, null included.
                    mView.getAboutSuccess(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getAboutFailed(code, msg);
                }
            }
        }));
    }
}
