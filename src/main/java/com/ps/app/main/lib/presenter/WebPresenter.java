/*
 * Requests an auth token through WebModel and stores the token and its expiry time with
 * SPStaticUtils, then tells the view. A failure passes only the message to the view.
 */
package com.ps.app.main.lib.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.bean.TokenBean;
import com.ps.app.main.lib.model.WebModel;
import com.ps.app.main.lib.view.WebActivityView;

public class WebPresenter extends BasePresenter<WebModel, WebActivityView> {
    public WebPresenter(Context context) {
        super(context);
    }

    @Override
    public WebModel initModel() {
        return new WebModel(mContext);
    }

    public void initToken() {
        mModel.initToken(new ApiObserver<>(mContext, new ApiResultListener<TokenBean>() {
            @Override
            public void onSuccess(int code, String msg, TokenBean tokenBean) {
                LogUtils.i(JSON.toJSONString(tokenBean));
                // Both values are stored before getTokenSuccess is called, so they are already
                // readable under the keys "token" and "expireTime" when the view is notified.
                SPStaticUtils.put("token", tokenBean.getToken());
                SPStaticUtils.put("expireTime", tokenBean.getExpireTime());
                if (mView != null) {
                    mView.getTokenSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mView != null) {
                    mView.getTokenFailed(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}
