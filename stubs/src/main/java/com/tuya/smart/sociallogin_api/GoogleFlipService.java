// Stand-in for the old-name SDK Google account-link service (com.tuya.smart.sociallogin_api.GoogleFlipService):
// an adapter that hands on to the app's new-name GoogleFlipService; without one, linking is not supported.
package com.tuya.smart.sociallogin_api;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipDpLink;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean;

public class GoogleFlipService extends MicroService {
    public void isSupportBindGoogleFlip(ITuyaGoogleFlipDpLink callback) {
        com.calverex.smart.social.auth.manager.api.google.GoogleFlipService service =
                MicroContext.findServiceByInterface(com.calverex.smart.social.auth.manager.api.google.GoogleFlipService.class.getName());
        if (service == null) {
            StandInPlatform.post(() -> callback.onFailure("NOT_SUPPORTED", "Google account linking is not available"));
            return;
        }
        service.isSupportBindGoogleFlip(new IThingGoogleFlipDpLink() {
            @Override
            public void onSuccess(com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean bean) {
                callback.onSuccess(JSON.parseObject(JSON.toJSONString(bean), GoogleDpLinkBean.class));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
