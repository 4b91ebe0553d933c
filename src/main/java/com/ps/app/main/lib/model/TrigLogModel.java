/*
 * Reads and clears a device's trigger log through the second cloud API; each request goes to
 * subscribeAsk, which runs it on the io scheduler and delivers the result on the main thread.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.api2.Api2AddHeadersInterceptor;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.api2.Api2Server;
import com.ps.app.main.lib.api2.ApiInterface;
import com.ps.app.main.lib.bean.TrigLogBean;

import java.util.List;
import java.util.Map;

/**
 * A device's trigger (fault) log, from the second cloud API.
 */
public class TrigLogModel extends BaseModel<Api2Server> implements ApiInterface {

    public TrigLogModel(Context context) {
        super(context);
        // Swaps the default header interceptor of the service built in the super constructor for
        // the second API's interceptor; both builds take their address from the overriding
        // getBaseUrl.
        updateBaseUrl(getBaseUrl(), new Api2AddHeadersInterceptor());
    }

    @Override
    public String getBaseUrl() {
        return ApiInterface.super.getBaseUrl();
    }

    public void getTrigLog(Map<String, Object> params, Api2Observer<List<TrigLogBean>> observer) {
        subscribeAsk(commonService.getTrigLog(params), observer);
    }

    public void cleanTrigLog(String uuid, Api2Observer<String> observer) {
        subscribeAsk(commonService.cleanTrigLog(uuid), observer);
    }
}
