/*
 * Reads a product's FAQ list and single FAQ entries from the second cloud API; both calls go
 * through subscribeAsk, so they run off the main thread and answer on it.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.api2.Api2AddHeadersInterceptor;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.api2.Api2Server;
import com.ps.app.main.lib.api2.ApiInterface;
import com.ps.app.main.lib.bind.FqaListBean;

import java.util.List;

/**
 * The FAQ of a product, from the second cloud API.
 */
public class FqaDetailModel extends BaseModel<Api2Server> implements ApiInterface {

    public FqaDetailModel(Context context) {
        super(context);
        // Rebuilds the service made in the super constructor so that it carries the second API's
        // header interceptor instead of the default one.
        updateBaseUrl(getBaseUrl(), new Api2AddHeadersInterceptor());
    }

    @Override
    public String getBaseUrl() {
        return ApiInterface.super.getBaseUrl();
    }

    public void getFqaList(int page, long productId, int size, Api2Observer<List<FqaListBean>> observer) {
        subscribeAsk(commonService.getFqaList(page, productId, size), observer);
    }

    public void getFqaDetail(String id, long productId, Api2Observer<List<FqaListBean>> observer) {
        subscribeAsk(commonService.getFqaDetail(id, productId), observer);
    }
}
