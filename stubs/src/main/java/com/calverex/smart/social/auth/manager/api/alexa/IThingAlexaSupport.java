// Stand-in for the platform's Alexa link answer callback (com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport).
package com.calverex.smart.social.auth.manager.api.alexa;

import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;

public interface IThingAlexaSupport {
    void onSuccess(AlexaBindResultBean bindResult);

    void onFailure(String errorCode, String errorMsg);
}
