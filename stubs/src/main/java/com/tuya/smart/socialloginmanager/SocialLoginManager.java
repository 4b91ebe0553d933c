// Stand-in for the old-name SDK social login entry (com.tuya.smart.socialloginmanager.SocialLoginManager): the
// Alexa link handle, handed on to the app's new-name AmazonLinkService; without one, linking is not supported.
package com.tuya.smart.socialloginmanager;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAmazonLogin;
import com.tuya.smart.sociallogin_api.ITuyaAlexaSupport;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.sociallogin_api.bean.AlexaBindResultBean;

public class SocialLoginManager {
    public static ITuyaAmazonLogin getAmazonLoginInstance() {
        AmazonLinkService service = MicroContext.findServiceByInterface(AmazonLinkService.class.getName());
        IThingAmazonLogin login = service == null ? null : service.getAmazonLoginInstance();
        return new ITuyaAmazonLogin() {
            @Override
            public void supportAlexaFlip(Activity activity, ITuyaAlexaSupport callback) {
                if (login == null) {
                    StandInPlatform.post(() -> callback.onFailure("NOT_SUPPORTED", "Alexa account linking is not available"));
                    return;
                }
                login.supportAlexaFlip(activity, new IThingAlexaSupport() {
                    @Override
                    public void onSuccess(com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean bindResult) {
                        callback.onSuccess(JSON.parseObject(JSON.toJSONString(bindResult), AlexaBindResultBean.class));
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void alexaBind(Activity activity, String defaultUrl, String chooseTitle) {
                if (login != null) login.alexaBind(activity, defaultUrl, chooseTitle);
            }
        };
    }
}
