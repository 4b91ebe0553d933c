/*
 * Model that asks the second API for the count of unread trigger logs for a given uuid, using the
 * base URL from the ApiInterface default method and a header-adding interceptor.
 */
package com.caldator.rg.sweeper.base.model;

import android.content.Context;

import com.ps.app.main.lib.api2.Api2AddHeadersInterceptor;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.api2.Api2Server;
import com.ps.app.main.lib.api2.ApiInterface;
import com.ps.app.main.lib.bean.TrigLogNotReadBean;
import com.ps.app.main.lib.model.BaseModel;

public class ErrorTouchModel extends BaseModel<Api2Server> implements ApiInterface {
    public ErrorTouchModel(Context mContext) {
        super(mContext);
        // Rebuilds the service with that URL and interceptor right after construction, so this
        // model's requests go through the header interceptor.
        updateBaseUrl(getBaseUrl(),new Api2AddHeadersInterceptor());
    }

    @Override
    public String getBaseUrl() {
        return ApiInterface.super.getBaseUrl();
    }

    public void getNotReadNum(String uuid, Api2Observer<TrigLogNotReadBean> observer) {
        subscribeAsk(commonService.getNotReadNum(uuid),observer);
    }

}
