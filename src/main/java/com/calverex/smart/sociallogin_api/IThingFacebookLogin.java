package com.calverex.smart.sociallogin_api;

/**
 * The Facebook sign-in plugin: logout ends its session.
 */
public interface IThingFacebookLogin {
    void logout();
}
