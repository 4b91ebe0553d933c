// Stand-in for the platform's Alexa account-link handle (com.calverex.smart.social.auth.manager.api.alexa.IThingAmazonLogin).
package com.calverex.smart.social.auth.manager.api.alexa;

import android.app.Activity;

public interface IThingAmazonLogin {
    void supportAlexaFlip(Activity context, IThingAlexaSupport callback);

    void alexaBind(Activity activity, String defaultUrl, String chooseTitle);

    void alexaBind(Activity activity, String defaultUrl, String devId, String chooseTitle);

    void checkSkillTips(Activity activity, long gid);
}
