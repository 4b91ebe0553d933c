/*
 * Callbacks through which the presenter reports the auth-code request's failure or its
 * authorization code.
 */
package com.calverex.smart.google_flip.view;

public interface IGoogleFlipAuthView{

    void getGoogleFlipAuthCodeError(String code,String errorMessage);

    void getGoogleFlipAuthCodeSuccess(String authorizationCode);
}
