/*
 * Fetches the third-party service list from the API tuya.m.app.third.party.info at version 4.0 and
 * parses the response array into ThirdIntegrationBean objects for the listener.
 */
package com.tuya.smart.personal_third_service.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal_third_service.bean.ThirdIntegrationBean;

import java.util.ArrayList;

public class MoreServiceBusiness extends Business {
    private static final String THIRD_INTEGRATION = "tuya.m.app.third.party.info";

    public MoreServiceBusiness() {
    }

    public void requestThirdIntegration(ResultListener<ArrayList<ThirdIntegrationBean>> listener) {
        ApiParams apiParams = new ApiParams(THIRD_INTEGRATION, "4.0");
        // The request is sent only with a logged-in session attached.
        apiParams.setSessionRequire(true);
        // The result reaches the caller through the listener, not through a return value.
        asyncArrayList(apiParams, ThirdIntegrationBean.class, listener);
    }

}
