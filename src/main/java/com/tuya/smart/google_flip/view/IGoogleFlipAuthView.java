/*
 * Callbacks for an authorisation-code request: an error code and message, or the code.
 */
package com.tuya.smart.google_flip.view;

public interface IGoogleFlipAuthView {
    void getGoogleFlipAuthCodeError(String code, String errorMessage);

    void getGoogleFlipAuthCodeSuccess(String authorizationCode);
}
