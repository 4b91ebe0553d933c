// Stand-in for the old-name SDK Alexa link answer callback (com.tuya.smart.sociallogin_api.ITuyaAlexaSupport).
package com.tuya.smart.sociallogin_api;

import com.tuya.smart.sociallogin_api.bean.AlexaBindResultBean;

public interface ITuyaAlexaSupport {
    void onSuccess(AlexaBindResultBean bindResult);

    void onFailure(String errorCode, String errorMsg);
}
