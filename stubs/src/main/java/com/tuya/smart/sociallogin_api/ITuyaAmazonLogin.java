// Stand-in for the old-name SDK Alexa account-link handle (com.tuya.smart.sociallogin_api.ITuyaAmazonLogin).
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

public interface ITuyaAmazonLogin {
    void supportAlexaFlip(Activity activity, ITuyaAlexaSupport callback);

    void alexaBind(Activity activity, String defaultUrl, String chooseTitle);
}
