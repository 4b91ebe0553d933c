/*
 * Issues the FAQ list and detail requests through the ApiServer endpoints. They go to the server
 * URL the application returns for the key "hk", and each result is passed to the caller's observer
 * through the base class's subscribeAsk.
 */
package com.ps.lib.hand.cleaner.f20.model;

import android.content.Context;

import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.model.BaseModel;
import com.ps.lib.hand.cleaner.f20.bean.FqaListBean;

import java.util.List;

public class FqaDetailModel extends BaseModel<ApiServer> {
    public FqaDetailModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer("hk");
    }

    // type is not sent with the request
    public void getFqaList(int page,int type,int size, ApiObserver<List<FqaListBean>> observer) {
        subscribeAsk(commonService.getFqaList(page, size), observer);
    }

    public void getFqaDetail(String key, ApiObserver<FqaListBean> observer) {
        subscribeAsk(commonService.getFqaDetail(key), observer);
    }
}
