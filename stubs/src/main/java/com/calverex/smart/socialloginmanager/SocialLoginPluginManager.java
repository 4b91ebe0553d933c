// Stand-in for the platform's social sign-in plugin registry (com.calverex.smart.socialloginmanager.SocialLoginPluginManager):
// the app packs no Facebook sign-in plugin, so there is no Facebook session to end.
package com.calverex.smart.socialloginmanager;

import com.calverex.smart.sociallogin_api.IThingFacebookLogin;

public class SocialLoginPluginManager {
    public static IThingFacebookLogin getFacebookLoginInstance() {
        return null;
    }
}
